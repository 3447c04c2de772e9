/*
 * Shows the multiplayer server list, a nickname field, and connect and back buttons, and replaces
 * the list with status messages when needed. The constructor lays everything out in a camera 281
 * units wide, then either fetches the list or shows a retry error. HttpServersListener fills
 * serverList, while ConnectClickListener and ConnectRunnable handle connecting. The state field
 * decides what back does and whether render refreshes the list every 5 seconds. render and the
 * HTTP listener share the volatile rendering and handlingResponse flags so that the list is not
 * changed in the middle of a frame.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.network.ServerConfig;

public class ServerBrowserScreen implements Screen {
	/**
	 * In STATE_NORMAL the list is shown and refreshed in the background. STATE_ERROR and
	 * STATE_RETRY make back restore the list, and STATE_RETRY also refetches it. STATE_CONNECTING
	 * hides the back button. STATE_ERROR2 falls into onBackPressed's default branch, which leaves
	 * for the main menu.
	 */
	static final int STATE_NORMAL = -1;
	static final int STATE_CONNECTING = 1;
	static final int STATE_ERROR = 2;
	static final int STATE_RETRY = 3;

	static final int STATE_ERROR2 = 4;

	/**
	 * True while render runs stage.act and stage.draw; HttpServersListener waits while it is set.
	 */
	volatile boolean rendering;
	/**
	 * True while HttpServersListener rebuilds the list; render waits while it is set.
	 */
	volatile boolean handlingResponse;
	/**
	 * The pending list request, or null once its listener has finished; dispose cancels it if it
	 * is still set.
	 */
	Net.HttpRequest httpRequest;
	/**
	 * Time of the last list request, which render compares against 5000 ms to schedule the
	 * background refresh.
	 */
	private long requestTime;
	/**
	 * Gamepad item for the status button, added by showStatusWithButton and removed when a
	 * buttonless status or the normal view replaces it.
	 */
	private MenuItem popupAnchor;

	private int state = STATE_NORMAL;

	AppGame game;
	private Stage stage;
	float screenWidth;
	private float screenHeight;

	/**
	 * Every layout size is a multiple of this; the constructor sets it to 1.
	 */
	private float unit;

	/** UI groups */
	private Image backButton;

	private Group listGroup;

	/** UI Elements */
	PlaceholderTextField nicknameField;
	ServerListTable serverList;
	ScrollPane scrollPane;
	private Label messageLabel;
	private MenuButton messageButton;

	/** gamepad layout */
	GamepadMenuNavigator layout;
	MenuItem backAnchor;
	private MenuItem nicknameAnchor;
	MenuItem connectAnchor;
	private MenuItem listAnchor;

	public ServerBrowserScreen(AppGame game) {
		this(game, null);
	}

	/**
	 * Widgets go on the shared stage, which is cleared first. The list widgets share listGroup and
	 * stay hidden until resetState. When errorText is given, it is shown in STATE_RETRY instead of
	 * loading the list.
	 */
	public ServerBrowserScreen(final AppGame game, String errorText) {
		this.game = game;
		stage = game.getStage();
		stage.clear();

		screenWidth = 281f;
		// Height follows the display's aspect ratio at a fixed width of 281, so a 1920x1080
		// display gives 281 x 158.0625.
		screenHeight = (281f * Gdx.graphics.getHeight()) / Gdx.graphics.getWidth();

		OrthographicCamera cam = new OrthographicCamera(screenWidth, screenHeight);
		stage.getViewport().setCamera(cam);
		stage.getViewport().getCamera().position.set(screenWidth / 2, screenHeight / 2, 0);

		unit = 1;
		float padding = unit * 9;

		TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("servers"), screenWidth);
		titleLabel.setPosition(screenWidth / 2 - titleLabel.getWidth() / 2, screenHeight - titleLabel.getHeight() - unit * 3);
		stage.addActor(titleLabel);

		backButton = new Image(atlas.findRegion("servers_back"));
		backButton.setSize(38, 17);
		backButton.setPosition(padding, screenHeight - backButton.getHeight() - unit * 7);
		stage.addActor(backButton);

		listGroup = new Group();

		// bottom buttons
		float padding1 = (float) unit * 9;
		float width = unit * 50;

		final MenuButton connectButton = new MenuButton(LocalizedText.getText("connect"), screenWidth, screenHeight,
				59);
		connectButton.setPosition(screenWidth / 2 + (connectButton.getWidth() + padding1 + width) / 2 - connectButton.getWidth(), unit * 3);
		listGroup.addActor(connectButton);

		NinePatch patch2 = atlas.createPatch("servers_username_input_bg");
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(
				ResourceManager.getInstance().getPixel6Font(),
				Color.valueOf("262322"),
				null,
				null,
				new NinePatchDrawable(patch2));
		// The scale is set on the shared font's data, so it affects other users of that font until
		// dispose resets it to 1.
		style.font.getData().setScale(GameUtils.computeSizeScaleOrZoom(HudSize.small, screenWidth, true));
		nicknameField = new PlaceholderTextField("", style);
		nicknameField.setMaxLength(10);
		nicknameField.setPosition(screenWidth / 2 - (connectButton.getWidth() + padding1 + width) / 2, unit * 6f);
		nicknameField.setSize(width, unit * 11);
		nicknameField.setPlaceholder(LocalizedText.getText("nickname"));
		nicknameField.setPlaceholderColor(Color.valueOf("8f846e"));
		listGroup.addActor(nicknameField);

		// The background spans from 4 units above the connect button's top to 4 units below the
		// title's bottom; the title itself sits 3 units below the top edge.
		float listHeight = screenHeight - (connectButton.getY() + unit * 4) - (titleLabel.getHeight() + unit * 3 + unit * 4) - connectButton.getHeight();
		NinePatch patch1 = atlas.createPatch("servers_listbg");
		Image listBackground = new Image(patch1);
		listBackground.setSize(screenWidth - padding * 2, listHeight);
		listBackground.setPosition(padding, connectButton.getY() + unit * 4 + connectButton.getHeight());
		listGroup.addActor(listBackground);

		// The table sits 3 units inside each side of the background. Its height loses 16 units,
		// which leaves room for the inner margins and the 6-unit column header above it.
		width = screenWidth - padding * 2 - unit * 3 * 2;
		listHeight = listHeight - unit * 4 * 2 - unit * 8;

		serverList = new ServerListTable(this, width);
		serverList.setSize(width, listHeight);
		serverList.setPosition(padding + unit * 3, connectButton.getY() + unit * 4 + connectButton.getHeight() + unit * 3);

		scrollPane = new ScrollPane(serverList);
		scrollPane.setSize(width, listHeight);
		scrollPane.setPosition(padding + unit * 3, connectButton.getY() + unit * 4 + connectButton.getHeight() + unit * 3);
		scrollPane.setOverscroll(false, false);
		scrollPane.layout();
		listGroup.addActor(scrollPane);

		// Column widths are fixed fractions of the table width (about 61%, 22% and 15%), with a
		// 1-unit delimiter between neighbouring columns. Each header label shares its background's
		// x so the two line up.
		float headerWidth = width * 0.61389960f;
		Image headerLeft = new Image(atlas.findRegion("servers_headerbg"));
		headerLeft.setSize(headerWidth, unit * 6);
		headerLeft.setPosition(scrollPane.getX(), scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLeft);

		Label.LabelStyle style1 = new Label.LabelStyle(
				ResourceManager.getInstance().getLocalizedPixel4Font(),
				Color.valueOf("262322"));
		style1.font = ResourceManager.getInstance().getLocalizedPixel4Font();
		Label headerLabel = new Label(LocalizedText.getText("title"), style1);
		headerLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, screenWidth));
		headerLabel.setSize(headerWidth, unit * 6);
		headerLabel.setAlignment(Align.center);
		headerLabel.setPosition(scrollPane.getX(), scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLabel);

		Image headerDelimeter = new Image(atlas.findRegion("servers_headerspacingbg"));
		headerDelimeter.setSize(unit, unit * 4);
		headerDelimeter.setPosition(headerWidth + headerLeft.getX(), headerLeft.getY() + unit * 1);
		listGroup.addActor(headerDelimeter);

		float headerWidth2 = width * 0.22393823f;
		Image headerLeft2 = new Image(atlas.findRegion("servers_headerbg"));
		headerLeft2.setSize(headerWidth2, unit * 6);
		headerLeft2.setPosition(headerDelimeter.getX() + unit, scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLeft2);

		Label headerLabel2 = new Label(LocalizedText.getText("map"), style1);
		headerLabel2.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, screenWidth));
		headerLabel2.setSize(headerWidth2, unit * 6);
		headerLabel2.setAlignment(Align.center);
		headerLabel2.setPosition(headerDelimeter.getX() + unit, scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLabel2);

		Image headerDelimeter2 = new Image(atlas.findRegion("servers_headerspacingbg"));
		headerDelimeter2.setSize(unit, unit * 4);
		headerDelimeter2.setPosition(headerLeft2.getX() + headerWidth2, headerLeft2.getY() + unit * 1);
		listGroup.addActor(headerDelimeter2);

		float headerWidth3 = width * 0.15444015f;
		Image headerLeft3 = new Image(atlas.findRegion("servers_headerbg"));
		headerLeft3.setSize(headerWidth3, unit * 6);
		headerLeft3.setPosition(headerDelimeter2.getX() + unit, scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLeft3);

		Label headerLabel3 = new Label(LocalizedText.getText("players"), style1);
		headerLabel3.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, screenWidth));
		headerLabel3.setSize(headerWidth3, unit * 6);
		headerLabel3.setAlignment(Align.center);
		headerLabel3.setPosition(headerDelimeter2.getX() + unit, scrollPane.getY() + listHeight + unit * 2f);
		listGroup.addActor(headerLabel3);

		listGroup.setVisible(false);

		stage.addActor(listGroup);

		String username = PrefsStore.getInstance().getUsername();

		nicknameField.setText(username);
		// The dialog-based keyboard is installed only when AppGame.getContextValue() is 1 or 2;
		// otherwise the field keeps its default keyboard.
		if (AppGame.getContextValue() == 1 || AppGame.getContextValue() == 2) {
			nicknameField.setOnscreenKeyboard(new NicknameKeyboard(ServerBrowserScreen.this));
		}

		connectButton.addListener(new ConnectClickListener(this));
		backButton.addListener(new BackClickListener2(this));

		//"loading", "no internet connection".

		Label.LabelStyle style2 = new Label.LabelStyle(
				ResourceManager.getInstance().getLocalizedPixel6Font(),
				Color.valueOf("e7dec1"));
		messageLabel = new Label("", style2);
		messageLabel.setAlignment(Align.center);
		messageLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		messageLabel.setPosition(screenWidth / 2, screenHeight / 2);
		stage.addActor(messageLabel);

		messageButton = new MenuButton("", screenWidth, screenHeight, 0);
		stage.addActor(messageButton);

		ResourceManager.getInstance().getMusic().setVolume(1);

		// With debug enabled, the screen connects at once to a fixed local ServerConfig under a
		// fixed nickname, before the list request below is made.
		if (DebugOverlay.isDebugEnabled()) {
			ServerConfig config = new ServerConfig();
			config.players = 69;
			config.max_players = 70;
			config.class_limit = 1;
			config.tcp_port = 55693;
			config.udp_port = 55694;
			config.min_version_code = 69;
			config.team_difference_limit = 1;
			config.ip = "127.0.0.1";
			config.title = "ACME DEVELOPMENT SERVER";
			config.map = "flag_egypt";

			connectToServer("bro", config);
		}

		// Gamepad items are created only if a gamepad is connected at this point. listAnchor
		// covers the list background and hands its navigation to ServerListInputListener. Its
		// cursor offsets are scaled from the 281-unit layout.
		if (GamepadHelper.getInstance().isConnected()) {
			layout = new GamepadMenuNavigator(screenWidth, screenHeight);

			backAnchor = layout.addItem(backButton, ItemSide.right);
			nicknameAnchor = layout.addItem(nicknameField, ItemSide.left);
			connectAnchor = layout.addItem(connectButton, ItemSide.right);

			listAnchor = layout.addItem(
					new Rectangle(listBackground.getX(), listBackground.getY(), listBackground.getWidth(),
							listBackground.getHeight()),
							ItemSide.top, ItemSize.small, false);
			listAnchor.offsetX = -(screenWidth / 2 - backButton.getRight()) + screenWidth * 10 / 281;
			listAnchor.offsetY = screenWidth * 4 / 281;
			listAnchor.handler = new ServerListInputListener(ServerBrowserScreen.this);
			stage.addActor(layout);
		}

		if (errorText == null) {
			refreshServers(false);
		} else {
			showStatus(errorText, STATE_RETRY);
		}
	}

	/**
	 * Returns to the normal list view. Setting STATE_NORMAL also re-enables the 5-second
	 * background refresh in render. The status button's gamepad item is removed, and the other
	 * gamepad items are enabled again.
	 */
	final void resetState() {
		// clear labels
		messageLabel.setText("");
		state = STATE_NORMAL;
		messageButton.setVisible(false);

		// show content

		backButton.setVisible(true);

		if (layout != null)
			backAnchor.setEnabled(true);

		listGroup.setVisible(true);

		if (layout != null) {
			layout.removeItem(popupAnchor);
			connectAnchor.setEnabled(true);
			nicknameAnchor.setEnabled(true);
			listAnchor.setEnabled(true);
		}
	}

	void showStatus(String statusText, int state) {
		showStatusWithButton(statusText, state, null);
	}

	/**
	 * Replaces the list with a centred message. With buttonText, the label is raised by the text's
	 * measured height plus 10/281 of the screen width so the button fits below it, and the button
	 * gets a gamepad item. Without buttonText, the button is hidden and its item removed. Back
	 * stays available in every state except STATE_CONNECTING.
	 */
	private void showStatusWithButton(String statusText, int state, String buttonText) {
		// show labels
		this.state = state;
		messageLabel.setText(statusText);

		if (buttonText != null) {
			GlyphLayout measure = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel6Font(), statusText);
			messageButton.setVisible(true);
			messageLabel.setY(measure.height * messageLabel.getFontScaleY() + (screenWidth * 10 / 281 + screenHeight / 2));
			messageButton.setText(buttonText);
			messageButton.fitWidth(screenWidth * 59 / 281);

			if (layout != null)
				popupAnchor = layout.addItem(messageButton, ItemSide.left);
		} else {
			messageButton.setVisible(false);
			messageLabel.setY(screenHeight / 2);

			if (layout != null) {
				layout.removeItem(popupAnchor);
			}
		}

		// hide content
		listGroup.setVisible(false);

		if (layout != null) {
			connectAnchor.setEnabled(false);
			nicknameAnchor.setEnabled(false);
			listAnchor.setEnabled(false);
		}

		if (state == STATE_CONNECTING) {
			backButton.setVisible(false);

			if (layout != null)
				backAnchor.setEnabled(false);
		} else {
			backButton.setVisible(true);

			if (layout != null)
				backAnchor.setEnabled(true);
		}
	}

	/**
	 * Does nothing when config is null. Otherwise it shows the connecting status, then stops early
	 * on an outdated client or a full server; 70 players out of 70 counts as full. Only when both
	 * checks pass is ConnectRunnable posted to run on the application thread.
	 */
	void connectToServer(String nickname, ServerConfig config) {
		if (config != null) {
			// status: connecting to server
			showStatus(LocalizedText.getText("connecting"), ServerBrowserScreen.STATE_CONNECTING);

			// check version code

			if (config.min_version_code > game.getClientVersion()) {
				// A server whose min_version_code is above game.getClientVersion() gets an update
				// prompt instead of a connection.
				showStatusWithButton(LocalizedText.getText("client_outdated"), ServerBrowserScreen.STATE_ERROR,
						LocalizedText.getText("update"));
				// Clearing first stops listeners attached earlier to the reused message button
				// from firing as well.
				messageButton.clearListeners();
				messageButton.addListener(new OpenStoreClickListener(this));
				return;
			}

			if (config.players >= config.max_players) {
				showStatus(LocalizedText.getText("max_players_reached"), ServerBrowserScreen.STATE_ERROR);
				return;
			}

			Gdx.app.postRunnable(new ConnectRunnable(this, nickname, config));
		}
	}

	/**
	 * Checks connectivity first and shows a STATE_ERROR2 message when there is no network or it is
	 * too slow; in that case requestTime is left unchanged. A foreground call shows the loading
	 * message, while a background call leaves the current view as it is. Each call that gets past
	 * the checks stores the new request in httpRequest and stamps requestTime.
	 */
	private void refreshServers(boolean background) {
		if (!game.isNetworkAvailable()) {
			showStatus(LocalizedText.getText("no_internet_connection"), ServerBrowserScreen.STATE_ERROR2);
			return;
		}
		if (game.isInternetConnectionTooSlow()) {
			showStatus(
					LocalizedText.getText("invalid_connection_type") + "\n\n" + LocalizedText.getText("recommended_connection_type"),
					ServerBrowserScreen.STATE_ERROR2);
			return;
		}
		if (!background) {
			showStatus(LocalizedText.getText("loading"), ServerBrowserScreen.STATE_ERROR2);
		}

		requestTime = System.currentTimeMillis();

		// new request
		httpRequest = new Net.HttpRequest("GET");
		httpRequest.setUrl(ApiHost.url("https://servers.gamehost.example/servers"));
		httpRequest.setTimeOut(5000);

		DebugOverlay.log("loading servers list");

		Gdx.net.sendHttpRequest(httpRequest, new HttpServersListener(this));
	}

	/**
	 * STATE_ERROR only restores the list, and STATE_RETRY restores it and fetches again. Any other
	 * state leaves for a new MainMenuScreen; this includes STATE_CONNECTING when back is reached
	 * through the hardware key in render.
	 */
	final void onBackPressed() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		if (state == ServerBrowserScreen.STATE_ERROR) {
			resetState();
		} else if (state == ServerBrowserScreen.STATE_RETRY) {
			resetState();
			refreshServers(false);
		} else {
			game.setScreen(new MainMenuScreen(game));
		}
	}

	/**
	 * Resets the scale the constructor set on the shared fonts, and cancels a list request still
	 * held in httpRequest.
	 */
	@Override
	public void dispose() {
		DebugOverlay.debugLog("ServerBrowserScreen", "dispose()");
		ResourceManager.getInstance().getLocalizedPixel4Font().getData().setScale(1);
		ResourceManager.getInstance().getLocalizedPixel6Font().getData().setScale(1);
		ResourceManager.getInstance().getPixel6Font().getData().setScale(1);
		if (httpRequest != null) {
			try {
				Gdx.net.cancelHttpRequest(httpRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// wait until the HTTP response handler has finished updating the list
		rendering = true;
		while (handlingResponse) {
			// Dropping the flag during each 1 ms sleep lets the HTTP listener, which waits on
			// rendering, get past its own loop.
			rendering = false;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			rendering = true;
		}
		stage.act(delta);
		stage.draw();
		rendering = false;

		// The background refresh runs only in STATE_NORMAL. For example, after a request at t=0
		// the next one is sent on the first frame at or after t=5000 ms.
		if (System.currentTimeMillis() - requestTime >= 5000) {
			if (state == STATE_NORMAL) {
				refreshServers(true);
			}
		}

		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			onBackPressed();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		// Refetches the list in the background on resume, without showing the loading message.
		refreshServers(true);
	}

	@Override
	public void show() {
	}
}
