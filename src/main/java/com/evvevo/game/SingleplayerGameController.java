/*
 * Runs a match entirely on this device: it builds a GameServer over the shared GameWorld, connects
 * the local player under a fixed id, and turns menu and input actions into numeric requests sent
 * to that server with the local player as sender. Each update ticks every bot, then the base
 * controller, then the server, then fires the local weapon while shooting is held. Bots are
 * connected only once, when a class is first chosen, filling the world up to twelve players. A
 * world events listener passes kills to the screen and reports achievement events for pickups and
 * the KOTH spot.
 */
package com.evvevo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.actors.Player;
import com.evvevo.game.bots.BotController;
import com.evvevo.game.maps.BombMapGameMode;
import com.evvevo.game.models.GameWorldEventsListener;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.screens.GameScreen;
import com.evvevo.game.screens.MainMenuScreen;

public class SingleplayerGameController extends GameController
{
    /**
     * Fixed id of the local player; bot ids are built from it in connectAllBots, so with only the
     * local player connected the first bot gets 70.
     */
    private static final int MYPLAYERID = 69;

    /**
     * Nickname pool for bots: connectAllBots picks from it at random, except that the first three
     * bots on the local player's team get indices 0, 1 and 2.
     */
    private static final String[] botNames = new String[]{"dropkick42", "velvetbrick", "cloudhopper", "bastys", "sagdiyev", "marek", "homie", "bro", "hood_rat", "john",
            "westside", "west", "wester", "bruh", "jeff", "borat", "ali g", "stalker", "fartacus", "ali", "lasha", "kalisha", "tyrone", "sawshuh", "shebooboo", "deandre", "jordan", "hakeem", "jamal", "tyrone", "jayrone", "byrone", "antuon", "tyrell", "deshawn",
            "demarcus", "xavier", "jake", "connor", "darnell", "trevon", "donald", "america", "us and a", "jeb bush", "trump", "drumpf", "bush", "lukas", "robke", "markas", "camaro", "mustang", "snow man", "fat daddy", "chicken", "bookie",
            "big man", "fats", "poo poo", "spiffy", "bull head", "alex", "ice bird", "ice block", "fake cube", "faker", "husky", "tookie", "tango", "big o", "swag kid", "lil t", "big t", "tom", "swagger", "triple og", "jackson", "scammy", "scammer",
            "snoop", "snoopy", "dawg", "snoup dawg", "lobez", "shadawg", "ghetto bro", "piedawg", "big shug", "g rizzle", "muffin", "lightweit", "bench bro", "bench dawg", "deadlifter", "bench 225", "cracker", "crackhead", "weeeed", "weedsmoker", "bix",
            "da exit", "rock", "puppie", "squinty", "jacky", "the sore", "big g", "butcher", "big tuna", "bear", "wiper", "swiper", "lunatic", "turtle", "lietuva", "putain", "vycka", "gusto", "dimitry", "che che", "tee tee", "pumper", "kostic",
            "zombie", "haitler", "compton", "pebbleton", "sacky", "kynas", "gytis", "protein"};

    /**
     * One BotController per connected bot, each ticked at the start of every update.
     */
    private Array<BotController> bots;

    private ServerConfig serverConfig;

    private GameServer gameServer;

    /**
     * Set at the end of connectAllBots so that only the first class selection connects bots.
     */
    private boolean wereBotsConnected;

    public SingleplayerGameController(ServerConfig serverConfig)
    {
        this.serverConfig = serverConfig;
    }

    /**
     * Installs the world listener, creates the local GameServer and connects the local player, who
     * exists before any bot, so bot ids computed from the player count come after the local id.
     */
    @Override
    public void init(Application app, final GameWorld gameWorld, final GameScreen gameScreen)
    {
        super.init(app, gameWorld, gameScreen);

        // Sentry destruction is ignored; the two local-player events only report achievement
        // events 5 and 6.
        gameWorld.setGameWorldEventsListener(new GameWorldEventsListener()
        {
            @Override
            public void onKillHappened(KillEventData killEventData)
            {
                gameScreen.reportKillEvent(killEventData);
            }

            @Override
            public void onSentryDestroyed(int ownerPlayerid)
            {

            }

            @Override
            public void onMyPlayerPickedWeaponPickup()
            {
                gameScreen.getApplication().getLeaderboardAchievementsWrapper().reportAchievementEvent(5);
            }

            @Override
            public void onMyPlayerGrabbedKothSpot()
            {
                gameScreen.getApplication().getLeaderboardAchievementsWrapper().reportAchievementEvent(6);
            }
        });

        bots = new Array<BotController>();

        // The server works on the same GameWorld instance, so requests it handles change the world
        // this controller updates and renders.
        gameServer = new GameServer(gameWorld, serverConfig);

        // Bot data is loaded here, before connectAllBots creates any BotController.
        gameWorld.getMap().loadBotData();

        //connect my player.
        gameWorld.setMyPlayerId(MYPLAYERID);
        gameWorld.connectNewPlayer(MYPLAYERID);
        getMyPlayer().setUsername("you");
        // Backdates the death time by 10000 ms, so any check of time since death already sees ten
        // seconds passed.
        getMyPlayer().deathTime = System.currentTimeMillis() - 10000;
    }

