/*
 * Runs the per-class equipment screen: the grid lists only owned items that fit the class, a
 * preview character shows what is equipped, and labels show the picked item's name, description
 * and price. Grid picks go through ItemSelectionHoverListener, which edits the preview and calls
 * refreshEquipButton and refreshItemDetails. show() loads the class's saved selection into the
 * preview and preselects its hat. hide() writes the preview's selection back to the stored list.
 * With no fitting items, a hint replaces the details group.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.evvevo.game.network.PlayerItemSelectionSettings;

import java.util.ArrayList;

public class ItemSelectionScreen implements Screen {
	/**
	 * Selection loaded in show; replaced by the preview's selection in saveSettings.
	 */
	private PlayerItemSelectionSettings settings;
	/**
	 * Entry picked last. The hover listener compares its slot with the next pick to decide whether
	 * to toggle equipping.
	 */
	ItemEntry selectedEntry; 
	private AppGame game;
	private Stage stage;
	private Group root;
	/**
	 * 1-based class id: the title reads classKeys[classId - 1] and the shadow-art switch covers 1
	 * to 9.
	 */
	private int classId;
	/**
	 * Reused by refreshEquipButton to measure the equip label text.
	 */
	private GlyphLayout textMeasure;
	
	private float screenWidth;
	private float screenHeight;
	private Image background;
	/**
	 * Holds the info panel, labels, store button, grid, shadow art and preview, so showHint and
	 * hideHint can hide or show them together.
	 */
	private Group detailsGroup;
	private Image infoBackground;
	private ShadowedLabel classItem;
	private Image backButton;
	EquippedCharacterView equipPreview; 
	private Label equipLabel;
	private Label hintLabel;
	private Label nameLabel;
	private Label descLabel;
	private Label valueLabel;
	ItemGrid itemGrid;
	private GamepadMenuNavigator actionMenu;

	public ItemSelectionScreen(AppGame game, int classId) {
		this.game = game;
		this.stage = game.getStage();
		this.root = new Group();
		this.classId = classId;
		this.textMeasure = new GlyphLayout();

		this.screenWidth = Gdx.graphics.getWidth();
		this.screenHeight = Gdx.graphics.getHeight();

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// background banner
		float bgWidth = screenWidth * 10f;
		float bgHeight = Gdx.graphics.getWidth() * 66f / 281f;
		background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, bgHeight);
		background.setPosition(screenWidth / 2f - bgWidth / 2f, screenHeight * 35f / 150f);
		background.setAlign(Align.left);
		root.addActor(background);
		
		// details group
		detailsGroup = new Group();
		root.addActor(detailsGroup);
		
		// details panel
		this.infoBackground = new Image(uiAtlas.findRegion("items_info_bg_small"));
		// Sized from the region's own minimum size in units of width/281. For example, a region
		// 100 wide becomes 200 px on a 562 px screen.
		infoBackground.setSize(
				Gdx.graphics.getWidth() * infoBackground.getDrawable().getMinWidth() / 281f, 
				Gdx.graphics.getWidth() * infoBackground.getDrawable().getMinHeight() / 281f);
		// Flush with the right edge and centered vertically on the banner.
		infoBackground.setPosition(Gdx.graphics.getWidth() - infoBackground.getWidth(), background.getY() + background.getHeight() / 2f - infoBackground.getHeight() / 2f);
		detailsGroup.addActor(infoBackground);
		
		// title
		classItem = new ShadowedLabel(AtlasPaths.classKeys[classId-1], screenWidth);
		// backX, which is 3/281 of the width, serves as the title's top margin and the store
		// button's y, not as an x.
		float backX = screenWidth * 3f / 281f;
		classItem.setPosition(screenWidth / 2f - classItem.getWidth() / 2f,
					screenHeight - classItem.getHeight() - backX);
		root.addActor(classItem);

		// back button
		backButton = new Image(spritesAtlas.findRegion("servers_back"));
		// backY, which is 9/281 of the width, is the left margin of the back button and grid and
		// the right margin of the store button.
		float backY = screenWidth * 9f / 281f;
		backButton.setSize(
					backButton.getDrawable().getMinWidth() * screenWidth / 281f,
					backButton.getDrawable().getMinHeight() * screenWidth / 281f);
		backButton.setPosition(backY, screenHeight - backButton.getHeight() - screenWidth * 7f / 281f);
		root.addActor(backButton);
		backButton.addListener(new ItemSelectionBackListener(this));

		// Preview built for this class; show() applies the saved settings to it later.
		equipPreview = new EquippedCharacterView(classId);
		
		LabelStyle labelStyle = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec1"));
		equipLabel = new Label("", labelStyle);
		equipLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		detailsGroup.addActor(equipLabel);
		
		// store button
		float storeBtnWidth = screenWidth * 84f / 281f;
		MenuButton storeButton = new MenuButton(LocalizedText.getText("item_store"), screenWidth, screenHeight, storeBtnWidth);
		storeButton.setSize(storeBtnWidth, screenWidth * 18f / 281f);
		storeButton.setPosition(screenWidth - backY - storeBtnWidth, backX);
		detailsGroup.addActor(storeButton);
		storeButton.addListener(new ItemSelectionStoreListener(this, game));
		
		// labels
		labelStyle = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc"));
		hintLabel = new Label("", labelStyle);
		hintLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		hintLabel.setAlignment(Align.center);
		// Hidden until showHint gives it text.
		hintLabel.setVisible(false);
		root.addActor(hintLabel);
		nameLabel = new Label("", labelStyle);
		nameLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		nameLabel.setAlignment(Align.center);
		detailsGroup.addActor(nameLabel);
		descLabel = new Label("", labelStyle);
		descLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		descLabel.setAlignment(Align.center);
		detailsGroup.addActor(descLabel);
		valueLabel = new Label("", labelStyle);
		valueLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		valueLabel.setAlignment(Align.center);
		detailsGroup.addActor(valueLabel);
				
		// item grid
		itemGrid = new ItemGrid(new ItemSelectionHoverListener(this, classId));
		itemGrid.setSize(screenWidth * 85f / 281f, screenWidth * 84f / 281f);
		// Centered vertically on the midpoint between the screen bottom and a line backX below the
		// title.
		itemGrid.setPosition(backY, (classItem.getY() - backX) / 2f - itemGrid.getHeight() / 2f);

		// get the list of items for this class
		ArrayList<Integer> items = new ArrayList<Integer>();
		// Only owned items with a slot for this class are listed. The list is built once here, and
		// show() does not rebuild it.
		for (Integer i : ItemManager.getInstance().getOwnedItemIds())
			if ( ItemManager.getInstance().hasItemSlot(i, classId) )
				items.add(i);
		itemGrid.setItems(items);
		detailsGroup.addActor(itemGrid);
		
		// Sets the equip label text and position before the first show, using the grid's current
		// selection.
		refreshEquipButton();
		
		// the toon's shadow
		Image shadowBg = new Image(uiAtlas.findRegion("items_selection_shadowbg"));
		shadowBg.setSize(
				shadowBg.getDrawable().getMinWidth() * screenWidth / 281f, 
				shadowBg.getDrawable().getMinHeight() * screenWidth / 281f);
		// Centered horizontally in the gap between the grid's right edge and the info panel's left
		// edge.
		shadowBg.setPosition(
				(itemGrid.getX() + itemGrid.getWidth() + infoBackground.getX()) / 2f - shadowBg.getWidth() / 2f, 
				background.getY() + screenWidth * 2f / 281f);
		detailsGroup.addActor(shadowBg);
		
		String shadowGridName = "";
		// Picks the class's silhouette region; each id from 1 to 9 has its own.
		switch (classId) {
			case 1 : shadowGridName = "shadow_rusher"; break;
			case 2 : shadowGridName = "shadow_marine"; break;
			case 3 : shadowGridName = "shadow_torcher"; break;
			case 4 : shadowGridName = "shadow_yash"; break;
			case 5 : shadowGridName = "shadow_mass"; break;
			case 6 : shadowGridName = "shadow_builder"; break;
			case 7 : shadowGridName = "shadow_dealer"; break;
			case 8 : shadowGridName = "shadow_camper"; break;
			case 9 : shadowGridName = "shadow_agent"; break;
		}
		Image shadowImageGrid = new Image(uiAtlas.findRegion(shadowGridName));
		shadowImageGrid.setSize(
				shadowImageGrid.getDrawable().getMinWidth() * screenWidth / 281f, 
				shadowImageGrid.getDrawable().getMinHeight() * screenWidth / 281f);
		shadowImageGrid.setPosition(
				shadowBg.getX() + shadowBg.getWidth() / 2f - shadowImageGrid.getWidth()/2f, 
				shadowBg.getY() + screenWidth * 2f / 281f);
		detailsGroup.addActor(shadowImageGrid);

		// The preview sits 29/281 and 3/281 of the width in from the shadow background's
		// lower-left corner.
		equipPreview.setPosition(shadowBg.getX() + screenWidth * 29f / 281f, shadowBg.getY() + screenWidth * 3f / 281f);
		detailsGroup.addActor(equipPreview);
		
		if (GamepadHelper.getInstance().isConnected()) {
			actionMenu = new GamepadMenuNavigator(screenWidth, screenHeight);
			root.addActor(actionMenu);
			
			// Back is linked for any item count, so a gamepad can always leave.
			actionMenu.addItem(backButton, ItemSide.right);
		}
		
		// With no fitting items, only the hint shows, and the store button and grid are not linked
		// to the gamepad.
		if (items.size() <= 0) 
			showHint(LocalizedText.getText("you_have_no_items"));
		else {
			if (GamepadHelper.getInstance().isConnected())
			{
				actionMenu.addItem(storeButton, ItemSide.left);

				MenuItem gridItem = actionMenu.addItem(itemGrid, ItemSide.top, ItemSize.small, 
						  0f, screenWidth * 7f / 281f, false);
				// The grid takes initial gamepad focus.
				actionMenu.setSelectedItem(gridItem);
				gridItem.handler = new ItemSelectionActionListener(this);
			}
		}
	}

	private void hideHint() {
		hintLabel.setVisible(false);
		detailsGroup.setVisible(true);
	}
	
	/**
	 * Measures the text with the unscaled font, multiplies by the label's font scale, and centers
	 * the label on the banner before swapping it in for the details group.
	 */
	private void showHint(String text) {
		hintLabel.setText(text);
		GlyphLayout m = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel6Font(), hintLabel.getText());
		hintLabel.setSize(m.width * hintLabel.getFontScaleX(), m.height * hintLabel.getFontScaleY());
		hintLabel.setPosition(
				screenWidth / 2f - hintLabel.getWidth() / 2f, 
				background.getY() + background.getHeight() / 2f - hintLabel.getHeight() / 2f);
		hintLabel.setVisible(true);
		detailsGroup.setVisible(false);
	}
	
	/**
	 * Fills and re-centers the name, description and value labels in the info panel; it does
	 * nothing when no entry is selected. Each label's center sits 57, 36 or 13 units of width/281
	 * above the panel bottom. On a 562 px screen, for example, the name is centered 114 px up.
	 */
	final void refreshItemDetails() {
		ItemEntry selected = itemGrid.getSelectedEntry();
		if (selected != null) {
			String s = "";
			String d = "";
			String v = "";
			if (selected != null) {
				s = selected.definition.title;
				d = selected.definition.description;
			}
			StoreItem storeItem = ItemManager.getInstance().getStoreItem(selected.definition.id);
			// The value line stays empty for items not sold in the store.
			if (storeItem != null) 
				v = LocalizedText.getText("value") + ": " + PurchaseManager.getInstance().getLocalPrice(storeItem.sku);
			
			// One layout object measures the three texts in turn. Each measured size is multiplied
			// by that label's font scale, and the label is centered on the panel's middle.
			GlyphLayout m = new GlyphLayout();

			m.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), s);
			nameLabel.setText(s);
			nameLabel.setSize(m.width * nameLabel.getFontScaleX(), m.height * nameLabel.getFontScaleY());
			nameLabel.setPosition(infoBackground.getX() + 0f + 
					  (infoBackground.getWidth() - 0f)/2f - m.width * nameLabel.getFontScaleX() / 2f, 
					  infoBackground.getY() + Gdx.graphics.getWidth() * 57f/ 281f - m.height * nameLabel.getFontScaleY() / 2f);

			m.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), d);
			descLabel.setText(d);
			descLabel.setSize(m.width * descLabel.getFontScaleX(), m.height * descLabel.getFontScaleY());
			descLabel.setPosition(infoBackground.getX() + 0f + 
					  (infoBackground.getWidth() - 0f)/2f - m.width * descLabel.getFontScaleX() / 2f, 
					  infoBackground.getY() + Gdx.graphics.getWidth() * 36f / 281f - m.height * descLabel.getFontScaleY() / 2f);
			
			m.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), v);
			valueLabel.setText(v);
			valueLabel.setSize(m.width * valueLabel.getFontScaleX(), m.height * valueLabel.getFontScaleY());
			valueLabel.setPosition(infoBackground.getX() + 0f + 
					  (infoBackground.getWidth() - 0f)/2f - m.width * valueLabel.getFontScaleX() / 2f, 
					  infoBackground.getY() + Gdx.graphics.getWidth() * 13f/ 281f - m.height * valueLabel.getFontScaleY() / 2f);
		}
	}

	/**
	 * Shows the unequip text when the selected item is on the preview and the equip text
	 * otherwise. It then sizes the label to its text and centers it 7/281 of the width below the
	 * title.
	 */
	final void refreshEquipButton() {
		int itemId = itemGrid.getSelectedItemId();
		if (equipPreview.isItemEquipped(itemId))
			equipLabel.setText(LocalizedText.getText("click_item_unequip"));
		else
			equipLabel.setText(LocalizedText.getText("click_item_equip"));
		textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), equipLabel.getText());
		equipLabel.setSize(textMeasure.width * equipLabel.getFontScaleX(), textMeasure.height * equipLabel.getFontScaleY());
		equipLabel.setPosition(
					screenWidth / 2f - equipLabel.getWidth() / 2f, 
					classItem.getY() - screenWidth * 7f / 281f - equipLabel.getHeight());		
	}

	final void handleBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		// Leaves when the details are on screen or the grid is empty. When a hint covers a
		// non-empty grid, the hint is dismissed instead.
		if (detailsGroup.isVisible() || itemGrid.getItemCount() <= 0)
			game.popScreen();
		else
			hideHint();
	}
	
	@Override
	public void render(float f) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();
		
		// The device back key acts like the back button, except when the game context value is 2.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) 
			if (AppGame.getContextValue() != 2)
				handleBack();
	}

	/**
	 * Stores the preview's current selection. It replaces the first stored entry with this
	 * classId, or appends the selection if none matches, then writes the whole list back. For
	 * example, stored ids [2, 5] with classId 5 replace the second entry, while classId 7 adds a
	 * third.
	 */
	private void saveSettings() {
		boolean modified = false;
		
		settings = equipPreview.getSelection();
		DebugOverlay.debugLog("ItemSelectionScreen", "saveItemSelection() " + settings.toString());
		ArrayList<PlayerItemSelectionSettings> allSettings = PrefsStore.getInstance().getItemEquipmentSettings();
		for (int i=0; i<allSettings.size(); i++) {
			if (allSettings.get(i).classId == classId) {
				allSettings.set(i, settings);
				modified = true;
				break;
			}
		}
		if (!modified) 
			allSettings.add(settings);
		
		PrefsStore.getInstance().putItemEquipmentSettings(allSettings);
	}
	
	@Override
	public void show() {
		// Clearing the stage drops the previous screen's actors. The new camera, centered at half
		// width and height, makes stage units equal pixels.
		this.stage.clear();
		this.stage.getViewport().setCamera(new OrthographicCamera(screenWidth, screenHeight));
		this.stage.getViewport().getCamera().position.set(screenWidth / 2f, screenHeight / 2f, 0f);
		
		this.stage.addActor(root);
		
		// A class with no saved selection starts from default settings.
		settings = ItemManager.getInstance().getItemSelectionSettings(classId);
		if (settings == null) 
			settings = new PlayerItemSelectionSettings();
		equipPreview.applySettings(settings);
		// A hatId of 0 or less leaves the grid selection as it is.
		if (settings.hatId > 0) {
			itemGrid.selectById(settings.hatId, false);
			itemGrid.refresh();
			refreshEquipButton();
			refreshItemDetails();
			// Recording the entry makes a following pick of the same slot toggle the hat instead
			// of only selecting it.
			selectedEntry = itemGrid.getSelectedEntry();
		}
		
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Every hide writes the preview's selection to the stored settings.
	 */
	@Override
	public void hide() {
		saveSettings();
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
