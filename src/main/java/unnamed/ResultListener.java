package unnamed;

/**
 * Told when a rewarded video ends: success, and the points it earned.
 */
public interface ResultListener {
	void onResult(boolean success, int points);
}
