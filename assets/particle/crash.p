crash

false

500
500

0
20

0
0
40
40
false
1
1
1
0

0
0
400
400
false
1
1
1
0

false

false

false

point

0
0
0
0
false
1
1
1
0

0
0
0
0
false
1
1
1
0

0
0
2
2
false
1
1
1
0

true
0
0
30
30
false
1
1
1
0

true
0
0
90
90
false
1
1
1
0

false

false

false

3
1
1
1
1
0

1
1
0
0
false
1
1
1
0

false
false
false
false
false

particle.png
