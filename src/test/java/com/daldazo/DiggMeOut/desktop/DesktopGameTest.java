/*
 * Plays the desktop build end to end with the Play helpers: one LWJGL game is started for the
 * whole class, and each test drives it with taps and keys through the InputHandler, reads the
 * world and AssetLoader, and waits for conditions while frames run. The tests cover the splash and
 * menu, digging and turning, scoring from obstacles and worms, crashes and high scores, the game
 * over choices, sound settings, help, the back key and the Facebook page. As they share one game,
 * most begin by returning to the menu or starting a run.
 */
package com.daldazo.DiggMeOut.desktop;

import static com.daldazo.DiggMeOut.desktop.Play.field;
import static com.daldazo.DiggMeOut.desktop.Play.input;
import static com.daldazo.DiggMeOut.desktop.Play.on;
import static com.daldazo.DiggMeOut.desktop.Play.rockOnHero;
import static com.daldazo.DiggMeOut.desktop.Play.run;
import static com.daldazo.DiggMeOut.desktop.Play.startRun;
import static com.daldazo.DiggMeOut.desktop.Play.tap;
import static com.daldazo.DiggMeOut.desktop.Play.waitFor;
import static com.daldazo.DiggMeOut.desktop.Play.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameObjects.Rock;
import com.daldazo.GameObjects.ScoreText;
import com.daldazo.GameObjects.Scrollable;
import com.daldazo.GameObjects.Worm;
import com.daldazo.GameObjects.ParticleObject;
import com.daldazo.Screens.SplashScreen;
import com.daldazo.ZBHelpers.AssetLoader;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Each job of the game, played in the desktop window as a player plays it. */
public class DesktopGameTest {

    /**
     * One game for all tests, so each test sets up its own starting state.
     */
    @BeforeClass
    public static void launch() throws Exception {
        Play.start();
    }

    @Test
    public void startsOnTheSplashThenShowsTheMenuWithLoopingMusic() throws Exception {
        // Both are recorded at launch, since later tests move the game on.
        assertTrue(Play.firstScreen instanceof SplashScreen);
        assertTrue(Play.menuWithMusicAtStart);
    }

    @Test
    public void playDigsTurnsAtATapStopsAtTheWallAndScores() throws Exception {
        run(() -> world.mainMenu());
        tap(68, world.getGameHeight() - 56);
        // The run's music, bg2, must be playing.
        assertTrue(on(() -> world.isRunning() && AssetLoader.bg2.isPlaying()));
        Hero hero = world.getHero();
        // Space turns the mole right, a tap turns it back left.
        on(() -> input.keyDown(Keys.SPACE));
        // Above 200 means turned right and below 160 turned back left; stopped at the wall it
        // reads exactly 180.
        waitFor(() -> hero.getRotation() > 200);
        waitFor(() -> hero.getX() > 40);
        tap(68, 100);
        waitFor(() -> hero.getRotation() < 160);
        // The left wall stops it just outside.
        waitFor(() -> hero.getX() == 9 && hero.getRotation() == 180);
        // The lambda yields null until the score reaches 2, so waitFor hands back the score at
        // that point.
        int score = waitFor(() -> world.getScore() >= 2 ? world.getScore() : null);
        // Digging leaves more than ten dugouts in the scroller, and the score keeps rising.
        assertTrue(on(() -> world.getScroller().getDugouts().size()) > 10);
        assertTrue(waitFor(() -> world.getScore() > score));
    }

    @Test
    public void passingAnObstacleScoresTenShowsItAndSpeedsUp() throws Exception {
        startRun();
        List<Scrollable> obstacles = world.getScroller().getObstacles();
        // A 26 by 26 rock goes 40 above the hero at the current speed, and the hero moves to the
        // opposite side, x 100 or 9, so the rock passes without a crash.
        Rock rock = on(() -> {
            Hero hero = world.getHero();
            Rock passing = new Rock(0, hero.getY() - 40, 26, 26, world.getScrollSpeed(), world.getGameHeight());
            hero.setX(passing.getX() < 60 ? 100 : 9);
            obstacles.add(passing);
            return passing;
        });
        int score = on(() -> world.getScore());
        waitFor(() -> rock.isScored());
        assertTrue(on(() -> world.getScore()) >= score + 10);
        // Runs start at 65, so passing one obstacle takes the speed to 67.
        assertEquals(67, on(() -> world.getScrollSpeed()), 0);
        assertEquals("+10", on(() -> ((ScoreText) world.getScroller().getScoreTexts().get(0)).text));
        // Once below the screen it is replaced by a new obstacle above it.
        waitFor(() -> !obstacles.contains(rock));
        // The one obstacle left is the replacement, still at negative y above the screen.
        assertEquals(1, (int) on(() -> obstacles.size()));
        assertTrue(on(() -> obstacles.get(0).getY() < 0));
    }

