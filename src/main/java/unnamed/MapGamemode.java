package com.evvevo.game.maps;

import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;

/**
 * Default game mode whose hooks do nothing or return null, false or 0. Callers must accept a null
 * camera position, a null partial-round target and a winner team of 0.
 */
public class MapGameMode {
    private GameWorld gameWorld;

    public MapGameMode(GameWorld gameWorld) {
        this.gameWorld = gameWorld;
    }

    public Vector2 getDefaultCameraPos() {
        return null;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public BaseGameMap getMap() {
        return gameWorld.getMap();
    }

    public boolean isPlayerAttackingObjective(Player player) {
        return false;
    }

    public void update(float delta) {

    }

    public void syncFromUpdatePacket(long mapGamemodeBitmaskedUpdateData) {
    }

    public void reset() {

    }

    public long encodeBitmaskedGamemodeUpdateData() {
        return 0;
    }

    public boolean isRoundOver() {
        return false;
    }

    public boolean isPartialRoundOver() {
        return false;
    }

    public Vector2 getPartialRoundOverCameraTargetPosition() {
        return null;
    }

    public int getRoundOverWinnerTeam() {
        return 0;
    }
}
