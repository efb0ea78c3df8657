/*
 * A ground strip whose collision test checks the hero's circle against a rectangle inset 3 units
 * on each side.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

public class Ground extends Scrollable {
	
	private static final int PADDING = 3;
	private Rectangle ground = new Rectangle();

	public Ground(float x, float y, int width, int height, float scrollSpeed, float detectionThreshold) {
		super(x, y, width, height, scrollSpeed, detectionThreshold);
		// Computed only here, from the starting position, so a 20 by 10 strip gets a 14 by 4 box;
		// onRestart changes position.y but does not recompute this rectangle.
		ground.set(position.x + PADDING, position.y + PADDING, width - (PADDING * 2), height - (PADDING * 2));
	}
	public void onRestart(float y, float scrollSpeed) {
		position.y = y;
		velocity.y = scrollSpeed;
	}
	public boolean collides(Hero hero) {
		return (Intersector.overlaps(hero.getBoundingCircle(), ground));
	}
	public Rectangle getBoundaries(){
		return ground;
	}
}
