/*
 * Runs the scrolling playfield: it owns two ground strips plus five lists of scrollable objects
 * (obstacles, worms, dug-outs, particle effects and floating score texts), moves them each frame,
 * and refills obstacles and worms as they leave the bottom. update() advances everything and the
 * stage counter, while collides() and collidesWorm() test the hero against the lists and award
 * points. Passing an obstacle raises the shared scroll speed in the game world and pushes it to
 * obstacles and worms. stop() freezes everything, and onRestart() rebuilds the lists and particle
 * pools through initObstacles().
 */
package com.daldazo.GameObjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.daldazo.GameWorld.GameWorld;
import com.daldazo.ZBHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.Random;

public class ScrollHandler {
	
	private Ground leftGround, rightGround;
	private float groundX;
	/**
	 * All five lists are replaced in initObstacles(), so references returned by the getters go
	 * stale after onRestart().
	 */
	private ArrayList<Scrollable> _rocks, _dugouts, _worms, _particles, _scoreTexts;
	private GameWorld gameWorld;
	private Random random;
	/**
	 * Effects obtained in spawnParticleObject() are returned to the matching pool in update() once
	 * their holder scrolls off.
	 */
	public ParticleEffectPool explodePool, powerupPool;
	
	public static final int SCORE_PASS_ROCK = 10;
	public static final int SCORE_PASS_ROCKDROPPING = 20;
	public static final int SCORE_PASS_ICEBOULDER = 20;
	public static final int SCORE_WORM = 30;
	public static final int SCORE_DESTROY = 50;
	
	public static final int ROCK_HEIGHT = 26;
	public static final int ROCK_WIDTH = 26;
	public static final int FIRST_ROCK_POS = 0;
			
	public static final int PIPE_WIDTH = 133;
	public static final int PIPE_HEIGHT = 26;
	public static final int PIPE_GAP = 65;
	
	public static final int WORM_WIDTH = 20;
	public static final int WORM_HEIGHT = 20;
	public static final int FIRST_WORM_POS = 250;

	public static final float SCROLL_SPEED_INCREMENT = 2.0f;
	public static final int SPAWN_POINT = 0;
	/**
	 * Gap added before every new obstacle's position; a random 0–63 is added on top.
	 */
	private static int _minDistanceBetweenRocks = 38; 
	/**
	 * Worm spacing reuses FIRST_WORM_POS, so worms sit at least 250 units apart.
	 */
	private static float _minDistanceBetweenWorms = FIRST_WORM_POS;
	private static int _scrollSpeedLimit = 400;
	private static float _distanceUntilNextStage = 1500;
	private static int maxStages = 3;
	/**
	 * Reset to 0 each time it reaches _distanceUntilNextStage, so it measures distance within the
	 * current stage.
	 */
	private float _distanceCovered = 0;
	/**
	 * Counts update() calls, not distance; it drives when worms first appear.
	 */
	private int _totalDistance = 0;
	private int _currentStage = 0;
	private boolean _changingStage = false;
	private boolean _shouldSpawnDugouts = true;
  
	/**
	 * Both ground strips get identical arguments and the same start position; xPos is also kept as
	 * groundX and passed to pipes and worms.
	 */
	public ScrollHandler(GameWorld gameWorld, float xPos) {
		this.gameWorld = gameWorld;
		
		leftGround = new Ground(xPos, 0, 11, 143, gameWorld.getScrollSpeed(), gameWorld.getGameHeight());
		rightGround = new Ground(xPos, 0, 11, 143, gameWorld.getScrollSpeed(), gameWorld.getGameHeight());
		
		groundX = xPos;
		
		initObstacles();
	}
	
