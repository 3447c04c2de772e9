package unnamed;

class ShootPathFilter implements EdgePredicate {
    final ShootingBrain owner;
    ShootPathFilter(ShootingBrain shootingBrain) { owner = shootingBrain; }

    /**
     * e.toWaypoint is the destination passed to addEdge. Both checks therefore test the
     * node the edge leads into: in the objective area for this unit, or the node closest to the
     * objective.
     */
    @Override
    public boolean allows(PathNode from, PathEdge e) {
        // skip edges into nodes in the objective area
        if (owner.agent.getMapBotData().isPointInObjectiveArea(owner.agent.getUnit(), e.toWaypoint.position.x, e.toWaypoint.position.y))
            return false;

        // skip edges into the node closest to the objective
        if (owner.agent.getMapBotData().getClosestWaypoint(owner.agent.getMatch().getMapRules().getListener().getObjectivePosition(owner.agent.getUnit())).id == e.targetId)
            return false;

        return true;
    }
}
