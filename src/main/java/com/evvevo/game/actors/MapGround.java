package com.evvevo.game.actors;

import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;

/**
 * Static map geometry. update() is empty, so no per-frame work is done.
 */
public class MapGround extends PhysicsGameObject {

	public MapGround(GameWorld gameWorld) {
		super(gameWorld);
	}

	@Override
	public void update(float delta) {
		
	}
}
