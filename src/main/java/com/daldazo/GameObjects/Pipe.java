/*
 * A pair of bushes on one row with a 51-unit gap between them: the left bush sits at the pipe's
 * random x and the right one begins after the gap. Each update rebuilds both padded hitboxes, and
 * collides tests the hero's circle against whichever bushes are still drawn. reset re-randomises x
 * and clears the score and draw flags for reuse.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Pipe extends Scrollable {

	private static final int PADDING = 3;

	private static final int MIN_BUSH_POS = -112;
	private static final int MAX_BUSH_POS = -62;
	private int xPosAdjustment = 0;

	public static final int HORIZONTAL_GAP = 51;

	private boolean isScored = false;
	public boolean drawLeftBush = true;
	public boolean drawRightBush = true;

	private Random r = new Random();

	private Rectangle bushLeft = new Rectangle();
	private Rectangle bushRight = new Rectangle();

	private float groundX;

	public Pipe(float x, float y, int width, int height, float scrollSpeed, float detectionThreshold, float groundX) {
		super(x, y, width, height, scrollSpeed, detectionThreshold);
		this.groundX = groundX;
		// Replaces the x passed to the constructor.
		setupRandomPosition();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		bushLeft.set(position.x + PADDING, position.y + PADDING, width - (PADDING * 2), height - (PADDING * 2));
		// Unlike the left box, this width depends on groundX and on the pipe's current x.
		bushRight.set(position.x + width + HORIZONTAL_GAP - PADDING, position.y + PADDING, groundX + (position.x + width + HORIZONTAL_GAP) - (PADDING * 2), height - (PADDING * 2));
	}
	@Override
	public void reset(float newY, float scrollSpeed) {
		super.reset(newY, scrollSpeed);
		setupRandomPosition();
		// Cleared so the recycled pipe can score again, with both bushes back.
		isScored = false;
		drawLeftBush = true;
		drawRightBush = true;
	}

	private void setupRandomPosition() {
		// nextInt returns 0..49, so x falls between -112 and -63.
		xPosAdjustment = r.nextInt(MAX_BUSH_POS - MIN_BUSH_POS) + MIN_BUSH_POS;
		position.x = (xPosAdjustment);
	}

	public void onRestart(float y, float scrollSpeed) {
		velocity.y = scrollSpeed;
		reset(y, scrollSpeed);
	}
	public Rectangle getLeftBush() {
		return bushLeft;
	}
	public Rectangle getRightBush() {
		return bushRight;
	}
	public int getGap(){
		return HORIZONTAL_GAP;
	}
	public boolean collides(Hero hero) {
		boolean collided = false;
		// Only tested once the pipe's y is below the hero's bottom edge, y plus height.
		if (position.y < hero.getY() + hero.getHeight()) {
			// Hits are computed before the flags below change, so the call in which an invincible
			// hero clears a still-drawn bush still returns true. Only one bush is cleared per
			// call, with the left taking precedence.
			boolean hitLeft = Intersector.overlaps(
					hero.getBoundingCircle(), bushLeft) && drawLeftBush;
			boolean hitRight = Intersector.overlaps(hero.getBoundingCircle(),
					bushRight) && drawRightBush;
			if (Intersector.overlaps(hero.getBoundingCircle(), bushLeft)
					&& hero.isInvincible()) {
				drawLeftBush = false;
			} else if (Intersector.overlaps(hero.getBoundingCircle(), bushRight)
					&& hero.isInvincible()) {
				drawRightBush = false;
			}
			if (hitLeft || hitRight) {
				collided = true;
			}
		}
		return collided;
	}
	public boolean isScored() {
		return isScored;
	}

	public void setScored(boolean scored) {
		isScored = scored;
	}

}
