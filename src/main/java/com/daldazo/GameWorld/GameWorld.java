/*
 * Runs the game's state machine (MENU, RUNNING, GAMEOVER, LEADERBOARD, HELP) and moves the hero
 * and scroller each frame, but only while the state is RUNNING. Each running frame it checks for
 * worm, obstacle and side-wall collisions and builds up the score. The start, restart, mainMenu,
 * heroDied and showLeaderboard methods switch states, swap the looping background music and toggle
 * ads and the login button through the platform resolver. The leaderboard is drawn into scene2d
 * tables, so setupStage must run before displayLeaderboard, clearTable or dispose, and setRenderer
 * must run before restart.
 */
package com.daldazo.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameObjects.ScrollHandler;
import com.daldazo.ZBHelpers.AssetLoader;
import com.daldazo.ZBHelpers.InputHandler;
import com.daldazo.ui.ScrollPaneExt;

import java.util.List;

public class GameWorld {
	public static final boolean DEBUGGING = false;
	/**
	 * numGameOvers is compared with ==, so the interstitial shows only when the count reaches
	 * exactly five; later game overs go past it.
	 */
	private static final int NUM_GAMEOVERS_UNTIL_INTERSTITIAL = 5;
	private static final int ORIGINAL_SCROLL_SPEED = 65;
	/**
	 * STARTX is both the hero's starting x and the width of each side wall; STARTY puts the hero
	 * at gHeight - 90.
	 */
	private static final int STARTX = 9;
	private static final int STARTY = 90;
	/**
	 * Holds the scroll speed from just before the latest worm boost.
	 */
	private float _previousScrollSpeed;
	private int _points = 0;
	/**
	 * Counts running frames: every tenth frame adds one point, and addLargeScore starts the count
	 * again.
	 */
	private int _pointIncrement = 0;
	/**
	 * Grows by 10 on each large score taken while invincible, and keeps growing until
	 * resetPointCombo clears it.
	 */
	private int _pointCombo = 0;
	private int _diggingIncrement = 0;
	private float _scrollSpeed = ORIGINAL_SCROLL_SPEED;
	private int numGameOvers = 0;
	private boolean isHighScore = false;
	/**
	 * Makes sure repeated heroDied calls in one run count one game over only; restart clears it.
	 */
	private boolean incrementedNumGameOvers = false;
	private boolean leaderboardReady = false;
	private boolean isLoading = false;
	private ScrollPaneExt scroll;
	private Stage stage;
	private Table container;
	private Table table;
	private GameRenderer renderer;

	public enum GameState {
		MENU, RUNNING, GAMEOVER, LEADERBOARD, HELP
	}

	private GameState currentState = GameState.MENU;
	private float gHeight;
	private int midPointX;
	private Hero hero;
	private ScrollHandler scroller;
	private Rectangle groundLeft;
	private Rectangle groundRight;
	private Skin uiSkin;

	// The GameWorld class is where we instantiate all of our game objects and
	// manage current GameState.
	public GameWorld(int midPointX, float gameHeight) {
		gHeight = gameHeight;
		this.midPointX = midPointX;
		hero = new Hero(STARTX, gHeight - STARTY, 20, 30);
		// The game world is 136 units wide: the walls span x 0–9 and 127–136.
		scroller = new ScrollHandler(this, midPointX + 66);
		groundLeft = new Rectangle(0, 0, STARTX, gHeight);
		groundRight = new Rectangle(136 - STARTX, 0, STARTX, gHeight);
		uiSkin = AssetLoader.uiSkin;
		AssetLoader.intro.play(); // PLAY THE BACKGROUND MUSIC
		AssetLoader.intro.setLooping(true);
	}

	public void setupStage() {
		DMOGame.getPlatformResolver().init();
		// Casts the current input processor, so it must already be a Stage when this runs.
		stage = (Stage) Gdx.input.getInputProcessor();

		System.out.println("Setting up stage...");
		container = new Table();
		stage.addActor(container);

		// Maps the 136-unit game width to stage pixels. For example, a stage 544 wide gives 4, so
		// the container starts 280 pixels up and is (gHeight - 98) * 4 tall.
		float scaleFactor = stage.getWidth() / 136f;
		float cWidth = 136 * scaleFactor;
		float cHeight = (getGameHeight() - 98) * scaleFactor;

		container.setBounds(0.0f, 70 * scaleFactor, cWidth, cHeight);
		table = new Table();

		// The scroll pane wraps the table but is only added to the container in
		// displayLeaderboard.
		scroll = new ScrollPaneExt(table, uiSkin);
	}

