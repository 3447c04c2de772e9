/*
 * Base game mode holding only the given GameWorld, whose methods return neutral defaults for
 * subclasses to override: no camera target, no objective attack, disguise and cloak allowed, no
 * round or game end, winner 0 and empty update data.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class MapGamemode {
    private GameWorld gameWorld;

    public MapGamemode(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
    }

    public Vector2 getDefaultCameraPos() {
        return null;
    }

    public GameWorld getWorld() {
        return gameWorld;
    }

    /**
     * Delegates to the world's map rules object rather than storing its own map.
     */
    public BaseMap getMap() {
        return gameWorld.getMapRules();
    }

    public boolean isPlayerAttackingObjective(Player player) {
        return false;
    }

    public boolean canDisguise(Player player) {
        return true;
    }

    public boolean canCloak(Player player) {
        return true;
    }

    public void update(float delta) {

    }

    public void applyNetworkUpdate(Object mapGamemodeUpdateData) {
    }

    public void reset() {

    }

    public long encodeBitmaskedGamemodeUpdateData() {
        return 0;
    }

    public boolean isGameOver() {
        return false;
    }

    public boolean isPartialRoundOver() {
        return false;
    }

    public Vector2 getPartialRoundOverCameraTargetPosition() {
        return null;
    }

    public int getWinner() {
        return 0;
    }

    public boolean swapsTeamsOnNewRound() {
        return false;
    }
}
