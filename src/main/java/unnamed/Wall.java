package unnamed;

/**
 * Static map geometry. advanceTime() is empty, so no per-frame work is done.
 */
public class Wall extends PhysicsEntity {

	public Wall(GameWorld gameWorld) {
		super(gameWorld);
	}

	@Override
	public void advanceTime(float delta) {
		
	}
}
