/*
 * Runs a king-of-the-hill round over one capture point. While a team owns the point, that team's
 * own 180-second timer runs down, and the first team to reach zero wins. Each update counts team 1
 * and team 2 players on the point and moves a shared progress value, where positive leans to team
 * 2 and negative to team 1. It then flips ownership at the thresholds, awards points and plays the
 * change sound. The state crosses the network as a 30-bit packing, and reset must run before a
 * round, since timers left at 0 count as game over.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CaptureState extends MapGamemode {

	// таймер для обеих команд
	public float blueTime;
	/**
	 * Each timer counts down only while its team owns the point; whichever reaches 0 first ends
	 * the game.
	 */
	public float redTime;
	
	// процент "зарашенности" точки
	public float progress;
	// id команды, которой принадлежит данный кап поинт
	private short koth_cpOwnerTeam;
	
	/**
	 * Owner seen at the last change check. The starting value of -1 keeps the first ownership seen
	 * silent.
	 */
	private short lastCpChangedPlayTeam = -1;
	/**
	 * The isGameOver result from the previous update, used to mute the change sound once the round
	 * has ended.
	 */
	private boolean wasRoundEnded = false;
	private long lastUpdateTime;
	
	public CaptureState(GameWorld gameWorld) {
		super(gameWorld);
	}

	@Override
	public void update(float dt) {
		// считать количество бравых красных и синих пяхов на точке.
		int redPlayersCount = 0;
		int bluPlayersCount = 0;

		for (int i=0; i<getWorld().getPlayerCount(); i++) {
			Player player = getWorld().getPlayers().get(i);

			// A class id 9 player who is cloaked or disguised is not counted here, whereas
			// isStealingKothPoint counts everyone on the point.
			if ((player.getClassId() == 9 && (player.isCloaked() || player.getDisguise() != null)) == false && getKothCp().contains(player.getPosition())) {
				if (player.getTeamId() == 2)
					redPlayersCount++;
				else if (player.getTeamId() == 1)
					bluPlayersCount++;
			}
		}

		// таймер тикает у команды, владеющей точкой
		if (lastUpdateTime == 0)
			lastUpdateTime = System.currentTimeMillis();

		// The timers use wall-clock milliseconds while capture progress below uses dt, so the two
		// need not agree.
		float passedSeconds = (System.currentTimeMillis() - lastUpdateTime) / 1000.0f;
		lastUpdateTime = System.currentTimeMillis();

		if (koth_cpOwnerTeam == 1) {
			blueTime -= passedSeconds;
		} else if (koth_cpOwnerTeam == 2) {
			redTime -= passedSeconds;
		}

		if (blueTime < 0)
			blueTime = 0;

		if (redTime < 0)
			redTime = 0;

		// захват и консолидация ЦТ с учётом разных обстоятельств (остановка КОТХ, получение очков и пр.)
		{
			// Capture moves only while both timers are running; after that the point is frozen.
			if (redTime > 0 && blueTime > 0) {
				if (koth_cpOwnerTeam == 0) {
					// On a neutral point the larger team pushes progress toward its side, at the
					// multiplier for the head-count difference. On an owned point only the
					// non-owning team can push, and a tie changes nothing.
					if (redPlayersCount > bluPlayersCount) {
						progress += getCaptureMultiplier(redPlayersCount-bluPlayersCount) * dt;
					} else if (bluPlayersCount > redPlayersCount) {
						progress -= getCaptureMultiplier(bluPlayersCount-redPlayersCount) * dt;
					}
				} else {
					if (koth_cpOwnerTeam == 1) {
						if (redPlayersCount > bluPlayersCount) {
							progress += getCaptureMultiplier(redPlayersCount-bluPlayersCount) * dt;
						}
					} else if (koth_cpOwnerTeam == 2) {
						if (bluPlayersCount > redPlayersCount) {
							progress -= getCaptureMultiplier(bluPlayersCount-redPlayersCount) * dt;
						}
					}
				}

				// отбой КОТХ зашел слишком далеко -- и вот у нас уже АНТИ-захват
				if (koth_cpOwnerTeam == 1 && progress > -100.0f && (bluPlayersCount > redPlayersCount || redPlayersCount == 0)) {
					progress -= 3.0f * dt;
				} else if (koth_cpOwnerTeam == 2 && progress < 100.0f && (redPlayersCount > bluPlayersCount || bluPlayersCount == 0)) {
					progress += 3.0f * dt;
				}

				// захват/рашинение обоюдного кап поинта определённой командой
				boolean awardCapturedPointRed = false;
				boolean awardCapturedPointBlu = false;

				// An owned point flips at 0 and jumps to the new owner's full value. For example,
				// blue at -100 needs 100 units of red push, which takes 14 s for one red player. A
				// neutral point needs ±100.
				if (koth_cpOwnerTeam == 1 && progress >= 0.0f) {
					progress = 100.0f;
					setCpOwnerTeam((short) 2);
					awardCapturedPointRed = true;
				} else if (koth_cpOwnerTeam == 2 && progress <= 0.0f) {
					progress = -100.0f;
					setCpOwnerTeam((short) 1);
					awardCapturedPointBlu = true;
				} else if (koth_cpOwnerTeam == 0) {
					if (progress >= 100.0f) {
						setCpOwnerTeam((short) 2);
						awardCapturedPointRed = true;
					} else if (progress <= -100.0f) {
						setCpOwnerTeam((short) 1);
						awardCapturedPointBlu = true;
					}
				}

				// -> очко за захват -- каждому игроку захватившей команды на точке
				for (int i=0; i<getWorld().getPlayerCount(); i++) {
					Player player = getWorld().getPlayers().get(i);

					if (getKothCp().contains(player.getPosition())) {
						if (player.getTeamId() == 2 && awardCapturedPointRed)
							player.addPoints(1);
						else if (player.getTeamId() == 1 && awardCapturedPointBlu)
							player.addPoints(1);
					}
				}
			}
		}

		// звёздочки/перехват КОТХ кап поинта
		if (koth_cpOwnerTeam != lastCpChangedPlayTeam) {
			// The sound and the event fire only in an active world and never for the first
			// ownership seen. A change after the round had already ended stays silent unless the
			// game is over now.
			if (getWorld().isActive())
			{
				if (lastCpChangedPlayTeam != -1 && (wasRoundEnded == false || isGameOver()))
				{
					ResourceManager.getInstance().getSound("cp_owner_changed").play();

					Player myPlayer = getWorld().getPlayer(getWorld().getMyPlayerId());

					if (myPlayer != null && getKothCp().contains(myPlayer.getPosition()))
						getWorld().getGameWorldEventsListener().onMyPlayerGrabbedKothSpot();
				}
			}

			// Updated even when nothing played, so each change is handled once.
			lastCpChangedPlayTeam = koth_cpOwnerTeam;
		}

		wasRoundEnded = isGameOver();
	}

	public Rectangle getKothCp() {
		return getMap().getMapData().capturePoint;
	}

	@Override
	public Vector2 getDefaultCameraPos() {
		Vector2 center = new Vector2();
		getMap().getMapData().capturePoint.getCenter(center);
		return center;
	}

	@Override
	public boolean isPlayerAttackingObjective(Player player) {
		return isStealingKothPoint(player);
	}

	public boolean isStealingKothPoint(Player stealingPlayer) {
		// считать количество бравых красных и синих пяхов на точке.
		int redPlayersCount = 0;
		int bluPlayersCount = 0;

		for (int i=0; i<getWorld().getPlayerCount(); i++) {
			Player player = getWorld().getPlayers().get(i);

			if (getKothCp().contains(player.getPosition())) {
				if (player.getTeamId() == 2)
					redPlayersCount++;
				else if (player.getTeamId() == 1)
					bluPlayersCount++;
			}
		}

		// True only for a player on the point whose team is not the owner and outnumbers the
		// owner's team there. A neutral point is never being stolen.
		return 
				getKothCp().contains(stealingPlayer.getPosition()) && 
				((stealingPlayer.getTeamId() == 2 && koth_cpOwnerTeam == 1 && redPlayersCount > bluPlayersCount) || (stealingPlayer.getTeamId() == 1 && koth_cpOwnerTeam == 2 && bluPlayersCount > redPlayersCount));
		}

	// чем больше игроков со своей стороны -- тем выше множитель.
	private float getCaptureMultiplier(int playersCount) {
		// Gives the capture rate per second for a head-count lead. Moving 100 units takes 14 s
		// with a lead of 1, about 9.3 s with 2, 7.6 s with 3 and 6.7 s with 4 or more. A lead of 0
		// or less gives 0.
		if (playersCount == 1) {
			return 7.142857f;
		} else if (playersCount == 2) {
			return 10.752688f;
		} else if (playersCount == 3) {
			return 13.157895f;
		} else if (playersCount >= 4) {
			return 14.925374f;
		}

		return 0.0f;
	}
	
	@Override
	public void applyNetworkUpdate(Object data) {
		// data must be a boxed long. Progress arrives as whole percent and the timers as whole
		// seconds.
		long bitmask = (long) data;
		// 0 - 1: cap point owner
		// 2 - 8: percent
		// 9: percent sign (1 = positive)
		// 10 - 19: red timer
		// 20 - 29: blu timer
		setCpOwnerTeam((short) (bitmask & 0x3));
		progress = ((bitmask >> 2) & 0x7F);
		if (((bitmask >> 9) & 1) == 0)
			progress = -progress;
		redTime = ((bitmask >> 10) & 1023);
		blueTime = ((bitmask >> 20) & 1023);
	}

	@Override
	public long encodeBitmaskedGamemodeUpdateData() {
		// Progress and timers are rounded up: -37.2 sends magnitude 37 with a clear sign bit, and
		// a timer at 179.4 sends 180. The 7-bit field holds magnitudes up to 127.
		int kpercent = (int) Math.ceil(progress);
		int redTimer = (int) Math.ceil(redTime);
		int bluTimer = (int) Math.ceil(blueTime);
		
		return (koth_cpOwnerTeam | ((kpercent > 0 ? kpercent : -kpercent) << 2) | ((kpercent > 0 ? 1 : 0) << 9) | (redTimer << 10) | ((long)bluTimer << 20));
	}

	@Override
	public void reset() {
		// reset timers
		redTime = 180.0f;
		blueTime = 180.0f;

		setCpOwnerTeam((short) 0);
		progress = 0.0f;
	}

	private void setCpOwnerTeam(short cpOwnerTeamId) {
		this.koth_cpOwnerTeam = cpOwnerTeamId;
	}

	@Override
	public boolean isGameOver() {
		return blueTime <= 0 || redTime <= 0;
	}

	@Override
	public int getWinner() {
		// The team whose timer ran out wins, since a timer runs only while its team holds the
		// point. If both timers are out, team 2 is reported, and 0 means no winner yet.
		return redTime <= 0 ? 2 : (blueTime <= 0 ? 1 : 0);
	}

	public short getOwnerTeam() {
		return koth_cpOwnerTeam;
	}
}
