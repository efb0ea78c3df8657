package com.daldazo.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.daldazo.GameWorld.GameRenderer;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ZBHelpers.InputHandler;

/**
 * Joins the world, its input handler and its renderer. The world is 136 units wide and as tall as
 * the screen's aspect ratio makes it.
 */
public class GameScreen implements Screen {
    private GameWorld world;
    private GameRenderer renderer;
    private float runTime = 0;

    public GameScreen() {
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        float gameWidth = 136;
        float gameHeight = screenHeight / (screenWidth / gameWidth);
        int midPointY = (int) (gameHeight / 2);

        world = new GameWorld((int) (gameWidth / 2), gameHeight);
        // The world's stage and the renderer both read the input processor, so it is set first.
        InputHandler inputHandler = new InputHandler(world, screenWidth / gameWidth, screenHeight / gameHeight);
        Gdx.input.setInputProcessor(inputHandler);
        world.setupStage();
        inputHandler.setupScrollPane();
        renderer = new GameRenderer(world, (int) gameHeight, midPointY);
        world.setRenderer(renderer);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        runTime += delta;
        world.update(delta);
        renderer.render(delta, runTime);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        world.dispose();
    }
}
