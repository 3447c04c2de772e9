package unnamed;

/**
 * Result of a purchase verification: 1 accepted, 0 rejected, -1 the server could not verify.
 */
public interface VerifyCallback
{
	void onResult(int result);
}
