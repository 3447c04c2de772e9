package unnamed;

/**
 * Used for filtering edges during path finding.
 */
public interface EdgePredicate {
	/** Returns true if traversing along specified edge is legal. */
	public boolean allows(PathNode from, PathEdge edge);
}
