/*
 * A moving object with a fixed rotation and a collision rectangle that follows its position.
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Rectangle;

public class DugOut extends Scrollable {
    private float rotation;
    private Rectangle dugout;

    public DugOut(float x, float y, int width, int height, float scrollSpeed, float detectionThreshold, float rotation) {
        super(x, y, width, height, scrollSpeed, detectionThreshold);
        this.rotation = rotation;
        dugout = new Rectangle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Rebuilt after the superclass update so the rectangle covers the full width and height at
        // this frame's position, with no inset, unlike the padded hitboxes of the other obstacles.
        dugout.set(position.x, position.y, width, height);
    }

    @Override
    public void reset(float newY, float scrollSpeed) {
        super.reset(newY, scrollSpeed);
    }

    public void onRestart(float y, float scrollSpeed) {
        velocity.y = scrollSpeed;
        reset(y, scrollSpeed);
    }

    public Rectangle getDugout() {
        return dugout;
    }

    public float getRotation() {
        return rotation;
    }
}
