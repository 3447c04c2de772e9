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
import com.badlogic.gdx.utils.Align;

/**
 * The items hub: one head per class to equip its items, the item bag, the store, free items and
 * purchase restore. It syncs account, inventory and store with the item server when built, and
 * shows the loading text over the banner meanwhile. It is the base of the screens pushed from it,
 * which pop back to it.
 */
public class ItemBagScreen2 implements Screen {
	private AppGame game;
	private Stage stage;
	private Group root;
	Label loadingLabel;
	float screenWidth;
	private float screenHeight;
	boolean noInternet;
	private Image backButton;
	private Group itemsGroup;
	private MenuButton bagButton;
	private MenuButton freeButton;
	private GamepadMenuNavigator actionMenu;
	private MenuItem backItem;
	private MenuItem bagItem;
	private MenuItem freeItem;
	private MenuItem[] itemsItems;

	public ItemBagScreen2(AppGame game) {
		this(game, LocalizedText.getText("loading"), false);
	}

	/**
	 * With waiting true the message stays up with only the back button, and nothing is loaded.
	 */
	public ItemBagScreen2(AppGame game, String message, boolean waiting) {
		this.game = game;
		this.stage = game.getStage();
		this.root = new Group();
		this.screenWidth = Gdx.graphics.getWidth();
		this.screenHeight = Gdx.graphics.getHeight();

		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
		TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();

		// background banner, ten screens wide and centred
		float bgWidth = screenWidth * 10f;
		Image background = new Image(uiAtlas.findRegion("menu_bgstretch"));
		background.setSize(bgWidth, screenWidth * 66f / 281f);
		background.setPosition(screenWidth / 2f - bgWidth / 2f, screenHeight * 35f / 150f);
		background.setAlign(Align.left);
		root.addActor(background);

		// title
		ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("items"), screenWidth);
		titleLabel.setPosition(screenWidth / 2f - titleLabel.getWidth() / 2f,
				screenHeight - titleLabel.getHeight() - screenWidth * 3f / 281f);
		root.addActor(titleLabel);

		// back button
		backButton = new Image(spritesAtlas.findRegion("servers_back"));
		float backX = screenWidth * 9f / 281f;
		float backHeight = screenWidth * 17f / 281f;
		backButton.setSize(screenWidth * 38f / 281f, backHeight);
		backButton.setPosition(backX, screenHeight - backHeight - screenWidth * 7f / 281f);
		backButton.addListener(new BackButtonClickListener(this));
		root.addActor(backButton);

		// one head per class, in the order of the item info panel, across the banner
		int[] classIds = {1, 6, 3, 4, 2, 5, 7, 9, 8};
		String[] headNames = {"scout_head", "engineer_head", "pyro_head", "red_demoman_head", "soldier_head", "heavy_head", "medic_head", "red_spy_head", "sniper_head"};
		itemsGroup = new Group();
		root.addActor(itemsGroup);
		Image[] heads = new Image[classIds.length];
		float slotWidth = screenWidth * 25f / 281f;
		float rowX = screenWidth / 2f - slotWidth * classIds.length / 2f;
		for (int i = 0; i < classIds.length; i++) {
			Image head = new Image(spritesAtlas.findRegion(headNames[i]));
			// Twice the head's atlas size in units of screenWidth / 281.
			head.setSize(head.getDrawable().getMinWidth() * 2f * screenWidth / 281f,
					head.getDrawable().getMinHeight() * 2f * screenWidth / 281f);
			head.setPosition(rowX + slotWidth * i + slotWidth / 2f - head.getWidth() / 2f,
					background.getY() + background.getHeight() / 2f - head.getHeight() / 2f);
			head.addListener(new LevelSelectClickListener(this, game, classIds, i));
			itemsGroup.addActor(head);
			heads[i] = head;
		}

		// store button at the bottom and restore button above the banner, both belong to the items
		float buttonWidth = screenWidth * 84f / 281f;
		float buttonHeight = screenWidth * 18f / 281f;
		MenuButton storeButton = new MenuButton(LocalizedText.getText("item_store"), screenWidth, screenHeight, buttonWidth);
		storeButton.setSize(buttonWidth, buttonHeight);
		storeButton.setPosition(screenWidth / 2f - buttonWidth / 2f, screenWidth * 3f / 281f);
		storeButton.addListener(new PlayMenuClickListener(this, game));
		itemsGroup.addActor(storeButton);

