/*
 * Shows a splash image for just over one second, then loads the shared assets and hands control to
 * the game screen. show creates the texture and a batch whose projection matches the image's 599
 * by 1024 size. Each render draws the image and adds the frame's delta to time. Once time passes 1
 * second, it calls AssetLoader.load before building GameScreen. dispose releases the batch and
 * texture that show created.
 */
package com.daldazo.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.ZBHelpers.AssetLoader;

public class SplashScreen implements Screen {
    /**
     * Seconds shown so far, summed from each frame's delta.
     */
    float time = 0;
    private TextureRegion splashScreen;
    private SpriteBatch batcher;
    private DMOGame game;

    public SplashScreen(DMOGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        splashScreen = new TextureRegion(new Texture(Gdx.files.internal("data/splashScreen.png")), 0, 0, 599, 1024);
        batcher = new SpriteBatch();
        // The projection is exactly the image's size, so the image fills the view whatever the
        // window's pixel size.
        batcher.getProjectionMatrix().setToOrtho2D(0, 0, 599, 1024);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batcher.begin();
        batcher.draw(splashScreen, 0 , 0, 599, 1024);
        batcher.end();
        time += delta;

        // At 60 fps (delta about 0.0167) this passes after about 61 frames.
        if(time > 1) {
            AssetLoader.load();
            game.setScreen(new GameScreen());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        batcher.dispose();
        splashScreen.getTexture().dispose();
    }
}
