package unnamed;

/**
 * Every hook here is a no-op or a fixed default; subclasses override only what they change.
 */
public class WeaponBase implements ClassChosenListener, TeamSelectionListener {

	protected AppGame owner;
	protected GameWorld game;
	protected GameScreen control;

	private boolean isMyPlayerShooting;

	public void update(float time) {
		game.update(time);
	}

	public void onInputEventHappened(int event) {
		// Passes null data, so overrides of the two-argument form must accept a null value.
		onInputEventHappened(event, null);
	}

	public void onInputEventHappened(int event, Object value) {

	}

	public void init(AppGame game, GameWorld t, GameScreen control) {
		// Must run before getPlayer() or update(), which read game.
		this.owner = game;
		this.game = t;
		this.control = control;
	}

	public void quitGame(String s) {

	}

	@Override
	public void onClassChosen(short classId) {

	}

	public void setIsShooting(boolean b) {
		this.isMyPlayerShooting = b;
		// class 7 drops its heal target when my player starts shooting
		if (b && getPlayer() != null && getPlayer().getClassId() == 7) {
			getPlayer().setHealTarget(0);
		}
	}

	public boolean shouldRender() {
		return true;
	}

	public void sniperShotHappened(float angle) {

	}

	@Override
	public void onTeamSelected(short teamId) {

	}

	public boolean isFullyLoaded() {
		return true;
	}

	public int getMyPlayerID() {
		return 0;
	}

	/**
	 * Looks up the player with id getMyPlayerID(), 0 unless overridden; null when no player has
	 * that id.
	 */
	public Player getPlayer() {
		return game.getPlayer(getMyPlayerID());
	}

	public boolean isMyPlayerShooting() {
		return isMyPlayerShooting;
	}

	public boolean isMultiplayer() {
		return false;
	}

	public boolean isSelfServer() {
		return false;
	}

	public void dispose() {

	}

}
