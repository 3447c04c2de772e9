/*
 * Builds a map from a Tiled XML file. It reads the map size, creates a static wall for each object
 * in the "collisions" group and stores named rectangles from the "areas" group. It then reads the
 * indicator position from properties, adds four border walls and gives the two spawn zones bodies.
 * Pixel values are multiplied by scale, and y is flipped so the origin is at the bottom left. Any
 * exception is printed, and the partly filled MapData is returned; bodies already created stay in
 * the physics world.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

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

public class MapLoader {
	/**
	 * Creates a static, fixed-rotation wall whose body position is the box's top-left corner. The
	 * fixture is offset by (w/2, -h/2), so the box extends right and down from that point. It uses
	 * category 2 and mask 32767 (bits 0 to 14), and the Wall is set as the body's user data.
	 */
	private Wall createBox(GameWorld world, float w, float h, float x, float y,
			float deg) {
		Wall w2 = new Wall(world);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.StaticBody;
		bdef.position.set(new Vector2(x, y));
		// Subtracting from 360 reverses the turning direction while keeping the angle positive;
		// e.g. deg 90 gives 270°, about 4.712 rad, the same orientation as -90°.
		bdef.angle = (360 - deg) * MathUtils.degRad;

		Body body = world.getPhysicsWorld().createBody(bdef);
		body.setFixedRotation(true);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(w / 2, h / 2, new Vector2(w * 0.5f, -h * 0.5f), 0);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.7f;
		fdef.filter.categoryBits = 2;
		fdef.filter.maskBits = 32767;

		body.createFixture(fdef);

		shape.dispose();

		body.setUserData(w2);
		w2.setBody(body);
		w2.setWidth(w);
		w2.setHeight(h);
		return w2;
	}

	/**
	 * Creates a frictionless static body positioned at the rectangle's top edge, so the box hangs
	 * down to r.y. It uses category 128, with mask 8 for id 1 and mask 4 for any other id. It sets
	 * no user data and returns nothing.
	 */
	private void createAreaBody(GameWorld world, Rectangle r, int id) {
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.StaticBody;
		bdef.position.set(new Vector2(r.x, r.y + r.height));

		Body body = world.getPhysicsWorld().createBody(bdef);
		body.setFixedRotation(true);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(r.width / 2, r.height / 2, new Vector2(r.width * 0.5f,
				-r.height * 0.5f), 0);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.0f;

		fdef.filter.categoryBits = 128;
		fdef.filter.maskBits = id == 1 ? (short) 8 : (short) 4;

		body.createFixture(fdef);

		shape.dispose();
	}

	public MapData loadMap(String filepath, GameWorld world, float scale) {
		MapData ret = new MapData();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Map files need no external entities, so the parser must not resolve them
			for (String feature : new String[] {
					"http://xml.org/sax/features/external-general-entities",
					"http://xml.org/sax/features/external-parameter-entities",
					"http://apache.org/xml/features/nonvalidating/load-external-dtd" }) {
				try {
					factory.setFeature(feature, false);
				} catch (ParserConfigurationException e) {
					// feature not supported by this parser
				}
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				// Tries the path as an internal asset first; any exception, not only a missing
				// file, falls back to reading the same path from the file system.
				doc = builder.parse(new InputSource(new StringReader(Gdx.files.internal(filepath).readString())));
			} catch (Exception e) {
				// not an internal asset, read it from the file system
				doc = builder.parse(new File(filepath));
			}

			doc.getDocumentElement().normalize();

			NamedNodeMap attr = doc.getDocumentElement().getAttributes();

			int mapWidth = Integer.parseInt(attr.getNamedItem("width")
					.getNodeValue());
			int mapHeight = Integer.parseInt(attr.getNamedItem("height")
					.getNodeValue());
			int tileWidth = Integer.parseInt(attr.getNamedItem("tilewidth")
					.getNodeValue());
			int tileHeight = Integer.parseInt(attr.getNamedItem("tileheight")
					.getNodeValue());

			// E.g. 40 tiles wide at 32 px gives pixelWidth 1280; with scale 0.05 the world width
			// is 64.
			ret.pixelWidth = mapWidth * tileWidth;
			ret.pixelHeight = tileHeight * mapHeight;

			ret.width = ret.pixelWidth * scale;
			ret.height = ret.pixelHeight * scale;

			NodeList ol = doc.getElementsByTagName("objectgroup");

			for (int i = 0; i < ol.getLength(); i++) {
				if (ol.item(i).getNodeType() == Node.ELEMENT_NODE) {
					NamedNodeMap ogAttr = ol.item(i).getAttributes();

					Node residualTestN = ogAttr.getNamedItem("name");
					if (residualTestN == null)
						continue;

					// Only groups named exactly "collisions" or "areas" are used; groups without a
					// name were skipped above.
					if (residualTestN.getNodeValue().equals("collisions")) {
						NodeList nl = ol.item(i).getChildNodes();

						for (int i2 = 0; i2 < nl.getLength(); i2++) {
							Node n = nl.item(i2);

							if (n.getNodeType() == Node.ELEMENT_NODE) {
								NamedNodeMap attr2 = n.getAttributes();

								float x = Float.valueOf(attr2
										.getNamedItem("x").getNodeValue())
										* scale;
								// Tiled measures y from the top, the physics world from the bottom
								float y = ret.pixelHeight * scale
										- Float.valueOf(attr2.getNamedItem("y")
												.getNodeValue()) * scale;
								float w = Float.valueOf(attr2
										.getNamedItem("width").getNodeValue())
										* scale;
								float h = Float.valueOf(attr2
										.getNamedItem("height").getNodeValue())
										* scale;

								// Rotation is optional and stays in degrees, unscaled; createBox
								// converts it.
								float rot = 0;
								if (attr2.getNamedItem("rotation") != null)
									rot = Float
											.valueOf(attr2
													.getNamedItem("rotation")
													.getNodeValue());

								// y is the object's top edge in world units, which createBox uses
								// as the body position; e.g. pixelHeight 640, scale 0.05 and
								// object y 100 give 32 - 5 = 27.
								Wall b = createBox(world, w, h, x, y, rot);
								ret.collisionObjects.add(b);
							}
						}
					}

					if (residualTestN.getNodeValue().equals("areas")) {
						NodeList nl = ol.item(i).getChildNodes();

						for (int i2 = 0; i2 < nl.getLength(); i2++) {
							Node n = nl.item(i2);

							if (n.getNodeType() == Node.ELEMENT_NODE) {
								NamedNodeMap attr2 = n.getAttributes();

								Rectangle rr = new Rectangle();
								rr.height = Float.valueOf(attr2
										.getNamedItem("height").getNodeValue())
										* scale;
								rr.x = Float.valueOf(attr2.getNamedItem("x")
										.getNodeValue())
										* scale;
								// Here rr.y is the bottom edge: e.g. pixelHeight 640, scale 0.05,
								// y 100 px and height 40 px give 32 - 5 - 2 = 25, and
								// createAreaBody adds the height back.
								rr.y = ret.pixelHeight * scale
										- Float.valueOf(attr2
												.getNamedItem("y")
												.getNodeValue()) * scale
										- rr.height;
								rr.width = Float.valueOf(attr2
										.getNamedItem("width").getNodeValue())
										* scale;

								// An area object must have a name attribute, or the null lookup
								// throws and the outer catch ends the load. Single-slot names keep
								// the last matching object, list names collect every one, and
								// other names are ignored.
								if (attr2.getNamedItem("name").getNodeValue()
										.equals("spawnarea_red")) {
									ret.redSpawnZone = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("spawnarea_blu")) {
									ret.bluSpawnZone = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("koth_capturepoint")) {
									ret.capturePoint = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue().equals("fridge_red")) {
									ret.redGoalZone = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue().equals("fridge_blu")) {
									ret.bluGoalZone = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue().equals("fliezone")) {
									ret.flyAreas.add(rr);
								} else if (attr2.getNamedItem("name")
										.getNodeValue().equals("birdspawnarea")) {
									ret.hopperPoints.add(rr);
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("nosentryarea")) {
									ret.safeZones.add(rr);
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("playerdeatharea")) {
									ret.killZones.add(rr);
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("bombfinisharea")) {
									ret.bombFinishArea = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue().equals("bombfallarea")) {
									ret.bombFallArea = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("ctf_flagcapturearea_blu")) {
									ret.bluCaptureZone = rr;
								} else if (attr2.getNamedItem("name")
										.getNodeValue()
										.equals("ctf_flagcapturearea_red")) {
									ret.redCaptureZone = rr;
								}
							}
						}
					}
				}
			}

			ret.indicatorPosition = new Vector2();
			NodeList pl = doc.getElementsByTagName("properties");

			// Reads every properties element in the document, wherever nested; a name seen twice
			// keeps its last value, and without these properties the indicator stays at (0, 0).
			for (int i = 0; i < pl.getLength(); i++) {
				if (pl.item(i).getNodeType() != Node.ELEMENT_NODE
						|| pl.item(i) == null)
					continue;

				NodeList nl = pl.item(i).getChildNodes();

				for (int j = 0; j < nl.getLength(); j++) {
					Node prop = nl.item(j);

					if (prop.getNodeType() == Node.ELEMENT_NODE) {
						NamedNodeMap attr2 = prop.getAttributes();

						if (attr2.getNamedItem("name").getNodeValue()
								.equals("koth_cp_indicator_pos_x")) {
							ret.indicatorPosition.x = Float.valueOf(attr2.getNamedItem("value")
									.getNodeValue()) * scale;
						} else if (attr2.getNamedItem("name").getNodeValue()
								.equals("koth_cp_indicator_pos_y")) {
							ret.indicatorPosition.y = Float.valueOf(attr2.getNamedItem("value")
									.getNodeValue()) * scale;
						}
					}
				}
			}

			// walls around the map borders
			Wall b1 = createBox(world, ret.width, 1, 0,
					ret.height + 1, 0);

			ret.collisionObjects.add(b1);

			// The bottom wall's top edge is at y 0, so it fills -1..0; the top wall's top edge is
			// at height + 1, so it fills height..height+1.
			Wall b2 = createBox(world, ret.width, 1, 0, 0, 0);

			ret.collisionObjects.add(b2);

			// The four walls are 1 unit thick and sit just outside 0..width and
			// 0..height.
			Wall b3 = createBox(world, 1, ret.height, -1,
					ret.height, 0);

			ret.collisionObjects.add(b3);

			Wall b4 = createBox(world, 1, ret.height, ret.width,
					ret.height, 0);

			ret.collisionObjects.add(b4);

			// Only the two spawn zones get bodies, with masks 8 (red) and 4 (blue); other areas
			// exist only as rectangles in MapData.
			createAreaBody(world, ret.redSpawnZone, 1);
			createAreaBody(world, ret.bluSpawnZone, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned even after an exception, holding whatever fields were set before it.
		return ret;
	}
}
