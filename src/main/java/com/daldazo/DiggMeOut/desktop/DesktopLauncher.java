/*
 * Runs the game in an LWJGL window and acts as its platform resolver, which DMOGame stores for the
 * shared code. Only gotoFacebook and getResolverType do anything; every other resolver call
 * returns at once, so the shared code can make them here just as on Android.
 */
package com.daldazo.DiggMeOut.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameWorld.GameWorld;

/**
 * Starts the game in a portrait window. The desktop has no ads and no Facebook login, so those
 * calls do nothing; the Facebook page opens in the browser.
 */
public class DesktopLauncher implements DMOGame.PlatformResolver {

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Digg Me Out";
        // A 360 by 640 window gives GameScreen a world 136 units wide and 640 / (360 / 136), about
        // 241.8 units, tall.
        config.width = 360;
        config.height = 640;
        new LwjglApplication(new DMOGame(new DesktopLauncher()), config);
    }

    @Override
    public void gotoFacebook() {
        Gdx.net.openURI(DMOGame.FACEBOOK_PAGE);
    }

    @Override
    public String getResolverType() {
        // A fixed name by which this resolver identifies its platform.
        return "desktop";
    }

    @Override
    public void facebookLogin() {
    }

    @Override
    public void displayInterstitialAd() {
    }

    @Override
    public void facebookInviteFriends() {
    }

    @Override
    public void facebookLogout() {
    }

    @Override
    public void facebookRemoveCallback() {
    }

    @Override
    public void checkForPublishPermissionsForPost() {
    }

    @Override
    public void init() {
    }

    @Override
    public void setWorld(GameWorld world) {
    }

    @Override
    public void toggleAds(boolean hide) {
    }

    @Override
    public void toggleFacebookLoginButton(boolean hide) {
    }
}
