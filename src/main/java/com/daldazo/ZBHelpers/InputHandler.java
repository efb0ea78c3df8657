/*
 * Turns keyboard and touch input into actions on the game world, based on the world's current
 * state: menu, running, game over, leaderboard or help. Touch coordinates are divided by the scale
 * factors to convert them into game units before the buttons are hit-tested. Buttons are marked
 * pressed on touchDown, and their actions fire on touchUp. The constructor builds each state's
 * buttons from AssetLoader fonts, so AssetLoader.load must run first. The leaderboard scroll pane
 * is fetched from the world by setupScrollPane. The button lists are exposed through getters.
 */
package com.daldazo.ZBHelpers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ui.FacebookButton;
import com.daldazo.ui.ScrollPaneExt;
import com.daldazo.ui.SimpleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Because Stage already implements InputProcessor, the methods below replace Stage's own handling
 * of these events.
 */
public class InputHandler extends Stage implements InputProcessor {
    /**
     * Left margin in game units; with width 124, a button spans 6 to 130, and the 136-wide scroll
     * area leaves 6 units on each side.
     */
    private static final int padding = 6;
    /**
     * Screen pixels per game unit on each axis; screen coordinates are divided by these values.
     */
    private float scaleFactorX;
    private float scaleFactorY;
    private Hero myHero;
    private GameWorld myWorld;
    private List<SimpleButton> menuButtons, gameOverButtons, leaderboardButtons, helpButtons;
    private SimpleButton playButton, soundButton, helpButton, leaderboardButton;
    private FacebookButton fbButton;
    private SimpleButton postButton, menuButton, retryButton;
    private SimpleButton inviteButton, leaderboardMenuButton;
    private SimpleButton closeHelpButton;
    private ScrollPaneExt scroller;

    /**
     * Button Y positions are in game units. Play sits 64 above the bottom edge, at gameHeight -
     * 64, and Leaderboard at gameHeight - 44, so 16-high buttons leave a 4-unit gap between them.
     * The sound button spans x 6 to 108, and help starts at 114, again 6 units apart.
     */
    public InputHandler(GameWorld myWorld, float scaleFactorX, float scaleFactorY) {
        this.myWorld = myWorld;
        this.myHero = myWorld.getHero();
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;

        int buttonHeight = 16;
        int buttonWidth = 124;

        menuButtons = new ArrayList<SimpleButton>();
        playButton = new SimpleButton(padding, myWorld.getGameHeight() - 64, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Play", false, true);
        leaderboardButton = new SimpleButton(padding, myWorld.getGameHeight() - 44, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Leaderboard", false, true);
        soundButton = new SimpleButton(padding, 6, 102, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Music: ON / Effects: Off", true, true);
        helpButton = new SimpleButton(114, 6, 16, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "?", true, true);
        // The Facebook button is kept out of menuButtons and handled on its own; getFacebookButton
        // exposes it.
        fbButton = new FacebookButton(112, 36, 24, 24);

        menuButtons.add(playButton);

        // The leaderboard entry is shown only when the platform resolver reports "android"; the
        // post and invite buttons follow the same check.
        if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
            menuButtons.add(leaderboardButton);
        }

        menuButtons.add(soundButton);
        menuButtons.add(helpButton);

        gameOverButtons = new ArrayList<SimpleButton>();
        retryButton = new SimpleButton(padding, myWorld.getGameHeight() - 64, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Try again", false, false);
        menuButton = new SimpleButton(padding, myWorld.getGameHeight() - 44, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Main menu", false, false);
        postButton = new SimpleButton(padding, 100, buttonWidth, buttonHeight, AssetLoader.greenFont, AssetLoader.whiteFont, "Post your high score on facebook", true, false);

        gameOverButtons.add(retryButton);
        gameOverButtons.add(menuButton);
        if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
            gameOverButtons.add(postButton);
        }

        // On other platforms, leaderboardButtons, inviteButton and leaderboardMenuButton stay
        // null, and getLeaderboardButtons returns null.
        if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
            leaderboardButtons = new ArrayList<SimpleButton>();
            inviteButton = new SimpleButton(padding, 6, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Invite your friends!", false, true);
            leaderboardMenuButton = new SimpleButton(padding, myWorld.getGameHeight() - 64, buttonWidth, buttonHeight, AssetLoader.greenBoldFont, AssetLoader.whiteBoldFont, "Main menu", false, true);

            leaderboardButtons.add(inviteButton);
            leaderboardButtons.add(leaderboardMenuButton);
        }

        helpButtons = new ArrayList<SimpleButton>();
        closeHelpButton = new SimpleButton(114, 6, 16, buttonHeight, AssetLoader.greenFont, AssetLoader.whiteFont, "X", true, true);
        helpButtons.add(closeHelpButton);
    }

    /**
     * scroller is null until this runs, so it must be called before any touch or drag in the
     * leaderboard state. Its bounds cover x 0 to 136 and the full game height.
     */
    public void setupScrollPane() {
        System.out.println("Handler setting up scroller");
        scroller = myWorld.getScrollPane();
        scroller.setRectBounds(0,  0, 136, myWorld.getGameHeight());
    }

    @Override
    public boolean keyDown(int keycode) {
        // The steps run in order within one press. From the menu, start runs first, so the hero
        // click is applied to the game that just started. The game-over check runs after the
        // click.
        if (keycode == Keys.SPACE) {

            // if on menu, press space to start
            if (myWorld.isMenu()) {
                myWorld.start();
            }

            // space acts like a tap on the hero
            myHero.onClick(myWorld.getScrollSpeed());

            // if in gameOver cycle, press space to restart
            if (myWorld.isGameOver()) {
                myWorld.restart();
            }

        } else if (keycode == Keys.BACK) {
            myWorld.confirmQuit();
        }
        // Returns false in every case, so key events are never marked handled.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Only the current state's buttons are marked pressed. While the game is running, any touch
     * goes to the hero, and its position is ignored. Returns true in every state.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        int scaledX = scaleX(screenX);
        int scaledY = scaleY(screenY);

        if (myWorld.isMenu()) {
            playButton.isTouchDown(scaledX, scaledY);
            if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
                leaderboardButton.isTouchDown(scaledX, scaledY);
            }
            soundButton.isTouchDown(scaledX, scaledY);
            helpButton.isTouchDown(scaledX, scaledY);
            fbButton.isTouchDown(scaledX, scaledY);
        } else if (myWorld.isRunning()) {
            myHero.onClick(myWorld.getScrollSpeed());

        } else if (myWorld.isGameOver()) {
            retryButton.isTouchDown(scaledX, scaledY);
            menuButton.isTouchDown(scaledX, scaledY);
            if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
                postButton.isTouchDown(scaledX, scaledY);
            }
        }  else if (myWorld.isLeaderboard()) {
            if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
                inviteButton.isTouchDown(scaledX, scaledY);
            }
            leaderboardMenuButton.isTouchDown(scaledX, scaledY);
            scroller.isTouchDown(scaledX, scaledY);
        } else if (myWorld.isHelp()) {
            closeHelpButton.isTouchDown(scaledX, scaledY);
        }

        return true;
    }

