/*
 * Lets players earn points toward a free item through Facebook login, invites, a page like,
 * rewarded videos and an offerwall. The constructor builds the whole actor tree once. Each button
 * group carries a listener that calls back into givePoints, refreshButtons or updatePendingLabel.
 * Points live in the points field and are stored as ad impressions whenever they are granted or
 * spent. Each render refreshes which buttons are visible, redraws progress toward the cheapest
 * item price, and turns a full bar into a random item shown in a dialog. show must run before
 * render so that the shared stage holds this screen's actors.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class FreeItemsScreen implements ResultListener, Screen {
	/**
	 * Dialog for the most recent granted item; render grants no new item while this dialog is
	 * still attached to a parent.
	 */
	private ItemGainedDialog banner;
	/**
	 * Shared measurer: given a font and a string, it yields the unscaled text size, which is
	 * multiplied by a label's font scale. PendingPointsHandler uses it too.
	 */
	GlyphLayout textMeasurer;
	private Group background;
	private Stage stage;
	private Group fbGroup;
	private Group likeGroup;
	private float height;
	private AppGame game;
	private Group tapjoyGroup;
	private ClippedImage progressBar;
	private Label pointsLabel;
	/**
	 * Points toward the next item, loaded from the stored ad-impression count and written back by
	 * givePoints and after each item grant.
	 */
	private int points;
	/**
	 * Set by VideoListener when a click started a video load; render shows the video once the
	 * loading ends.
	 */
	boolean awaitingFbLogin;
	Group inviteGroup;
	Label updatingLabel;
	private Group videoGroup;
	private Label loadingLabel;
	/**
	 * Screen width in pixels, taken at construction. Every size and margin is a multiple of width
	 * / 281; on a 1124-pixel screen one unit is 4 pixels, so the back button is 152 by 68.
	 */
	float width;
	/**
	 * Holds every button, label and the progress bar; it is added to background after the
	 * stretched image, so it draws above it.
	 */
	private Group content;


	public FreeItemsScreen(AppGame game) {
		this.game = game;
		this.stage = game.getStage();
		textMeasurer = new GlyphLayout();
		this.width=Gdx.graphics.getWidth();
		this.height=Gdx.graphics.getHeight();

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
		background = new Group();
		content = new Group();
		Label.LabelStyle defaultStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc"));
		// The strip is ten screen widths wide and centred on the screen, so both of its ends lie
		// off-screen. Its height scales with width, and its bottom sits at 35/150 of the screen
		// height.
		float bgWidth = width * 10;
		float bgHeight = width * 66 / 281;
		Image bgImage = new Image(uiAtlas.findRegion("menu_bgstretch"));
		bgImage.setSize(bgWidth, bgHeight);
		bgImage.setPosition(this.width / 2.0f - bgWidth / 2.0f, height * 35 / 150);
		bgImage.setAlign(Align.left);
		background.addActor(bgImage);
		background.addActor(content);

		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("free_items"), this.width);
		float titleMargin = width * 3 / 281;
		titleLabel.setPosition(this.width / 2.0f - titleLabel.getWidth() / 2.0f,
				height - titleLabel.getHeight() - titleMargin);
		background.addActor(titleLabel);

		// BACK BUTTON
		Image backImage = new Image(spritesAtlas.findRegion("servers_back"));
		float backTopMargin = (float) width * 7 / 281;
		float backLeftMargin = (float) width * 9 / 281;
		float backWidth = (float) width * 38 / 281;
		float backHeight = (float) width * 17 / 281;
		backImage.setSize(backWidth, backHeight);
		// Anchored top-left; its x becomes the shared left margin, and videoGroup mirrors that
		// margin on the right.
		backImage.setPosition(backLeftMargin, height - backHeight - backTopMargin);
		backImage.addListener(new BackListener(this));
		background.addActor(backImage);

		fbGroup = new Group();
		Image fbImage = new Image(uiAtlas.findRegion("fb_button"));
		// Button art uses the drawable's minimum size times width / 281, so it keeps its
		// proportions at every screen width.
		fbImage.setSize(fbImage.getDrawable().getMinWidth() * width / 281,
				fbImage.getDrawable().getMinHeight() * width / 281);
		fbGroup.addActor(fbImage);
		fbGroup.setSize(fbImage.getWidth(), fbImage.getHeight());
		// Top row: the button's top edge sits 4 units below the top edge of the background strip.
		fbGroup.setPosition(backImage.getX(), bgImage.getY() + bgImage.getHeight() - fbGroup.getHeight() - width * 4 / 281);
		fbGroup.addListener(new FbLoginListener(this));

		Label.LabelStyle blueTextStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("3b5998"));
		Label fbLabel = new Label(LocalizedText.getText("login"), blueTextStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), fbLabel.getText());
		fbLabel.setFontScale(GameUtils.computeSizeScale(HudSize.big, width));
		fbLabel.setAlignment(Align.center);
		fbLabel.setSize(textMeasurer.width * fbLabel.getFontScaleX(), textMeasurer.height * fbLabel.getFontScaleY());
		// Centred on a point 36 units from the group's left edge and 1 unit below its middle; the
		// shadow copy sits 1 unit higher, exactly centred.
		fbLabel.setPosition((width * 36 / 281) - fbLabel.getWidth() / 2.0f, fbImage.getHeight() / 2.0f - fbLabel.getHeight() / 2.0f - width * 1 / 281);

		Label.LabelStyle darkBlueStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("123171"));
		Label fbShadow = new Label(LocalizedText.getText("login"), darkBlueStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), fbShadow.getText());
		fbShadow.setFontScale(GameUtils.computeSizeScale(HudSize.big, width));
		fbShadow.setAlignment(Align.center);
		fbShadow.setSize(textMeasurer.width * fbShadow.getFontScaleX(), textMeasurer.height * fbShadow.getFontScaleY());
		fbShadow.setPosition(fbLabel.getX(), fbLabel.getY() + width * 1 / 281);

		// The shadow is added first so that the blue label draws over it.
		fbGroup.addActor(fbShadow);
		fbGroup.addActor(fbLabel);


		Label.LabelStyle darkBluePixelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel5Font(), Color.valueOf("123171"));
		Label blueLabel = new Label("+80", darkBluePixelStyle);
		textMeasurer.setText(ResourceManager.getInstance().getPixel5Font(), blueLabel.getText());
		blueLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.pixel5h, width, true));
		blueLabel.setSize(textMeasurer.width * blueLabel.getFontScaleX(), textMeasurer.height * blueLabel.getFontScaleY());
		// Reward text in the group's lower-left corner, 2 units in; 80 matches what FbLoginHandler
		// grants.
		blueLabel.setPosition(width * 2 / 281, width * 2 / 281);
		fbGroup.addActor(blueLabel);
		content.addActor(fbGroup);

		inviteGroup = new Group();
		Image inviteGroupImage = new Image(uiAtlas.findRegion("fb_button"));
		inviteGroupImage.setSize(inviteGroupImage.getDrawable().getMinWidth() * width / 281,
				inviteGroupImage.getDrawable().getMinHeight() * width / 281);
		inviteGroup.addActor(inviteGroupImage);
		inviteGroup.setSize(inviteGroupImage.getWidth(), inviteGroupImage.getHeight());
		// Same spot as the login button; refreshButtons shows exactly one of the two, depending on
		// the stored login flag.
		inviteGroup.setPosition(fbGroup.getX(), fbGroup.getY());
		inviteGroup.addListener(new InviteListener(this));
		Label.LabelStyle darkBlueSmallStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("123171"));
		Label inviteLabel = new Label(LocalizedText.getText("invite_new_friend"), darkBlueSmallStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), inviteLabel.getText());
		inviteLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		inviteLabel.setAlignment(Align.center);
		inviteLabel.setSize(textMeasurer.width * inviteLabel.getFontScaleX(), textMeasurer.height * inviteLabel.getFontScaleY());
		inviteLabel.setPosition(width * 22 / 281, inviteGroup.getHeight() / 2.0f - inviteLabel.getHeight() / 2.0f);
		inviteGroup.addActor(inviteLabel);
		Label greenLabel1 = new Label("+50", darkBluePixelStyle);
		textMeasurer.setText(ResourceManager.getInstance().getPixel5Font(), greenLabel1.getText());
		greenLabel1.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.pixel5h, width, true));
		greenLabel1.setSize(textMeasurer.width * greenLabel1.getFontScaleX(), textMeasurer.height * greenLabel1.getFontScaleY());
		// +50 matches PendingPointsHandler's 50 points per gained invite.
		greenLabel1.setPosition(width * 2 / 281, width * 2 / 281);
		inviteGroup.addActor(greenLabel1);
		content.addActor(inviteGroup);

		updatingLabel = new Label("", defaultStyle);
		updatingLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		// Must run after inviteGroup has its position, because the label is placed under it; this
		// call also starts the server invite check.
		updatePendingLabel();
		content.addActor(updatingLabel);

		likeGroup = new Group();
		Image likeGroupImage = new Image(uiAtlas.findRegion("fb_button"));
		likeGroupImage.setSize(likeGroupImage.getDrawable().getMinWidth() * width / 281,
				likeGroupImage.getDrawable().getMinHeight() * width / 281);
		likeGroup.addActor(likeGroupImage);
		likeGroup.setSize(likeGroupImage.getWidth(), likeGroupImage.getHeight());
		// Bottom row: 4 units above the background strip's bottom edge, level with tapjoyGroup.
		likeGroup.setPosition(fbGroup.getX(), bgImage.getY() + width * 4 / 281);
		Label likeLabel = new Label(LocalizedText.getText("like_our_page"), darkBlueSmallStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), likeLabel.getText());
		likeLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		likeLabel.setAlignment(Align.center);
		likeLabel.setSize(textMeasurer.width * likeLabel.getFontScaleX(), textMeasurer.height * likeLabel.getFontScaleY());
		likeLabel.setPosition(width * 37 / 281 - likeLabel.getWidth() / 2.0f, likeGroup.getHeight() / 2.0f - likeLabel.getHeight() / 2.0f);
		likeGroup.addActor(likeLabel);
		Label greenLabel2 = new Label("+25", darkBluePixelStyle);
		textMeasurer.setText(ResourceManager.getInstance().getPixel5Font(), greenLabel2.getText());
		greenLabel2.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.pixel5h, width, true));
		greenLabel2.setSize(textMeasurer.width * greenLabel2.getFontScaleX(), textMeasurer.height * greenLabel2.getFontScaleY());
		// +25 matches the grant in LikePageTask.
		greenLabel2.setPosition(width * 2 / 281, width * 2 / 281);
		likeGroup.addActor(greenLabel2);
		likeGroup.addListener(new LikePageListener(this));
		content.addActor(likeGroup);

		videoGroup = new Group();
		Image videoLabel = new Image(uiAtlas.findRegion("video_button"));
		videoLabel.setSize(videoLabel.getDrawable().getMinWidth() * width / 281, videoLabel.getDrawable().getMinHeight() * width / 281);
		videoGroup.setSize(videoLabel.getWidth(), videoLabel.getHeight());
		videoGroup.addActor(videoLabel);
		// Its right margin equals the back button's left margin, and it sits in the same row as
		// the login button.
		videoGroup.setPosition(this.width - backImage.getX() - videoGroup.getWidth(), fbGroup.getY());
		videoGroup.addListener(new VideoListener(this));

		Label.LabelStyle redTextStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("7c090e"));
		Label videoLabelText = new Label(LocalizedText.getText("watch_short_video"), redTextStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), videoLabelText.getText());
		videoLabelText.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		videoLabelText.setAlignment(Align.center);
		videoLabelText.setSize(textMeasurer.width * videoLabelText.getFontScaleX(), textMeasurer.height * videoLabelText.getFontScaleY());
		videoLabelText.setPosition((width * 36 / 281) - videoLabelText.getWidth() / 2.0f, videoLabel.getHeight() / 2.0f - videoLabelText.getHeight() / 2.0f);
		videoGroup.addActor(videoLabelText);
		Label pinkLabel1 = new Label("+5", new Label.LabelStyle(ResourceManager.getInstance().getPixel5Font(), Color.valueOf("7c090e")));
		textMeasurer.setText(ResourceManager.getInstance().getPixel5Font(), pinkLabel1.getText());
		pinkLabel1.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.pixel5h, width, true));
		pinkLabel1.setSize(textMeasurer.width * pinkLabel1.getFontScaleX(), textMeasurer.height * pinkLabel1.getFontScaleY());
		pinkLabel1.setPosition(width * 5 / 281, width * 2 / 281);
		videoGroup.addActor(pinkLabel1);
		content.addActor(videoGroup);

		loadingLabel = new Label(LocalizedText.getText("loading"), defaultStyle);
		loadingLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), loadingLabel.getText());
		loadingLabel.setSize(textMeasurer.width * loadingLabel.getFontScaleX(), textMeasurer.height * loadingLabel.getFontScaleY());
		// Centred on the video button; refreshButtons shows either this label or the button,
		// depending on whether a video is loading.
		loadingLabel.setPosition(videoGroup.getX() + videoGroup.getWidth() / 2.0f -
				loadingLabel.getWidth() / 2.0f,  videoGroup.getY() + videoGroup.getHeight() / 2.0f -
				loadingLabel.getHeight() / 2.0f);
		loadingLabel.setVisible(false);
		content.addActor(loadingLabel);

		tapjoyGroup = new Group();
		Image tapjoyImage = new Image(uiAtlas.findRegion("tapjoy_button"));
		tapjoyImage.setSize(tapjoyImage.getDrawable().getMinWidth() * width / 281,
				tapjoyImage.getDrawable().getMinHeight() * width / 281);
		tapjoyGroup.setSize(tapjoyImage.getWidth(), tapjoyImage.getHeight());
		tapjoyGroup.addActor(tapjoyImage);
		// Bottom row under the video button; refreshButtons shows it only while the offerwall is
		// available.
		tapjoyGroup.setPosition(videoGroup.getX(), bgImage.getY() + width * 4 / 281);
		tapjoyGroup.addListener(new TapjoyListener(this));

		Label tapjoyLabel = new Label(LocalizedText.getText("complete_offer"), defaultStyle);
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), tapjoyLabel.getText());
		tapjoyLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		tapjoyLabel.setAlignment(Align.center);
		tapjoyLabel.setSize(textMeasurer.width * tapjoyLabel.getFontScaleX(), textMeasurer.height * tapjoyLabel.getFontScaleY());
		tapjoyLabel.setPosition(width * 39 / 281 - tapjoyLabel.getWidth() / 2.0f, tapjoyImage.getHeight() / 2.0f - tapjoyLabel.getHeight() / 2.0f);
		tapjoyGroup.addActor(tapjoyLabel);
		content.addActor(tapjoyGroup);

		Image progressBarEmpty = new Image(uiAtlas.findRegion("progressbar_empty"));
		progressBarEmpty.setSize(progressBarEmpty.getDrawable().getMinWidth() * width / 281,
				progressBarEmpty.getDrawable().getMinHeight() * width / 281);
		// The empty and full bars share one position; the full one is added later, so it draws on
		// top and render clips it to show progress.
		progressBarEmpty.setPosition(this.width / 2.0f - progressBarEmpty.getWidth() / 2.0f, width * 4 / 281);
		content.addActor(progressBarEmpty);
		progressBar = new ClippedImage(uiAtlas.findRegion("progressbar_full"));
		progressBar.setSize(progressBar.getDrawable().getMinWidth() * width / 281,
				progressBar.getDrawable().getMinHeight() * width / 281);
		progressBar.setPosition(this.width / 2.0f - progressBar.getWidth() / 2.0f, width * 4 / 281);
		content.addActor(progressBar);
		Label.LabelStyle progressStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel5Font(), Color.valueOf("221f1c"));
		// render sets its text, size and position each frame.
		pointsLabel = new Label("", progressStyle);
		pointsLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.pixel5h, width, true));
		content.addActor(pointsLabel);

		points = PrefsStore.getInstance().getAdImpressions();
	}

	/**
	 * Called every frame from render and after login. It derives all visibility from stored flags
	 * and the ads wrapper, so no listener has to toggle these groups itself.
	 */
	final void refreshButtons() {
		boolean fbLoggedIn = PrefsStore.getInstance().getBoolean("free_items_fb_loggedin", false);
		fbGroup.setVisible(!fbLoggedIn);
		inviteGroup.setVisible(fbLoggedIn);
		boolean likedPage2 = PrefsStore.getInstance().getBoolean("fb_liked_page", false);
		likeGroup.setVisible(!likedPage2);
		loadingLabel.setVisible(AppGame.getContext().getAdsWrapper().isVideoLoading());
		videoGroup.setVisible(!AppGame.getContext().getAdsWrapper().isVideoLoading());
		tapjoyGroup.setVisible(AppGame.getContext().getAdsWrapper().isOfferwallAvailable());
	}

	/**
	 * Adds n and stores the new total at once, so rewards are kept after the screen is left.
	 */
	final void givePoints(int n) {
		DebugOverlay.log("giving points " + n);
		points += n;
		PrefsStore.getInstance().setAdImpressions(points);
	}

	/**
	 * Shows the placeholder text only when local sent-invite requests exist and centres it 2 units
	 * below the invite button. It then asks the server for invite status; PendingPointsHandler
	 * replaces the text with accepted counts or hides the label.
	 */
	final void updatePendingLabel() {
		if (PrefsStore.getInstance().getFbSentRequests().size() == 0) {
			updatingLabel.setVisible(false);
		} else {
			updatingLabel.setVisible(true);
		}
		updatingLabel.setText(LocalizedText.getText("updating"));
		textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), updatingLabel.getText());
		updatingLabel.setSize(textMeasurer.width * updatingLabel.getFontScaleX(), textMeasurer.height * updatingLabel.getFontScaleY());
		updatingLabel.setPosition(inviteGroup.getX() + inviteGroup.getWidth() / 2.0f - updatingLabel.getWidth() / 2.0f,
				inviteGroup.getY() - updatingLabel.getHeight() - width * 2 / 281);
		InviteCheckCallback handler = new PendingPointsHandler(this);
		ServerApi.getInstance().checkFbInvites(handler);
	}

	/**
	 * Shared by the back button and by the hardware back key in render.
	 */
	final void goBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.popScreen();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Runs every frame, so button visibility follows changes in preferences and ad state
		// without any events.
		refreshButtons();

		int price = ItemManager.getInstance().getCheapestPrice();
		// Prices ending in 9 are raised by one, e.g. 99 becomes 100 and 149 becomes 150; the
		// raised price is the one shown and deducted.
		if (String.valueOf(price).endsWith("9")) {
			price++;
		}
		// Fraction of the bar to fill, clamped to 0..1: 40 points against a price of 100 gives
		// 0.4, and 250 gives 1.
		float f = MathUtils.clamp((float) points / price, 0.0f, 1.0f);
		// This local width shadows the screen-width field; this.width further down still means the
		// screen.
		float width = progressBar.getWidth();
		width = width * f;
		// A zero fill is clipped to a 1-pixel sliver rather than a zero size.
		width = width == 0.0f ? 1.0f : width;
		progressBar.setClipSize(width, progressBar.getHeight());
		pointsLabel.setText(points + "/" + price);
		textMeasurer.setText(ResourceManager.getInstance().getPixel5Font(), pointsLabel.getText());
		pointsLabel.setSize(textMeasurer.width * pointsLabel.getFontScaleX(), textMeasurer.height * pointsLabel.getFontScaleY());
		pointsLabel.setPosition(progressBar.getX() + progressBar.getWidth() / 2.0f -
				pointsLabel.getWidth() / 2.0f,  progressBar.getY() + progressBar.getHeight() / 2.0f -
				pointsLabel.getHeight() / 2.0f - 1 * this.width / 281);

		if (DebugOverlay.isDebugEnabled()) {
			// Debug-only shortcuts. These additions are stored only at the next givePoints call or
			// item grant.
			if (Gdx.input.isKeyJustPressed(Input.Keys.I)) {
				points += 10;
			} else if (Gdx.input.isKeyJustPressed(Input.Keys.J)) {
				points += 100;
			}
		}

		// No new reward while the previous dialog is still shown, so at most one item is granted
		// per frame and per shown dialog.
		boolean dialogShown = banner != null && banner.hasParent();
		if (points >= price && !dialogShown) {
			// -1 means no item was picked; the points are then kept and the check repeats on the
			// next frame.
			int itemId = ItemManager.getInstance().pickRandomItemId(0, price);
			// pick a random item
			if (itemId != -1) {
				if (banner != null) {
					// An earlier dialog that is no longer shown is removed before the new one
					// takes its place.
					background.removeActor(banner);
				}
				banner = new ItemGainedDialog(itemId);
				background.addActor(banner);

				// save it
				ItemManager.getInstance().saveRewardedItem2(itemId, null);

				// Each grant deducts one price: 130 points at a price of 100 leaves 30. A larger
				// surplus is spent over later frames, one item per closed dialog.
				points -= price;
				PrefsStore.getInstance().setAdImpressions(points);
			}
		}

		// When a load started by a click finishes, the video is shown if it became available. The
		// flag is cleared either way, so a failed load is not retried here.
		if (awaitingFbLogin && !AppGame.getContext().getAdsWrapper().isVideoLoading()){
			if (AppGame.getContext().getAdsWrapper().isVideoAvailable()) {
				AppGame.getContext().getAdsWrapper().showVideo(this);
			}
			awaitingFbLogin = false;
		}

		stage.act();
		stage.draw();

		// Checked after drawing; goBack pops this screen.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			goBack();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// The stage is shared with the game, so it is cleared and given a screen-sized camera
		// centred on the screen. Stage coordinates then equal screen pixels, with the origin at
		// the bottom-left.
		stage.clear();
		stage.getViewport().setCamera(new OrthographicCamera(width, height));
		stage.getViewport().getCamera().position.set(width / 2.0f, height / 2.0f, 0);
		// background carries content, so this one actor brings in the whole layout.
		stage.addActor(background);
	}

	@Override
	public void onResult(boolean success, int adviewtype) {
		if (success) {
			givePoints(adviewtype);
		}
	}
}
