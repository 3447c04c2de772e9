package unnamed;

/**
 * Every hook here is a no-op or a fixed default; subclasses override only what they change.
 */
public class WeaponBase implements ClassChosenListener, TeamSelectionListener {

	protected AppGame owner;
	protected GameWorld game;
	protected GameScreen control;

	private boolean active;

	public void update2(float time) {
		game.update(time);
	}

	public void applyAction(int mouseButton) {
		// Passes null data, so overrides of applyActionWithData must accept a null value.
		applyActionWithData(mouseButton, null);
	}

	public void applyActionWithData(int mouseButton, Object value) {

	}

	public void bind(AppGame game, GameWorld t, GameScreen control) {
		// Must run before getPlayer() or update2(), which read game.
		this.owner = game;
		this.game = t;
		this.control = control;
	}

	public void setLabel(String s) {

	}

	@Override
	public void onClassChosen(short classId) {

	}

	public void setActive(boolean b) {
		this.active = b;
		// class 7 drops its heal target when this becomes active
		if (b && getPlayer() != null && getPlayer().getClassId() == 7) {
			getPlayer().setHealTarget(0);
		}
	}

	public boolean canUse() {
		return true;
	}

	public void setSpread(float distance) {

	}

	@Override
	public void onTeamSelected(short teamId) {

	}

	public boolean canAim() {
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

	public boolean isActive() {
		return active;
	}

	public boolean isAutomatic() {
		return false;
	}

	public boolean isSelfServer() {
		return false;
	}

	public void reset() {

	}

}
