/*
 * Draws the capture-the-flag HUD strip: a background chosen by which home flag lies further left,
 * two score labels and two arrows pointing toward the flags. The constructor builds every actor
 * once and fixes the score slots and arrow pivots relative to the background. Sizes are atlas
 * pixels times screen width over 281. update rewrites both scores, re-measures and recentres the
 * labels, and turns each arrow toward its flag's current screen position. Visibility goes through
 * one container group on the HUD stage.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CtfHudPanel extends OverlayBase {
    private Group container = new Group();
    private GlyphLayout measurer = new GlyphLayout();
    private Image background;
    private Image redArrow;
    private Image blueArrow;
    private Label leftScoreLabel;
    private Label rightScoreLabel;
    /**
     * Slot centres and arrow pivots in screen pixels; the left-named ones always serve the flag-2
     * score and arrow, the right-named ones flag 1, whichever side they land on.
     */
    private Vector2 leftScorePos;
    private Vector2 rightScorePos;
    private Vector2 leftArrowOrigin;
    private Vector2 rightArrowOrigin;
    private boolean redOnLeft;

    public CtfHudPanel(GameWorld gameWorld, Stage HUDStage) {
        final Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4Font(), Color.WHITE);
        //The controls are designed for a screen width of 281
        final float baseScale = Gdx.graphics.getWidth() * 1.0f / 281f;

        CtfGamemode gamemode = (CtfGamemode) gameWorld.getMapRules().getGamemode();
        Vector2 redFlagPos = gamemode.getFlag(2).getHomePosition();
        Vector2 blueFlagPos = gamemode.getFlag(1).getHomePosition();
        // Decided once here from home positions; update never revisits it.
        redOnLeft = redFlagPos.x < blueFlagPos.x;

        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        background = new Image(spritesAtlas.findRegion(redOnLeft ? "ctf_hud_redblue" : "ctf_hud_bluered"));
        // Atlas pixels times width/281: on a 1124-pixel-wide screen each atlas pixel becomes 4
        // screen pixels.
        background.setSize(background.getDrawable().getMinWidth() * Gdx.graphics.getWidth()/281f, background.getDrawable().getMinHeight() * Gdx.graphics.getWidth()/281f);
        // Centred horizontally, with its top edge one scaled unit below the screen top.
        background.setPosition(Gdx.graphics.getWidth() / 2f - background.getWidth() / 2f, Gdx.graphics.getHeight() - background.getHeight() - baseScale);
        container.addActor(background);

        redArrow = new Image(spritesAtlas.findRegion("ctf_hud_red_arrow"));
        redArrow.setSize(redArrow.getDrawable().getMinWidth() * Gdx.graphics.getWidth()/281f, redArrow.getDrawable().getMinHeight() * Gdx.graphics.getWidth()/281f);
        container.addActor(redArrow);

        blueArrow = new Image(spritesAtlas.findRegion("ctf_hud_blue_arrow"));
        blueArrow.setSize(blueArrow.getDrawable().getMinWidth() * Gdx.graphics.getWidth()/281f, blueArrow.getDrawable().getMinHeight() * Gdx.graphics.getWidth()/281f);
        container.addActor(blueArrow);

        leftScoreLabel = new Label("", labelStyle);
        leftScoreLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, Gdx.graphics.getWidth(), true));
        container.addActor(leftScoreLabel);

        rightScoreLabel = new Label("", labelStyle);
        rightScoreLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, Gdx.graphics.getWidth(), true));
        container.addActor(rightScoreLabel);

        HUDStage.addActor(container);

        // Offsets are atlas pixels from the background's bottom-left corner, scaled like the
        // sprites; the right pivot is measured inward from the background's right edge.
        Vector2 leftScoreTop = new Vector2(background.getX() + 14 * Gdx.graphics.getWidth()/281f, background.getY() + 17 * Gdx.graphics.getWidth()/281f);
        Vector2 rightScoreTop = new Vector2(background.getX() + 33 * Gdx.graphics.getWidth()/281f, background.getY() + 17 * Gdx.graphics.getWidth()/281f);
        Vector2 leftArrow = new Vector2(background.getX() + 13.5f * Gdx.graphics.getWidth()/281f, background.getY() + 7.5f * Gdx.graphics.getWidth()/281f);
        Vector2 rightArrow = new Vector2(background.getX() + background.getWidth() - 13.5f * Gdx.graphics.getWidth()/281f, background.getY() + 7.5f * Gdx.graphics.getWidth()/281f);

        // Otherwise the slots and pivots swap, so the flag-2 label and arrow take the other side's
        // positions.
        if(redOnLeft) {
            leftScorePos = leftScoreTop;
            rightScorePos = rightScoreTop;
            leftArrowOrigin = leftArrow;
            rightArrowOrigin = rightArrow;
        } else {
            leftScorePos = rightScoreTop;
            rightScorePos = leftScoreTop;
            leftArrowOrigin = rightArrow;
            rightArrowOrigin = leftArrow;
        }
    }

    @Override
    public void update(GameWorld gameWorld) {
        CtfGamemode gamemode = (CtfGamemode) gameWorld.getMapRules().getGamemode();

        leftScoreLabel.setText(gamemode.getRedScore()+"/4");
        measurer.setText(ResourceManager.getInstance().getPixel4Font(), leftScoreLabel.getText());
        // Size comes from measuring the raw font and multiplying by the font scale, so the
        // centring below uses the scaled text box.
        leftScoreLabel.setSize(measurer.width * leftScoreLabel.getFontScaleX(), measurer.height * leftScoreLabel.getFontScaleY());
        leftScoreLabel.setPosition(leftScorePos.x -leftScoreLabel.getWidth()/2, leftScorePos.y - leftScoreLabel.getHeight()/2);

        rightScoreLabel.setText(gamemode.getBluScore()+"/4");
        measurer.setText(ResourceManager.getInstance().getPixel4Font(), rightScoreLabel.getText());
        rightScoreLabel.setSize(measurer.width * rightScoreLabel.getFontScaleX(), measurer.height * rightScoreLabel.getFontScaleY());
        rightScoreLabel.setPosition(rightScorePos.x - rightScoreLabel.getWidth()/2, rightScorePos.y - rightScoreLabel.getHeight()/2);

        // Arrow distance from its pivot, 8.5 atlas pixels scaled.
        float dist = 8.5f * Gdx.graphics.getWidth()/281f;

        Vector2 redFlagScreenPos = gameWorld.getCamera().toScreen(gamemode.getFlag(2).getPosition());
        // atan2 gives the direction from pivot to flag: a flag straight above gives pi/2, so the
        // arrow sits dist above the pivot, rotated 90 degrees.
        float redArrowAngle = (float) Math.atan2(redFlagScreenPos.y - leftArrowOrigin.y, redFlagScreenPos.x - leftArrowOrigin.x);
        // The cosine and sine terms place the arrow's bottom-left corner dist along that
        // direction; the perpendicular terms are multiplied by zero. Rotation turns the image
        // about its origin, which scene2d leaves at the bottom-left corner unless set.
        redArrow.setPosition((float)(leftArrowOrigin.x + dist * Math.cos(redArrowAngle) - 0.0 * Math.sin(redArrowAngle)),
                                (float)(leftArrowOrigin.y + dist * Math.sin(redArrowAngle) + 0.0 * Math.cos(redArrowAngle)));
        redArrow.setRotation(redArrowAngle*MathUtils.radiansToDegrees);

        Vector2 blueFlagScreenPos = gameWorld.getCamera().toScreen(gamemode.getFlag(1).getPosition());
        float blueArrowAngle = (float) Math.atan2(blueFlagScreenPos.y - rightArrowOrigin.y, blueFlagScreenPos.x - rightArrowOrigin.x);
        blueArrow.setPosition((float)(rightArrowOrigin.x + dist * Math.cos(blueArrowAngle) - 0.0 * Math.sin(blueArrowAngle)),
                                (float)(rightArrowOrigin.y + dist * Math.sin(blueArrowAngle) + 0.0 * Math.cos(blueArrowAngle)));
        blueArrow.setRotation(blueArrowAngle*MathUtils.radiansToDegrees);
    }

    /**
     * Hiding the container hides every HUD actor here together.
     */
    @Override
    public void setVisible(boolean visible) {
        container.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return container.isVisible();
    }
}
