/*
 * A one-way edge that copies the target's id and carries a squared length that Waypoint.addLink
 * fills in.
 */
package com.evvevo.game.bots;

public class WaypointLink {
    public Waypoint toWaypoint;
    public int toWaypointId;
    public float distance2;
    public WaypointLinkType linkType;

    /**
     * toWaypoint must be non-null because its id is read, and distance2 stays 0 until a caller
     * sets it.
     */
    public WaypointLink(Waypoint toWaypoint, WaypointLinkType linkType) {
        this.toWaypoint = toWaypoint;
        this.toWaypointId = toWaypoint.id;
        this.linkType = linkType;
    }
}
