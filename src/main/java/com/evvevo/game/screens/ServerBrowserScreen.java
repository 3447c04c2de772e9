/*
 * Builds a server browser on a fixed 281-unit-wide stage: a title, a back button, a scrollable
 * server table with column headers, a nickname field and a connect button, plus a central info
 * label that takes the list's place while a message is shown. The constructor lays everything out
 * and restores the saved nickname. It then either shows a message passed in by the caller or
 * fetches the server list as JSON over HTTP. Network callbacks hand their UI work to the render
 * thread through postRunnable. The label type kept in currentInfoLabelType decides what the back
 * button or hardware back key does next. Connecting checks the chosen server's version and player
 * count, opens a Kryonet client and, once connected, switches to the game screen and sends the
 * join request.
 */
package com.evvevo.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.Application;
import com.evvevo.game.Debug;
import com.evvevo.game.MultiplayerGameController;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.ui.HintTextField;
import com.evvevo.game.utils.ResourceManager;
import com.google.gson.Gson;

import java.io.IOException;

public class ServerBrowserScreen implements Screen {

    private Application app;
    private Stage stage;

    /**
     * Scale factors that shrink the pixel fonts to world units; pixel6hFontScale is also written
     * into the shared font data of the text field and info label styles.
     */
    private float pixel4hFontScale;
    private float pixel6hFontScale;

    /**
     * Base unit for paddings and sizes; at 1 every offset below is measured directly in world
     * units.
     */
    private float uiPixelSize;

    private Image back;
    private Group contentGroup;

    private HintTextField username;

    private ServersList serversList;
    private Label infoLabel;
    private static final int INFOLABEL_TYPE_WAIT = 1;
    private static final int INFOLABEL_TYPE_BACK_TO_LIST = 2;
    private static final int INFOLABEL_TYPE_BACK_TO_LIST_REFRESH = 3;
    private static final int INFOLABEL_TYPE_BACK_TO_MAINMENU = 4;
    /**
     * Type of the message now on the info label, or -1 while no message is shown;
     * onBackButtonClicked branches on it.
     */
    private int currentInfoLabelType = -1;

    /**
     * Holds the server-list request while it is in flight so that dispose can cancel it; the
     * response handlers set it back to null.
     */
    private Net.HttpRequest httpGetServersListRequest;

    public ServerBrowserScreen(Application app) {
        this(app, null);
    }

