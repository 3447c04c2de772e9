/*
 * Builds the screen where players rearrange the on-screen controls. It clears the shared game
 * stage, lays out a back button, title, hint label, double-joystick checkbox and reset button
 * sized from the screen width, then creates a HudControls in edit mode on the same stage. The
 * checkbox and reset listeners reach back into the controller field, which is assigned in the
 * constructor before the screen can receive input. Each frame clears, acts and draws the stage,
 * and the device back key works like the back button. Leaving through returnToMenu saves the
 * edited positions first, then switches to the settings screen.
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ControlsScreen implements Screen {	
		
	private AppGame game;	
	private Stage stage;	
	HudControls controller;
	
	public ControlsScreen(final AppGame game) {
		
		this.game = game;
		
		stage = game.getStage();
		// The stage is shared through the game object, so clearing it drops the actors of the
		// screen that was shown before.
		stage.clear();
		
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		// A new camera the size of the window, centred on it, makes world coordinates run from 0
		// to the window width and height.
		OrthographicCamera cam = new OrthographicCamera(w,h);
		stage.getViewport().setCamera(cam);
		stage.getViewport().getCamera().position.set(w/2f, h/2f, 0);
		
		final TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();
		final TextureAtlas ui = ResourceManager.getInstance().getUiAtlas();
		
		// Sizes are fractions of the width over 281, so the layout scales with screen width alone;
		// at 1124 pixels wide this margin is 28 and the back button is 152 by 68.
		float marginTopBack = Gdx.graphics.getWidth()*7f/281f;
		final Image back = new Image(sprites.findRegion("servers_back"));
		float backButtonWidth = Gdx.graphics.getWidth()*38f/281f;
		float backButtonHeight = Gdx.graphics.getWidth()*17f/281f;
		back.setSize(backButtonWidth, backButtonHeight);
		back.setPosition(Gdx.graphics.getWidth()*9f/281f, h - backButtonHeight - marginTopBack);
		stage.addActor(back);
		back.addListener(new ControlsBackListener(this));
		
		final GlyphLayout measure = new GlyphLayout();
		
		ShadowedLabel l = new ShadowedLabel(LocalizedText.getText("controls"), w);
		float marginTop = Gdx.graphics.getWidth()*3f/281f;
		l.setPosition(w/2f - l.getWidth()/2f, h - l.getHeight() - marginTop);
		stage.addActor(l);
		
		Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec1"));
		Label dragAndDrop = new Label(LocalizedText.getText("drag_and_drop"), style);
		dragAndDrop.setFontScale(GameUtils.computeSizeScale(HudSize.small, w));
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), dragAndDrop.getText());
		// The measured text size times the label's font scale gives its drawn size, which is used
		// to centre the label and to space the rows below it.
		float textWidth = measure.width * dragAndDrop.getFontScaleX();
		float textHeight = measure.height * dragAndDrop.getFontScaleY();
		float padding = Gdx.graphics.getWidth() * 9f/281f;
		dragAndDrop.setSize(textWidth, textHeight);
		dragAndDrop.setPosition(Gdx.graphics.getWidth()/2f - textWidth/2f, l.getY() - textHeight - padding);
		stage.addActor(dragAndDrop);
		
		Checkbox doubleJoystick = new Checkbox(LocalizedText.getText("use_double_joysticks"), w);
		// The checkbox sits one hint-text height plus padding below the hint, reusing the hint's
		// height as spacing.
		doubleJoystick.setPosition(Gdx.graphics.getWidth()/2f - doubleJoystick.getWidth()/2f, dragAndDrop.getY() - textHeight - padding);
		stage.addActor(doubleJoystick);
		doubleJoystick.setListener(new DoubleJoystickListener(this));
		
		final Image reset = new Image(ui.findRegion("reset_button"));
		float resetButtonWidth = Gdx.graphics.getWidth()*19f/281f;
		float resetButtonHeight = Gdx.graphics.getWidth()*17f/281f;
		reset.setSize(resetButtonWidth, resetButtonHeight);
		reset.setPosition(Gdx.graphics.getWidth() - resetButtonWidth - Gdx.graphics.getWidth()*9f/281f, h - resetButtonHeight - marginTopBack);
		stage.addActor(reset);
		reset.addListener(new ResetClickListener(this, doubleJoystick));
		
		controller = new HudControls(stage, null);
		// The team is picked at random between 1 and 2 each time this screen is built.
		controller.setTeam(MathUtils.randomBoolean() ? (short) 2 : (short) 1);
		controller.setEditMode(true);
		controller.addInputListeners();
		controller.applyPositions();

		// The checkbox starts from the useDoubleJoystick value that loadPositions returns, after
		// the controller has applied its positions.
		doubleJoystick.setChecked(controller.loadPositions().useDoubleJoystick);
	}
	
	/**
	 * Saves the current positions so edits persist.
	 */
	public void savePositions() {
		
		controller.savePositions();
	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(38f/256f, 35f/256f, 34f/256f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		// The back key is polled after drawing, so the current frame is still drawn before the
		// screen switches.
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
	
	public void returnToMenu() {
		
		// Saving before setScreen keeps the edit-mode changes whether the screen is left by the
		// back button or by the back key.
		savePositions();
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new SettingsScreen(game));
	}
	
}
