/*
 * Reads a tile map XML file into a MapData and builds its static Box2D bodies in the given world.
 * The root's width, height and tile sizes give the map size in pixels, and unitScale turns pixels
 * into world units. Object groups named collisions become ground bodies, and groups named areas
 * fill named rectangles. Properties elements set the capture point indicator position. Four
 * boundary grounds and two team spawn blocks are added last, and any error is printed while the
 * partly filled MapData is still returned.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.maps.MapData;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MapDataLoader
{
	/**
	 * When an exception stops loading, fields not yet reached keep whatever MapData starts with,
	 * and bodies already created stay in the world.
	 */
	public MapData loadMapData(String map, GameWorld gameWorld, float unitScale)
	{
		MapData data = new MapData();
		
		try 
		{	 
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			//don't resolve external entities in map files
			dbFactory.setExpandEntityReferences(false);
			// A parser that rejects either feature throws here, and that is ignored so loading
			// goes on with only entity expansion turned off.
			try
			{
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(ParserConfigurationException e)
			{
				//feature not supported by this parser
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			
			Document doc;
			
			// The path is first read as an internal libGDX file; any failure there, including a
			// parse error of its content, retries it as a plain file path.
			try
			{
				doc = dBuilder.parse(new InputSource(new StringReader(Gdx.files.internal(map).readString())));		
			}
			catch(Exception e)
			{
				doc = dBuilder.parse(new File(map));
			}

			doc.getDocumentElement().normalize();
	
			//map width
			NamedNodeMap rootAttribs = doc.getDocumentElement().getAttributes();				 
			// All four root attributes are required: a missing one returns a null node, and the
			// exception ends loading before anything below is filled in.
			int mapWidth = Integer.parseInt(rootAttribs.getNamedItem("width").getNodeValue());
			int mapHeight = Integer.parseInt(rootAttribs.getNamedItem("height").getNodeValue());
			int tileWidth = Integer.parseInt(rootAttribs.getNamedItem("tilewidth").getNodeValue());
			int tileHeight = Integer.parseInt(rootAttribs.getNamedItem("tileheight").getNodeValue());
			
			//width and height in pixels
			data.widthPixels = mapWidth * tileWidth;
			data.heightPixels = mapHeight * tileHeight;
			
			//size in box2d world
			data.worldWidth = data.widthPixels * unitScale;
			data.worldHeight = data.heightPixels * unitScale;	
			
			// Matches objectgroup elements at any depth, in document order; groups without a name
			// attribute are skipped below.
			NodeList nList = doc.getElementsByTagName("objectgroup");

			for (int i = 0; i < nList.getLength(); i++) 
			{
				Node rootNode = nList.item(i);	 
				if (rootNode.getNodeType() == Node.ELEMENT_NODE) 
				{	
					//get name of object group
					Node name = nList.item(i).getAttributes().getNamedItem("name");

					if(name!=null)
					{
						//collisions
						if(name.getNodeValue().equals("collisions"))
						{
							NodeList colList = nList.item(i).getChildNodes();
							//go through each collision object
							for (int j = 0; j < colList.getLength(); j++) 
							{
								Node node = colList.item(j);		
								// The element check skips the whitespace text nodes between
								// objects.
								if (node.getNodeType() == Node.ELEMENT_NODE) 
								{
									NamedNodeMap attribs = node.getAttributes();

									//get values
									float x = Float.valueOf(attribs.getNamedItem("x").getNodeValue())*unitScale;
									// Flips y so that a map y counted down from the top becomes
									// height up from the bottom: y 100 on a 1280-pixel map at
									// scale 0.01 gives 12.8 - 1.0 = 11.8. No height is subtracted,
									// because generateMapGround hangs the box below its position.
									float y = data.heightPixels*unitScale-Float.valueOf(attribs.getNamedItem("y").getNodeValue())*unitScale;
									float width = Float.valueOf(attribs.getNamedItem("width").getNodeValue())*unitScale;
									float height = Float.valueOf(attribs.getNamedItem("height").getNodeValue())*unitScale;
									float rotation;

									// Rotation stays in degrees and is not scaled; when it is
									// absent, it is 0.
									if(attribs.getNamedItem("rotation")==null)
										rotation = 0;
									else
										rotation = Float.valueOf(attribs.getNamedItem("rotation").getNodeValue());

									//create MapGround obj
									MapGround obj = generateMapGround(gameWorld, width,height,x,y,rotation);
									
									data.collisionObjects.add(obj);
								}
							}
						}

						//areas
						if(name.getNodeValue().equals("areas"))
						{
							NodeList areasList = nList.item(i).getChildNodes();
							//go through each area object
							for (int j = 0; j < areasList.getLength(); j++) 
							{
								Node node = areasList.item(j);		
								if (node.getNodeType() == Node.ELEMENT_NODE) 
								{
									NamedNodeMap attribs = node.getAttributes();

									//fill out Rectangle
									Rectangle rect = new Rectangle();
									// Height is read before y because an area's y is its bottom
									// edge, found by subtracting the height after the flip.
									rect.height = Float.valueOf(attribs.getNamedItem("height").getNodeValue())*unitScale;
									rect.x = Float.valueOf(attribs.getNamedItem("x").getNodeValue())*unitScale;
									rect.y = data.heightPixels*unitScale-Float.valueOf(attribs.getNamedItem("y").getNodeValue())*unitScale-rect.height;
									rect.width =  Float.valueOf(attribs.getNamedItem("width").getNodeValue())*unitScale;

									//add to specific attribute
									if(attribs.getNamedItem("name").getNodeValue().equals("spawnarea_red"))
										data.spawnAreaRed = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("spawnarea_blu"))
										data.spawnAreaBlu = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("koth_capturepoint"))
										data.koth_capturepoint = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("fridge_red"))
										data.fridge_red = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("fridge_blu"))
										data.fridge_blu = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("fliezone"))
										data.fliezones.add(rect);
									else if(attribs.getNamedItem("name").getNodeValue().equals("birdspawnarea"))
										data.birdspawnareas.add(rect);
									else if(attribs.getNamedItem("name").getNodeValue().equals("nosentryarea"))
										data.nosentryareas.add(rect);
									else if(attribs.getNamedItem("name").getNodeValue().equals("playerdeatharea"))
										data.playerdeathareas.add(rect);
									else if(attribs.getNamedItem("name").getNodeValue().equals("bombfinisharea"))
										data.bombFinishArea = rect;
									else if(attribs.getNamedItem("name").getNodeValue().equals("bombfallarea"))
										data.bombFallArea = rect;
								}
							}
						}
					}
				}
			}
			
			//get properties
			data.koth_cpIndicatorWorldPos = new Vector2();
			// Every properties element anywhere in the document is scanned, so a matching property
			// on any layer or object counts too, and a later one overwrites an earlier one.
			nList = doc.getElementsByTagName("properties");
			for (int i = 0; i < nList.getLength(); i++) 
			{
				Node rootNode = nList.item(i);	 
				if (rootNode.getNodeType() == Node.ELEMENT_NODE) 
				{	
					Node nodemain = nList.item(i);

					if(nodemain!=null)
					{
						//properties
						NodeList propertiesList = nList.item(i).getChildNodes();
						for (int j = 0; j < propertiesList.getLength(); j++) 
						{							
							Node node = propertiesList.item(j);		
							if (node.getNodeType() == Node.ELEMENT_NODE) 
							{
								NamedNodeMap attribs = node.getAttributes();
								// Each property needs a name attribute, and a matching one needs a
								// value attribute.
								if(attribs.getNamedItem("name").getNodeValue().equals("koth_cp_indicator_pos_x"))
								{
									data.koth_cpIndicatorWorldPos.x = Float.valueOf(attribs.getNamedItem("value").getNodeValue())*unitScale;
								}
								else if(attribs.getNamedItem("name").getNodeValue().equals("koth_cp_indicator_pos_y"))
								{
									data.koth_cpIndicatorWorldPos.y = Float.valueOf(attribs.getNamedItem("value").getNodeValue())*unitScale;
								}														
							}
						}
					}
				}
			}

			//add map boundaries
			MapGround top = generateMapGround(gameWorld, data.worldWidth, 1, 0, data.worldHeight+1, 0);
			data.collisionObjects.add(top);
			MapGround bottom = generateMapGround(gameWorld, data.worldWidth, 1, 0, 0, 0);
			data.collisionObjects.add(bottom);
			MapGround left = generateMapGround(gameWorld, 1, data.worldHeight, -1, data.worldHeight, 0);
			data.collisionObjects.add(left);
			MapGround right = generateMapGround(gameWorld, 1, data.worldHeight, data.worldWidth, data.worldHeight, 0);
			data.collisionObjects.add(right);

			// Both spawn areas must exist: a null area throws inside generateSpawnBlockForTeam,
			// after the boundaries were already added.
			generateSpawnBlockForTeam(gameWorld, data.spawnAreaRed, 1);
			generateSpawnBlockForTeam(gameWorld, data.spawnAreaBlu, 2);
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Builds a static box covering the area, with no MapGround or user data, so it stays out of
	 * collisionObjects. The body sits at the rectangle's top-left corner (y plus height, since the
	 * rectangle's y is its bottom). The shape is shifted right and down by half its size so it
	 * covers the rectangle exactly.
	 */
	private void generateSpawnBlockForTeam(GameWorld gameWorld, Rectangle area, int blockTeam)
	{
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		bdef.position.set(new Vector2(area.x, area.y+area.height));
		Body body = gameWorld.getBox2dWorld().createBody(bdef);
		body.setFixedRotation(true);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox((area.width/2),(area.height/2),new Vector2(area.width*0.5f, -area.height*0.5f), 0);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.0f;

		fdef.filter.categoryBits = 128;
		// Category 128, with mask 8 for team 1 and mask 4 for any other value, so the block
		// collides only with fixtures in that single category.
		fdef.filter.maskBits = blockTeam == 1 ? (short) 8 : (short) 4;

		body.createFixture(fdef);
		// The fixture keeps its own copy of the shape, so the native shape can be freed at once.
		shape.dispose();
	}

	/**
	 * Creates a static ground box whose body position is its top-left corner. The shape's offset
	 * of half the width right and half the height down means an unrotated box covers x to x+width
	 * and y-height to y.
	 */
	private MapGround generateMapGround(GameWorld gameWorld, float width, float height, float x, float y, float rotation)
	{
		MapGround obj = new MapGround(gameWorld);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		bdef.position.set(new Vector2(x, y));
		// Converts 360 minus the map rotation to radians, which reverses the turning direction: 30
		// degrees becomes 330, about 5.76 rad.
		bdef.angle = (360-rotation)*MathUtils.degRad;
		Body body = gameWorld.getBox2dWorld().createBody(bdef);
		body.setFixedRotation(true);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width/2,height/2,new Vector2(width*0.5f, -height*0.5f), 0);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.7f;

		fdef.filter.categoryBits = 2;
		// Category 2 with mask 32767 lets ground collide with every category in the low fifteen
		// bits.
		fdef.filter.maskBits = 32767;

		body.createFixture(fdef);
		shape.dispose();

		// The body points back to its MapGround, so code holding only the body can reach the
		// ground object.
		body.setUserData(obj);
		obj.setBody(body);
		obj.setWidth(width);
		obj.setHeight(height);

		return obj;
	}
}
