/*
 * Simulates a small bird that sits on surfaces inside given spawn rectangles and flies off when a
 * projectile or an unobstructed player comes near. relocate places it on the nearest Wall found by
 * a downward ray through a free rectangle. advanceTime watches for threats, moves the bird along a
 * straight velocity while flying, and after a fixed time relocates it to a rectangle outside the
 * camera. The two ray callbacks write their results into hitPoint and sawTarget on this object,
 * and the caller reads those fields right after each rayCast.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;

public class PlatformHopper extends SpriteEntity {
    /**
     * Rectangles the bird may land in; validAreas is rebuilt from them on every relocate.
     */
    public Array<Rectangle> spawnAreas;
    public Array<Rectangle> validAreas;
    public Vector2 velocity;
    RayCastCallback surfaceRayCallback;
    /**
     * Written by surfaceRayCallback; null after a cast means no Wall lay under the chosen x.
     */
    Vector2 hitPoint;
    /**
     * Set true by sightRayCallback when a Wall blocks the ray to a player.
     */
    boolean sawTarget;
    private boolean facingLeft;
    private boolean flipIdle;
    private float idleInterval;
    private float lastIdleTime;
    private boolean jumping;
    private float jumpStartTime;
    private Animation<TextureRegion> idleAnimation;
    private Animation<TextureRegion> jumpAnimation;
    private RayCastCallback sightRayCallback;

    public PlatformHopper(GameWorld game, Array<Rectangle> areas) {
        super(game);
        surfaceRayCallback = new SurfaceRayCallback(this);
        setWidth(0.1f);
        setHeight(0.1f);
        spawnAreas = areas;
        validAreas = new Array<>();
        jumping = false;
        velocity = new Vector2();
        relocate(false);
        layer = RenderLayer.mapLayer5;
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        TextureRegion[] frames = new TextureRegion[AtlasPaths.birdsIdleFrames.length];
        for (int i = 0; i < AtlasPaths.birdsIdleFrames.length; i++) {
            frames[i] = atlas.findRegion(AtlasPaths.birdsIdleFrames[i]);
        }
        idleAnimation = new Animation<TextureRegion>(0.1f, frames);
        TextureRegion[] fly = new TextureRegion[AtlasPaths.birdsFlyFrames.length];
        for (int i = 0; i < AtlasPaths.birdsFlyFrames.length; i++) {
            fly[i] = atlas.findRegion(AtlasPaths.birdsFlyFrames[i]);
        }
        jumpAnimation = new Animation<TextureRegion>(0.06666667f, fly);
        jumpAnimation.setPlayMode(Animation.PlayMode.LOOP);
        sightRayCallback = new LineOfSightCallback(this);
    }

    /**
     * Starts a flight away from pos. A point to the left gives an angle whose cosine is positive,
     * so x velocity points right, and a point to the right gives the reverse. Speed is always 6:
     * angle 0.6 rad gives about (4.95, 3.39).
     */
    private void jumpTowards(Vector2 pos) {
        jumping = true;
        float from;
        float to;
        if (pos.x < getX()) {
            // between 25 and 50 degrees
            from = 0.43633232f;
            to = 0.87266463f;
            facingLeft = true;
        } else {
            // between 130 and 155 degrees
            from = 2.268928f;
            to = 2.7052603f;
            facingLeft = false;
        }
        float angle = (to - from) * MathUtils.random() + from;
        velocity.x = (float) Math.cos(angle);
        velocity.y = (float) Math.sin(angle);
        velocity.scl(6f);
        jumpStartTime = ScaleSettings.getTime();
    }

    /**
     * Picks a random free rectangle, meaning one that no PlatformHopper position lies inside, this
     * one's included; with fromCamera true, rectangles in view are skipped as well. A vertical ray
     * from the rectangle's top edge to its bottom edge finds the nearest Wall, and the bird lands
     * there at a random x inside the rectangle. If no rectangle qualifies or the ray hits nothing,
     * the position and the jumping flag stay as they were.
     */
    private void relocate(boolean fromCamera) {
        validAreas.clear();
        for (final Rectangle area : spawnAreas) {
            boolean valid = true;
            for (final SpriteEntity entity : getWorld().getEntities()) {
                if (entity instanceof PlatformHopper) {
                    if (area.contains(entity.getPosition())) {
                        valid = false;
                    }
                }
            }
            if (valid) {
                if (fromCamera) {
                    if (getWorld().getCamera().isInView(area.x, area.y, area.getWidth(), area.getHeight())) {
                        continue;
                    }
                }
                validAreas.add(area);
            }
        }
        if (validAreas.size != 0) {
            Rectangle rectangle = validAreas.random();
            Vector2 newPosition = new Vector2();
            newPosition.x = rectangle.x + (rectangle.x + rectangle.width - rectangle.x) * MathUtils.random();
            // Cleared so a hit left over from an earlier cast cannot be taken for a new one.
            hitPoint = null;
            getWorld().rayCast(surfaceRayCallback, new Vector2(newPosition.x, rectangle.y + rectangle.height), new Vector2(newPosition.x, rectangle.y));
            if (hitPoint != null) {
                newPosition.y = hitPoint.y;
                setPosition(newPosition);
                jumping = false;
            }
        }
    }

    @Override
    public void advanceTime(float dt) {
        super.advanceTime(dt);
        if (!jumping) {
            if (!isInView()) // only bother when in screen
            {
                return;
            }
            // For each player, a projectile within 1.3 units starts a flight. A player within 3
            // units whom the sight ray reaches with no Wall in between then starts one too, and
            // that ends the scan.
            for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                Player player = getWorld().getPlayers().get(i);
                if (player.getWeaponManager().hasWeapon()) {
                    for (final Projectile projectile : player.getWeaponManager().getWeapon().getProjectiles()) {
                        if (projectile.getPosition().dst(getPosition()) < 1.3000001f) {
                            // flee the danger baby
                            jumpTowards(projectile.getPosition());
                            break;
                        }
                    }
                }
                if (player.getPosition().dst(getPosition()) <= 3f) {
                    sawTarget = false;
                    getWorld().rayCast(sightRayCallback, getPosition(), player.getPosition());
                    if (!sawTarget) {
                        // nothing blocks the view of this player
                        jumpTowards(player.getPosition());
                        break;
                    }
                }
            }
        }
        // Checked after the threat scan, so a flight started this frame moves at once. Motion is
        // straight with no gravity, and once 30 units of ScaleSettings.getTime have passed,
        // relocate(true) is tried every frame until it succeeds.
        if (jumping) {
            Vector2 position = getPosition();
            position.x += velocity.x * dt;
            position.y += velocity.y * dt;
            setPosition(position);
            if (ScaleSettings.getTime() - jumpStartTime >= 0.5f * 60) {
                relocate(true);
            }
        }
    }

    @Override
    public void render(SpriteRenderer renderer) {
        super.render(renderer);
        if (isInView()) {
            TextureRegion frame;
            float xSkew;
            // Every 1.2 to 3 time units the idle pose picks a new random facing and restarts its
            // animation from frame 0.
            if (ScaleSettings.getTime() - lastIdleTime >= idleInterval) {
                lastIdleTime = ScaleSettings.getTime();
                flipIdle = MathUtils.randomBoolean();
                idleInterval = MathUtils.random(1.2f, 3f);
            }
            if (!jumping) {
                frame = idleAnimation.getKeyFrame(ScaleSettings.getTime() - lastIdleTime);
                xSkew = flipIdle ? 1f : -1f;
            } else {
                frame = jumpAnimation.getKeyFrame(ScaleSettings.getTime());
                xSkew = facingLeft ? 1f : -1f;
            }
            // The frame is its pixel size times 0.1, drawn centred on x with its bottom edge at y,
            // and an x scale of -1 mirrors it.
            float width = frame.getRegionWidth() * 0.1f;
            float height = frame.getRegionHeight() * 0.1f;
            renderer.queue(frame, getX() - width / 2f, getY(), layer, width / 2f, height / 2f, width, height, xSkew, 1f, 0f);
        }
    }
}
