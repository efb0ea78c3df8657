package com.daldazo.DiggMeOut;

import com.badlogic.gdx.Game;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.Screens.SplashScreen;
import com.daldazo.ZBHelpers.AssetLoader;

/**
 * Starts on the splash screen. The platform resolver handed in by the launcher is kept statically,
 * so the shared code reaches the platform from anywhere.
 */
public class DMOGame extends Game {

    public static final String FACEBOOK_PAGE = "https://www.facebook.com/DiggMeOut";

    private static PlatformResolver platformResolver;

    /**
     * What the shared code asks of the platform it runs on.
     */
    public interface PlatformResolver {
        void facebookLogin();

        void displayInterstitialAd();

        void facebookInviteFriends();

        void facebookLogout();

        void facebookRemoveCallback();

        void checkForPublishPermissionsForPost();

        void gotoFacebook();

        void init();

        void setWorld(GameWorld world);

        String getResolverType();

        void toggleAds(boolean hide);

        void toggleFacebookLoginButton(boolean hide);
    }

    public DMOGame(PlatformResolver resolver) {
        platformResolver = resolver;
    }

    public static PlatformResolver getPlatformResolver() {
        return platformResolver;
    }

    @Override
    public void create() {
        setScreen(new SplashScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        platformResolver.facebookRemoveCallback();
        AssetLoader.dispose();
    }
}