    public ServerBrowserScreen(Application app, String initialInfoLabel) {

        this.app = app;
        this.stage = app.getStage();
        // Clears the shared stage so that actors left by the previous screen are not drawn under
        // this one.
        this.stage.clear();

        float worldWidth = 281f;
        // World height follows the screen's aspect ratio, so the layout keeps a width of 281 units
        // on any screen; for example a 1920x1080 screen gives 281 * 1080 / 1920 = 158.0625 units.
        float worldHeight = worldWidth * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();

        stage.getViewport().setCamera(new OrthographicCamera(worldWidth, worldHeight));
        // Centres the camera on the world so that world (0,0) is the bottom-left corner of the
        // screen and the positions below can be given from that corner.
        stage.getViewport().getCamera().position.set(worldWidth / 2, worldHeight / 2, 0);

        pixel4hFontScale = 1f / 15f;
        pixel6hFontScale = 1f / 10f;

        uiPixelSize = 1f;

        float content_padding = 9f * uiPixelSize;

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        Image title = new Image(atlas.findRegion("servers_title"));
        float title_top_padding = 3f * uiPixelSize;
        float title_width = 78f;
        float title_height = 22f;
        title.setSize(title_width, title_height);
        title.setPosition(worldWidth / 2 - title_width / 2, worldHeight - title_height - title_top_padding);
        stage.addActor(title);

        back = new Image(atlas.findRegion("servers_back"));
        float back_top_padding = 7f * uiPixelSize;
        float back_width = 38f;
        float back_height = 17f;
        back.setSize(back_width, back_height);
        back.setPosition(content_padding, worldHeight - back_height - back_top_padding);
        stage.addActor(back);

        // group actors are promised to be visible after content is loaded

        contentGroup = new Group();

        float gap_between_connect_and_username = 9f * uiPixelSize;
        float username_width = 50f * uiPixelSize;

        Image connect = new Image(atlas.findRegion("servers_connect"));
        float connect_bottom_padding = 3f * uiPixelSize;
        float connect_width = 59f;
        float connect_height = 17f;

        // Half the combined width of the nickname field, the gap and the connect button, which
        // centres the pair horizontally: (59 + 9 + 50) / 2 = 59, so the field spans 81.5 to 131.5
        // and the button spans 140.5 to 199.5.
        float groupOffset = (connect_width + gap_between_connect_and_username + username_width)/2;

        connect.setSize(connect_width, connect_height);
        connect.setPosition(worldWidth / 2 + groupOffset - connect_width, connect_bottom_padding);
        contentGroup.addActor(connect);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle(
                ResourceManager.getInstance().getPixel6hFont(),
                Color.valueOf("262322"),
                null,
                null,
                new NinePatchDrawable(atlas.createPatch("servers_username_input_bg"))
        );
        // Scaling the font's data changes the font object itself, not only this style.
        style.font.getData().setScale(pixel6hFontScale);

        username = new HintTextField("", style);

        float username_height = 11f * uiPixelSize;
        // Caps typing at 10 characters; the on-screen keyboard path below truncates its own input
        // to the same length.
        username.setMaxLength(10);

        float username_bottom_padding = 6f * uiPixelSize;

        username.setPosition(worldWidth / 2 - groupOffset, username_bottom_padding);
        username.setSize(username_width, username_height);
        username.setHint("nickname");
        username.setHintColor(Color.valueOf("8f846e"));
        contentGroup.addActor(username);

        // list setup

        float list_height = worldHeight -
                (connect.getY() + 4f * uiPixelSize) -
                (title_top_padding + title_height + (4f * uiPixelSize)) -
                connect_height;

        Image listbg = new Image(atlas.createPatch("servers_listbg"));
        listbg.setSize(worldWidth - content_padding * 2, list_height);
        listbg.setPosition(
                content_padding,
                connect.getY() + 4f * uiPixelSize + connect_height
        );
        contentGroup.addActor(listbg);

        // Inset of 3 units on each side inside the list background: 281 - 18 - 6 = 257 units of
        // content width.
        float listContentWidth = worldWidth - content_padding * 2 - (3f * uiPixelSize) * 2;
        // Leaves 8 units of padding plus another 8 units, which gives the header row above the
        // list its space.
        float listContentHeight = list_height - (4f * uiPixelSize) * 2 - 8f * uiPixelSize;
        serversList = new ServersList(listContentWidth);
        serversList.setSize(listContentWidth, listContentHeight);
        serversList.setPosition(
                content_padding + (3f * uiPixelSize),
                connect.getY() + 4f * uiPixelSize + connect_height + (3f * uiPixelSize)
        );

        // The scroll pane does the clipping and scrolling of the server table, so the table can
        // grow taller than listContentHeight as rows are inserted.
        ScrollPane listScrollPane = new ScrollPane(serversList);
        listScrollPane.setSize(listContentWidth, listContentHeight);
        listScrollPane.setPosition(
                content_padding + (3f * uiPixelSize),
                connect.getY() + 4f * uiPixelSize + connect_height + (3f * uiPixelSize)
        );
        // Turning overscroll off stops the list from bouncing past its first or last row.
        listScrollPane.setOverscroll(false, false);
        listScrollPane.layout();
        contentGroup.addActor(listScrollPane);

        // list headers setup

        float title_column_width = listContentWidth * 0.64478767f;
        float server_column_width = listContentWidth * 0.22393823f;
        float players_column_width = listContentWidth * 0.12355212f;

        Image headerColumn = new Image(atlas.findRegion("servers_headerbg"));
        headerColumn.setSize(title_column_width, 6f * uiPixelSize);
        headerColumn.setPosition(
                serversList.getX(),
                serversList.getY() + listContentHeight + 2f * uiPixelSize
        );
        contentGroup.addActor(headerColumn);

        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(),
                Color.valueOf("262322"));
        // The font is assigned again here, but the constructor above has already set it.
        labelStyle.font = ResourceManager.getInstance().getPixel4hFont();
        Label titlelabel = new Label("title", labelStyle);
        titlelabel.setFontScale(pixel4hFontScale);
        titlelabel.setSize(title_column_width, 6 * uiPixelSize);
        titlelabel.setAlignment(Align.center);
        titlelabel.setPosition(
                serversList.getX(),
                serversList.getY() + listContentHeight + 2f * uiPixelSize
        );
        contentGroup.addActor(titlelabel);

