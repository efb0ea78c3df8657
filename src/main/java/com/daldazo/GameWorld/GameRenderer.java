/*
 * Draws every frame of the game with libGDX. A y-down orthographic camera 136 units wide and
 * gameHeight tall feeds one SpriteBatch and one ShapeRenderer. render picks its layers from the
 * world's state: the playfield while running or game over, then a score bar, then the menu,
 * game-over, leaderboard, help and loading overlays, stacked in that order. Object lists come from
 * the world's scroller and buttons from the active InputHandler, so the renderer only reads state
 * that other code changes. The crash and spin animations share stateTime and animateCrashing, and
 * the spin path calls back into the world to end invincibility and restore scroll speed, so
 * drawing also changes game state.
 */
package com.daldazo.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.daldazo.DiggMeOut.DMOGame;
import com.daldazo.GameObjects.DugOut;
import com.daldazo.GameObjects.Ground;
import com.daldazo.GameObjects.Hero;
import com.daldazo.GameObjects.ParticleObject;
import com.daldazo.GameObjects.Pipe;
import com.daldazo.GameObjects.Rock;
import com.daldazo.GameObjects.RockBoulder;
import com.daldazo.GameObjects.RockDropping;
import com.daldazo.GameObjects.ScoreText;
import com.daldazo.GameObjects.ScrollHandler;
import com.daldazo.GameObjects.Scrollable;
import com.daldazo.GameObjects.Worm;
import com.daldazo.ZBHelpers.AssetLoader;
import com.daldazo.ZBHelpers.InputHandler;
import com.daldazo.ui.FacebookButton;
import com.daldazo.ui.SimpleButton;

import java.util.ArrayList;
import java.util.List;

public class GameRenderer {
	
	private GameWorld myWorld;
	
	private int gameHeight;
    
    /**
     * Added to the hero's rotation origin y. With the y-down camera, rotation pivots 6 units below
     * the sprite's centre.
     */
    private int heroOriginYAdj = 6;
    
    /**
     * Set when the crash or spin animation begins, so stateTime is zeroed only on that first
     * frame. Cleared after the third spin or on restart.
     */
    private boolean animateCrashing = false;
    
    /**
     * Counts finished plays of the breakthrough animation. Invincibility ends when it reaches 3.
     */
    private int numBreakThroughSpins = 0;
    
    private List<SimpleButton> menuButtons;
	private List<SimpleButton> gameOverButtons;
	private List<SimpleButton> leaderboardButtons;
	private List<SimpleButton> helpButtons;
	private FacebookButton fbButton;
	
    // Game Objects
    private Hero hero;
    private ScrollHandler scroller;
    private Ground groundLeft, groundRight;
    private ArrayList<Scrollable> _rocks, _worms, _dugouts, _particles, _scoreTexts;
    
    // Game Assets
    private Animation heroAnimation;
    private Animation crashAnimation;
    private Animation breakThroughAnimation;
    private Animation wormAnimation;
    
    private TextureRegion bg, menu;
    private TextureRegion gLeft, gRight;
    private TextureRegion bLeft, bRight;
    private TextureRegion rockTexture, rockShadow, dugoutTexture, boulder, boulderDugOut; 
    
    // Particle Engine
    public ParticleEffect dirt, powerup, explode, crash;
    
    private BitmapFont.TextBounds bounds;
    
    // Tools for drawing
    private OrthographicCamera cam;
    private SpriteBatch batcher;
    private ShapeRenderer shapeRenderer;
    
    private float stateTime;
    
    public GameRenderer(GameWorld world, int gameHeight, int midPointY) {
    	
        myWorld = world;
        
        this.gameHeight = gameHeight;
        
        // The cast requires the current input processor to be an InputHandler when the renderer is
        // built, or it throws ClassCastException.
        menuButtons = ((InputHandler)Gdx.input.getInputProcessor()).getMenuButtons();
    	gameOverButtons = ((InputHandler)Gdx.input.getInputProcessor()).getGameOverButtons();
    	leaderboardButtons = ((InputHandler)Gdx.input.getInputProcessor()).getLeaderboardButtons();
    	helpButtons = ((InputHandler)Gdx.input.getInputProcessor()).getHelpButtons();
    	fbButton = ((InputHandler)Gdx.input.getInputProcessor()).getFacebookButton();
        
        cam = new OrthographicCamera();
        // Passing true flips y so the origin is top-left and y grows downward. Every hard-coded
        // 136 below is this viewport width.
        cam.setToOrtho(true, 136, gameHeight);

        batcher = new SpriteBatch();
        // Attach batcher to camera
        batcher.setProjectionMatrix(cam.combined);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(cam.combined);

        stateTime = 0f;
        
        // Needs the world's hero and scroller to exist already, since their getters are read
        // straight away.
        initGameObjects();
        initAssets();	
        
    }
    
