package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Box2D ray callback: returning 1 continues past the fixture, and returning 0 ends the ray.
 */
class LineOfSightCallback2 implements RayCastCallback {

    final ShootingBrain owner;
    LineOfSightCallback2(ShootingBrain shootingBrain) { owner = shootingBrain; }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Fixtures whose body data is not a Player never end the ray, so they never hide an enemy.
        if (fixture.getBody().getUserData() instanceof Player) {
            Player player = (Player) fixture.getBody().getUserData();

            //skip members of the same team
            if (player.getTeamId() == owner.agent.getTeam()) {
                return 1.0f; //teammate. keep looking
            }

            if (player.getClassId() == 9 && player.isCloaked()) {
                return 1.0f; //ignore cloaked players of class 9
            } else if (player.getClassId() == 9 && player.getDisguise() != null) {
                return 1.0f; //ignore disguised players of class 9
            }

            // This is true when the player has the smaller x. A velocity of -0.5 or less then
            // means moving away. Players slower than 0.5 always count.
            boolean facingRight = owner.agent.getX() > player.getX();
            //ignore players moving away from the bot
            if (facingRight && player.getVelocity().x < -0.5f) {
                return 1.0f;
            } else if (!facingRight && player.getVelocity().x > 0.5f) {
                return 1.0f;
            }

            // This flag is read back by hasClearShot.
            owner.lineOfSightBlocked = true;
            return 0.0f; //terminate. we have seen an enemy
        }

        return 1.0f; //keep looking
    }
}