	public void update(float delta) {
		// Example: at speed 100 and delta 0.016, about 1.6 units are added, so a stage lasts
		// roughly 940 frames at that speed.
		_distanceCovered += (gameWorld.getScrollSpeed() * delta);
		_totalDistance++;		
		
		// Advance to the next stage once enough distance has been covered
		if(_distanceCovered >= _distanceUntilNextStage && !_changingStage) {
			_distanceCovered = 0;

			// Stages stop at 3, which caps how many obstacle variants spawnRock() can choose from.
			if(_currentStage < maxStages) {
				_currentStage++;
				System.out.println("Current stage: " + _currentStage);
			}
			
		}
		
        if (!_rocks.isEmpty()) {
        	
            // Removing with i-- keeps the loop on the element that shifted into slot i;
            // spawnRock() appends the replacement at the end.
            for (int i = 0; i < _rocks.size(); i++) {
                Scrollable rock = _rocks.get(i);
                rock.update(delta);
                
                // Recycle rock if it has left bottom of screen
                if (rock.isScrolledDown()) {
                    _rocks.remove(i--);
                    spawnRock();
                    
                }
                
                // Boulders start rolling when they enter the view
                if(rock.getClass() == RockBoulder.class) {
                	RockBoulder tmp = (RockBoulder)rock;
                	if(tmp.isInView() && !tmp.isRolling()) tmp.startRolling();
                }else if(rock.getClass() == RockDropping.class) {
                	RockDropping tmp = (RockDropping)rock;
                	if(tmp.isInView() && !tmp.isDropping() && !tmp.hasDropped()) tmp.startDropping();
                }
            }
        }
        
        
	      // Spawn them worms if at the right distance from start  	
	     if (_totalDistance == FIRST_WORM_POS) {
	    	// Because _totalDistance counts calls, this fires on the 250th update after start or
	    	// restart, exactly once per run.
	    	initWorms(); 	
	     }
	      
	     
	     // Update those worms..	  
	      if (!_worms.isEmpty()) {
	    	  
	          for (int i = 0; i < _worms.size(); i++) {
	              Scrollable worm = _worms.get(i);
	              worm.update(delta);
	              
	              // Recycle worm if it has left bottom of screen
	              if (worm.isScrolledDown()) {
	                  _worms.remove(i--);
	                  spawnWorm();
	              }
	          }
	      }
      

	      // Update dugouts...
	      if(!_dugouts.isEmpty()){
	    	  
	    	  for(int i=0;i<_dugouts.size();i++){
	    		  
	    		  Scrollable dugout = _dugouts.get(i);
	    		  dugout.update(delta);
	    		  
	    		  // Remove dugout if it has left the bottom of the screen
	    		  if( dugout.isScrolledDown() ) {
	    			  _dugouts.remove(i--);
	    		  }
	    	  }
	    	  
	      }
	      
	      // A new dug-out is added on every update call until stop() clears the flag; each one is
	      // dropped once it scrolls off.
	      if(_shouldSpawnDugouts) spawnDugout();
	      
	      // Update particle effects...
	      if(!_particles.isEmpty()) {
	    	  
	    	  for(int i=0;i<_particles.size();i++) {
	    		  
	    		  ParticleObject pObject = (ParticleObject)_particles.get(i);
	    		  pObject.update(delta);
	    		  
	    		  
	    		  if(pObject.isScrolledDown()) {
	    			  
	    			  // Only "explode" and "powerup" effects go back to a pool; the holder is
	    			  // removed from the list either way.
	    			  if(pObject.getParticleType().equals("explode")) {
		    			  explodePool.free((ParticleEffectPool.PooledEffect)pObject.particleEffect);
		    		  }else if(pObject.getParticleType().equals("powerup")) {
		    			  powerupPool.free((ParticleEffectPool.PooledEffect)pObject.particleEffect);
		    		  }
		    		  
		    		  _particles.remove(i--);
	    			  
	    		  }
	    	  }
	    	  
	      }
	      
	      
	      // Update score fonts...
	      if(!_scoreTexts.isEmpty()) {
	    	  
	    	  for(int i=0;i<_scoreTexts.size();i++) {
	    		  
	    		  Scrollable scoreText = _scoreTexts.get(i);
	    		  scoreText.update(delta);
	    		  
	    		  if(scoreText.isScrolledDown()) {
	    			  _scoreTexts.remove(i--);
	    		  }
	    		  
	    	  }
	    	  
	      }
	      
	}
	
