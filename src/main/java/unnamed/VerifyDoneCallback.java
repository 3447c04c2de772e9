/*
 * A callback of one method that takes and returns nothing.
 */
package unnamed;

public interface VerifyDoneCallback
{
	void onDone();
}
