// Stand-in for android.support.v4.content.WakefulBroadcastReceiver (support library, AAR only): hands on to the framework's BroadcastReceiver.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
