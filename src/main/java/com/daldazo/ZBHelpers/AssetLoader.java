/*
 * Loads the game's textures, animations, particle effects, sounds, music, fonts and UI skin once
 * into public static fields. It also keeps a preferences store for the high score, music and
 * effects settings. load must run before any field is read or any settings method is called,
 * because every field starts null. Settings getters read straight from the store, and setters
 * write and flush right away. dispose frees the loaded resources but leaves the fields set.
 */
package com.daldazo.ZBHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetLoader {

    public static TextureAtlas atlas, diggingAtlas, crashAtlas, breakThroughAtlas, wormAtlas;
    public static TextureRegion dugout, bg, menu;
    public static AtlasRegion groundLeft, groundRight, bushLeft, bushRight, rock, rockShadow, boulder, boulderDugOut, facebookIcon;

    public static Animation heroAnimation;
    public static Animation crashAnimation;
    public static Animation breakThroughAnimation;
    public static Animation wormAnimation;

    public static Texture bgTexture, menuTexture;

    public static ParticleEffect dirt, pPowerup, explode, crash;

    public static Sound hit;
    public static Sound jump;
    public static Sound point;
    public static Sound explosion;
    public static Sound powerup;
    public static Sound select;
    public static Sound dig;
    public static Sound highScore;

    public static Music intro;
    public static Music bg2;

    public static Skin uiSkin;

    public static BitmapFont whiteFont, yellowFont, orangeFont, greenFont;
    public static BitmapFont whiteBoldFont, yellowBoldFont, orangeBoldFont, greenBoldFont;

    private static Preferences prefs;

    /**
     * Each animation frame lasts 1/30 s (about 33 ms), so animations run at 30 frames per second.
     */
    private static float frameDuration = 1.0f / 30.0f;

    /**
     * Fills the static fields; callers that read them, such as InputHandler's fonts, must run
     * after this. Calling it again creates new objects without freeing the old ones held by the
     * fields.
     */
    public static void load() {
        atlas = new TextureAtlas(Gdx.files.internal("textures.atlas"));
        groundLeft = atlas.findRegion("groundLeft");
        groundRight = atlas.findRegion("groundRight");
        bushLeft = atlas.findRegion("bush_left");
        // A vertical flip (flip(false, true)) suits drawing with the y-axis pointing down, like
        // the negative font Y scale and the particle flipY calls below; dugout is the one atlas
        // region left unflipped.
        bushLeft.flip(false, true);
        bushRight = atlas.findRegion("bush_right");
        bushRight.flip(false, true);
        rock = atlas.findRegion("rock");
        rock.flip(false, true);
        dugout = atlas.findRegion("dugout");
        boulder = atlas.findRegion("boulder-02");
        boulder.flip(false, true);
        boulderDugOut = atlas.findRegion("boulder-01");
        // Unlike the other regions, this one is mirrored on both axes, so it also appears reversed
        // left to right.
        boulderDugOut.flip(true, true);
        rockShadow = atlas.findRegion("rock_shadow");
        rockShadow.flip(false, true);
        facebookIcon = atlas.findRegion("facebook-icon");
        facebookIcon.flip(false, true);
        
        bgTexture = new Texture(Gdx.files.internal("background.png"));
        // Linear filtering smooths the texture when it is drawn at a scale other than 1:1.
        bgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // The region covers only the 512 by 512 corner at the texture's origin.
        bg = new TextureRegion(bgTexture, 0, 0, 512, 512);

        menuTexture = new Texture(Gdx.files.internal("menu.png"));
        menuTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        menu = new TextureRegion(menuTexture, 0, 0, 1024, 1024);
        menu.flip(false, true);

        // digging animation
        diggingAtlas = new TextureAtlas(Gdx.files.internal("mole_digging.atlas"));
        // Frames come from every region of the atlas, in atlas order; with 10 regions one pass
        // would last 10 × 1/30 ≈ 0.33 s. LOOP_PINGPONG plays forward, then backward, then repeats.
        heroAnimation = new Animation(frameDuration, diggingAtlas.getRegions());
        heroAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // crash animation
        crashAtlas = new TextureAtlas(Gdx.files.internal("mole_crash.atlas"));
        crashAnimation = new Animation(frameDuration, crashAtlas.getRegions());
        crashAnimation.setPlayMode(Animation.PlayMode.NORMAL); // play once

        // break through animation
        breakThroughAtlas = new TextureAtlas(Gdx.files.internal("mole_break_through.atlas"));
        breakThroughAnimation = new Animation(frameDuration, breakThroughAtlas.getRegions());
        // LOOP jumps back to the first frame after the last one.
        breakThroughAnimation.setPlayMode(Animation.PlayMode.LOOP);

        // worm animation
        wormAtlas = new TextureAtlas(Gdx.files.internal("worm.atlas"));
        wormAnimation = new Animation(frameDuration, wormAtlas.getRegions());
        wormAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        dirt = new ParticleEffect();
        // The second argument is the folder where the effect's particle images are looked up.
        dirt.load(Gdx.files.internal("particle/dirt.p"), Gdx.files.internal("particle"));
        dirt.flipY();

        pPowerup = new ParticleEffect();
        pPowerup.load(Gdx.files.internal("particle/powerup.p"), Gdx.files.internal("particle"));
        pPowerup.flipY();

        explode = new ParticleEffect();
        explode.load(Gdx.files.internal("particle/explode.p"), Gdx.files.internal("particle"));
        explode.flipY();

        crash = new ParticleEffect();
        crash.load(Gdx.files.internal("particle/crash.p"), Gdx.files.internal("particle"));
        crash.flipY();

        // Sound objects hold short effects in memory for repeated playback, while the two Music
        // objects below stream longer tracks.
        hit = Gdx.audio.newSound(Gdx.files.internal("data/hit.mp3"));
        jump = Gdx.audio.newSound(Gdx.files.internal("data/jump.mp3"));
        point = Gdx.audio.newSound(Gdx.files.internal("data/point.mp3"));
        explosion = Gdx.audio.newSound(Gdx.files.internal("data/explosion.mp3"));
        powerup = Gdx.audio.newSound(Gdx.files.internal("data/powerup.mp3"));
        select = Gdx.audio.newSound(Gdx.files.internal("data/select.mp3"));
        dig = Gdx.audio.newSound(Gdx.files.internal("data/dig.mp3"));
        highScore = Gdx.audio.newSound(Gdx.files.internal("data/high_score.mp3"));

        intro = Gdx.audio.newMusic(Gdx.files.internal("data/intro.mp3"));
        bg2 = Gdx.audio.newMusic(Gdx.files.internal("data/bg2.mp3")); 

        whiteFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-white.fnt"));
        // A scale of 0.25 draws glyphs at a quarter size, and the negative Y scale flips them to
        // match a y-down view; every font below uses the same scale.
        whiteFont.setScale(.25f, -.25f);
 
        whiteBoldFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-white-b.fnt"));
        whiteBoldFont.setScale(.25f, -.25f);

        yellowFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-yellow.fnt"));
        yellowFont.setScale(.25f, -.25f);

        yellowBoldFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-yellow-b.fnt"));
        yellowBoldFont.setScale(.25f, -.25f);

        orangeFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-orange.fnt"));
        orangeFont.setScale(.25f, -.25f);

        orangeBoldFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-orange-b.fnt"));
        orangeBoldFont.setScale(.25f, -.25f);

        greenFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-green.fnt"));
        greenFont.setScale(.25f, -.25f);

        greenBoldFont = new BitmapFont(Gdx.files.internal("fonts/roofrunners-green-b.fnt"));
        greenBoldFont.setScale(.25f, -.25f);

        uiSkin = new Skin(Gdx.files.internal("uiskin.json"));

        // Settings persist under the store name "DiggMeOut".
        prefs = Gdx.app.getPreferences("DiggMeOut");

        // Defaults are written only for missing keys, so values saved in an earlier run are kept.
        // These puts are not flushed here; they reach storage the next time a setter below calls
        // flush.
        if (!prefs.contains("highScore")) {
            prefs.putInteger("highScore", 0);
        }

        if (!prefs.contains("music_on")) {
            prefs.putBoolean("music_on", true);
        }

        if (!prefs.contains("effects_on")) {
            prefs.putBoolean("effects_on", true);
        }
    }

    /**
     * Overwrites the stored value without comparing it to the current high score, so callers must
     * do that check themselves. Flushing saves it at once.
     */
    public static void setHighScore(int val) {
        prefs.putInteger("highScore", val);
        prefs.flush();
    }

    /**
     * load seeds this key with 0, so a fresh install reads 0.
     */
    public static int getHighScore() {
        return prefs.getInteger("highScore");
    }

    public static boolean isMusicOn() {
        return prefs.getBoolean("music_on");
    }

    /**
     * Stores the value passed in rather than inverting the current one, then flushes.
     */
    public static void toggleMusic(boolean on) {
        prefs.putBoolean("music_on", on);
        prefs.flush();
    }

    public static boolean isSFXOn() {
        return prefs.getBoolean("effects_on");
    }

    /**
     * Works like toggleMusic, but for sound effects.
     */
    public static void toggleSFX(boolean on) {
        prefs.putBoolean("effects_on", on);
        prefs.flush();
    }

    /**
     * After load this is always true, because load puts "music_on" into the in-memory store when
     * it is absent.
     */
    public static boolean prefsSetup() {
        return prefs.contains("music_on");
    }

    /**
     * Releases the textures behind the atlases, background and menu, plus the audio, fonts,
     * particle effects and skin. Regions and animations drawn from these atlases and textures
     * become unusable afterwards, and the fields are not set back to null.
     */
    public static void dispose() {
        atlas.dispose(); 
        diggingAtlas.dispose(); 
        crashAtlas.dispose();
        breakThroughAtlas.dispose();
        wormAtlas.dispose();
        
        bgTexture.dispose();
        menuTexture.dispose();

        hit.dispose();
        jump.dispose();
        point.dispose();
        explosion.dispose();
        powerup.dispose();
        select.dispose();
        dig.dispose();
        highScore.dispose();

        intro.dispose();
        bg2.dispose();

        whiteFont.dispose();
        whiteBoldFont.dispose(); 
        yellowFont.dispose();
        yellowBoldFont.dispose(); 
        orangeFont.dispose();
        orangeBoldFont.dispose();
        greenFont.dispose();
        greenBoldFont.dispose();

        dirt.dispose();
        pPowerup.dispose();
        explode.dispose();
        crash.dispose();

        uiSkin.dispose();
    }
}