    /**
     * Bots update before the base controller and the server, so whatever they do in this frame is
     * seen by both updates.
     */
    @Override
    public void update(float delta)
    {
        //update the bots so that they move.
        for (BotController bot : bots)
        {
            bot.update(delta);
        }

        super.update(delta);
        gameServer.update(delta);

        if (isMyPlayerShooting())
        {
            // Fires only when a weapon is held and it reports canShoot; the aim angle is in
            // degrees and shoot takes radians.
            if (getMyPlayer().getCurrentWeapon() != null && getMyPlayer().getCurrentWeapon().canShoot())
            {
                getMyPlayer().shoot(getMyPlayer().getAimAngle() * MathUtils.degreesToRadians, false);
            }
        }

        // P key in bomb mode logs the local position in float-literal form and moves the bomb to a
        // fixed point.
        if(Gdx.input.isKeyJustPressed(Input.Keys.P) && gameWorld.getMap().getMapGamemode() instanceof BombMapGameMode)
        {
            Debug.log(System.currentTimeMillis() + "mah pos:" + getMyPlayer().getPosX() + "f, " +getMyPlayer().getPosY() + "f");
            ((BombMapGameMode)gameWorld.getMap().getMapGamemode()).setBombPosition(110.68251f,25.036127f);
        }

        // O key in bomb mode moves the bomb and the local player to fixed points, then places
        // teammates next to the player.
        if(Gdx.input.isKeyJustPressed(Input.Keys.O) && gameWorld.getMap().getMapGamemode() instanceof BombMapGameMode)
        {
            ((BombMapGameMode)gameWorld.getMap().getMapGamemode()).setBombPosition(97.47912f, 19f);
            getMyPlayer().setPosition(97.47912f, 18.893587f);

            //set second player to nearby if exists
            boolean anymedic = false;
            // The first spawned teammate with class id 2 is moved beside the local player; the
            // loop checks only team, class and spawn state, so it could also match the local
            // player.
            for(Player p : gameWorld.getPlayers())
            {
                if(p.getTeam() == getMyPlayer().getTeam() && (p.getClassId() == 2) && p.isSpawned())
                {
                    p.setPosition(97.17912f, 18.893587f);
                    anymedic = true;
                    break;
                }
            }

            if(!anymedic)
            {
                Player second = null;
                // Scanning starts at index 1; if no teammate turns up, second holds the last
                // player checked, which is why the team is checked again below. With one player or
                // fewer, second stays null.
                for(int i = 1; i < gameWorld.getPlayersCount(); i++)
                {
                    second = gameWorld.getPlayers().get(i);
                    if(second.getTeam() == getMyPlayer().getTeam())
                    {
                        break;
                    }
                }
                if(second != null && second.getTeam() == getMyPlayer().getTeam())
                {
                    second.setClassId((short) 2);
                    second.setPosition(97.17912f, 18.893587f);
                }
            }

            // Moves the first spawned teammate other than the local player, which may be the one
            // already moved above.
            for(Player p : gameWorld.getPlayers())
            {
                if(p.getTeam() == getMyPlayer().getTeam() && (p.getPlayerid() != getMyPlayerID()) && p.isSpawned())
                {
                    p.setPosition(96.2332f,18.263247f);
                    break;
                }
            }
        }
    }

    /**
     * The message is ignored; quitting just returns to the main menu.
     */
    @Override
    public void quitGame(String message)
    {
        app.setScreen(new MainMenuScreen(app));
    }

    @Override
    public void onTeamSelected(short teamId)
    {
        // Team choice goes to the server as request 16, sent as the local player.
        gameServer.handleRequest(getMyPlayer(), (short) 16, teamId);
    }

