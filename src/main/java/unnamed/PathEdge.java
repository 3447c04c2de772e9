package unnamed;

public class PathEdge {
    public PathNode from;
    public int targetId;
    public JumpType moveType;
    public float distanceSq;

    public PathEdge(PathNode from, JumpType moveType) {
        this.from = from;
        // The id is copied once; reassigning from later does not update targetId.
        this.targetId = from.id;
        this.moveType = moveType;
    }
}