    private void initGameObjects() {
        hero = myWorld.getHero();
        scroller = myWorld.getScroller();
        groundLeft = scroller.getLeftGround();
        groundRight = scroller.getRightGround();
        _rocks = scroller.getObstacles();
        _worms = scroller.getWorms();
        _dugouts = scroller.getDugouts();
        _particles = scroller.getParticles();
        _scoreTexts = scroller.getScoreTexts();
    }
 
    private void initAssets() {
    	
        bg = AssetLoader.bg;
        menu = AssetLoader.menu;
        gLeft = AssetLoader.groundLeft;
        gRight = AssetLoader.groundRight;
        
        bLeft = AssetLoader.bushLeft;
        bRight = AssetLoader.bushRight;
        
        rockTexture = AssetLoader.rock;
        dugoutTexture = AssetLoader.dugout;
        boulder = AssetLoader.boulder;
        boulderDugOut = AssetLoader.boulderDugOut;
        rockShadow = AssetLoader.rockShadow;
        
        heroAnimation = AssetLoader.heroAnimation;
    	crashAnimation = AssetLoader.crashAnimation;
    	breakThroughAnimation = AssetLoader.breakThroughAnimation;
    	wormAnimation = AssetLoader.wormAnimation;
    	
    	dirt = AssetLoader.dirt;
    	powerup = AssetLoader.pPowerup;
    	explode = AssetLoader.explode;
    	crash = AssetLoader.crash;
        
    	// The dirt effect is started once here. drawDirt only toggles whether its emitter keeps
    	// repeating.
    	dirt.start();
    }
 
    private void drawGrass() {  
        // Draw the ground 
        batcher.draw(gLeft, 0, 0, groundLeft.getWidth(), gameHeight);
        // Anchors the right ground strip to the right edge. For example, a width of 11 gives x =
        // 125.
        batcher.draw(gRight, (136 - groundRight.getWidth()), 0, groundRight.getWidth(), gameHeight);
    }

    private void drawObstacles() {

        for (Scrollable tmp : _rocks) { 	
	        // Compares exact classes, so a subclass of any of these types matches no branch and is
	        // not drawn.
	        if (tmp.getClass() == Pipe.class) {
	        	Pipe pipe = (Pipe) tmp;
	        	if (pipe.drawLeftBush) {
	        		batcher.draw(bLeft, pipe.getX(), pipe.getY(), pipe.getWidth(), pipe.getHeight());
	        	}
	        	if (pipe.drawRightBush) {
	        		// The right bush starts after the left bush and the gap. For example, x 0,
	        		// left width 50 and gap 36 give x 86.
	        		batcher.draw(bRight, pipe.getX() + pipe.getLeftBush().getWidth() + pipe.getGap(), pipe.getY(), pipe.getWidth(), pipe.getHeight());
	        	}
	        }
	        else if (tmp.getClass() == Rock.class) {
	        	Rock rock = (Rock) tmp;
	        	batcher.draw(rockTexture, rock.getX(), rock.getY(), rock.getWidth(), rock.getHeight());
	        }
	        else if (tmp.getClass() == RockBoulder.class) {
	        	RockBoulder rock = (RockBoulder) tmp;
	        	if (rock.drawBoulder) {
	        		// Drawn 3 units larger and lifted by 1.5, half the growth, so it stays
	        		// vertically centred while widening to the right.
	        		batcher.draw(boulder, rock.getX(), rock.getY() - 1.5f, rock.getWidth() + 3, rock.getHeight() + 3);
	        	}
	        }
	        else if (tmp.getClass() == RockDropping.class) {
	        	RockDropping rock = (RockDropping) tmp;
	        	// The rock is lifted by getRockYPos above its base, while its shadow in
	        	// drawDugouts stays at the base position.
	        	batcher.draw(rockTexture, rock.getX(), rock.getY() - rock.getRockYPos(), rock.getWidth(), rock.getHeight());
	        }
        }
    }
    