		MenuButton restoreButton = new MenuButton(LocalizedText.getText("restore_purchases"), screenWidth, screenHeight, buttonWidth * 0.75f, true);
		restoreButton.setPosition(screenWidth / 2f - restoreButton.getWidth() / 2f, background.getY() + background.getHeight() + screenWidth * 7f / 281f);
		itemsGroup.addActor(restoreButton);

		// bag and free items buttons, left and right of the store button
		bagButton = new MenuButton(LocalizedText.getText("item_bag"), screenWidth, screenHeight, buttonWidth);
		bagButton.setSize(buttonWidth, buttonHeight);
		bagButton.setPosition(backX, storeButton.getY());
		bagButton.addListener(new ModeMenuClickListener(this, game));
		root.addActor(bagButton);

		freeButton = new MenuButton(LocalizedText.getText("free_items"), screenWidth, screenHeight, buttonWidth);
		freeButton.setSize(buttonWidth, buttonHeight);
		freeButton.setPosition(screenWidth - backX - buttonWidth, storeButton.getY());
		freeButton.addListener(new AccountMenuClickListener(this, game));
		root.addActor(freeButton);

		// loading label, centred on the banner
		GlyphLayout textMetrics = new GlyphLayout();
		loadingLabel = new Label(message, new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc")));
		loadingLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
		loadingLabel.setAlignment(Align.center);
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), loadingLabel.getText());
		loadingLabel.setSize(textMetrics.width * loadingLabel.getFontScaleX(), textMetrics.height * loadingLabel.getFontScaleY());
		loadingLabel.setPosition(screenWidth / 2f - loadingLabel.getWidth() / 2f, background.getY() + background.getHeight() / 2f - loadingLabel.getHeight() / 2f);
		root.addActor(loadingLabel);
		restoreButton.addListener(new RestorePurchasesClickListener(this, textMetrics, background));

		if (GamepadHelper.getInstance().isConnected()) {
			actionMenu = new GamepadMenuNavigator(screenWidth, screenHeight);
			root.addActor(actionMenu);
			backItem = actionMenu.addItem(backButton, ItemSide.right);
			itemsItems = new MenuItem[heads.length + 2];
			for (int i = 0; i < heads.length; i++) {
				itemsItems[i] = actionMenu.addItem(heads[i], ItemSide.top);
			}
			itemsItems[heads.length] = actionMenu.addItem(restoreButton, ItemSide.left);
			itemsItems[heads.length + 1] = actionMenu.addItem(storeButton, ItemSide.top);
			bagItem = actionMenu.addItem(bagButton, ItemSide.right);
			freeItem = actionMenu.addItem(freeButton, ItemSide.left);
		}

		setItemsVisible(false);
		setBagVisible(false);
		setFreeVisible(false);
		setBackVisible(waiting);
		if (!waiting) {
			ItemManager.getInstance().authAndUpdateAll(new ItemsRequestCallback(this, textMetrics, background));
		}
	}

	void setBackVisible(boolean visible) {
		backButton.setVisible(visible);
		if (backItem != null) backItem.setEnabled(visible);
	}

	void setItemsVisible(boolean visible) {
		itemsGroup.setVisible(visible);
		if (itemsItems != null) {
			for (MenuItem item : itemsItems) {
				item.setEnabled(visible);
			}
		}
	}

	void setBagVisible(boolean visible) {
		bagButton.setVisible(visible);
		if (bagItem != null) bagItem.setEnabled(visible);
	}

	void setFreeVisible(boolean visible) {
		freeButton.setVisible(visible);
		if (freeItem != null) freeItem.setEnabled(visible);
	}

	void onBackPressed() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new MainMenuScreen(game));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();

		// The back key works while the back button shows, except under context value 2.
		if (Gdx.input.isKeyJustPressed(Keys.BACK) && backButton.isVisible() && AppGame.getContextValue() != 2) {
			onBackPressed();
		}
	}

	@Override
	public void show() {
		// The stage is shared, so the previous screen's actors are removed first.
		this.stage.clear();
		this.stage.getViewport().setCamera(new OrthographicCamera(screenWidth, screenHeight));
		this.stage.getViewport().getCamera().position.set(screenWidth / 2f, screenHeight / 2f, 0f);
		this.stage.addActor(root);
		// Owned items may have changed on the screens above this one.
		if (itemsGroup.isVisible()) {
			setBagVisible(ItemManager.getInstance().getOwnedItemIds().size() > 0);
			setFreeVisible(ItemManager.getInstance().getStoreItems().size > 0 && !ItemManager.getInstance().updateAllRewardableFlag());
		}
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
