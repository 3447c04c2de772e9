package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * One named series of timings for DebugOverlay: elapsed milliseconds from start/stop pairs, or
 * raw values from addSample. The overlay trims each series to about 150 entries.
 */
class TimerSampler {
    String name;
    Array<Long> samples = new Array<Long>();
    long startTime;

    TimerSampler(String name) {
        this.name = name;
    }
}
