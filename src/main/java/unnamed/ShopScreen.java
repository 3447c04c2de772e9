/*
 * Builds the store's actors once, in units of screenWidth/281, into one root group that each show
 * attaches to the game's shared stage before refilling the grid. A buy tap records the SKU in
 * purchasingSku and hands this screen to PurchaseManager as listener; the verified, failed and
 * canceled callbacks all finish through endPurchase, which applies the outcome on the render
 * thread and clears purchasingSku.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * The item store: a grid of the store items not owned yet, the selected item's info with its local
 * price, and a buy button. A purchase goes to the store, then the item server verifies it; an
 * accepted purchase unlocks the item, ends the ads and shows the gained item.
 */
public class ShopScreen implements Screen, ItemSelectListener, PurchaseListener2 {
	private AppGame game;
	private Stage stage;
	private Group root;
	private float screenWidth;
	private float screenHeight;
	private ItemInfoPanel itemInfo;
	private ItemGrid itemGrid;
	private MenuButton buyButton;
	private Label statusLabel;
	private Image background;
	/**
	 * SKU of the purchase in progress, or null when none; while it is set, buySelected ignores
	 * taps.
	 */
	private String purchasingSku;

	public ShopScreen(AppGame game) {
		this.game = game;
		this.stage = game.getStage();
		this.root = new Group();
		this.screenWidth = Gdx.graphics.getWidth();
		this.screenHeight = Gdx.graphics.getHeight();

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// background banner
		float bgWidth = screenWidth * 10f;
		background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, screenWidth * 66f / 281f);
		// Centred on the screen: at width 1124 the banner is 11240 wide and starts at 562 - 5620 =
		// -5058, so it overhangs each edge by 4.5 screen widths.
		background.setPosition(screenWidth / 2f - bgWidth / 2f, screenHeight * 35f / 150f);
		background.setAlign(Align.left);
		root.addActor(background);

		itemInfo = new ItemInfoPanel(screenWidth, screenHeight);
		itemInfo.setPosition(screenWidth - itemInfo.getWidth() - screenWidth * 23f / 281f, background.getY() + background.getHeight() / 2f - itemInfo.getHeight() / 2f);
		root.addActor(itemInfo);

