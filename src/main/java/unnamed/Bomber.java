package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * A capturable team flag
 */
public class Bomber extends PhysicsEntity {
	/* Team of this bomber */
	private int team;

	/* The home of the bomber */
	private Vector2 homePosition;

	/* The carrier of the bomb */
	private int carrierId;

	/* Carry offset */
	private Vector2 currentPosition;

	/* If the bomber has been dropped */
	private boolean dropped;

	/* Return countdown */
	private float respawnCountdown;

	/**
	 * Creates a new bomber object
	 * 
	 * @param world
	 *            The world to initialize within
	 * @param team
	 *            The team this bomber is for
	 */
	public Bomber(GameWorld world, int team) {
		// Flag entity for one team; players of the other team pick it up by touching it.
		super(world);

		// Set the team
		this.team = team;

		/* Set the parameters */
		this.carrierId = -1;
		// Home starts at (0, 0); the body is created there and moved once setHomePosition() runs.
		this.homePosition = new Vector2();
		this.currentPosition = new Vector2();

		// Set entity size
		this.renderOffsetX = 5 * getRadius();
		// renderOffsetX/Y double as the entity size: 5 by 15 pixels times the pixel scale.
		this.setWidth(this.renderOffsetX);
		this.renderOffsetY = 15 * getRadius();
		this.setHeight(this.renderOffsetY);

		// Create a new body
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(this.homePosition);
		bd.fixedRotation = true;
		bd.allowSleep = false;

		// Create the body
		Body b = world.getPhysicsWorld().createBody(bd);

		// Create fixture and shape
		FixtureDef fd = new FixtureDef();
		PolygonShape sh = new PolygonShape();

		// Set fixture as a box
		sh.setAsBox(this.renderOffsetX / 2f, this.renderOffsetY / 2f);

		// Set the fixture data
		fd.shape = sh;

		// Set the collision filter
		fd.filter.categoryBits = 16384;
		// Category 16384 with mask 2: under Box2D filtering it only collides with fixtures whose
		// category includes 2 and whose mask includes 16384.
		fd.filter.maskBits = 2;

		// Assign fixture to body
		b.createFixture(fd);
		b.resetMassData();

		// Dispose shape
		sh.dispose();

		// Set body of entity
		this.setBody(b);

		/* Add user data to the body */
		this.body.setUserData(this);

		// Apply mass center
		b.resetMassData();

		/* Set the animation if we're on the client */
		if (world.isActive()) {
			// Get the atlas
			TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

			// Get the frame data
			String[] frames = team == 2 ? AtlasPaths.ctfFlagRedFrames : AtlasPaths.ctfFlagBlueFrames;

			// Create an array of texture regions
			TextureRegion[] arr = new TextureRegion[frames.length];

			// Fill the array with regions
			for (int i = 0; i < frames.length; i++)
				arr[i] = atlas.findRegion(frames[i]);

			// Create the waiting animation
			Animation<TextureRegion> a = new Animation<TextureRegion>(1f / 9f, arr);
			// Loops at 9 frames a second from a random start, so flags don't animate in step.
			a.setPlayMode(PlayMode.LOOP);
			this.setAnimation(a, a.getAnimationDuration() * MathUtils.random());

			// Set render layer
			this.layer = RenderLayer.capturableFlag;
		}
	}

	/**
	 * Retrieves the carry offset for a player class
	 *
	 * @param player
	 *            The class of the carrier
	 * @param v
	 *            The vector to write to
	 * @return The given vector holding the offset
	 */
	private Vector2 getCarryOffset(int player, Vector2 v) {
		// Set vector position
		switch (player) {
		// Offsets per carrier class 1 to 9; any other class leaves v unchanged, so the previous
		// offset is kept. x is mirrored when the carrier faces left.
		case 1:
			v.set(-0.2f, -0.1f);

			// Break
			break;

		case 2:
			v.set(-0.3f, -0.1f);

			// Break
			break;

		case 3:
			v.set(-0.3f, -0.1f);

			// Break
			break;

		case 4:
			v.set(-0.3f, -0.2f);

			// Break
			break;

		case 5:
			v.set(-0.5f, -0.2f);

			// Break
			break;

		case 6:
			v.set(-0.3f, -0.2f);

			// Break
			break;

		case 7:
			v.set(-0.4f, -0.3f);

			// Break
			break;

		case 8:
			v.set(-0.4f, -0.3f);

			// Break
			break;

		case 9:
			v.set(-0.3f, -0.3f);

			// Break
			break;
		}

		// Return
		return v;
	}

