/*
 * Replays stored offline logs. Each value from TapjoyConnectCore.getOfflineLogs() is sent with
 * fresh timestamp and verifier parameters appended after an ampersand. Its key is removed
 * afterwards, whether or not sending succeeded.
 */
package unnamed;

import com.tapjoy.TapjoyConnectCore;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyUtil;

import java.util.Map;
import java.util.Set;

public final class SendOfflineLogsTask implements Runnable {
    @Override
    public final void run() {
        String value;
        OfflineLogSender sender = new OfflineLogSender();
        for (Map.Entry entry : (Set<Map.Entry>) TapjoyConnectCore.getOfflineLogs().entrySet()) {
            try {
            	TapjoyLog.i("TapjoyConnect", "sending offline log: " + entry.getValue());
                value = (String) entry.getValue();
                sender.sendRequest(value + "&" + TapjoyUtil.convertURLParams(TapjoyConnectCore.getTimeStampAndVerifierParams(), false), "");
            } catch (Exception e) {
            	TapjoyLog.i("TapjoyConnect", "error sending offline log");
            }

            // Removal runs outside the try, so a failed send drops the log rather than keeping it
            // for another attempt.
            TapjoyConnectCore.removeOfflineLog((String) entry.getKey());
        }
    }
}
