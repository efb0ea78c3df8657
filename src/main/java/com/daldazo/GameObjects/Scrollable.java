package com.daldazo.GameObjects;

import com.badlogic.gdx.math.Vector2;

/**
 * An object that moves down the screen at the scroll speed. Y grows downward, so it has scrolled
 * down once its top passes the game height, and new objects are placed above the screen at
 * negative y.
 */
public class Scrollable {

    protected Vector2 position;
    protected Vector2 velocity;
    protected int width;
    protected int height;
    private float gameHeight;

    public Scrollable(float x, float y, int width, int height, float scrollSpeed, float gameHeight) {
        position = new Vector2(x, y);
        velocity = new Vector2(0, scrollSpeed);
        this.width = width;
        this.height = height;
        this.gameHeight = gameHeight;
    }

    public void update(float delta) {
        position.add(velocity.cpy().scl(delta));
    }

    public void reset(float newY, float scrollSpeed) {
        position.y = newY;
        velocity.y = scrollSpeed;
    }

    public void stop() {
        velocity.y = 0;
    }

    public void setVelocity(float scrollSpeed) {
        velocity.y = scrollSpeed;
    }

    public boolean isScrolledDown() {
        return position.y > gameHeight;
    }

    public boolean isInView() {
        return position.y + height > 0;
    }

    /**
     * The top edge, the end that enters the screen last.
     */
    public float getTailY() {
        return position.y;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
