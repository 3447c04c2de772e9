/*
 * Follows one player by id and eases an orthographic camera toward them each frame, then adds
 * screen shake and keeps the view inside the map. update must run once per frame before drawing;
 * it rebuilds the camera matrix and, when given a batch, loads that matrix into it. The target
 * comes from the followed player, shifted by aim direction for class 8. With no spawned player it
 * stays where setCameraPos or setInterpolationTarget put it. Visibility tests and screen/world
 * conversions read the same camera.
 */
package com.evvevo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.evvevo.game.actors.Player;
import com.evvevo.game.maps.BaseGameMap;
import com.evvevo.game.utils.CameraScreenShakeHelper;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Weapon;

/**
 * "camera" stuff, y'know
 */
public class GameCamera {

    private OrthographicCamera cam;
    /**
     * Looked up through gameWorld on every update; -1 when following nobody.
     */
    private int cameraFollowPlayerId;
    private Vector2 camInterpolateCurrentPosition;
    private Vector2 camTargetPos;
    private BaseGameMap map;

    private GameWorld gameWorld;
    private CameraScreenShakeHelper cameraScreenShakeHelper;

    public GameCamera(GameWorld gameWorld, BaseGameMap map) {
        this.gameWorld = gameWorld;
        this.map = map;

		    // Viewport stuff
        float aspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
        float actualCamWidth = 22.1875f;
        // Width is fixed in world units and height follows the screen shape; a 1920 by 1080 screen
        // gives about 12.48 units of height.
        float actualCamHeight = actualCamWidth / aspectRatio;
        cam = new OrthographicCamera(actualCamWidth, actualCamHeight);
        camInterpolateCurrentPosition = new Vector2();
        camTargetPos = new Vector2();
        cameraScreenShakeHelper = new CameraScreenShakeHelper();
        Vector2 defaultCameraPos = map.getMapGamemode().getDefaultCameraPos();
        // Starts at the gamemode's default position without gliding there.
        setCameraPos(defaultCameraPos.x, defaultCameraPos.y);
        cam.zoom = 1.0f;
        cam.update();
    }

    /**
     * Sets the position the camera interpolates towards.
     */
    public void setInterpolationTarget(float x, float y) {
        camTargetPos.set(x, y);
    }

    /**
     * Moves the target and the eased position together, so the camera jumps instead of gliding.
     */
    public void setCameraPos(float x, float y) {
        camTargetPos.set(x, y);
        camInterpolateCurrentPosition.set(x, y);
    }

    public void setFollowThisPlayer(Player player) {
        if (player != null)
            cameraFollowPlayerId = player.getPlayerid();
        else
            cameraFollowPlayerId = -1;
    }

    public Player getFollowingPlayer() {
        return gameWorld.getPlayer(cameraFollowPlayerId);
    }

    public int getFollowingPlayerId() {
        return cameraFollowPlayerId;
    }

    public void setScreenShake(int duration, float power) {
        cameraScreenShakeHelper.set(duration, power);
    }

    private void applyScreenShake() {
        if (!cameraScreenShakeHelper.hasEnded()) {
            cam.position.x += cameraScreenShakeHelper.getCurrentRandomOffset();
            cam.position.y += cameraScreenShakeHelper.getCurrentRandomOffset();
        }
    }

