package com.daldazo.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A scroll pane that is scrolled by the game's own input handler instead of the stage. Touches
 * are in game units; a drag that starts inside the bounds moves the content with the finger.
 */
public class ScrollPaneExt extends ScrollPane {

    private Rectangle rectBounds = new Rectangle();
    private boolean isDragging = false;
    private int lastY;

    public ScrollPaneExt(Actor widget, Skin skin) {
        super(widget, skin);
    }

    public void setRectBounds(float x, float y, float width, float height) {
        rectBounds.set(x, y, width, height);
    }

    public boolean isTouchDown(int screenX, int screenY) {
        isDragging = rectBounds.contains(screenX, screenY);
        lastY = screenY;
        return isDragging;
    }

    public boolean isTouchUp(int screenX, int screenY) {
        boolean wasDragging = isDragging;
        isDragging = false;
        return wasDragging;
    }

    /**
     * scaleFactorY turns game units into stage pixels. Moving the finger up scrolls further down
     * the list.
     */
    public void drag(int screenY, float scaleFactorY) {
        if (isDragging) {
            setScrollY(getScrollY() + (lastY - screenY) * scaleFactorY);
            lastY = screenY;
        }
    }
}
