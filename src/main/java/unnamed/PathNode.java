/*
 * A waypoint in a directed graph: each node stores its outgoing edges with their squared lengths,
 * plus cost and parent fields for a path search to fill in.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathNode {
    public Array<PathEdge> edges;
    public int id;
    public Vector2 position;
    public float gCost;
    public float hCost;
    public float fCost;
    public PathNode parent;

    public PathNode(int id, Vector2 position) {
        this.id = id;
        this.position = position;
        this.edges = new Array<>();
    }

    public PathEdge findEdge(int targetId) {
        for (int i = 0; i < edges.size; i++) {
            PathEdge edge = edges.get(i);
            if (edge.targetId == targetId) {
                return edge;
            }
        }
        return null;
    }

    public void addEdge(PathNode to, JumpType moveType) {
        PathEdge edge = new PathEdge(to, moveType);
        edge.distanceSq = position.dst2(to.position);
        edges.add(edge);
    }

    /**
     * Precondition: an edge to targetId must exist, since findEdge returns null otherwise and that
     * result is dereferenced here.
     */
    public float getEdgeDistanceSq(int targetId) {
        PathEdge edge = findEdge(targetId);
        return edge.distanceSq;
    }
}
