/*
 * Gibs are small physics debris pieces. The constructor builds a 0.1 by 0.1 dynamic box parked at
 * (-5, -5) with the named atlas region. launch places the piece, throws it upward with random
 * speed and spin, and records spawnTime. render uses spawnTime to hold full opacity for 2400 ms
 * and then fade out over the next 600 ms.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Gib extends PhysicsEntity {
    private long spawnTime;


    public Gib(GameWorld world, String regionName) {
        super(world);

        setWidth(0.1f);
        setHeight(0.1f);



        // body

        BodyDef def = new BodyDef();

        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(-5, -5);


        // fixture


        PolygonShape shape = new PolygonShape();

        shape.setAsBox(getWidth() / 2,
                getHeight() / 2);

        Body body = world.getPhysicsWorld().createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.3f;


        fixtureDef.restitution = 0.5f;
        fixtureDef.friction = 1.0f;

        fixtureDef.filter.categoryBits = 256;
        // The mask lets this fixture collide only with fixtures whose category includes bit value
        // 2, the category SpawnDoor gives its fixture.
        fixtureDef.filter.maskBits = 2;


        body.createFixture(fixtureDef);
        body.resetMassData();

        shape.dispose();

        setBody(body);
        this.body.setUserData(this);


        // image

        setRegion(ResourceManager.getInstance().getSpritesAtlas().findRegion(regionName));

        layer = RenderLayer.bullet;
    }

    @Override
    public void render(SpriteRenderer renderer) {

        if(!isVisible()) {
            return;
        }

        super.render(renderer);


        long fadeStart = spawnTime + 2400;

        if(System.currentTimeMillis() > fadeStart) {
            long fadeTime = System.currentTimeMillis() - fadeStart;
            // Example: 2700 ms after launch, fadeTime is 300, clampedTime 0.5 and alpha 0.5; from
            // 3000 ms on the clamp keeps alpha at 0.
            float clampedTime = fadeTime / 600f;

            if(clampedTime > 1) clampedTime = 1;

            setAlpha(-1 * clampedTime + 1);
        } else {
            setAlpha(1);
        }




    }

    public void launch(float facing, float angle) {

        setPositionXY(facing, angle);

        // Horizontal speed is random in [-3, 3] and vertical speed in [3.5, 6.5].
        setVelocity(MathUtils.random(-3f, 3f), MathUtils.random(3.5f, 6.5f));

        body.setAngularVelocity(MathUtils.random(10f, 40f));

        spawnTime = System.currentTimeMillis();
        setVisible(true);
    }


    public long getSpawnTime() {
        return spawnTime;
    }
}
