/*
 * A body-shaped dynamic object that plays a PlayerRenderData dead-body animation where it lands.
 * launch gives it a position, velocity and sprite and shows it. onContact records the contact time
 * and uses the touched entity's rotation to set the tilt angle and how long the remaining frames
 * last. render draws the sprite tilted by a growing share of that angle and hides the object once
 * more than 9 time units have passed since launch.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class StickyBomb extends PhysicsEntity {
    private long startMillis;
    private float duration;
    private float contactTime;
    private float contactAngle;
    private int frame;
    private float targetAngle;
    private boolean facingLeft;
    private float launchTime;
    private PlayerRenderData sprite;

    private Player owner;


    public StickyBomb(GameWorld world, Player owner) {

        super(world);

        this.owner = owner;

        renderOffsetX = 0.90000004f;
        renderOffsetY = 1.9f;


        // body

        BodyDef def = new BodyDef();
        def.type =BodyDef.BodyType.DynamicBody;

        Body body = getPhysicsWorld().createBody(def);
        body.setFixedRotation(true);
        setBody(body);
        this.body.setUserData(this);





        PolygonShape shape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();

        // A 0.9 by 1.9 box centred on the body.
        shape.setAsBox(renderOffsetX / 2,
                renderOffsetY / 2,
                new Vector2(0, 0), 0);

        fixtureDef.shape = shape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.7f;

        // Both fixtures collide only with category bit value 2.
        fixtureDef.filter.maskBits = 2;
        body.createFixture(fixtureDef);
        shape.dispose();



        // foot sensor

        PolygonShape footSensor = new PolygonShape();
        // A sensor about 0.6 by 0.6 centred on the bottom edge of the box; as a sensor it reports
        // contacts without pushing back.
        footSensor.setAsBox(renderOffsetX / 3,
        0.3f,
        new Vector2(0, -renderOffsetY / 2),
        0);

        FixtureDef footFixture = new FixtureDef();
        footFixture.shape = footSensor;
        footFixture.isSensor = true;
        footFixture.filter.maskBits = 2;

        body.createFixture(footFixture);
        footSensor.dispose();

        body.resetMassData();

        setVisible(false);

    }

    @Override
    public void render(SpriteRenderer renderer) {

        if(!isVisible()) return;

        float angleRange = targetAngle - 0;

        // t runs from 0 to 1 over duration ms after the contact. Before any contact since launch
        // targetAngle is 0, so the angle stays 0. Example: 250 ms into a 500 ms duration with
        // targetAngle -60 gives -30.
        float t = duration > 0 ? MathUtils.clamp((System.currentTimeMillis() - startMillis) / duration, 0, 1) : 1;

        float angle = 0 + t * angleRange;

        frame = sprite.drawDeadBody(renderer, launchTime, contactTime, facingLeft, getX(), getY(), angle);

        // Hide once the ScaleSettings.getTime() clock is more than 9 past launchTime.
        if(ScaleSettings.getTime() - launchTime > 9) {
            setVisible(false);
        }


    }



    public void launch(Vector2 position,
                       Vector2 velocity,
                       boolean facingLeft,
                       PlayerRenderData sprite) {

        // Without a sprite the launch is ignored and the object stays as it was.
        if (sprite == null) {
            return;
        }

        this.sprite = sprite;
        this.facingLeft = facingLeft;
        launchTime = ScaleSettings.getTime();
        contactTime = 0;

        setPosition(position);
        setVelocity(velocity);

        setVisible(true);
        startMillis = 0;
        targetAngle = 0;
        frame = 0;

    }

    public void onContact(Fixture fixture, Object obj) {

        contactTime = ScaleSettings.getTime();

        // obj must be a PhysicsEntity or the cast throws; its rotation is wrapped and converted to
        // degrees.
        contactAngle = ((PhysicsEntity)obj).getRotation();
        contactAngle = GameUtils.wrapAngle(contactAngle) * MathUtils.radiansToDegrees;

        if (contactAngle != 0) {
            // Both sides are scaled by the same factor, so this tests contactAngle > 1 degree. For
            // example, 30 gives targetAngle -60, while -30 gives 90 - 30 = 60; an angle of exactly
            // 0 keeps the previous targetAngle.
            if (contactAngle * MathUtils.degreesToRadians > MathUtils.degreesToRadians) {

                targetAngle = contactAngle - 90;

            } else {
                targetAngle = 90 - Math.abs(contactAngle);
            }
        }

        startMillis = System.currentTimeMillis();
        // Duration in ms of the frames left after the last drawn one: 10 frames at 0.1 s each with
        // frame 4 drawn gives 5 × 0.1 × 1000 = 500. This needs the sprite from a successful
        // launch.
        duration = (sprite.getDeadBodyFrameCount() - 1 - frame) * sprite.getDeadBodyFrameDuration() * 1000;
    }

    public Player getOwner() {
        return owner;
    }
}