	/**
	 * Pickup goes to the first living enemy player, in list order, within one width and one height
	 * of the flag; class 9 players who are cloaked or disguised are skipped. The return countdown
	 * only ticks on the server; clients receive it through setRespawnCountdown(). A kill zone
	 * sends the flag home at once.
	 */
	@Override
	public void advanceTime(float delta) {
		// Perform default entity functionality
		super.advanceTime(delta);

		// Update pickup logic only if we aren't carried
		if (!this.isCarried()) {
			// Check if a player in range can pickup the bomber
			for (int i = 0; i < getWorld().getPlayerCount(); i++) {
				// Get the player
				Player player = getWorld().getPlayers().get(i);

				// Continue if the player is on this bomber's team
				if (player.getTeamId() == this.team)
					continue;

				// Continue if the player is dead
				if (!player.isAlive())
					continue;

				// Continue if the player is of class 9 and cloaked or disguised
				if (player.getClassId() == 9 && (player.isCloaked() || player.getDisguise() != null))
					continue;

				// Check if the player is in capture range
				if (Math.abs(player.getX() - getX()) <= this.getWidth()
						&& Math.abs(player.getY() - getY()) <= this.getHeight()) {
					// Pick up the flag
					this.setCarrier(player.getPlayerId());
					break;
				}
			}

			// If we're on server and we're dropped
			if (this.getWorld().isSimulationRunningOnServer() && this.dropped) {
				// Update respawn countdown
				this.respawnCountdown -= delta;

				// Check if the bomber should be returned
				if (this.respawnCountdown <= 0f)
					this.returnHome();
			}
		}

		// If the bomber is carried
		if (this.isCarried()) {
			// Get an instance to the carrier
			Player carrier = getCarrier();

			// Check if the bomber needs to be dropped
			if (carrier == null || carrier.getTeamId() == this.team || !carrier.isAlive())
				this.setCarrier(-1);
			else {
				// Get an instance to the carry offset
				this.currentPosition = this.getCarryOffset(carrier.getClassId(), this.currentPosition);

				// Get the facing direction
				boolean dir = carrier.isFacingRight();

				// Position the bomber according to carry offset and carrier position
				float px = dir ? this.currentPosition.x : -this.currentPosition.x;
				// Raises the flag by the height of the carrier's current leg frame, if any.
				float py = carrier.renderer.bodyRegion != null
						? carrier.renderer.bodyRegion.getRegionHeight() * getRadius() : 0f;
				// On clients the carrier's render offsets are added to y; the server leaves them
				// out. The flag tilts by 0.349 rad (20 degrees), mirrored with the facing.
				float ox = carrier.getX() - 0.45000002f - (this.getWidth() - 0.90000004f) / 2f;

				// Position the bomber accordingly
				this.setPositionXY(px + (ox + (!dir ? this.getWidth() : 0f)),
						py + (carrier.getY() + this.currentPosition.y) + (!this.getWorld().isSimulationRunningOnServer()
								? (carrier.renderer.getBobOffset() + carrier.renderer.getBodyBobY()) : 0f));

				// Set the angle
				this.setAngle(!dir ? -0.34906584f : 0.34906584f);

				// Flip horizontally
				this.scale.x = dir ? -1f : 1f;
			}
		}

		// If the bomber is inside a kill zone, return to home
		for (Rectangle r : world.getMapRules().getMapData().killZones) {
			// If the flag is inside the zone
			if (r.contains(this.getPosition())) {
				// Return to home
				this.setCarrier(-1);
				// Drop before returning home: setCarrier(-1) marks the flag dropped with a 30 s
				// countdown, and returnHome() then clears that. In the other order the flag would
				// sit at home still marked as dropped.
				this.returnHome();
			}
		}
	}

