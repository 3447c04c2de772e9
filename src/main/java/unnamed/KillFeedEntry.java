/*
 * Holds one kill as filled by KillFeed.addKill: names stay null and team ids stay 0 when no player
 * matched, and toString dumps every field for the error report in refresh.
 */
package unnamed;

class KillFeedEntry {
    public String killer;
    public String assister;
    public String target;
    public short primaryWeaponId;

    public int killerTeamId;
    public int targetTeamId;

    public boolean isRelated;
    public boolean isSentryKill;
    public boolean isMySentryKill;
    public boolean isSuicide;

    final KillFeed owner;

    KillFeedEntry(KillFeed owner) {
        this.owner = owner;
    }

    public String toString() {
        return " killer: " + this.killer + " assister: " + this.assister + " target: " + this.target + " primaryWeaponId: " + this.primaryWeaponId + " killerTeamId: " + this.killerTeamId + " targetTeamId: " + this.targetTeamId + " isRelated: " + this.isRelated + " isSentryKill: " + this.isSentryKill + " isMySentryKill: " + this.isMySentryKill + " isSuicide: " + this.isSuicide;
    }
}
