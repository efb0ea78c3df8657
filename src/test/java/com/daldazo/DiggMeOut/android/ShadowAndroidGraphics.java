package com.daldazo.DiggMeOut.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no GL: the graphics report GL 2.0 and a 360x640 screen, and pausing or
 * destroying them does not wait for a GL thread that never runs.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }

    @Implementation
    protected int getWidth() {
        return 360;
    }

    @Implementation
    protected int getHeight() {
        return 640;
    }
}