	/**
	 * Clearing _shouldSpawnDugouts stops update() from adding dug-outs; onRestart() sets it again.
	 */
	public void stop(){
		
	    leftGround.stop();
	    rightGround.stop();
	    _shouldSpawnDugouts = false;
	      
	  	for (Scrollable rock : _rocks) {
	            rock.stop();
	    }
	  	
	  	for (Scrollable worm : _worms) {
	            worm.stop();
	    }
	  	
	  	for (Scrollable dugout : _dugouts) {
            dugout.stop();
	  	}
	    
	  	for (Scrollable pObject : _particles) {
	        pObject.stop();
        }
	  	
	  	for (Scrollable scoreText : _scoreTexts) {
	  		scoreText.stop();
	  	}
	  
	}
	
	
	/**
	 * Called by the constructor and onRestart(); the lists must exist before spawnRock(), which
	 * reads _rocks.
	 */
	private void initObstacles() {
		

		gameWorld.setScrollSpeed(gameWorld.getScrollSpeed());
		_rocks = new ArrayList<Scrollable>();
		_worms = new ArrayList<Scrollable>();
		_dugouts = new ArrayList<Scrollable>();
		_particles = new ArrayList<Scrollable>();
		_scoreTexts = new ArrayList<Scrollable>();
		
		// Pools start with 10 and 5 effects and keep at most 20 and 10 freed ones.
		explodePool = new ParticleEffectPool(AssetLoader.explode, 10, 20);
		powerupPool = new ParticleEffectPool(AssetLoader.pPowerup, 5, 10);
		
		// Each call chains behind the previous obstacle's tail, so six calls stack six obstacles
		// above the spawn line.
		spawnRock();
		spawnRock();
		spawnRock();
		spawnRock();
		spawnRock();
		spawnRock();
	}
	
	private void initWorms() {
		spawnWorm();
		spawnWorm();
		spawnWorm();
		spawnWorm();
	}

	/**
	 * Places the new obstacle behind the last one in the list; with an empty list the base is 0.
	 * Example: last tail at -100 and range 20 gives y = -100 - (38 + 20) = -158.
	 */
	private void spawnRock() {
		
		float previousRockPos = 0;
		
		if(!_rocks.isEmpty()) {
			Scrollable previousRock = _rocks.get(_rocks.size()-1);
			previousRockPos = previousRock.getTailY(); 
		}
		
		
	    random = new Random();
		// nextInt(64) yields 0–63 extra spacing.
		float range = random.nextInt(64);
		
		// Pick one of the different types of obstacle
		random = new Random();
		// Values 0 and 1 pick a rock variant, and 2 and 3 pick a pipe, giving each half the
		// chances.
		int randomIndex = random.nextInt(4);
		
		switch(randomIndex) {
			// Returns a rock obstacle 50% of the time
			case 0:
			case 1:
				  random = new Random();
				  // At stage 0 nextInt(1) is always 0, so only plain rocks appear; by stage 3 all
				  // four variants are possible.
				  int rockVariant = random.nextInt(_currentStage+1);

				  switch(rockVariant) {
				  	case 1: // Returns an ice boulder
				  		_rocks.add(new RockBoulder(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
						ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight()));
				  		break;
				  	
				  	case 2: // Returns a dropping ice block
				  		_rocks.add(new RockDropping(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
				  			ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight()));
				  		break;
				  	// Both parts share one y, and the second becomes the list tail that the next
				  	// spawn measures from.
				  	case 3: // Returns an ice boulder and a dropping ice block combo
				  		_rocks.add(new RockBoulder(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
						ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight()));
				  		
				  		_rocks.add(new RockDropping(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
							  	ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight()));
				  		break;

				  	default: // Returns a normal ice block      		
				  		_rocks.add(new Rock(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
				  			ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight()));
				 		break;
				  }

				  break;
			// Returns the pipe obstacle 50% of the time
			default:

				// Pipes are also given groundX.
				_rocks.add(new Pipe(SPAWN_POINT, previousRockPos - (_minDistanceBetweenRocks + range), 
						PIPE_WIDTH, PIPE_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight(), groundX));
				break;
		}
	    
		
	}
	
	/**
	 * Chains the worm behind the last worm's tail. Example: tail at -300 and range 50 gives y =
	 * -300 - (250 + 50) = -600.
	 */
	private void spawnWorm() {
		
		float previousWormPos = 0;
		if(!_worms.isEmpty()) {
			Scrollable previousWorm = _worms.get(_worms.size()-1);
			previousWormPos = previousWorm.getTailY(); 
		}
		
		random = new Random();
		float range = random.nextInt(200);
		
		Worm worm = new Worm(SPAWN_POINT, previousWormPos - (_minDistanceBetweenWorms + range), 
				WORM_WIDTH, WORM_HEIGHT, gameWorld.getScrollSpeed(), 
				gameWorld.getGameHeight(), groundX);
		_worms.add(worm);
	}
	
	
    /**
     * Sizes the dug-out to 80% of the hero and centres it on the hero. Example: hero width 30
     * gives dWidth 24 and shifts x by (30 - 24) / 2 = 3.
     */
    private void spawnDugout() {
		  
		  float x = gameWorld.getHero().getX();
		  float y = gameWorld.getHero().getY();
		  int dWidth = (int)(0.8 * gameWorld.getHero().getWidth());
		  int dHeight = (int)(0.8 * gameWorld.getHero().getHeight());
		  
		  x += (gameWorld.getHero().getWidth()-dWidth)/2.0f;
		  y += (gameWorld.getHero().getHeight()-dHeight)/2.0f;
		  // Shifts the dug-out a further 10 units in the +y direction after centring.
		  y += 10;

		  
		  DugOut dugout = new DugOut(x, y, dWidth, dHeight, gameWorld.getScrollSpeed(), gameWorld.getGameHeight(), gameWorld.getHero().getRotation());
		  _dugouts.add(dugout);
		  
	 }
    
