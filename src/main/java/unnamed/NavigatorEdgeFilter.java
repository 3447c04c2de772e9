package unnamed;

class NavigatorEdgeFilter implements EdgePredicate {
	final PathFollower navigator;
	NavigatorEdgeFilter(PathFollower nav) {
		navigator = nav;
	}
	@Override
	public boolean allows(PathNode node, PathEdge edge) {
		// Rejects edges whose targetId is the enemy team's health-fridge waypoint, and all three
		// double-jump types unless the class id is 1.
		return edge.targetId != this.navigator.bot.getMapBotData().getHealthFridgeWaypointId(this.navigator.bot.getEnemyTeam()) && (edge.moveType != JumpType.DoubleJump1000 || navigator.bot.getUnit().getClassId() == 1)
		&& (edge.moveType != JumpType.DoubleJump500 || navigator.bot.getUnit().getClassId() == 1)
		&& (edge.moveType != JumpType.DoubleJumpMidairOnly700 || navigator.bot.getUnit().getClassId() == 1);
	}
}