        Image column_seperator_a = new Image(atlas.findRegion("servers_headerspacingbg"));
        column_seperator_a.setSize(uiPixelSize, 4f * uiPixelSize);
        column_seperator_a.setPosition(headerColumn.getX() + title_column_width, headerColumn.getY() + 1f * uiPixelSize);
        contentGroup.addActor(column_seperator_a);

        headerColumn = new Image(atlas.findRegion("servers_headerbg"));
        headerColumn.setSize(server_column_width, 6f * uiPixelSize);
        headerColumn.setPosition(
                column_seperator_a.getX() + uiPixelSize,
                serversList.getY() + listContentHeight + 2f * uiPixelSize
        );
        contentGroup.addActor(headerColumn);

        Label serverlabel = new Label("map", labelStyle);
        serverlabel.setFontScale(pixel4hFontScale);
        serverlabel.setSize(server_column_width, 6 * uiPixelSize);
        serverlabel.setAlignment(Align.center);
        serverlabel.setPosition(column_seperator_a.getX() + uiPixelSize, serversList.getY() + listContentHeight + 2f * uiPixelSize);
        contentGroup.addActor(serverlabel);

        Image column_seperator_b = new Image(atlas.findRegion("servers_headerspacingbg"));
        column_seperator_b.setSize(uiPixelSize, 4f * uiPixelSize);
        column_seperator_b.setPosition(headerColumn.getX() + server_column_width, headerColumn.getY() + 1f * uiPixelSize);
        contentGroup.addActor(column_seperator_b);

        headerColumn = new Image(atlas.findRegion("servers_headerbg"));
        headerColumn.setSize(players_column_width, 6f * uiPixelSize);
        headerColumn.setPosition(
                column_seperator_b.getX() + uiPixelSize,
                serversList.getY() + listContentHeight + 2f * uiPixelSize
        );
        contentGroup.addActor(headerColumn);

        Label playerslabel = new Label("players", labelStyle);
        playerslabel.setFontScale(pixel4hFontScale);
        playerslabel.setSize(players_column_width, 6 * uiPixelSize);
        playerslabel.setAlignment(Align.center);
        playerslabel.setPosition(column_seperator_b.getX() + uiPixelSize, serversList.getY() + listContentHeight + 2f * uiPixelSize);
        contentGroup.addActor(playerslabel);

        // Kept hidden until the list has loaded; hideInfoLabelAndShowList is the only place that
        // shows it.
        contentGroup.setVisible(false);
        stage.addActor(contentGroup);

        // setup initial text in the username field

        final Preferences persIterface = Gdx.app.getPreferences("prefs");

        // getString gives back a default when the key is missing, so the contains check below
        // picks the fallback nickname for a first run.
        String persUsername = persIterface.getString("username");

        if (!persIterface.contains("username")) {
            persUsername = "westsider";
        }

        username.setText(persUsername);

        // forced onscreen editor for android and ios

