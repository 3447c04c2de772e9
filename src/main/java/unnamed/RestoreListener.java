/*
 * Receives the identifiers of restored purchases, or a restore failure.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public interface RestoreListener
{
	void onRestored(Array<String> restored);

	void onRestoreFailed();
}
