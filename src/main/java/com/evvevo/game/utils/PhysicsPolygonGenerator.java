/*
 * Adds one fixture to the body for each polygon. Each polygon is a flat list where even indices
 * are x and odd indices are y. Every coordinate is scaled by 0.1 and shifted by beginX or beginY.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class PhysicsPolygonGenerator {
	
	public static void generatePolygonFixtures(Body body, float[][] polygons, float density, short categoryBits, short maskBits, float beginX, float beginY)
	{
		for(float[] polygon : polygons)
		{
			FixtureDef fdef = new FixtureDef();
			float[] vertices = new float[polygon.length];
			PolygonShape polygonShape = new PolygonShape();
			for( int i = 0; i < vertices.length; ++i ) {
				// Example: point (20, 30) with begin (1, 2) becomes (3, 5).
				vertices[ i ] = (i%2==0 ? beginX : beginY) +  polygon[ i ] * 0.1f ;
			}
			polygonShape.set( vertices );
			
			fdef.shape = polygonShape;
			fdef.density = density;
			fdef.filter.categoryBits = categoryBits;
			fdef.filter.maskBits = maskBits;
			
			body.createFixture(fdef);
			// The created fixture holds its own copy, so the shape is freed each pass.
			polygonShape.dispose();
		}
	}
}
