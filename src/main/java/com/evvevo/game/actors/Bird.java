/*
 * A decorative bird that sits on the ground inside one of the given spawn rectangles and flies off
 * when a bullet or an unobstructed player comes close. While it sits and is on screen, each update
 * checks every player's bullet pool and distance; a scare picks a random upward direction away
 * from the source and moves the bird by it each frame. After thirty seconds of flight it respawns
 * in a spawn rectangle that holds no bird and cannot be seen by the camera, with its height found
 * by a downward ray cast onto MapGround. Rendering uses a replayed idle animation or a looping
 * flight animation, mirrored by a facing value.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Constants;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class Bird extends GameObject
{
    /**
     * In milliseconds, compared against System.currentTimeMillis in update.
     */
    private static final float FLY_AWAY_RESPAWN_TIME = 30000f;
    /**
     * World units per second: the direction is a unit vector scaled by this value, then multiplied
     * by delta.
     */
    private static final float FLY_SPEED = 6f;
    private static final float MIN_FLY_AWAY_PLAYER_DISTANCE = 3f;
    private static final float MIN_FLY_AWAY_BULLET_DISTANCE = 1.3000001f;

    private Animation idleAnim;
    private Animation flyAnim;

    private boolean isFlyingAway;
    /**
     * Velocity set by flyAway; a scare from the left gives a positive x, so the bird heads right.
     */
    public Vector2 flyAwayDirection;

    private boolean isIdleToRight;
    private boolean isFlyingAwayToRight;

    /**
     * animBeginTime and idleAnimRepeatInterval restart the idle animation and redraw the facing
     * every 1.2 to 3 seconds in render.
     */
    private long animBeginTime;
    private int idleAnimRepeatInterval;
    private long flyAwayBeginTime;

    public Array<Rectangle> spawnRectangles;

    /**
     * Scratch list that respawn rebuilds on each call.
     */
    public Array<Rectangle> invisibleSpawnAreas;

    public Bird(GameWorld gw, Array<Rectangle> spawnRectangles)
    {
        super(gw);

        setWidth(0.1f);
        setHeight(0.1f);

        this.spawnRectangles = spawnRectangles;
        invisibleSpawnAreas = new Array<Rectangle>();

        isFlyingAway = false;
        flyAwayDirection = new Vector2();

        // Initial placement ignores the camera; if no free rectangle or ground is found, the bird
        // keeps its default position.
        respawn(false);
        z = RenderZIndex.mapLayer5;

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        //init frames
        TextureRegion[] idleFrames = new TextureRegion[Constants.SPRITES_BIRDS_IDLE.length];
        for (int i = 0; i < Constants.SPRITES_BIRDS_IDLE.length; i++)
        {
            idleFrames[i] = atlas.findRegion(Constants.SPRITES_BIRDS_IDLE[i]);
        }
        // Idle frames last 0.1 s in the default play mode, so one run holds its last frame until
        // render restarts it; flight loops at 15 frames per second.
        idleAnim = new Animation(0.1f, idleFrames);

        TextureRegion[] flyFrames = new TextureRegion[Constants.SPRITES_BIRDS_FLY.length];
        for (int i = 0; i < Constants.SPRITES_BIRDS_FLY.length; i++)
        {
            flyFrames[i] = atlas.findRegion(Constants.SPRITES_BIRDS_FLY[i]);
        }
        flyAnim = new Animation(1f / 15f, flyFrames);
        flyAnim.setPlayMode(Animation.PlayMode.LOOP);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);


        if (!isFlyingAway)
        {
            // Birds that are sitting and off screen skip all scare checks.
            if (!isVisibleInCameraViewport())
            {
                return;
            }

            for (int i = 0; i < getGameWorld().getPlayersCount(); i++)
            {
                Player player = getGameWorld().getPlayers().get(i);

                if (player.getCurrentWeapon() != null)
                {
                    for (Bullet bullet : player.getCurrentWeapon().getBulletsPool())
                    {
                        // The break leaves only the bullet loop; the player check below and later
                        // players can still call flyAway and replace the direction.
                        if (bullet.getPosition().dst(getPosition()) < MIN_FLY_AWAY_BULLET_DISTANCE)
                        {
                            flyAway(bullet.getPosition());
                            break;
                        }
                    }
                }

                if (player.getPosition().dst(getPosition()) <= MIN_FLY_AWAY_PLAYER_DISTANCE)
                {
                    // The flag is cleared before each cast because the callback only ever sets it.
                    playerObstacleExists = false;
                    getGameWorld().rayCast(playerObstacleRaycastCallback, getPosition(), player.getPosition());

                    if (!playerObstacleExists)
                    {
                        flyAway(player.getPosition());
                        break;
                    }
                }
            }
        }


        // Not an else branch, so a bird scared earlier in this update already moves in the same
        // frame.
        if (isFlyingAway)
        {
            Vector2 newPos = getPosition();
            // At speed 6 and delta 1/60, each frame moves the bird 0.1 units along the direction.
            newPos.x += flyAwayDirection.x * delta;
            newPos.y += flyAwayDirection.y * delta;
            this.setPosition(newPos);

            if (System.currentTimeMillis() - flyAwayBeginTime >= FLY_AWAY_RESPAWN_TIME)
            {
                // If respawn finds no spot it returns early and the bird keeps flying, retrying on
                // every later update.
                respawn(true);
            }
        }
    }

    @Override
    public void render(ZSpriteBatch sb)
    {
        super.render(sb);

        if (isVisibleInCameraViewport())
        {
            // Passed to draw as the x scale: -1 mirrors the sprite, 1 draws it as is.
            float lookingDirection = -1;

            // This timer also runs while flying; it then only redraws isIdleToRight, since the
            // flight frame uses elapsed time.
            if (System.currentTimeMillis() - animBeginTime >= idleAnimRepeatInterval)
            {
                animBeginTime = System.currentTimeMillis();
                isIdleToRight = MathUtils.randomBoolean();
                idleAnimRepeatInterval = MathUtils.random(1200, 3000);
            }

            TextureRegion frame;

            if (!isFlyingAway)
            {
                frame = idleAnim.getKeyFrame((System.currentTimeMillis() - animBeginTime) / 1000f);

                if (isIdleToRight)
                {
                    lookingDirection = 1;
                }
            }
            else
            {
                frame = flyAnim.getKeyFrame(getElapsedTime());

                if (isFlyingAwayToRight)
                {
                    lookingDirection = 1;
                }
            }

            // Region pixels become world units at 0.1 each, so a 16 px wide frame is 1.6 units
            // wide.
            float width = frame.getRegionWidth() * 0.1f;
            float height = frame.getRegionHeight() * 0.1f;

            // The bottom edge sits at posY and the frame is centred on posX; the origin at the
            // centre lets the mirrored scale flip it in place.
            sb.draw(frame, getPosX() - (width / 2f), getPosY(), z, (width / 2f), (height / 2f),
                    width, height, lookingDirection, 1.0f, 0);
        }
    }

    /**
     * Takes an upward angle away from scarePos: a source to the left gives 25 to 50 degrees
     * (up-right), any other position 130 to 155 degrees (up-left).
     */
    private void flyAway(Vector2 scarePos)
    {
        isFlyingAway = true;

        float minAngle;
        float maxAngle;

        if (scarePos.x < getPosX())
        {
            minAngle = 0.43633232f;
            maxAngle = 0.87266463f;

            isFlyingAwayToRight = true;
        }
        else
        {
            minAngle = 2.268928f;
            maxAngle = 2.7052603f;

            isFlyingAwayToRight = false;
        }


        // With a random value of 0.5, a scare from the left gives about 0.654 rad, a direction of
        // (0.794, 0.608) and a velocity of about (4.76, 3.65).
        float flyangle = MathUtils.random() * (maxAngle - minAngle) + minAngle;
        flyAwayDirection.x = (float) Math.cos(flyangle);
        flyAwayDirection.y = (float) Math.sin(flyangle);

        flyAwayDirection.scl(FLY_SPEED);
        flyAwayBeginTime = System.currentTimeMillis();
    }

    /**
     * Picks a rectangle with no bird, also one out of camera view when checkcamera is true, then
     * drops the bird onto ground in it; it returns with nothing changed if either step fails.
     */
    private void respawn(boolean checkcamera)
    {
        invisibleSpawnAreas.clear();
        for (Rectangle rect : spawnRectangles)
        {
            boolean rectHasBird = false;
            for (GameObject go : getGameWorld().getGameObjects())
            {
                if (go instanceof Bird)
                {
                    // This bird's own position counts too, so the rectangle it is in right now is
                    // never picked.
                    if (rect.contains(go.getPosition()))
                    {
                        rectHasBird = true;
                    }
                }
            }

            if (!rectHasBird && (!checkcamera || !getGameWorld().getCamera().canSee(rect.x, rect.y, rect.getWidth(), rect.getHeight())))
            {
                invisibleSpawnAreas.add(rect);
            }
        }

        if (invisibleSpawnAreas.size == 0)
        {
            return;
        }

        Rectangle spawnArea = invisibleSpawnAreas.random();
        Vector2 pos = new Vector2();
        float min = spawnArea.x;
        float max = spawnArea.x + spawnArea.width;
        pos.x = MathUtils.random() * (max - min) + min;

        /************ FIND Y *******************/
        raycastFoundGroundPos = null;

        // The ray runs down from the top edge to the bottom edge of the rectangle at the chosen x.
        getGameWorld().rayCast(yFindRaycastCallback, new Vector2(pos.x, spawnArea.y + spawnArea.height), new Vector2(pos.x, spawnArea.y));

        if (raycastFoundGroundPos == null)
        {
            return;
        }

        pos.y = raycastFoundGroundPos.y;
        this.setPosition(pos);

        // Only a successful placement ends the flying state.
        isFlyingAway = false;
    }


    /**
     * Any MapGround fixture on the ray sets the flag and returns 0 to end the cast; all other
     * fixtures return 1 so the ray goes on.
     */
    RayCastCallback playerObstacleRaycastCallback = new RayCastCallback()
    {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction)
        {
            if (fixture.getBody().getUserData() instanceof MapGround)
            {
                //something is blocking our way
                playerObstacleExists = true;
                //return 0 to terminate
                return 0;
            }
            return 1;
        }
    };
    /**
     * Written by the callback above and read in update after the cast.
     */
    boolean playerObstacleExists;

    /**
     * Non-ground fixtures return -1 and are skipped; each ground hit returns its fraction,
     * clipping the ray, so the last stored point is the ground closest to the top edge.
     */
    RayCastCallback yFindRaycastCallback = new RayCastCallback()
    {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction)
        {
            if (fixture.getBody().getUserData() instanceof MapGround)
            {
                raycastFoundGroundPos = point.cpy();
            }
            else
            {
                return -1;
            }

            return fraction;
        }
    };
    /**
     * Null before each cast in respawn; it holds a copy made with cpy(), apart from the vector
     * given to the callback.
     */
    Vector2 raycastFoundGroundPos;
}
