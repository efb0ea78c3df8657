package com.daldazo.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;

/**
 * A labelled button in game units. A press counts only when the touch goes down and comes up
 * inside it. The label is drawn in the pressed font while it is held.
 */
public class SimpleButton {

    protected float x, y, width, height;
    private BitmapFont font, pressedFont;
    private String text;
    private boolean centered, filled;
    private Rectangle bounds;
    private boolean isPressed = false;

    /**
     * A centered label sits in the middle of the button, otherwise at its left. A filled button
     * has a dark translucent background, otherwise an outline.
     */
    public SimpleButton(float x, float y, float width, float height, BitmapFont font, BitmapFont pressedFont, String text, boolean centered, boolean filled) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        this.pressedFont = pressedFont;
        this.text = text;
        this.centered = centered;
        this.filled = filled;
        bounds = new Rectangle(x, y, width, height);
    }

    public boolean isTouchDown(int screenX, int screenY) {
        if (bounds.contains(screenX, screenY)) {
            isPressed = true;
            return true;
        }
        return false;
    }

    public boolean isTouchUp(int screenX, int screenY) {
        if (bounds.contains(screenX, screenY) && isPressed) {
            isPressed = false;
            return true;
        }
        isPressed = false;
        return false;
    }

    /**
     * Begins and ends the shape renderer and the batch itself, so neither may be open.
     */
    public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(filled ? ShapeType.Filled : ShapeType.Line);
        shapeRenderer.setColor(0, 0, 0, 0.5f);
        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        BitmapFont current = isPressed ? pressedFont : font;
        BitmapFont.TextBounds textBounds = current.getBounds(text);
        float textX = centered ? x + (width - textBounds.width) / 2 : x + 4;
        // The fonts are flipped, so the height is negative and the text hangs below textY.
        float textY = y + (height + textBounds.height) / 2;
        batcher.begin();
        current.draw(batcher, text, textX, textY);
        batcher.end();
    }

    public void updateText(String text) {
        this.text = text;
    }
}