    private void drawWorms(float runTime) {
    	for ( Scrollable tmp : _worms) {
    		Worm worm = (Worm) tmp;
    		// Uses the stateTime field, not runTime, so worms share the hero's clock, which is
    		// reset when a crash or spin starts.
    		batcher.draw(wormAnimation.getKeyFrame(stateTime, true), worm.getX(), worm.getY(), worm.getWidth() / 2.0f,
  	    	          worm.getHeight() / 2.0f, worm.getWidth(), worm.getHeight(), 1, 1,
  	    	          0);
    	}
    }
    
    private void drawDugouts() {
    	for (Scrollable tmp : _dugouts) {
    		DugOut dugout = (DugOut) tmp;

    		float r = dugout.getRotation();

    		Vector2 pos = new Vector2(0, 0);
    		pos.rotate(r);
    		batcher.draw(dugoutTexture, dugout.getX() + pos.x, dugout.getY() + pos.y, dugout.getWidth(), dugout.getWidth());
    	}
    	
    	// These tunnels and shadows are drawn in this pass, which render calls before
    	// drawObstacles, so they sit beneath the obstacle sprites.
    	for (Scrollable tmp : _rocks) {
        	if (tmp.getClass() == RockBoulder.class) {
        		RockBoulder rock = (RockBoulder) tmp;
        		// The tunnel is nudged 2 units toward the boulder's starting side. It rotates
        		// about half the boulder's width and height from x,y, while its drawn width is
        		// getDugOutWidth.
        		if (rock.isStartingLeft()) {
        			batcher.draw(boulderDugOut, rock.getX() - 2, rock.getY(), rock.getWidth() / 2.0f,
        					rock.getHeight() / 2.0f, rock.getDugOutWidth(), rock.getHeight(), 1, 1,
        					rock.getRotation());
        		} else {
        			batcher.draw(boulderDugOut, rock.getX() + 2, rock.getY(), rock.getWidth() / 2.0f,
        					rock.getHeight() / 2.0f, rock.getDugOutWidth(), rock.getHeight(), 1, 1,
        					rock.getRotation());
        		}
        	}
        	else if (tmp.getClass() == RockDropping.class) {
        		RockDropping rock = (RockDropping) tmp;
        		// The shadow fades with the rock's alpha. The colour is reset to opaque white
        		// afterwards, or every later sprite in this batch would inherit the fade.
        		batcher.setColor(1, 1, 1, rock.getAlpha());
        		batcher.draw(rockShadow, rock.getX(), rock.getY(), rock.getWidth(), rock.getHeight());
        		batcher.setColor(1, 1, 1, 1);
        	}
    	}
    }
    
    private void drawScoreTexts() {
    	for(Scrollable tmp : _scoreTexts) {
        	ScoreText scoreText = (ScoreText) tmp;
        		// Popups under 50 points use the yellow font; 50 and above use orange.
        		if (scoreText.score < 50) {
        			AssetLoader.yellowFont.draw(batcher, scoreText.text, scoreText.getX(), scoreText.getY());
        		}
        		else {
        			AssetLoader.orangeFont.draw(batcher, scoreText.text, scoreText.getX(), scoreText.getY());
        		}
    	}
    }
    
