/*
 * Runs a round in which team 2 rolls a bomb toward a fall area against a 420-second clock; team 1
 * wins otherwise. The bomb object owns the position, the pushers and the fall-area state. This
 * class adds the round timer, the win test, the camera path during the final explosion and a
 * 64-bit packing of bomb position plus timer. encodeBitmaskedGamemodeUpdateData and
 * syncFromUpdatePacket are inverse packings: the decoding side moves the bomb by interpolation and
 * overwrites its timer.
 */
package com.evvevo.game.maps;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.BombCheckpoint;
import com.evvevo.game.actors.Player;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;

public class BombMapGameMode extends MapGameMode {

	private RollableBomb bomb;
	private float timeleft;
	/**
	 * Wall-clock time of the previous update in milliseconds; 0 means update has not run yet.
	 */
	private long lastUpdateTime;
	/**
	 * Start time of the final explosion in milliseconds; 0 means it has not started.
	 */
	private long hugeExplosionBeginTime;
	private Vector2 hugeExplosionPosition;
	/**
	 * Reused by getPartialRoundOverCameraTargetPosition, so every call returns the same Vector2
	 * instance.
	 */
	private Vector2 roundOverCameraTargetPosition;

	public BombMapGameMode(GameWorld gameWorld, boolean bombRollRight) {
		super(gameWorld);

		bomb = new RollableBomb(gameWorld, bombRollRight);
		roundOverCameraTargetPosition = new Vector2();
	}

	public void setBombDefaultPosition(float x, float y) {
		bomb.setDefaultPosition(new Vector2(x, y));
	}

	public void setBombPosition(float x, float y) {
		bomb.setPosition(x, y);
	}
	
	public void setExplosionPosition(float x, float y) {
		// This is the only place hugeExplosionPosition is set, so on a rendered world it has to be
		// called before startHugeExplosion.
		hugeExplosionPosition = new Vector2(x, y);
	}

	public Vector2 getBombPosition() {
		return bomb.getPosition();
	}

	public int getIndexInBombPushersArray(Player player) {
		return bomb.getIndexInPushersArray(player);
	}
	
	public int getBombPushingPlayersCount(int teamId) {
		return bomb.getBombPushingPlayersCount(teamId);
	}

	public void addBombCheckpoint(Vector2 position) {
		new BombCheckpoint(getGameWorld(), position);
	}

	@Override
	public Vector2 getDefaultCameraPos() {
		return bomb.getPosition();
	}

	@Override
	public void reset() {
		bomb.reset();
		// Round length in seconds, which fits the 10-bit timer field of the network packing
		// (maximum 1023).
		timeleft = 420.0f;
		Debug.log("BombMapGamemode", "reset()");
	}

	@Override
	public boolean isPlayerAttackingObjective(Player player) {
		if (player.getTeam() != 2)
			return false;

		// Only team 2 can attack the objective; the bomb decides whether this player is rolling
		// it.
		return bomb.isAttackerPlayerRollingBomb(player);
	}

	@Override
	public boolean isPartialRoundOver() {
		return bomb.isInsideFallArea();
	}

	@Override
	public Vector2 getPartialRoundOverCameraTargetPosition() {
		roundOverCameraTargetPosition.set(getBombPosition());
		// The camera starts 3 units below the bomb. For 19.5 s after the explosion starts it
		// climbs 1 unit per 10 ms (2 s in, that is +200), capped at the upper edge of the bomb
		// fall area.
		roundOverCameraTargetPosition.y -= 3;

		if (hugeExplosionBeginTime != 0 && System.currentTimeMillis() - hugeExplosionBeginTime < 19500L) {
			float offsetY = (System.currentTimeMillis() - hugeExplosionBeginTime) / 10.0f;
			roundOverCameraTargetPosition.y += offsetY;

			float maxY = getMap().getMapData().bombFallArea.y + getMap().getMapData().bombFallArea.height;
			if (roundOverCameraTargetPosition.y > maxY)
				roundOverCameraTargetPosition.y = maxY;
		}

		return roundOverCameraTargetPosition;
	}

