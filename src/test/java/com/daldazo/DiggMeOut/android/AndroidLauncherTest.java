/*
 * Drives AndroidLauncher under Robolectric through the game's own input handler, checking the
 * layout's views, the back key, the Facebook sign-in, leaderboard, invite, post and page calls,
 * and the ads. Each test builds a fresh activity, renders one frame past the splash screen, and
 * takes the InputHandler and its world from libGDX's input. What the launcher posts for the game's
 * thread is run by hand with runPosted, and Facebook requests finish when the main looper is
 * idled, so the tests alternate the two to step through each asynchronous hop.
 */
package com.daldazo.DiggMeOut.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ZBHelpers.AssetLoader;
import com.daldazo.ZBHelpers.InputHandler;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * The launcher as the host starts it, with the game created and past its splash screen. The
 * game's thread never runs here: what it was handed is run by runPosted.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private DMOGame.PlatformResolver resolver;
    private InputHandler input;
    private GameWorld world;

    @Before
    public void start() throws Exception {
        // Every MediaPlayer the assets create gets empty media info, so any data source they set
        // is accepted under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The active session is static and outlives a test, so it is closed here so that each test
        // starts signed out.
        Session.getActiveSession().closeAndClearTokenInformation();
        // setup() runs onCreate, whose DMOGame constructor stores the AndroidResolver statically;
        // the next line reads it back.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        resolver = DMOGame.getPlatformResolver();
        // Installed before create() so that everything the screens set up and draw goes to the
        // proxy.
        Gdx.gl = Gdx.gl20 = noGl();
        DMOGame game = (DMOGame) launcher.getApplicationListener();
        game.create();
        // The host's GL thread never runs, so create and a 1.5 second frame are called directly to
        // get from the splash screen to the game screen.
        game.getScreen().render(1.5f);
        input = (InputHandler) Gdx.input.getInputProcessor();
        // The world is read from the handler's private field, the same instance the screen handed
        // it.
        Field field = InputHandler.class.getDeclaredField("myWorld");
        field.setAccessible(true);
        world = (GameWorld) field.get(input);
    }

    @After
    public void stop() {
        // The callback sits on the static active session; removing it stops the next test's
        // session from calling into this launcher.
        resolver.facebookRemoveCallback();
    }

    @Test
    public void startsTheGameBesideTheBannerAndTheHiddenLoginButtonAndGetsTheBackKey() throws Exception {
        assertTrue(resolver instanceof AndroidResolver);
        assertTrue(world.isMenu());
        assertEquals(View.VISIBLE, view(AdView.class).getVisibility());
        assertEquals(View.GONE, view(LoginButton.class).getVisibility());

        // The play button, 56 units above the bottom; tap converts game units to screen pixels.
        tap(68, world.getGameHeight() - 56);
        assertTrue(world.isRunning());
        // The first back press in a run returns to the menu; the second, on the menu, ends the
        // activity, which shows only once the main looper has run.
        pressBack();
        assertTrue(world.isMenu());
        assertFalse(launcher.isFinishing());
        pressBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theLeaderboardSignsInThenListsTheScoresWhichADragScrolls() throws Exception {
        // Forty low scores below the three named ones make the list long enough to scroll.
        for (int i = 0; i < 40; i++) {
            postScore("Friend " + i, i);
        }
        postScore("Ann Lee", 100002);
        // A one-word name, so loadScores gives it an empty last name.
        postScore("Cher", 100001);
        postScore("Bob Ray", 100000);
        tap(68, world.getGameHeight() - 36);
        assertTrue(world.isLeaderboard());
        assertEquals(View.VISIBLE, view(LoginButton.class).getVisibility());
        assertEquals(View.VISIBLE, view(AdView.class).getVisibility());
        // Still signed out, so nothing loads and the loading flag stays off.
        runPosted();
        assertFalse(world.isLoading());

        // The click opens the session, and the callback's act, with no pending action and the
        // world on the leaderboard, calls loadScores: it first posts setLoading(true), then the
        // request completes on the main looper and posts the list and setLoading(false).
        view(LoginButton.class).performClick();
        runPosted();
        assertTrue(world.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        runPosted();
        assertFalse(world.isLoading());
        Array<?> cells = world.getTable().getChildren();
        assertEquals("Ann Lee", text(cells.get(0)));
        assertEquals("100002", text(cells.get(1)));
        // trim allows for the empty last name.
        assertEquals("Cher", text(cells.get(2)).trim());
        assertEquals("100001", text(cells.get(3)));
        assertEquals("Bob Ray", text(cells.get(4)));
        assertFalse(world.getTable().getDebug());

        ((DMOGame) launcher.getApplicationListener()).getScreen().render(0.016f);
        // The finger moves up 140 screen pixels inside the list, which ScrollPaneExt turns into a
        // larger scrollY.
        input.touchDown(180, 400, 0, 0);
        input.touchDragged(180, 260, 0);
        input.touchUp(180, 260, 0, 0);
        assertTrue(world.getScrollPane().getScrollY() > 0);

        // Back on the menu, the login button is hidden again.
        tap(68, world.getGameHeight() - 56);
        assertTrue(world.isMenu());
        assertEquals(View.GONE, view(LoginButton.class).getVisibility());
    }

    @Test
    public void inviteOpensFacebooksRequestDialog() throws Exception {
        tap(68, world.getGameHeight() - 36);
        // On the leaderboard, the button at the top centre opens the request dialog without a
        // sign-in.
        tap(68, 14);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFacebookButtonOpensThePage() throws Exception {
        // The Facebook icon on the menu.
        tap(124, 48);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DMOGame.FACEBOOK_PAGE, intent.getDataString());
    }

    @Test
    public void postingSignsInAsksForThePublishPermissionThenPostsTheHighScore() throws Exception {
        AssetLoader.setHighScore(4321);
        world.start();
        world.heroDied();
        // On game over, the post button calls facebookLogin("post"): the session opens, act asks
        // once for publish_actions and sets the pending action to "publish", and the callback's
        // next act finds the permission and posts the high score to me/scores.
        tap(68, 108);
        assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
        // The name the signed-in session posts under here.
        assertEquals(4321, score("Local Player"));

        // Signed in with the permission, it posts at once.
        AssetLoader.setHighScore(5000);
        tap(68, 108);
        assertEquals(5000, score("Local Player"));
    }

    @Test
    public void theBannerHidesWhilePlayingAndTheInterstitialShowsOnTheFifthGameOverOnly() throws Exception {
        tap(68, world.getGameHeight() - 56);
        // Playing hides the banner.
        assertEquals(View.GONE, view(AdView.class).getVisibility());
        for (int gameOver = 1; gameOver <= 6; gameOver++) {
            // The renderer reports a death every frame until the world leaves game over.
            world.heroDied();
            world.heroDied();
            assertEquals(View.VISIBLE, view(AdView.class).getVisibility());
            // No dialog is shown through four game overs, one on the fifth, and still one after
            // the sixth, so only the fifth shows the interstitial, and the doubled death report
            // counts once.
            assertEquals(gameOver < 5 ? 0 : 1, ShadowDialog.getShownDialogs().size());
            world.restart();
            assertEquals(View.GONE, view(AdView.class).getVisibility());
        }
        // The menu shows the banner again.
        world.mainMenu();
        assertEquals(View.VISIBLE, view(AdView.class).getVisibility());
    }

    @Test
    public void loginLoadsTheLeaderboardAndSigningOutWithTheButtonReturnsToTheMenu() throws Exception {
        // A sign-in while the world is not on the leaderboard loads nothing, as act checks
        // isLeaderboard.
        resolver.facebookLogin();
        runPosted();
        assertTrue(Session.getActiveSession().isOpened());
        assertFalse(world.isLoading());

        tap(68, world.getGameHeight() - 36);
        // Already signed in, the leaderboard starts loading with no click.
        runPosted();
        assertTrue(world.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        runPosted();
        assertTrue(world.getTable().hasChildren());

        // Clicking while signed in signs out; the CLOSED state posts world.logout, which returns
        // to the menu.
        view(LoginButton.class).performClick();
        runPosted();
        assertFalse(Session.getActiveSession().isOpened());
        assertTrue(world.isMenu());

        // With the callback removed, signing in and out again reaches nothing of the launcher's,
        // so nothing is posted for the game.
        resolver.facebookRemoveCallback();
        tap(68, world.getGameHeight() - 36);
        view(LoginButton.class).performClick();
        view(LoginButton.class).performClick();
        assertEquals(0, launcher.getRunnables().size);
    }

    private void tap(float x, float y) {
        // A 360-pixel screen over a 136-unit world: game x 68 becomes pixel 180.
        float scale = 360 / 136f;
        input.touchDown((int) (x * scale), (int) (y * scale), 0, 0);
        input.touchUp((int) (x * scale), (int) (y * scale), 0, 0);
    }

    /** The back key as the device sends it to the focused game view, then a frame's input. */
    private void pressBack() throws Exception {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // processEvents is private; it hands the queued key events to the input processor as a
        // frame would.
        Method processEvents = AndroidInput.class.getDeclaredMethod("processEvents");
        processEvents.setAccessible(true);
        processEvents.invoke(Gdx.input);
    }

    private void runPosted() {
        // Runs the posted work in order, including anything it posts in turn, until the queue is
        // empty.
        Array<Runnable> runnables = launcher.getRunnables();
        while (runnables.size > 0) {
            runnables.removeIndex(0).run();
        }
    }

    private <T extends View> T view(Class<T> type) {
        // The content view's first child is the RelativeLayout built in onCreate; only its direct
        // children are searched.
        ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) return type.cast(layout.getChildAt(i));
        }
        throw new AssertionError(type + " is not in the layout");
    }

    private static String text(Object label) {
        return ((Label) label).getText().toString();
    }

    /** A friend's score, kept by the Facebook stand-in. */
    private static void postScore(String name, int score) {
        Bundle params = new Bundle();
        params.putString("score", String.valueOf(score));
        // With a null session the name in the path decides whose score it is; idling the main
        // looper finishes each request before the next one.
        new Request(null, name + "/scores", params, HttpMethod.POST, null).executeAsync();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int score(String name) {
        // Idled first so that requests already sent have finished, then again so that the GET's
        // callback has filled data[0]; -1 means the name is not listed.
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray[] data = new JSONArray[1];
        new Request(null, "app/scores", null, HttpMethod.GET, response -> data[0] = response.getGraphObject().getInnerJSONObject().optJSONArray("data")).executeAsync();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < data[0].length(); i++) {
            if (data[0].optJSONObject(i).optJSONObject("user").optString("name").equals(name)) return data[0].optJSONObject(i).optInt("score");
        }
        return -1;
    }

    /** Robolectric has no GL: this one answers that shaders compile and have no active uniforms. */
    static GL20 noGl() {
        // Calls ending in an IntBuffer are queries: the argument before the buffer names what is
        // asked, and everything except the active uniform and attribute counts reads 1, so compile
        // and link status succeed.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            if (args != null && args[args.length - 1] instanceof IntBuffer) {
                int name = (Integer) args[args.length - 2];
                ((IntBuffer) args[args.length - 1]).put(0, name == GL20.GL_ACTIVE_UNIFORMS || name == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
            }
            // Int results are 1, giving nonzero ids to created objects, except glGetError, which
            // gives 0; boolean calls answer false and all others null.
            if (method.getReturnType() == int.class) return method.getName().equals("glGetError") ? 0 : 1;
            return method.getReturnType() == boolean.class ? false : null;
        });
    }
}
