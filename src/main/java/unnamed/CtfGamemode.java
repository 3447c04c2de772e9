package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.CtfGameModeUpdateData;

/**
 * Ctf Gamemode
 */
public class CtfGamemode extends MapGamemode {
	/* The flags */
	private Bomber redFlag, bluFlag;

	/* The red score of the ctf game mode */
	public int redScore;

	/* The blue score of the ctf game mode */
	private int bluScore;

	/* The last red score that was cached */
	private int lastRedScore = -1;

	/* The last red flag carrier */
	private int lastRedCarrier = -1;

	/* The last blue flag carrier */
	private int lastBluCarrier = -1;

	/* The last blue score that was cached */
	private int lastBluScore = -1;

	/**
	 * Creates a new ctf gamemode
	 * 
	 * @param gameWorld
	 *            The game world
	 */
	public CtfGamemode(GameWorld gameWorld) {
		super(gameWorld);

		/* Create two bombers */
		redFlag = new Bomber(gameWorld, 2);
		// Flags for team 2 and team 1; each is taken by the opposing team.
		bluFlag = new Bomber(gameWorld, 1);
	}

	/**
	 * Retrieves the current red score
	 * 
	 * @return The red score
	 */
	public int getRedScore() {
		return redScore;
	}

	/**
	 * Retrieves the flag that is configured for the team
	 * 
	 * @param team
	 *            The team to match
	 * @return The flag matching to the team
	 */
	public Bomber getFlag(int team) {
		/* Return the red/blue flag */
		return team == 2 ? redFlag : team == 1 ? bluFlag : null;
	}

	@Override
	public void update(float delta) {
		/* If the red flag is carried */
		if (redFlag.isCarried()) {
			// Get red flag carrier
			Player carrier = redFlag.getCarrier();

			/* Reward player for scoring a point */
			if (getMap().getMapData().bluCaptureZone.contains(carrier.getPosition())) {
				// Drop the flag
				redFlag.drop();

				// Return it to position
				redFlag.returnHome();

				/* Adjust score of blue */
				bluScore++;

				/* Reward carrier player */
				carrier.addPoints(3);

				/* Reward attackers */
				for (int i = 0; i < getWorld().getPlayerCount(); i++) {
					/* Get player */
					Player pl = getWorld().getPlayers().get(i);

					/* If the player is blue */
					if (pl.getTeamId() == 1) {
						/* Give him points */
						pl.addPoints(2);
					}
				}
			}
		}

		/* If the blue flag is carried */
		if (bluFlag.isCarried()) {
			// Get blue flag carrier
			Player carrier = bluFlag.getCarrier();

			/* Reward player for scoring a point */
			if (getMap().getMapData().redCaptureZone.contains(carrier.getPosition())) {
				// Drop the flag
				bluFlag.drop();

				// Return it to position
				bluFlag.returnHome();

				/* Adjust score of red */
				redScore++;

				/* Reward carrier player */
				carrier.addPoints(3);

				/* Reward players */
				for (int i = 0; i < getWorld().getPlayerCount(); i++) {
					/* Get player */
					Player pl = getWorld().getPlayers().get(i);

					/* If the player is red */
					if (pl.getTeamId() == 2) {
						/* Give him points */
						pl.addPoints(2);
					}
				}
			}
		}

		// Check if we need to play sounds
		Player current = getWorld().getPlayer(getWorld().getMyPlayerId());
		// Sounds play for the player returned for getMyPlayerId(), if any. The caches start at -1 so
		// the first update plays nothing, and they only refresh while that player exists.
		if (current != null) {
			// If current player is red
			if (current.getTeamId() == 2) {
				// Check whether the scores are differing
				if (redScore > lastRedScore && lastRedScore != -1)
					ResourceManager.getInstance().getSound("flag_secured").play();

				// Check if flag was stolen
				if (redFlag.getCarrierId() > 0 && lastRedCarrier == -1)
					ResourceManager.getInstance().getSound("flag_stolen").play();
			}

			// Update last red values
			lastRedScore = redScore;
			// lastRedScore holds the previous red score and lastRedCarrier the previous red
			// flag carrier, so each change plays its sound once.
			lastRedCarrier = redFlag.getCarrierId();

			// If current player is blue
			if (current.getTeamId() == 1) {
				// Check whether the scores are differing
				if (bluScore > lastBluScore && lastBluScore != -1)
					ResourceManager.getInstance().getSound("flag_secured").play();

				// Check if flag was stolen
				if (bluFlag.getCarrierId() > 0 && lastBluCarrier == -1)
					ResourceManager.getInstance().getSound("flag_stolen").play();
			}

			// Update last blue values
			lastBluScore = bluScore;
			// lastBluScore holds the previous blue score.
			lastBluCarrier = bluFlag.getCarrierId();
		}
	}

	/**
	 * Sets the home position of a team's flag
	 * 
	 * @param team
	 *            The team of the flag
	 * @param x
	 *            The x position
	 * @param y
	 *            The y position
	 */
	public void setFlagPosition(int team, float x, float y) {
		/* Set the position for the given team */
		if (team == 2)
			redFlag.setHomePosition(x, y);
		else if (team == 1)
			bluFlag.setHomePosition(x, y);
	}

