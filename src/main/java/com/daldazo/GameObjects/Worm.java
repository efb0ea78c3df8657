/*
 * Builds a collectible worm that scrolls with the world at a random horizontal lane. It keeps a
 * collision rectangle, inset from its bounds, that follows its position. The scroll handler tests
 * that rectangle against the hero's bounding circle and awards points on contact.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Worm extends Scrollable {
	
	// Constants
	private static final int MAX_X_POS = 108;
	/**
	 * The position range is 11 to 107, because nextInt excludes MAX_X_POS - MIN_X_POS.
	 */
	private static final int MIN_X_POS = 11;
	/**
	 * Total shrink of the hitbox: 1.5 units off each side.
	 */
	private static final float PADDING = 3;
	
	// Member vars
	private Random random;
	private Rectangle worm;
	private int xPosAdjustment;
	private boolean isScored;

	/**
	 * The x argument is overwritten by setupRandomPosition(), and groundX is not used.
	 */
	public Worm(float x, float y, int width, int height, float scrollSpeed, float gameHeight, float groundX) {
		super(x, y, width, height, scrollSpeed, gameHeight);
		xPosAdjustment = 0;
		isScored = false;
		random = new Random();
		worm = new Rectangle();
		
		setupRandomPosition();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// The hitbox is only refreshed here, so until the first update it is still the empty
		// default rectangle.
		worm.set(position.x + PADDING/2, position.y + PADDING/2, width - PADDING, height - PADDING);
	}
	
	@Override
	public void reset(float newY, float scrollSpeed) {
		super.reset(newY, scrollSpeed);
		setupRandomPosition();
		isScored = false;
	}

	private void setupRandomPosition() {
		xPosAdjustment = (random.nextInt(MAX_X_POS - MIN_X_POS) + MIN_X_POS);
		position.x = xPosAdjustment;
	}
	
	public void onRestart(float y, float scrollSpeed) {
        velocity.y = scrollSpeed;
        reset(y, scrollSpeed);
    }
	
	public Rectangle getWorm() {
		return worm;
	}
	
	public boolean collides(Hero hero) {
		// Tests overlap only while the worm's y is less than the hero's bottom edge (y plus
		// height); otherwise it returns false without checking.
		return (position.y < hero.getY() + hero.getHeight() ? Intersector.overlaps(hero.getBoundingCircle(), worm) : false); 
	}

	public boolean isScored() {
		return isScored;
	}

	public void setScored(boolean scored) {
		isScored = scored;
	}
	
	
	
}
