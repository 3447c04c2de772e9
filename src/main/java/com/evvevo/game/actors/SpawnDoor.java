/*
 * Models a team's spawn door as a static Box2D box that slides up while a same-team player is near
 * it and slides back down when none is. Each update counts nearby players, switches between open
 * and closed only when that changes, then moves the body toward the target height at a fixed
 * speed. While open, the fixture mask lets bodies pass through. Rendering clips the sprite with a
 * scissor rectangle whose top stays at the closed door's top edge, so the part that rises above it
 * is hidden.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;

public class SpawnDoor extends PhysicsGameObject {
    
    public static final float DOORS_OPEN_X_DISTANCE = 2f;
    public static final float MOVE_SPEED = 25;

    private short team;
    private Vector2 basePosition;
    private Vector2 openedPosition;
    private float movingToY;
    private float clipHeight;
    private boolean isOpen;
    private Rectangle scissors;
    private Rectangle clipBounds;
    
    private float clipWidth;
    
    /**
     * Only teams 1 and 2 set a width and a texture; any other team keeps whatever width the parent
     * set and gets no texture, so render draws nothing for it.
     */
    public SpawnDoor(GameWorld gameWorld, short team, Vector2 basePosition){
        super(gameWorld);

        if(team == 1){
            physicsBodyWidth = 1.3000001f;
        } else if(team == 2){
            physicsBodyWidth = 1.2f;
        }

        physicsBodyHeight = 3;

        this.team = team;
        this.basePosition = basePosition;
        // Fully open, the door sits 2.9 above its base (height 3 minus 0.1), so a 0.1 sliver stays
        // inside the clip area.
        this.openedPosition = new Vector2(basePosition.x, basePosition.y + physicsBodyHeight - 0.1f);
        
        // body
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        bdef.fixedRotation = true;
        bdef.position.set(basePosition);
        bdef.gravityScale = 0;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(physicsBodyWidth / 2, physicsBodyHeight / 2);

        Body body = gameWorld.getBox2dWorld().createBody(bdef);
        body.setFixedRotation(true);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;

        // cat bits
        fdef.filter.categoryBits = 2;

        body.createFixture(fdef);

        body.resetMassData();
        shape.dispose();
        setBody(body);
        physicsBody.setUserData(this);

        // With movingToY equal to the start y, update moves nothing until open or close changes
        // the target.
        movingToY = basePosition.y;

        // texture
        if(getGameWorld().willBeRendered()){
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            if(team == 1){
                setRenderingTexture(atlas.findRegion("spawndoors_blu"));
            } else if(team == 2){
                setRenderingTexture(atlas.findRegion("spawndoors_red"));
            }

            scissors = new Rectangle();
            clipBounds = new Rectangle();

            // clipWidth, scissors and clipBounds are set only when the world is rendered, which
            // matches the case where a texture exists for render to draw.
            clipWidth = getWidth() * 2f;
        }
    }
    
    @Override
    public void render(ZSpriteBatch batch){
        if(renderingTexture != null && !isFlaggedForDestroy){
            if(isVisibleInCameraViewport()) {
                // updateClipping must run first because clipHeight depends on the current y. The
                // clip's bottom follows the body and its height shrinks by the rise, so its top
                // stays at base y + 1.5; risen by 1, the clip spans y - 1.5 to y + 0.5.
                updateClipping();
                clipBounds.x = getPosX() - physicsBodyWidth / 2;
                clipBounds.y = getPosY() - physicsBodyHeight / 2;
                clipBounds.width = clipWidth;
                clipBounds.height = clipHeight;

                // Turns the world-space clip rectangle into screen scissors through the ortho
                // camera and the batch transform, and batch.draw uses the result.
                ScissorStack.calculateScissors(getGameWorld().getCamera().getOrthoCamera(), batch.getTransformMatrix(), clipBounds, scissors);

                batch.draw(renderingTexture,
                        getPosX() - physicsBodyWidth/2,
                        getPosY() - physicsBodyHeight/2,
                        RenderZIndex.spawnDoors,
                        physicsBodyWidth/2,
                        physicsBodyHeight/2,
                        physicsBodyWidth,
                        physicsBodyHeight,
                        1f,
                        1f,
                        getAngleDeg(), scissors);
            }
        }
    }

    @Override
    public void update(float delta){
        int nearCount = 0;

        for(int i=0;i<getGameWorld().getPlayersCount();i++){
            Player player = getGameWorld().getPlayers().get(i);
            
            // using basePosition.y because perhaps both do not have the same height
            if(player.getTeam() == team && Math.abs(player.getPosX() - this.basePosition.x) < DOORS_OPEN_X_DISTANCE && player.getPosY() <= openedPosition.y &&
                    Math.abs(basePosition.y - player.getPosY()) < 1.9f){
                nearCount++;
            }
        }

        // Acting only on a change of state keeps each open or close, and its sound, to one call
        // per transition instead of one per frame.
        if(nearCount > 0 && !isOpen()){
            open();
        } else if(nearCount  == 0 && isOpen()){
            close();
        }

        // Steps toward movingToY and clamps on arrival so the door never overshoots; at 25 per
        // second the 2.9 rise takes about 0.12 s, about 0.42 per frame at 1/60 s.
        if(Math.abs(getPosY() - movingToY) > 0.001f ){
            Vector2 updatedPos = getPosition();

            if(getPosY() - movingToY > 0){
                updatedPos.y -= MOVE_SPEED * delta;
                if(updatedPos.y < movingToY){
                    updatedPos.y = movingToY;
                }
            } else {
                updatedPos.y += MOVE_SPEED * delta;
                if(updatedPos.y > movingToY){
                    updatedPos.y = movingToY;
                }
            }

            setPosition(updatedPos);
        }
    }

    /**
     * 3 at rest, 0.1 fully open.
     */
    private void updateClipping(){
        float a = getPosY() - basePosition.y;
        clipHeight = physicsBodyHeight - a;
    }

    private void open(){
        isOpen = true;
        movingToY = openedPosition.y;

        for(Fixture fixture : physicsBody.getFixtureList()){
            Filter filter = fixture.getFilterData();
            // A zero mask makes the fixture collide with nothing, so players pass through while
            // the door is open.
            filter.maskBits = 0;

            fixture.setFilterData(filter);
        }

        if(getGameWorld().willBeRendered()){
            getGameWorld().getSpatialAudioManager().playOneTimeInPosition("spawndoors_open", getPosition());
        }
    }

    private void close(){
        isOpen = false;
        movingToY = basePosition.y;

        for(Fixture fixture : physicsBody.getFixtureList()){
            Filter filter = fixture.getFilterData();
            // The mask is restored at once, while the body still has to slide back down to its
            // base.
            filter.maskBits = 32767;

            fixture.setFilterData(filter);
        }

        if(getGameWorld().willBeRendered()){
            getGameWorld().getSpatialAudioManager().playOneTimeInPosition("spawndoors_close", getPosition());
        }
    }
    
    private boolean isOpen(){
        return isOpen;
    }

}
