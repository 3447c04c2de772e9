/*
 * Ray-cast callback for BotBehavior.checkWaypointEnemyBlock. The ray stops at the first enemy
 * player that is not a disguised or cloaked class 9, stands less than 4 units from the bot
 * horizontally and is marked visible in the aim controller. At that point the callback sets
 * waypointBlockedByEnemy, and every other fixture lets the ray continue.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class TargetRayCallback2 implements RayCastCallback {
    final BotBehavior owner;

    TargetRayCallback2(BotBehavior p) {
        this.owner = p;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        if (fixture.getBody().getUserData() instanceof Player) {

            Player p = (Player) fixture.getBody().getUserData();
            // Teammates never block the path.
            if (p.getTeamId() == owner.agent.getTeam()) {
                return 1f;
            }

            if (p.getClassId() == 9 && (p.getDisguise() != null || p.isCloaked())){
                return 1f;
            }

            // Only enemies within 4 units of the bot horizontally count, and vertical distance is
            // ignored.
            if(Math.abs(owner.agent.getX() - p.getX()) < 4){
                TargetCandidate tc = owner.agent.getAimController().getUnitTargets().get(p);
                if(tc != null && tc.visible){
                    owner.waypointBlockedByEnemy = true;
                    // Returning 0 ends the cast at the first enemy that blocks.
                    return 0f;
                }
            }
        }

        return 1f;
    }

}
