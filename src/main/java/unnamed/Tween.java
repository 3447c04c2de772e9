/*
 * Holds a start value, an end value, a start time and a duration in milliseconds; isFinished only
 * checks elapsed time.
 */
package unnamed;

public class Tween {
    public float start;
    public float end;
    public long startTime;
    public long duration;

    public Tween(final long duration) {
        this.duration = duration;
    }

    public boolean isFinished() {
        return System.currentTimeMillis() - this.startTime >= this.duration;
    }
}
