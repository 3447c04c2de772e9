package com.evvevo.game.maps;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.PhysicsGameObject;

/**
 * Only the arrays start non-null. Rectangles and the indicator position stay null unless the
 * loader sets them.
 */
public class MapData {

	public Array<PhysicsGameObject> collisionObjects = new Array<PhysicsGameObject>();
	public Rectangle spawnAreaRed;
	public Rectangle spawnAreaBlu;
	public Rectangle fridge_red;
	public Rectangle fridge_blu;
	public Rectangle koth_capturepoint;
	public Vector2 koth_cpIndicatorWorldPos;
	public Rectangle bombFallArea;
	public Rectangle bombFinishArea;
	public Array<Rectangle> fliezones = new Array<Rectangle>();
	public Array<Rectangle> birdspawnareas = new Array<Rectangle>();
	public Array<Rectangle> nosentryareas = new Array<Rectangle>();
	public Array<Rectangle> playerdeathareas = new Array<Rectangle>();
	
	public float worldWidth;
	public float worldHeight;
	public int widthPixels;
	public int heightPixels;
}