	/**
	 * Sets the carrier; dropping the bomber starts the return countdown
	 * 
	 * @param carrier
	 *            The carrier Id, or -1 for none
	 */
	public void setCarrier(int carrier) {
		// Check whether we just dropped the bomber
		if (this.carrierId != -1 && carrier == -1) {
			// The bar in render() divides by the same 30, e.g. 15 s left draws it half full at
			// 0.75 units.
			this.respawnCountdown = 30f;
			// dropped means waiting to return (see isDropped());
			// isCarried() checks carrierId instead.
			this.dropped = true;
			this.setAngle(0f);
		}

		// Update carrier
		this.carrierId = carrier;

		// If the bomber is picked up, it is no longer dropped
		if (carrier != -1)
			this.dropped = false;
	}

	/**
	 * The countdown bar shows only while the flag is dropped with time left.
	 */
	@Override
	public void render(SpriteRenderer spriteRenderer) {
		/* Draw rendering */
		super.render(spriteRenderer);

		/* Return countdown bar */
		if (this.dropped && this.respawnCountdown > 0f) {
			// Fetch atlas
			TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

			// Draw the empty bar below the flag
			spriteRenderer.queue(atlas.findRegion(this.team == 2 ? "redbar_empty" : "bluebar_empty"),
					// Render
					getX() - (0.75f), getY() - (this.renderOffsetY / 2f) - 0.2f - (3f * getRadius()),
					RenderLayer.capturableFlag, // Position on screen
					0.75f, 0.1f, // Center
					1.5f, 0.2f, // Size
					1.0f, 1.0f, // Scale
					0.0f); // Rotation

			// Draw the filled part of the bar
			spriteRenderer.queue(atlas.findRegion(this.team == 2 ? "redbar_full" : "bluebar_full"),
					// Render
					getX() - (0.75f), getY() - (this.renderOffsetY / 2f) - 0.2f - (3f * getRadius()),
					RenderLayer.capturableFlag, // Position on screen
					0.75f, 0.1f, // Center
					1.5f * (this.respawnCountdown / 30f), 0.2f, // Size
					1.0f, 1.0f, // Scale
					0.0f); // Rotation
		}
	}

	/**
	 * Sets the home position of the bomber
	 * 
	 * @param x
	 *            The x position of the home
	 * @param y
	 *            The y position of the home
	 */
	public void setHomePosition(float x, float y) {
		// Set home position
		this.homePosition.set(x, y);

		// Return the bomber home
		this.returnHome();
	}

	/**
	 * Sets the respawn countdown to that of the specified time
	 * 
	 * @param seconds
	 *            The amount to set
	 */
	public void setRespawnCountdown(float seconds) {
		// Set the respawn countdown
		this.respawnCountdown = seconds;
	}

	/**
	 * Retrieves whether this flag is currently carried
	 * 
	 * @return Whether this flag is carried
	 */
	public boolean isCarried() {
		// Return whether a carrier Id is set
		return this.carrierId != -1;
	}

	/**
	 * Retrieves the carrier player of this bomber if carried
	 * 
	 * @return The carrier player
	 */
	public Player getCarrier() {
		// Return a player instance to the carrierId
		return this.getWorld().getPlayer(this.carrierId);
	}

	/**
	 * Retrieves the carrier Id
	 * 
	 * @return The carrier Id
	 */
	public int getCarrierId() {
		// Return the carrier Id
		return this.carrierId;
	}

	/**
	 * Triggers a drop on the bomber
	 */
	public void drop() {
		// Set carrier
		this.setCarrier(-1);
	}

	/**
	 * Resets the bomber home
	 */
	public void returnHome() {
		// Set bomber home position
		this.setPosition(this.homePosition);
		// Does not touch carrierId; callers drop the flag first.
		this.setVelocity(0f, 0f);
		this.setAngle(0f);
		this.dropped = false;
		this.scale.x = 1f;
	}

	/**
	 * Retrieves whether this flag is dropped
	 * 
	 * @return Whether this flag is dropped
	 */
	public boolean isDropped() {
		// Return whether the bomber is dropped
		return this.dropped;
	}

	/**
	 * Retrieves whether this flag rests at home, neither carried nor dropped
	 *
	 * @return Whether this flag is at home
	 */
	public boolean isHome() {
		return !this.isCarried() && !this.isDropped();
	}

	/**
	 * Retrieves the bomber's home position
	 *
	 * @return The bomber's home position
	 */
	public Vector2 getHomePosition() {
		// Return bomber home position
		return this.homePosition;
	}
}