    @Test
    public void aWormScoresSpeedsUpAndLetsTheMoleBreakThroughForThreeSpins() throws Exception {
        startRun();
        Hero hero = world.getHero();
        int score = on(() -> {
            // The worm sits 5 below the hero in its column, so the two meet.
            Worm worm = new Worm(0, hero.getY() + 5, 20, 20, world.getScrollSpeed(), world.getGameHeight(), 0);
            hero.setX(worm.getX());
            world.getScroller().getWorms().add(worm);
            return world.getScore();
        });
        waitFor(() -> hero.isInvincible());
        // The worm gives at least 30 points and takes the speed from 65 to 97 while the mole is
        // invincible.
        assertTrue(on(() -> world.getScore()) >= score + 30);
        assertEquals(97, on(() -> world.getScrollSpeed()), 0);
        assertEquals("powerup", on(() -> ((ParticleObject) world.getScroller().getParticles().get(0)).getParticleType()));

        int beforeHit = on(() -> world.getScore());
        Rock rock = rockOnHero();
        waitFor(() -> !world.getScroller().getObstacles().contains(rock));
        // While invincible, the mole breaks the rock instead of dying, for at least 60 more
        // points.
        assertTrue(on(() -> hero.isAlive() && world.getScore() >= beforeHit + 60));
        assertEquals("explode", on(() -> ((ParticleObject) world.getScroller().getParticles().get(1)).getParticleType()));
        // Cleared so that no later obstacle kills the mole before invincibility runs out.
        run(() -> world.getScroller().getObstacles().clear());

        waitFor(() -> !hero.isInvincible());
        assertEquals(65, on(() -> world.getScrollSpeed()), 0);
    }

    @Test
    public void aCrashEndsTheRunAndSavesANewHighScore() throws Exception {
        startRun();
        run(() -> AssetLoader.setHighScore(0));
        waitFor(() -> world.getScore() > 0);
        rockOnHero();
        waitFor(() -> !world.getHero().isAlive());
        // Game over follows the death later, not at the moment the mole dies.
        assertFalse(on(() -> world.isGameOver()));
        waitFor(() -> world.isGameOver());
        int score = on(() -> world.getScore());
        assertTrue(on(() -> world.newHighScore()));
        // The high score is saved in the DiggMeOut preferences under .prefs/.
        assertEquals(score, new LwjglPreferences("DiggMeOut", ".prefs/").getInteger("highScore"));
    }

    @Test
    public void gameOverOffersTryAgainAndTheMainMenu() throws Exception {
        startRun();
        List<Scrollable> obstacles = world.getScroller().getObstacles();
        // Speed 99 shows that Try Again resets it to 65, along with the score and a new obstacle
        // list.
        run(() -> world.setScrollSpeed(99));
        rockOnHero();
        waitFor(() -> world.isGameOver());
        tap(68, world.getGameHeight() - 56);
        assertTrue(on(() -> world.isRunning() && world.getScore() == 0 && world.getScrollSpeed() == 65));
        assertNotSame(obstacles, world.getScroller().getObstacles());

        run(() -> world.getScroller().getObstacles().clear());
        rockOnHero();
        waitFor(() -> world.isGameOver());
        // The main menu button swaps the run's music for the intro.
        tap(68, world.getGameHeight() - 36);
        assertTrue(on(() -> world.isMenu() && AssetLoader.intro.isPlaying() && !AssetLoader.bg2.isPlaying()));
    }

    @Test
    public void theSoundButtonCyclesMusicAndEffectsAndSavesThem() throws Exception {
        run(() -> {
            world.mainMenu();
            AssetLoader.toggleMusic(true);
            AssetLoader.toggleSFX(true);
        });
        // Each tap moves to the next of four states in this order, back to both on after the
        // fourth.
        String[] labels = {"MUSIC: ON / EFFECTS: OFF", "MUSIC: OFF / EFFECTS: ON", "MUSIC: OFF / EFFECTS: OFF", "MUSIC: ON / EFFECTS: ON"};
        for (String label : labels) {
            tap(57, 14);
            assertEquals(label, on(() -> field(input.getSoundButton(), "text")));
            LwjglPreferences saved = new LwjglPreferences("DiggMeOut", ".prefs/");
            assertEquals(label.startsWith("MUSIC: ON"), saved.getBoolean("music_on"));
            assertEquals(label.endsWith("EFFECTS: ON"), saved.getBoolean("effects_on"));
            // The intro's volume is 1 with music on and 0 with it off.
            assertEquals(label.startsWith("MUSIC: ON") ? 1 : 0, on(() -> AssetLoader.intro.getVolume()), 0);
        }
    }

    @Test
    public void helpOpensOverTheMenuAndXCloses() throws Exception {
        run(() -> world.mainMenu());
        // Help and its close X share the spot at (122, 14).
        tap(122, 14);
        assertTrue(on(() -> world.isHelp()));
        tap(122, 14);
        assertTrue(on(() -> world.isMenu()));
    }

    @Test
    public void backReturnsToTheMenuAndExitsFromIt() throws Exception {
        startRun();
        on(() -> input.keyDown(Keys.BACK));
        assertTrue(on(() -> world.isMenu()));
        List<String> calls = new ArrayList<>();
        // Gdx.app is swapped only for the second press, inside the same run, so exit is recorded
        // instead of closing the window.
        run(() -> {
            Application app = Gdx.app;
            Gdx.app = recorder(Application.class, calls);
            input.keyDown(Keys.BACK);
            Gdx.app = app;
        });
        assertEquals(List.of("exit[]"), calls);
    }

    @Test
    public void theFacebookButtonOpensTheFacebookPage() throws Exception {
        run(() -> world.mainMenu());
        List<String> calls = new ArrayList<>();
        Net net = Gdx.net;
        // Restored in finally, so a failing tap still puts the real Net back.
        Gdx.net = recorder(Net.class, calls);
        try {
            tap(124, 48);
        } finally {
            Gdx.net = net;
        }
        assertEquals(List.of("openURI[" + DMOGame.FACEBOOK_PAGE + "]"), calls);
    }

    /** Stands in for a part of the host and writes down each call. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Boolean methods answer true and all others null; args is null for calls without
        // arguments, so they are recorded with [], as in exit[].
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + java.util.Arrays.toString(args == null ? new Object[0] : args));
            return method.getReturnType() == boolean.class ? true : null;
        });
    }
}
