/*
 * Holds the game's fonts, sounds, music, texture atlases and text bundle behind one lazily created
 * instance. Loading takes two calls that must run in order. loadMinimum synchronously loads the
 * base fonts, the splash sound, the splash atlas and the texts, and creates the AssetManager.
 * initResources then needs those fonts, the sound map and the AssetManager to cut glyph regions,
 * load the remaining sounds and the music, and queue the remaining atlases. The queued atlases are
 * readable only after updateLoading has returned true, and dispose3 releases everything and clears
 * the instance.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

public class ResourceManager
{

	/**
	 * Chosen in loadMinimum from the context value and reused by initResources for every sound and
	 * for the music path.
	 */
	private String soundExtension;
	private String soundDirectory;
	private static ResourceManager instance;
	/**
	 * Created in loadMinimum and set to null by dispose3.
	 */
	public AssetManager assetManager;
	/**
	 * Loaded only for Korean; otherwise null.
	 */
	private BitmapFont koreanFont;
	private Texture sniperAimMask;
	private Music music;
	/**
	 * Sound effects keyed by file base name; getSound returns null for unknown names.
	 */
	private ObjectMap<String, SoundEffect> sounds;
	private BitmapFont pixel4Font;
	private BitmapFont pixel5Font;
	private BitmapFont pixel6Font;
	/**
	 * pixel12 and pixel21 are loaded only when neither Korean nor Japanese is active.
	 */
	private BitmapFont pixel12Font;
	private BitmapFont pixel21Font;
	private I18NBundle texts;
	/**
	 * Null until initResources runs, so getGlyph2 must not be called before then.
	 */
	private ObjectMap<Character, TextureRegion> glyphRegions;
	/**
	 * Loaded only for Japanese, and only when Korean is not active.
	 */
	private BitmapFont japaneseFont;

	/**
	 * The constructor is private, so this is the only way to obtain an instance.
	 */
	public static ResourceManager getInstance()
	{
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	/**
	 * Lets callers check for an instance without creating one.
	 */
	public static boolean isInstanceCreated()
	{
		return instance != null;
	}

	/**
	 * AssetManager.get throws if the path is not loaded, so the atlases queued by initResources
	 * need updateLoading to have returned true first.
	 */
	public TextureAtlas getAtlas(String path)
	{
		return assetManager.get(path, TextureAtlas.class);
	}

	private ResourceManager()
	{
	}

	public TextureRegion getGlyph2(Character character)
	{
		// Returns null for any character outside the set built by initResources.
		return glyphRegions.get(character);
	}

	public SoundEffect getSound(String name)
	{
		SoundEffect sound = sounds.get(name);

		if (sound == null)
		{
			// The missing name is only logged; null is still returned to the caller.
			DebugOverlay.error("No such sound in sounds array: " + name);
		}

		return sound;
	}

	@SuppressWarnings("deprecation")
	public void loadMinimum()
	{
		DebugOverlay.log("ResourceManager() loadMinimum");

		// pixel4, pixel5 and pixel6 are loaded in every locale; the false argument keeps their
		// glyphs unflipped.
		pixel4Font = new BitmapFont(Gdx.files.internal("res/fonts/pixel4.fnt"), Gdx.files.internal("res/fonts/pixel4.png"), false);
		pixel5Font = new BitmapFont(Gdx.files.internal("res/fonts/pixel5.fnt"), Gdx.files.internal("res/fonts/pixel5.png"), false);
		pixel6Font = new BitmapFont(Gdx.files.internal("res/fonts/pixel6.fnt"), Gdx.files.internal("res/fonts/pixel6.png"), false);

		// Korean is checked first, so it wins if both checks are true; initResources and the
		// localized getters use the same order.
		if (AppGame.isKorean())
		{
			// Loaded from the .fnt file alone; libGDX finds its page images from the references
			// inside that file.
			koreanFont = new BitmapFont(Gdx.files.internal("res/fonts/korean.fnt"));
		}
		else if (AppGame.isJapanese())
		{
			japaneseFont = new BitmapFont(Gdx.files.internal("res/fonts/japanese.fnt"));
		}
		else
		{
			pixel12Font = new BitmapFont(Gdx.files.internal("res/fonts/pixel12.fnt"), Gdx.files.internal("res/fonts/pixel12.png"), false);
			pixel21Font = new BitmapFont(Gdx.files.internal("res/fonts/pixel21.fnt"), Gdx.files.internal("res/fonts/pixel21.png"), false);
		}

		// Context value 2 selects m4a files and any other value selects ogg. For example,
		// splash_hit resolves to res/sounds_m4a/splash_hit.m4a or res/sounds_ogg/splash_hit.ogg.
		soundExtension = AppGame.getContextValue() == 2 ? ".m4a" : ".ogg";
		soundDirectory = "res/" + (AppGame.getContextValue() == 2 ? "sounds_m4a" : "sounds_ogg") + "/";

		// The map is created here, so initResources can add to it only after this method has run.
		sounds = new ObjectMap<String, SoundEffect>();
		sounds.put("splash_hit", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "splash_hit" + soundExtension)), 1.4275963f));

		// Created here; initResources queues more assets on this same manager.
		assetManager = new AssetManager();

		assetManager.load("res/textures/splash.atlas", TextureAtlas.class);

		assetManager.load("res/texts/gangforttexts", I18NBundle.class);

		// Blocks until the splash atlas and the texts are loaded, so the texts can be read right
		// after.
		assetManager.finishLoading();

		texts = assetManager.get("res/texts/gangforttexts", I18NBundle.class);
		DebugOverlay.log("ResourceManager() loadMinimum ended");
	}

	public void initResources()
	{
		DebugOverlay.log("ResourceManager() initing");

		// Recreated on each call, replacing any earlier regions.
		glyphRegions = new ObjectMap<Character, TextureRegion>();

		// The fixed set plus every character of the localized "you" text, so that text can be
		// drawn from these regions.
		String charNumbers = "abcdefghijklmnopqrstuvwxyz 1234567890.'_#()/:" + LocalizedText.getText("you");
		for (int i = 0; i < charNumbers.length(); i++)
		{
			// pixel4 is used unless a Korean or Japanese font applies.
			BitmapFont effectiveFont = pixel4Font;

			if (AppGame.isKorean())
			{
				effectiveFont = koreanFont;
			}
			else if (AppGame.isJapanese())
			{
				effectiveFont = japaneseFont;
			}

			// Every character must exist in the chosen font; otherwise getGlyph returns null and
			// the next line throws.
			BitmapFont.Glyph topGlyph = effectiveFont.getData().getGlyph(charNumbers.charAt(i));
			// Each region is cut from the glyph's page texture at its source rectangle. A repeated
			// character simply overwrites its entry.
			glyphRegions
					.put(charNumbers.charAt(i),
							new TextureRegion(effectiveFont.getRegion(topGlyph.page).getTexture(), topGlyph.srcX, topGlyph.srcY, topGlyph.width, topGlyph.height));
		}

		sniperAimMask = new Texture(Gdx.files.internal("res/textures/sniper_aim_alpha_mask.png"));

		// Each entry is keyed by its file base name, and getSound callers must use that same name.
		sounds.put("backstab", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "backstab" + soundExtension)), 0.5964626f));
		sounds.put("cp_owner_changed",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "cp_owner_changed" + soundExtension)), 0.8402721f));
		sounds.put("death1", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "death1" + soundExtension)), 0.46004534f));
		sounds.put("explosion", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "explosion" + soundExtension)), 1.3864399f));
		sounds.put("flamethrower_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "flamethrower_shoot" + soundExtension)), 1.2130159f));
		sounds.put("game_over_lost", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "game_over_lost" + soundExtension)), 8.916394f));

		sounds.put("game_over_victory",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "game_over_victory" + soundExtension)), 6.010136f));
		sounds.put("grenade_launcher_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "grenade_launcher_shoot" + soundExtension)), 1.0202267f));

		sounds.put("health_fridge", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "health_fridge" + soundExtension)), 0.7938322f));
		sounds.put("jump", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "jump" + soundExtension)), 0.55002266f));

		sounds.put("medic_healing", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "medic_healing" + soundExtension)), 1.5119728f));
		sounds.put("medic_uber_begin", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "medic_uber_begin" + soundExtension)), 3.4833333f));
		sounds.put("medic_uber_end", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "medic_uber_end" + soundExtension)), 1.0182086f));
		sounds.put("menu_click1", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "menu_click1" + soundExtension)), 0.16253968f));

		sounds.put("killzoom", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "killzoom" + soundExtension)), 2.1250114f));
		sounds.put("minigun_shoot", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "minigun_shoot" + soundExtension)), 0.25687075f));
		sounds.put("needle_squirter_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "needle_squirter_shoot" + soundExtension)), 0.4281179f));

		sounds.put("respawn", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "respawn" + soundExtension)), 1.1505215f));
		sounds.put("revolver_shoot", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "revolver_shoot" + soundExtension)), 2.0114512f));
		sounds.put("rocket_launcher_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "rocket_launcher_shoot" + soundExtension)), 1.108322f));

		sounds.put("sentry_alerted", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "sentry_alerted" + soundExtension)), 0.7851247f));
		sounds.put("sentry_built", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "sentry_built" + soundExtension)), 2.198957f));
		sounds.put("shotgun_shoot", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "shotgun_shoot" + soundExtension)), 1.2682086f));
		sounds.put("sniper_rifle_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "sniper_rifle_shoot" + soundExtension)), 3.0114512f));

		sounds.put("spawndoors_open", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "spawndoors_open" + soundExtension)), 0.3323356f));
		sounds.put("spawndoors_close",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "spawndoors_close" + soundExtension)), 0.66902494f));
		sounds.put("cartpush", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "cartpush" + soundExtension)), 5f));
		sounds.put("cartpush_explosion",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "cartpush_explosion" + soundExtension)), 4.1739454f));
		sounds.put("item_gained", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "item_gained" + soundExtension)), 1.3958277f));
		sounds.put("uddergun_shoot", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "uddergun_shoot" + soundExtension)), 0.7648073f));
		sounds.put("applelauncher_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "applelauncher_shoot" + soundExtension)), 0.89251703f));
		sounds.put("lethalsniper_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "lethalsniper_shoot" + soundExtension)), 2.3546712f));
		sounds.put("pumpactionshotgun_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "pumpactionshotgun_shoot" + soundExtension)), 0.81995463f));
		sounds.put("paperairplanelauncher_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "paperairplanelauncher_shoot" + soundExtension)), 0.37587303f
						));
		sounds.put("colorfulflamethrower_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "colorfulflamethrower_shoot" + soundExtension)), 1.2218595f));
		sounds.put("justicerevolver_shoot",
				new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "justicerevolver_shoot" + soundExtension)), 0.9708844f));
		sounds.put("flag_secured", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "flag_secured" + soundExtension)), 0.5355102f));
		sounds.put("flag_stolen", new SoundEffect(Gdx.audio.newSound(Gdx.files.internal(soundDirectory + "flag_stolen" + soundExtension)), 0.51229024f));
		// Streamed from the same directory and with the same extension as the sounds, and set to
		// loop.
		music = Gdx.audio.newMusic(Gdx.files.internal(soundDirectory + "theme1" + soundExtension));
		music.setLooping(true);

		// These lines must run after the puts above, because get returns null for a name that has
		// not been added yet.
		sounds.get("medic_healing").setVolume(0.5f);
		sounds.get("uddergun_shoot").setVolume(0.5f);

		// These atlases are only queued here; they load step by step through updateLoading.
		assetManager.load("res/textures/sprites.atlas", TextureAtlas.class);
		assetManager.load("res/textures/explosion.atlas", TextureAtlas.class);
		assetManager.load("res/textures/ui.atlas", TextureAtlas.class);
		// Every map atlas listed in AtlasPaths is queued as well.
		for (int i = 0; i < AtlasPaths.mapAtlasPaths.length; i++)
		{
			assetManager.load(AtlasPaths.mapAtlasPaths[i], TextureAtlas.class);
		}

		// libGDX uses this manager to reload managed textures after the graphics context is lost.
		Texture.setAssetManager(assetManager);

		DebugOverlay.log("ResourceManager() finished initing");
	}

	public boolean updateLoading()
	{
		// Loads one step of the queue and returns true once everything queued is loaded. Call it
		// each frame until it returns true before reading those atlases.
		return assetManager.update();
	}

	public void dispose3()
	{
		DebugOverlay.print("ResourceManager", "dispose()");

		// Disposing the manager also releases everything it loaded, including the atlases and the
		// texts bundle.
		if (assetManager != null)
		{
			assetManager.dispose();
			assetManager = null;
		}

		// Each font has its own try, so one failing dispose does not skip the rest; failures are
		// ignored.
		try
		{
			if (pixel4Font != null)
			{
				pixel4Font.dispose();
				pixel4Font = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (pixel6Font != null)
			{
				pixel6Font.dispose();
				pixel6Font = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (pixel12Font != null)
			{
				pixel12Font.dispose();
				pixel12Font = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (pixel21Font != null)
			{
				pixel21Font.dispose();
				pixel21Font = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (pixel5Font != null)
			{
				pixel5Font.dispose();
				pixel5Font = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (koreanFont != null)
			{
				koreanFont.dispose();
				koreanFont = null;
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (japaneseFont != null)
			{
				japaneseFont.dispose();
				japaneseFont = null;
			}
		}
		catch (Exception e)
		{
		}

		if (sniperAimMask != null)
		{
			sniperAimMask.dispose();
			sniperAimMask = null;
		}

		if (music != null)
		{
			music.dispose();
		}

		if (sounds != null)
		{
			for (SoundEffect sound : sounds.values())
			{
				sound.dispose();
			}
		}

		// Cleared so that the next getInstance builds a fresh manager, which then needs
		// loadMinimum and initResources again.
		instance = null;
	}

	public TextureAtlas getSpritesAtlas()
	{
		// The sprites, explosion and UI atlases are available only after updateLoading has
		// returned true.
		return getAtlas("res/textures/sprites.atlas");
	}

	public TextureAtlas getExplosionAtlas()
	{
		return getAtlas("res/textures/explosion.atlas");
	}

	public TextureAtlas getUiAtlas()
	{
		return getAtlas("res/textures/ui.atlas");
	}

	/**
	 * Falls back to pixel4 outside Korean and Japanese; otherwise returns whichever locale font
	 * loadMinimum created.
	 */
	public BitmapFont getLocalizedPixel4Font()
	{
		return AppGame.isKorean() ? koreanFont : (AppGame.isJapanese() ? japaneseFont : getPixel4Font());
	}

	public BitmapFont getPixel4Font()
	{
		return pixel4Font;
	}

	public BitmapFont getPixel5Font()
	{
		return pixel5Font;
	}

	public BitmapFont getLocalizedPixel6Font()
	{
		return AppGame.isKorean() ? koreanFont : (AppGame.isJapanese() ? japaneseFont : getPixel6Font());
	}

	public BitmapFont getPixel6Font()
	{
		return pixel6Font;
	}

	public BitmapFont getLocalizedPixel12Font()
	{
		// pixel12 is loaded only outside Korean and Japanese, which is exactly when it is returned
		// here.
		return AppGame.isKorean() ? koreanFont : (AppGame.isJapanese() ? japaneseFont : pixel12Font);
	}

	public BitmapFont getLocalizedPixel21Font()
	{
		return AppGame.isKorean() ? koreanFont : (AppGame.isJapanese() ? japaneseFont : pixel21Font);
	}

	public Texture getSniperAimMask()
	{
		return sniperAimMask;
	}

	public Music getMusic()
	{
		return music;
	}

	public I18NBundle getTexts()
	{
		return texts;
	}

	public BitmapFont getKoreanFont()
	{
		// Null unless the Korean font was loaded.
		return koreanFont;
	}

	public BitmapFont getJapaneseFont()
	{
		return japaneseFont;
	}

}
