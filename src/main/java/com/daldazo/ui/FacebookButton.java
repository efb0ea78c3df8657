package com.daldazo.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daldazo.ZBHelpers.AssetLoader;

/**
 * A button drawn as the Facebook icon instead of a label.
 */
public class FacebookButton extends SimpleButton {

    public FacebookButton(float x, float y, float width, float height) {
        super(x, y, width, height, null, null, "", true, false);
    }

    public void draw(SpriteBatch batcher) {
        batcher.begin();
        batcher.draw(AssetLoader.facebookIcon, x, y, width, height);
        batcher.end();
    }
}
