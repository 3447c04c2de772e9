/*
 * Holds the list of game objects in a world and drives them each frame. update steps every live
 * object and tears down those flagged for destroy. render draws sprite effects and then each
 * object into a shared ZSpriteBatch, and finally flushes that batch with the camera matrix. render
 * needs initZSpriteBatch to have run first, because it calls actuallyRender on the batch and
 * getBatch returns null until then. The sprite-effects handler and the spatial audio manager are
 * created on first access, and dispose releases the batch once it exists.
 */
package com.evvevo.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.utils.SpatialAudioManager;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.ZSpriteBatch;

public abstract class BaseGameWorld {

    /**
     * Walked in insertion order by both update and render.
     */
    private Array<GameObject> gameObjects;
    private float lastDelta;
    private boolean willBeRendered;
    private ZSpriteBatch spriteBatch;
    private boolean isSimulationRunningOnServer;
    private SpriteEffectsHandler spriteEffectsHandler;
    private SpatialAudioManager spatialAudioManager;

    public BaseGameWorld() {
        gameObjects = new Array<GameObject>();
    }

    protected void addWorldObject(GameObject gameObject) {
        gameObjects.add(gameObject);
    }

    /**
     * Matches by identity (==), not equals, so only that exact instance is taken out.
     */
    protected void removeWorldObject(GameObject gameObject) {
        for (int i = 0; i < gameObjects.size; i++) {
            GameObject obj = gameObjects.get(i);
            if (gameObject == obj) {
                gameObjects.removeIndex(i);
            }
        }
    }

    // returns the array of gameobjects that are currently in the world
    public Array<GameObject> getGameObjects() {
        return gameObjects;
    }

    public void initZSpriteBatch(SpriteBatch spriteBatch) {
        this.spriteBatch = new ZSpriteBatch(spriteBatch);
    }

    public ZSpriteBatch getBatch() {
        return spriteBatch;
    }

    // updates all world objects and removes the ones flagged for destroy
    public void update(float delta) {
        // Stored before the loop so that code called from object updates sees this frame's step
        // through getLastDelta.
        lastDelta = delta;
        for (int i = 0; i < gameObjects.size; i++) {
            GameObject object = gameObjects.get(i);
            if (object == null) continue;
            if (object.isFlaggedForDestroy) {
                // destroy the object
                if (object instanceof PhysicsGameObject) {
                    // delete its body
                    Body body = ((PhysicsGameObject)object).physicsBody;
                    // The body is destroyed in its Box2D world first; then its user data and the
                    // object's reference are cleared so nothing reaches the destroyed body through
                    // them.
                    object.getBox2dWorld().destroyBody(body);
                    body.setUserData(null);
                    ((PhysicsGameObject)object).physicsBody = null;
                }
                removeWorldObject(object);
                // removeWorldObject shifted later entries down one slot, so stepping i back makes
                // the next pass visit the object that moved into this index instead of skipping
                // it.
                i--;
            } else {
                // update the object if it isn't flagged for destroy
                object.update(delta);
            }
        }
    }

    // renders sprite effects and all world objects using the given camera projection
    protected void render(Matrix4 camCombinedMatrix) {
        // draw blood, footsteps and other impacts
        getSpriteEffectsHandler().render(getBatch());

        for (GameObject object : gameObjects) {
            object.render(getBatch());
        }

        // draw all pending and ready sprites
        getBatch().actuallyRender(camCombinedMatrix);
    }

    public void setWillBeRendered(boolean willBeRendered) {
        this.willBeRendered = willBeRendered;
    }

    public boolean willBeRendered() {
        return willBeRendered;
    }

    public boolean isSimulationRunningOnServer() {
        return isSimulationRunningOnServer;
    }

    public void setIsSimulationRunningOnServer(boolean isSimulationRunningOnServer) {
        this.isSimulationRunningOnServer = isSimulationRunningOnServer;
    }

    // delta passed to the last update call
    public float getLastDelta() {
        return lastDelta;
    }

    public void dispose() {
        if (spriteBatch != null) {
            spriteBatch.dispose();
        }
    }

    public SpriteEffectsHandler getSpriteEffectsHandler() {
        // Created on first use and given this world, so later calls share the one instance.
        if (spriteEffectsHandler == null) spriteEffectsHandler = new SpriteEffectsHandler(this);
        return spriteEffectsHandler;
    }

    public SpatialAudioManager getSpatialAudioManager() {
        if (spatialAudioManager == null) spatialAudioManager = new SpatialAudioManager();
        return spatialAudioManager;
    }
}
