/*
 * Drives a sniper bot between camp spots. On respawn it picks a random spot whose initial team is
 * its own and walks there, then camps for a random 17 to 29 seconds once the navigator reports
 * arrival. When camping ends, it steps along the x-sorted spot list toward its team's fridge, one
 * to four spots, or two to three spots the other way if none lie ahead. While camping, aiming is
 * limited to targets on the side the spot faces, and random aim uses that side. Firing waits until
 * rifle power reaches 30, and the enemy-block waypoint check is overridden to do nothing.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.evvevo.game.Debug;
import com.evvevo.game.models.SniperCampSpot;
import com.evvevo.game.weapons.SniperRifle;

public class SniperBotBrain extends BotBrain {
    private static final String TAG = "[SniperBrain]";

    private boolean isCampingLookingRight;
    /**
     * A zero in either field means the bot is not camping, because isCamping needs both to be set.
     */
    private long campBeginTime, campDuration;

    /**
     * True from issuing goTo until the navigator reports the final destination, and camping starts
     * only on that change.
     */
    private boolean isGoingToNewSpot;

    public SniperBotBrain(BotController bot) {
        super(bot);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    protected void onRespawned() {
        SniperCampSpot campSpot = null;

        // Draws random spots until one has this team as its initialTeamId.
        while (campSpot == null) {
            SniperCampSpot item = getMapBotData().getSniperSpotWaypoints().get(
                    MathUtils.random(0, getMapBotData().getSniperSpotWaypoints().size - 1));

            if (item.initialTeamId == bot.getMyTeam()) {
                campSpot = item;
            }
        }

        isCampingLookingRight = campSpot.getShouldLookRight(bot.getMyTeam());

        getNavigator().goTo(campSpot.waypoint);
        isGoingToNewSpot = true;
        // Clearing these keeps isCamping false until arrival starts a new camp.
        campBeginTime = 0;
        campDuration = 0;
    }

    @Override
    protected void updateGoingToWaypoint() {
        if (isGoingToNewSpot && getNavigator().hasReachedFinalDestination()) {
            isGoingToNewSpot = false;
            campBeginTime = System.currentTimeMillis();
            // Both bounds are milliseconds and inclusive, so a camp lasts 17 to 29 seconds.
            campDuration = MathUtils.random(17000, 29000);
        }


        if (!isGoingToNewSpot && !isCamping()) {
            Debug.logd(TAG, "Will go to a new camp spot");

            float fridgeX = 0;
            boolean shouldGoRight = false;

            // The direction points toward the fridge's x, and a team other than 1 or 2 leaves
            // shouldGoRight false.
            if (bot.getMyTeam() == 2) {
                fridgeX = bot.getGameWorld().getMap().getMapData().fridge_blu.getX();

                if (fridgeX > bot.getPosX()) {
                    shouldGoRight = true;
                } else shouldGoRight = false;
            } else if (bot.getMyTeam() == 1) {
                fridgeX = bot.getGameWorld().getMap().getMapData().fridge_red.getX();

                if (fridgeX > bot.getPosX()) {
                    shouldGoRight = true;
                } else shouldGoRight = false;
            }

            SniperCampSpot foundSpot = null;

            // randomize how many spots to move past
            int maxCount = MathUtils.random(1, 4);

            // Spots are sorted by x, so walking indexes upward when going right, or downward
            // otherwise, meets them in travel order. Each spot beyond the last chosen x is
            // counted: with the bot at x=10, spots at 5, 12, 20 and 30, and maxCount 2 going
            // right, it takes 12 and then 20 and stops at 20.
            int count = 0;
            for (int i = 0; i < getMapBotData().getSniperSpotWaypoints().size; i++) {
                int index = shouldGoRight ? i : getMapBotData().getSniperSpotWaypoints().size - 1 - i;
                SniperCampSpot item = getMapBotData().getSniperSpotWaypoints().get(index);

                float x = bot.getPosX();
                if (foundSpot != null) {
                    x = foundSpot.waypoint.position.x;
                }

                if ((shouldGoRight && item.waypoint.position.x > x) ||
                        (!shouldGoRight && item.waypoint.position.x < x)) {
                    foundSpot = item;
                    count++;
                }

                if (count >= maxCount) {
                    break;
                }
            }

            if (foundSpot == null) {
                // The direction flips when no spot lies beyond the bot that way.
                if (shouldGoRight) shouldGoRight = false;
                else shouldGoRight = true;

                // search in the other direction
                maxCount = MathUtils.random(2, 3);
                count = 0;
                for (int i = 0; i < getMapBotData().getSniperSpotWaypoints().size; i++) {
                    int index = shouldGoRight ? i : getMapBotData().getSniperSpotWaypoints().size - 1 - i;
                    SniperCampSpot item = getMapBotData().getSniperSpotWaypoints().get(index);
                    float x = bot.getPosX();
                    if (foundSpot != null) {
                        x = foundSpot.waypoint.position.x;
                    }

                    if ((shouldGoRight && item.waypoint.position.x > x) ||
                            (!shouldGoRight && item.waypoint.position.x < x)) {
                        foundSpot = item;
                        count++;
                    }

                    if (count >= maxCount) break;
                }
            }

            // This happens when no spot lies on either side of the bot's x, for example with an
            // empty list. Since the bot is then neither going nor camping, the search runs again
            // on the next update.
            if (foundSpot == null) {
                Debug.log(TAG, "dafuq, Jorin? what u doin homie??");
                return;
            }

            getNavigator().goTo(foundSpot.waypoint);
            isGoingToNewSpot = true;
            // campDuration keeps its old value, but campBeginTime at 0 is enough to make isCamping
            // false.
            campBeginTime = 0;

            isCampingLookingRight = foundSpot.getShouldLookRight(bot.getMyTeam());
        }
    }

    @Override
    protected void checkWaypointEnemyBlock() {
        return;
    }

    private boolean isCamping() {
        return campBeginTime != 0 && campDuration != 0 && System.currentTimeMillis() - campBeginTime < campDuration;
    }

    @Override
    public boolean canShoot() {
        if (bot.getPlayer().getCurrentWeapon() != null) {
            // Fires only when the rifle's power is at least 30, and never fires with no current
            // weapon.
            return ((SniperRifle) bot.getPlayer().getCurrentWeapon()).getCurrentPower() >= 30;
        }
        return false;
    }

    @Override
    public boolean canAimAtThisSpecificTarget(SeeableGameObjectTarget target) {
        // Facing limits apply only while camping, and while moving any target a shot could hit is
        // allowed. A target at exactly the bot's x passes in both facings.
        if (isCamping()) {
            if (!isCampingLookingRight && target.gameObject.getPosX() > bot.getPosX()) {
                return false;
            }
            if (isCampingLookingRight && target.gameObject.getPosX() < bot.getPosX()) {
                return false;
            }
        }

        return target.couldShotHit;
    }

    @Override
    public boolean canAimRandomly() {
        return isCamping();
    }

    @Override
    public boolean isAimRandomlyRight() {
        return isCamping() ? isCampingLookingRight : super.isAimRandomlyRight();
    }

    @Override
    public int getBrainClassId() {
        return 8;
    }
}