    public void update(ZSpriteBatch batch) {
        cam.zoom = 1.0f;

        Player cameraFollowPlayer = gameWorld.getPlayer(cameraFollowPlayerId);
        // Without a followed, spawned player that has a body, the target stays where it was and
        // the camera keeps easing toward it.
        if (cameraFollowPlayer != null && cameraFollowPlayer.physicsBody != null && cameraFollowPlayer.isSpawned()) {

            // set the target position
            camTargetPos.set(cameraFollowPlayer.getPosition());

            // class 8: shift the camera towards the aim direction
            if (cameraFollowPlayer.getClassId() == 8 && cameraFollowPlayer.getCurrentWeapon() != null && cameraFollowPlayer.getCurrentWeapon().getAimAngle() != 0) {
                // An aim angle of exactly 0 counts as no aim and leaves the target on the player.
                float joystickX = MathUtils.cos(cameraFollowPlayer.getCurrentWeapon().getAimAngle() * MathUtils.degreesToRadians);
                float joystickY = MathUtils.sin(cameraFollowPlayer.getCurrentWeapon().getAimAngle() * MathUtils.degreesToRadians);
                float bodyWidth = cameraFollowPlayer.getWidth();
                float bodyHeight = cameraFollowPlayer.getHeight();
                float paddingX = bodyWidth *1.5f;
                float paddingY = bodyHeight *1.5f;
                // Each aim component in -1..1 is mapped to 0..1 and places the target between the
                // viewport edges, inset by 1.5 body sizes. Aiming at 90 degrees gives no x shift.
                // For a player 1 unit tall on a 12.48-unit view, it gives a y shift of 6.24 - 1.5
                // = 4.74.
                camTargetPos.x += MathUtils.lerp(-getViewportWidth() / 2.0f + paddingX, getViewportWidth() / 2.0f - paddingX, (joystickX - -1) / (1 - -1));
                camTargetPos.y += MathUtils.lerp(-getViewportHeight() / 2.0f + paddingY, getViewportHeight() / 2.0f - paddingY, (joystickY - -1) / (1 - -1));
            }

            setInterpolationTarget(camTargetPos.x, camTargetPos.y);

            Weapon weapon = cameraFollowPlayer.getCurrentWeapon();
            // The weapon's shake is re-armed on every update while the last shot is under 100 ms
            // old. The damage shake starts only when no shake is running, so it never cuts a
            // weapon shake short.
            if (weapon != null && System.currentTimeMillis() - weapon.lastShootTime < 100) {
                setScreenShake(weapon.screenshakeDuration, weapon.screenshakePower);
            } else if (System.currentTimeMillis() - cameraFollowPlayer.lastHealthReductionTime < 300 && cameraScreenShakeHelper.hasEnded()) {
                // shake briefly when the player takes health damage
                setScreenShake(300, 0.075f);
            }
        }

        // here goes the camera interpolation
        camInterpolateCurrentPosition.x = MathUtils.lerp(camInterpolateCurrentPosition.x, camTargetPos.x, (float)(0.075f));
        // Each call moves both axes 7.5 percent of the remaining distance, without scaling by
        // delta; a gap of 10 units becomes 9.25 after one call.
        camInterpolateCurrentPosition.y = MathUtils.lerp(camInterpolateCurrentPosition.y, camTargetPos.y, (float)(0.075f));
        // apply the position values
        cam.position.x = camInterpolateCurrentPosition.x;
        cam.position.y = camInterpolateCurrentPosition.y;

        // Shake is added to cam.position after the eased position is copied in, so it never feeds
        // back into camInterpolateCurrentPosition.
        applyScreenShake();
        // Clamping after the shake keeps shaken views inside the map as well.
        clampToMapBounds();

        cam.update();
        if (batch != null) {
            batch.setProjectionMatrix(combinedMatrix());
        }
    }

    public void clampToMapBounds() {
        float camViewportHalfX = cam.viewportWidth*0.5f;
        float camViewportHalfY = cam.viewportHeight*0.5f;
        // Keeps the centre at least half a viewport from each map edge, so while the map is larger
        // than the view, nothing outside 0..world size is shown.
        cam.position.x = MathUtils.clamp(cam.position.x, camViewportHalfX, map.getWorldWidth()+0 - camViewportHalfX);
        cam.position.y = MathUtils.clamp(cam.position.y, camViewportHalfY, map.getWorldHeight() - camViewportHalfY);
        cam.update();
    }

    /**
     * @return if a box of the given size centered at the coordinates is in the camera's frustum.
     */
    public boolean canSee(float x, float y, float bodyWidth, float bodyHeight) {
        // Takes half extents because the box is centred on x, y; the depth is a half-size of 1
        // around z 0.
        return cam.frustum.boundsInFrustum(x, y, 0, bodyWidth / 2, bodyHeight / 2, 1.0f);
    }

    public float getViewportWidth() {
        return cam.viewportWidth;
    }

    public float getViewportHeight() {
        return cam.viewportHeight;
    }

    public Matrix4 combinedMatrix() {
        return cam.combined;
    }

    public float getPosX() {
        return cam.position.x;
    }

    public float getPosY() {
        return cam.position.y;
    }

    public OrthographicCamera getOrthoCamera() { return this.cam; }

    public Vector2 unproject(float x, float y) {
        Vector3 unprojected = cam.unproject(new Vector3(x, y, 0));
        return new Vector2(unprojected.x, unprojected.y);
    }

    public Vector2 project(float x, float y) {
        Vector3 projected = cam.project(new Vector3(x, y, 0));
        return new Vector2(projected.x, projected.y);
    }

    public Vector3 getPos() {
        return cam.position;
    }

}
