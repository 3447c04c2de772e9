/*
 * Builds the single-player setup menu: a map carousel moved by left and right arrows, three
 * bot-count buttons with an animated selector, and a play button. The constructor lays everything
 * out on the shared stage and fills maps. It then calls setPage(0) and setBotCount(12) to show the
 * starting state. The arrow listeners read pageIndex and maps and call setPage, and the bot
 * buttons' listeners receive this screen. With a gamepad connected, setPage keeps the navigator's
 * arrow items in step with the visible arrows.
 */
package unnamed;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class SinglePlayerScreen implements Screen {

	private Stage stage;
	private AppGame game;
	/**
	 * Window width at construction, kept because setBotCount scales the selector's offsets and
	 * size by it.
	 */
	private float width;

	private Image rightArrow;
	private Image leftArrow;
	private Image mapImage;
	private Label mapLabel;

	private Image bots8Button;
	private Image bots10Button;
	private Image bots12Button;
	Image selector;

	/**
	 * Map pages in display order. pageIndex is the page shown, and botCount is 0 until the
	 * constructor calls setBotCount(12).
	 */
	Array<MapEntry> maps;
	int pageIndex;
	int botCount;

	/**
	 * Set only when a gamepad was connected at construction, together with the two arrow items, so
	 * setPage tests layout before touching them.
	 */
	private GamepadMenuNavigator layout;
	private MenuItem leftArrowCell;
	private MenuItem rightArrowCell;

	public SinglePlayerScreen(AppGame g) {

		game = g;
		stage = game.getStage();
		maps = new Array<>();
		stage.clear();

		width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();

		stage.getViewport().setCamera(new OrthographicCamera(width, height));
		stage.getViewport().getCamera().position.set(width / 2, height / 2, 0);

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// Background

		float bgWidth = width * 10.0f;
		// Same ten-width strip as the settings menu; e.g. width 562 gives height 132.
		float bgHeight = width * 66 / 281;
		Image background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, bgHeight);
		background.setPosition(width / 2 - bgWidth / 2, height * 35 / 150);
		background.setAlign(Align.left);
		stage.addActor(background);


		// Title

		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("single_player"), width);
		float titleMargin = Gdx.graphics.getWidth() * 3f / 281;
		titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, height - titleLabel.getHeight() - titleMargin);
		stage.addActor(titleLabel);


		// Back button

		Image backImage = new Image(spritesAtlas.findRegion("servers_back"));
		float backMargin = Gdx.graphics.getWidth() * 7f / 281;
		float backWidth = Gdx.graphics.getWidth() * 38f / 281;
		float backHeight = Gdx.graphics.getWidth() * 17f / 281;
		backImage.setSize(backWidth, backHeight);
		backImage.setPosition(Gdx.graphics.getWidth() * 9f / 281, height - backHeight - backMargin);
		stage.addActor(backImage);
		backImage.addListener(new SinglePlayerBackListener(this));


		// Arrows

		float arrowWidth = width * 10 / 281;
		float arrowHeight = width * 17 / 281;

		leftArrow = new Image(uiAtlas.findRegion("singleplayer_arrow_left"));
		leftArrow.setSize(arrowWidth, arrowHeight);
		leftArrow.setPosition(width * 19 / 281, background.getY() + bgHeight / 2 - arrowHeight / 2);
		stage.addActor(leftArrow);

		rightArrow = new Image(uiAtlas.findRegion("singleplayer_arrow_right"));
		rightArrow.setSize(arrowWidth, arrowHeight);
		rightArrow.setPosition(width - arrowWidth - width *
				19 / 281, bgHeight / 2 + background.getY() - arrowHeight / 2);
		stage.addActor(rightArrow);

		// Invisible actors that enlarge the arrows' touch areas

		Actor leftArrowClickable = new Actor();
		// The touch actor is three arrows wide and tall, with the arrow in its centre cell. It has
		// no drawable, so it is invisible, and being added later it sits above the arrow. It stays
		// touchable when the arrow is hidden, which is why the listeners clamp the index and skip
		// unchanged pages.
		leftArrowClickable.setPosition(leftArrow.getX() - arrowWidth, leftArrow.getY() - arrowHeight);
		leftArrowClickable.setSize(arrowWidth * 3, arrowHeight * 3);
		PrevMapClickListener listener = new PrevMapClickListener(this);
		leftArrowClickable.addListener(listener);
		leftArrow.addListener(listener);
		stage.addActor(leftArrowClickable);

		Actor rightArrowClickable = new Actor();
		rightArrowClickable.setPosition(rightArrow.getX() - arrowWidth, rightArrow.getY() - arrowHeight);
		rightArrowClickable.setSize(arrowWidth * 3, arrowHeight * 3);
		NextMapClickListener listener2 = new NextMapClickListener(this);
		rightArrowClickable.addListener(listener2);
		rightArrow.addListener(listener2);
		stage.addActor(rightArrowClickable);

		// Map image

		mapImage = new Image();
		float mapImageWidth = width * 148 / 281;
		float mapImageHeight = width * 72 / 281;

		float bgY = background.getY();
		// Centres the map image horizontally and on the background's vertical middle; at width 562
		// it is 296 by 144.
		mapImage.setPosition(width / 2 - mapImageWidth / 2, background.getHeight() / 2 + bgY -  mapImageHeight / 2);
		mapImage.setSize(mapImageWidth, mapImageHeight);
		stage.addActor(mapImage);

		// Map label

		LabelStyle labelStyle = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec1"));
		mapLabel = new Label("", labelStyle);
		mapLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		// Placed width*13/281 below the map image's bottom edge; its text is filled in by setPage.
		mapLabel.setPosition(width / 2, mapImage.getY() - width * 13 / 281);
		mapLabel.setAlignment(Align.center);
		stage.addActor(mapLabel);

		// Bot count selectors

		TextureRegion region = uiAtlas.findRegion("singleplayer_selector_bots8");
		bots8Button = new Image(region);
		// Button size is the atlas region's pixel size times width/281. Each next button starts at
		// the previous one's right edge, so the three form one strip.
		bots8Button.setSize(width * region.getRegionWidth() / 281, width * region.getRegionHeight() / 281);
		bots8Button.setPosition(width * 7 / 281, width * 3 / 281);
		bots8Button.addListener(new MenuTab8Listener(this));
		stage.addActor(bots8Button);

		region = uiAtlas.findRegion("singleplayer_selector_bots10");
		bots10Button = new Image(region);
		bots10Button.setSize(width * region.getRegionWidth() / 281, width * region.getRegionHeight() / 281);
		bots10Button.setPosition(bots8Button.getRight(), width * 3 / 281);
		bots10Button.addListener(new MenuTab10Listener(this));
		stage.addActor(bots10Button);

		region = uiAtlas.findRegion("singleplayer_selector_bots12");
		bots12Button = new Image(region);
		bots12Button.setSize(width * region.getRegionWidth() / 281, width * region.getRegionHeight() / 281);
		bots12Button.setPosition(bots10Button.getRight(), width * 3 / 281);
		bots12Button.addListener(new MenuTab12Listener(this));
		stage.addActor(bots12Button);

		// Measured at unscaled size and then multiplied by the font scale, so that its height can
		// centre it on the 12-bot button.
		GlyphLayout measure = new GlyphLayout();
		Label bots = new Label(LocalizedText.getText("bots"), new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("a89d7f")));
		measure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), bots.getText());
		bots.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
		bots.setSize(measure.width * bots.getFontScaleX(), measure.height * bots.getFontScaleY());
		bots.setPosition(bots12Button.getRight() + width * 8 / 281, bots12Button.getY() + bots12Button.getHeight() / 2 - bots.getHeight() / 2);
		stage.addActor(bots);

		// Starts empty; setBotCount supplies its drawable, size and position.
		selector = new Image();
		stage.addActor(selector);

		// Play button

		MenuButton playBtn = new MenuButton(LocalizedText.getText("play"), width, height, width * 64 / 281, true);
		playBtn.setPosition(Gdx.graphics.getWidth() - playBtn.getWidth() - width * 8 / 281, width * 3 / 281);
		playBtn.addListener(new StartGameListener(this, game));
		stage.addActor(playBtn);

		// Entry order is page order: index 0 is shown first, and the last index hides the right
		// arrow.
		maps.add(new MapEntry(this, "flag_egypt", "flag_egypt_image"));
		maps.add(new MapEntry(this, "bomb_canyon", "bomb_canyon_image"));
		maps.add(new MapEntry(this, "gts_gantown", "gts_gantown_image"));

		if (GamepadHelper.getInstance().isConnected()) {
			layout = new GamepadMenuNavigator(width, height);
			layout.addItem(backImage, ItemSide.right);
			layout.addItem(bots8Button, ItemSide.top);
			layout.addItem(bots10Button, ItemSide.top);
			layout.addItem(bots12Button, ItemSide.top);

			// The arrow items are kept so setPage can disable them at the first and last page.
			leftArrowCell = layout.addItem(leftArrow, ItemSide.right);
			rightArrowCell = layout.addItem(rightArrow, ItemSide.left);

			MenuItem playItem = layout.addItem(playBtn, ItemSide.left);
			layout.setSelectedItem(playItem);
			stage.addActor(layout);
		}

		// Must run after maps and layout exist, since setPage reads both. With botCount still 0,
		// setBotCount(12) places the selector without an offset.
		setPage(0);
		setBotCount(12);
	}

	final void goBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new MainMenuScreen(game));
	}

	/**
	 * Any count other than 8 or 10 uses the 12-bot graphics and position. dx is one width/281 step
	 * in the direction of the change: going from 8 to 12 at width 562 gives +2, and the first call
	 * gives 0.
	 */
	public void setBotCount(int botCount) {
		float dx = (this.botCount == 0) ? 0 : (botCount > this.botCount ? 1 : -1) * width * 1 / 281;
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
		TextureRegion orange;
		AtlasRegion white;
		this.botCount = botCount;
		// Stops the previous move and repeat actions so they don't keep running against the new
		// ones.
		selector.clearActions();

		if (this.botCount == 8) {
			orange = uiAtlas.findRegion("bots_selector_left_orange");
			white = uiAtlas.findRegion("bots_selector_left_white");
			// The 8-bot selector sits width*2/281 left of its button, the others width*1/281. All
			// drop by 1/18 of the button height.
			selector.setPosition(bots8Button.getX() - width * 2/ 281, bots8Button.getY() - bots8Button.getHeight() / 18 * 1f);
		} else if (this.botCount == 10) {
			orange = uiAtlas.findRegion("bots_selector_middle_orange");
			white = uiAtlas.findRegion("bots_selector_middle_white");
			selector.setPosition(bots10Button.getX() - width * 1/ 281, bots10Button.getY() - bots10Button.getHeight() / 18 * 1f);
		} else {
			orange = uiAtlas.findRegion("bots_selector_right_orange");
			white = uiAtlas.findRegion("bots_selector_right_white");
			selector.setPosition(bots12Button.getX() - width * 1/ 281, bots12Button.getY() - bots12Button.getHeight() / 18 * 1f);
		}

		TextureRegionDrawable drawable1 = new TextureRegionDrawable(orange);
		TextureRegionDrawable drawable2 = new TextureRegionDrawable(white);

		selector.setDrawable(drawable1);
		// Size comes from the orange region only. The action's coordinates are read now, after
		// setPosition, so the duration-less moveTo jumps to target plus dx and, 0.15 s later, back
		// to the target. The repeat then runs DrawableToggleTask with both drawables every 0.3 s.
		selector.setSize(width * orange.getRegionWidth() / 281, width * orange.getRegionHeight() / 281);
		// Slide in from the side of the previous selection, then run the toggle task every 0.3s
		selector.addAction(sequence(moveTo(selector.getX() + dx, selector.getY()),
				delay(0.15f), moveTo(selector.getX(), selector.getY()),
				repeat(Integer.MAX_VALUE, sequence(delay(0.3f), run(new DrawableToggleTask(this, drawable1, drawable2))))));
	}

	/**
	 * idx must lie within maps, or maps.get throws. At the first page the left arrow is hidden and
	 * its gamepad item disabled, and a selection on it moves to the right arrow. The last page
	 * does the same for the right arrow.
	 */
	public void setPage(int idx) {
		this.pageIndex = idx;

		if (idx == 0) {
			leftArrow.setVisible(false);
			if (layout != null) {
				leftArrowCell.setEnabled(false);
				if (layout.isSelected(leftArrowCell))
					layout.setSelectedItem(rightArrowCell);
			}
		} else {
			if (layout != null)
				leftArrowCell.setEnabled(true);
			leftArrow.setVisible(true);
		}

		if (idx == maps.size - 1) {
			rightArrow.setVisible(false);
			if (layout != null) {
				rightArrowCell.setEnabled(false);
				if (layout.isSelected(rightArrowCell))
					layout.setSelectedItem(leftArrowCell);
			}
		} else {
			if (layout != null)
				rightArrowCell.setEnabled(true);
			rightArrow.setVisible(true);
		}

		// The entry's name picks the map's atlas region, and its map field supplies the label
		// text.
		MapEntry entry = maps.get(idx);
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
		mapImage.setDrawable(new TextureRegionDrawable(uiAtlas.findRegion(entry.name)));
		mapLabel.setText(entry.map);
	}

	/**
	 * Nothing is disposed; the stage comes from game.getStage().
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

		// The BACK key leads to the same goBack as the back image, after this frame is drawn.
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
