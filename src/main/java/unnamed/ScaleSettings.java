package unnamed;

/**
 * The game clock: seconds since the start, advanced each frame by AppGame.render. Animations,
 * effects and timed player states compare against it.
 */
public final class ScaleSettings {
	private static float time;

	private ScaleSettings() {
	}

	public static float getTime() {
		return time;
	}

	public static void setTime(float time) {
		ScaleSettings.time = time;
	}
}
