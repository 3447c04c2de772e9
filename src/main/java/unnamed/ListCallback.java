package unnamed;

import java.util.ArrayList;

/**
 * Told of a sent Facebook invite: success, the error text, and the invited friends' ids.
 */
public interface ListCallback {
	void onList(boolean success, String error, ArrayList<String> friends);
}