    /**
     * In the menu, buttons are checked in order, and the method returns at the first release
     * inside a button, so one release fires at most one menu action. The game-over, leaderboard
     * and help branches have no early return and end by returning false.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int scaledX = scaleX(screenX);
        int scaledY = scaleY(screenY);

        if (myWorld.isMenu()) {
            if (playButton.isTouchUp(scaledX, scaledY)) {
                myWorld.start();
                return true;
            }

            if (DMOGame.getPlatformResolver().getResolverType().equals("android") && leaderboardButton.isTouchUp(scaledX, scaledY)) {
                myWorld.showLeaderboard();
                return true;
            }

            if (soundButton.isTouchUp(scaledX, scaledY)) {
                myWorld.toggleSound();
                return true;
            }

            if (helpButton.isTouchUp(scaledX, scaledY)) {
                myWorld.showHelp();
                return true;
            }

            if (fbButton.isTouchUp(scaledX, scaledY)) {
                myWorld.gotoFacebook();
                return true;
            }

        } else if (myWorld.isGameOver()) {
            if (retryButton.isTouchUp(scaledX, scaledY)) {
                myWorld.restart();
            }

            if (menuButton.isTouchUp(scaledX, scaledY)) {
                myWorld.mainMenu();
            }

            if (DMOGame.getPlatformResolver().getResolverType().equals("android") && postButton.isTouchUp(scaledX, scaledY)) {
                myWorld.checkForPublishPermissionsForPost();
            }

        } else if (myWorld.isLeaderboard()) {
            if (DMOGame.getPlatformResolver().getResolverType().equals("android") && inviteButton.isTouchUp(scaledX, scaledY)) {
                myWorld.inviteFriends();
            }
            if (leaderboardMenuButton.isTouchUp(scaledX, scaledY)) {
                myWorld.mainMenu();
            }

            // The scroller is told about the release whether or not a button above was hit.
            scroller.isTouchUp(scaledX, scaledY);
        } else if (myWorld.isHelp()) {
            if (closeHelpButton.isTouchUp(scaledX, scaledY)) {
                myWorld.mainMenu();
            }
        }

        return false;
    }

    /**
     * Only the Y coordinate matters here. It is passed in game units, together with the vertical
     * scale factor, and only in the leaderboard state.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int scaledY = scaleY(screenY);

        if (myWorld.isLeaderboard()) {
            scroller.drag(scaledY, scaleFactorY);
        }

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Converts to game units, truncating toward zero. For example, screenX 403 with scaleFactorX 4
     * gives 100.75, which becomes 100. Scale factors must be positive, because dividing by 0 gives
     * Infinity, and that casts to Integer.MAX_VALUE.
     */
    private int scaleX(int screenX) {
        return (int) (screenX / scaleFactorX);
    }

    private int scaleY(int screenY) {
        return (int) (screenY / scaleFactorY);
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this handler's buttons.
     */
    public List<SimpleButton> getMenuButtons() {
        return menuButtons;
    }

    public List<SimpleButton> getGameOverButtons() {
        return gameOverButtons;
    }

    public List<SimpleButton> getLeaderboardButtons() {
        return leaderboardButtons;
    }

    public List<SimpleButton> getHelpButtons() {
        return helpButtons;
    }

    public SimpleButton getSoundButton() {
        return soundButton;

    }

    public FacebookButton getFacebookButton() {
        return fbButton;
    }

    /**
     * Returns the ScrollPaneExt under its ScrollPane type; it is null until setupScrollPane runs.
     */
    public ScrollPane getScrollPane() {
        return scroller;
    }
}
