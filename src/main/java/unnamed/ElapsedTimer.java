/*
 * Records SystemClock.elapsedRealtime() at start and stop; stopTime minus startTime gives the
 * milliseconds between the calls.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedTimer {

    public long startTime;
    public long stopTime;

    public void start(){
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop(){
        stopTime = SystemClock.elapsedRealtime();
    }
}