    private void drawHero(float runTime) {
    	
    	// Advanced once per call using the frame delta. render calls this every frame while
    	// running or game over.
    	stateTime += Gdx.graphics.getDeltaTime();
    	
    	if (!hero.isAlive()) {
    		// On the first dead frame the clock is zeroed so the crash animation starts at frame
    		// 0, and the crash effect is restarted.
    		if (animateCrashing == false) {
    			stateTime = 0.0f;  // init stateTime to 0f for crash animation
            	animateCrashing = true;
            	// first time in here, reset particle and start
            	crash.reset();
    		}
    		
    		crash.setPosition(hero.getX() + hero.getWidth() / 2, hero.getY() + hero.getHeight() / 2);
            // The emitter is aimed 90 degrees from the hero's rotation, spread 8 degrees each way.
            // For example, rotation 0 gives -98 to -82.
            float angleLow = (hero.getRotation() - 90);
            ParticleEmitter emitter = crash.getEmitters().first();
            emitter.getAngle().setLow(angleLow - 8);
            emitter.getAngle().setHigh(angleLow + 8);
    		
    		// show crash animation still running
    		crash.draw(batcher, Gdx.graphics.getDeltaTime());
    		batcher.draw(crashAnimation.getKeyFrame(stateTime, false), hero.getX(), hero.getY(), hero.getWidth() / 2.0f,
    	    	          (hero.getHeight() / 2.0f) + heroOriginYAdj, hero.getWidth(), hero.getHeight(), 1, 1,
    	    	          hero.getRotation());
    		// once animation has ended, show game over screen
    		if (crashAnimation.isAnimationFinished(stateTime) == true) {
    			myWorld.heroDied();
    		}
    	} else {
    		// Invincibility shows the spin animation, with the clock zeroed on its first frame the
    		// same way as for a crash.
    		if (hero.isInvincible()) {
    			if (animateCrashing == false) {
        			stateTime = 0.0f;  // init stateTime to 0f for spin animation
                	animateCrashing = true;
        		}
    			drawHeroSpinning();
    		}
    		else {
    		// The normal looping dig animation, pivoting at the lowered origin.
    		batcher.draw(heroAnimation.getKeyFrame(stateTime, true), hero.getX(), hero.getY(), hero.getWidth() / 2.0f,
    	          (hero.getHeight() / 2.0f) + heroOriginYAdj, hero.getWidth(), hero.getHeight(), 1, 1,
    	          hero.getRotation());
    		}
    	}
    }
    
    private void drawHeroSpinning() {
    	// The animation does not loop, so finishing it is detectable and is counted below.
    	batcher.draw(breakThroughAnimation.getKeyFrame(stateTime, false), hero.getX(), hero.getY(), hero.getWidth() / 2.0f,
    	          (hero.getHeight() / 2.0f) + heroOriginYAdj, hero.getWidth(), hero.getHeight(), 1, 1,
    	          hero.getRotation());
		// once a spin has ended, count it
		if (breakThroughAnimation.isAnimationFinished(stateTime) == true) {
			heroFinishedSpinning();
		}
    }
    
    /**
     * After the third finished play this clears invincibility and the point combo and restores the
     * world's previous scroll speed. Before that, it zeroes the clock and redraws frame 0 in the
     * same frame to start the next play.
     */
    private void heroFinishedSpinning() {
    	numBreakThroughSpins++;
    	if (numBreakThroughSpins == 3) {
    		numBreakThroughSpins = 0;
    		animateCrashing = false;
    		stateTime = 0f;
    		hero.setInvincible(false);
    		myWorld.resetPointCombo();
    		
    		// reset the scroll speed back
    		myWorld.setScrollSpeed(myWorld.getPreviousScrollSpeed());
    	}
    	else {
    		stateTime = 0f;
    		drawHeroSpinning();
    	}
    }
    
    private void drawParticles(float delta) {
    	
    	// Each effect advances by the frame delta rather than the delta parameter.
    	for (int i = 0; i < _particles.size(); i++) {
    		Scrollable tmp = _particles.get(i);
    		ParticleObject po = (ParticleObject) tmp;
    		ParticleEffect pe = po.particleEffect;
    		pe.draw(batcher, Gdx.graphics.getDeltaTime());
    	}
    	
    }
    
    private void drawDirt(float delta) {
    	// The dirt comes out 4 units below the hero's centre, aimed the same way as the crash
    	// effect.
    	dirt.setPosition(hero.getX() + hero.getWidth() / 2, hero.getY() + hero.getHeight() / 2 + 4);
        float angleLow = (hero.getRotation() - 90);
        ParticleEmitter emitter = dirt.getEmitters().first();
        emitter.getAngle().setLow(angleLow - 8);
        emitter.getAngle().setHigh(angleLow + 8);
        // stop emitting when the hero is dead
        if (!hero.isAlive()) {
        	// A non-continuous emitter stops once its current duration ends instead of restarting,
        	// so dirt fades out after death.
        	emitter.setContinuous(false);
        }
        else {
        	emitter.setContinuous(true);
        }
        dirt.draw(batcher, delta);
    }
    
