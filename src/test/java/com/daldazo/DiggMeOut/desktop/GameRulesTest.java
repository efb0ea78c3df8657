/*
 * Drives the running desktop game through the Play helpers, posting each step to the game thread
 * so it runs between frames and never races the game's own updates. Each test starts from the
 * menu, builds or places obstacles and the hero by hand, then reads back scores, speeds, positions
 * or flags and checks them against fixed numbers for scoring, stage unlocking, collisions,
 * obstacle recycling, hero movement, the right wall, high scores and menu input.
 */
package com.daldazo.DiggMeOut.desktop;

import static com.daldazo.DiggMeOut.desktop.Play.input;
import static com.daldazo.DiggMeOut.desktop.Play.on;
import static com.daldazo.DiggMeOut.desktop.Play.rockOnHero;
import static com.daldazo.DiggMeOut.desktop.Play.run;
import static com.daldazo.DiggMeOut.desktop.Play.startRun;
import static com.daldazo.DiggMeOut.desktop.Play.waitFor;
import static com.daldazo.DiggMeOut.desktop.Play.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameObjects.Pipe;
import com.daldazo.GameObjects.Rock;
import com.daldazo.GameObjects.RockBoulder;
import com.daldazo.GameObjects.RockDropping;
import com.daldazo.GameObjects.ScrollHandler;
import com.daldazo.GameObjects.Scrollable;
import com.daldazo.ZBHelpers.AssetLoader;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the jobs rest on, in the running game; the world sits on the menu unless a run is started. */
public class GameRulesTest {

    /**
     * Play.start launches the window only on the first call and returns at once afterwards, so
     * mainMenu is what puts every test back on the menu, whatever the one before left running.
     */
    @Before
    public void toTheMenu() throws Exception {
        Play.start();
        run(() -> world.mainMenu());
    }

    @Test
    public void stagesUnlockBouldersAndDroppingRocksAsTheDistanceGrows() throws Exception {
        Set<Class<?>> early = new HashSet<>();
        Set<Class<?>> later = new HashSet<>();
        // The whole loop runs as one posted task, so the game renders no frames of its own until
        // the 18000 frames, 150 seconds of game time, are done.
        run(() -> {
            ScrollHandler scroller = world.getScroller();
            for (int i = 0; i < 18000; i++) {
                // Frames at 120 Hz scroll less than one unit each at 65 units a second: the first
                // stage ends after 1500 units, some 2770 frames.
                scroller.update(1 / 120f);
                // The first 1200 frames are 10 seconds, about 650 units, well inside the first
                // stage; all later frames count as later.
                for (Scrollable obstacle : scroller.getObstacles()) {
                    (i < 1200 ? early : later).add(obstacle.getClass());
                }
            }
        });
        // Only rocks and pipes may appear early; later just has to include both new kinds.
        assertEquals(Set.of(Rock.class, Pipe.class), early);
        assertTrue(later.containsAll(Set.of(RockBoulder.class, RockDropping.class)));
    }

    @Test
    public void passingScoresByKindAndSpeedsUpToTheLimit() throws Exception {
        int[] gained = on(() -> {
            Hero hero = world.getHero();
            List<Scrollable> obstacles = world.getScroller().getObstacles();
            float below = hero.getY() + 40;
            int[] result = new int[6];
            // Boulder, dropping rock and plain rock, in that order, each placed 40 units past the
            // hero so that one collides call counts it as passed.
            Scrollable[] passed = {new RockBoulder(0, below, 26, 26, 65, 300), new RockDropping(0, below, 26, 26, 65, 300), new Rock(0, below, 26, 26, 65, 300)};
            for (int i = 0; i < passed.length; i++) {
                // Speed is raised to 401 before the plain rock, to check that a pass no longer
                // speeds the game up.
                if (i == 2) world.setScrollSpeed(401);
                // Only the one obstacle is left, so each collides call scores just that obstacle.
                obstacles.clear();
                obstacles.add(passed[i]);
                int score = world.getScore();
                world.getScroller().collides(hero);
                // Even slots hold the points a pass earned and odd slots the speed after it: 65
                // becomes 67 after the boulder and 69 after the dropping rock, each worth 20, then
                // 10 at a speed held at 401.
                result[2 * i] = world.getScore() - score;
                result[2 * i + 1] = (int) world.getScrollSpeed();
            }
            return result;
        });
        assertEquals(List.of(20, 67, 20, 69, 10, 401), java.util.Arrays.stream(gained).boxed().toList());
    }

