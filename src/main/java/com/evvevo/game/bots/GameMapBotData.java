/*
 * Holds the waypoint graph and sniper camp spots that bots use on a map. Waypoints are stored by
 * id while the smallest and largest ids seen are tracked, so random picks draw an id from that
 * range and retry until one exists. Links are added after both of their waypoints exist. Sniper
 * spots point at existing waypoints and are kept sorted left to right by x after every insert.
 * Nearest-waypoint lookups scan every waypoint by squared distance.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.models.SniperCampSpot;

import java.util.Comparator;

public class GameMapBotData {

    /**
     * Kept in ascending waypoint x order by addSniperSpotWaypoint, and the sniper brain walks
     * spots left or right by index in that order.
     */
    private Array<SniperCampSpot> sniperCampSpots = new Array<SniperCampSpot>();

    /**
     * Both bounds start at opposite extremes so the first added id becomes both of them.
     */
    private int minWaypointId = Integer.MAX_VALUE;
    private int maxWaypointId = Integer.MIN_VALUE;

    Comparator<SniperCampSpot> sniperSpotWaypointsComparator = new Comparator<SniperCampSpot>() {
        @Override
        public int compare(SniperCampSpot o1, SniperCampSpot o2) {
            return Float.compare(o1.waypoint.position.x, o2.waypoint.position.x);
        }
    };

    private ObjectMap<Integer, Waypoint> waypoints = new ObjectMap<Integer, Waypoint>();

    public ObjectMap<Integer, Waypoint> getWaypoints() {
        return waypoints;
    }

    /**
     * Draws ids uniformly from min to max and draws again on any gap in the id range, so sparse
     * ids cost extra draws. It also rejects the waypoint whose id equals the enemy team's health
     * fridge waypoint id. Team 1 maps to enemy 2 and team 2 to enemy 1; any other team id uses 0
     * as the enemy.
     */
    public Waypoint getRandomWaypoint(int teamId) {

        int enemyTeamId = 0;
        if (teamId == 1) enemyTeamId = 2;
        else if (teamId == 2) enemyTeamId = 1;

        Waypoint waypoint = waypoints.get(MathUtils.random(minWaypointId, maxWaypointId));

        while (waypoint == null || waypoint.id == getHealthFridgeWaypointId(enemyTeamId)) {
            waypoint = waypoints.get(MathUtils.random(minWaypointId, maxWaypointId));
        }

        return waypoint;
    }

    public Waypoint getRandomNonObjectiveWaypoint(int teamId) {
        Waypoint waypoint = getRandomWaypoint(teamId);

        // Draws again until the waypoint lies outside the objective area, and each draw already
        // excludes the enemy fridge waypoint.
        while (isPointInObjectiveArea(waypoint.position.x, waypoint.position.y)) {
            waypoint = getRandomWaypoint(teamId);
        }

        return waypoint;
    }

    public float getObjectiveAreaWidth() {
        return 0;
    }

    public Waypoint getWaypoint(int id) {
        return waypoints.get(id);
    }

    /**
     * Also widens the id range used by random picks, so adding ids 3 and then 10 makes picks draw
     * from 3 to 10.
     */
    public void addWaypoint(int id, float x, float y) {
        Waypoint item = new Waypoint(id, new Vector2(x, y));
        waypoints.put(id, item);

        if (id < minWaypointId) minWaypointId = id;
        if (id > maxWaypointId) maxWaypointId = id;
    }

    public void addWaypointLink(int fromId, int toId, WaypointLinkType fromToType) {
        addWaypointLink(fromId, toId, fromToType, null);
    }

    /**
     * Both ids must already be added, since addLink is called on the waypoint getWaypoint returns
     * for them. A null toFromType gives a one-way link from fromId to toId.
     */
    public void addWaypointLink(int fromId, int toId, WaypointLinkType fromToType, WaypointLinkType toFromType) {
        getWaypoint(fromId).addLink(getWaypoint(toId), fromToType);

        if (toFromType != null)
            getWaypoint(toId).addLink(getWaypoint(fromId), toFromType);
    }

    public int getHealthFridgeWaypointId(int teamId) {
        return 0;
    }

    public Vector2 getObjectivePosition() {
        return null;
    }

    public Waypoint getClosestWaypointFromPosition(float x, float y) {
        Waypoint begin = null;
        float beginDistance = Float.MAX_VALUE;

        // Compares squared distances, which keeps the same order as real distances without a
        // square root. On a tie the first waypoint met in iteration stays, and with no waypoints
        // the result is null.
        for (Waypoint waypoint : getWaypoints().values()) {
            float distance = waypoint.position.dst2(x, y);
            if (distance < beginDistance) {
                begin = waypoint;
                beginDistance = distance;
            }
        }

        return begin;
    }

    public Waypoint getClosestWaypointFromPosition(Vector2 position) {
        return getClosestWaypointFromPosition(position.x, position.y);
    }

    public boolean isPointInObjectiveArea(float x, float y) {
        return false;
    }

    public void addSniperSpotWaypoint(int id, int teamId, boolean redLookRight, boolean bluLookRight) {
        // The whole array is sorted again after each add, so the x order holds whatever order
        // spots are added in.
        sniperCampSpots.add(new SniperCampSpot(getWaypoint(id), teamId, redLookRight, bluLookRight));
        sniperCampSpots.sort(sniperSpotWaypointsComparator);
    }

    public Array<SniperCampSpot> getSniperSpotWaypoints() {
        return sniperCampSpots;
    }

}
