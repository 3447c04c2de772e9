/*
 * Small bouncy, high-friction physics body drawn with the emptyshell_minigun region. activate()
 * places it and launches it with a random sideways speed, a fixed upward speed and a random spin.
 * render() fades it out linearly between 2.4 s and 3 s after activation.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Bullet extends PhysicsEntity {

	private long spawnTime;
	
	public Bullet(GameWorld gameWorld) {
		super(gameWorld);
		
		setWidth(0.2f);
		setHeight(0.1f);
		
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;	
		// Parked off-map until activate() places it.
		bdef.position.set(-5, -5);	
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getWidth() / 2, getHeight() / 2);
        Body body = gameWorld.getPhysicsWorld().createBody(bdef);
        
        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.5f;
        fdef.restitution = 0.3f;
        fdef.friction = 1.0f;
        fdef.filter.categoryBits = 256;
        fdef.filter.maskBits = 2;
        body.createFixture(fdef);
        body.resetMassData();
        
        shape.dispose();
        
        setBody(body);
        this.body.setUserData(this);

        setRegion(ResourceManager.getInstance().getSpritesAtlas().findRegion("emptyshell_minigun"));
        
        layer = RenderLayer.bullet;
	}
	
	public void activate(Vector2 spawnPos, boolean isLookingRight) {
		setPosition(spawnPos);
		
		// Looking right gives an x velocity from -5 to -1, and otherwise from 1 to 5. The y
		// velocity is always 3.5.
		float velocityX = MathUtils.random(-5f, -1f);
		
		if(!isLookingRight) {
			velocityX = -velocityX;
		}
		
		float velocityY = 3.5f;
		
		setVelocity(velocityX, velocityY);
		body.setAngularVelocity(MathUtils.random(10.0f, 40.0f));
		
		spawnTime = System.currentTimeMillis();
		setVisible(true);
	}
	
	@Override
	public void render(SpriteRenderer batch) {
		if (!isVisible()) {
			return;
		}

		super.render(batch);

		// Fades over the 600 ms after the 2400 ms mark, so alpha is 0.5 at 2700 ms and stays 0
		// from 3000 ms on.
		long beginFadeTime = spawnTime + 2400;

		if (System.currentTimeMillis() > beginFadeTime) {
			float fadeDuration = 600.0f;
			float time = (System.currentTimeMillis() - beginFadeTime)
					/ fadeDuration;

			if (time > 1.0f) {
				time = 1.0f;
			}

			setAlpha(1.0f + -1.0f * time);
		} else {
			setAlpha(1.0f);
		}
	}
	
	public long getSpawnTime() {
		return spawnTime;
	}
}
