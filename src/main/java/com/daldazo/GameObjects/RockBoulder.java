/*
 * A boulder that enters from a randomly chosen side and, once startRolling is called, rolls
 * horizontally at its own speed on top of the superclass update. Its circular hitbox is centred on
 * the box, with a radius of half the width. An invincible hero's touch hides the boulder and stops
 * its roll; reset restores it, picks a new side and speed, and waits for startRolling again.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class RockBoulder extends Scrollable {

    private static final int DUGOUT_WIDTH = 240;

    private static final int MIN_X_POS = 11;
    private static final int MAX_X_POS = 104;
    private int xPosAdjustment = 0;

    private Vector2 rollSpeed;

    private boolean isScored = false;
    public boolean drawBoulder = true;
    private boolean startingLeft = true;
    private boolean startedRolling = false;

    private int rotation = 0;

    private Random r = new Random();

    private Circle rock = new Circle();

    public RockBoulder(float x, float y, int width, int height,
                       float scrollSpeed, float detectionThreshold) {
        super(x, y, width, height, scrollSpeed, detectionThreshold);

        setupRandomPosition();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (startedRolling && drawBoulder) {
            position.add(rollSpeed.cpy().scl(delta));
        }
        rock.set(position.x + width / 2, position.y + height / 2, width / 2);
    }

    @Override
    public void reset(float newY, float scrollSpeed) {
        super.reset(newY, scrollSpeed);
        setupRandomPosition();
        isScored = false;
        startedRolling = false;
        drawBoulder = true;
    }

    private void setupRandomPosition() {
        // xPosAdjustment is always 0 here, so it does not shift the start.
        xPosAdjustment = 0;
        // Each side has even odds. From the left, speed is +24..47 and x is 11 minus the width, so
        // a 20-wide boulder starts at -9; from the right, speed is -24..-47 and x is width plus
        // 104. Only the left start sets rotation, to 180.
        startingLeft = (Math.random() < 0.5);
        if (startingLeft) {
            setRotation(180);
            rollSpeed = new Vector2(r.nextInt(24) + 24, 0);
            position.x = (MIN_X_POS - width - xPosAdjustment);
        } else {
            rollSpeed = new Vector2(0 - (r.nextInt(24) + 24), 0);
            position.x = (width + MAX_X_POS + xPosAdjustment);
        }
    }

    public void startRolling() {
        this.startedRolling = true;
    }

    public boolean isRolling() {
        return startedRolling;
    }

    public void onRestart(float y, float scrollSpeed) {
        velocity.y = scrollSpeed;
        reset(y, scrollSpeed);
    }

    public Circle getRock() {
        return rock;
    }

    public int getDugOutWidth() {
        return DUGOUT_WIDTH;
    }

    public boolean isStartingLeft() {
        return startingLeft;
    }

    public boolean collides(Hero hero) {
        boolean collided = false;
        if (position.y < hero.getY() + hero.getHeight()) {
            // collided is fixed before drawBoulder is cleared, so the contact that hides the
            // boulder for an invincible hero still reports a hit; later calls do not.
            collided = Intersector.overlaps(hero.getBoundingCircle(), rock)
                    && drawBoulder;
            if (Intersector.overlaps(hero.getBoundingCircle(), rock)
                    && hero.isInvincible()) {
                drawBoulder = false;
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

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

}
