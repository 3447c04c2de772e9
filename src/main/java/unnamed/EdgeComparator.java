/*
 * Orders CampSpot entries by their node's x coordinate, ascending; WaypointGraph re-sorts its
 * links with it on each addLink.
 */
package unnamed;

import java.util.Comparator;

class EdgeComparator implements Comparator {
	final WaypointGraph graph;
	EdgeComparator(WaypointGraph grph) {
		graph = grph;
	}
	public int compareByX(CampSpot e1, CampSpot e2) {
		// Returns 0 when links have equal x.
		return e1.node.position.x > e2.node.position.x ? 1 : (e1.node.position.x < e2.node.position.x ? -1 : 0);
	}
	@Override
	public int compare(Object o, Object o1) {
		// Both arguments are cast to CampSpot, so other element types throw ClassCastException.
		return this.compareByX((CampSpot)o, (CampSpot)o1);
	}
}
