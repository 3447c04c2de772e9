/*
 * Builds the settings menu in the constructor on the game's shared stage, then draws it each
 * frame. Four checkboxes load their values from PrefsStore and report changes to small toggle
 * listeners, which write the values back. The back image and the BACK key both go through goBack.
 * Below the checkboxes there is either a controls button or, with a gamepad connected, a label
 * naming the gamepad. In the gamepad case a GamepadMenuNavigator is also added.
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

public class SettingsScreen implements Screen {

	private Stage stage;
	private AppGame game;

	public SettingsScreen(AppGame g) {

		game = g;
		stage = game.getStage();
		// Removes actors left on the shared stage before this screen adds its own.
		stage.clear();

		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		// Centring the camera on half the window size makes stage units equal window pixels, with
		// the origin at the bottom left.
		stage.getViewport().setCamera(new OrthographicCamera(width, height));
		stage.getViewport().getCamera().position.set(width / 2, height / 2, 0);

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// The background is ten window widths wide and centred, so both ends lie off screen. E.g.
		// at width 1124 it is 11240 wide at x -5058 and 264 high.
		float bgWidth = width * 10.0f;
		Image background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, width * 66 / 281);
		background.setPosition(width / 2 - bgWidth / 2, height * 35 / 150);
		background.setAlign(Align.left);
		stage.addActor(background);


		// Title

		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("settings"), width);
		float titleMargin = Gdx.graphics.getWidth() * 3f / 281;
		titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, height -
				titleLabel.getHeight() - titleMargin);
		stage.addActor(titleLabel);


		// Back button

		Image backImage = new Image(spritesAtlas.findRegion("servers_back"));
		// Sizes scale with window width over 281. At width 1124 the title margin is 12, and the
		// back image is 152 by 68 at x 36, 28 below the top.
		float backMargin = Gdx.graphics.getWidth() * 7f / 281;
		float backWidth = Gdx.graphics.getWidth() * 38f / 281;
		float backHeight = Gdx.graphics.getWidth() * 17f / 281;
		backImage.setSize(backWidth, backHeight);
		backImage.setPosition(Gdx.graphics.getWidth() * 9f / 281, height - backHeight
				- backMargin);
		stage.addActor(backImage);
		backImage.addListener(new SettingsBackListener(this));

		// Open controls button, or the gamepad name when a gamepad is connected

		Group group = new Group();
		// The button is built even when a gamepad label replaces it, because its height still
		// decides where the checkboxes go.
		MenuButton openControlsBtn = new MenuButton(LocalizedText.getText("controls"), width, height,
				width * 84 / 281);
		openControlsBtn.setPosition(Gdx.graphics.getWidth() / 2f - openControlsBtn.getWidth() / 2, 0);
		openControlsBtn.addListener(new OpenControlsListener(this, game));

		if (!GamepadHelper.getInstance().isConnected()) {
			group.addActor(openControlsBtn);
		} else {
			LabelStyle style2 = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec2"));
			Label gamepadName = new Label(LocalizedText.getText("gamepad") + ": " + GamepadHelper.getInstance().getControllerName(), style2);
			gamepadName.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));

			// The text is measured at the unscaled font, so both width and height are multiplied
			// by the font scale before centring.
			GlyphLayout measure = new GlyphLayout();
			measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), gamepadName.getText());
			gamepadName.setPosition(Gdx.graphics.getWidth() / 2f - measure.width / 2f * gamepadName.getFontScaleX(), 0);
			gamepadName.setSize(measure.width * gamepadName.getFontScaleX(), measure.height * gamepadName.getFontScaleY());

			group.addActor(gamepadName);
		}

		float offset = Gdx.graphics.getWidth() * 7f / 281;

		// Toggles, stacked above the controls button

		Group group2 = new Group();
		// Checkboxes stack upward from y 0. Each one sits offset above the top of the one below,
		// which puts notifications on top.
		Checkbox checkbox5 = new Checkbox(LocalizedText.getText("show_killcam"), width);
		checkbox5.setPosition(0, 0);
		// Missing killcam and theme music preferences default to on.
		checkbox5.setChecked(PrefsStore.getInstance().getBoolean("killcam_enabled", true));
		checkbox5.setListener(new KillcamToggleListener(this));
		group2.addActor(checkbox5);

		Checkbox checkbox3 = new Checkbox(LocalizedText.getText("play_theme_music"), width);
		checkbox3.setPosition(0, checkbox5.getY() + checkbox5.getHeight() + offset);
		checkbox3.setChecked(PrefsStore.getInstance().getBoolean("theme_music_enabled", true));
		checkbox3.setListener(new ThemeMusicToggleListener(this));
		group2.addActor(checkbox3);

		Checkbox checkbox2 = new Checkbox(LocalizedText.getText("enable_vignette_effect"), width);
		checkbox2.setPosition(0, checkbox3.getY() + checkbox3.getHeight() + offset);
		checkbox2.setChecked(PrefsStore.getInstance().isVignetteEnabled());
		checkbox2.setListener(new VignetteToggleListener(this));
		group2.addActor(checkbox2);

		Checkbox checkbox = new Checkbox(LocalizedText.getText("show_notifs_full"), width);
		checkbox.setPosition(0, checkbox2.getY() + checkbox2.getHeight() + offset);
		checkbox.setChecked(PrefsStore.getInstance().notificationsEnabled(AppGame.getContextValue()));
		checkbox.setListener(new NotifsToggleListener(this, game));
		group2.addActor(checkbox);

		// The top checkbox's width is used to centre the whole column horizontally.
		float groupWidth = checkbox.getWidth();
		float groupY = openControlsBtn.getY() + openControlsBtn.getHeight() + offset;

		group2.setPosition(Gdx.graphics.getWidth() / 2f - groupWidth / 2, groupY);
		group.addActor(group2);

		// Put the whole group to the middle of the background

		float groupHeight = (openControlsBtn.getHeight() + offset + checkbox5.getHeight()
				+ offset + checkbox3.getHeight() + offset + checkbox2.getHeight()
				+ offset + checkbox.getHeight());
		float bgY = background.getY();
		// Centres the button-plus-checkbox stack on the background's vertical middle. The group's
		// x stays 0 because its children are already centred on screen.
		group.setPosition(0, background.getHeight() / 2 + bgY - groupHeight / 2);

		stage.addActor(group);

		if (GamepadHelper.getInstance().isConnected()) {
			// Only the back image and the checkboxes, in top-to-bottom order, are registered; the
			// controls button is not.
			GamepadMenuNavigator layout = new GamepadMenuNavigator(width, height);
			layout.addItem(backImage, ItemSide.right);
			layout.addItem(checkbox, ItemSide.left);
			layout.addItem(checkbox2, ItemSide.left);
			layout.addItem(checkbox3, ItemSide.left);
			layout.addItem(checkbox5, ItemSide.left);
			stage.addActor(layout);
		}
	}

	/**
	 * Shared by the back image listener and the BACK key check in render.
	 */
	public void goBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new MainMenuScreen(game));
	}

	/**
	 * Nothing is released here; the stage comes from game.getStage() and is not disposed by this
	 * screen.
	 */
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

		Gdx.gl.glClearColor(38 / 256.0f, 35 / 256.0f, 34 / 256.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();

		// Checked after drawing, so a BACK press switches screens only after this frame has been
		// drawn.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
			goBack();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}
}
