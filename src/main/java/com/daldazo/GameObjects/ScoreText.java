/*
 * A moving score label whose text, "+" then the score, is built once and not updated if score
 * changes.
 */
package com.daldazo.GameObjects;

public class ScoreText extends Scrollable {

	public int score;
	public String text;
	public ScoreText(float x, float y, int width, int height, float scrollSpeed, float detectionThreshold, int score) {
		super(x, y, width, height, scrollSpeed, detectionThreshold);
		this.score = score;
		this.text = "+"+score;
	}

}