    private void drawMenuUI() {
    	// Opens its own batch because render has already ended the shared one by the time this
    	// runs.
    	batcher.begin();
    	// Draws a gameHeight square centred across the 136 width using integer division. For
    	// example, gameHeight 204 gives x = -34, so the image overhangs both sides equally.
    	batcher.draw(menu, ((136 - gameHeight) / 2), 0, gameHeight, gameHeight);
    	batcher.end();
    	
    	for (SimpleButton button : menuButtons) {			
    		button.draw(batcher, shapeRenderer);
    	}
    	
  	  	fbButton.draw(batcher);
    }
    
    private void drawGameOver() {
    	// Blending must be on for the 50% black rectangle to darken the playfield rather than
    	// paint over it.
    	Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.5f);
        shapeRenderer.rect(0, 0, 136, gameHeight);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    	
		  String text1 = "You got " + myWorld.getScore() + " points!";
		  String text2 = "See if your friends think";
		  String text3 = "they can beat you!";
		  
		  // Centred with x = 68 - width/2. For example, a 60-wide text starts at x 38.
		  bounds = AssetLoader.yellowFont.getBounds(text1);
		  
		  batcher.begin();
		  AssetLoader.yellowFont.draw(batcher, text1, (136 / 2) - (bounds.width / 2), 50);
		  
		  // Only show the share prompt on android
		  if (DMOGame.getPlatformResolver().getResolverType().equals("android")) {
			  bounds = AssetLoader.yellowFont.getBounds(text2);
			  AssetLoader.yellowFont.draw(batcher, text2, (136 / 2) - (bounds.width / 2), 70);
			  bounds = AssetLoader.yellowFont.getBounds(text3);
			  AssetLoader.yellowFont.draw(batcher, text3, (136 / 2) - (bounds.width / 2), 80);
		  }
		  
		  batcher.end();
		  
