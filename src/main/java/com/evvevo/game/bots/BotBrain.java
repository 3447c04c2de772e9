/*
 * Decides where a bot walks. update() runs four checks in a fixed order each frame, all of them
 * driving the shared BotNavigator. Each check runs on its own timer, with intervals drawn at
 * random when the bot is made. Checks later in the order can replace a goal set earlier in the
 * same frame: the ammo check can send the bot to the health fridge, and the sentry check can send
 * it toward a visible sentry. The last check pauses navigation while a hittable enemy blocks the
 * path. The remaining methods are default hooks that BotAimer and the path finder consult.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.maps.BombMapGameMode;
import com.evvevo.game.maps.KothMapGameMode;

import java.util.Iterator;

public class BotBrain {

    protected BotController bot;

    private long lastGoingToWaypointUpdateTime;
    private long goingToWaypointUpdateTime;

    private long chanceToGoNearVisibleSentry;
    private long lastVisibleSentriesCheckTime, sentriesCheckDuration;

    private long lastWaypointBlockedByEnemyCheckTime, waypointBlockedByEnemyCheckTime;

    boolean waypointBlockedByEnemy;

    public BotBrain(BotController bot){
        this.bot = bot;
        // Each bot gets its own timings: a waypoint refresh every 4 to 8 seconds, a 20 to 35
        // percent chance to approach sentries, and an enemy-block check every 50 to 120
        // milliseconds.
        goingToWaypointUpdateTime = MathUtils.random(4000, 8000);
        chanceToGoNearVisibleSentry = MathUtils.random(20, 35);
        waypointBlockedByEnemyCheckTime =  MathUtils.random(50, 120);
    }

    public void update(float delta){
        updateGoingToWaypoint();
        checkAmmoAndGoToHealthFridgeIfNeeded();
        checkVisibleSentriesAndGoNear();
        checkWaypointEnemyBlock();
    }

    protected void onRespawned(){

    }

    protected void updateGoingToWaypoint() {
        // The timer alone only resets the clock; a new goal is chosen only once the final
        // destination has been reached.
        if(getNavigator().hasReachedFinalDestination() || System.currentTimeMillis() - lastGoingToWaypointUpdateTime >= goingToWaypointUpdateTime) {

            if(getNavigator().hasReachedFinalDestination()) {
                boolean shouldGoToObjectiveArea = shouldGoToObjectiveArea();
                if(shouldGoToObjectiveArea) {//something to do in an objective area

                    boolean alreadyInObjectiveArea = getMapBotData().isPointInObjectiveArea(bot.getPosX(), bot.getPosY());
                    // Already inside the objective area, no new goal is set and the bot stays put
                    // until a later check.
                    if (!alreadyInObjectiveArea) {
                        goToObjectivePosition();
                    }
                }else {
                    getNavigator().goTo(bot.getMapBotData().getRandomWaypoint(bot.getMyTeam()));
                }
            }
            lastGoingToWaypointUpdateTime = System.currentTimeMillis();
        }
    }

    RayCastCallback waypointEnemyBlockRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.getBody().getUserData() instanceof Player){
                Player player = (Player)fixture.getBody().getUserData();

                if(player.getTeam() != bot.getMyTeam()) {
                    // Class id 9 players who are disguised or cloaked do not block, just as
                    // BotAimer treats them as unseen.
                    if(player.getClassId() == 9 &&(player.spy_getDisguiseData() != null || player.spy_isCloaked()))
                        return 1;//disguised or cloaked spies are ignored

                    // Only enemies within 4 units horizontally whose cached couldShotHit is set
                    // count as blockers; the first one found ends the ray cast.
                    if(Math.abs(bot.getPosX() - player.getPosX()) < 4f) {
                        SeeableGameObjectTarget seeablePlayer = bot.getAimer().getSeeablePlayers().get(player);
                        if(seeablePlayer != null)
                        if (seeablePlayer.couldShotHit) {
                            waypointBlockedByEnemy = true;
                            return 0;
                        }
                    }
                }
            }
            return 1;
        }
    };


    protected void checkWaypointEnemyBlock(){
        if(System.currentTimeMillis() - lastWaypointBlockedByEnemyCheckTime >= waypointBlockedByEnemyCheckTime){
            lastWaypointBlockedByEnemyCheckTime = System.currentTimeMillis();
            // The flag is cleared before each check, so navigation resumes once no blocker is
            // found.
            waypointBlockedByEnemy = false;

            SeeableGameObjectTarget aimingAtTarget = bot.getAimer().getAimingAtTarget();
            // The path is checked only when the aimer has a target it cannot hit. A null goal
            // waypoint returns early and leaves the navigator's paused state as it was.
            if(aimingAtTarget != null && !aimingAtTarget.couldShotHit) {
                Waypoint goalWaypoint = getNavigator().getCurrentGoingToWaypoint();
                if (goalWaypoint == null) return;
                bot.getGameWorld().rayCast(waypointEnemyBlockRaycastCallback, bot.getPos(), goalWaypoint.position);
            }

            getNavigator().setPaused(waypointBlockedByEnemy);
        }
    }

    protected boolean shouldGoToObjectiveArea() {

        // Mode type 1 goes to the objective while another team owns the capture point.
        if(bot.getGameWorld().getMap().getGameModeType() == 1){
            KothMapGameMode gamemode = (KothMapGameMode) bot.getGameWorld().getMap().getMapGamemode();
            if(gamemode.getCapturePointOwnerTeamId() != bot.getMyTeam())
                return true;
            else
                return false;
        }else if(bot.getGameWorld().getMap().getGameModeType() == 2){
            BombMapGameMode gamemode = (BombMapGameMode) bot.getGameWorld().getMap().getMapGamemode();

            // In mode type 2, a team 2 bot goes while fewer than two team 2 players push;
            // otherwise only the first two entries in the pushers array go.
            if(bot.getMyTeam() == 2)
            {
                int playersOfTeamPushingBomb = gamemode.getBombPushingPlayersCount(2);
                if(playersOfTeamPushingBomb < 2) return true;

                int myIndexAtPushingList = gamemode.getIndexInBombPushersArray(bot.getPlayer());
                return myIndexAtPushingList < 2;
            }else if(bot.getMyTeam() == 1)
            {
                int team2BombPushers = gamemode.getBombPushingPlayersCount(2);
                int team1BombPushers = gamemode.getBombPushingPlayersCount(1);
                // A team 1 bot goes when team 2 has more pushers; with 3 against 1 it heads to the
                // objective.
                return team2BombPushers > team1BombPushers;
            }
        }

        return false;
    }

    protected void goToObjectivePosition() {
        Vector2 objectivePos = getMapBotData().getObjectivePosition();
        float areaWidth = getMapBotData().getObjectiveAreaWidth();
        // Spreads bots across the area: with a width of 6, the x offset falls between -3 and 3.
        objectivePos.x += MathUtils.random(-areaWidth/2, areaWidth/2);

        getNavigator().goTo(objectivePos);
    }

    protected void checkAmmoAndGoToHealthFridgeIfNeeded(){
        int closestFridgeHealthWaypointId = bot.getMapBotData().getHealthFridgeWaypointId(bot.getMyTeam());
        // Comparing with the final destination stops goTo from being issued again every frame once
        // the bot is already heading to the fridge.
        if(bot.getCurrentAmmo() <= 0)
            if(getNavigator().getFinalDestinationWaypointId() != closestFridgeHealthWaypointId)
            {
                getNavigator().goTo(closestFridgeHealthWaypointId);
            }
    }


    public void checkVisibleSentriesAndGoNear() {
        boolean canBlowSentries = false;

        // sentriesCheckDuration starts at 0, so the first call checks at once; after that, each
        // check draws a new 2 to 4 second wait.
        if(System.currentTimeMillis() - lastVisibleSentriesCheckTime > sentriesCheckDuration) {

            if (bot.getAimer().getSeeableSentries().size > 0) {
                // A roll from 0 to 100 below the chance triggers the approach, so a chance of 30
                // succeeds on roughly 30 percent of checks.
                if(MathUtils.random(0, 100) < getChanceToGoNearVisibleSentry())
                    canBlowSentries = true;


                if (canBlowSentries) {
                    for (Iterator<SeeableGameObjectTarget> iter = bot.getAimer().getSeeableSentries().values().iterator(); iter.hasNext(); ) {
                        SeeableGameObjectTarget target = iter.next();

                        SentryGun sentry = (SentryGun) target.gameObject;

                        // Heads to the first sentry that still has a physics body; entries without
                        // a sentry or a body are removed from the aimer's map as they are passed.
                        if (sentry != null && sentry.physicsBody != null) {
                            getNavigator().goTo(sentry.getPosition());
                            break;
                        } else {
                            iter.remove();
                        }
                    }
                }
            }

            lastVisibleSentriesCheckTime = System.currentTimeMillis();
            sentriesCheckDuration = MathUtils.random(2000, 4000);
        }
    }

    protected BotNavigator getNavigator(){
        return bot.getNavigator();
    }
    protected GameMapBotData getMapBotData(){return bot.getMapBotData();}

    public int getBrainClassId(){
        // Class ids 1 to 5 map to themselves and any other id maps to 0.
        switch (bot.getMyClassId()){
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
        return 0;
    }

    public float getChanceToGoNearVisibleSentry() {
        return chanceToGoNearVisibleSentry;
    }

    /**
     * Defaults: random aiming, shooting and aiming at enemies are always allowed. The random side
     * follows the way the player is facing, and no extra path-finding validator is given.
     */
    public boolean canAimRandomly(){
        return true;
    }

    public boolean isAimRandomlyRight(){
        return bot.getPlayer().isLookingRight();
    }

    public boolean canShoot() {return true;}

    public boolean canAimAtEnemy(){return true;}

    public boolean canAimAtThisSpecificTarget(SeeableGameObjectTarget target){return true;}

    public PathFinder.PathFindingWaypointValidator getAdditionalPathFindValidator() {return null;}
}
