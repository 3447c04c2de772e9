/*
 * Builds the main menu in the constructor on the game's shared stage. It lays out a background, a
 * logo, up to five stacked buttons and corner icons, sized as fractions of 281 width units and 150
 * height units, and wires their listeners. Depending on the context value and prefs counters, it
 * may also show a notification or rate dialog and a day streak dialog. Its last step starts an
 * asynchronous chain (authenticate, reload inventory, load store) whose callbacks add dialogs to
 * this screen's stage. render clears the screen, draws the stage and exits on the back key; the
 * other Screen methods are empty.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;

import java.util.ArrayList;

public class MainMenuScreen implements Screen {
    /**
     * The game's stage, read by the post-authentication callbacks to add dialogs while this screen
     * is current.
     */
    Stage stage;
    private GamepadMenuNavigator gamepadNavigator;

    public MainMenuScreen(final AppGame game) {
        this.stage = game.getStage();
        // The stage comes from the game, so it is cleared of any actors it still holds before this
        // menu's actors are added.
        this.stage.clear();
        float width = (float)Gdx.graphics.getWidth();
        float height = (float)Gdx.graphics.getHeight();
        // A camera the size of the window, centred on its middle, makes one stage unit one pixel,
        // with the origin at the bottom left.
        this.stage.getViewport().setCamera(new OrthographicCamera(width, height));
        this.stage.getViewport().getCamera().position.set(width / 2.0F, height / 2.0F, 0.0F);
        // Routes input to this stage so that the listeners added below receive clicks.
        Gdx.input.setInputProcessor(this.stage);
        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        float bgStretchFactor = 10.0F;
        Image background = new Image(uiAtlas.findRegion("menu_bgstretch"));
        // The strip is ten screen widths wide and centred, so it overhangs both edges; at width
        // 562 it is 5620 wide, 132 tall and placed at x = 281 - 2810 = -2529.
        background.setSize(width * bgStretchFactor, 66.0F * width / 281.0F);
        background.setPosition(width / 2.0F - width * bgStretchFactor / 2.0F, 35.0F * height / 150.0F);
        // 8 is libGDX Align.left, so the region is drawn from the image's left edge.
        background.setAlign(8);
        this.stage.addActor(background);
        float logoWidth = 243.0F * width / 281.0F;
        // The height keeps the logo at a 243:105 ratio; at width 562 the logo is 486 by 210.
        float logoHeight = 105.0F * logoWidth / 243.0F;
        Image logo = new Image(spritesAtlas.findRegion("mainmenu_demoman"));
        logo.setSize(logoWidth, logoHeight);
        // The logo is centred, then lowered by 18/150 of the screen height.
        logo.setPosition(width / 2.0F - logoWidth / 2.0F, height / 2.0F - logoHeight / 2.0F - (float)Gdx.graphics.getHeight() * 18.0F / 150.0F);
        this.stage.addActor(logo);
        Group buttonGroup = new Group();
        float buttonSpacing = 3.0F * (float)Gdx.graphics.getHeight() / 150.0F;
        // The starting width is 91/281 of the screen width; Math.max after each button raises it
        // to the widest button.
        float buttonWidth = (float)Gdx.graphics.getWidth() * 91.0F / 281.0F;
        MenuButton quitButton = new MenuButton(LocalizedText.getText("quit"), width, height, 84.0F * width / 281.0F, true);
        buttonWidth = Math.max(quitButton.getWidth(), buttonWidth);
        quitButton.setPosition(0.0F, 0.0F);
        // In context 2 the quit button is built and still serves as the stacking base but is not
        // added, so the group begins one empty slot lower.
        if (AppGame.getContextValue() != 2) {
            buttonGroup.addActor(quitButton);
        }

        MenuButton creditsButton = new MenuButton(LocalizedText.getText("credits"), width, height, 84.0F * width / 281.0F, true);
        buttonWidth = Math.max(creditsButton.getWidth(), buttonWidth);
        // Inside the group, the buttons stack upward from y 0: quit, credits, items, multiplayer,
        // single player, each at the previous top plus buttonSpacing.
        creditsButton.setPosition(0.0F, quitButton.getTop() + buttonSpacing);
        buttonGroup.addActor(creditsButton);
        MenuButton itemsButton = new MenuButton(LocalizedText.getText("items"), width, height, 84.0F * width / 281.0F, true);
        buttonWidth = Math.max(itemsButton.getWidth(), buttonWidth);
        itemsButton.setPosition(0.0F, creditsButton.getTop() + buttonSpacing);
        buttonGroup.addActor(itemsButton);
        MenuButton multiplayerButton = new MenuButton(LocalizedText.getText("multiplayer"), width, height, 84.0F * width / 281.0F, true);
        buttonWidth = Math.max(multiplayerButton.getWidth(), buttonWidth);
        multiplayerButton.setPosition(0.0F, itemsButton.getTop() + buttonSpacing);
        buttonGroup.addActor(multiplayerButton);
        MenuButton singlePlayerButton = new MenuButton(LocalizedText.getText("single_player"), width, height, 84.0F * width / 281.0F, true);
        buttonWidth = Math.max(singlePlayerButton.getWidth(), buttonWidth);
        singlePlayerButton.setPosition(0.0F, multiplayerButton.getTop() + buttonSpacing);
        buttonGroup.addActor(singlePlayerButton);
        // give every button the width of the widest one
        quitButton.layout(buttonWidth);
        creditsButton.layout(buttonWidth);
        itemsButton.layout(buttonWidth);
        multiplayerButton.layout(buttonWidth);
        singlePlayerButton.layout(buttonWidth);
        float iconWidth = (float)Gdx.graphics.getWidth() * 19.0F / 281.0F;
        float iconHeight = (float)Gdx.graphics.getWidth() * 17.0F / 281.0F;
        float iconMargin = (float)Gdx.graphics.getWidth() * 6.0F / 281.0F;
        Image settingsIcon = new Image(uiAtlas.findRegion("mainmenu_settings"));
        settingsIcon.setSize(iconWidth, iconHeight);
        // Settings sits in the top right corner, one margin from each edge; the leaderboard and
        // achievements icons below are placed to its left in steps of icon width plus margin.
        settingsIcon.setPosition((float)Gdx.graphics.getWidth() - iconWidth - iconMargin, (float)Gdx.graphics.getHeight() - iconHeight - iconMargin);
        this.stage.addActor(settingsIcon);
        settingsIcon.addListener(new SettingsClickListener(this, game));
        // buttonCount matches the buttons actually added to the group and is used only for
        // vertical centring.
        int buttonCount = AppGame.getContextValue() == 2 ? 4 : 5;
        // The group's height is estimated as buttonCount button heights plus 3 units per button;
        // five buttons 40 tall give 215, so y = height/2 - 107.5.
        buttonGroup.setPosition(width / 2.0F - buttonWidth / 2.0F, height / 2.0F - (3.0F * (float)buttonCount * 1.0F + (float)buttonCount * singlePlayerButton.getHeight()) / 2.0F);
        this.stage.addActor(buttonGroup);
        // Listener names do not follow the labels: multiplayer opens a ServerBrowserScreen through
        // ShopClickListener, and items opens ItemBagScreen2 through PlayButtonClickListener.
        singlePlayerButton.addListener(new ScreenClickListener(this, game));
        multiplayerButton.addListener(new ShopClickListener(this, game));
        creditsButton.addListener(new CreditsClickListener(this, game));
        itemsButton.addListener(new PlayButtonClickListener(this, game));
        quitButton.addListener(new ExitClickListener(this));
        // A gamepad hint and a navigator exist only while a gamepad is connected; otherwise
        // gamepadNavigator stays null, which the icon block below checks.
        if (GamepadHelper.getInstance().isConnected()) {
            Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("a89d7f"));
            Label gamepadLabel = new Label(LocalizedText.getText("gamepad_detected"), labelStyle);
            float labelMargin = 1.0F * (float)Gdx.graphics.getWidth() / 281.0F;
            GlyphLayout labelMeasure = new GlyphLayout(labelStyle.font, gamepadLabel.getText());
            gamepadLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
            gamepadLabel.setSize(labelMeasure.width * gamepadLabel.getFontScaleX(), labelMeasure.height * gamepadLabel.getFontScaleY());
            // The label sits one margin in from the top left, with its scaled height taken off the
            // screen height.
            gamepadLabel.setPosition(labelMargin, (float)Gdx.graphics.getHeight() - labelMeasure.height * gamepadLabel.getFontScaleY() - labelMargin);
            this.stage.addActor(gamepadLabel);
            this.gamepadNavigator = new GamepadMenuNavigator(width, height);
            // Navigator order runs top to bottom down the button stack and then to the icons,
            // leaving quit out in context 2 just as the group does.
            this.gamepadNavigator.addItem(singlePlayerButton, ItemSide.left);
            this.gamepadNavigator.addItem(multiplayerButton, ItemSide.left);
            this.gamepadNavigator.addItem(itemsButton, ItemSide.left);
            this.gamepadNavigator.addItem(creditsButton, ItemSide.left);
            if (AppGame.getContextValue() != 2) {
                this.gamepadNavigator.addItem(quitButton, ItemSide.left);
            }

            this.gamepadNavigator.addItem(settingsIcon, ItemSide.bottom);
            this.stage.addActor(this.gamepadNavigator);
        }

        int useCount = PrefsStore.getInstance().getInt("use_count", 0);
        int lastCrashUseCount = PrefsStore.getInstance().getInt("last_crash_use_count", 0);
        int lastPingTooHighUseCount = PrefsStore.getInstance().getInt("last_ping_too_high_use_count", 0);
        boolean rateDialogCanceled = PrefsStore.getInstance().getBoolean("rate_dialog_canceled", false);
        // a crash or a too high ping within the last few uses suppresses the dialogs below
        boolean recentCrash = lastCrashUseCount != 0 && useCount - lastCrashUseCount < 4;
        // The ping check follows the same rule: with use_count 10 and a stored 7, the difference
        // is 3 < 4, so it counts as recent, and a stored 0 means nothing was recorded.
        boolean recentPingTooHigh = lastPingTooHighUseCount != 0 && useCount - lastPingTooHighUseCount < 4;
        DebugOverlay.print("MainMenuScreen", "use_count " + useCount + " rate_dialog_canceled " + rateDialogCanceled + " last_crash_use_count " + lastCrashUseCount + " last_ping_too_high_use_count " + lastPingTooHighUseCount);
        // Only contexts 1 and 2 get the leaderboard and achievements icons and the prompts; other
        // contexts get neither.
        if (AppGame.getContextValue() == 2 || AppGame.getContextValue() == 1) {
            Image leaderboardIcon = new Image(spritesAtlas.findRegion("mainmenu_leaderboard"));
            leaderboardIcon.setSize(iconWidth, iconHeight);
            leaderboardIcon.setPosition((float)Gdx.graphics.getWidth() - 3.0F * iconWidth - 3.0F * iconMargin, (float)Gdx.graphics.getHeight() - iconHeight - iconMargin);
            this.stage.addActor(leaderboardIcon);
            Image achievementsIcon = new Image(spritesAtlas.findRegion("mainmenu_achievements"));
            achievementsIcon.setSize(iconWidth, iconHeight);
            achievementsIcon.setPosition((float)Gdx.graphics.getWidth() - iconWidth * 2.0F - 2.0F * iconMargin, (float)Gdx.graphics.getHeight() - iconHeight - iconMargin);
            this.stage.addActor(achievementsIcon);
            // The null check covers the case with no gamepad, where no navigator was created.
            if (this.gamepadNavigator != null) {
                this.gamepadNavigator.addItem(leaderboardIcon, ItemSide.bottom);
                this.gamepadNavigator.addItem(achievementsIcon, ItemSide.bottom);
            }

            leaderboardIcon.addListener(new OptionOneClickListener(this, game));
            achievementsIcon.addListener(new OptionTwoClickListener(this, game));
            if (AppGame.getContextValue() == 2) {
                boolean notifsDialogShowed = PrefsStore.getInstance().getBoolean("ios_notifs_dialog_showed", false);
                boolean notificationsEnabled = PrefsStore.getInstance().notificationsEnabled(AppGame.getContextValue());
                // The notification prompt appears from the fifth use on, only if notifications are
                // off and there was no recent crash or high ping; the shown flag is stored right
                // after show, so later menus skip it.
                if (useCount > 4 && !notificationsEnabled && !notifsDialogShowed && !recentCrash && !recentPingTooHigh) {
                    GDXButtonDialog notifDialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
                    notifDialog.setTitle(LocalizedText.getText("notifdialog_title"));
                    notifDialog.setMessage(LocalizedText.getText("notifdialog_message"));
                    // The button order fixes the indices the listener receives: 0 for no, 1 for
                    // yes.
                    notifDialog.addButton(LocalizedText.getText("notifdialog_no"));
                    notifDialog.addButton(LocalizedText.getText("notifdialog_yes"));
                    notifDialog.setClickListener(new NotificationDialogListener(this, game));
                    notifDialog.build().show();
                    PrefsStore.getInstance().putBoolean("ios_notifs_dialog_showed", true);
                }
            } else if (!rateDialogCanceled && !recentPingTooHigh && useCount >= 3 && !recentCrash && AppGame.getContext().isOnline()) {
                GDXButtonDialog rateDialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
                rateDialog.setTitle(LocalizedText.getText("ratedialog_title"));
                rateDialog.setMessage(LocalizedText.getText("ratedialog_message"));
                // The button order fixes the indices RateDialogButtonListener switches on: 0 yes,
                // 1 later, 2 never.
                rateDialog.addButton(LocalizedText.getText("ratedialog_yes"));
                rateDialog.addButton(LocalizedText.getText("ratedialog_later"));
                rateDialog.addButton(LocalizedText.getText("ratedialog_never"));
                rateDialog.setClickListener(new RateDialogButtonListener(this, game));
                rateDialog.build().show();
            }
        }

        ResourceManager.getInstance().getMusic().setVolume(1.0F);
        if (DebugOverlay.isDebugEnabled()) {
            // Posted runnables run on the render thread, after this constructor has returned.
            Gdx.app.postRunnable(new SingleplayerStartRunnable(this));
        }

        int lastVisitDay = PrefsStore.getInstance().getInt("whatyadoin", 0);
        // days since the epoch
        int currentDay = (int)Math.floor(System.currentTimeMillis() / 1000.0F / 60.0F / 60.0F / 24.0F);
        int dayStreak = PrefsStore.getInstance().getInt("getout", 0);
        // Day numbers come from whole days since the epoch; with a stored 100 and today 102 the
        // gap of 2 resets the getout streak, while today 101 keeps it.
        if (currentDay - lastVisitDay > 1) {
            dayStreak = 0;
            PrefsStore.getInstance().putInt("getout", 0);
        }

        int lastStreakDialogDay = PrefsStore.getInstance().getInt("gtfo", 0);
        boolean rewardable = ItemManager.getInstance().updateAllRewardableFlag();
        // The streak dialog needs more than one day since the last showing and nothing rewardable;
        // shown on day 100, it can next appear on day 102, and the day is stored before the dialog
        // is added.
        if (currentDay - lastStreakDialogDay > 1 && !rewardable) {
            PrefsStore.getInstance().putInt("gtfo", currentDay);
            DaystreakDialog daystreakDialog = new DaystreakDialog(width, height, dayStreak, new EmptyClickListener(this));
            daystreakDialog.setPosition(width / 2.0F - daystreakDialog.getWidth() / 2.0F, height / 2.0F - daystreakDialog.getHeight() / 2.0F);
            this.stage.addActor(daystreakDialog);
        }

        // The copy freezes the owned ids before the chain runs, so items that appear after the
        // reload are announced with dialogs.
        ArrayList ownedItemIds = new ArrayList(ItemManager.getInstance().getOwnedItemIds());
        // Each step, up to the store load, runs only when the previous one succeeds.
        ServerApi.getInstance().authenticate(new AuthAndUpdateCallback(this, ownedItemIds, game));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1484375F, 0.13671875F, 0.1328125F, 1.0F);
        // 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared.
        Gdx.gl.glClear(16384);

        // An exception from act or draw is printed and swallowed, so the back key check below
        // still runs that frame.
        try {
            this.stage.act();
            this.stage.draw();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 4 is libGDX Keys.BACK; outside context 2 it quits the app.
        if (Gdx.input.isKeyJustPressed(4) && AppGame.getContextValue() != 2) {
            Gdx.app.exit();
        }

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