    @Override
    public void onClassSelected(short classId)
    {
        // The class id indexes ServerRequest.respawnActions to get the request code, so it must be
        // a valid index of that array.
        gameServer.handleRequest(getMyPlayer(), (short) ServerRequest.respawnActions[classId], null);

        // Bots join only after the first class selection, so the local player has already been
        // connected and placed on a team.
        if(!wereBotsConnected)
        {
            connectAllBots();
        }
    }

    /**
     * Maps input events 1 to 5 onto server request codes; any other event is ignored.
     */
    @Override
    public void onInputEventHappened(int event, Object data)
    {
        switch (event)
        {
            case 1 :
                // Event 1 passes the local player id as the request data.
                gameServer.handleRequest(getMyPlayer(), (short) 22, getMyPlayerID());
                break;

            case 2 :
                gameServer.handleRequest(getMyPlayer(), (short) 23, null);
                break;

            case 3 :
                gameServer.handleRequest(getMyPlayer(), (short) 18, null);
                break;

            case 4 :
                gameServer.handleRequest(getMyPlayer(), (short) 17, null);
                break;

            case 5 :
            {
                // Event 5 needs an Integer player id in data; null fails when unboxing and any
                // other type fails the cast.
                int playerid = (Integer) data;
                gameServer.handleRequest(getMyPlayer(), (short) 19, playerid);
                break;
            }

            default : break;
        }
    }

    /**
     * Overwrites the config's max_players with 12 and connects bots until the world holds that
     * many players.
     */
    private void connectAllBots()
    {
        this.serverConfig.max_players = 12;
        int playerHomiesCount = 0;
        while (gameWorld.getPlayersCount() < serverConfig.max_players)
        {
            // Id is player count plus the local id: with 1 player the bot gets 70, with 2 it gets
            // 71.
            int playerid = gameWorld.getPlayersCount() + MYPLAYERID;

            Player bot = gameWorld.connectNewPlayer(playerid);
            bots.add(new BotController(bot, gameWorld, gameServer));
            // A random name is drawn first; it is replaced only for the first three bots that land
            // on the local player's team.
            String nickname = botNames[MathUtils.random(0, botNames.length - 1)];

            //the first bots on my team get the first names of the list.
            if (bot.getTeam() == getMyPlayer().getTeam())
            {
                playerHomiesCount++;
                if (playerHomiesCount == 1)
                {
                    nickname = botNames[0];
                }
                else
                {
                    if (playerHomiesCount == 2)
                    {
                        nickname = botNames[1];
                    }
                    else if (playerHomiesCount == 3)
                    {
                        nickname = botNames[2];
                    }
                }
            }

            boolean nameTaken = false;
            // Each pass compares the name with every connected player's username and redraws on a
            // match; only a pass with no match ends the loop.
            while (true)
            {
                nameTaken = false;

                for (int i = 0; i < gameWorld.getPlayersCount(); i++)
                {
                    Player onlineplayer = gameWorld.getPlayers().get(i);
                    if (onlineplayer.getUsername().equals(nickname))
                    {
                        nickname = botNames[MathUtils.random(0, botNames.length - 1)];
                        nameTaken = true;
                    }
                }

                if (!nameTaken)
                {
                    break;
                }
            }

            // The nickname goes to the server as request 15 sent as the bot, then the bot is
            // spawned with whatever class id it already has.
            gameServer.handleRequest(bot, (short) 15, nickname);
            gameWorld.spawnPlayer(playerid, bot.getClassId(), false, false);
            // Team 2 is logged as red, 1 as blu, anything else as spec.
            Debug.log("connected a new bot with playerid " + playerid + " team " + ((bot.getTeam() == 2) ? "red" : ((bot.getTeam() == 1) ? "blu" : "spec")) + " nickname " + nickname);
        }

        wereBotsConnected = true;
    }

    /**
     * The angleRad argument is ignored; the shot uses the local player's aim angle, with the same
     * weapon checks as update.
     */
    @Override
    public void sniperShotHappened(float angleRad)
    {
        if(getMyPlayer().getCurrentWeapon() != null && getMyPlayer().getCurrentWeapon().canShoot())
        {
            getMyPlayer().shoot(getMyPlayer().getAimAngle() * MathUtils.degreesToRadians, false);
        }
    }


    /**
     * Looks the local player up by the fixed id on every call rather than keeping a reference.
     */
    private Player getMyPlayer()
    {
        return gameWorld.getPlayer(getMyPlayerID());
    }

    @Override
    public int getMyPlayerID()
    {
        return MYPLAYERID;
    }

    /**
     * True because this controller hosts its own GameServer.
     */
    @Override
    public boolean isSelfServer()
    {
        return true;
    }
}
