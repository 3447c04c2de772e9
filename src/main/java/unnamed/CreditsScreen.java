/*
 * Builds a static credits page on the shared game stage: a title, a back button, and a wide
 * background band with a column of centred section titles and names stacked inside one group.
 * Sizes come from the screen width divided by 281, and the band's vertical position comes from the
 * screen height, so the layout scales with the window. The group is placed only after every entry
 * has been measured, which centres the stack on the band. When a gamepad is connected, a menu
 * navigator is added with the back button as its item. Each frame draws the stage, and either the
 * back button or the device back key returns to the main menu with a click sound.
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

public class CreditsScreen implements Screen {	
		
	private AppGame game;	
	private Stage stage;	
	
	public CreditsScreen(final AppGame game) {
		
		this.game = game;
		
		stage = game.getStage();
		// The stage comes from the game object and is reused across screens, so clearing it
		// removes the previous screen's actors.
		stage.clear();
		
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		OrthographicCamera cam = new OrthographicCamera(w,h);
		stage.getViewport().setCamera(cam);
		stage.getViewport().getCamera().position.set(w/2f, h/2f, 0);
		
		final TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();
		final TextureAtlas ui = ResourceManager.getInstance().getUiAtlas();
		
		final Image bg = new Image(ui.findRegion("menu_bgstretch"));
		// The band is ten screen widths wide and centred on the screen, so it runs past both
		// edges; at w = 1124 it is 11240 wide, starts at x = 562 - 5620 = -5058 and is 264 high.
		float width = w * 10f;
		float height = w * 66f/281f;
		bg.setSize(width, height);
		// Its bottom sits at 35/150 of the screen height, e.g. y = 140 on a 600-pixel-tall window.
		bg.setPosition(w/2 - bg.getWidth()/2, h * 35f/150f);
		bg.setAlign(Align.left);
		stage.addActor(bg);
		
		float backButtonX = Gdx.graphics.getWidth()*9f/281f;
		
		ShadowedLabel l = new ShadowedLabel(LocalizedText.getText("credits"), w);
		float marginTop = Gdx.graphics.getWidth()*3f/281f;
		l.setPosition(w/2f - l.getWidth()/2f, h - l.getHeight() - marginTop);
		stage.addActor(l);
		
		final Image back = new Image(sprites.findRegion("servers_back"));
		float marginTopBack = Gdx.graphics.getWidth()*7f/281f;
		float backButtonWidth = Gdx.graphics.getWidth()*38f/281f;
		float backButtonHeight = Gdx.graphics.getWidth()*17f/281f;
		back.setSize(backButtonWidth, backButtonHeight);
		back.setPosition(backButtonX, h - backButtonHeight - marginTopBack);
		stage.addActor(back);
		
		back.addListener(new CreditsBackListener(this));
		
		final GlyphLayout measure = new GlyphLayout();
		final LabelStyle style2 = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("8f846d"));
		final LabelStyle style = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec1"));
		// padding1 separates a section title from its names, and padding2 separates one section
		// from the next; at w = 1124 they are 8 and 20 pixels.
		float padding1 = w * 2f/281f;
		float padding2 = w * 5f/281f;
		// entries are stacked bottom-up, each one placed above the previous
		Group group = new Group();
		Label thanksNames = new Label("anna, bert, clara, dave,\nemil, fiona, greg,\nhugo and other homies", style);
		thanksNames.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		thanksNames.setAlignment(Align.center);
		// One GlyphLayout is reused for every label, and setText replaces the previous
		// measurement, so each label reads width and height right after its own setText call.
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), thanksNames.getText());
		// The layout measures the unscaled font, so the result is multiplied by the label's font
		// scale to match what is drawn; for multi-line names the height covers all lines.
		float thanksWidth = measure.width * thanksNames.getFontScaleX();
		float thanksHeight = measure.height * thanksNames.getFontScaleY();
		thanksNames.setSize(thanksWidth, thanksHeight);
		// The lowest entry anchors the stack at group y = 0, and the x value centres it on the
		// screen because the group itself stays at x = 0.
		thanksNames.setPosition(w/2f - thanksNames.getWidth()/2f, 0);
		group.addActor(thanksNames);
		
		Label thanksTitle = new Label(LocalizedText.getText("special_thanks"), style2);
		thanksTitle.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		thanksTitle.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), thanksTitle.getText());
		thanksWidth = measure.width * thanksTitle.getFontScaleX();
		thanksHeight = measure.height * thanksTitle.getFontScaleY();
		thanksTitle.setSize(thanksWidth, thanksHeight);
		thanksTitle.setPosition(w/2f - thanksTitle.getWidth()/2f, thanksNames.getY() + thanksNames.getHeight() + padding1);
		group.addActor(thanksTitle);
		
		Label musicNames = new Label("john doe\n(player_one)", style);
		musicNames.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		musicNames.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), musicNames.getText());
		float musicWidth = measure.width * musicNames.getFontScaleX();
		float musicHeight = measure.height * musicNames.getFontScaleY();
		musicNames.setSize(musicWidth, musicHeight);
		// padding2 here opens the gap between the thanks section and the music section above it.
		musicNames.setPosition(w/2f - musicNames.getWidth()/2f, thanksTitle.getY() + thanksTitle.getHeight() + padding2);
		group.addActor(musicNames);
		
		Label musicTitle = new Label(LocalizedText.getText("music_sounds"), style2);
		musicTitle.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		musicTitle.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), musicTitle.getText());
		musicWidth = measure.width * musicTitle.getFontScaleX();
		musicHeight = measure.height * musicTitle.getFontScaleY();
		musicTitle.setSize(musicWidth, musicHeight);
		musicTitle.setPosition(w/2f - musicTitle.getWidth()/2f, musicNames.getY() + musicNames.getHeight() + padding1);
		group.addActor(musicTitle);
		
		Label coder = new Label("jane roe", style);
		coder.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		coder.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), coder.getText());
		float coderWidth = measure.width * coder.getFontScaleX();
		float coderHeight = measure.height * coder.getFontScaleY();
		coder.setSize(coderWidth, coderHeight);
		coder.setPosition(w/2f - coder.getWidth()/2f, musicTitle.getY() + musicTitle.getHeight() + padding2);
		group.addActor(coder);
		
		Label codeTitle = new Label(LocalizedText.getText("code"), style2);
		codeTitle.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		codeTitle.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), codeTitle.getText());
		float codeTitleWidth = measure.width * codeTitle.getFontScaleX();
		float codeTitleHeight = measure.height * codeTitle.getFontScaleY();
		codeTitle.setSize(codeTitleWidth, codeTitleHeight);
		codeTitle.setPosition(w/2f - codeTitle.getWidth()/2f, coder.getY() + coder.getHeight() + padding1);
		group.addActor(codeTitle);
		
		Label artNames = new Label("max mustermann\n(example_artist)", style);
		artNames.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		artNames.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), artNames.getText());
		float artNamesWidth = measure.width * artNames.getFontScaleX();
		float artNamesHeight = measure.height * artNames.getFontScaleY();
		artNames.setSize(artNamesWidth, artNamesHeight);
		artNames.setPosition(w/2f - artNames.getWidth()/2f, codeTitle.getY() + codeTitle.getHeight() + padding2);
		group.addActor(artNames);
		
		Label artTitle = new Label(LocalizedText.getText("art"), style2);
		artTitle.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		artTitle.setAlignment(Align.center);
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), artTitle.getText());
		float artTitleWidth = measure.width * artTitle.getFontScaleX();
		float artTitleHeight = measure.height * artTitle.getFontScaleY();
		artTitle.setSize(artTitleWidth, artTitleHeight);
		artTitle.setPosition(w/2f - artTitle.getWidth()/2f, artNames.getY() + artNames.getHeight() + padding1);
		group.addActor(artTitle);
		
		stage.addActor(group);
		// artTitle.getY() is the height of the stack up to the top title's bottom edge, so
		// subtracting half of it from the band's middle centres that span on the band; e.g. band y
		// 140 and height 264 give a middle of 272, and with artTitle at y 200 the group goes to y
		// 172.
		group.setPosition(0, bg.getY() + bg.getHeight()/2 - artTitle.getY()/2);
		
		// The navigator is added only if a gamepad is connected when the screen is built, and the
		// back button is the only item it gets.
		GamepadHelper gHelper = GamepadHelper.getInstance();
		if (gHelper.isConnected()) {
			GamepadMenuNavigator navigator = new GamepadMenuNavigator(w, h);
			navigator.addItem(back, ItemSide.right);
			stage.addActor(navigator);
		}
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(38f/256f, 35f/256f, 34f/256f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		// The device back key acts like the back button and is checked after the frame is drawn.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			returnToMenu();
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
	
	/**
	 * Unlike the controls screen, nothing is saved here; it only plays the click sound and opens a
	 * new main menu screen.
	 */
	final void returnToMenu() {
		
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new MainMenuScreen(game));
	}
	
}
