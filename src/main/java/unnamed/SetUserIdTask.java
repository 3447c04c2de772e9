/*
 * Requests set_publisher_user_id on the host URL with the current URL parameters. When the
 * response body is non-null, it is passed to TapjoyConnectCore.b and success is logged.
 */
package unnamed;

import com.tapjoy.TapjoyConnectCore;
import com.tapjoy.TapjoyHttpURLResponse;
import com.tapjoy.TapjoyLog;

public final class SetUserIdTask implements Runnable {
	@Override
	public final void run() {
		TapjoyLog.i("TapjoyConnect", "setUserID...");
		TapjoyHttpURLResponse setUserIdResponse = TapjoyConnectCore
				.d()
				.a(TapjoyConnectCore.getHostURL() + "set_publisher_user_id?",
						TapjoyConnectCore.getURLParams());
		if (setUserIdResponse.response != null) {
			TapjoyConnectCore.b(setUserIdResponse.response);
			TapjoyLog.i("TapjoyConnect", "setUserID successful...");
		}
	}
}
