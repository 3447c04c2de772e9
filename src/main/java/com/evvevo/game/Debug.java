/*
 * Static debugging helpers for timestamped console logging, per-method timing and an on-screen
 * overlay. beginProfilingThisMethod and endProfilingThisMethod identify the calling method from
 * the stack and record the elapsed milliseconds into a ProfilingData series. draw renders those
 * series as line graphs, together with frame, ping and GL statistics and the map's bot waypoint
 * graph. draw creates the font, shape renderer and overlay camera on first use, and
 * disposeIfNeeded releases the font and the renderer. endProfilingThisMethod and addProfilingData
 * expect beginProfilingThisMethod to have created the profiling list first.
 */
package com.evvevo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.actors.Player;
import com.evvevo.game.bots.GameMapBotData;
import com.evvevo.game.bots.Waypoint;
import com.evvevo.game.bots.WaypointLink;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Debug {

    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Date date = new Date();

	/**
	 * Re-stamps one shared Date instead of allocating a new one. It prints the time as
	 * year-month-day hours:minutes:seconds, then the prefix, a colon and the content.
	 */
	public static void log(String prefix, String content) {
        date.setTime(System.currentTimeMillis());
        System.out.print(dateFormat.format(date) + " " + prefix + ": " + content + "\n");
	}

	public static void log(String content) {
		log("", content);
	}

	/**
	 * Hard-wired to false, so logv prints nothing.
	 */
	public static boolean isDebugModeOn() {
        return false;
	}

    public static void setPing(int p) {
        ping = p;
    }

	private static int ping;
	private static BitmapFont font;
	private static ShapeRenderer shapeRenderer;
	private static OrthographicCamera graphProfilerCam;

	/**
	 * One named series of sample values, plus the start time of the timing currently open under
	 * that name.
	 */
	private static class ProfilingData {
		public ProfilingData(String name) {
			this.name = name;
			Color colors[] = {Color.BLACK, Color.WHITE, Color.LIGHT_GRAY, Color.GRAY, Color.DARK_GRAY, 
				Color.BLUE, Color.NAVY, Color.ROYAL, Color.SLATE, Color.SKY, Color.CYAN, Color.TEAL, Color.GREEN, 
				Color.CHARTREUSE, Color.LIME, Color.FOREST, Color.OLIVE, Color.YELLOW, Color.GOLD, Color.GOLDENROD, 
				Color.ORANGE, Color.BROWN, Color.TAN, Color.FIREBRICK, Color.RED, Color.CORAL, Color.SALMON, 
				Color.PINK, Color.MAGENTA, Color.PURPLE, Color.VIOLET, Color.MAROON};
			// Picks one of the 32 palette entries at random, so two series can get the same
			// colour.
			color = colors[MathUtils.random(0, colors.length - 1)];
		}
		public Array<Long> values = new Array<Long>();
		public String name;
		public Color color;
		/**
		 * Set by beginProfilingThisMethod and read by endProfilingThisMethod; a second begin
		 * before the end overwrites it.
		 */
		public long currentProfilingBeginTime;
	}

	private static Array<ProfilingData> profilingDatas;

    public static void logd(String tag, String content) {
        log(tag, content);
    }

    // log verbose
    public static void logv(String tag, String content) {
        if (isDebugModeOn()) {
            log(tag, content);
        }
    }

    // dispose if needed
    public static void disposeIfNeeded() {
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
        }
        if (font != null) {
            font.dispose();
        }
    }

    // log the current stack trace, one element per line
    public static void printStackTrace() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement ste : elements) {
            log(ste.toString());
        }
    }

    // PROFILING

        private static ObjectMap<Integer, Vector2> waypointmap;

    // to begin profiling use this method
    public static void beginProfilingThisMethod() {
        if (profilingDatas == null) {
            profilingDatas = new Array<ProfilingData>();
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the caller. The key
        // is the caller's simple class name plus its method, e.g.
        // com.evvevo.game.GameCamera.update becomes GameCamera.update.
        String name = stackTrace[2].getClassName().substring(stackTrace[2].getClassName().lastIndexOf('.') + 1) + "." + stackTrace[2].getMethodName();
        ProfilingData data = null;
        for (ProfilingData item : profilingDatas) {
            if (item.name.equals(name)) {
                data = item;
                break;
            }
        }
        if (data == null) {
            data = new ProfilingData(name);
            profilingDatas.add(data);
        }
        // Restarting the clock on an existing entry keeps its earlier samples.
        data.currentProfilingBeginTime = System.currentTimeMillis();

    }

    public static void endProfilingThisMethod() {
        long endTime = System.currentTimeMillis();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Must produce the same key as the matching begin call, so both calls have to sit directly
        // in the same method.
        String name = stackTrace[2].getClassName().substring(stackTrace[2].getClassName().lastIndexOf('.') + 1) + "." + stackTrace[2].getMethodName();
        ProfilingData data = null;
        for (ProfilingData item : profilingDatas) {
            if (item.name.equals(name)) {
                data = item;
            }
        }

        if (data != null) {
            // Elapsed wall-clock milliseconds; if no begin ever created an entry for this name,
            // nothing is recorded.
            long time = endTime - data.currentProfilingBeginTime;
            data.values.add(time);
        }
    }

    /**
     * Appends a raw sample under a given name and creates the series on first use; draw uses it to
     * feed the fps series.
     */
    public static void addProfilingData(String name, long value) {
        ProfilingData data = null;
        for (ProfilingData item : profilingDatas) {
            if (item.name.equals(name)) {
                data = item;
                break;
            }
        }
        if (data == null) {
            data = new ProfilingData(name);
            profilingDatas.add(data);
        }
        data.values.add(value);
    }

    public static void draw(GameWorld gameWorld) {

        // The stats text and the waypoint labels both go through the world's underlying
        // SpriteBatch, which is switched between the screen projection and the world projection.
        SpriteBatch batch = gameWorld.getBatch().getSpriteBatch();

        if (font == null)
            font = new BitmapFont();

		if (shapeRenderer == null) {
			shapeRenderer = new ShapeRenderer();
		}

        if (graphProfilerCam == null) {
            graphProfilerCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The camera is screen-sized and centred on half the screen, so one unit is one pixel
            // and the origin is at the bottom-left.
            graphProfilerCam.position.set(graphProfilerCam.viewportWidth / 2, graphProfilerCam.viewportHeight / 2, 0);
            graphProfilerCam.update();
        }

        batch.setProjectionMatrix(graphProfilerCam.combined);


        int specPlayers = 0;
        int redPlayers = 0;
        int bluPlayers = 0;
        for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
            Player player = gameWorld.getPlayers().get(i);
            // Team 2 counts as red and team 1 as blue.
            if (player.getTeam() == 0) specPlayers++;
            if (player.getTeam() == 2) redPlayers++;
            else if (player.getTeam() == 1) bluPlayers++;
        }
        String statsText = "FPS " + Gdx.graphics.getFramesPerSecond() + "\n" + "PING " + ping + "\n" +
              "RED " + redPlayers + " " +
                "BLU " + bluPlayers + "\n";

        // The GL counters are read before the GLProfiler.reset below, so they show what has
        // accumulated since the previous reset.
        statsText += "calls " + GLProfiler.calls + " ";
        statsText += "drawcalls " + GLProfiler.drawCalls + " ";
        statsText += "shader switches " + GLProfiler.shaderSwitches + "\n";
        statsText += "tex bindings " + GLProfiler.textureBindings + " ";
        statsText += "vertex count " + GLProfiler.vertexCount.latest + " ";

        batch.begin();

        GLProfiler.reset();

        font.draw(batch, statsText, 0, Gdx.graphics.getHeight() - 100);

        batch.end();

        if (gameWorld.getMap().getBotData() != null) {
            if (waypointmap == null) {
                waypointmap = new ObjectMap<Integer, Vector2>();
            }

            waypointmap.clear();

            // Waypoints are drawn in world units with the game camera, unlike the screen-space
            // text above.
            shapeRenderer.setProjectionMatrix(gameWorld.getCamera().combinedMatrix());
            GameMapBotData botData = gameWorld.getMap().getBotData();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            shapeRenderer.setColor(Color.DARK_GRAY);
            for (Waypoint waypoint : botData.getWaypoints().values()) {
                shapeRenderer.circle(waypoint.position.x, waypoint.position.y, 0.1f, 10);
                // The first pass draws every waypoint as a small circle and records its position
                // by id, so the next pass can look up link endpoints.
                waypointmap.put(waypoint.id, new Vector2(waypoint.position));
            }

            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            for (Waypoint waypoint : botData.getWaypoints().values()) {
                // Links are drawn only from waypoints inside the view, tested as a 0.5 by 0.5 box.
                if (gameWorld.getCamera().canSee(waypoint.position.x, waypoint.position.y, 0.5f, 0.5f)) {
                    for (WaypointLink link : waypoint.links) {
                        shapeRenderer.setColor(Color.GREEN);
                        shapeRenderer.line(waypoint.position.x, waypoint.position.y, waypointmap.get(link.toWaypointId).x, waypointmap.get(link.toWaypointId).y);
                    }
                }
            }
            shapeRenderer.end();

            SpriteBatch worldBatch = gameWorld.getBatch().getSpriteBatch();

            worldBatch.setProjectionMatrix(gameWorld.getCamera().combinedMatrix());
            worldBatch.begin();
            // draw waypoint ids
            for (Waypoint waypoint : botData.getWaypoints().values()) {
                if (gameWorld.getCamera().canSee(waypoint.position.x, waypoint.position.y, 0.5f, 0.5f)) {
                    String text = waypoint.id + "";
                    float nextx = 0;
                    for (int i = 0; i < text.length(); i++) {
                        // Scales glyphs from font pixels down to world units. A glyph 10 pixels
                        // wide becomes 0.5 units, and the next one starts 0.55 units further
                        // right, which includes the 0.05 gap.
                        float usernameFontScale = 0.05f;
                        BitmapFont.Glyph glyph = font.getData().getGlyph(text.charAt(i));
                        // Each digit is cut out of its font page texture as its own region and
                        // drawn with its origin at the glyph centre and no rotation.
                        worldBatch.draw(new TextureRegion(font.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height),
                                waypoint.position.x + nextx,
                                waypoint.position.y + glyph.yoffset * usernameFontScale,

                                glyph.width * usernameFontScale / 2.0f,
                                glyph.height * usernameFontScale / 2.0f,

                                glyph.width * usernameFontScale,
                                glyph.height * usernameFontScale,

                                1.0f,
                                1.0f, 0);
                        nextx += glyph.width * usernameFontScale + 0.05f;
                    }
                }
            }
            worldBatch.end();
        }




        // draw graphs if there is profiling data
        if (profilingDatas != null && profilingDatas.size > 0) {
            // The fps sample is added only when some series already exists, because the list is
            // checked first.
            addProfilingData("fps", Gdx.graphics.getFramesPerSecond());

            graphProfilerCam.position.x = graphProfilerCam.viewportWidth / 2;
            graphProfilerCam.position.y = graphProfilerCam.viewportHeight / 2;
            graphProfilerCam.update();
            shapeRenderer.setProjectionMatrix(graphProfilerCam.combined);
            float graphWidth = 200f;
            int graphHeight = 200;
            // 150 samples spread over 200 pixels put successive points about 1.33 pixels apart.
            float maxItems = 150;

            // A sample of 16 reaches the full 200-pixel height. The arithmetic is integer, so 8
            // maps to 100 and 5 maps to 62.
            int maxValue = 16;
            for (ProfilingData data : profilingDatas) {
                // At most one oldest sample is dropped per draw, so a series that gains one sample
                // per frame settles at 150.
                if (data.values.size > maxItems) {
                    data.values.removeIndex(0);
                }

                // Every series starts from the same corner of the top-right 200 by 200 area, so
                // the graphs overlap and are told apart only by colour.
                float beginX = Gdx.graphics.getWidth() - graphWidth;
                float beginY = Gdx.graphics.getHeight() - graphHeight;
                float previousX = beginX;
                float previousY = beginY;
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(data.color);

                for (long val : data.values) {
                    float currentX = previousX + graphWidth / maxItems;
                    float currentY = beginY + graphHeight * val / maxValue;

                    shapeRenderer.line(previousX, previousY, 0, currentX, currentY, 0);

                    previousX = currentX;
                    previousY = currentY;
                }

                shapeRenderer.end();
            }
        }

    }

    public static void loge(String s) {
        log(s);
    }

    public static String getCallerClassName() {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        String callerClassName = null;
        for (int i=1; i<stElements.length; i++) {
            StackTraceElement ste = stElements[i];
            // Frames from Debug itself and from java.lang.Thread are ignored.
            if (!ste.getClassName().equals(Debug.class.getName())&& ste.getClassName().indexOf("java.lang.Thread")!=0) {
                if (callerClassName==null) {
                    // The first other class seen is the one calling Debug. The method returns the
                    // simple name of the next different class, i.e. that caller's caller.
                    callerClassName = ste.getClassName();
                } else if (!callerClassName.equals(ste.getClassName())) {
                    return ste.getClassName().substring(ste.getClassName().lastIndexOf('.') + 1);
                }
            }
        }
        // Reached when the stack holds fewer than two such distinct classes.
        return null;
    }

}