	public void update(float delta) {
		switch (currentState) {
		case RUNNING:
			updateRunning(delta);
			break;
		default:
			break;
		}
	}

	public void updateRunning(float delta) {
		// Setting a cap on delta
		if (delta > .15f) {
			delta = .15f;
		}

		hero.update(delta);
		scroller.update(delta);

		if (scroller.collidesWorm(hero) && hero.isAlive()) {
			if (AssetLoader.isSFXOn())
				AssetLoader.powerup.play(); // Play POWERUP if hero hits Worm
			// A worm hit saves the current speed and raises it by 32 (65 becomes 97), makes the
			// hero invincible, and has the scroller pick up the new speed.
			_previousScrollSpeed = _scrollSpeed;
			_scrollSpeed += 32;

			hero.setInvincible(true);
			scroller.updateScrollSpeed();
		}

		// While invincible, an obstacle hit only plays a sound. Otherwise the high score is
		// checked before the scroller stops and the hero dies, so the final score is the one
		// stored.
		if (scroller.collides(hero) && hero.isAlive()) {
			if (hero.isInvincible()) {
				if (AssetLoader.isSFXOn())
					AssetLoader.explosion.play(); // Play EXPLOSION if invincible
													// hero hits an obstacle

			} else {
				// Strictly greater, so equalling the high score does not set the flag.
				if (_points > AssetLoader.getHighScore()) {
					isHighScore = true;
					AssetLoader.setHighScore(_points);
					if (AssetLoader.isSFXOn())
						AssetLoader.highScore.play(); // Play HIGHSCORE if hero
														// sets new highscore
				}
				scroller.stop();
				hero.die();

				if (AssetLoader.isSFXOn())
					AssetLoader.hit.play(); // Play HIT if hero hits rock
			}
		}

		// If the hero hits the side, he stops and is pushed back inside
		if (Intersector.overlaps(hero.getBoundingCircle(), groundLeft) || Intersector.overlaps(hero.getBoundingCircle(), groundRight)) {
			hero.stop();

			if (AssetLoader.isSFXOn())
				AssetLoader.jump.play();

			if (Intersector.overlaps(hero.getBoundingCircle(), groundLeft)) {
				hero.setX(groundLeft.getX() + groundLeft.getWidth());
			}

			if (Intersector.overlaps(hero.getBoundingCircle(), groundRight)) {
				hero.setX(groundRight.getX() - hero.getWidth());
			}
		}

		// Scoring depends on update calls, not elapsed time: ten running frames give one point.
		if (hero.isAlive()) {
			_pointIncrement++;
			if (_pointIncrement == 10) {
				_points++;
				_pointIncrement = 0;
			}
			// The check comes before the increment, so the dig sound plays once every ten frames
			// after the first ten.
			if (_diggingIncrement == 10) {
				if (AssetLoader.isSFXOn())
					AssetLoader.dig.play();
				_diggingIncrement = 0;
			}
			_diggingIncrement++;
		}
	}

	public Hero getHero() {
		return hero;
	}

	public int getMidPointX() {
		return midPointX;
	}

	public float getGameHeight() {
		return gHeight;
	}

	public float getScrollSpeed() {
		return _scrollSpeed;
	}

	public void setScrollSpeed(float speed) {
		_scrollSpeed = speed;
		if (scroller != null) {
			scroller.updateScrollSpeed();
		}
	}

	public float getPreviousScrollSpeed() {
		return _previousScrollSpeed;
	}

	public ScrollHandler getScroller() {
		return scroller;
	}

	public int getScore() {
		return _points;
	}

	/**
	 * The combo rises before it is added. With score 5 and an invincible hero, the first call adds
	 * 15 and the second adds 25. The amount added is returned.
	 */
	public int addLargeScore(int score) {
		if (AssetLoader.isSFXOn())
			AssetLoader.point.play();
		_pointIncrement = 0;
		if (hero.isInvincible()) {
			_pointCombo += 10;
		}
		int scoreToAdd = (score + _pointCombo);
		_points += scoreToAdd;
		return scoreToAdd;
	}

