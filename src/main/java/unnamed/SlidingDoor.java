/*
 * A door in the cart-push mode that opens and closes according to where the cart is along x.
 * advanceTime compares the cart's x with the door's and calls setOpen. setOpen toggles the static
 * body, sets the animation direction and restarts the animation, and render draws the frame for
 * the time since that restart.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class SlidingDoor extends PhysicsEntity {
    private boolean open;
    private Animation<TextureRegion> doorAnimation;
    private float animStart;

    public SlidingDoor(GameWorld game, Vector2 position) {
        super(game);
        renderOffsetX = 1.1f;
        setWidth(renderOffsetX);
        renderOffsetY = 2.2f;
        setHeight(renderOffsetY);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = getPhysicsWorld().createBody(bodyDef);
        setBody(body);
        this.body.setUserData(this);
        PolygonShape physShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // Collision box 0.9 wide and 2.2 tall, centred 0.1 left of the body origin.
        physShape.setAsBox(renderOffsetX / 2f - 0.1f, renderOffsetY / 2f, new Vector2(-0.1f, 0f), 0f);
        fixtureDef.shape = physShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.7f;
        // Category 8192, colliding only with category 4096.
        fixtureDef.filter.categoryBits = 8192;
        fixtureDef.filter.maskBits = 4096;
        body.createFixture(fixtureDef);
        physShape.dispose();
        body.resetMassData();
        layer = RenderLayer.mapLayer5;
        if (game.isActive()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            TextureRegion[] frames = new TextureRegion[AtlasPaths.bombCheckpointFrames.length];
            for (int i = 0; i < AtlasPaths.bombCheckpointFrames.length; i++) {
                frames[i] = atlas.findRegion(AtlasPaths.bombCheckpointFrames[i]);
            }
            doorAnimation = new Animation<TextureRegion>(0.1f, frames);
        }
        setPosition(position);
        // Starts closed; setOpen needs the body already created, and the animation too when the
        // world is active.
        setOpen(false);
    }

    @Override
    public void advanceTime(float dt) {
        super.advanceTime(dt);
        // Requires the game mode to be a CartPushGamemode. The door opens once the cart is at
        // least width/2 + 1.5 = 2.05 to its right and closes once the cart is 2.05 to its left;
        // between those bounds the state is kept.
        Vector2 cartPosition = ((CartPushGamemode) getWorld().getMapRules().getGamemode()).getCartPosition();
        if (cartPosition.x > getX() && (cartPosition.x - getX()) >= getWidth() / 2f + 1.5f) {
            if (!open) {
                setOpen(true);
            }
        } else if (cartPosition.x < getX() && (getX() - cartPosition.x) >= getWidth() / 2f + 1.5f) {
            if (open) {
                setOpen(false);
            }
        }
    }

    @Override
    public void render(SpriteRenderer renderer) {
        setRegion(doorAnimation.getKeyFrame(ScaleSettings.getTime() - animStart));
        super.render(renderer);
    }

    public void setOpen(boolean openDoors) {
        // The body is active while open and inactive while closed.
        body.setActive(openDoors);
        if (getWorld().isActive()) {
            // Opening plays the frames forward and closing plays them reversed, both restarted
            // from animStart; neither mode loops, so the door rests on its end frame.
            if (openDoors) {
                doorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            } else {
                doorAnimation.setPlayMode(Animation.PlayMode.REVERSED);
            }
            animStart = ScaleSettings.getTime();
        }
        open = openDoors;
    }
}
