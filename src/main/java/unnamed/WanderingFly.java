/*
 * Moves a tiny fly sprite in short hops inside a fixed rectangle. Each hop is linearly
 * interpolated over a random 150 to 350 milliseconds of wall-clock time. Movement and the base
 * update run only while the fly is in the camera's view. When a flamethrower projectile comes
 * within 0.3 units, the fly stops drawing and stays frozen until it leaves the view, then resumes.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class WanderingFly extends SpriteEntity {
    private Vector2 targetPosition;
    private Vector2 startPosition;
    /**
     * Starts at zero, so the first in-view update picks a target at once. After time off screen, a
     * new hop also starts immediately.
     */
    private long lastMoveTime;
    private float moveDuration = 200; // Time to complete movement to new position in milliseconds.

    private Rectangle bounds;
    private boolean fleeing;

    public WanderingFly(GameWorld gameWorld, Rectangle bounds) {
        super(gameWorld);
        setWidth(0.1f);
        setHeight(0.1f);
        this.bounds = bounds;
        targetPosition = new Vector2();
        startPosition = new Vector2();

        setPosition(new Vector2(bounds.x + MathUtils.random(0, bounds.width), bounds.y + MathUtils.random(0, bounds.height)));

        fleeing = false;
        layer = RenderLayer.mapLayer5;

        setRegion(ResourceManager.getInstance().getSpritesAtlas().findRegion("flie"));
    }

    private void pickNewTarget() {
        float angle = MathUtils.random(0, MathUtils.PI2);
        float distance = MathUtils.random(1f, 4f) * 0.1f;
        // Rotates the offset (distance, distance) by the angle, so the real step is distance times
        // the square root of 2, roughly 0.14 to 0.57 units.
        targetPosition.x = (float) (getX() + distance * Math.cos(angle) - distance * Math.sin(angle));
        targetPosition.y = (float) (getY() + distance * Math.sin(angle) + distance * Math.cos(angle));
        // A step that would leave the rectangle is replaced by a random point anywhere inside it.
        if (!bounds.contains(targetPosition)) {
            targetPosition.x = bounds.x + MathUtils.random(bounds.width);
            targetPosition.y = bounds.y + MathUtils.random(bounds.height);
        }
        // Resets the hop timer and records where this hop starts, since interpolation runs from
        // here.
        lastMoveTime = System.currentTimeMillis();
        startPosition.x = getX();
        startPosition.y = getY();
    }

    @Override
    public void advanceTime(float amount) {
        final boolean inView = getWorld().getCamera().isInView(getX(), getY(), getWidth(), getHeight());

        // While fleeing and in view, the fly neither moves nor updates. Leaving the view ends
        // fleeing.
        if (fleeing) {
            if (inView) {
                return;
            } else {
                fleeing = false;
            }
        }

        if (inView && !fleeing) {
            for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                Player player = getWorld().getPlayers().get(i);
                if (player.getWeaponManager().getWeapon() instanceof Flamethrower) {
                    for (Projectile projectile : player.getWeaponManager().getWeapon().getProjectiles()) {
                        // Fleeing takes effect from the next update; this frame's movement still
                        // runs.
                        if (projectile.getPosition().dst(getPosition()) < 0.3f) {
                            fleeing = true;
                        }
                    }
                }
            }

            if (System.currentTimeMillis() - lastMoveTime >= moveDuration) {
                pickNewTarget();
                moveDuration = MathUtils.random(150, 350);
            }

            // Fraction of the hop completed: 100 ms into a 200 ms hop gives 0.5, the midpoint.
            float alpha = (System.currentTimeMillis() - lastMoveTime) / moveDuration;
            final Vector2 pos = getPosition();
            pos.x = startPosition.x + (targetPosition.x - startPosition.x) * alpha;
            pos.y = startPosition.y + (targetPosition.y - startPosition.y) * alpha;
            setPosition(pos);

            // The base update runs only on frames where the fly is in view and was not fleeing at
            // the start of the update.
            super.advanceTime(amount);
        }
    }

    @Override
    public void render(SpriteRenderer renderer) {
        // Rendering is skipped entirely while fleeing, which hides the fly.
        if (!fleeing) {
            super.render(renderer);
        }
    }
}
