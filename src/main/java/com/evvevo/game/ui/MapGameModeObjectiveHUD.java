/*
 * Objective HUD base whose update and setVisible do nothing and whose isVisible returns false.
 */
package com.evvevo.game.ui;

import com.evvevo.game.GameWorld;

public class MapGameModeObjectiveHUD {
    public void update(GameWorld gameWorld) {

    }

    public void setVisible(boolean visible) {

    }

    public boolean isVisible() {
        return false;
    }
}
