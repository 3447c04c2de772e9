/*
 * A static physics barrier used in the bomb game mode: its body is active only once the bomb has
 * gone far enough past it in +x, and inactive again once the bomb has gone that far back. Each
 * update compares the bomb's x with its own, using a gap of half its width plus 1.5 on each side
 * so that small moves near it do not toggle it. setCheckpointEnabled switches the body and plays
 * the animation forward on enabling or in reverse on disabling. The map's game mode must be
 * BombMapGameMode, since update casts to it.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.maps.BombMapGameMode;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class BombCheckpoint extends PhysicsGameObject
{
    private Animation checkpointAnim;
    private long animBeginTime = 0;

    private boolean isCheckpointEnabled;

    public BombCheckpoint(GameWorld gameWorld, Vector2 pos)
    {
        super(gameWorld);

        // The fixture is narrower than these sizes: half-width 1.1 / 2 - 0.1 = 0.45, so 0.9 wide,
        // shifted 0.1 to the left of the body centre.
        physicsBodyWidth = 1.1f;
        setWidth(physicsBodyWidth);

        physicsBodyHeight = 2.2f;
        setHeight(physicsBodyHeight);

        //init body
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;

        Body body = getBox2dWorld().createBody(bdef);
        setBody(body);
        physicsBody.setUserData(this);

        PolygonShape shape = new PolygonShape();
        FixtureDef fdef = new FixtureDef();

        float topOffsetXAdjust = -0.1f;
        shape.setAsBox(physicsBodyWidth / 2f - 0.1f, physicsBodyHeight / 2f, new Vector2(topOffsetXAdjust, 0), 0);
        fdef.shape = shape;
        fdef.density = 1.1f;
        fdef.friction = 0.7f;
        // By Box2D filtering it collides only with fixtures whose category has bit 4096 and whose
        // mask has bit 8192.
        fdef.filter.categoryBits = 8192;
        fdef.filter.maskBits = 4096;
        body.createFixture(fdef);

        // The fixture keeps its own copy of the shape, so the native shape can be released here.
        shape.dispose();
        body.resetMassData();

        z = RenderZIndex.mapLayer5;

        //load animation
        if (gameWorld.willBeRendered())
        {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            //init frames
            TextureRegion[] checkpointFrames = new TextureRegion[Constants.SPRITES_BOMB_CHECKPOINT.length];
            for (int i = 0; i < Constants.SPRITES_BOMB_CHECKPOINT.length; i++)
            {
                checkpointFrames[i] = atlas.findRegion(Constants.SPRITES_BOMB_CHECKPOINT[i]);
            }

            checkpointAnim = new Animation(0.1f, checkpointFrames);
        }

        setPosition(pos);
        // Starts disabled: body inactive and the animation set to play in reverse.
        setCheckpointEnabled(false);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);

        //enable once the bomb is ahead of me by at least boxwidth/2 + 1.5 meters,
        //disable once it is that far behind me.
        Vector2 bombPos = ((BombMapGameMode) getGameWorld().getMap().getMapGamemode()).getBombPosition();
        if (bombPos.x > getPosX())
        {
            if (bombPos.x - getPosX() >= (getWidth() / 2f + 1.5f))
            {
                if (!isCheckpointEnabled)
                {
                    setCheckpointEnabled(true);
                }
            }
        }
        else if (bombPos.x < getPosX())
        {
            if (getPosX() - bombPos.x >= (getWidth() / 2f + 1.5f))
            {
                if (isCheckpointEnabled)
                {
                    setCheckpointEnabled(false);
                }
            }
        }
    }

    @Override
    public void render(ZSpriteBatch sb)
    {
        // The frame is timed from the last toggle; NORMAL holds the last frame when done, REVERSED
        // holds the first.
        setRenderingTexture(checkpointAnim.getKeyFrame((System.currentTimeMillis() - animBeginTime) / 1000f));
        super.render(sb);
    }

    /**
     * An inactive Box2D body takes no part in collisions; update calls this only when the state
     * really changes, while the constructor always calls it once.
     */
    public void setCheckpointEnabled(boolean enabled)
    {
        physicsBody.setActive(enabled);

        if (getGameWorld().willBeRendered())
        {
            if (enabled)
            {
                checkpointAnim.setPlayMode(Animation.PlayMode.NORMAL);
                animBeginTime = System.currentTimeMillis();
            }
            else
            {
                checkpointAnim.setPlayMode(Animation.PlayMode.REVERSED);
                animBeginTime = System.currentTimeMillis();
            }
        }

        isCheckpointEnabled = enabled;
    }
}
