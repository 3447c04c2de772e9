/*
 * Draws a developer overlay and routes console logging. draw() lazily creates its font, shape
 * renderer and a screen-pixel camera. It then writes frame rate, ping, team counts and GL profiler
 * counters at the upper left. When the map rules supply a waypoint graph, it also draws the
 * graph's nodes, edges and node ids in world space through the game camera. startTimer and
 * stopTimer, called as a pair from the same method, record elapsed milliseconds into named
 * samplers in a shared list, which draw() also feeds with one fps sample per frame. Every field is
 * static, so the class acts as one global instance.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class DebugOverlay {
    /**
     * Created at the first draw only when still null, so a font assigned here beforehand is used
     * instead.
     */
    public static BitmapFont font;
    private static ShapeRenderer shapeRenderer;
    private static OrthographicCamera camera;
    /**
     * Milliseconds from setPing, shown as-is on the next draw; 0 until set.
     */
    private static int ping;
    /**
     * Null until the first startTimer; addSample and stopTimer iterate it directly, so startTimer
     * must have run once before either is called.
     */
    private static Array<TimerSampler> timers;
    /**
     * Node id to a copy of that node's position, rebuilt every draw so edges can find their
     * target's coordinates.
     */
    private static ObjectMap<Integer, Vector2> positions;
    private static GLProfiler profiler;

    /**
     * libGDX's profiler is an instance since 1.9.5; this one is shared by the game screen, which
     * enables it, and the overlay, which reads it.
     */
    public static GLProfiler getProfiler() {
        // Built on the first call; every later call returns this same instance.
        if (profiler == null)
            profiler = new GLProfiler(Gdx.graphics);
        return profiler;
    }

    public static void setPing(int ms){
           ping = ms;
    }
    /**
     * Calls begin and end on the world's batch itself, so that batch must not already be drawing
     * when this runs.
     */
    public static void draw(GameWorld world){
        SpriteBatch sb = world.getRenderContext().getBatch();
        if(font == null)
            font = new BitmapFont();
        if(shapeRenderer == null)
            shapeRenderer = new ShapeRenderer();
        if(camera == null)
        {
            // Sized in window pixels at the first draw and centred at half that size, so screen
            // point (0,0) maps to the bottom-left corner.
            camera = new OrthographicCamera((float) Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
            camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
            camera.update();
        }
        sb.setProjectionMatrix(camera.combined);


        int red = 0;
        int blue = 0;
        // Team 2 counts as red and team 1 as blue; any other team id lands in neither total.
        for (int i = 0; i < world.getPlayerCount(); i++) {
            Player u = world.getPlayers().get(i);

            if(u.getTeamId() == 0){

            }

            if(u.getTeamId() == 2)
                red++;
            else if(u.getTeamId() == 1)
                blue++;
        }
        // Build debug string
        String s = "";
        s += "FPS " + Gdx.graphics.getFramesPerSecond() + '\n';
        s += "PING " + ping + '\n';
        s += "RED " + red + " BLU " + blue + '\n';
        s += "calls " + getProfiler().getCalls() + ' ';
        s += "drawcalls " + getProfiler().getDrawCalls() + ' ';
        s += "shader switches " + getProfiler().getShaderSwitches() + '\n';
        s += "tex bindings " + getProfiler().getTextureBindings() + ' ';
        s += "vertex count " + getProfiler().getVertexCount().latest + ' ';

        sb.begin();
        // Reset comes after the counters were read into s and after begin, so the text drawn and
        // flushed below is counted in the next frame's figures.
        getProfiler().reset();
        // The text starts 100 pixels below the window's top edge, in the overlay camera's pixel
        // space.
        font.draw(sb, s, 0.0f, Gdx.graphics.getHeight() - 100);
        sb.end();

        if(world.getMapRules().getListener() != null) {
            // Created on first use and emptied each frame after that, so ids of removed nodes do
            // not linger.
            if(positions == null)
                positions = new ObjectMap();
            else
                positions.clear();
            // Draw the graph
            shapeRenderer.setProjectionMatrix(world.getCamera().getProjectionMatrix());
            WaypointGraph graph = world.getMapRules().getListener();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.DARK_GRAY);
            // This first pass walks every node, visible or not, so positions holds each edge's
            // target before any edge is drawn.
            for (PathNode node : graph.getWaypoints().values()) {
                shapeRenderer.circle(node.position.x, node.position.y, 0.1f, 10);
                positions.put(node.id, new Vector2(node.position));
            }
            shapeRenderer.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            for (PathNode node : graph.getWaypoints().values()) {
                // Culls with a 0.5 by 0.5 box centred on the node; only edges leaving a visible
                // node are drawn, though their far end may lie off screen.
                if (!world.getCamera().isInView(node.position.x, node.position.y, 0.5f, 0.5f))
                    continue;
                for (PathEdge edge : node.edges) {
                    shapeRenderer.setColor(Color.GREEN);
                    // Each edge's targetId has to be a waypoint id, since positions holds only
                    // those.
                    shapeRenderer.line(node.position.x, node.position.y, positions.get(edge.targetId).x, positions.get(edge.targetId).y);
                }
            }
            shapeRenderer.end();

            SpriteBatch batch = world.getRenderContext().getBatch();
            batch.setProjectionMatrix(world.getCamera().getProjectionMatrix());
            batch.begin();
            for (PathNode node : graph.getWaypoints().values()) {
                if (!world.getCamera().isInView(node.position.x, node.position.y, 0.5f, 0.5f))
                    continue;

                // Draw the node id glyph by glyph, scaled down to world units
                String scaled = "" + node.id;
                float offset = 0.0f;
                for (int i = 0; i < scaled.length(); i++) {
                    int id = (int)scaled.charAt(i);
                    BitmapFont.Glyph drawMe = font.getData().getGlyph((char)id);
                    // 0.05 world units per font pixel.
                    float scale = 0.05f;
                    batch.draw(new TextureRegion(font.getRegion(drawMe.page).getTexture(),
                            drawMe.srcX, drawMe.srcY, drawMe.width, drawMe.height),
                            node.position.x + offset, node.position.y + drawMe.yoffset * scale,
                            (drawMe.width * scale)/2, (drawMe.height*scale)/2,
                            drawMe.width*scale, drawMe.height*scale, 1.0f, 1.0f, 0);

                    // Advances by the glyph width plus one scaled pixel of spacing: a 9-pixel
                    // glyph moves the pen 9*0.05 + 0.05 = 0.5 world units.
                    offset += drawMe.width * scale + scale;

                }

            }

            batch.end();


        }
        // Runs only once some timer exists; from then on each draw appends the current frame rate
        // to the "fps" sampler.
        if(timers != null && timers.size > 0){
            addSample("fps", Gdx.graphics.getFramesPerSecond());

            camera.position.x = camera.viewportWidth / 2f;
            camera.position.y = camera.viewportHeight / 2f;

            camera.update();
            shapeRenderer.setProjectionMatrix(camera.combined);

            final float width = 200f;
            final float height = 200f;
            final long maxSampleY = 16; // 60 fps

            for(TimerSampler t : timers){
                // Drops the oldest sample once a sampler holds more than 150, one per draw, so a
                // sampler fed once per draw, like fps, levels off at 150.
                if(t.samples.size > 150f)
                    t.samples.removeIndex(0);
                float x = Gdx.graphics.getWidth() - width;
                float y = Gdx.graphics.getHeight() - height;

                for(long sample : t.samples){
                    float sampleY = (sample * (long) height) / maxSampleY + y;

                    x += width / 150;
                }

            }

        }
    }


    /**
     * Same line format as print with an empty tag, so the line reads "<time> : message".
     */
    public static void log(String s) {
        print("", s);
    }
    /**
     * Finds the sampler by exact name and creates it on first use, so a new name starts a fresh
     * series.
     */
    public static void addSample(String timerName, long s){
        TimerSampler timer = null;
        Iterator iterator = timers.iterator();
        while(iterator.hasNext()) {
            TimerSampler t = (TimerSampler) iterator.next();
            if(t.name.equals(timerName)) {
                timer = t;
                break;
            }
        }

        if (timer == null) {
            timer = new TimerSampler(timerName);
            timers.add(timer);
        }
        timer.samples.add(s);
    }
    public static void print(String tag, String s) {
        // One shared Date is reset to the current time instead of allocating a new one per line.
        now.setTime(System.currentTimeMillis());
        // The line is the time in the timeFormat pattern, a space, the tag, ": ", then the
        // message.
        String logLine = timeFormat.format(now) + " " + tag + ": " + s;
        System.out.print(logLine + "\n");
    }



    /**
     * Fixed at false, so debugLog prints nothing.
     */
    public static boolean isDebugEnabled() {
        return false;
    }
    public static String message = "try now :)";
    public static void dispose() {
        if (shapeRenderer != null)
        {
            shapeRenderer.dispose();
        }
        if(font != null)
            font.dispose();
    }

    public static void debug(String s) {
        verboseDebug("", s);
    }
    public static void info(String tag, String s){
        print(tag, s);
    }


    public static String formatStackTrace() {
        String log = "";
        // The array begins with the frames of getStackTrace and formatStackTrace themselves,
        // followed by the callers, one per output line.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int length = stackTrace.length;

        for(int i = 0; i < length; ++i) {
            StackTraceElement stackTraceElement = stackTrace[i];
            log = log + stackTraceElement.toString() + "\n";
        }

        return log;
    }

    public static void error(String s) {
        // Errors print through warn and share its format, with an empty tag.
        warn("", s);
    }
    public static void debugLog(String tag, String s){
        if(DebugOverlay.isDebugEnabled())
            print(tag, s);
    }
    public static void logStackTrace() {
        log(formatStackTrace());
    }

    public static void verboseDebug(String tag, String s) {
        if(DebugOverlay.isDebugEnabled())
        {

        }
    }
    /**
     * Static initializers run in textual order when the class loads, before any method runs, so
     * print can use these though they are declared below it.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Date now = new Date();
    public static void startTimer(){
        if(timers == null)
            timers = new Array();
        // Index 0 is getStackTrace and 1 is startTimer, so 2 is the caller; a call from
        // game.GameScreen.render yields the name "GameScreen.render".
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Display only classname where method was executed
        String uniqueTimerName = traceElements[2].getClassName().substring(traceElements[2].getClassName().lastIndexOf('.') + 1) + "." + traceElements[2].getMethodName();
        TimerSampler timer = null;
        Iterator iterator = timers.iterator();

        while(iterator.hasNext()) {
            TimerSampler t = (TimerSampler) iterator.next();
            if(t.name.equals(uniqueTimerName)) {
                timer = t;
                break;
            }
        }

        // One sampler per calling method: a second startTimer from the same method reuses it and
        // overwrites startTime.
        if(timer == null) {
            timer = new TimerSampler(uniqueTimerName);
            timers.add(timer);
        }
        timer.startTime = System.currentTimeMillis();
    }

    public static void warn(String tag, String s) {

        print(tag, s);
    }
    public static void stopTimer()
    {
        long end = System.currentTimeMillis();

        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Named from the caller exactly as in startTimer, so a start and a stop match only when
        // both calls sit in the same method.
        String uniqueTimerName = traceElements[2].getClassName().substring(traceElements[2].getClassName().lastIndexOf('.') + 1) + "." + traceElements[2].getMethodName();
        TimerSampler timer = null;

        // Names are unique in the list, so at most one sampler matches; with none, the measurement
        // is dropped.
        for (final TimerSampler t : timers) {
            if (t.name.equals(uniqueTimerName)) {
                timer = t;
            }
        }

        if (timer != null) {
            long millis = end - timer.startTime;
            timer.samples.add((long)millis);

        }
    }
}