	public void resetPointCombo() {
		_pointCombo = 0;
	}

	/**
	 * Sets GAMEOVER on every call, but the counter, the interstitial check and hiding the ads run
	 * once per run.
	 */
	public void heroDied() {
		currentState = GameState.GAMEOVER;
		if (!incrementedNumGameOvers) {
			incrementedNumGameOvers = true;

			numGameOvers++;
			System.out.println("Game over: " + numGameOvers);

			if (numGameOvers == NUM_GAMEOVERS_UNTIL_INTERSTITIAL) {
				DMOGame.getPlatformResolver().displayInterstitialAd();
			}

			DMOGame.getPlatformResolver().toggleAds(false);
		}
	}

	/**
	 * Resets the score, high-score flag, speed and objects, then start() sets RUNNING. The flag is
	 * cleared last, so the next death counts again.
	 */
	public void restart() {
		_points = 0;
		isHighScore = false;
		_scrollSpeed = ORIGINAL_SCROLL_SPEED;
		hero.onRestart(STARTX, gHeight - STARTY);
		scroller.onRestart();
		renderer.onRestart();
		start();
		incrementedNumGameOvers = false;
	}

	/**
	 * Replaces the intro music with bg2 and shows the ads and login button.
	 */
	public void start() {
		if (AssetLoader.intro.isPlaying())
			AssetLoader.intro.stop();

		AssetLoader.bg2.play(); // PLAY THE BACKGROUND MUSIC
		AssetLoader.bg2.setLooping(true);

		setLoading(false);

		currentState = GameState.RUNNING;

		DMOGame.getPlatformResolver().toggleAds(true);
		DMOGame.getPlatformResolver().toggleFacebookLoginButton(true);
	}

	/**
	 * restart() leaves the game RUNNING with bg2 playing, so this method then stops bg2, brings
	 * back the intro music and sets MENU, overriding that result.
	 */
	public void mainMenu() {
		setLoading(false);
		restart();

		if (AssetLoader.bg2.isPlaying())
			AssetLoader.bg2.stop();

		AssetLoader.intro.play(); // PLAY THE BACKGROUND MUSIC
		AssetLoader.intro.setLooping(true);

		currentState = GameState.MENU;

		DMOGame.getPlatformResolver().toggleAds(false);
		DMOGame.getPlatformResolver().toggleFacebookLoginButton(true);
	}

	public void showLeaderboard() {
		currentState = GameState.LEADERBOARD;
		DMOGame.getPlatformResolver().toggleAds(false);
		DMOGame.getPlatformResolver().setWorld(this);
		DMOGame.getPlatformResolver().toggleFacebookLoginButton(false);
	}

	/**
	 * Each user list holds the score at index 0 and two name parts at indexes 1 and 2. While the
	 * table is rebuilt, leaderboardReady stays false.
	 */
	public void displayLeaderboard(List<List<String>> users) {
		setLeaderboardReady(false);
		clearTable();

		System.out.println("World has num friends: " + users.size());

		int originalFontSize = 64;
		float densityIndependentSize = originalFontSize * Gdx.graphics.getDensity();
		int fontSize = Math.round(densityIndependentSize);
		// Scales fonts by screen density: density 2 gives 128/128 = 1.0, and density 1.5 gives
		// 96/128 = 0.75.
		float scale = (float) fontSize / 128;

		table.pad(20f * scale).defaults().expandX().space(20f * scale).top();

		for (int i = 0; i < users.size(); i++) {
			List<String> user = users.get(i);

			table.row();

			Label userLabel = new Label(user.get(1) + " " + user.get(2), uiSkin);

			userLabel.setFontScale(scale);
			Label scoreLabel = new Label(user.get(0), uiSkin);
			scoreLabel.setFontScale(scale);

			table.add(userLabel).expandX().fillX();
			table.add(scoreLabel).right();
		}

		table.setDebug(DEBUGGING);
		container.setDebug(DEBUGGING);
		// The scroll pane is added again on each call; the earlier clearTable reset keeps copies
		// from piling up.
		container.add(scroll).expandX().fillX().colspan(2);
		container.row().space(20f * scale).padBottom(0f);

		setLeaderboardReady(true);
	}

