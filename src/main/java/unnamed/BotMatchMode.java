/*
 * Runs a match on this device with the local player and computer-controlled bots. init builds the
 * world state, adds the local player under id 69 and sends its saved equipment through a
 * RoundManager. Every player action, local or bot, goes through that same RoundManager via
 * handleAction with a short action code. The first class choice fills the free slots up to the
 * server's player limit with BotAgent instances and resets the game mode. Each update ticks the
 * bots and the RoundManager, fires the local weapon while shooting is held and, when the debug
 * overlay is on, handles test keys.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.PlayerClassesEquipmentData;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;

import java.util.ArrayList;

public class BotMatchMode extends WeaponBase {
    /**
     * Name pool for bots. The first three entries go, in order, to the first three bots that join
     * the local player's team, and any entry may also be drawn at random.
     */
    private static final String[] BOT_NAMES = {"frostbyte77", "quillbrook", "dustwing",
            "bastys", "sagdiyev", "marek", "homie", "bro", "hood_rat", "john", "westside", "west", "wester", "bruh", "jeff", "borat", "ali g",
            "stalker", "fartacus", "ali", "lasha", "kalisha", "tyrone", "sawshuh", "shebooboo", "deandre", "jordan", "hakeem", "jamal", "tyrone",
            "jayrone", "byrone", "antuon", "tyrell", "deshawn", "demarcus", "xavier", "jake", "connor", "darnell", "trevon", "donald", "america",
            "us and a", "jeb bush", "trump", "drumpf", "bush", "lukas", "robke", "markas", "camaro", "mustang", "snow man",
            "fat daddy", "chicken", "bookie", "big man", "fats", "poo poo", "spiffy", "bull head", "alex", "ice bird", "ice block", "fake cube", "faker",
            "husky", "tookie", "tango", "big o", "swag kid", "lil t", "big t", "tom", "swagger", "triple og", "jackson", "scammy", "scammer",
            "snoop", "snoopy", "dawg", "snoup dawg", "lobez", "shadawg", "ghetto bro", "piedawg", "big shug", "g rizzle", "muffin", "lightweit",
            "bench bro", "bench dawg", "deadlifter", "bench 225", "cracker", "crackhead", "weeeed", "weedsmoker", "bix", "da exit", "rock", "puppie",
            "squinty", "jacky", "the sore", "big g", "butcher", "big tuna", "bear", "wiper", "swiper", "lunatic", "turtle", "lietuva", "putain", "vycka",
            "gusto", "dimitry", "che che", "tee tee", "pumper", "ironside", "zombie", "haitler", "compton", "pinewood", "sacky", "kynas", "gytis", "protein",
            "pumpndump", "nohomo", "obama", "ted cruz", "osama", "clinton", "marcorubio"};
    /**
     * Created in init and used for every action of the local player and the bots, so init must run
     * before any method that sends actions.
     */
    private RoundManager requestSender;
    /**
     * Bots created by spawnBots; each one is updated once per frame in update.
     */
    private Array<BotAgent> bots;
    private ServerConfig serverConfig;
    /**
     * Guards spawnBots so it runs only once for this mode instance.
     */
    private boolean botsSpawned;

    public BotMatchMode(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * Picks one constant uniformly: MathUtils.random(n - 1) returns an int from 0 to n - 1
     * inclusive, so an enum with 4 constants gives indices 0 to 3. The enum needs at least one
     * constant.
     */
    public static <T extends Enum<?>> T randomEnumValue(Class<T> enumClass) {
        int random = MathUtils.random(enumClass.getEnumConstants().length - 1);
        return enumClass.getEnumConstants()[random];
    }

    /**
     * Adds bots until the player count reaches serverConfig.max_players. Each bot id is the
     * current count plus 69, so with only the local player present the first bot gets id 70 and
     * the next gets 71. Each bot gets a name, which is sent with action 15, and is then respawned.
     */
    private void spawnBots() {
        int counter = 0;
        while (game.getPlayerCount() < serverConfig.max_players) {
            final int nextID = game.getPlayerCount() + 69;
            final Player newBot = game.addPlayer(nextID);
            bots.add(new BotAgent(newBot, game, requestSender));
            String pickedBotName;
            pickedBotName = BOT_NAMES[MathUtils.random(0, BOT_NAMES.length - 1)];
            // For bots on the local player's team, the first three take the first three names in
            // order. A fourth or later teammate keeps its random name.
            if (newBot.getTeamId() == getPlayer().getTeamId()) {
                counter++;
                if (counter == 1) {
                    pickedBotName = BOT_NAMES[0];
                } else if (counter == 2) {
                    pickedBotName = BOT_NAMES[1];
                } else if (counter == 3) {
                    pickedBotName = BOT_NAMES[2];
                }
            }
            boolean repeat;
            // Rerolls while any current player already has the picked name, and rescans all
            // players after each reroll, so the loop ends only when it draws a name that no player
            // uses.
            do {
                repeat = false;
                for (int f = 0; f < game.getPlayerCount(); f++) {
                    if (game.getPlayers().get(f).getUsername().equals(pickedBotName)) {
                        pickedBotName = BOT_NAMES[MathUtils.random(0, BOT_NAMES.length - 1)];
                        repeat = true;
                    }
                }
            } while (repeat);
            requestSender.handleAction(newBot, (short) 15, pickedBotName);
            // Respawns the bot at its own id with the class it was given when it was added.
            game.respawnPlayer(nextID, newBot.getClassId(), false, false);
            // Team 2 is logged as red, 1 as blu and any other value as spec.
            DebugOverlay.log("connected a new bot with playerid " + nextID + " team " + (newBot.getTeamId() == 2 ? "red" : (newBot.getTeamId() == 1 ? "blu" : "spec")) + " nickname " + pickedBotName);
        }
        botsSpawned = true;
    }

    @Override
    public void update(float dt) {
        // The order each frame is the base update, then every bot, then the RoundManager.
        super.update(dt);
        for (final BotAgent bot : bots) {
            bot.update(dt);
        }
        requestSender.update(dt);
        // While active (fire held), a ready weapon fires at the aim angle, converted from degrees
        // to radians.
        if (isMyPlayerShooting() && getPlayer().getWeaponManager().hasWeapon() && getPlayer().getWeaponManager().getWeapon().isReady()) {
            getPlayer().shoot(getPlayer().getAimAngle() * MathUtils.degreesToRadians, false);
        }
        // Debug keys, read only while the debug overlay is enabled; isKeyJustPressed reports once
        // per press, not on every frame the key is held.
        if (DebugOverlay.isDebugEnabled()) {
            if (Gdx.input.isKeyJustPressed(Input.Keys.P)) {
                DebugOverlay.log(System.currentTimeMillis() + "mah pos:" + getPlayer().getX() + "f, " + getPlayer().getY() + "f");
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.O)) {
                AnimationEffectManager effectManager = game.getEffects();
                // O spawns 30 to 150 effects of random type. Each one is placed either at a random
                // point in the 1 by 1 square above and to the right of the player, or anchored to
                // the player with random float arguments, and then gets a random keyframe
                // duration.
                int times = MathUtils.random(30, 150);
                for (int i = 0; i < times; ++i) {
                    Vector2 position = new Vector2(MathUtils.random(), MathUtils.random());
                    position.x += getPlayer().getX();
                    position.y += getPlayer().getY();
                    EffectInstance effect;
                    if (MathUtils.randomBoolean()) {
                        effect = effectManager.spawnScaled(position, MathUtils.random(), randomEnumValue(EffectType.class));
                    } else {
                        effect = effectManager.spawnOnAnchorScaled(getPlayer(), randomEnumValue(EffectType.class), MathUtils.random(), MathUtils.random(), MathUtils.random());
                    }
                    effect.setCustomKeyframeDuration(MathUtils.random(0.07692308f, 0.14285715f));
                }
            }
            // In capture the flag, L gives flag 1 to the local player and moves them to a fixed
            // point.
            if (Gdx.input.isKeyJustPressed(Input.Keys.L) && game.getMapRules().getGamemode() instanceof CtfGamemode) {
                ((CtfGamemode) game.getMapRules().getGamemode()).getFlag(1).setCarrier(getMyPlayerID());
                getPlayer().setPositionXY(117.65908f, 9.17876f);
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.I)) {
                getPlayer().setHealth(0);
            }
        }
    }

    @Override
    public void onInputEventHappened(int actionRequest, Object data) {
        // Maps UI input codes 1 to 5 to RoundManager action codes 22, 23, 18, 17 and 19, and any
        // other code does nothing. Code 1 passes the local id, code 5 passes the item, and the
        // others pass null.
        switch (actionRequest) {
            case 1:
                requestSender.handleAction(getPlayer(), (short) 22, getMyPlayerID());
                break;
            case 2:
                requestSender.handleAction(getPlayer(), (short) 23, null);
                break;
            case 3:
                requestSender.handleAction(getPlayer(), (short) 18, null);
                break;
            case 4:
                requestSender.handleAction(getPlayer(), (short) 17, null);
                break;
            case 5:
                // data must be an Integer here; a null or another type throws when it is cast or
                // unboxed.
                int item = (Integer) data;
                requestSender.handleAction(getPlayer(), (short) 19, item);
                break;
        }
    }

    @Override
    public void init(AppGame owner, GameWorld game, GameScreen controller) {
        // Order matters here: the RoundManager is created before the equipment action at the end,
        // and the local player is added under 69 before getPlayer is first called.
        super.init(owner, game, controller);
        // From here on, kill and pickup events from the world are routed to the screen.
        game.setGameWorldEventsListener(new MatchEventListener(this, controller));
        bots = new Array<>();
        requestSender = new RoundManager(game, serverConfig);
        game.getMapRules().spawnEntities();
        game.setMyPlayerId(69);
        // The local player takes id 69, the same value getMyPlayerID returns.
        game.addPlayer(69);
        getPlayer().setUsername(LocalizedText.getText("you"));
        // Set 10000 ms in the past, so any check of now against deathTime already sees 10 s
        // elapsed.
        getPlayer().deathTime = System.currentTimeMillis() - 10000;
        // Copies the saved per-class item selections into a plain array and sends them with action
        // 20.
        PrefsStore prefs = PrefsStore.getInstance();
        PlayerClassesEquipmentData equipmentData = new PlayerClassesEquipmentData();
        ArrayList<PlayerItemSelectionSettings> selections = prefs.getItemEquipmentSettings();
        equipmentData.array = new PlayerItemSelectionSettings[selections.size()];
        for (int i = 0; i < selections.size(); i++) {
            equipmentData.array[i] = selections.get(i);
        }
        requestSender.handleAction(getPlayer(), (short) 20, equipmentData);
    }

    @Override
    public void quitGame(String reason) {
        // Leaves the match by replacing the screen with the main menu.
        owner.setScreen(new MainMenuScreen(owner));
    }

    @Override
    public void onClassChosen(short classOrdinal) {
        // classOrdinal is 1-based: ordinal 1 reads respawnActions[0], and the value stored there
        // is sent as the action code itself. Ordinal 0 would index -1 and throw.
        short localclass = (short) ServerRequest.respawnActions[classOrdinal - 1];
        requestSender.handleAction(getPlayer(), localclass, null);
        // The first class choice also fills the match with bots and resets the mode. Later
        // choices only respawn the player.
        if (!botsSpawned) {
            spawnBots();
            game.getMapRules().getGamemode().reset();
        }
    }

    @Override
    public void sniperShotHappened(float angle) {
        // Uses the same firing rule as update: it shoots only when a weapon is held and ready, at
        // the aim angle converted to radians.
        if (getPlayer().getWeaponManager().hasWeapon() && getPlayer().getWeaponManager().getWeapon().isReady()) {
            getPlayer().shoot(getPlayer().getAimAngle() * MathUtils.degreesToRadians, false);
        }
    }

    @Override
    public void onTeamSelected(short team) {
        // Sends the chosen team with action 16.
        requestSender.handleAction(getPlayer(), (short) 16, team);
    }

    @Override
    public int getMyPlayerID() {
        // Fixed id, the same one init uses for the local player.
        return 69;
    }

    @Override
    public boolean isSelfServer() {
        return true;
    }
}
