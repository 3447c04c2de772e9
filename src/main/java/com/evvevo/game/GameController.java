package com.evvevo.game;

import com.evvevo.game.screens.GameScreen;
import com.evvevo.game.ui.ClassSelectionDialog;
import com.evvevo.game.ui.TeamSelectionDialog;

/**
 * Base class for handling game logic, the game input and other client-server stuff.
 */

public class GameController implements ClassSelectionDialog.OnClassSelectedListener, TeamSelectionDialog.OnTeamSelectedListener {

    /**
     * Event ids passed to onInputEventHappened; the data argument is optional.
     */
    public static final int INPUT_EVENT_SPY_DISGUISE = 1;
    public static final int INPUT_EVENT_SPY_UNDISGUISE = 2;
    public static final int INPUT_EVENT_SPY_BACKSTAB = 3;
    public static final int INPUT_EVENT_SECONDARY_ACTION = 4;
    public static final int INPUT_EVENT_MEDIC_START_HEALING = 5;

    protected Application app;
    protected GameWorld gameWorld;
    protected GameScreen gameScreen;
    private boolean isMyPlayerShooting;

    // override to control whether the game should be rendered
    public boolean shouldRender() {
        return true;
    }

    // override if controller has loaded the map data or server has sent map check OK and commanded to load it on client
    public boolean isFullyLoaded() {
        return true;
    }

    // override and set it so the self ID (playerID on server) would be set
    // by default it's 0, so that a single player case with "myself" being 0 works
    public int getMyPlayerID() {
        return 0;
    }

    // update method, override for processing input
    public void update(float delta) {
        // The base update only advances the world. Overrides must call this or update the world
        // themselves.
        gameWorld.update(delta);
    }

    public void setIsShooting(boolean bool) {
        isMyPlayerShooting = bool;
    }

    public boolean isMyPlayerShooting() {
        return isMyPlayerShooting;
    }

    public void quitGame(String s) {
    }

    // override for initialization
    public void init(Application app, GameWorld gameWorld, GameScreen gameScreen) {
        this.app = app;
        this.gameWorld = gameWorld;
        this.gameScreen = gameScreen;
    }

    @Override
    public void onClassSelected(short classId) {
        // override to send class selection packet to the server for multiplayer games
    }

    @Override
    public void onTeamSelected(short teamId) {
        // override to send team selection packet
    }

    public boolean isMultiplayer() {
        return false;
    }

    /**
     * The one-argument form passes null as data.
     */
    public void onInputEventHappened(int event) { onInputEventHappened(event, null); }
    public void onInputEventHappened(int event, Object data) {
        // override to handle input events
    }

    public boolean isSelfServer() {
        return false;
    }


    /**
     * An empty hook in the base controller; subclasses decide what a sniper shot triggers.
     */
    public void sniperShotHappened (float angle) {

    }
    // override this to dispose of some resources when needed
    public void dispose() {

    }
}
