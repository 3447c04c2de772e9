package unnamed;

public class PathEdge {
    public PathNode toWaypoint;
    public int targetId;
    public JumpType moveType;
    public float distanceSq;

    public PathEdge(PathNode toWaypoint, JumpType moveType) {
        this.toWaypoint = toWaypoint;
        // The id is copied once; reassigning toWaypoint later does not update targetId.
        this.targetId = toWaypoint.id;
        this.moveType = moveType;
    }
}
