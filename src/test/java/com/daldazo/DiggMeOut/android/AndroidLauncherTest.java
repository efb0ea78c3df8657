package com.daldazo.DiggMeOut.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ZBHelpers.InputHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private DMOGame.PlatformResolver resolver;
    private InputHandler input;
    private GameWorld world;

    @Before
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        resolver = DMOGame.getPlatformResolver();
        Gdx.gl = Gdx.gl20 = noGl();
        DMOGame game = (DMOGame) launcher.getApplicationListener();
        game.create();
        game.getScreen().render(1.5f);
        input = (InputHandler) Gdx.input.getInputProcessor();
        Field field = InputHandler.class.getDeclaredField("myWorld");
        field.setAccessible(true);
        world = (GameWorld) field.get(input);
    }

    @Test
    public void startsTheGameWithTheAndroidResolver() {
        assertTrue(resolver instanceof AndroidResolver);
        assertTrue(world.isMenu());
    }

    /** Robolectric has no GL: this one answers that shaders compile and has no active uniforms. */
    static GL20 noGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            if (args != null && args[args.length - 1] instanceof IntBuffer) {
                int name = (Integer) args[args.length - 2];
                ((IntBuffer) args[args.length - 1]).put(0, name == GL20.GL_ACTIVE_UNIFORMS || name == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
            }
            if (method.getReturnType() == int.class) return method.getName().equals("glGetError") ? 0 : 1;
            return method.getReturnType() == boolean.class ? false : null;
        });
    }
}
