/*
 * A base for equipment that follows a player while alive and becomes a loose physics body after
 * death. The constructor loads a single atlas region or a frame animation, sizes the entity from
 * it scaled by the radius and, when a world is given, creates a dynamic Box2D body. While the
 * owner is alive, each update places the sprite from the owner's head and body-top coordinates
 * with zero velocity and angle. Once the owner is dead, the sprite spins and fades out. render
 * draws it only in that launched state.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

public abstract class PhysicalSprite extends PhysicsEntity implements Equippable {

    private boolean facingRight;

    private Player owner;

    /**
     * Set on the first update with dead true and cleared by any update with dead false. render
     * draws only while it is set.
     */
    private boolean launched;

    /**
     * Caches getOffset for the class in cachedIndex; it is recomputed only when the class changes
     * or nothing is cached yet.
     */
    private Vector2 offset;

    private int cachedIndex;

    private float startTime;

    private TextureRegion region2;

    private Animation<TextureRegion> animation2;

    public PhysicalSprite(GameWorld gameWorld, String region) {
        this(gameWorld, region, null, 0);
    }

    public PhysicalSprite(GameWorld gameWorld, String region, String[] animRegions, float animDuration) {
        super(gameWorld);
        // Textures load when there is no world or getWorld() reports active. Otherwise region2 and
        // animation2 stay null and updateSize is skipped.
        if (gameWorld == null || getWorld().isActive()) {
            TextureAtlas textureAtlas = ResourceManager.getInstance().getSpritesAtlas();
            if (region != null) {
                region2 = textureAtlas.findRegion(region);
            }
            if (animRegions != null) {
                TextureRegion[] regions = new TextureRegion[animRegions.length];
                for (int idx = 0; idx < animRegions.length; idx++) {
                    regions[idx] = textureAtlas.findRegion(animRegions[idx]);
                }
                animation2 = new Animation<TextureRegion>(animDuration, regions);
            }
            updateSize();
        }
        if (gameWorld != null) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            Body body = gameWorld.getPhysicsWorld().createBody(bodyDef);
            // The fixture offset is minus half of renderOffsetX and renderOffsetY, so it relies on
            // updateSize having run above. getShape supplies the outline.
            FixtureFactory.addFixtures(body, getShape(), 0.5f, (short) 1, (short) 2, -renderOffsetX / 2, -renderOffsetY / 2);
            body.resetMassData();
            setBody(body);
            this.body.setUserData(this);
        }
        layer = RenderLayer.playerBody;
    }

    private void drawBatchObject(Object obj, Color color, TextureRegion region, float centerX, float centerY, float width, float height, float scale, float angleRad, boolean isFacingRight) {
        // A SpriteRenderer gets the draw queued at this sprite's layer, and a SpriteBatch draws at
        // once. Both place the corner at center minus half size, rotate about the middle and
        // mirror by an x scale of -1 when facing left.
        if (obj instanceof SpriteRenderer) {
            ((SpriteRenderer) obj).queueTinted(region, color, centerX - width / 2, centerY - height / 2, layer, width / 2, height / 2, width, height, (isFacingRight) ? 1.0f : -1.0f, 1.0f, angleRad);
        } else if (obj instanceof SpriteBatch) {
            ((SpriteBatch) obj).draw(region, centerX - width / 2, centerY - height / 2, width / 2, height / 2, width, height, (isFacingRight) ? 1.0f : -1.0f, 1.0f, angleRad);
        } else {
            DebugOverlay.error("WHAT THE FUCK, BATCH OBJECT AIN'T NO SPRITEBATCH, AIN'T NO ZSPRITEBATCH HOMY");
        }
    }

    private void updateSize() {
        TextureRegion currentFrame;
        if (region2 != null) {
            currentFrame = region2;
        } else {
            currentFrame = animation2.getKeyFrames()[0];
        }
        // The size is the region's pixel size times getRadius. For example, a 32 by 16 region at
        // radius 0.5 gives 16 by 8.
        renderOffsetX = currentFrame.getRegionWidth() * getRadius();
        renderOffsetY = currentFrame.getRegionHeight() * getRadius();
        setWidth(renderOffsetX);
        setHeight(renderOffsetY);
    }

    public Vector2 getOffset(int classId) {
        return new Vector2(0, 0);
    }

    public void update(float camera_left, float camera_top, PlayerRenderData team, boolean isFacingRight, boolean dead) {
        // On the first dead update the sprite takes the owner's alpha and gets a random spin of 2
        // to 6 radians per second.
        if (dead && !launched) {
            launched = true;
            if (getOwner() != null) {
                setAlpha(getOwner().getAlpha());
            }
            body.setAngularVelocity(MathUtils.random(2.0f, 6.0f));
        }
        if (dead && getOwner() != null && getOwner().isDead()) {
            // fade out over 600 ms once the delay after the owner's time has passed
            long fadeStart = 8400L + getOwner().deathTime;
            // For example, 8700 ms after deathTime gives (8700 - 8400) / 600 = 0.5, so alpha is
            // 0.5; from 9000 ms on it is 0. deathTime must be in the same epoch milliseconds as
            // currentTimeMillis.
            float elapsed = (System.currentTimeMillis() - fadeStart) / 600.0f;
            elapsed = MathUtils.clamp(elapsed, 0.0f, 1.0f);
            tint.a = -1 * elapsed + 1.0f;
        } else {
            tint.a = 1.0f;
            int classId = team.displayClassId;
            launched = false;
            if (offset == null || cachedIndex != classId) {
                cachedIndex = classId;
                offset = getOffset(classId);
            }
            facingRight = isFacingRight;
            // Facing left negates the x offset and also shifts the position right by
            // team.headWidth.
            float offsetCorrection = facingRight ? offset.x : -offset.x;
            float headWidthOffset = isFacingRight ? 0 : team.headWidth;

            setPositionXY(offsetCorrection + (headWidthOffset + team.getHeadX(camera_left, renderOffsetX, facingRight)), team.getBodyTopY(camera_top, renderOffsetY) + offset.y);
            // Velocity and angle are reset on every live update so the body cannot drift or turn
            // while worn.
            setVelocity(0, 0);
            setAngle(0);
        }
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    @Override
    public void render(SpriteRenderer renderer) {
        if (launched) {
            draw2(renderer, tint);
        }
    }

    public void draw2(Object batchObj, Color color) {
        drawRegion(batchObj, color, getX(), getY(), getRadius(), getRotationDegrees(), facingRight);
    }

    public void drawRegion(Object obj, Color color, float x, float y, float scale, float angleDeg, boolean isFacingRight) {
        TextureRegion regionToDraw = this.region2;
        // The animation frame is used while the animation plays or loops. After a non-looping
        // animation ends, region2 is drawn instead, and nothing is drawn if it is null.
        if (animation2 != null && (!animation2.isAnimationFinished(getElapsedTime2()) || animation2.getPlayMode() == Animation.PlayMode.LOOP)) {
            regionToDraw = animation2.getKeyFrame(getElapsedTime2());
        }
        if (regionToDraw != null) {
            drawBatchObject(obj, color, regionToDraw, x, y, regionToDraw.getRegionWidth() * scale, regionToDraw.getRegionHeight() * scale, scale, angleDeg, facingRight);
        }
    }

    @Override
    public void setRadius(float scale) {
        super.setRadius(scale);
        updateSize();
    }

    public void setStartTime(float startDelay) {
        // A positive delay puts the start in the future, so getElapsedTime2 stays negative until
        // then.
        startTime = ScaleSettings.getTime() + startDelay;
    }

    public float getElapsedTime2() {
        return ScaleSettings.getTime() - startTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public Player getOwner() {
        return owner;
    }

    public float[][] getShape() {
        return null;
    }

    public float getHalfHeight() {
        return region2 != null ? ((region2.getRegionHeight() * getRadius()) / 2.0f) : 0;
    }

    public Animation<TextureRegion> getAnimation() {
        return animation2;
    }
}
