/*
 * A single rock placed at a random x, with a hitbox inset 3 units per side that is rebuilt on
 * every update. collides reports overlap with the hero's circle, and reset picks a new x and
 * clears the scored flag.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Rock extends Scrollable {

	private static final int PADDING = 3;

	private static final int MIN_X_POS = 11;
	private static final int MAX_X_POS = 104;
	private int xPosAdjustment = 0;

	private boolean isScored = false;

	private Random r = new Random();

	private Rectangle rock = new Rectangle();

	public Rock(float x, float y, int width, int height, float scrollSpeed,
			float detectionThreshold) {
		super(x, y, width, height, scrollSpeed, detectionThreshold);

		setupRandomPosition();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		rock.set(position.x + PADDING, position.y + PADDING, width
				- (PADDING * 2), height - (PADDING * 2));
	}

	@Override
	public void reset(float newY, float scrollSpeed) {
		super.reset(newY, scrollSpeed);
		setupRandomPosition();
		isScored = false;
	}

	private void setupRandomPosition() {
		// nextInt returns 0..92, so x lands between 11 and 103; this replaces the x given to the
		// constructor.
		xPosAdjustment = r.nextInt(MAX_X_POS - MIN_X_POS)
				+ MIN_X_POS;
		position.x = (xPosAdjustment);
	}

	public void onRestart(float y, float scrollSpeed) {
		velocity.y = scrollSpeed;
		reset(y, scrollSpeed);
	}

	public Rectangle getRock() {
		return rock;
	}
	public boolean collides(Hero hero) {
		// Overlap counts only once the rock's y is below the hero's bottom edge.
		if (position.y < hero.getY() + hero.getHeight()) {
			return (Intersector.overlaps(hero.getBoundingCircle(), rock));
		}
		return false;
	}
	public boolean isScored() {
		return isScored;
	}

	public void setScored(boolean scored) {
		isScored = scored;
	}

}
