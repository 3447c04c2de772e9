package unnamed;

/**
 * Told of a Facebook login: the response, then whether it succeeded.
 */
public interface ResponseCallback {
	void onSuccess(Object response);

	void onDone(boolean success);
}
