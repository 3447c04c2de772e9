package unnamed;

class ShootPathFilter implements EdgePredicate {
    final ShootingBrain owner;
    ShootPathFilter(ShootingBrain shootingBrain) { owner = shootingBrain; }

    /**
     * e.from holds the node passed to addEdge as the destination. Both checks therefore test the
     * node the edge leads into: blocked for this unit, or the unit's spawn node.
     */
    @Override
    public boolean allows(PathNode from, PathEdge e) {
        // skip edges into blocked nodes
        if (owner.agent.getNavigator().isBlocked(owner.agent.getUnit(), e.from.position.x, e.from.position.y))
            return false;

        // skip edges into the node of the unit's spawn
        if (owner.agent.getNavigator().findNode(owner.agent.getMatch().getMode().getSpawns().getSpawnFor(owner.agent.getUnit())).id == e.targetId)
            return false;

        return true;
    }
}
