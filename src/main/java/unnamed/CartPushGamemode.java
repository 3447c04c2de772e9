package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Cart push game mode
 */
public class CartPushGamemode extends MapGamemode {
	/* The cart that is being used for this game mode */
	private RollableBomb cart;

	/* Remaining round time in seconds */
	private float respawnTimer;

	/* The time the cart exploded */
	private long explosionTime;

	/* The time since we last updated */
	private long lastUpdateTime;

	/* The position of the explosion */
	private Vector2 explosionPosition;

	/* The cart position */
	private Vector2 cartPosition;

	/**
	 * Creates a new bomb map gamemode
	 * 
	 * @param gameWorld
	 *            The game world
	 * @param timed
	 *            Passed on to the cart
	 */
	public CartPushGamemode(GameWorld gameWorld, boolean timed) {
		super(gameWorld);

		// Create the cart
		cart = new RollableBomb(gameWorld, timed);
		// Reused by getPartialRoundOverCameraTargetPosition(); the returned vector is overwritten on every call.
		cartPosition = new Vector2();
	}

	/**
	 * Retrieves the cart state for a particular team
	 *
	 * @param team
	 *            The team side to return
	 * @return The cart state of the team
	 */
	public int getCartState(int team) {
		/* Fetch cart state */
		return cart.getTeamCount(team);
	}

	public Vector2 getCartPosition() {
		/* Get it from cart */
		return cart.getPosition();
	}

	/**
	 * Times with the wall clock, not delta; the first call yields dt 0. The round timer only runs
	 * while the cart is outside the arena and the game isn't over, and is clamped at 0.
	 */
	@Override
	public void update(float delta) {
		// Get time difference
		if (lastUpdateTime == 0L)
			lastUpdateTime = System.currentTimeMillis();
		float dt = (System.currentTimeMillis() - lastUpdateTime) / 1000f;
		lastUpdateTime = System.currentTimeMillis();

		// Count down only while the cart has not reached the arena
		if (isPartialRoundOver()) {
		} else {
			// If the gamemode is not already over
			if (!isGameOver()) {
				// Update the round timer
				respawnTimer -= dt;
			}
		}

		// Make sure the timer is legal
		if (respawnTimer < 0f)
			respawnTimer = 0f;
	}

	/**
	 * Sets the default position of the cart, where reset() puts it
	 * 
	 * @param x
	 *            The x value
	 * @param y
	 *            The y value
	 */
	public void setBombDefaultPosition(float x, float y) {
		// Set the default position of the cart
		cart.setDefaultPosition(new Vector2(x, y));
	}

	/**
	 * Spawns a sliding door at the given position
	 * 
	 * @param p
	 *            The position to spawn at
	 */
	public void spawnSmoke(Vector2 p) {
		// Create a new sliding door
		new SlidingDoor(getWorld(), p);
	}

	/**
	 * The payload must be a Long, unboxed by the cast. Bits 0-13 hold |x|*100, bit 14 the x sign
	 * (1 positive), bits 15-28 |y|*100, bit 29 the y sign, bits 30-39 the timer in whole seconds.
	 * E.g. raw x 1234 with sign bit 0 gives -12.34; magnitudes top out at 163.83.
	 */
	@Override
	public void applyNetworkUpdate(Object data) {
		/* Disassemble the data bitmap */
		long bits = (long) data;

		/* Retrieve cart coordinates and their signs */
		float vx = (bits & 0x3FFF);
		float px = (bits >> 14) & 0x1;
		float vy = (bits >> 15) & 0x3FFF;
		float py = (bits >> 29) & 0x1;

		/* Calculate actual values */
		vx /= 100f;
		vx = px == 0 ? -vx : vx;
		vy /= 100f;
		vy = py == 0 ? -vy : vy;

		/* Retrieve round timer */
		int respawnTimerX = (int) ((bits >> 30) & 0x3FF);
		// Ten bits cap the timer at 1023 s; fractions are dropped.
		respawnTimer = respawnTimerX;

		/* Apply the data to the cart */
		cart.moveTo(vx, vy);
	}

	/**
	 * Looks up the specified player at the cart
	 * 
	 * @param player
	 *            The player to lookup
	 * @return The value the cart returns for the player
	 */
	public int getCartOwnerSide(Player player) {
		/* Retrieve the position in team */
		return cart.indexInTeam(player);
	}

