/*
 * Loads and holds the game's fonts, per-character glyph regions, a sniper mask texture, named
 * sounds, looping theme music and texture atlases, all behind a lazily created singleton. The
 * private constructor does every load synchronously: it rasterizes two FreeType fonts, picks the
 * sound folder and extension from the client platform, then queues the atlases and blocks on
 * finishLoading, so every getter works as soon as getInstance returns. dispose releases these
 * resources and clears the singleton, so the next getInstance call builds a fresh instance and
 * loads everything again.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.Application;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.models.GameSound;

public class ResourceManager {

    /**
     * Shared instance; null until the first getInstance call and again after dispose.
     */
    private static ResourceManager instance;
    /**
     * Public so other code can queue or fetch assets directly; dispose sets it to null, so an
     * instance kept from before dispose can no longer serve atlases.
     */
    public AssetManager assetManager = new AssetManager();
    private BitmapFont pixel4hBitmapFont;
    private BitmapFont pixel6hBitmapFont;
    /**
     * Keyed by character; only the characters listed in the constructor have entries.
     */
    private ObjectMap<Character, TextureRegion> pixel4hGlyphRegions;
    private Texture sniperMaskTexture;
    /**
     * Sound name to loaded GameSound; getSound looks up these keys, so a name must match one of
     * the put calls exactly.
     */
    private ObjectMap<String, GameSound> sounds;
    private Music themeMusic1;

    /**
     * Creates the instance on first use, which runs the whole blocking load in the constructor on
     * the calling thread.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Lets callers check for a live instance without triggering the load that getInstance would
     * start.
     */
    public static boolean isInstantiated() {
        return instance != null;
    }

    private ResourceManager() {
        // Each generator is disposed right after generateFont; the generated BitmapFont keeps its
        // own pages, so only the generator's native resources are freed.
        FreeTypeFontGenerator pixel4hFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("res/fonts/pixel4h.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter pixel4hParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        pixel4hParameter.size = 60;
        pixel4hBitmapFont = pixel4hFontGenerator.generateFont(pixel4hParameter);
        pixel4hFontGenerator.dispose();
        pixel4hGlyphRegions = new ObjectMap<Character, TextureRegion>();
        // Only these lowercase letters, digits, space and listed punctuation get regions;
        // uppercase and any other character has no entry, so getPixel4hGlyphTextureRegion returns
        // null for them.
        String chars = "abcdefghijklmnopqrstuvwxyz 1234567890.'_#()/:";
        for (int i =0; i< chars.length(); i++){
            BitmapFont.Glyph glyph = pixel4hBitmapFont.getData().getGlyph(chars.charAt(i));
            // Cuts each glyph's rectangle out of the texture of the font page it was rendered to,
            // so a character can be drawn as a plain region without going through BitmapFont.
            pixel4hGlyphRegions.put(chars.charAt(i), new TextureRegion(pixel4hBitmapFont.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height));
        }

        FreeTypeFontGenerator pixel6hFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("res/fonts/pixel6h.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter pixel6hParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        pixel6hParameter.size = 60;
        pixel6hBitmapFont = pixel6hFontGenerator.generateFont(pixel6hParameter);
        pixel6hFontGenerator.dispose();

        sniperMaskTexture = new Texture(Gdx.files.internal("res/textures/sniper_aim_alpha_mask.png"));

        // Client platform 2 loads m4a sounds, every other platform ogg
        String SOUNDS_FORMAT;
        if (Application.getClientPlatform() == 2) {
            SOUNDS_FORMAT = ".m4a";
        } else {
            SOUNDS_FORMAT = ".ogg";
        }
        // Same platform test as the extension, so platform 2 reads for example
        // res/sounds_m4a/jump.m4a and all others read res/sounds_ogg/jump.ogg.
        String SOUNDS_PREFIX = "res/" + (Application.getClientPlatform() == 2 ? "sounds_m4a" : "sounds_ogg") + "/";

        sounds = new ObjectMap<String, GameSound>();
        sounds.put("backstab", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "backstab" + SOUNDS_FORMAT)), 0.5964626f));
        sounds.put("cp_owner_changed", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "cp_owner_changed" + SOUNDS_FORMAT)), 0.8402721f));
        sounds.put("death1", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "death1" + SOUNDS_FORMAT)), 0.46004534f));
        sounds.put("explosion", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "explosion" + SOUNDS_FORMAT)), 1.3864399f));
        sounds.put("flamethrower_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "flamethrower_shoot" + SOUNDS_FORMAT)), 1.2130159f));
        sounds.put("game_over_lost", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "game_over_lost" + SOUNDS_FORMAT)), 8.916394f));
        sounds.put("game_over_victory", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "game_over_victory" + SOUNDS_FORMAT)), 6.010136f));
        sounds.put("grenade_launcher_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "grenade_launcher_shoot" + SOUNDS_FORMAT)), 1.0202267f));
        sounds.put("health_fridge", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "health_fridge" + SOUNDS_FORMAT)), 0.7938322f));
        sounds.put("jump", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "jump" + SOUNDS_FORMAT)), 0.55002266f));
        sounds.put("medic_healing", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "medic_healing" + SOUNDS_FORMAT)), 1.5119728f));
        sounds.put("medic_uber_begin", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "medic_uber_begin" + SOUNDS_FORMAT)), 3.4833333f));
        sounds.put("medic_uber_end", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "medic_uber_end" + SOUNDS_FORMAT)), 1.0182086f));
        sounds.put("menu_click1", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "menu_click1" + SOUNDS_FORMAT)), 0.16253968f));
        sounds.put("killzoom", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "killzoom" + SOUNDS_FORMAT)), 2.1250114f));
        sounds.put("minigun_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "minigun_shoot" + SOUNDS_FORMAT)), 0.25687075f));
        sounds.put("needle_squirter_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "needle_squirter_shoot" + SOUNDS_FORMAT)), 0.4281179f));
        sounds.put("respawn", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "respawn" + SOUNDS_FORMAT)), 1.1505215f));
        sounds.put("revolver_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "revolver_shoot" + SOUNDS_FORMAT)), 2.0114512f));
        sounds.put("rocket_launcher_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "rocket_launcher_shoot" + SOUNDS_FORMAT)), 1.108322f));
        sounds.put("sentry_alerted", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "sentry_alerted" + SOUNDS_FORMAT)), 0.7851247f));
        sounds.put("sentry_built", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "sentry_built" + SOUNDS_FORMAT)), 2.198957f));
        sounds.put("shotgun_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "shotgun_shoot" + SOUNDS_FORMAT)), 1.2682086f));
        sounds.put("sniper_rifle_shoot", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "sniper_rifle_shoot" + SOUNDS_FORMAT)), 3.0114512f));
        sounds.put("spawndoors_open", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "spawndoors_open" + SOUNDS_FORMAT)), 0.3323356f));
        sounds.put("spawndoors_close", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "spawndoors_close" + SOUNDS_FORMAT)), 0.66902494f));
        sounds.put("cartpush", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "cartpush" + SOUNDS_FORMAT)), 5.0f));
        sounds.put("cartpush_explosion", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "cartpush_explosion" + SOUNDS_FORMAT)), 3.0114512f));
        sounds.put("splash_hit", new GameSound(Gdx.audio.newSound(Gdx.files.internal(SOUNDS_PREFIX + "splash_hit" + SOUNDS_FORMAT)), 1.4275963f));

        // Theme music is streamed as Music rather than loaded as a Sound and loops until stopped.
        themeMusic1 = Gdx.audio.newMusic(Gdx.files.internal(SOUNDS_PREFIX + "theme1" + SOUNDS_FORMAT));
        themeMusic1.setLooping(true);

        // Halves this one sound's ceiling; SpatialAudioManager multiplies its computed volume by
        // this value.
        sounds.get("medic_healing").setDefaultMaxVolume(0.5f);

        assetManager.load("res/textures/sprites.atlas", TextureAtlas.class);
        assetManager.load("res/textures/explosion.atlas", TextureAtlas.class);
        assetManager.load("res/textures/splash.atlas", TextureAtlas.class);
        assetManager.load("res/textures/ui.atlas", TextureAtlas.class);

        // Also queues one atlas for each path in the map atlas list, so those paths can be fetched
        // later through getTextureAtlas.
        for(int i = 0; i < Constants.SPRITES_ATLAS_MAP_PATHS.length; i++) {
            assetManager.load(Constants.SPRITES_ATLAS_MAP_PATHS[i], TextureAtlas.class);
        }
        // Blocks until every queued atlas is loaded; without it assetManager.get would throw for
        // an atlas still loading.
        assetManager.finishLoading();

        // Registers this manager with libGDX so managed textures can be reloaded through it after
        // the graphics context is lost.
        Texture.setAssetManager(assetManager);
    }

    /**
     * Returns null for any character outside the constructor's fixed set.
     */
    public TextureRegion getPixel4hGlyphTextureRegion(Character character) {
        return pixel4hGlyphRegions.get(character);
    }

    /**
     * Disposes the asset manager, both fonts, the mask texture, the music and every sound, then
     * drops the singleton.
     */
    public void dispose() {
        Debug.log("ResourceManager", "dispose()");
        assetManager.dispose();
        assetManager = null;
        pixel4hBitmapFont.dispose();
        pixel4hBitmapFont = null;
        pixel6hBitmapFont.dispose();
        pixel6hBitmapFont = null;
        sniperMaskTexture.dispose();
        themeMusic1.dispose();
        for (GameSound gs : sounds.values()) {
            gs.dispose();
        }
        // Clearing the singleton makes isInstantiated false and makes the next getInstance reload
        // all resources.
        instance = null;
    }

    public TextureAtlas getSpriteTextureAtlas() {
        return getTextureAtlas("res/textures/sprites.atlas");
    }

    public TextureAtlas getExplosionTextureAtlas() {
        return getTextureAtlas("res/textures/explosion.atlas");
    }

    /**
     * Works only for paths queued in the constructor; AssetManager.get throws for an asset that
     * was never loaded.
     */
    public TextureAtlas getTextureAtlas(String path) {
        return assetManager.get(path, TextureAtlas.class);
    }

    public BitmapFont getPixel4hFont() {
        return pixel4hBitmapFont;
    }

    public Texture getSniperMaskTexture() {
        return sniperMaskTexture;
    }

    /**
     * Unknown names are logged and return null rather than throwing; SpatialAudioManager treats a
     * null sound as already ended.
     */
    public GameSound getSound(String string) {
        GameSound sound = sounds.get(string);
        if(sound == null){
            Debug.loge("No such sound in sounds array: " + string);
        }
        return sound;
    }

    public Music getThemeMusic() {
        return themeMusic1;
    }

    public BitmapFont getPixel6hFont() {
        return pixel6hBitmapFont;
    }
}
