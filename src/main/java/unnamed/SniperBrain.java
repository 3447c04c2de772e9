/*
 * Drives a bot that travels between its team's camp spots and waits at each one for a random time.
 * campSpotReached is true while the bot travels to a chosen spot; updateMovement clears it on
 * arrival and starts a camp of 17 to 29 s, after which it picks the next spot in a direction set
 * by the goal zones. While camping, targets behind the camp's facing are refused and random aiming
 * follows that facing; in any state, shooting waits for a rifle charge of 30.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class SniperBrain extends BotBehavior {

    private long campStartTime;
    private boolean campSpotReached;
    private long campDuration;
    private boolean campFacingRight;

    public SniperBrain(BotAgent playerController) {
        super(playerController);
    }

    private boolean isCamping() {
        // Camping needs both a started timer and a nonzero duration; the start time is 0 after a
        // spot is chosen, so travel never counts as camping.
        return campStartTime != 0 && campDuration != 0 && System.currentTimeMillis() - campStartTime < campDuration;
    }

    @Override
    protected void onInit() {
        // pick a random camp spot that belongs to the bot's team
        CampSpot picked = null;
        // Precondition: at least one camp spot must belong to the bot's team, or this random draw
        // never ends.
        while (picked == null) {
            picked =
                    getMapBotData().getLinks().get(MathUtils.random(0, getMapBotData().getLinks().size-1));

            if (picked.team != agent.getTeam())
                picked = null;
        }
        campFacingRight = picked.isFacingRight(agent.getTeam());

        getNavigator().navigateTo(picked.node);
        campSpotReached=true;
        campStartTime=0;
        campDuration=0;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }

    /**
     * The ternary binds last: when not camping, or when the target is on the facing side, the
     * result is candidate.visible, otherwise false. Example: camping facing right with the target
     * at a smaller x gives false.
     */
    @Override
    public boolean canAimAtThisSpecificTarget(TargetCandidate candidate) {
        // while camping, targets behind the camp direction are ignored
        return !isCamping() ||  (!(campFacingRight == true && candidate.target.getX()<agent.getX())  &&  !(campFacingRight == false && candidate.target.getX()>agent.getX()))   ? candidate.visible : false;
    }

    @Override
    protected void updateMovement() {
        if (campSpotReached && getNavigator().atTarget()) {
            campSpotReached = false;
            campStartTime = System.currentTimeMillis();
            campDuration = MathUtils.random(17000, 29000);
        }

        if (campSpotReached == false && !isCamping()) {
            DebugOverlay.info("[SniperBrain]", "Will go to a new camp spot");
            //go to new camp spot

            boolean lookLeft = false;

            //lookLeft var is declared. Initialize in two cases.
            if (agent.getTeam() == 2) {
                lookLeft = agent.getMatch().getMapRules().getMapData().bluGoalZone.getX() > agent.getX();
            } else if (agent.getTeam() == 1) {
                lookLeft = agent.getMatch().getMapRules().getMapData().redGoalZone.getX() > agent.getX();
            }

            int MAX_RANGE = MathUtils.random(1, 4);
            int inRange=0;

            // walk the camp spots, each pick must lie further in the preferred direction than the last one
            CampSpot last = null;
            // lookLeft true walks the links forward and accepts only larger x; false walks them
            // backward and accepts only smaller x. Each accepted spot becomes the new comparison
            // point, and the last one accepted after up to MAX_RANGE hits is the target. Example:
            // agent x 10, lookLeft true, spots at x 5, 12, 15, 11, 20, MAX_RANGE 2: 12 and then 15
            // are accepted, so 15 is chosen.
            for (int i=0; i<getMapBotData().getLinks().size; i++) {
                CampSpot camp = getMapBotData().getLinks().get(lookLeft ? i : getMapBotData().getLinks().size - 1 - i);
                float compareX = agent.getX();
                if (last != null) compareX = last.node.position.x;

                if ((lookLeft && camp.node.position.x > compareX) ||
                        !lookLeft && camp.node.position.x < compareX) {
                    inRange++;
                    last = camp;
                }

                if (inRange >= MAX_RANGE) {
                    break;
                }
            }

            // The reverse pass draws a fresh range of 2 to 3.
            if (last == null) {
                // nothing found that way, search the other direction
                lookLeft = !lookLeft;
                MAX_RANGE = MathUtils.random(2,3);
                inRange=0;
                for (int i=0; i<getMapBotData().getLinks().size; i++) {
                    CampSpot camp = getMapBotData().getLinks().get(lookLeft ? i : getMapBotData().getLinks().size - 1 - i);
                    float compareX = agent.getX();
                    if (last != null) compareX = last.node.position.x;

                    if ((lookLeft && camp.node.position.x > compareX) ||
                            !lookLeft && camp.node.position.x < compareX) {
                        inRange++;
                        last = camp;
                    }
                    if (inRange>=MAX_RANGE)
                        break;
                }
            }

            // campSpotReached stays false here, so the next updateMovement call runs the search
            // again.
            if (last == null) {
                DebugOverlay.print("[SniperBrain]", "dafuq, Dorvik? what u doin homie??");
                return;
            }

            //now we have a camp spot, let's set as an "objective" and walk to it
            getNavigator().navigateTo(last.node);
            campSpotReached=true;
            campStartTime = 0;
            campFacingRight = last.isFacingRight(agent.getTeam());
        }
    }

    @Override
    protected void checkWaypointEnemyBlock() {
    }

    @Override
    public int getBrainClassId() {
        return 8;
    }

    @Override
    public boolean canAimRandomly() {
        // The bot only aims randomly while camping.
        return isCamping();
    }

    @Override
    public boolean isAimRandomlyRight() {
        if (isCamping()) return campFacingRight;
        else return super.isAimRandomlyRight();
    }

    @Override
    public boolean canShoot() {
        // The held weapon must be a SniperRifle, because the cast fails on any other type;
        // shooting is allowed from a charge level of 30.
        if (agent.getUnit().getWeaponManager().hasWeapon()) {
            return ((SniperRifle)agent.getUnit().getWeaponManager().getWeapon()).getChargeLevel() >= 30;
        }else return false;
    }
}
