package com.daldazo.DiggMeOut.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameObjects.Rock;
import com.daldazo.GameObjects.ScrollHandler;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.Screens.GameScreen;
import com.daldazo.ZBHelpers.AssetLoader;
import com.daldazo.ZBHelpers.InputHandler;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The desktop game, started once for all tests as a player starts it, in a real window. Calls run
 * on the game's thread between frames.
 */
class Play {
    static Screen firstScreen;
    /** Whether the game screen first showed the menu with the intro music looping. */
    static boolean menuWithMusicAtStart;
    static InputHandler input;
    static GameWorld world;

    static synchronized void start() throws Exception {
        if (world != null) return;
        DesktopLauncher.main(new String[0]);
        firstScreen = waitFor(() -> ((DMOGame) Gdx.app.getApplicationListener()).getScreen());
        waitFor(() -> ((DMOGame) Gdx.app.getApplicationListener()).getScreen() instanceof GameScreen);
        input = on(() -> (InputHandler) Gdx.input.getInputProcessor());
        world = (GameWorld) field(input, "myWorld");
        menuWithMusicAtStart = on(() -> world.isMenu() && AssetLoader.intro.isPlaying() && AssetLoader.intro.isLooping());
    }

    static <T> T on(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    static void run(Runnable action) throws Exception {
        on(() -> {
            action.run();
            return null;
        });
    }

    /** Waits frame by frame until the call answers neither null nor false. */
    static <T> T waitFor(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T answer = Gdx.app == null ? null : on(call);
            if (answer != null && !Boolean.FALSE.equals(answer)) return answer;
            Thread.sleep(15);
        }
        throw new AssertionError("timed out");
    }

    /** A click at a point in game units, turned into window pixels as the window does. */
    static void tap(float x, float y) throws Exception {
        on(() -> {
            float scale = Gdx.graphics.getWidth() / 136f;
            input.touchDown((int) (x * scale), (int) (y * scale), 0, 0);
            return input.touchUp((int) (x * scale), (int) (y * scale), 0, 0);
        });
    }

    /** From any screen: back to the menu, then Play, with no obstacles on the way. */
    static void startRun() throws Exception {
        run(() -> world.mainMenu());
        tap(68, world.getGameHeight() - 56);
        run(() -> world.getScroller().getObstacles().clear());
    }

    /** A rock right in front of the hero. */
    static Rock rockOnHero() throws Exception {
        return on(() -> {
            Hero hero = world.getHero();
            Rock rock = new Rock(0, hero.getY() + 4, ScrollHandler.ROCK_WIDTH, ScrollHandler.ROCK_HEIGHT, world.getScrollSpeed(), world.getGameHeight());
            hero.setX(rock.getX() + 3);
            world.getScroller().getObstacles().add(rock);
            return rock;
        });
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
