/*
 * Runs an A* search over a GameMapBotData waypoint graph, keeping parent, f, g and h on the
 * Waypoint objects themselves and reusing one set of open, closed and result arrays. Because of
 * that, each call overwrites the previous result, and searches over the same map data share those
 * waypoint fields. Costs and the heuristic both use squared distances. Unless closest is set, each
 * edge cost is raised at random. Links can be filtered by up to two validators, and a search that
 * fails with the second one is run again without it.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Debug;

public class PathFinder {
    private GameMapBotData mapBotData;

    private Array<Waypoint> pathFinding_openList = new Array<Waypoint>();
    private Array<Waypoint> pathFinding_closedList = new Array<Waypoint>();
    private Array<Waypoint> bufferPathArray = new Array<Waypoint>();

    public PathFinder(GameMapBotData mapBotData) {
        this.mapBotData = mapBotData;
    }

    public Array<Waypoint> findPath(Waypoint begin, Waypoint end, boolean closest, PathFindingWaypointValidator validator, PathFindingWaypointValidator secondValidatorThatCouldBeNull) {
        pathFinding_openList.clear();
        pathFinding_closedList.clear();

        bufferPathArray.clear();

        // Clears per-waypoint search state from the previous search, since parents and g values
        // left over would otherwise feed into this one.
        for (Waypoint item : mapBotData.getWaypoints().values()) {
            item.parent = null;
            item.f = 0;
            item.g = 0;
            item.h = 0;
        }

        // add start waypoint to open list
        pathFinding_openList.add(begin);

        while (pathFinding_openList.size > 0) {
            // A linear scan finds the lowest f, and on a tie the earliest entry in the open list
            // stays.
            Waypoint current = pathFinding_openList.get(0);

            for (Waypoint item : pathFinding_openList) {
                if (item.f < current.f) {
                    current = item;
                }
            }

            // was it the last one?
            if (current.id == end.id) {
                // Walks parents back from end. begin is inserted on its own afterwards, so when
                // begin is end the path is just begin.
                while (current.parent != null) {
                    bufferPathArray.insert(0, current);
                    current = current.parent;
                }

                bufferPathArray.insert(0, begin);

                // The returned array is the reused buffer, so a caller that keeps the path must
                // copy it before the next findPath call.
                return bufferPathArray;
            }

            // that was not the last one, proceed
            for (WaypointLink link : current.links) {
                // Links that point back to the same waypoint are skipped.
                if (link.toWaypointId != current.id) {
                    // check if path condition is ok for this edge
                    if (validator != null && !validator.isValid(current, link)) continue;

                    // check second validator
                    if (secondValidatorThatCouldBeNull != null && !secondValidatorThatCouldBeNull.isValid(current, link)) continue;

                    Waypoint child = link.toWaypoint;
                    // g adds up squared link lengths, so two links of 5 cost 50 while one link of
                    // 10 costs 100. Without closest, a cost of 100 gains a random extra of 0 up to
                    // between 20 and 70.
                    float currentCost = current.g + current.getWaypointLinkDistance2With(child.id);

                    // add some randomness for path finding (for bots)
                    if (!closest) currentCost += MathUtils.random(0, currentCost * MathUtils.random(0.2f, 0.70f));

                    if (pathFinding_openList.contains(child, true)) {
                        // already open with an equal or cheaper g cost -> skip
                        if (child.g <= currentCost) {
                            continue;
                        }
                    } else if (pathFinding_closedList.contains(child, true)) {
                        // if the g cost through current is less, reopen it with current as the parent
                        if (child.g <= currentCost) {
                            continue;
                        }

                        pathFinding_closedList.removeValue(child, true);
                        pathFinding_openList.add(child);
                    } else {
                        pathFinding_openList.add(child);
                        // h is set only when a waypoint is first found and is kept when it is
                        // reopened.
                        child.h = child.position.dst2(end.position);
                    }

                    child.g = currentCost;
                    child.f = child.g + child.h;
                    child.parent = current;
                }
            }

            pathFinding_openList.removeValue(current, true);
            pathFinding_closedList.add(current);
        }

        // A failed search with a second validator runs again with only the first. A failed search
        // with only the first logs the stack and returns null.
        if (secondValidatorThatCouldBeNull != null) {
            return findPath(begin, end, closest, validator, null);
        } else {
            Debug.log("!!! PATH FINDING FAILED from " + begin.id + " to " + end.id + ", printing stack");

            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement ste : elements) {
                Debug.log(ste.toString());
            }
        }

        return null;
    }

    public interface PathFindingWaypointValidator {
        public boolean isValid(Waypoint fromWaypoint, WaypointLink link);
    }
}
