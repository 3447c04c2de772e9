/*
 * A navigation-graph node that holds a position and its outgoing one-way links. The fields parent,
 * f, g and h are never set here and are left for path searching.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Waypoint {
    public int id;

    public Vector2 position;
    public Array<WaypointLink> links;
    public Waypoint parent;

    public float f;
    public float g;
    public float h;

    public Waypoint(int id, Vector2 position) {
        this.id = id;
        this.position = position;

        this.links = new Array<WaypointLink>();
    }

    /**
     * The link runs one way only and caches the squared distance once; duplicate links are not
     * checked.
     */
    public void addLink(Waypoint waypoint, WaypointLinkType linkType) {
        WaypointLink newLink = new WaypointLink(waypoint, linkType);
        newLink.distance2 = this.position.dst2(newLink.toWaypoint.position);
        this.links.add(newLink);
    }

    /**
     * Scans the links in order, returns the first match, and returns null if there is none.
     */
    public WaypointLink getWaypointLinkWith(int waypointId) {
        for ( int i = 0; i < this.links.size; i++ ) {
            WaypointLink link = links.get(i);

            if ( link.toWaypointId == waypointId ) {
                return link;
            }
        }

        return null;
    }

    public float getWaypointLinkDistance2With(int waypointId) {
        // The caller must be sure the link exists; otherwise the null result throws a
        // NullPointerException.
        return getWaypointLinkWith(waypointId).distance2;
    }
}