		// title
		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("item_store"), screenWidth);
		titleLabel.setPosition(screenWidth / 2f - titleLabel.getWidth() / 2f,
				screenHeight - titleLabel.getHeight() - screenWidth * 3f / 281f);
		root.addActor(titleLabel);

		// back button
		Image backButton = new Image(spritesAtlas.findRegion("servers_back"));
		// This 9/281 margin is reused as the buy button's right margin and the grid's left margin.
		float backX = screenWidth * 9f / 281f;
		float backHeight = screenWidth * 17f / 281f;
		backButton.setSize(screenWidth * 38f / 281f, backHeight);
		backButton.setPosition(backX, screenHeight - backHeight - screenWidth * 7f / 281f);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack();
			}
		});
		root.addActor(backButton);

		// buy button
		float buyWidth = screenWidth * 84f / 281f;
		buyButton = new MenuButton(LocalizedText.getText("get_it"), screenWidth, screenHeight, buyWidth);
		buyButton.setSize(buyWidth, screenWidth * 18f / 281f);
		buyButton.setPosition(screenWidth - backX - buyWidth, screenWidth * 3f / 281f);
		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buySelected();
			}
		});
		root.addActor(buyButton);

		// item grid
		itemGrid = new ItemGrid(this);
		itemGrid.setSize(screenWidth * 85f / 281f, screenWidth * 84f / 281f);
		itemGrid.setPosition(backX, background.getY() + background.getHeight() / 2f - itemGrid.getHeight() / 2f);
		root.addActor(itemGrid);

		// purchase state, over the banner
		statusLabel = new Label("", new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc")));
		statusLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		statusLabel.setAlignment(Align.center);
		statusLabel.setVisible(false);
		root.addActor(statusLabel);

		// The navigator is added only if a gamepad is connected when this screen is built; a
		// gamepad connected later gets none on this instance.
		if (GamepadHelper.getInstance().isConnected()) {
			GamepadMenuNavigator actionMenu = new GamepadMenuNavigator(screenWidth, screenHeight);
			root.addActor(actionMenu);
			actionMenu.addItem(backButton, ItemSide.right);
			actionMenu.addItem(buyButton, ItemSide.left);
		}
	}

	/**
	 * Lists the store items not owned, selects the first and shows its info.
	 */
	private void refreshItems() {
		// Each store item's quantity value serves as the item id here, both for ownsItem and for
		// the grid.
		ArrayList<Integer> itemIds = new ArrayList<>();
		for (StoreItem storeItem : ItemManager.getInstance().getStoreItems()) {
			if (!ItemManager.getInstance().ownsItem(storeItem.quantity)) {
				itemIds.add(storeItem.quantity);
			}
		}
		itemGrid.setItems(itemIds);
		// With nothing left to buy, the info panel and buy button are hidden.
		itemInfo.setVisible(itemGrid.getItemCount() > 0);
		buyButton.setVisible(itemGrid.getItemCount() > 0);
		if (itemGrid.getItemCount() > 0) {
			itemGrid.selectIndex(0);
			itemGrid.refresh();
		} else if (ItemManager.getInstance().getStoreItems().size == 0) {
			showStatus(LocalizedText.getText("error_connecting_item_server"));
		}
	}

	@Override
	public void onItemSelected(ItemEntry entry) {
		StoreItem storeItem = ItemManager.getInstance().getStoreItem(entry.definition.id);
		itemInfo.setInfo(entry.definition.title, entry.definition.description, entry.definition.spriteIds,
				LocalizedText.getText("value"), PurchaseManager.getInstance().getLocalPrice(storeItem.sku));
	}

	final void buySelected() {
		ItemEntry selected = itemGrid.getSelectedEntry();
		// A second tap while a purchase runs, or a tap with nothing selected, does nothing.
		if (selected == null || purchasingSku != null) {
			return;
		}
		ResourceManager.getInstance().getSound("menu_click1").play();
		// Set before the store call, since the callbacks read it to find which item was bought.
		purchasingSku = ItemManager.getInstance().getStoreItem(selected.definition.id).sku;
		showStatus(LocalizedText.getText("loading"));
		PurchaseManager.getInstance().proceedPurchase3(purchasingSku, this);
	}

	private void showStatus(String text) {
		statusLabel.setText(text);
		// Measures the text with the label's font scale so the label can be sized and centred; it
		// sits 24/281 of the width above the bottom.
		GlyphLayout metrics = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel6Font(), statusLabel.getText());
		statusLabel.setSize(metrics.width * statusLabel.getFontScaleX(), metrics.height * statusLabel.getFontScaleY());
		statusLabel.setPosition(screenWidth / 2f - statusLabel.getWidth() / 2f, screenWidth * 24f / 281f);
		statusLabel.setVisible(true);
	}

	/**
	 * The purchase's callbacks may come from the store's or the network's thread, so the screen
	 * changes run on the render thread.
	 */
	private void endPurchase(final String status, final int gainedItemId) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				purchasingSku = null;
				// A null status hides the label, as after a cancel or an accepted purchase.
				statusLabel.setVisible(status != null);
				if (status != null) {
					showStatus(status);
				}
				// -1 means nothing was gained; otherwise the grid is rebuilt from what is still
				// not owned and the gained item is shown in a dialog over the screen.
				if (gainedItemId != -1) {
					refreshItems();
					root.addActor(new ItemGainedDialog(gainedItemId));
				}
			}
		});
	}

	@Override
	public void onPurchaseSucceeded() {
		// Only logs; the item is unlocked in onVerified, not here.
		DebugOverlay.print("ShopScreen", "purchase succeeded " + purchasingSku);
	}

	/**
	 * 1: accepted, the item is unlocked and ads end; 0: rejected; -1: the server could not verify,
	 * and the purchase is verified again at the next start.
	 */
	@Override
	public void onVerified(int result) {
		DebugOverlay.print("ShopScreen", "purchase verified " + result);
		if (result == 1) {
			// The last store item matching the SKU wins; if none matches, itemId stays -1, so no
			// refresh or dialog follows, though unlockItemBySku still runs.
			int itemId = -1;
			for (StoreItem storeItem : ItemManager.getInstance().getStoreItems()) {
				if (storeItem.sku.equals(purchasingSku)) {
					itemId = storeItem.quantity;
				}
			}
			ItemManager.getInstance().unlockItemBySku(purchasingSku);
			PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", true);
			endPurchase(null, itemId);
		} else {
			// 0 maps to the technical difficulties text; any other value, such as -1, to the item
			// server connection error.
			endPurchase(LocalizedText.getText(result == 0 ? "technical_difficulties" : "error_connecting_item_server"), -1);
		}
	}

	@Override
	public void onPurchaseFailed() {
		endPurchase(LocalizedText.getText("technical_difficulties"), -1);
	}

	@Override
	public void onPurchaseCanceled() {
		// A cancel clears the purchase and hides the status without any message.
		endPurchase(null, -1);
	}

	final void goBack() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.popScreen();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();

		// The back key is ignored while getContextValue() returns 2.
		if (Gdx.input.isKeyJustPressed(Keys.BACK) && AppGame.getContextValue() != 2) {
			goBack();
		}
	}

	@Override
	public void show() {
		// The stage is the game's and shared with other screens, so it is cleared of their actors
		// before this screen's root is added.
		this.stage.clear();
		this.stage.getViewport().setCamera(new OrthographicCamera(screenWidth, screenHeight));
		this.stage.getViewport().getCamera().position.set(screenWidth / 2f, screenHeight / 2f, 0f);
		this.stage.addActor(root);
		// Run on every show, so items bought or unlocked while away drop out of the grid.
		refreshItems();
	}

	/**
	 * Layout is fixed at construction from the screen size at that time; a resize does not redo
	 * it.
	 */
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