	public void startHugeExplosion() {
		hugeExplosionBeginTime = System.currentTimeMillis();

		// явный взрыв
		if (getGameWorld().willBeRendered()) {
			getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(hugeExplosionPosition, SpriteEffectsHandler.EffectType.hugeExplosion);
			ResourceManager.getInstance().getSound("cartpush_explosion").play();
		}
	}

	@Override
	public void update(float dt) {
		// The first call only records the clock and subtracts nothing. The timer uses wall-clock
		// time rather than dt.
		if (lastUpdateTime == 0)
			lastUpdateTime = System.currentTimeMillis();

		float passedSeconds = (System.currentTimeMillis() - lastUpdateTime) / 1000.0f;
		lastUpdateTime = System.currentTimeMillis();

		// The clock freezes once the bomb is in the fall area or the round is over, then is
		// clamped at 0.
		if (!isPartialRoundOver() && !isRoundOver())
			timeleft -= passedSeconds;

		if (timeleft < 0)
			timeleft = 0;
	}

	public float getTimeleft() {
		return timeleft;
	}

	@Override
	public boolean isRoundOver() {
		// The round ends on time-out, or once the bomb has been in the fall area for at least 4.5
		// s since it entered. getRoundOverWinnerTeam then gives team 2 if the bomb is in the fall
		// area and team 1 otherwise.
		return timeleft <= 0 || ((bomb.isInsideFallArea() && bomb.getFinishEnterTime() != 0 && System.currentTimeMillis() - bomb.getFinishEnterTime() >= 4500));
	}

	@Override
	public int getRoundOverWinnerTeam() {
		return bomb.isInsideFallArea() ? 2 : 1;
	}
	
	public boolean contributedInFinalMoment(int playerid) {
		return bomb.contributedInFinalMoment(playerid);
	}
	
	@Override
	public void syncFromUpdatePacket(long mapGamemodeBitmaskedUpdateData) {
		// Reverses the encoding. Bits 0–13 hold the X magnitude in hundredths, with bit 14 as its
		// sign. Bits 15–28 hold the Y magnitude, with bit 29 as its sign. A set sign bit means
		// positive. Bits 30–39 hold whole seconds. For example, X magnitude 1234 with bit 14 clear
		// decodes to -12.34.
		long serializedFloatBitmask = 0x3FFF;

		// снятие сохранённого флоата с X
		float posX = (float)(mapGamemodeBitmaskedUpdateData & serializedFloatBitmask) / 100.0f;
		if (((mapGamemodeBitmaskedUpdateData >> 14) & 1) == 0)
			posX = -posX;
		
		// снятие сохранённого флоата с Y
		float posY = (float)((mapGamemodeBitmaskedUpdateData >> 15) & serializedFloatBitmask) / 100.0f;
		if (((mapGamemodeBitmaskedUpdateData >> 29) & 1) == 0)
			posY = -posY;
		
		// снятие таймера
		timeleft = (int) ((mapGamemodeBitmaskedUpdateData >> 30) & 1023);
		
		// The bomb eases toward the decoded position, while the timer is replaced at once.
		bomb.interpolateTo(posX, posY);
	}
	
	@Override
	public long encodeBitmaskedGamemodeUpdateData() {
		long posX = (long)(bomb.getPosX()*100.f);
		// Clamped to the 14-bit magnitude range, so positions beyond ±163.83 units are sent as the
		// edge value. For example, -12.345 becomes -1234.
		posX = MathUtils.clamp(posX, -16383, 16383);

		long posY = (long)(bomb.getPosY()*100.f);
		posY = MathUtils.clamp(posY, -16383, 16383);		
		
		// Rounded up to whole seconds, so 419.2 s is sent as 420. This local shadows the field.
		long timeleft = (long)Math.ceil(getTimeleft());
		
		// A zero coordinate is sent with a clear sign bit and decodes as -0, which equals 0.
		return ((posX > 0 ? posX : -posX) | (posX > 0 ? 1 : 0)<<14 | (posY > 0 ? posY : -posY)<<15 | timeleft<<30 | (posY > 0 ? 1 : 0) << 29);
	}
}
