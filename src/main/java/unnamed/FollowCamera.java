/*
 * Keeps an orthographic camera following one player by id, easing toward a target point on each
 * update and then shaking and clamping it inside the map. update() reads the player's position
 * and, for class id 8, pushes the target toward the aim direction. It then starts screen shake
 * after recent firing or damage, lerps the smoothed position, applies shake, clamps, and hands the
 * combined matrix to the renderer. A cooldown set through setCooldown suspends updates for a time.
 * Helpers convert between screen and world coordinates and test boxes against the view frustum.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class FollowCamera {
    /** The target unit follow is set to */
    private int targetId;

    /** Orthographic camera */
    private OrthographicCamera camera;

    /** Current position, used in lerp */
    private Vector2 position;

    /** Target vector updated with target's location */
    private Vector2 target;

    /** Responsible for shaking the screen. */
    private ShakeTimer shaker;
    /**
     * Set only by setCooldown; with cooldownMs it marks the window during which update returns at
     * once.
     */
    private long lastUpdate;
    /**
     * Defaults to 0, which never counts as cooling down.
     */
    private long cooldownMs;
    private GameWorld world;
    private BaseMap map;

    public FollowCamera(GameWorld world, BaseMap map, float virtualWindowWidth, float virtualWindowHeight) {
        this.world = world;
        this.map = map;
        // Fixed width of 22.1875 world units; height follows the aspect ratio, e.g. 1280x720 gives
        // 22.1875 / 1.777... = 12.48.
        this.camera = new OrthographicCamera(22.1875f,
            22.1875f / (virtualWindowWidth / virtualWindowHeight));
        this.position = new Vector2();
        this.target = new Vector2();
        this.shaker = new ShakeTimer();

        Vector2 vec = map.getGamemode().getDefaultCameraPos();
        // Starts at the gamemode's default position, so the first update does not sweep in from the origin.
        snapTo(vec.x, vec.y);

        this.camera.zoom = 1.00f;
        this.camera.update();
    }

    public float getCameraX() { return this.camera.position.x; }
    public float getCameraY() { return this.camera.position.y; }

    private void applyShake() {
        if (!this.shaker.isExpired()) {
            this.camera.position.x += this.shaker.nextOffset();
            this.camera.position.y += this.shaker.nextOffset();
        }
    }

    private boolean isCoolingDown() {
        return System.currentTimeMillis() - this.lastUpdate < this.cooldownMs;
    }

    public Player getTargetUnit() {
        return this.world.getPlayer(this.targetId);
    }

    public Vector2 toScreen(Vector2 worldCoord) {
        return project(worldCoord.x, worldCoord.y);
    }

    public void setTarget(float x, float y) {
        this.target.set(x, y);
    }

    public void shake(int durationMs, float intensity) {
        this.shaker.start(durationMs, intensity);
    }

    /** Sets cooldown in miliseconds */
    public void setCooldown(long cooldownMs) {
        this.cooldownMs = cooldownMs;
        this.lastUpdate = System.currentTimeMillis();
    }

    public void setTargetUnit(Player unit) {
        if (unit != null) {
            this.targetId = unit.getPlayerId();
        } else {
            // -1 marks no target.
            this.targetId = -1;
        }
    }

    public void update(SpriteRenderer renderer) {
        // While cooling down, the whole update is skipped, including the matrix push.
        if (isCoolingDown()) return;

        Player u = this.world.getPlayer(this.targetId);
        // With no living target that has a body, target is left unchanged and the camera keeps
        // easing toward the last point.
        if (u != null && u.body != null && u.isAlive()) {
            this.target.set(u.getPosition());

            if(u.getClassId() == 8 && u.getWeaponManager().hasWeapon()) {
                if (u.getWeaponManager().getWeapon().getAimAngle() != 0.0f) {
                    float rx = MathUtils.cos(u.getWeaponManager().getWeapon().getAimAngle()*MathUtils.degreesToRadians);
                    float ry = MathUtils.sin(u.getWeaponManager().getWeapon().getAimAngle()*MathUtils.degreesToRadians);
                    float width = u.getWidth(), height = u.getHeight();
                    float padX = width * 1.50F;
                    float padY = height * 1.00F;

                    // Maps the aim cosine from [-1, 1] to [0, 1] and lerps across the viewport
                    // less padding. Aiming at 90 degrees gives rx 0, so t is 0.5 and there is no x
                    // shift; ry is 1, so y shifts by half the viewport height minus one player
                    // height.
                    this.target.x += MathUtils.lerp(-getViewportWidth() / 2 + padX, getViewportWidth() / 2 - padX,
                        (rx - -1) / (1 - -1));

                    this.target.y += MathUtils.lerp(-getViewportHeight() / 2 + padY, getViewportHeight() / 2 - padY,
                        (ry - -1) / (1 - -1));
                }
            }

            setTarget(this.target.x, this.target.y);
            Weapon weapon = u.getWeaponManager().getWeapon();
            // A shot in the last 100 ms restarts the weapon's shake every update. The damage shake
            // starts only when no shake is running.
            if(weapon != null && System.currentTimeMillis() - weapon.getLastFireTime() < 100)
                shake(weapon.maxChargeMs, weapon.chargeStartFactor);
            else {
                // The damage shake starts only when no shake is running.
                if (System.currentTimeMillis() - u.lastDamageTime < 300)
                    if (this.shaker.isExpired())
                        shake(300, 0.075f);
            }
        }

        // Covers 7.5% of the remaining distance per call, regardless of delta: a point 10 units
        // away is 9.25 away after one update and about 4.59 after ten.
        this.position.x = MathUtils.lerp(this.position.x, this.target.x, 0.075f);
        this.position.y = MathUtils.lerp(this.position.y, this.target.y, 0.075f);

        this.camera.position.x = this.position.x;
        this.camera.position.y = this.position.y;

        // Shake is added to the camera, not to position, so it never feeds back into the
        // smoothing.
        applyShake();
        // Clamping after the shake keeps the offset view inside the map.
        clampCamera();

        this.camera.update();

        if (renderer != null) {
            renderer.setProjection(getProjectionMatrix());
        }
    }

    public boolean isInView(float xWorld, float yWorld, float width, float height) {
        // Tests a box centred on the point with half-extents width/2 and height/2 and a depth of
        // ±1 around z 0.
        return this.camera.frustum.boundsInFrustum(
            xWorld, yWorld, 0, width / 2, height / 2, 1);
    }

    public int getTargetId() {
        return this.targetId;
    }

    public void snapTo(float x, float y) {
        this.target.set(x, y);
        // Setting both leaves nothing to lerp; the camera itself moves on the next update.
        this.position.set(x, y);
    }

    public Vector2 unproject(float x, float y) {
        // libGDX treats the input as window coordinates with y pointing down.
        Vector3 result = this.camera.unproject(new Vector3(x, y, 0));
        return new Vector2(result.x, result.y);
    }

    public void clampCamera() {
        // Keeps the centre at least half a viewport from each edge: a 40-wide map with a
        // 22.1875-wide view bounds x to [11.09375, 28.90625].
        float effectiveViewportWidth = this.camera.viewportWidth * 0.5f;
        float effectiveViewportHeight = this.camera.viewportHeight * 0.5f;
        float wTotal = (float)this.map.getWidth();
        float hTotal = (float)this.map.getHeight();
        this.camera.position.x = MathUtils.clamp(this.camera.position.x,
                effectiveViewportWidth, wTotal - effectiveViewportWidth);
        this.camera.position.y = MathUtils.clamp(this.camera.position.y,
                effectiveViewportHeight, hTotal - effectiveViewportHeight);

        this.camera.update();
    }

    public float getViewportWidth() { return this.camera.viewportWidth; }
    public Vector2 project(float x, float y) {
        Vector3 result = this.camera.project(new Vector3(x, y, 0));
        return new Vector2(result.x, result.y);
    }

    public float getViewportHeight() { return this.camera.viewportHeight; }
    public Matrix4 getProjectionMatrix() { return this.camera.combined; }
    public OrthographicCamera getCamera() { return this.camera; }
}
