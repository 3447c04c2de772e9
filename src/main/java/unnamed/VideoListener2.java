package unnamed;

/**
 * interface to handle callbacks for the lifecycle of a video
 */
public interface VideoListener2 {
	/**
	 * Notifies that the video has completed.
	 */
	public void onVideoComplete();

	/**
	 * Notifies that a video had an error.
	 * 
	 * @param statusCode
	 *            - status code that is received with the error.
	 */
	public void onVideoError(int statusCode);
}
