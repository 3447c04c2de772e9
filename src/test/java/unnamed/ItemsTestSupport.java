/*
 * start runs before each test: it creates the HTTP server only on its first call, capturing the
 * original Gdx globals and api.host then, and on every call builds a new preferences folder, new
 * Gdx proxies, a new AppGame and empty singletons. Tests talk to the server only through the
 * shared answers and forms maps, and read asynchronous results with await. stop undoes the global
 * changes once the server exists.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.NetJavaImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * Runs the item code without a window: Gdx.net over the JDK, preferences in a temporary folder,
 * runnables run at once, and a local HTTP server (api.host) that answers each path with the JSON
 * set in answers and keeps the last form sent to it.
 */
class ItemsTestSupport {
    /**
     * Keyed by request path; a path without an answer gets {"success":false}. Concurrent maps
     * because the server thread writes forms while the test thread reads them.
     */
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    static final Map<String, String> forms = new ConcurrentHashMap<>();
    /**
     * A non-null server marks that the originals were captured, guarding both start and stop.
     */
    private static HttpServer server;

    private static String apiHost;
    private static Application app;
    private static Net net;

    static void start(int platform, PurchaseBridge shop, GameListener ads) throws Exception {
        if (server == null) {
            apiHost = System.getProperty("api.host");
            app = Gdx.app;
            net = Gdx.net;
            // Port 0 lets the system pick a free port; the actual port is read back when api.host
            // is set.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = exchange.getRequestBody().readAllBytes();
                // A POST body is kept as the form, otherwise the raw query; a request with neither
                // stores the text "null", so the path still shows as called. Only the last request
                // per path is kept.
                forms.put(path, body.length > 0 ? new String(body, StandardCharsets.UTF_8) : String.valueOf(exchange.getRequestURI().getRawQuery()));
                byte[] out = answers.getOrDefault(path, "{\"success\":false}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
        }
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // A new folder each start keeps one test's preferences from reaching the next.
        File prefsDir = Files.createTempDirectory("items-prefs").toFile();
        NetJavaImpl javaNet = new NetJavaImpl();
        // Every Net call is treated as sendHttpRequest with the request and listener as its first
        // two arguments.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class}, (p, m, a) -> {
            javaNet.sendHttpRequest((Net.HttpRequest) a[0], (Net.HttpResponseListener) a[1]);
            return null;
        });
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getPreferences": return new Lwjgl3Preferences(new FileHandle(new File(prefsDir, (String) a[0])));
                // Runnables run on the calling thread, which for HTTP callbacks is the worker
                // thread, so results reach the queues there.
                case "postRunnable": ((Runnable) a[0]).run(); return null;
                case "getType": return Application.ApplicationType.Desktop;
                default: return zero(m.getReturnType());
            }
        });
        new AppGame((GameSession) Proxy.newProxyInstance(GameSession.class.getClassLoader(), new Class[]{GameSession.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getGold": return platform;
                case "getShop": return shop != null ? shop : zero(PurchaseBridge.class);
                case "getAdsWrapper": return ads != null ? ads : zero(GameListener.class);
                default: return zero(m.getReturnType());
            }
        }));
        // Fresh singletons over the fresh preferences.
        for (Class<?> c : new Class[]{PrefsStore.class, ItemManager.class, ServerApi.class, PurchaseManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared last, after the server and globals are in place.
        answers.clear();
        forms.clear();
    }

    /** Gives the other tests back the settings found at the first start. */
    static void stop() {
        // The guard makes a second stop do nothing.
        if (server != null) {
            server.stop(0);
            server = null;
            if (apiHost == null) System.clearProperty("api.host"); else System.setProperty("api.host", apiHost);
            Gdx.app = app;
            Gdx.net = net;
        }
    }

    /**
     * Gives a default for a return type: false or zero for the listed primitives, a proxy for an
     * interface whose methods return these defaults in turn, and null otherwise.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        // services the code reaches, such as analytics, take calls and do nothing
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> zero(m.getReturnType()));
        }
        return null;
    }

    static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // Waits up to 10 s; a timeout yields null, which the assertion turns into a failure with a
        // message.
        T value = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer within 10 s", value);
        return value;
    }
}