	public void clearTable() {
		table.reset();
		container.reset();
	}

	public void checkForPublishPermissionsForPost() {
		DMOGame.getPlatformResolver().setWorld(this);
		DMOGame.getPlatformResolver().checkForPublishPermissionsForPost();
	}

	public Stage getStage() {
		return stage;
	}

	public Table getTable() {
		return table;
	}

	public ScrollPaneExt getScrollPane() {
		return scroll;
	}

	public void resetScroller() {
		table.reset();
		container.reset();
	}

	public void inviteFriends() {
		DMOGame.getPlatformResolver().facebookInviteFriends();
	}

	public void logout() {
		DMOGame.getPlatformResolver().facebookLogout();
		mainMenu();
	}

	public void showHelp() {
		currentState = GameState.HELP;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAMEOVER;
	}

	public boolean newHighScore() {
		return isHighScore;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;
	}

	public boolean isRunning() {
		return currentState == GameState.RUNNING;
	}

	public boolean isLeaderboard() {
		return currentState == GameState.LEADERBOARD;
	}

	public boolean isLeaderboardReady() {
		return leaderboardReady;
	}

	public void setLeaderboardReady(boolean leaderboardReady) {
		this.leaderboardReady = leaderboardReady;
	}

	public boolean isHelp() {
		return currentState == GameState.HELP;
	}

	public boolean isLoading() {
		return this.isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * Cycles through four settings: both on, then music only, then effects only, then both off,
	 * then back to both on.
	 */
	public void toggleSound() {
		boolean musicOn = AssetLoader.isMusicOn();
		boolean effectsOn = AssetLoader.isSFXOn();

		if (musicOn && effectsOn) {
			musicOn = true;
			effectsOn = false;
		} else if (musicOn && !effectsOn) {
			musicOn = false;
			effectsOn = true;
		} else if (!musicOn && effectsOn) {
			effectsOn = false;
		} else if (!musicOn && !effectsOn) {
			musicOn = true;
			effectsOn = true;
		}
		AssetLoader.toggleMusic(musicOn);
		AssetLoader.toggleSFX(effectsOn);

		displaySoundButtonStatus();
	}

	/**
	 * Shows ON unless prefs are set up and the setting is off. Music is muted by setting its
	 * volume to 0, not by stopping it. The cast needs the input processor to be an InputHandler.
	 */
	private void displaySoundButtonStatus() {
		String music = "ON";
		String effects = "ON";

		if (AssetLoader.prefsSetup()) {
			if (!AssetLoader.isMusicOn()) {
				music = "OFF";
			}
			if (!AssetLoader.isSFXOn()) {
				effects = "OFF";
			}
		}

		String buttonText = "MUSIC: " + music + " / EFFECTS: " + effects;

		InputHandler inputHandler = (InputHandler) Gdx.input.getInputProcessor();
		inputHandler.getSoundButton().updateText(buttonText);

		if (!AssetLoader.isMusicOn() && AssetLoader.prefsSetup()) {
			AssetLoader.intro.setVolume(0);
			AssetLoader.bg2.setVolume(0);
		} else {
			AssetLoader.intro.setVolume(1);
			AssetLoader.bg2.setVolume(1);
		}
	}

	/**
	 * Also refreshes the sound button text and music volume from the stored prefs.
	 */
	public void setRenderer(GameRenderer renderer) {
		this.renderer = renderer;
		displaySoundButtonStatus();
	}

	public void gotoFacebook() {
		DMOGame.getPlatformResolver().gotoFacebook();
	}

	/**
	 * From any screen but the menu this goes back to the main menu; from the menu it exits the
	 * app.
	 */
	public void confirmQuit() {
		if (currentState == GameState.RUNNING || currentState == GameState.GAMEOVER || currentState == GameState.LEADERBOARD || currentState == GameState.HELP) {
			if (AssetLoader.isSFXOn())
				AssetLoader.select.play();
			mainMenu();
		} else if (currentState == GameState.MENU) {
			// Exit the program
			Gdx.app.exit();
		}
	}

	/**
	 * Frees only the stage, so setupStage must have run first.
	 */
	public void dispose() {
		stage.dispose();
	}
}
