/*
 * Runs one server-side player as a bot. On construction it joins the less populated team, then
 * respawns as a class that is least used on that team. Each update handles the respawn and
 * post-round delays, then runs the strategy, the AimController and the PathFollower, which all
 * call back through this object for position, team, ammo and match access. The strategy is built
 * lazily and rebuilt when its class id stops matching the unit's class. Game actions go to
 * RoundManager.handleAction as short action codes.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.evvevo.game.network.ServerRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class BotAgent {

    private GameWorld match;
    private RoundManager gameServer;

    private Player unit;
    private WaypointGraph mapBotData;
    private PathFollower navigator;
    private AimController aimController;
    private long lastRespawnTime;
    private boolean wasSpawned;
    private long decisionDelayMs;
    private BotBehavior strategy;
    private long nextClassChangeTime;
    private boolean wasRoundOver;

    /**
     * The navigator and aim controller are created before the team and class requests, since those
     * requests go through the server straight away.
     */
    public BotAgent(Player player, GameWorld match, RoundManager gameServer) {
        this.unit = player;
        this.match = match;
        this.gameServer = gameServer;
        this.mapBotData = match.getMapRules().getListener();
        navigator = new PathFollower(this);
        this.aimController = new AimController(this);

        selectRarestTeam();
        selectRarestClassId();

        // Random per-bot aim speed and scan interval, so bots react differently.
        aimController.setTurnRate(MathUtils.random(0.04f, 0.5f));
        aimController.setScanInterval(MathUtils.random(300, 700));

    }

    /**
     * Counts classes 1 to 9 among teammates (class 0 is ignored) and finds the lowest count. It
     * keeps every class with that count and picks one at random. Example: if only classes 3 and 7
     * have no teammates, it picks 3 or 7.
     */
    private void selectRarestClassId() {
        ObjectMap<Short, Integer> classTypes = new ObjectMap<>();
        for (short i = 1; i < 10; i++) {
            classTypes.put(i, 0);
        }

        for(int i = 0; i < getMatch().getPlayerCount(); i++) {
            Player p = getMatch().getPlayers().get(i);
            if(p.getClassId() == 0) continue;
            if(p.getTeamId() != getTeam()) continue;

            classTypes.put(p.getClassId(), classTypes.get(p.getClassId()) + 1);
        }

        // max_players serves as the starting upper bound for the minimum count.
        int lowestUnits = gameServer.getConfig().max_players;
        for(int i : classTypes.values()){
            if(lowestUnits > i){
                lowestUnits = i;
            }
        }

        Iterator<ObjectMap.Entry<Short, Integer>> i = classTypes.entries().iterator();
        while(i.hasNext()){
            ObjectMap.Entry<Short, Integer> j = i.next();
            if(j.value != lowestUnits){
                i.remove();
            }
        }

        ArrayList<Short> keys = new ArrayList<>();
        for(short p : classTypes.keys()){
            keys.add(p);
        }

        // Class ids are 1-based, so the respawn action index below is p − 1.
        short p = keys.get(MathUtils.random(0, keys.size() - 1));

        // Now respawn the bot
        gameServer.handleAction(getUnit(), (short) ServerRequest.respawnActions[p - 1], null);
        // Schedules the next automatic class change 2 to 5 minutes from now.
        nextClassChangeTime = System.currentTimeMillis() + MathUtils.random(120000, 300000);
    }

    /**
     * Counts players on teams 1 and 2, then requests action 16 for team 1 if team 2 is larger,
     * otherwise team 2, so a tie goes to team 2.
     */
    private void selectRarestTeam() {
        int team1 = 0;
        int team2 = 0;

        for(int i = 0; i < getMatch().getPlayerCount(); i++) {
            Player p = getMatch().getPlayers().get(i);
            if(p.getTeamId() == 2) {
                team2++;
            } else if(p.getTeamId() == 1) {
                team1++;
            }
        }

        int actualTeam = team2 > team1 ? 1 : 2;

        gameServer.handleAction(unit, (short) 16, (short) actualTeam);
    }

    public BotBehavior createStrategy() {
        int unitType = getUnitType();
        if(unitType == 8) return new SniperBrain(this);
        if(unitType == 7) return new TargetSeekBehavior(this);
        if(unitType == 9) return new ShootingBrain(this);
        if(unitType == 6) return new FollowBehavior(this);
        return new BotBehavior(this);
    }

    public void update(float dt) {
        // For a fixed set of usernames whose weapon manager has no hat, this sets a hat id in the
        // class loadout and sends it with action 20.
        if((getUnit().getUsername().equals("devuser01") || getUnit().getUsername().equals("devuser02") || getUnit().getUsername().equals("devbot03") ||  getUnit().getUsername().equals("devbot04")) && getUnit().getWeaponManager().getHat() == null){

            PlayerItemSelectionSettings selectionSettings = getUnit().getClassLoadout().getClassItemData(getUnit().getClassId());
            selectionSettings.hatId = 1;
            if(getUnit().getUsername().equals("devbot04")){
                selectionSettings.hatId = 15;
            }

            gameServer.handleAction(getUnit(), (short) 20, getUnit().getClassLoadout());
        }

        // Stale candidates are removed before the aim update can touch them.
        aimController.clearTargets();

        // A dead bot or a finished round resets the spawn state, so the next life passes through
        // the start delay again; wasRoundOver latches until play resumes.
        if (!unit.isAlive() || isRoundOver()) {
            lastRespawnTime = 0;
            wasSpawned = false;
            wasRoundOver = wasRoundOver || isRoundOver();
            navigator.clearPath();
        } else {
            // By Java precedence this is (alive and not yet spawned) or (round not over but was
            // over), which covers a fresh life and the first frames after a round.
            if(unit.isAlive() && !wasSpawned || !isRoundOver() && wasRoundOver) {
                // The delay is set once per life: 1 to 1.7 s, or 2 to 2.7 s after a round. A round
                // end also brings the class change forward to 1 to 2 s.
                if(lastRespawnTime == 0) {
                    lastRespawnTime = System.currentTimeMillis();
                    decisionDelayMs = MathUtils.random(1000, 1700);
                    if(wasRoundOver){
                        decisionDelayMs = MathUtils.random(2000, 2700);
                        nextClassChangeTime = System.currentTimeMillis() + MathUtils.random(1000, 2000);
                    }
                }

                if(System.currentTimeMillis() >= nextClassChangeTime){
                    selectRarestClassId();
                }
                // When the delay has passed, onInit runs once and the bot counts as spawned.
                if(System.currentTimeMillis() - lastRespawnTime >= decisionDelayMs){
                    getStrategy().onInit();
                    wasSpawned = true;
                    wasRoundOver = isRoundOver();
                }
            }

            // In this branch isRoundOver() is false, so the latch clears after one live frame. The
            // post-round delay survives because lastRespawnTime is already non-zero.
            wasRoundOver = isRoundOver();

            // The strategy waits for the delay, while aiming and navigation run on every live
            // frame.
            if(System.currentTimeMillis() - lastRespawnTime >= decisionDelayMs){
                getStrategy().update(dt);
            }
            aimController.update(dt);
            navigator.update(dt);
        }

    }

    public void shoot(float aimAngleRad) {
        getUnit().shoot(aimAngleRad, false);
    }

    public int getUnitType() {
        return unit.getClassId();
    }

    /**
     * Maps team 1 to 2 and team 2 to 1; any other team gives 0.
     */
    public int getEnemyTeam() {
        return getTeam() == 2 ? 1 : (getTeam() == 1 ? 2 : 0);
    }

    public Vector2 getPosition() {
        return unit.getPosition();
    }

    public float getX() {
        return unit.getX();
    }

    public float getY() {
        return unit.getY();
    }

    public float getAmmo() {
        // Reports 0 when the unit has no weapon.
        return !getUnit().getWeaponManager().hasWeapon() ? 0 : getUnit().getWeaponManager().getWeapon().ammo;
    }

    public Player getUnit() {
        return unit;
    }

    public GameWorld getMatch() {
        return match;
    }

    public WaypointGraph getMapBotData() {
        return mapBotData;
    }

    public boolean isLookingRight() {
        return getUnit().isFacingRight();
    }

    public int getMovementAction(){
        return getUnit().getMovementMode();
    }

    public PathFollower getNavigator() {
        return navigator;
    }

    public AimController getAimController() {
        return aimController;
    }

    public BotBehavior getStrategy() {
        // The strategy is rebuilt whenever getBrainClassId differs from the unit's class id, for
        // example after a class change.
        if (strategy == null || strategy.getBrainClassId() != getUnitType()) {
            strategy = createStrategy();
        }

        return strategy;
    }

    public boolean isTouchingGround() {
        return getUnit().hasBodyContact();
    }

    public void engineer_buildSentry() {
        gameServer.handleAction(getUnit(), (short) 17, null);
    }

    public void engineer_destroySentry() {
        gameServer.handleAction(getUnit(), (short) 17, null);
    }

    public void spy_disguiseAsRandom() {
        gameServer.handleAction(getUnit(), (short) 22, null);
    }

    public void spy_backstab() {
        gameServer.handleAction(getUnit(), (short) 18, null);
    }

    /**
     * Out of ammo also covers having no weapon at all.
     */
    public boolean isOutOfAmmo() {
        return !unit.getWeaponManager().hasWeapon() || unit.getWeaponManager().getWeapon().ammo <= 0;
    }

    public boolean isRoundOver() {
        return getMatch().getMapRules().getGamemode().isGameOver();
    }

    public int getTeam() {
        return unit.getTeamId();
    }
}