	/**
	 * Alters the cart position
	 * 
	 * @param x
	 *            The cart X position
	 * @param y
	 *            The cart Y position
	 */
	public void setCartPosition(float x, float y) {
		/* Set the position */
		cart.setPositionXY(x, y);
	}

	/**
	 * Checks whether the specified team is carrying the cart
	 * 
	 * @param team
	 *            The team to check
	 * @return Whether the team is carrying the cart
	 */
	public boolean isCarrying(int team) {
		/* Check whether the team is in zone */
		return cart.isInZone(team);
	}

	@Override
	public Vector2 getDefaultCameraPos() {
		/* Return the position of the cart */
		return cart.getPosition();
	}

	/**
	 * Only team 2 players can count as attacking the objective.
	 */
	@Override
	public boolean isPlayerAttackingObjective(Player p) {
		/* Only team 2 attacks with the cart */
		if (p.getTeamId() != 2)
			return false;

		/* Ask the cart */
		return cart.canChase(p);
	}

	/**
	 * Reset puts 420 s (7 minutes) on the round timer.
	 */
	@Override
	public void reset() {
		/* Reset cart */
		cart.reset();

		/* Reset round timer */
		respawnTimer = 420f;

		DebugOverlay.print("BombMapGamemode", "reset()");
	}

	/**
	 * Sets the position of the explosion
	 * 
	 * @param x
	 *            The X position
	 * @param y
	 *            The Y position
	 */
	public void setExplosionPosition(float x, float y) {
		/* Set the position */
		explosionPosition = new Vector2(x, y);
	}

	/**
	 * True while the cart is in the arena; update() pauses the round timer then.
	 */
	@Override
	public boolean isPartialRoundOver() {
		// Indicates if the cart is in the arena
		return cart.isInsideFallArea();
	}

	/**
	 * The camera target is 3 units below the cart. For 19.5 s after explode() it rises 1 unit per 10
	 * ms, e.g. 500 ms adds 50, capped at the top of the rise limit zone.
	 */
	@Override
	public Vector2 getPartialRoundOverCameraTargetPosition() {
		// Get the position of the cart
		cartPosition.set(getCartPosition());

		// Move the point 3 units down
		cartPosition.y -= 3f;

		// If we have an explosion blast
		if (explosionTime != 0L && (System.currentTimeMillis() - explosionTime) < 19500) {
			// Add the position upwards based on the explosion time
			cartPosition.y += (System.currentTimeMillis() - explosionTime) / 10f;

			// Limit the point to the top of the rise limit zone
			float maxHeight = getMap().getMapData().bombFallArea.y + getMap().getMapData().bombFallArea.height;
			if (cartPosition.y > maxHeight)
				cartPosition.y = maxHeight;
		}

		// Return the new camera target
		return cartPosition;
	}

	/**
	 * Triggers the cart explosion
	 */
	public void explode() {
		/* Set the explosion time */
		explosionTime = System.currentTimeMillis();

		/* Spawn the explosion effect */
		if (getWorld().isActive()) {
			/* Spawn huge explosion */
			getWorld().getEffects().spawnEffect(explosionPosition, EffectType.hugeExplosion);

			/* Play sound of explosion */
			ResourceManager.getInstance().getSound("cartpush_explosion").play();
		}
	}

	public float getRespawnTimer() {
		return respawnTimer;
	}

	/**
	 * Ends when the timer reaches 0 or the cart has stayed in the arena for at least 4.5 s.
	 */
	@Override
	public boolean isGameOver() {
		/* If time has run out */
		if (respawnTimer <= 0f)
			return true;

		/* If the cart has stayed in the arena long enough */
		return cart.isInsideFallArea() && cart.getZoneEnterTime() != 0L
				&& (System.currentTimeMillis() - cart.getZoneEnterTime()) >= 4500;
	}

	@Override
	public int getWinner() {
		// Team 2 wins if the cart is in the arena at the time of the call, else team 1.
		return (cart.isInsideFallArea() ? 2 : 1);
	}

	@Override
	public boolean swapsTeamsOnNewRound() {
		return true;
	}
}
