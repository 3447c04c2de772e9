package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class AStarPathfinder {
	/**
	 * These arrays are reused, so a returned path is cleared by the next findPath call.
	 */
	private Array<PathNode> openSet, closedSet, visited;
	private WaypointGraph graph;

	public AStarPathfinder(WaypointGraph graph) {
		visited = new Array<PathNode>();
		openSet = new Array<PathNode>();
		closedSet = new Array<PathNode>();
		this.graph = graph;
	}
	/**
	 * Generates the shortest path between specified waypoints.
	 * @param start Starting waypoint.
	 * @param end Destination waypoint.
	 * @param exact If true, no randomization is involved, resulting in same path every time for given pair of waypoints.
	 * @param filter Edge filter, may be null.
	 * @param finalFilter Additional edge filter, may be null; dropped if no path is found with it.
	 * @return Reused array of waypoints representing the path in sequential order, null if no path exists between specified waypoints.
	 */
	public Array<PathNode> findPath(PathNode start, PathNode end, boolean exact, EdgePredicate filter, EdgePredicate finalFilter) {
		Array<PathNode> result = null;
		PathNode current;
		openSet.clear();
		closedSet.clear();
		visited.clear();
		// clear costs
		for (PathNode node : graph.getWaypoints().values()) {
			node.parent = null;
			node.gCost = 0;
			node.hCost = 0;
			node.fCost = 0;
		}
		// begin with start position
		openSet.add(start);
		// as long as there are yet unchecked waypoints
		while (openSet.size > 0) {
			current = null;
			// find candidate node with lowest F-score
			for (PathNode node : openSet) {
				// gCost holds the total estimate (hCost + fCost), so this picks the lowest total.
				if (current == null || node.gCost < current.gCost) {
					current = node;
				}
			}
			// check whether current node is our destination
			if (current.id == end.id) {
				// retrace steps from current to start going through parents
				while (current.parent != null) {
					visited.insert(0, current);
					current = current.parent;
				}
				// add starting node
				visited.insert(0, start);
				result = visited;
				break;
			} else {
				// if current node is not the destination
				// retrieve a list of all adjacent nodes
				for (PathEdge edge : current.edges) {
					// skip edges pointing to the current node itself
					if (edge.targetId == current.id) continue;
					// process edge according to specified filters
					if (filter != null && !filter.allows(current, edge)) continue;
					if (finalFilter != null && !finalFilter.allows(current, edge)) continue;
					// edge.toWaypoint is the neighbour reached by this edge.
					PathNode other = edge.toWaypoint;
					// calculate updated cost to accessible neighbor node
					float newCost = current.hCost + current.getEdgeDistanceSq(other.id);
					// whether we have a lower G-score or the node is new
					if (!exact) newCost += MathUtils.random(0, MathUtils.random(0.2f, 0.7f) * newCost);
					if (openSet.contains(other, true)) {
						if (other.hCost <= newCost) continue;
					} else if (closedSet.contains(other, true)) {
						if (other.hCost > newCost) {
							closedSet.removeValue(other, true);
							openSet.add(other);
						} else continue;
					} else {
						openSet.add(other);
						// fCost is the squared straight-line distance to end, computed once per
						// node.
						other.fCost = other.position.dst2(end.position);
					}

					other.hCost = newCost;
					other.gCost = other.hCost + other.fCost;
					other.parent = current;
				}
				openSet.removeValue(current, true);
				closedSet.add(current);
			}
		}
		// Retries once without finalFilter. That inner call logs the failure if there is still no
		// path.
		if (result == null && finalFilter != null) result = findPath(start, end, exact, filter, null); 
		else if (result == null) {
			DebugOverlay.log("!!! PATH FINDING FAILED from " + start.id + " to " + end.id + ", printing stack");
			for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
				DebugOverlay.log(e.toString());
			}
		}
		return result;
	}
}
