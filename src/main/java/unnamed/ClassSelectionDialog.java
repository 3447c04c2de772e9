/*
 * Full-screen class picker for a team game, built once in the constructor and then shown and
 * hidden many times. Every widget sits under one root group on the stage, and hide() hides that
 * group at the end of construction. show() counts players per class and selects either the given
 * class or the rarest one. It then tints the class grid by team and stores the listener that the
 * go button will call. selectClass() moves the blinking highlight and fills in the name, the three
 * description lines and up to three icons; both show() and the slot touch listener call it.
 * updateLimit() reads the world and config that show() stores, so show() must run first.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.network.ServerConfig;

public class ClassSelectionDialog {

	/**
	 * Id of the highlighted class, 1..9; show() sets it to 0 first so the next selectClass call
	 * always redraws.
	 */
	short selectedClass;
	/**
	 * Team passed to show(); 2 means red, any other value means blue.
	 */
	int team;
	ClassChosenListener listener;

	private GameWorld lobby;
	private ServerConfig config;

	private boolean visible;
	/**
	 * All widgets hang off this group, so hide() and show() toggle them together.
	 */
	private Group root = new Group();
	private GlyphLayout textMeasure = new GlyphLayout();
	private Image backgroundStretch;
	private ShadowedLabel titleLabel;
	private MenuButton goButton;
	private Label limitLabel;
	private Image classesBg;
	private Image infoBg;
	private Label description1;
	private Label description2;
	private Label description3;
	private Image icon1;
	private Image icon2;
	private Image icon3;

	ObjectMap<Integer, Vector2> slotPositions;
	float slotWidth;
	private float slotHeight;
	TextureRegionDrawable borderOrange;
	TextureRegionDrawable borderWhite;
	Image highlight;
	private ShadowedLabel classNameLabel;

	GamepadMenuNavigator radialMenu;
	private ObjectMap<Integer, MenuItem> slotButtons;

	/**
	 * Builds every widget once. The dialog starts hidden; show() fills it in and shows it.
	 */
	public ClassSelectionDialog(Stage stage) {
		// Nearly every size below is screen width times n / 281, so the layout scales on a
		// 281-unit grid; at width 1124 one unit is 4 px.
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		final TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
		final TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// "solid" background
		Image bgColor = new Image(atlas.findRegion("menu_bgcolor"));
		bgColor.setSize(screenWidth, screenHeight);
		root.addActor(bgColor);

		// long stretching background
		float backgroundStretchWidth = screenWidth * 10;
		// The band is ten screens wide and centred, so at width 1000 it starts at x = 500 - 5000 =
		// -4500 and runs to 5500.
		float backgroundStretchHeight = (float)Gdx.graphics.getWidth() * 66 / 281;
		backgroundStretch = new Image(uiAtlas.findRegion("menu_bgstretch"));
		backgroundStretch.setSize(backgroundStretchWidth, backgroundStretchHeight);
		backgroundStretch.setPosition(
				screenWidth / 2 - backgroundStretchWidth / 2,
				(screenHeight * 35) / 150);
		backgroundStretch.setAlign(Align.left);
		root.addActor(backgroundStretch);

		// title text
		titleLabel = new ShadowedLabel(LocalizedText.getText("classselection_title"), stage.getWidth());
		// Title sits 4 units from the left edge and 3 units below the top, since stage y grows
		// upward.
		titleLabel.setPosition(
				(float)Gdx.graphics.getWidth() * 4 / 281,
				Gdx.graphics.getHeight() - titleLabel.getHeight() - (float)Gdx.graphics.getWidth() * 3 / 281
		);
		root.addActor(titleLabel);

		// "go" button
		goButton = new MenuButton(
				LocalizedText.getText("go"),
				screenWidth, screenHeight,
				59*screenWidth/281,
				true);
		// Go button is right-aligned 5 units from the right edge and 2 units above the bottom.
		goButton.setPosition(
				screenWidth - goButton.getWidth() - (float)Gdx.graphics.getWidth() * 5 / 281,
				(float)Gdx.graphics.getWidth() * 2 / 281
		);
		root.addActor(goButton);

		// Limit reached label
		Label.LabelStyle limitStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(),
				Color.valueOf("ece4cc"));
		limitLabel = new Label(
				LocalizedText.getText("limit_reached"),
				limitStyle
		);
		// GlyphLayout measures the text at the font's own scale, so the size below multiplies it
		// by the label's font scale to get the drawn size.
		textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), limitLabel.getText());
		limitLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		float limitLabelWidth = textMeasure.width * limitLabel.getFontScaleX();
		limitLabel.setSize(limitLabelWidth, textMeasure.height * limitLabel.getFontScaleY());
		limitLabel.setPosition(
				screenWidth - limitLabelWidth - (float)Gdx.graphics.getWidth() * 5 / 281,
				(float)Gdx.graphics.getWidth() * 6 / 281
		);
		root.addActor(limitLabel);
		// Starts hidden; updateLimit() shows it in place of the go button when the selected class
		// is full.
		limitLabel.setVisible(false);

		// red/blue place where you select class
		classesBg = new Image();
		classesBg.setSize(
				screenWidth * 94 / 281,
				screenWidth * 126 / 281
		);
		classesBg.setPosition(
				(float)Gdx.graphics.getWidth() * 12 / 281,
				backgroundStretch.getY() + backgroundStretch.getHeight() / 2 - classesBg.getHeight() / 2
		);
		root.addActor(classesBg);

		// infobox
		TextureAtlas.AtlasRegion infoBgRegion = uiAtlas.findRegion("classselection_info_bg");
		infoBg = new Image(infoBgRegion);
		// The atlas region's pixel size is used as a count of units, so a 100 px wide region
		// becomes 100/281 of the screen width.
		float infoBgWidth = (float)Gdx.graphics.getWidth() * infoBgRegion.getRegionWidth() / 281;
		float infoBgHeight = (float)Gdx.graphics.getWidth() * infoBgRegion.getRegionHeight() / 281;
		infoBg.setSize(infoBgWidth, infoBgHeight);
		infoBg.setPosition(
				Gdx.graphics.getWidth() - infoBgWidth,
				backgroundStretch.getY() + backgroundStretch.getHeight() / 2 - infoBgHeight / 2
		);
		root.addActor(infoBg);

		// infobox descriptions
		Label.LabelStyle descriptionLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(),
				Color.valueOf("ece4cc"));
		// The icon rows at 57, 36 and 13 units above the info box bottom are the same heights
		// selectClass uses for the three descriptions, so each icon lines up with its text row.
		final float descriptionInsetX = (float)Gdx.graphics.getWidth() * 14 / 281;
		final float icon1Y = (float)Gdx.graphics.getWidth() * 57 / 281;
		final float icon2Y = (float)Gdx.graphics.getWidth() * 36 / 281;
		final float icon3Y = (float)Gdx.graphics.getWidth() * 13 / 281;
		final float iconSize = (float)Gdx.graphics.getWidth() * 18 / 281;
		// Description labels start empty; selectClass fills in, measures and centres them each
		// time.
		description1 = new Label("", descriptionLabelStyle);
		description1.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		description1.setAlignment(Align.center);
		root.addActor(description1);
		description2 = new Label("", descriptionLabelStyle);
		description2.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		description2.setAlignment(Align.center);
		root.addActor(description2);
		description3 = new Label("", descriptionLabelStyle);
		description3.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		description3.setAlignment(Align.center);
		root.addActor(description3);

		// infobox icons
		icon1 = new Image();
		icon1.setSize(iconSize, iconSize);
		icon1.setPosition(infoBg.getX() + descriptionInsetX - iconSize / 2, infoBg.getY() + + icon1Y - iconSize / 2);
		root.addActor(icon1);

		icon2 = new Image();
		icon2.setSize(iconSize, iconSize);
		icon2.setPosition(infoBg.getX() + descriptionInsetX - iconSize / 2, infoBg.getY() + + icon2Y - iconSize / 2);
		root.addActor(icon2);

		icon3 = new Image();
		icon3.setSize(iconSize, iconSize);
		icon3.setPosition(infoBg.getX() + descriptionInsetX - iconSize / 2, infoBg.getY() + + icon3Y - iconSize / 2);
		root.addActor(icon3);

		// Maps class id to slot centre in stage coordinates. Since y grows upward, row3 is the top
		// row, so the grid reads 1 6 3 / 4 2 5 / 7 9 8 from top to bottom. Hit testing, highlight
		// placement and gamepad areas all use these centres.
		slotPositions = new ObjectMap<Integer, Vector2>();
		float col1 = classesBg.getX() + (float)Gdx.graphics.getWidth() * 15 / 281;
		float col2 = classesBg.getX() + (float)Gdx.graphics.getWidth() * 46 / 281;
		float col3 = classesBg.getX() + (float)Gdx.graphics.getWidth() * 77 / 281;
		float row1 = classesBg.getY() + (float)Gdx.graphics.getWidth() * 21 / 281;
		float row2 = classesBg.getY() + (float)Gdx.graphics.getWidth() * 62 / 281;
		float row3 = classesBg.getY() + (float)Gdx.graphics.getWidth() * 103 / 281;
		slotPositions.put(1,	new Vector2(col1, row3));
		slotPositions.put(6,	new Vector2(col2, row3));
		slotPositions.put(3,	new Vector2(col3, row3));
		slotPositions.put(4,	new Vector2(col1, row2));
		slotPositions.put(2,	new Vector2(col2, row2));
		slotPositions.put(5,	new Vector2(col3, row2));
		slotPositions.put(7,	new Vector2(col1, row1));
		slotPositions.put(9,	new Vector2(col2, row1));
		slotPositions.put(8,	new Vector2(col3, row1));

		// At width 1124 a slot is 120 x 160 px; the highlight below is 2 units larger each way.
		slotWidth = (float)Gdx.graphics.getWidth() * 30 / 281;
		slotHeight = (float)Gdx.graphics.getWidth() * 40 / 281;
		// One listener on the grid hit-tests every slot against slotPositions.
		classesBg.addListener(new ClassSlotListener(this));

		borderOrange = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_orange"));
		borderWhite = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_white"));

		highlight = new Image();
		highlight.setSize(
				(float)Gdx.graphics.getWidth() * 32 / 281,
				(float)Gdx.graphics.getWidth() * 42 / 281);
		highlight.setDrawable(borderOrange);
		root.addActor(highlight);

		classNameLabel = new ShadowedLabel("", stage.getWidth());
		root.addActor(classNameLabel);

		goButton.addListener(new GoClickListener(this));

		stage.addActor(root);

		// gamepad navigation
		if (GamepadHelper.getInstance().isConnected()) {
			radialMenu = new GamepadMenuNavigator(screenWidth, screenHeight);

			slotButtons = new ObjectMap<Integer, MenuItem>();

			MenuItem goItem = radialMenu.addItem(goButton, ItemSide.left);
			// All slot items share one handler, which holds the go item so a press on any slot can
			// jump the selection there.
			NavigationHandler navigationHandler = new RadialSelectionHandler(this, goItem);
			for (Vector2 slotPos : slotPositions.values()) {
				Rectangle area = new Rectangle(
						slotPos.x - slotWidth / 2,
						slotPos.y - slotHeight / 2,
						slotWidth,
						slotHeight
				);
				MenuItem item = radialMenu.addItem(area, ItemSide.left,
						ItemSize.invisible, true, navigationHandler);
				// findKey with identity true finds the key whose Vector2 is this exact instance;
				// each slot has its own instance, so this yields that slot's class id.
				slotButtons.put(slotPositions.findKey(slotPos, true), item);
			}

			stage.addActor(radialMenu);
		}

		// Hiding last means the dialog and its gamepad navigation start inactive until show().
		hide();
	}

	/**
	 * Returns the atlas region of the icon for a row (1..3), with red_ for team 2 and blu_
	 * otherwise. Null means no icon, and the caller hides that row's icon. Only classes 1, 6, 7
	 * and 9 have any; for example, row 1, class 9 and team 2 gives "red_disguise".
	 */
	private String getIconName(int row, int classId, int team) {
		if (row == 1) {
			switch (classId) {
				case 9:
					return team == 2 ? "red_disguise" : "blu_disguise";
			}
		} else if (row == 2) {
			switch (classId) {
				case 6:
					return team == 2 ? "red_build_sentry" : "blu_build_sentry";
				case 9:
					return team == 2 ? "red_backstab" : "blu_backstab";
			}
		} else if (row == 3) {
			switch (classId) {
				case 1:
					return team == 2 ? "red_jump" : "blu_jump";
				case 6:
					return team == 2 ? "red_destroy_sentry" : "blu_destroy_sentry";
				case 7:
					return team == 2 ? "red_uber_activate" : "blu_uber_activate";
				case 9:
					return team == 2 ? "red_toggle_cloak" : "blu_toggle_cloak";
			}
		}
		return null;
	}

	/**
	 * Callers pass 1..9, the only keys in slotPositions. Reselecting the current class returns at
	 * once, so repeated taps do not restart the highlight animation.
	 */
	final void selectClass(int classId, int team) {
		if (classId == selectedClass) {
			return;
		}
		DebugOverlay.debugLog("ClassSelectionDialog", "selectClass " + classId);

		selectedClass = (short)classId;
		
		// Keeps the gamepad selection on the same slot that touch selected.
		if (radialMenu != null) {
			radialMenu.setSelectedItem(slotButtons.get(classId));
		}

		// move highlight to clicked slot
		Vector2 slotPos = slotPositions.get(classId);
		// Each axis gets a one-unit nudge toward the target; the frame is first placed that far
		// past the slot, then snapped back after 0.15 s. Moving right at width 1124 lands 4 px
		// past, then returns. An axis with no change gets no nudge.
		float dirX = 0;
		float dirY = 0;
		float highlightCenterX = highlight.getX() + slotWidth / 2;
		float highlightCenterY = highlight.getY() + slotHeight / 2;
		if (slotPos.x > highlightCenterX) {
			dirX = (float)Gdx.graphics.getWidth() * 1 / 281;
		} else if (slotPos.x < highlightCenterX) {
			dirX = (float)Gdx.graphics.getWidth() * -1 / 281;
		}
		if (slotPos.y > highlightCenterY) {
			dirY = (float)Gdx.graphics.getWidth() * 1 / 281;
		} else if (slotPos.y < highlightCenterY) {
			dirY = (float)Gdx.graphics.getWidth() * -1 / 281;
		}
		// Cancels the previous blink loop and any pending snap; without it, old and new loops
		// would both toggle the frame.
		highlight.clearActions();
		highlight.setPosition(
				dirX + (slotPos.x - slotWidth / 2),
				dirY + (slotPos.y - slotHeight / 2)
		);
		// Resets to orange so every selection starts the blink on the same frame.
		highlight.setDrawable(borderOrange);
		// moveTo without a duration jumps at once; after it the repeat toggles the border every
		// 0.3 s, in practice forever.
		highlight.addAction(Actions.sequence(
						Actions.delay(0.15f),
						Actions.moveTo(slotPos.x - slotWidth / 2,
								slotPos.y - slotHeight / 2),
						Actions.repeat(Integer.MAX_VALUE,
								Actions.sequence(
										Actions.delay(0.3f),
										Actions.run(new BorderBlinker(this))
						))));

		TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
		// Class ids start at 1, so class 1 reads classKeys[0].
		String classNameString = AtlasPaths.classKeys[classId - 1];
		classNameLabel.setText(classNameString);
		float descriptionInsetX = (float)Gdx.graphics.getWidth() * 14 / 281;
		// Centres the name over the part of the info box right of the icon column, 2 units below
		// the title.
		classNameLabel.setPosition(
				infoBg.getX() + descriptionInsetX + (infoBg.getWidth() - descriptionInsetX) / 2 - classNameLabel.getWidth() / 2,
				titleLabel.getY() - classNameLabel.getHeight() - (float)Gdx.graphics.getWidth() * 2 / 281
		);
		// If the centred name runs off the right edge, it is moved flush with the right edge
		// instead.
		if (classNameLabel.getRight() > Gdx.graphics.getWidth()) {
			classNameLabel.setPosition(Gdx.graphics.getWidth() - classNameLabel.getWidth(), classNameLabel.getY());
		}

		// Each description is measured, scaled by its label's font scale, centred on the same x as
		// the name, and placed at its row height.
		String desc1 = getDescription(1, classId);
		String desc2 = getDescription(2, classId);
		String desc3 = getDescription(3, classId);
		GlyphLayout textMeasure = new GlyphLayout();
		textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), desc1);
		description1.setText(desc1);
		description1.setSize(textMeasure.width * description1.getFontScaleX(), textMeasure.height * description1.getFontScaleY());
		description1.setPosition(
				infoBg.getX() + descriptionInsetX + (infoBg.getWidth() - descriptionInsetX) / 2 - textMeasure.width * description1.getFontScaleX() / 2,
				infoBg.getY() +  + (float)Gdx.graphics.getWidth() * 57 / 281 - textMeasure.height * description1.getFontScaleY() / 2
		);
		textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), desc2);
		description2.setText(desc2);
		description2.setSize(textMeasure.width * description2.getFontScaleX(), textMeasure.height * description2.getFontScaleY());
		description2.setPosition(
				infoBg.getX() + descriptionInsetX + (infoBg.getWidth() - descriptionInsetX) / 2 - textMeasure.width * description2.getFontScaleX() / 2,
				infoBg.getY() +  + (float)Gdx.graphics.getWidth() * 36 / 281 - textMeasure.height * description2.getFontScaleY() / 2
		);
		textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), desc3);
		description3.setText(desc3);
		description3.setSize(textMeasure.width * description3.getFontScaleX(), textMeasure.height * description2.getFontScaleY());
		description3.setPosition(
				infoBg.getX() + descriptionInsetX + (infoBg.getWidth() - descriptionInsetX) / 2 - textMeasure.width * description3.getFontScaleX() / 2,
				infoBg.getY() +  + (float)Gdx.graphics.getWidth() * 13 / 281 - textMeasure.height * description3.getFontScaleY() / 2
		);

		// A null icon name hides that row's icon; otherwise a fresh drawable is built from the
		// sprites atlas.
		String icon1name = getIconName(1, classId, team);
		String icon2name = getIconName(2, classId, team);
		String icon3name = getIconName(3, classId, team);
		if (icon1name == null) {
			icon1.setVisible(false);
		} else {
			icon1.setDrawable(new TextureRegionDrawable(atlas.findRegion(icon1name)));
			icon1.setVisible(true);
		}
		if (icon2name == null) {
			icon2.setVisible(false);
		} else {
			icon2.setDrawable(new TextureRegionDrawable(atlas.findRegion(icon2name)));
			icon2.setVisible(true);
		}
		if (icon3name == null) {
			icon3.setVisible(false);
		} else {
			icon3.setDrawable(new TextureRegionDrawable(atlas.findRegion(icon3name)));
			icon3.setVisible(true);
		}
	}

	/**
	 * Looks up the localized text for a class's description row; an unknown row or class gives ""
	 * and an empty label.
	 */
	private String getDescription(int row, int classId) {
		if (row == 1) {
			switch (classId) {
				case 1:
					return LocalizedText.getText("rusher_description1");
				case 2:
					return LocalizedText.getText("marine_description1");
				case 3:
					return LocalizedText.getText("torcher_description1");
				case 4:
					return LocalizedText.getText("yash_description1");
				case 5:
					return LocalizedText.getText("mass_description1");
				case 6:
					return LocalizedText.getText("builder_description1");
				case 7:
					return LocalizedText.getText("dealer_description1");
				case 8:
					return LocalizedText.getText("camper_description1");
				case 9:
					return LocalizedText.getText("agent_description1");
			}
		} else if (row == 2) {
			switch (classId) {
				case 1:
					return LocalizedText.getText("rusher_description2");
				case 2:
					return LocalizedText.getText("marine_description2");
				case 3:
					return LocalizedText.getText("torcher_description2");
				case 4:
					return LocalizedText.getText("yash_description2");
				case 5:
					return LocalizedText.getText("mass_description2");
				case 6:
					return LocalizedText.getText("builder_description2");
				case 7:
					return LocalizedText.getText("dealer_description2");
				case 8:
					return LocalizedText.getText("camper_description2");
				case 9:
					return LocalizedText.getText("agent_description2");
			}
		} else if (row == 3) {
			switch (classId) {
				case 1:
					return LocalizedText.getText("rusher_description3");
				case 2:
					return LocalizedText.getText("marine_description3");
				case 3:
					return LocalizedText.getText("torcher_description3");
				case 4:
					return LocalizedText.getText("yash_description3");
				case 5:
					return LocalizedText.getText("mass_description3");
				case 6:
					return LocalizedText.getText("builder_description3");
				case 7:
					return LocalizedText.getText("dealer_description3");
				case 8:
					return LocalizedText.getText("camper_description3");
				case 9:
					return LocalizedText.getText("agent_description3");
			}
		}
		return "";
	}

	/**
	 * Deactivates gamepad navigation and hides every widget at once through the root group.
	 */
	public void hide() {
		if (radialMenu != null) radialMenu.setActive(false);
		root.setVisible(false);
		visible = false;
	}

	public void show(int currentClass, int team, GameWorld world, ServerConfig config, ClassChosenListener listener) {
		if (radialMenu != null) {
			radialMenu.setActive(true);
			// Only a valid slot id moves the gamepad selection here; selectClass below sets it
			// again for whatever class it picks.
			if (slotButtons.containsKey(currentClass))
				radialMenu.setSelectedItem(slotButtons.get(currentClass));
		}
		DebugOverlay.print("ClassSelectionDialog", "show() " + currentClass + "; " + team);

		this.config = config;
		this.lobby = world;

		// Counts players of both teams by class id, used directly as the index; index 0 is never a
		// candidate. The strict < picks the lowest id among ties. Counts 2, 0, 0 for classes 1 to
		// 3 give class 2, and with no players class 1 wins.
		int[] classCount = new int[10];
		int minAmount = Integer.MAX_VALUE;
		short rarestClass = 1;
		for (int i=0; i<world.getPlayerCount(); i++) {
			Player player = world.getPlayers().get(i);
			classCount[player.getClassId()]++;
		}
		for (short classId = 1; classId <= 9; classId++) {
			if (classCount[classId] < minAmount) {
				rarestClass = classId;
				minAmount = classCount[classId];
			}
		}

		this.team = team;
		// Clearing the selection stops selectClass from returning early when the class matches the
		// last show().
		selectedClass = 0;
		// Ids outside 1..9 are replaced by the rarest class.
		if (currentClass < 1 || currentClass > 9) {
			selectClass(rarestClass, this.team);
		} else {
			selectClass(currentClass, this.team);
		}

		final TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
		// Same team rule as getIconName: 2 is red, any other value is blue.
		if (this.team == 2) {
			classesBg.setDrawable(new TextureRegionDrawable(uiAtlas.findRegion("classselection_charsbg_red")));
		} else {
			classesBg.setDrawable(new TextureRegionDrawable(uiAtlas.findRegion("classselection_charsbg_blu")));
		}

		// GoClickListener reports the chosen class through this listener.
		this.listener = listener;

		root.setVisible(true);
		visible = true;
	}

	/**
	 * Counts teammates, including the local player, who play the selected class. The class is full
	 * when that count reaches config.class_limit, unless myPlayer already plays it, so a player
	 * may keep their own class. A null myPlayer gets no such exception. With a limit of 2, two
	 * teammates on class 4, and class 4 selected, the go button hides when myPlayer is class 3 but
	 * stays when it is class 4.
	 */
	public void updateLimit(Player myPlayer) {
		int classCount = 0;
		for (int i=0; i<lobby.getPlayerCount(); i++) {
			Player player = lobby.getPlayers().get(i);
			if (player.getTeamId() != team) continue;
			if (player.getClassId() != selectedClass) continue;
			classCount += 1;
		}
		boolean limitReached = classCount >= config.class_limit &&
				(myPlayer == null || myPlayer.getClassId() != selectedClass);
		if (limitReached) {
			limitLabel.setVisible(true);
			goButton.setVisible(false);
		} else {
			limitLabel.setVisible(false);
			goButton.setVisible(true);
		}
	}

	public boolean isVisible() {
		return visible;
	}
}
