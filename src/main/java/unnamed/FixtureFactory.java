/*
 * Adds one Box2D polygon fixture to a body for each vertex array, each shifted by (x, y) after
 * scaling, with a shared density and collision filter.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class FixtureFactory {
	public static void addFixtures(Body body, float[][] polygons, float density, short categoryBits, short maskBits, float x, float y) {
		for(float[] pp : polygons) {
			FixtureDef fdef = new FixtureDef();
			
			float[] p = new float[pp.length];
			
			PolygonShape polygonShape = new PolygonShape();
			// even indices are x coordinates, odd ones y; vertices are scaled by 0.1
			for(int i = 0; i < p.length; i++) {
				// E.g. pp = {10, 20} with x=1, y=2 gives p = {2, 4}.
				p[i] = (i % 2 == 0 ? x : y) + (pp[i] * 0.1f);
			}
			
			polygonShape.set(p);
			
			fdef.shape = polygonShape;
			fdef.density = density;
			fdef.filter.categoryBits = categoryBits;
			fdef.filter.maskBits = maskBits;
			
			body.createFixture(fdef);
			
			// Box2D copies the shape into the fixture, so the native shape can be freed right
			// after each createFixture.
			polygonShape.dispose();
		}
	}
}