    @Test
    public void anInvincibleMoleClearsABushForFiftyAndItsComboGrowsUntilReset() throws Exception {
        int[] gained = on(() -> {
            Hero hero = world.getHero();
            hero.setInvincible(true);
            Pipe pipe = new Pipe(0, hero.getY() + 10, ScrollHandler.PIPE_WIDTH, ScrollHandler.PIPE_HEIGHT, 65, 300, 134);
            pipe.update(0);
            hero.setX(pipe.getX() + 100);
            hero.update(0);
            world.getScroller().getObstacles().clear();
            world.getScroller().getObstacles().add(pipe);
            int[] result = new int[5];
            // The first hit on the bush must report a collision, and the score is expected to read
            // 60 right after it.
            result[0] = world.getScroller().collides(hero) ? world.getScore() : -1;
            // Yields 0 only if the left bush is gone and a second check no longer collides.
            result[1] = pipe.drawLeftBush || world.getScroller().collides(hero) ? -1 : 0;
            // With the combo still running, 10 is expected to come back as 30; after
            // resetPointCombo it comes back as 10.
            result[2] = world.addLargeScore(10);
            world.resetPointCombo();
            hero.setInvincible(false);
            result[3] = world.addLargeScore(10);
            result[4] = world.getScroller().getParticles().size();
            return result;
        });
        assertEquals(List.of(60, 0, 30, 10, 1), java.util.Arrays.stream(gained).boxed().toList());
    }

    @Test
    public void aDroppingRockHitsOnlyOnceItHasLanded() throws Exception {
        boolean[] hits = on(() -> {
            Hero hero = world.getHero();
            // Rock and hero overlap: the rock sits 4 units below the hero's y and the hero 3 units
            // right of the rock's x.
            RockDropping rock = new RockDropping(0, hero.getY() + 4, 26, 26, 65, 300);
            hero.setX(rock.getX() + 3);
            hero.update(0);
            rock.startDropping();
            rock.update(0);
            boolean falling = rock.collides(hero);
            // The updates use zero time, yet the rock is expected to have landed after 60 of them.
            for (int i = 0; i < 60; i++) {
                rock.update(0);
            }
            return new boolean[] {falling, rock.hasDropped() && rock.collides(hero)};
        });
        assertFalse(hits[0]);
        assertTrue(hits[1]);
    }

    @Test
    public void aRecycledObstacleStartsAfresh() {
        RockDropping dropped = new RockDropping(0, 0, 26, 26, 65, 300);
        dropped.startDropping();
        for (int i = 0; i < 60; i++) {
            dropped.update(0);
        }
        // Recycling must clear both the dropping and dropped states and put the rock back at 93.5.
        dropped.reset(-100, 65);
        assertFalse(dropped.hasDropped() || dropped.isDropping());
        assertEquals(93.5, dropped.getRockYPos(), 0.01);
        RockBoulder cleared = new RockBoulder(0, 0, 26, 26, 65, 300);
        cleared.startRolling();
        cleared.drawBoulder = false;
        cleared.reset(-100, 65);
        assertFalse(cleared.isRolling());
        assertTrue(cleared.drawBoulder);
        Pipe pipe = new Pipe(0, 0, ScrollHandler.PIPE_WIDTH, ScrollHandler.PIPE_HEIGHT, 65, 300, 134);
        pipe.drawLeftBush = false;
        pipe.drawRightBush = false;
        pipe.reset(-100, 65);
        assertTrue(pipe.drawLeftBush && pipe.drawRightBush);
    }

    @Test
    public void eachTapReversesTheMoleFasterAndLessTiltedAtSpeedButNotOnceDead() throws Exception {
        float[] moves = on(() -> {
            // At speed 65 one second moves the hero from 50 to 104 and tilts it to 215; at 115 it
            // goes back to 40 and tilts only to 155, 25 off level against 35.
            Hero hero = new Hero(50, 100, 20, 30);
            hero.onClick(65);
            hero.update(1);
            float[] result = {hero.getX(), hero.getRotation(), 0, 0, 0};
            hero.onClick(115);
            hero.update(1);
            result[2] = hero.getX();
            result[3] = hero.getRotation();
            // After die a tap must leave the hero at 40.
            hero.die();
            hero.onClick(65);
            hero.update(1);
            result[4] = hero.getX();
            return result;
        });
        assertEquals(104, moves[0], 0.01);
        assertEquals(215, moves[1], 0.01);
        assertEquals(40, moves[2], 0.01);
        assertEquals(155, moves[3], 0.01);
        assertEquals(40, moves[4], 0.01);
    }

    @Test
    public void theRightWallStopsTheMoleJustInside() throws Exception {
        startRun();
        // Placed past the wall at 115, the hero is expected to be held at 107 of the 136-unit-wide
        // game.
        run(() -> world.getHero().setX(115));
        waitFor(() -> world.getHero().getX() == 107);
    }

    @Test
    public void aCrashBelowTheHighScoreKeepsIt() throws Exception {
        startRun();
        // The stored high score is set far above any score this short run can reach.
        run(() -> AssetLoader.setHighScore(100000));
        rockOnHero();
        waitFor(() -> world.isGameOver());
        assertFalse(on(() -> world.newHighScore()));
        assertEquals(100000, (int) on(() -> AssetLoader.getHighScore()));
    }

    @Test
    public void aPressReleasedOffItsButtonDoesNothing() throws Exception {
        // Window pixels per game unit, the same conversion tap uses.
        float scale = Gdx.graphics.getWidth() / 136f;
        run(() -> {
            // Pressed on the Play button where startRun taps, then released at y 120, off the
            // button, so the menu must stay.
            input.touchDown((int) (68 * scale), (int) ((world.getGameHeight() - 56) * scale), 0, 0);
            input.touchUp((int) (68 * scale), (int) (120 * scale), 0, 0);
        });
        assertTrue(on(() -> world.isMenu()));
    }
}