    private void spawnScoreText(int score) {
    	
	 ScoreText scoreText = new ScoreText(gameWorld.getHero().getX(), gameWorld.getHero().getY() + gameWorld.getHero().getHeight()/2.0f,
				 ROCK_WIDTH, ROCK_HEIGHT, gameWorld.getScrollSpeed(), gameWorld.getGameHeight(), score);
	 _scoreTexts.add(scoreText);	 
	 	 
    }
    
    /**
     * Only "powerup" and "explode" are handled; any other type leaves effect null, and setPosition
     * then throws.
     */
    private void spawnParticleObject(String particleType) {
    	
		  float x = gameWorld.getHero().getX() + gameWorld.getHero().getWidth()/2.0f;
		  float y = gameWorld.getHero().getY() + gameWorld.getHero().getHeight()/2.0f;
		  
		  ParticleEffect effect = null;
		  
		  if(particleType.equals("powerup")) {
			  effect = powerupPool.obtain();
		  }else if(particleType.equals("explode")){
			  effect = explodePool.obtain();
		  }
		  
		  effect.setPosition(x, y);
		  
		  ParticleObject pObject = new ParticleObject(x, y, (int)gameWorld.getHero().getWidth(), 
				  (int)gameWorld.getHero().getHeight(), gameWorld.getScrollSpeed(), gameWorld.getGameHeight(), particleType, effect);
		  
		  _particles.add(pObject);
	 }
    
	/**
	 * Checks every obstacle and returns true if any touches the hero; obstacles the hero has
	 * passed score once, as flagged by setScored.
	 */
	public boolean collides(Hero hero) {
		
		
		boolean collided = false;
		
		
		for(int i=0;i<_rocks.size();i++){
			Scrollable tmp = _rocks.get(i);
			
			// Exact class matching, so each obstacle is handled only by the branch for its own
			// class.
			if(tmp.getClass() == Pipe.class) {
				
				Pipe pipe = (Pipe)tmp;
				
				// Collision with pipe detected
				if(pipe.collides(hero)) {
					
					collided = true;

					if(hero.isInvincible()){
						// Destroy points go straight to the game world, so unlike passing an
						// obstacle they do not raise the scroll speed.
						int scoreToAdd = gameWorld.addLargeScore(SCORE_DESTROY);
						spawnScoreText(scoreToAdd);
						spawnParticleObject("explode");
						// The pipe stays in the list while an extra obstacle is still appended.
						spawnRock();
					}
				}
				else if(!pipe.isScored() && pipe.getY() + (pipe.getHeight()/2) > hero.getY() + hero.getHeight()) {
					addLargeScore(SCORE_PASS_ROCK);
					pipe.setScored(true);
				}
				
			}else if(tmp.getClass() == Rock.class) {
				
				Rock rock = (Rock)tmp;
					
					// Collision with ice block detected
					if(rock.collides(hero)) {
					
						collided = true;
						
						if(hero.isInvincible()){
							// Plain rocks and dropping rocks are taken out of the list on an
							// invincible hit; pipes and boulders are not.
							_rocks.remove(i);
							int scoreToAdd = gameWorld.addLargeScore(SCORE_DESTROY);
							spawnScoreText(scoreToAdd);
							spawnParticleObject("explode");
							spawnRock();
						}
						
					}
					else if(!rock.isScored() && rock.getY() + (rock.getHeight()/2) > hero.getY() + hero.getHeight()) {
						addLargeScore(SCORE_PASS_ROCK);
						rock.setScored(true);
					}
			}else if(tmp.getClass() == RockBoulder.class) {
				RockBoulder rock = (RockBoulder)tmp;
					
					// Collision with ice boulder detected
					if(rock.collides(hero)) {
						collided = true;
						
						if(hero.isInvincible()){
							int scoreToAdd = gameWorld.addLargeScore(SCORE_DESTROY);
							spawnScoreText(scoreToAdd);
							spawnParticleObject("explode");
							spawnRock();
						}						
					}
					else if(!rock.isScored() && rock.getY() + (rock.getHeight()/2) > hero.getY() + hero.getHeight()) {
						addLargeScore(SCORE_PASS_ICEBOULDER);
						rock.setScored(true);
					}
			}else if(tmp.getClass() == RockDropping.class) {
				RockDropping rock = (RockDropping)tmp;
					
					// Collision with ice block detected
					if(rock.collides(hero)) {
						collided = true;
						
						if(hero.isInvincible()){
							_rocks.remove(i);
							int scoreToAdd = gameWorld.addLargeScore(SCORE_DESTROY);
							spawnScoreText(scoreToAdd);
							spawnParticleObject("explode");
							spawnRock();
						}						
					}
					else if(!rock.isScored() && rock.getY() + (rock.getHeight()/2) > hero.getY() + hero.getHeight()) {
						addLargeScore(SCORE_PASS_ROCKDROPPING);
						rock.setScored(true);
					}
			}
				
		}
		
		return collided;
	}
	
