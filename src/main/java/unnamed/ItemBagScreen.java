/*
 * Builds and runs the item-bag screen: a stretched banner, an info panel, a title, a back image, a
 * store button and a two-column grid of owned items. All of these live in one root group that
 * show() attaches to the shared stage. Sizes and positions are fractions of the screen width over
 * 281, so the layout scales with width. Grid selection changes reach refreshItemInfo through
 * ItemBagSelectListener. When a gamepad is connected, a navigator links the back button, store
 * button and grid, and activating the grid moves focus to the back button.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ItemBagScreen implements Screen {
	private AppGame game;
	private Stage stage;
	private Group root;
	/**
	 * Item id to preselect when the screen is shown; 0 means the first grid cell is selected.
	 */
	private int selectedHatId;
	
	private float screenWidth;
	private float screenHeight;
	private ItemInfoPanel itemInfo; 
	private Image backButton;
	/**
	 * Package-visible so the grid's gamepad handler and select listener can read and move the
	 * selection.
	 */
	ItemGrid itemGrid;
	/**
	 * Created only when a gamepad is connected at construction time; null otherwise.
	 */
	GamepadMenuNavigator actionMenu;

	public ItemBagScreen(AppGame game, int selectedHatId) {
		this.game = game;
		this.stage = game.getStage();
		this.root = new Group();
		this.selectedHatId = selectedHatId;

		this.screenWidth = Gdx.graphics.getWidth();
		this.screenHeight = Gdx.graphics.getHeight();

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// background banner
		float bgWidth = screenWidth * 10f;
		// The banner is ten screens wide and centered at x = screenWidth/2 - bgWidth/2, so its
		// ends stay off screen; its height is 66/281 of the width.
		float bgHeight = Gdx.graphics.getWidth() * 66f / 281f;
		Image background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, bgHeight);
		background.setPosition(screenWidth / 2f - bgWidth / 2f, screenHeight * 35f / 150f);
		background.setAlign(Align.left);
		root.addActor(background);
		
		itemInfo = new ItemInfoPanel(screenWidth, screenHeight);
		// Right-aligned with a margin of 23/281 of the width and centered vertically on the
		// banner.
		itemInfo.setPosition(Gdx.graphics.getWidth() - itemInfo.getWidth() - Gdx.graphics.getWidth() * 23f / 281f, background.getY() + background.getHeight() / 2f - itemInfo.getHeight() / 2f);
		root.addActor(itemInfo);
		
		// title
		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("item_bag"), screenWidth);
		titleLabel.setPosition(screenWidth / 2f - titleLabel.getWidth() / 2f, 
				screenHeight - titleLabel.getHeight() - screenWidth * 3f / 281f);
		root.addActor(titleLabel);

		// back button
		backButton = new Image(spritesAtlas.findRegion("servers_back"));
		float backX = screenWidth * 9f / 281f;
		// backWidth is used as the image height and in its top offset, while the width is 38/281
		// of the screen width.
		float backWidth = screenWidth * 17f / 281f;
		backButton.setSize(screenWidth * 38f / 281f, backWidth);
		backButton.setPosition(backX, screenHeight - backWidth - screenWidth * 7f / 281f);
		root.addActor(backButton);
		backButton.addListener(new ItemBagBackListener(this));

		// store button
		float storeBtnWidth = screenWidth * 84f / 281f;
		MenuButton storeButton = new MenuButton(LocalizedText.getText("item_store"), screenWidth, screenHeight, storeBtnWidth);
		storeButton.setSize(storeBtnWidth, screenWidth * 18f / 281f);
		// Uses the same margin as the back button's left edge, but on the right side near the
		// bottom.
		storeButton.setPosition(screenWidth - backX - storeBtnWidth, screenWidth * 3f / 281f);
		root.addActor(storeButton);
		storeButton.addListener(new ItemBagStoreListener(this, game));
		
		// item grid
		itemGrid = new ItemGrid(new ItemBagSelectListener(this));
		itemGrid.setSize(screenWidth * 85f / 281f, screenWidth * 84f / 281f);
		itemGrid.setPosition(backX, background.getY() + background.getHeight() / 2f - itemGrid.getHeight() / 2f);
		root.addActor(itemGrid);
		
		// Gamepad wiring is decided once here; a gamepad connected later gets no navigator on this
		// screen.
		if (GamepadHelper.getInstance().isConnected()) {
			actionMenu = new GamepadMenuNavigator(screenWidth, screenHeight);
			root.addActor(actionMenu);
			
			MenuItem backItem = actionMenu.addItem(backButton, ItemSide.right);
			actionMenu.addItem(storeButton, ItemSide.left);

			MenuItem gridItem = actionMenu.addItem(itemGrid, ItemSide.top, ItemSize.small, 
					  0f, screenWidth * 7f / 281f, false);
			// Activating the grid plays a click and moves focus to backItem rather than acting on
			// the item.
			gridItem.handler = new ItemBagActionListener(this, backItem);
		}
	}

	/**
	 * Shows the selected entry's title, description and sprites. The value label and local price
	 * are passed only when the item is sold in the store; otherwise both are null. Nothing changes
	 * when no entry is selected.
	 */
	final void refreshItemInfo() {
		String price = null;
		ItemEntry selected = itemGrid.getSelectedEntry();
		if (selected != null) {
			StoreItem storeItem = ItemManager.getInstance().getStoreItem(selected.definition.id);
			itemInfo.setInfo(selected.definition.title, selected.definition.description, selected.definition.spriteIds, 
								storeItem != null ? LocalizedText.getText("value") : null, 
								storeItem != null ? PurchaseManager.getInstance().getLocalPrice(storeItem.sku) : price);
		}
	}
	
	/**
	 * Shared by the back image and the device back key.
	 */
	final void goBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.popScreen();
	}
	
	@Override
	public void render(float f) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();
		
		// The device back key leaves the screen, except when the game context value is 2.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) 
			if (AppGame.getContextValue() != 2)
				goBack();
	}

	@Override
	public void show() {
		// Clearing the stage drops the previous screen's actors. The new camera, centered at half
		// width and height, makes stage units equal pixels.
		this.stage.clear();
		this.stage.getViewport().setCamera(new OrthographicCamera(screenWidth, screenHeight));
		this.stage.getViewport().getCamera().position.set(screenWidth / 2f, screenHeight / 2f, 0f);
		
		this.stage.addActor(root);
		// The owned item list is reloaded each time the screen is shown.
		this.itemGrid.setItems( ItemManager.getInstance().getOwnedItemIds() );
		
		if (selectedHatId != 0) {
			itemGrid.selectById(selectedHatId, true);
		}
		else
			itemGrid.selectIndex(0);
		
		// Fills the info panel for the initial selection.
		refreshItemInfo();
	}

	@Override
	public void resize(int width, int height) {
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
