/*
 * Builds a hidden full-screen tutorial screen: a background, a wide decorative band, a gamepad
 * diagram with localized action labels around it, and a play button that hides the screen through
 * TutorialMenuClickListener. Sizes and offsets are fractions of the screen width divided by 281,
 * or of the height divided by 150, read once at construction. When a gamepad is connected, a
 * GamepadMenuNavigator pointing at the play button is added. setShown switches the navigator's
 * activity together with the root's visibility.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TutorialMenu {

    /**
     * This group's visibility is the menu's shown state; isShown reads it back.
     */
    private Group root;

    /**
     * Null when no gamepad was connected at construction; setShown checks for that.
     */
    private GamepadMenuNavigator gamepadHint;

    public TutorialMenu(Stage stage) {
        root = new Group();

        TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();
        TextureAtlas ui = ResourceManager.getInstance().getUiAtlas();

        // Screen size is read once here, so a later resize does not move anything built in this
        // constructor.
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        {
            // Full-screen background, added first so it sits beneath everything else in root.
            Image bg = new Image(sprites.findRegion("menu_bgcolor"));
            bg.setSize(width, height);
            root.addActor(bg);
        }

        {
            // The band is ten screen widths wide and centered, so it runs well past both screen
            // edges; its height is 66 units of width/281.
            float bgStretchWidth = (float) 10 * width;
            Image bgStretch = new Image(
                    ui.findRegion("menu_bgstretch"));
            bgStretch.setSize(
                    bgStretchWidth,
                    (float) 66 * width / 281);
            // The band's bottom edge sits at 35/150 of the screen height; with height 600 that is
            // 140.
            bgStretch.setPosition(
                    width / 2 - bgStretchWidth / 2,
                    (float) 35 * height / 150);
            bgStretch.setAlign(Align.left);
            root.addActor(bgStretch);
        }

        {
            Image gamepadInfo = new Image(
                    ui.findRegion("gamepad_info"));
            // The diagram keeps its region's proportions, scaled by width/281 in both directions.
            gamepadInfo.setSize(
                    gamepadInfo.getDrawable().getMinWidth() * width / 281,
                    gamepadInfo.getDrawable().getMinHeight() * width / 281);
            // Centered on screen, then moved down by 4 units of width/281.
            gamepadInfo.setPosition(
                    width / 2 - gamepadInfo.getWidth() / 2,
                    height / 2 - gamepadInfo.getHeight() / 2 -
                            (float) Gdx.graphics.getWidth() * 4 / 281);
            root.addActor(gamepadInfo);

            // The button gets the screen width as its unit, so its sizes follow width/281 like the
            // rest of the menu.
            MenuButton playButton = new MenuButton(LocalizedText.getText("play"), width, height,
                    (float) 59 * width / 281);
            // Right-aligned with a margin of 5 units and raised 2 units from the bottom: with
            // width 562 the button is 118 wide and sits at x 434, y 4.
            playButton.setPosition(
                    width - playButton.getWidth() -
                            (float) Gdx.graphics.getWidth() * 5 / 281,
                    (float) Gdx.graphics.getWidth() * 2 / 281);
            root.addActor(playButton);
            // The listener only hides this menu when the button is clicked.
            playButton.addListener(new TutorialMenuClickListener(this));

            // One style is shared by all action labels, and metrics is reused and overwritten for
            // each label.
            Label.LabelStyle style = new Label.LabelStyle(
                    ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("fd9429"));
            GlyphLayout metrics = new GlyphLayout();

            {
                Label l = new Label(LocalizedText.getText("jump"), style);
                // Measures with the unscaled font; multiplying by the label's font scale below
                // gives the size the label draws at.
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                // Each label is centered on an anchor point relative to the diagram's lower-left
                // corner, by subtracting half its width and half its height.
                l.setPosition(
                        gamepadInfo.getX() -
                                (float) 18 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 68 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                // The left column sits 18 units left of the diagram and steps down by 6 units:
                // jump at 68, move left at 62, move right at 56.
                Label l = new Label(LocalizedText.getText("move_left"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() -
                                (float) 18 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 62 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                Label l = new Label(LocalizedText.getText("move_right"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() -
                                (float) 18 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 56 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                // Move and aim sit 4 units below the diagram, centered at 66 and 109 units across.
                Label l = new Label(LocalizedText.getText("move"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 66 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() - (float) 4 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                Label l = new Label(LocalizedText.getText("aim"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 109 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() - (float) 4 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                // Shoot is the only label above the diagram, 4 units over its top edge.
                Label l = new Label(LocalizedText.getText("shoot"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 133 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + gamepadInfo.getHeight() +
                                (float) 4 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                // The right column sits 204 units across: menu at 69, then the next labels at 62,
                // 56 and 47 units up.
                Label l = new Label(LocalizedText.getText("menu"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 204 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 69 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                Label l = new Label(LocalizedText.getText("second"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 204 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 62 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                Label l = new Label(LocalizedText.getText("third"), style);
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 204 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 56 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            {
                Label l = new Label(LocalizedText.getText("fourth_action"), style);
                // Here the font scale is set before measuring; the result is the same because
                // metrics reads the font, not the label.
                l.setFontScale(GameUtils.computeSizeScale(HudSize.smallest,
                        Gdx.graphics.getWidth()));
                metrics.setText(
                        ResourceManager.getInstance().getLocalizedPixel4Font(),
                        l.getText());
                l.setSize(
                        metrics.width * l.getFontScaleX(),
                        metrics.height * l.getFontScaleY());
                l.setPosition(
                        gamepadInfo.getX() +
                                (float) 204 * width / 281 - l.getWidth() / 2,
                        gamepadInfo.getY() + (float) 47 * width / 281 -
                                l.getHeight() / 2);
                root.addActor(l);
            }

            // The gamepad is checked only once, here; a gamepad connected later gets no navigator
            // for this menu.
            if (GamepadHelper.getInstance().isConnected()) {
                gamepadHint =
                        new GamepadMenuNavigator(width, height);
                gamepadHint.addItem(playButton, ItemSide.left);
                // Added after the button, so it draws above the button it marks.
                root.addActor(gamepadHint);
            }
        }

        stage.addActor(root);

        // The menu starts hidden, so callers open it with setShown(true).
        setShown(false);
    }

    /**
     * The navigator is active only while the menu is visible.
     */
    public void setShown(boolean shown) {
        root.setVisible(shown);
        if (gamepadHint != null) {
            gamepadHint.setActive(shown);
        }
    }

    public boolean isShown() {
        return root.isVisible();
    }
}