	/**
	 * Handles at most one worm per call: the first overlapping worm is removed and replaced, and
	 * the hero earns points and a power-up effect.
	 */
	public boolean collidesWorm(Hero hero) {
		
		boolean collided = false;
		
		
		for(int i=0;i<_worms.size();i++){

			Worm worm = (Worm)_worms.get(i);
			
			if(worm.collides(hero)) {
				_worms.remove(i);
				collided = true;
				
				int scoreToAdd = gameWorld.addLargeScore(SCORE_WORM);
				spawnScoreText(scoreToAdd);
				spawnParticleObject("powerup");
				spawnWorm();
	
				
				// Stopping here means removing at i never skips a worm later in this loop.
				break;
			}
				
		}

		
		return collided;
		
	}
	
	/**
	 * The value returned by the game world, not the raw increment, is what the floating text
	 * shows.
	 */
	private void addLargeScore(int increment) {
		
		int scoreToAdd = gameWorld.addLargeScore(increment);
		spawnScoreText(scoreToAdd);
		
		// Increase scroll speed to make the game more challenging.
		// Once the difficulty reaches a certain point, keep the scroll 
		// speed the same
		if(gameWorld.getScrollSpeed() < _scrollSpeedLimit) {
			gameWorld.setScrollSpeed(gameWorld.getScrollSpeed()  + SCROLL_SPEED_INCREMENT);
	        
	        for (Scrollable tmp : _rocks) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }
	        
	        for (Scrollable tmp : _worms) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }			
		}	
	}


	/**
	 * Copies the game world's current speed to obstacles, worms, dug-outs and score texts, but not
	 * particles; the null checks let it run on lists that do not exist.
	 */
	public void updateScrollSpeed() {
        
		// Update obstacle velocity
		if(_rocks != null && !_rocks.isEmpty()) {
	        for (Scrollable tmp : _rocks) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }
		}

		if(_worms != null && !_worms.isEmpty()) {
	        for (Scrollable tmp : _worms) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }
		}
		
		if(_dugouts != null && !_dugouts.isEmpty()) {
			for (Scrollable tmp : _dugouts) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }			
		}
		
		if(_scoreTexts != null && !_scoreTexts.isEmpty()) {
			for (Scrollable tmp : _scoreTexts) {
	            tmp.setVelocity(gameWorld.getScrollSpeed());
	        }			
		}
		
		
	}


	/* Accessor methods */
	public Ground getLeftGround() {
		return leftGround;
	}

	public Ground getRightGround() {
		return rightGround;
	}
	
	public ArrayList<Scrollable> getObstacles() {
		return _rocks;
	}
	
	public ArrayList<Scrollable> getWorms() {
		return _worms;
	}
	
	public ArrayList<Scrollable> getDugouts() {
		return _dugouts;
	}
	
	public ArrayList<Scrollable> getParticles() {
		return _particles;
	}
	
	public ArrayList<Scrollable> getScoreTexts() {
		return _scoreTexts;
	}
	
	/**
	 * Ground strips are kept; the lists and both particle pools are recreated, and worms reappear
	 * after another 250 updates.
	 */
	public void onRestart() {
		_distanceCovered = 0;
		_totalDistance = 0;
		_currentStage = 0;
		_shouldSpawnDugouts = true;
		_rocks = null;
		_worms = null;
		_dugouts = null;
		_particles = null;
		_scoreTexts = null;
		initObstacles();
	}
}
