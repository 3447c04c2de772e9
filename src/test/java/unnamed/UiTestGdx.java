package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ObjectMap;

import org.objenesis.ObjenesisStd;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A libGDX without a GL context for the UI tests: Gdx.app with real Preferences in a temp folder,
 * a 1124x632 screen, no-op GL, and calls on Gdx.net, Gdx.input and the platform context recorded.
 * The program's singletons are reset for each test.
 */
final class UiTestGdx {
    /** Method names called on the stand-in objects, e.g. "openURI", "logEvent", "setPaused". */
    static final List<String> calls = new ArrayList<>();
    /** Runnables posted to Gdx.app, for the test to run after its frame. */
    static final List<Runnable> posted = new ArrayList<>();
    /** Answers of Gdx.input.isKeyPressed by key code. */
    static final Map<Integer, Boolean> keys = new HashMap<>();
    private static final Map<String, Preferences> prefs = new HashMap<>();
    private static File prefsDir;
    private static Object[] saved;

    private UiTestGdx() {
    }

    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            calls.add(m.getName());
            if (m.getName().equals("postRunnable")) {
                posted.add((Runnable) args[0]);
            }
            if (answers != null && answers.containsKey(m.getName())) {
                return answers.get(m.getName());
            }
            if (m.getName().equals("getPreferences")) {
                return prefs.computeIfAbsent((String) args[0], n -> new Lwjgl3Preferences(new FileHandle(new File(prefsDir, n))));
            }
            if (m.getName().equals("isKeyPressed")) {
                return keys.getOrDefault((Integer) args[0], false);
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == short.class || r == byte.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r.isInterface()) return stub(r, null);
            return null;
        });
    }

    /** Installs the fake libGDX and a platform context answering getGold() = platform. */
    static void install(int platform) throws Exception {
        GdxNativesLoader.load();
        saved = new Object[]{Gdx.app, Gdx.graphics, Gdx.gl, Gdx.gl20, Gdx.net, Gdx.input, AppGame.getContext()};
        calls.clear();
        posted.clear();
        keys.clear();
        prefs.clear();
        prefsDir = Files.createTempDirectory("uiprefs").toFile();
        Gdx.app = stub(Application.class, null);
        Map<String, Object> screen = new HashMap<>();
        screen.put("getWidth", 1124);
        screen.put("getHeight", 632);
        screen.put("getBackBufferWidth", 1124);
        screen.put("getBackBufferHeight", 632);
        Gdx.graphics = stub(Graphics.class, screen);
        Gdx.gl = Gdx.gl20 = stub(GL20.class, null);
        Gdx.net = stub(Net.class, null);
        Gdx.input = stub(Input.class, null);
        Map<String, Object> session = new HashMap<>();
        session.put("getGold", platform);
        new AppGame(stub(GameSession.class, session));
        resetSingleton(PrefsStore.class);
        resetSingleton(ResourceManager.class);
        ResourceManager.getInstance().assetManager = new AssetManager() {
            {
                addAsset("res/textures/sprites.atlas", TextureAtlas.class, new TextureAtlas());
                addAsset("res/textures/ui.atlas", TextureAtlas.class, new TextureAtlas());
            }
        };
        ObjectMap<String, SoundEffect> sounds = new ObjectMap<>();
        sounds.put("menu_click1", new SoundEffect(stub(Sound.class, null), 0.1f));
        set(ResourceManager.getInstance(), "sounds", sounds);
    }

    /** Puts back what install replaced, so other tests in this JVM see no trace. */
    static void uninstall() throws Exception {
        Gdx.app = (Application) saved[0];
        Gdx.graphics = (Graphics) saved[1];
        Gdx.gl = (GL20) saved[2];
        Gdx.gl20 = (GL20) saved[3];
        Gdx.net = (Net) saved[4];
        Gdx.input = (Input) saved[5];
        new AppGame((GameSession) saved[6]);
        resetSingleton(PrefsStore.class);
        resetSingleton(ResourceManager.class);
    }

    private static void resetSingleton(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Sets a field of the program's object, for shells made without their GL-bound constructors. */
    static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** An instance made without running its constructor. */
    static <T> T shell(Class<T> type) {
        return new ObjenesisStd().newInstance(type);
    }
}
