/*
 * Gathers stateless helpers used by the weapons and the rendering code. They cover angle wrapping
 * and normalization, random numbers, time-based linear interpolation, HUD scale computation, atlas
 * animation building, localized placeholder expansion and sorting a map by value. drawSprite
 * either queues a sprite to a SpriteRenderer or draws it straight through a SpriteBatch. Random
 * integers come from one shared Random, while randomRange uses Math.random.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameUtils {
    private static final Random random = new Random();

    /**
     * Maps an angle to [−π, π) by subtracting whole turns: for 4, floor((4 + π) / 2π) = 1, giving
     * 4 − 2π ≈ −2.283.
     */
    public static float wrapAngle(float radians) {
        return (float) (radians - (MathUtils.PI2 * Math.floor((radians + MathUtils.PI)
                / (MathUtils.PI2))));
    }

    public static float randomRange(float f, float g) {
        // One branch draws from (0, 1] and the other from [0, 1), so the result lies between f and
        // g, and either end can be reached.
        return (float) (Math.random() < .5 ? ((1.0 - Math.random()) * (g - f) + f)
                : (Math.random() * (g - f) + f));
    }

    public static float interpolateOverTime(float a, float b,
                                            long animStartTime, long duration) {
        // Uses the fraction of duration elapsed, clamped to [0, 1]: with a = 0 and b = 10, 250 ms
        // into 1000 returns 2.5, and the result stays at b afterwards.
        final float x = MathUtils
                .clamp((float) (System.currentTimeMillis() - animStartTime)
                        / duration, 0, 1);
        return a + (b - a) * x;
    }

    /**
     * Same clamped linear blend as interpolateOverTime, reading start, end, startTime and duration
     * from the tween.
     */
    public static float interpolateTween(Tween tween) {
        final float x = MathUtils.clamp(
                (float) (System.currentTimeMillis() - tween.startTime)
                        / tween.duration, 0, 1);
        return tween.start + (tween.end - tween.start) * x;
    }

    public static float computeSizeScale(HudSize hudSize, float width) {
        return computeSizeScaleOrZoom(hudSize, width, false);
    }

    /**
     * The result is size × width / an / 281. Example: small at width 1124 gives 6 × 1124 / 6 / 281
     * = 4; in Korean or Japanese, big at the same width (not zoom) gives 12 × 1124 / 40 / 281 =
     * 1.2. A hudSize outside the five listed, such as null, gets size 0 and so returns 0.
     */
    public static float computeSizeScaleOrZoom(HudSize hudSize, float width,  boolean isZoomLevel) {
        float an;
        float size;

        if (hudSize == HudSize.smallest) {
            size = 4.0f;
            an = 4.0f;
        } else if (hudSize == HudSize.pixel5h) {
            size = 5.0f;
            an = 9.0f;
        } else if (hudSize == HudSize.small) {
            size = 6.0f;
            an = 6.0f;
        }
        else if (hudSize == HudSize.big) {
            size = 12.0f;
            an = 12.0f;
        }
        else if (hudSize == HudSize.biggest) {
            size = 21.0f;
            an = 21.0f;
        }
        else {
            size = 0.0f;
            an = 60.0f;
        }
        if ((AppGame.isKorean() || AppGame.isJapanese()) && !isZoomLevel) {
            an = 40.0f;
        }

        return size * width / an / 281.0f;
    }

    public static int randomInt(int i, int n) {
        // Inclusive of both i and n; if n < i, the bound passed to nextInt is not positive and it
        // throws.
        return random.nextInt(n - i + 1) + i;
    }

    public static Animation<TextureRegion> createAnimation(TextureAtlas atlas, String[] names,
                                            float period) {
        TextureRegion[] frames = new TextureRegion[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each frame is a new TextureRegion wrapping the atlas region, so the animation's
            // frames are separate objects from the atlas regions.
            frames[i] = new TextureRegion(atlas.findRegion(names[i]));
        }
        return new Animation<TextureRegion>(period, frames);
    }

    public static String expandStringKeys(String template) {
        String id = template;
        // Replaces every occurrence of each {strings:key} with its LocalizedText, looping until no
        // marker remains. A marker without a closing brace makes substring throw, and localized
        // text that itself contains a marker is expanded in turn.
        while (id.indexOf("{strings:", 0) != -1) {
            int begin = id.indexOf("{strings:", 0) + "{strings:".length();
            int end = id.indexOf("}", begin);
            String key = id.substring(begin, end);
            id = id.replace("{strings:" + key + "}", LocalizedText.getText(key));
        }
        return id;
    }

    public static ArrayList<String> extractSuffixes(Iterable<String> keys) {
        ArrayList<String> suffixes = new ArrayList<String>();
        for (String key : keys) {
            // Takes the second underscore-separated part, so "item_apple_x" gives "apple"; a key
            // without an underscore throws. Suffixes keep the order in which they first appear.
            String[] parts = key.split("_");
            String suffix = parts[1];
            if (!suffixes.contains(suffix)) {
                suffixes.add(suffix);
            }
        }
        return suffixes;
    }


    public static <K, V extends Comparable<? super V>> HashMap<K, V> sortByValueDescending(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
        // Collections.sort is stable, so entries with equal values keep the map's iteration order;
        // the LinkedHashMap keeps the sorted order even though the declared type is HashMap.
        Collections.sort(list, new ValueComparator());

        HashMap<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list)
            result.put(entry.getKey(), entry.getValue());

        return result;
    }

    public static void drawSprite(Object renderer, Color tint, TextureRegion region, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        drawSpriteExtended(renderer, tint, region, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, false);
    }

    public static void drawSpriteExtended(Object renderer, Color tint, TextureRegion region, float x, float y, RenderLayer layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean useFlipBuffer) {
        // A SpriteRenderer defers the draw until renderAll and honours the tint and flip-buffer
        // flag; a SpriteBatch draws at once without them; any other renderer draws nothing.
        if (renderer instanceof SpriteRenderer) {
            SpriteRenderer sr = (SpriteRenderer) renderer;
            sr.queueTintedFlagged(region, tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, useFlipBuffer);
        } else if (renderer instanceof SpriteBatch) {
            SpriteBatch sb = (SpriteBatch) renderer;
            sb.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }

    /**
     * Normalizes an angle in radians to the range [0, 2π) (0 degrees to 360 degrees).
     *
     * @param angle The angle in radians to normalize
     * @return The normalized angle in the range [0, 2π)
     */
    public static float normalizeRadians(float angle) {
        final float TWO_PI = (float) Math.PI * 2;
        angle = angle % TWO_PI;
        // Java's % keeps the sign of the dividend, so −1 becomes −1 + 2π ≈ 5.283.
        if (angle < 0) {
            angle += TWO_PI;
        }
        return angle;
    }

    /**
     * Normalizes an angle in degrees to the range [0, 360).
     *
     * @param angle The angle in degrees to normalize
     * @return The normalized angle in the range [0, 360)
     */
    public static float normalizeDegrees(float angle) {
        angle = angle % 360;
        // Examples: −90 becomes 270, and 725 becomes 5.
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
}
