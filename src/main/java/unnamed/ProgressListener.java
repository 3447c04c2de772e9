package unnamed;

/**
 * Told of the points earned on the offer wall, and when it closes.
 */
public interface ProgressListener {
	void onComplete();

	void onProgress(int points);
}