        if ((Application.getClientPlatform() == 1) || (Application.getClientPlatform() == 2)) {

            username.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                @Override
                public void show(boolean visible) {
                    Gdx.input.getTextInput(new Input.TextInputListener() {

                        @Override
                        public void input(String text) {
                            String inputString = text;
                            // The native dialog does not respect setMaxLength, so its result is
                            // cut to the same 10 characters here.
                            if (text.length() > 10) {
                                inputString = text.substring(0, 10);
                            }
                            username.setText(inputString);
                        }

                        @Override
                        public void canceled() {}

                    }, "Your nickname up to 10 characters:",
                            username.getText(), "choose wisely ;)");
                }
            });

        }

        connect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                ResourceManager.getInstance().getSound("menu_click1").play();

                // Checks the field's own text before connecting; when the check passes, the
                // nickname is saved to preferences whether or not the connection works.
                if (username.getText().length() > 10) {
                    setInfoLabel("nickname must be under 10 characters!", INFOLABEL_TYPE_BACK_TO_LIST);
                } else {
                    // Uses the highlighted row; selectedServerIndex is 0 until a row is clicked,
                    // and loadServersList selects row 0 after inserting.
                    connectToServer(username.getText(), serversList.getSelectedItem());
                    persIterface.putString("username", username.getText());
                    persIterface.flush();
                }
            }
        });

        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackButtonClicked();
                // Calling super keeps ClickListener's own click handling after the screen change
                // or list restore.
                super.clicked(event, x, y);
            }
        });

        labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel6hFont(),
                Color.valueOf("e7dec1"));
        // Same shared-font scaling as the text field style above; both styles use the 6h font at
        // the 1/10 scale.
        labelStyle.font.getData().setScale(pixel6hFontScale);
        infoLabel = new Label("", labelStyle);
        infoLabel.setAlignment(Align.center);
        // Positions the label at the world centre; with centre alignment and no explicit size, its
        // text is centred on that point.
        infoLabel.setPosition(worldWidth / 2, worldHeight / 2);
        stage.addActor(infoLabel);

        ResourceManager.getInstance().getThemeMusic().setVolume(1f);

        // In debug mode a connection to a fixed local configuration starts at once with a fixed
        // nickname. It runs on the next frame through connectToServer's postRunnable, and the
        // constructor still goes on to the message or list step below.
        if (Debug.isDebugModeOn()) {
            ServerConfig temp = new ServerConfig();
            temp.players = 69;
            temp.max_players = 70;
            temp.class_limit = 2;
            temp.tcp_port = 55693;
            temp.udp_port = 55694;
            temp.min_version_code = 69;
            temp.team_difference_limit = 5;
            temp.ip = "127.0.0.1";
            temp.title = "SAMPLECO DEVELOPMENT SERVER";
            temp.map = "bomb_canyon";
            connectToServer("bro", temp);
        }

        // A message passed in by the caller is shown with the refresh type, so the list is fetched
        // only after the player dismisses it with back.
        if (initialInfoLabel != null) {
            setInfoLabel(initialInfoLabel, INFOLABEL_TYPE_BACK_TO_LIST_REFRESH);
        } else {
            loadServersList();
        }
    }

    private void loadServersList() {
        // The connection checks come first, so no request is sent without a usable connection, and
        // each failure leaves the player a way back to the main menu.
        if (!app.isInternetConnectionAvailable()) {
            setInfoLabel("no internet connection available!", INFOLABEL_TYPE_BACK_TO_MAINMENU);
        } else if (app.isInternetConnectionTooSlow()) {
            setInfoLabel("sorry, you can't play on this network connection type,\n" +
                    "because it is too slow!\n" +
                    "\n" +
                    "we recommend wifi or 4g for best results :)", INFOLABEL_TYPE_BACK_TO_MAINMENU);
        } else {
            // The main-menu type lets the player leave while the request is still loading; dispose
            // then cancels it.
            setInfoLabel("loading...", INFOLABEL_TYPE_BACK_TO_MAINMENU);

            // load servers list
            httpGetServersListRequest = new Net.HttpRequest("GET");
            httpGetServersListRequest.setUrl("http://203.0.113.10/servers");
            httpGetServersListRequest.setTimeOut(5000);

            Debug.log("loading servers list");

            Gdx.net.sendHttpRequest(httpGetServersListRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // The status and body are read here on the network callback thread, because
                    // the response is only valid inside this callback; everything that touches
                    // actors is posted to the render thread.
                    final int statusCode = httpResponse.getStatus().getStatusCode();
                    final String result = statusCode == 200 ? httpResponse.getResultAsString() : null;
                    Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                    if (statusCode == 200) {
                        ServerConfig[] servers = null;
                        try {
                            // Any parse failure, or a body that maps to null, leads to an empty
                            // array, and the player then sees the no-servers message.
                            servers = new Gson().fromJson(result, ServerConfig[].class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (servers == null) {
                            servers = new ServerConfig[0];
                        }

                        if (servers.length == 0) {
                            setInfoLabel("sorry, no servers are available to play in right now!\n" +
                                    "\n" +
                                    "we might be experiencing technical difficulties\n" +
                                    "\n" +
                                    "everything is gonna be fine soon :)", INFOLABEL_TYPE_BACK_TO_MAINMENU);
                        } else {

                            for (ServerConfig server : servers) {
                                serversList.insert(server);
                            }

                            // Highlights the first row so that getSelectedItem has a valid row
                            // even if the player never clicks one.
                            serversList.selectItem(0);

                            // A pending game-request invite connects straight to the listed server
                            // whose ip matches. The invite is consumed whether or not a match is
                            // found, so it is acted on once.
                            if (app.wasInvitedByGameRequest()) {

                                for (ServerConfig cfg : servers) {
                                    if (cfg.ip.equals(app.getGameRequestInvitedIp())) {
                                        app.consumeGameRequestInvite();
                                        connectToServer(username.getText(), cfg);
                                        // Leaves run() at once, so the lines after the loop in
                                        // this runnable are skipped for this path.
                                        return;
                                    }
                                }

                                Debug.log("Was invited by a game request, but didn't find this ip in a list: " + app.getGameRequestInvitedIp());

                                app.consumeGameRequestInvite();
                                hideInfoLabelAndShowList();
                            } else {

                                // A slow but usable connection still shows the list, but only
                                // after a warning that back dismisses.
                                if (app.isInternetConnectionSlowButAvailable()) {
                                    setInfoLabel("playing on this network connection is not recommended\n" +
                                            "\n" +
                                            "due to a high latency! you can still do it, but\n" +
                                            "\n" +
                                            "we recommend wifi or lte for best results :)", INFOLABEL_TYPE_BACK_TO_LIST);
                                } else {
                                    hideInfoLabelAndShowList();
                                }

                            }
                        }
                    } else {
                        setInfoLabel("error happened while getting servers list :(\n" +
                                "\n" +
                                "we might be experiencing technical difficulties\n" +
                                "\n" +
                                "everything is gonna be fine soon :)", INFOLABEL_TYPE_BACK_TO_MAINMENU);
                    }

                    // and request is not executing anymore, just finished
                    httpGetServersListRequest = null;
                    }
                    });
                }

                @Override
                public void failed(Throwable t) {
                    t.printStackTrace();
                    // A failure is treated the same as a cancel, so both show the same error and
                    // clear the request field.
                    cancelled();
                }

                @Override
                public void cancelled() {
                    Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                    setInfoLabel("error happened while getting servers list :(", INFOLABEL_TYPE_BACK_TO_MAINMENU);
                    // and request is not executing anymore, just finished
                    httpGetServersListRequest = null;
                    }
                    });
                }
            });
        }
    }

    private void connectToServer(final String username, final ServerConfig serverCfg) {

        // Hides the list and the back button first; every branch below replaces this label with
        // either an error or the game screen.
        setInfoLabel("connecting...", INFOLABEL_TYPE_WAIT);

        // Servers publish the lowest client version they accept; the store name is added only for
        // platform codes 1 and 2, and any other platform gets the bare message.
        if (serverCfg.min_version_code > app.getClientVersion()) {
            String platformMsg = "\n" +
                    "\n" +
                    "you can update it through ";

            if (Application.getClientPlatform() == 1) {
                platformMsg += "google play store";
            } else if (Application.getClientPlatform() == 2) {
                platformMsg += "app store";
            } else {
                platformMsg = "";
            }

            setInfoLabel("server requires an updated client version!" +
                    platformMsg, INFOLABEL_TYPE_BACK_TO_LIST);
        } else if (serverCfg.players >= serverCfg.max_players) {
            setInfoLabel("max players limit reached for this server!", INFOLABEL_TYPE_BACK_TO_LIST);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // A new client is made for each attempt, so a failed attempt can stop and
                    // dispose its own client without touching anything shared.
                    final Client client = new Client();
                    try {
                        Debug.logv("ServerBrowserScreen", "connecting to server");

                        // Classes must be registered with Kryo before connecting, because both
                        // ends have to serialise the same classes.
                        NetworkHelper.registerClassesForKryo(client.getKryo());

                        client.addListener(new Listener() {
                            @Override
                            public void connected(Connection connection) {
                                Debug.logv("ServerBrowserScreen", "connected()");
                                // The listener removes itself so that the screen switch happens
                                // once for this client even if connected fires again.
                                client.removeListener(this);
                                // Kryonet calls listeners on its own thread, so the screen change
                                // and the first send are posted to the render thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The client is handed to MultiplayerGameController, so
                                        // after this point the game screen takes over the open
                                        // connection.
                                        app.setScreen(new GameScreen(app, serverCfg, new MultiplayerGameController(client)));
                                        // request type 15: join the server with the chosen nickname
                                        ServerRequest request = new ServerRequest((byte) 15, username);
                                        client.sendTCP(request);
                                    }
                                });
                            }
                        });

                        client.start();
                        // Waits up to 5000 ms for the TCP and UDP connection; an IOException from
                        // start or connect lands in the catch block.
                        client.connect(5000, serverCfg.ip, serverCfg.tcp_port, serverCfg.udp_port);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The client is stopped and disposed before the error is shown, so a
                        // failed attempt does not keep its update thread running; an error during
                        // dispose is ignored.
                        client.stop();
                        try {
                            client.dispose();
                        } catch (IOException ignored) {
                        }
                        setInfoLabel("couldn't connect to the server!", INFOLABEL_TYPE_BACK_TO_LIST);
                        Debug.logv("ServerBrowserScreen", "exception thrown while connecting");
                    }
                }
            });
        }
    }

    /**
     * Shows a message in place of the list and records its type for onBackButtonClicked; the back
     * button is hidden only for the wait type, so it cannot be clicked while connecting.
     */
    private void setInfoLabel(String text, int type) {
        currentInfoLabelType = type;
        infoLabel.setText(text);
        contentGroup.setVisible(false);
        if (type == INFOLABEL_TYPE_WAIT) {
            back.setVisible(false);
        } else {
            back.setVisible(true);
        }
    }

    /**
     * Restores the list view and resets the type to -1, so the next back press goes to the main
     * menu.
     */
    private void hideInfoLabelAndShowList() {
        infoLabel.setText("");
        currentInfoLabelType = -1;
        back.setVisible(true);
        contentGroup.setVisible(true);
    }

    /**
     * Back-to-list types return to the list, and the refresh type also fetches the list again.
     * Every other value (-1, wait, main menu) leaves for the main menu, so the hardware back key,
     * which is not hidden, can still leave during the wait state.
     */
    private void onBackButtonClicked() {
        if (currentInfoLabelType == INFOLABEL_TYPE_BACK_TO_LIST) {
            hideInfoLabelAndShowList();
        } else if (currentInfoLabelType == INFOLABEL_TYPE_BACK_TO_LIST_REFRESH) {
            hideInfoLabelAndShowList();
            loadServersList();
        } else {
            app.setScreen(new MainMenuScreen(app));
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0.19921875f, 0.18359375f, 0.17578125f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The null check only logs, so that frame draws nothing but the clear colour.
        if (stage != null) {
            try {
                stage.act(delta);
                stage.draw();
            } catch (Exception e) {
                // rendering errors are ignored
            }
        } else {
            Debug.logv("ServerBrowserScreen", "null");
        }

        // The hardware back key is polled once per frame and goes through the same handler as the
        // on-screen button.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            onBackButtonClicked();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        Debug.logv("ServerBrowserScreen", "dispose()");
        // A non-null field means the list request has not finished, so it is cancelled here to
        // stop its callbacks from running after the screen is gone.
        if (httpGetServersListRequest != null) {
            try {
                Gdx.net.cancelHttpRequest(httpGetServersListRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Table that shows one row per server, with the title, map and player count in columns. Rows
     * are kept in insertion order in items, and the position of a row in items is its selection
     * index.
     */
    private class ServersList extends Table {

        private Array<ViewHolder> items = new Array<ViewHolder>();
        private int selectedServerIndex;
        float totalWidth;
        float titleColumnWidth;
        float mapColumnWidth;
        float playersColumnWidth;

        public ServersList(float totalWidth) {
            this.totalWidth = totalWidth;
            // The row column ratios add up to 1, so on the 257-unit width the cells are about
            // 166.7, 58.5 and 31.8 units and fill the row with no separators.
            titleColumnWidth = totalWidth * 0.6486486f;
            mapColumnWidth = totalWidth * 0.22779922f;
            playersColumnWidth = totalWidth * 0.12355212f;
        }

        public void insert(final ServerConfig config) {

            if (config == null) {
                return;
            }

            // Anchors the rows to the top-left of the table, so a short list starts at the top of
            // the scroll pane.
            this.top();
            this.left();

            Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(),
                    Color.valueOf("8f846e"));

            // title
            Label title = new Label(" " + config.title.toLowerCase(), labelStyle);
            title.setFontScale(pixel4hFontScale);
            title.setAlignment(Align.center);

            // add it to the cell
            Cell c = this.add(title);
            c.width(titleColumnWidth);
            // Every cell is 8 units high, so each row is 8 units tall, no matter how tall the
            // label's text is.
            c.height(8f);

            // map
            Label map = new Label(config.map, labelStyle);
            map.setFontScale(pixel4hFontScale);
            map.setAlignment(Align.center);

            c = this.add(map);
            c.width(mapColumnWidth);
            c.height(8f);

            // players
            Label players = new Label(config.players + "/" + config.max_players, labelStyle);
            players.setFontScale(pixel4hFontScale);
            players.setAlignment(Align.center);

            c = this.add(players);
            c.width(playersColumnWidth);
            c.height(8f);

            // Ends the row so that the next insert starts a new row of three cells.
            row();

            // The three labels share one LabelStyle, so changing that style's colour and
            // background in selectItem changes the whole row at once.
            items.add(new ViewHolder(config, title, map, players, labelStyle));

            // Captured as a final value so that each row's listener selects its own row; the first
            // insert gets 0.
            final int itemIndex = items.size - 1;

            ClickListener rowlistener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectItem(itemIndex);
                    super.clicked(event, x, y);
                }
            };

            // A single listener on all three labels makes a click anywhere on the row select it.
            title.addListener(rowlistener);
            map.addListener(rowlistener);
            players.addListener(rowlistener);
        }

        /**
         * Gives the chosen row dark text and the selected background, then resets every other row.
         * Labels read their style each time they draw, so the change shows on the next frame.
         */
        private void selectItem(int index) {
            selectedServerIndex = index;
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
            items.get(index).labelStyle.fontColor = Color.valueOf("262322");
            items.get(index).labelStyle.background = new TextureRegionDrawable(atlas.findRegion("servers_list_selected_bg"));
            for (int i=0; i<items.size; i++) {
                if (i != index) {
                    deselectitem(i);
                }
            }
        }

        private void deselectitem(int index) {
            items.get(index).labelStyle.fontColor = Color.valueOf("8f846e");
            items.get(index).labelStyle.background = null;
        }

        /**
         * The outer screen calls this private method directly, which Java allows between an outer
         * class and its inner classes.
         */
        private ServerConfig getSelectedItem() {
            return items.get(selectedServerIndex).config;
        }

        /**
         * Keeps a row's config and its shared style for selection; the three label references are
         * stored but not read here.
         */
        private class ViewHolder {
            public ServerConfig config;
            public Label title;
            public Label map;
            public Label players;
            public Label.LabelStyle labelStyle;

            public ViewHolder(ServerConfig config, Label title, Label map, Label players, Label.LabelStyle labelStyle) {
                this.config = config;
                this.title = title;
                this.map = map;
                this.players = players;
                this.labelStyle = labelStyle;
            }
        }
    }
}
