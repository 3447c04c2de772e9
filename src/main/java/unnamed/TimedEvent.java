/*
 * Holds a player's render data, loadout, ids, team, username with its measured size, and a
 * timestamp, and tests the record's age against fixed thresholds of 0.5, 1.0 and 1.4 seconds.
 */
package unnamed;

/**
 * All ages are ScaleSettings.getTime() minus timestamp.
 */
public class TimedEvent {
    public PlayerRenderData renderData;
    public Loadout loadout;
    public int playerid;
    public int classId;
    public short teamId;
    public String username;
    public float usernameWidth;
    public float usernameHeight;
    public float timestamp;

    public boolean isOlderThanOneSecond() {
        return ScaleSettings.getTime() - this.timestamp > 1.0f;
    }

    public boolean isFuseExpired() {
        // Age minus 0.5 must reach 0.9, so this turns true at an age of 1.4; at age 1.2 the left
        // side is 0.7, which gives false.
        return ScaleSettings.getTime() - this.timestamp - 0.5f >= 0.0f + 0.9f;
    }

    /**
     * Negative during the first half second; for example, an age of 0.3 gives -0.2.
     */
    public float getTimeSinceDelay() {
        return ScaleSettings.getTime() - this.timestamp - 0.5f;
    }

    public boolean isOlderThanHalfSecond() {
        return ScaleSettings.getTime() - this.timestamp > 0.5f;
    }

    /**
     * Differs from isOlderThanHalfSecond only at exactly 0.5, where this one is already true.
     */
    public boolean hasHalfSecondPassed() {
        return ScaleSettings.getTime() - this.timestamp >= 0.5f;
    }

    public float getAge() {
        return ScaleSettings.getTime() - this.timestamp;
    }
}
