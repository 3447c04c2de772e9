/*
 * Holds a map's collision walls, team zones and other areas as public fields that other code fills
 * and reads directly; the class has no methods of its own.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Only the arrays start non-null. Rectangles and the indicator position stay null unless the
 * loader sets them.
 */
public class MapData {

	public Array<Wall> collisionObjects = new Array<Wall>();
	public Rectangle redSpawnZone;
	public Rectangle bluSpawnZone;
	public Rectangle redGoalZone;
	public Rectangle bluGoalZone;
	public Rectangle capturePoint;
	/**
	 * The only point value here; every other single area is a rectangle.
	 */
	public Vector2 indicatorPosition;
	public Rectangle bombFallArea;
	public Rectangle bombFinishArea;
	public Rectangle bluCaptureZone;
	public Rectangle redCaptureZone;
	public Array<Rectangle> flyAreas = new Array<Rectangle>();
	public Array<Rectangle> hopperPoints = new Array<Rectangle>();
	public Array<Rectangle> safeZones = new Array<Rectangle>();
	public Array<Rectangle> killZones = new Array<Rectangle>();
	
	/**
	 * Nothing here assigns the four size fields, so each reads zero until set.
	 */
	public float width;
	public float height;
	public int pixelWidth;
	public int pixelHeight;
}