		  for (SimpleButton button : gameOverButtons) {			
			  button.draw(batcher, shapeRenderer);
		  }
	  
    }
    
    private void drawNewHighScore() {
    	String hScore = "New highscore!";
    	bounds = AssetLoader.orangeBoldFont.getBounds(hScore);
    	batcher.begin();
  	    AssetLoader.orangeBoldFont.draw(batcher, hScore, (136 / 2) - (bounds.width / 2), 40);
        batcher.end();
    }
    
    private void drawLeaderboard() {
    	// Draw the image background
		  batcher.begin();
		  // The full background is redrawn each frame, covering the playfield and menu layers
		  // drawn earlier.
		  batcher.draw(bg, 0, 0, 136, gameHeight);
		  batcher.end();
		  
		  // The stage is drawn only when the world reports it ready and its table has content. A
		  // NullPointerException or ArrayIndexOutOfBoundsException from act or draw is swallowed,
		  // leaving just the background and buttons for that frame.
		  if (myWorld.isLeaderboardReady()) {
			  if (myWorld.getTable().hasChildren()) {
				  try {
					  myWorld.getStage().act(Gdx.graphics.getDeltaTime());
					  myWorld.getStage().draw();
				  }  catch( NullPointerException e ) {
					  // ignored, the leaderboard is simply not drawn this frame
				  }
				  catch( ArrayIndexOutOfBoundsException e) { 
					  
				  }
				  
			  }	
		  }
		  
		  
		  // Buttons are drawn after the stage so they stay on top of the table.
		  for (SimpleButton button : leaderboardButtons) {			
			  button.draw(batcher, shapeRenderer);
		  }
    }
    
    private void drawHelp() {
    	// A 75% black layer, darker than the game-over one, over the menu that render has already
    	// drawn underneath.
    	Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.75f);
        shapeRenderer.rect(0, 0, 136, gameHeight);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
		  
		  String[] text = {
				  "- Tap on the screen to move the",
				  "mole either left or right",
				  "",
				  "- avoid digging into obstacles",
				  "",
				  "- eat worms to be able to ",
				  "destroy obstacles for 1 second",
				  "",
				  "- gain points by digging as far ",
				  "as you can, passing/destroying ",
				  "the obstacles and eating worms",
				  "",
				  "- the mole will dig faster the",
				  "further you go, so stay alert!"
		  };
		  // Lines start at y=30 and step 10 apart, so the 14th line lands at y=160.
		  int ypos = 30;
		  
		  batcher.begin();
		  for (int i=0; i < text.length; i++) {
			  bounds = AssetLoader.yellowFont.getBounds(text[i]);
			  AssetLoader.yellowFont.draw(batcher, text[i], 4, ypos);
			  ypos = ypos + 10;
		  }
		  batcher.end();
		  	   
		  for (SimpleButton button : helpButtons) {			
			  button.draw(batcher, shapeRenderer);
		  }
    	
    }
    
    private void drawScore() {
    	// Sits at (4,4), inside the 16-unit bar drawn just before it.
    	AssetLoader.yellowFont.draw(batcher, "Score: " + myWorld.getScore(), 4, 4);
    }
    
    private void drawHighScore() {
    	String scoreText = "High score: " + AssetLoader.getHighScore();
    	bounds = AssetLoader.orangeFont.getBounds(scoreText);
	    // Right-aligned: x = 136 - text width.
	    AssetLoader.orangeFont.draw(batcher, scoreText, 136 - bounds.width, 4);
    }
    
    private void drawLoading() {
    	// Called last in render, so this overlay covers every other layer. It reads the height
    	// from the world rather than the field.
    	if (myWorld.isLoading()) {
    		Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeType.Filled);
            shapeRenderer.setColor(0, 0, 0, 0.5f);
            shapeRenderer.rect(0, 0, 136, myWorld.getGameHeight());
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
    		
    		String loadingText = "Loading...";
        	bounds = AssetLoader.whiteFont.getBounds(loadingText);
        	batcher.begin();
      	    // Centred on both axes using the text bounds.
      	    AssetLoader.whiteFont.draw(batcher, loadingText, (136 / 2) - (bounds.width / 2), (myWorld.getGameHeight() / 2.0f) - (bounds.height / 2));
            batcher.end();
    	}
    }

    /**
     * The layer order here decides what covers what. A SpriteBatch and a ShapeRenderer cannot be
     * active together, so each block ends one before starting the other.
     */
    public void render(float delta, float runTime) {
    	
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    
        batcher.begin(); 
        
        // The draw order sets the layering: tunnels, worms, obstacles, dirt, particles, score
        // popups, hero, and the ground edges last on top.
        if (myWorld.isRunning() || myWorld.isGameOver()) {          
        	batcher.draw(bg, 0, 0, 136, gameHeight);

        	drawDugouts();
        	drawWorms(runTime);
        	drawObstacles();
        	
        	// Dirt, particles and score popups are drawn only while running, so they vanish on the
        	// game-over screen.
        	if (myWorld.isRunning()) {
        		drawDirt(delta);
        		drawParticles(delta);
        		drawScoreTexts();
        	}

        	drawHero(runTime);
        	drawGrass();
              
        }
        
        batcher.end();
        
        if (myWorld.isRunning() || myWorld.isGameOver()) {
        	Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeType.Filled);
            shapeRenderer.setColor(0, 0, 0, 0.5f);
            // A 16-unit translucent strip at the top that backs the score and high-score text.
            shapeRenderer.rect(0, 0, 136, 16);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        	
        	batcher.begin();
        	// Draw the score
        	drawScore();
        	
        	drawHighScore();
        	batcher.end();
        } else {
        	// The menu is also drawn under help, so the help screen overlays it.
        	if (myWorld.isMenu() || myWorld.isHelp()) {
        		drawMenuUI();
        	} 
        }
        
        if (myWorld.isGameOver()) {
        	
        	drawGameOver();
      		               	         	          	         	       
  	        // new highscore
  	         if (myWorld.newHighScore()) {      		      
  	     	       drawNewHighScore();
  	         }      		       
      		
        }
        
      if (myWorld.isLeaderboard()) {
    	  drawLeaderboard();
      } 
      
      if (myWorld.isHelp()) {
    	  drawHelp();
      }
        
      drawLoading();
      
    }
    
    /**
     * Rebuilds the camera, batch and shape renderer, then re-reads the world's objects and the
     * assets, so lists the scroller replaced are picked up and the dirt effect is started again.
     */
    public void onRestart() {
        animateCrashing = false;
        cam = new OrthographicCamera();
        cam.setToOrtho(true, 136, gameHeight);

        // The old batch and renderer are disposed before being replaced, freeing their resources.
        batcher.dispose();
        batcher = new SpriteBatch();
        // Attach batcher to camera
        batcher.setProjectionMatrix(cam.combined);

        shapeRenderer.dispose();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(cam.combined);

        stateTime = 0f;
        
        initGameObjects();
        initAssets();
        
    }

}