	/**
	 * Each flag field packs 60 bits: bits 0-29 position, bits 30-59 velocity. In each half, bits
	 * 0-13 hold |x|*100, bit 14 the x sign (1 positive), bits 15-28 |y|*100, bit 29 the y sign.
	 * E.g. raw y 1690 with sign 1 gives 16.9; magnitudes top out at 163.83.
	 */
	@Override
	public void applyNetworkUpdate(Object obj) {
		/* Get the update */
		CtfGameModeUpdateData data = (CtfGameModeUpdateData) obj;

		/* Parse movement information for red flag */
		long bits = data.bitmasked_redFlag_position_velocity;

		/* Retrieve flag position */
		float vx = (bits & 0x3FFF);
		float px = (bits >> 14) & 0x1;
		float vy = (bits >> 15) & 0x3FFF;
		float py = (bits >> 29) & 0x1;

		/* Calculate actual values */
		vx /= 100f;
		vx = px == 0 ? -vx : vx;
		vy /= 100f;
		vy = py == 0 ? -vy : vy;

		/* Set position on red flag */
		redFlag.setPositionXY(vx, vy);

		/* Retrieve flag velocity */
		vx = (bits >> 30) & 0x3FFF;
		px = (bits >> 44) & 0x1;
		vy = (bits >> 45) & 0x3FFF;
		py = (bits >> 59) & 0x1;

		/* Calculate actual values */
		vx /= 100f;
		vx = px == 0 ? -vx : vx;
		vy /= 100f;
		vy = py == 0 ? -vy : vy;

		/* Set velocity on red flag */
		redFlag.setVelocity(vx, vy);

		/* Set the carried state */
		redFlag.setCarrier(data.redFlag_capturerPlayerid);
		// Order matters: setCarrier(-1) on a carried flag sets a 30 s countdown, which the
		// server's remaining time then overwrites.
		redFlag.setRespawnCountdown(data.redFlag_returnTimeleft);

		/* Parse movement information for blue flag */
		bits = data.bitmasked_bluFlag_position_velocity;

		/* Retrieve flag position */
		vx = (bits & 0x3FFF);
		px = (bits >> 14) & 0x1;
		vy = (bits >> 15) & 0x3FFF;
		py = (bits >> 29) & 0x1;

		/* Calculate actual values */
		vx /= 100f;
		vx = px == 0 ? -vx : vx;
		vy /= 100f;
		vy = py == 0 ? -vy : vy;

		/* Set position on blue flag */
		bluFlag.setPositionXY(vx, vy);

		/* Retrieve flag velocity */
		vx = (bits >> 30) & 0x3FFF;
		px = (bits >> 44) & 0x1;
		vy = (bits >> 45) & 0x3FFF;
		py = (bits >> 59) & 0x1;

		/* Calculate actual values */
		vx /= 100f;
		vx = px == 0 ? -vx : vx;
		vy /= 100f;
		vy = py == 0 ? -vy : vy;

		/* Set velocity on blue flag */
		bluFlag.setVelocity(vx, vy);

		/* Set the carried state */
		bluFlag.setCarrier(data.bluFlag_capturerPlayerid);
		bluFlag.setRespawnCountdown(data.bluFlag_returnTimeleft);

		/* Set scores */
		redScore = data.redScore;
		// Scores are taken from the update as they are.
		bluScore = data.bluScore;
	}

	/**
	 * True when the player carries neither flag.
	 */
	@Override
	public boolean canDisguise(Player player) {
		/* Player can only disguise if no flag is being carried by this player */
		return redFlag.getCarrierId() != player.getPlayerId() && bluFlag.getCarrierId() != player.getPlayerId();
	}

	/**
	 * Map center from the bounds size; a new vector each call.
	 */
	@Override
	public Vector2 getDefaultCameraPos() {
		/* Return the center */
		return new Vector2(getMap().getMapData().width / 2f, getMap().getMapData().height / 2f);
	}

	@Override
	public boolean isPlayerAttackingObjective(Player player) {
		/* Only return true for the player that is carrying the flag */
		return (player.getTeamId() == 1 && redFlag.getCarrierId() == player.getPlayerId())
				|| (player.getTeamId() == 2 && bluFlag.getCarrierId() == player.getPlayerId());
	}

	@Override
	public void reset() {
		/* Reset score */
		bluScore = 0;
		// Only the scores are cleared here.
		redScore = 0;

		DebugOverlay.print("CtfMapGamemode", "reset()");
	}

	@Override
	public boolean canCloak(Player player) {
		/* Return if the player can disguise */
		return canDisguise(player);
	}

	/**
	 * Retrieves the blue score
	 * 
	 * @return The blue score
	 */
	public int getBluScore() {
		return bluScore;
	}

	@Override
	public boolean isGameOver() {
		// The first team to 4 captures ends the game.
		return redScore >= 4 || bluScore >= 4;
	}

	@Override
	public int getWinner() {
		// 0 while neither team has 4.
		return redScore >= 4 ? 2 : bluScore >= 4 ? 1 : 0;
	}

	@Override
	public boolean swapsTeamsOnNewRound() {
		return false;
	}
}
