/*
 * A rock that, after startDropping, plays a fixed-length drop: each update raises alpha and lowers
 * rockYPos until alpha reaches 1, and then the rock is marked as dropped. Only a dropped rock can
 * collide with the hero, using a hitbox inset 3 units per side that follows its position. reset
 * re-randomises x and recomputes the drop from the new scroll speed.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class RockDropping extends Scrollable {

    private static final int PADDING = 3;

    private static final int MIN_X_POS = 11;
    private static final int MAX_X_POS = 104;
    private int xPosAdjustment = 0;

    private boolean isScored = false;
    public boolean drawBoulder = true;
    private boolean isDropping = false;
    private boolean hasDropped = false;

    private float alpha = 0;
    private float alphaInc;

    private float rockYPos;
    private float rockYIncrement;

    private Random r = new Random();

    private Rectangle rock;

    public RockDropping(float x, float y, int width, int height,
                        float scrollSpeed, float detectionThreshold) {
        super(x, y, width, height, scrollSpeed, detectionThreshold);

        rock = new Rectangle();
        setupDrop(scrollSpeed);

        setupRandomPosition();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Steps are per call, not scaled by delta, so at scrollSpeed 60 alpha rises 0.02 per
        // update and the drop lasts roughly 50 updates at any frame rate.
        if (isDropping && alpha < 1) {
            alpha += alphaInc;
            rockYPos -= rockYIncrement;
        }
        // Checked right after the step, so the update that reaches 1 also ends the drop: alpha and
        // rockYPos go back to 0 and hasDropped becomes true.
        if (alpha >= 1) {
            alpha = 0;
            hasDropped = true;
            isDropping = false;
            rockYPos = 0;
        }
        rock.set(position.x + PADDING, position.y + PADDING, width
                - (PADDING * 2), height - (PADDING * 2));
    }

    @Override
    public void reset(float newY, float scrollSpeed) {
        super.reset(newY, scrollSpeed);
        setupRandomPosition();
        isScored = false;
        hasDropped = false;
        isDropping = false;
        alpha = 0;
        setupDrop(scrollSpeed);
    }

    private void setupDrop(float scrollSpeed) {
        // Faster scrolling gives a larger step and a shorter drop; at 150, alphaInc is 0.05, about
        // 20 updates.
        alphaInc = scrollSpeed / 3000f;

        // At scrollSpeed 60 the rock starts 94 up and falls 94 × 0.02 = 1.88 per step, reaching
        // about 0 as alpha reaches 1.
        rockYPos = 100 - scrollSpeed * 0.1f;
        rockYIncrement = (rockYPos * alphaInc);
    }

    private void setupRandomPosition() {
        xPosAdjustment = r.nextInt(MAX_X_POS - MIN_X_POS) + MIN_X_POS;
        position.x = (xPosAdjustment);
    }

    public void onRestart(float y, float scrollSpeed) {
        velocity.y = scrollSpeed;
        reset(y, scrollSpeed);
    }

    public Rectangle getRock() {
        return rock;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean collides(Hero hero) {
        if (position.y < hero.getY() + hero.getHeight()) {
            // Overlap only counts after the drop has finished.
            return (Intersector.overlaps(hero.getBoundingCircle(), rock) && hasDropped);
        }
        return false;
    }

    public boolean isScored() {
        return isScored;
    }

    public void setScored(boolean scored) {
        isScored = scored;
    }

    public boolean isDropping() {
        return isDropping;
    }

    public void startDropping() {
        isDropping = true;
    }

    public boolean hasDropped() {
        return hasDropped;
    }

    public float getRockYPos() {
        return this.rockYPos;
    }

}
