/*
 * Builds a full-screen team selection screen as one scene2d group. It holds split backgrounds,
 * decorations, a shadowed title, and a blue and a red door with plates showing each team's player
 * count. If a gamepad is connected during construction, it also adds a navigator that hints at the
 * doors. show and hide toggle the group, the hint and the visible flag. updateCounts recounts
 * players by team, lays out the plate labels and locks a door when its team leads by the server's
 * configured difference. The door click listeners read the lock flags and the listener field
 * directly.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

public class TeamSelectionPanel {

    /**
     * Assigned in show; both door click listeners call it, so it stays null until the first show.
     */
    TeamSelectionListener listener;

    /**
     * Set together with the group's visibility in show and hide. updateCounts returns early while
     * it is false.
     */
    private boolean visible;

    // doors state
    boolean redDoorLocked, bluDoorLocked;

    // nodes
    private Group rootGroup;

    // text metrics
    private GlyphLayout textMetrics;

    // door regions
    private TextureRegion redDoorUnlockedRegion;
    private TextureRegion bluDoorUnlockedRegion;
    private TextureRegion redDoorLockedRegion;
    private TextureRegion bluDoorLockedRegion;

    // nodes
    private Image redDoorImage;
    /**
     * Both door images swap drawables between their locked and unlocked regions in updateCounts.
     * Their click listeners are attached in the constructor.
     */
    private Image bluDoorImage;

    // preserved positions of elements
    private float plateWidth, plateHeight;
    /**
     * 2/44 of the plate width. It shifts the icon and label right of the plate center and enters
     * their vertical centering.
     */
    private float plateGap;
    /**
     * Kept so updateCounts can lay out the count labels and icons on every refresh.
     */
    private Vector2 redPlatePosition, bluPlatePosition;
    private float iconWidth, iconHeight;
    /**
     * Half a width unit. It is applied on both sides, leaving one full unit between icon and
     * label.
     */
    private float iconOffset;

    // nodes
    private Label redCountLabel;
    private Image redIconImage;
    private Label bluCountLabel;
    private Image bluIconImage;

    /**
     * Null when no gamepad was connected at construction; show and hide check for that.
     */
    private GamepadMenuNavigator doorHint;

    public TeamSelectionPanel(Stage stage) {

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();

        rootGroup = new Group();
        rootGroup.setPosition(0, 0);

        textMetrics = new GlyphLayout();

        // door regions, unlocked and locked
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        // Loaded once. Lock changes wrap them in new drawables rather than reloading them.
        redDoorUnlockedRegion = atlas.findRegion("teamselection_red_doors_unlocked");
        bluDoorUnlockedRegion = atlas.findRegion("teamselection_blu_doors_unlocked");
        redDoorLockedRegion = atlas.findRegion("teamselection_red_doors_locked");
        bluDoorLockedRegion = atlas.findRegion("teamselection_blu_doors_locked");

        // door image constants
        float doorsWidth = Gdx.graphics.getWidth() * redDoorUnlockedRegion.getRegionWidth() / 281f;
        // Height follows the region's aspect ratio, so the doors are not distorted.
        float doorsHeight = doorsWidth * redDoorUnlockedRegion.getRegionHeight() / redDoorUnlockedRegion.getRegionWidth();
        // Places the doors 19 width units above the bottom of the horizontal decoration.
        float doorsOffsetY = Gdx.graphics.getWidth() * (-138f + 157f) / 281;

        // dialog box
        // parts and stretches
        AtlasRegion leftSideAtlasRegion = atlas.findRegion("teamselection_leftside");
        AtlasRegion topBackgroundAtlasRegion = atlas.findRegion("teamselection_topbgcolor");
        AtlasRegion bottomBackgroundAtlasRegion = atlas.findRegion("teamselection_bottombgcolor");
        AtlasRegion topDecorationAtlasRegion = atlas.findRegion("teamselection_bgstretch");

        // top and bottom backgrounds
        Image bottomBackground = new Image(bottomBackgroundAtlasRegion);
        // The bottom background covers the lower half and the top one the upper half, so they meet
        // at the screen's middle.
        bottomBackground.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2f);
        rootGroup.addActor(bottomBackground);

        Image topBackground = new Image(topBackgroundAtlasRegion);
        topBackground.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2f);
        topBackground.setPosition(0, Gdx.graphics.getHeight() / 2f);
        rootGroup.addActor(topBackground);

        // top horizontal decoration
        Image decoration = new Image(topDecorationAtlasRegion);
        // Twice the screen width, so it runs past the right edge. Its height scales with the
        // region's pixel height.
        decoration.setSize(Gdx.graphics.getWidth() * 2f, Gdx.graphics.getWidth() * topDecorationAtlasRegion.getRegionHeight() / 281f);
        // Centered on the midline where the two backgrounds meet.
        decoration.setPosition(0, Gdx.graphics.getHeight() / 2f - decoration.getHeight() / 2);
        rootGroup.addActor(decoration);

        // left background decoration
        Image leftSideImage = new Image(leftSideAtlasRegion);
        leftSideImage.setSize(Gdx.graphics.getWidth() * leftSideAtlasRegion.getRegionWidth() / 281f, Gdx.graphics.getWidth() * leftSideAtlasRegion.getRegionHeight() / 281f);
        // The left side piece shares the decoration's bottom edge, and later elements are
        // positioned from it.
        leftSideImage.setPosition(0, decoration.getY());
        rootGroup.addActor(leftSideImage);

        // left background decoration colon stretch
        AtlasRegion leftSideStretchAtlasRegion = atlas.findRegion("teamselection_leftside_colon_stretch");
        Image leftSideStretchImage = new Image(leftSideStretchAtlasRegion);
        // Fills from the top of the left side piece to the top of the screen, so the stretch
        // column reaches the edge at any aspect ratio.
        leftSideStretchImage.setSize(
                Gdx.graphics.getWidth() * leftSideStretchImage.getDrawable().getMinWidth() / 281,
                Gdx.graphics.getHeight() - leftSideImage.getY() - leftSideImage.getHeight()
        );
        // Sits directly on top of the left side piece, 86 width units in from its left edge.
        leftSideStretchImage.setPosition(leftSideImage.getX() + Gdx.graphics.getWidth() * (164f - 78f) / 281, leftSideImage.getY() + leftSideImage.getHeight());
        rootGroup.addActor(leftSideStretchImage);

        // title
        String selectTeamText = LocalizedText.getText("select_team");

        Label.LabelStyle regionLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("fd9318"));
        Label regionLabel = new Label(selectTeamText, regionLabelStyle);

        // Measured at the font's own scale, then multiplied by the label's font scale.
        textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), regionLabel.getText());
        regionLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
        regionLabel.setAlignment(Align.center);
        regionLabel.setSize(textMetrics.width * regionLabel.getFontScaleX(), textMetrics.height * regionLabel.getFontScaleY());

        // Centers the title on a point 39 units right of and 122 units above the left side piece's
        // origin.
        regionLabel.setPosition(
                leftSideImage.getX() + Gdx.graphics.getWidth() * (117f - 78f) / 281 - regionLabel.getWidth() / 2,
                leftSideImage.getY() + Gdx.graphics.getWidth() * (200f - 78f) / 281 - regionLabel.getHeight() / 2
        );

        // A dark copy of the title placed one width unit lower. It is added before the title so
        // the title draws over it.
        Label regionLabelShadow = new Label(regionLabel.getText(),
                new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("080a0c")));

        textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), regionLabelShadow.getText());
        regionLabelShadow.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
        regionLabelShadow.setAlignment(Align.center);
        regionLabelShadow.setSize(textMetrics.width * regionLabelShadow.getFontScaleX(), textMetrics.height * regionLabelShadow.getFontScaleY());
        regionLabelShadow.setPosition(regionLabel.getX(), regionLabel.getY() - 1f * Gdx.graphics.getWidth() / 281);

        rootGroup.addActor(regionLabelShadow);
        rootGroup.addActor(regionLabel);

        // The width left after the left decoration and the two doors. For example, a screen width
        // of 1000, a left piece of 300 and doors of 200 give freeSpace 300 and a gap of 30.
        float freeSpace = Gdx.graphics.getWidth() - leftSideImage.getWidth() - doorsWidth - doorsWidth;

        // red door group
        float doorsGapWidth = 10f * freeSpace / 100;

        redDoorImage = new Image(redDoorUnlockedRegion);
        redDoorImage.setWidth(doorsWidth);
        redDoorImage.setHeight(doorsHeight);

        // With the example numbers, red x = 1000 - 200 - 135 = 665 and blue x = 665 - 30 - 200 =
        // 435. The pair spans 435..865, leaving 135 on each side of the free space when the left
        // piece starts at 0.
        Vector2 redPlayerSelectPosition = new Vector2(
                (float) Gdx.graphics.getWidth() - doorsWidth - (freeSpace - doorsGapWidth) / 2,
                decoration.getY() + doorsOffsetY
        );
        redDoorImage.setPosition(redPlayerSelectPosition.x, redPlayerSelectPosition.y);
        // The listener keeps this panel, so each touch sees the current lock flag and listener.
        redDoorImage.addListener(new RedDoorClickListener(this));

        rootGroup.addActor(redDoorImage);

        // blu door group
        bluDoorImage = new Image(bluDoorUnlockedRegion);
        bluDoorImage.setWidth(doorsWidth);
        bluDoorImage.setHeight(doorsHeight);

        Vector2 bluPlayerSelectPosition = new Vector2(
                redPlayerSelectPosition.x - doorsGapWidth - doorsWidth,
                doorsOffsetY + decoration.getY()
        );
        bluDoorImage.setPosition(bluPlayerSelectPosition.x, bluPlayerSelectPosition.y);
        bluDoorImage.addListener(new BluDoorClickListener(this));

        rootGroup.addActor(bluDoorImage);

        // plates
        AtlasRegion redPlateRegion = atlas.findRegion("teamselection_red_doorplate");
        AtlasRegion bluPlateRegion = atlas.findRegion("teamselection_blu_doorplate");
        AtlasRegion plateIconRegion = atlas.findRegion("teamselection_doorplate_icon");

        // constants
        float plateGapHeight = Gdx.graphics.getWidth() * (129f - 124f) / 281;

        // Uses the same pixel-to-screen factor as the doors, so the plate keeps its size relative
        // to the door art.
        plateWidth = doorsWidth * redPlateRegion.getRegionWidth() / bluDoorUnlockedRegion.getRegionWidth();
        plateHeight = plateWidth * redPlateRegion.getRegionHeight() / redPlateRegion.getRegionWidth();
        plateGap = 2f * plateWidth / 44;

        // red plate
        Image redPlateImage = new Image(redPlateRegion);
        redPlateImage.setWidth(plateWidth);
        redPlateImage.setHeight(plateHeight);
        // Centers the plate over the door, less half the gap, and places it 5 width units above
        // the door's top edge.
        redPlatePosition = new Vector2(
                redPlayerSelectPosition.x + (doorsWidth - plateWidth - plateGap) / 2,
                redPlayerSelectPosition.y + doorsHeight + plateGapHeight
        );
        redPlateImage.setPosition(redPlatePosition.x, redPlatePosition.y);
        rootGroup.addActor(redPlateImage);

        // blu plate
        Image bluPlateImage = new Image(bluPlateRegion);
        bluPlateImage.setWidth(plateWidth);
        bluPlateImage.setHeight(plateHeight);
        bluPlatePosition = new Vector2(
                bluPlayerSelectPosition.x + (doorsWidth - plateWidth - plateGap) / 2,
                bluPlayerSelectPosition.y + doorsHeight + plateGapHeight
        );
        bluPlateImage.setPosition(bluPlatePosition.x, bluPlatePosition.y);
        rootGroup.addActor(bluPlateImage);

        // plates labels
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel6Font(), Color.valueOf("e6e6dd"));

        // Icon size uses the plate's scale on each axis separately.
        iconWidth = plateWidth * plateIconRegion.getRegionWidth() / redPlateRegion.getRegionWidth();
        iconHeight = plateHeight * plateIconRegion.getRegionHeight() / redPlateRegion.getRegionHeight();
        iconOffset = Gdx.graphics.getWidth() * 0.5f / 281;

        // red team count
        redCountLabel = new Label("", labelStyle);
        // The count labels start empty; updateCounts sets their text, size and position.
        redCountLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.small, Gdx.graphics.getWidth(), true));
        rootGroup.addActor(redCountLabel);

        redIconImage = new Image(plateIconRegion);
        redIconImage.setSize(iconWidth, iconHeight);
        rootGroup.addActor(redIconImage);

        // blu team count
        bluCountLabel = new Label("", labelStyle);
        bluCountLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.small, Gdx.graphics.getWidth(), true));
        rootGroup.addActor(bluCountLabel);

        bluIconImage = new Image(plateIconRegion);
        bluIconImage.setSize(iconWidth, iconHeight);
        rootGroup.addActor(bluIconImage);

        // The group is added once; afterwards only its visibility changes.
        stage.addActor(rootGroup);

        // hint for a gamepad
        if (GamepadHelper.getInstance().isConnected()) {
            doorHint = new GamepadMenuNavigator(screenWidth, screenHeight);

            // Each hint anchors at the bottom of its door, with offsets proportional to the door's
            // size.
            doorHint.addItem(bluDoorImage, ItemSide.bottom, ItemSize.big, bluDoorImage.getWidth() * -2f / 55, bluDoorImage.getHeight() * (170f - 80f) / 96, false);
            doorHint.addItem(redDoorImage, ItemSide.bottom, ItemSize.big, redDoorImage.getWidth() * -2f / 55, redDoorImage.getHeight() * (170f - 80f) / 96, false);

            stage.addActor(doorHint);
        }
    }

    /**
     * Deactivates the hint and hides the group. Later updateCounts calls return at once until show
     * is called again.
     */
    public void hide() {
        if (doorHint != null) {
            doorHint.setActive(false);
        }

        rootGroup.setVisible(false);
        visible = false;
    }

    /**
     * Does nothing while hidden. Otherwise it recounts players, rewrites and re-centers both plate
     * labels and icons, and updates both door locks from the new counts.
     */
    public void updateCounts(Array<Player> players, Player player, ServerConfig serverConfig) {
        if (!isVisible())
            return;

        // count player teams
        int bluTeamCount = 0;
        int redTeamCount = 0;

        // Team id 2 counts as red and 1 as blue; any other id is left out of both counts.
        for (Player p : players) {
            if (p.getTeamId() == 2) {
                redTeamCount++;
            } else if (p.getTeamId() == 1) {
                bluTeamCount++;
            }
        }

        // reset font scale
        BitmapFont font = ResourceManager.getInstance().getPixel6Font();
        // Resets the localized pixel6 font's data scale to 1. The measurements below use the
        // non-localized pixel6 font and multiply by each label's own font scale.
        ResourceManager.getInstance().getLocalizedPixel6Font().getData().setScale(1f);

        // red team count
        textMetrics.setText(font, "x " + redTeamCount);
        redCountLabel.setText("x " + redTeamCount);
        // Icon and label are centered around the plate's center, shifted right by plateGap. The
        // label's left edge sits 2 * iconOffset right of the icon's right edge.
        float redCountLabelX = redPlatePosition.x + plateWidth / 2 - textMetrics.width * redCountLabel.getFontScaleX() / 2 + plateGap + iconWidth / 2 + iconOffset;
        // Centers the text vertically in the plate height plus gap.
        float numberLabelY = redPlatePosition.y + (plateHeight + plateGap) / 2 - textMetrics.height * redCountLabel.getFontScaleY() / 2;
        redCountLabel.setPosition(redCountLabelX, numberLabelY);
        redCountLabel.setAlignment(Align.center);
        // The size matches the measured scaled text, so center alignment has matching bounds.
        redCountLabel.setSize(textMetrics.width * redCountLabel.getFontScaleX(), textMetrics.height * redCountLabel.getFontScaleY());

        // The icon's left edge is placed at the center minus half the text width, plus plateGap,
        // minus half the icon width and iconOffset.
        redIconImage.setPosition(
                redPlatePosition.x + plateWidth / 2 - textMetrics.width * redCountLabel.getFontScaleX() / 2 + plateGap - iconWidth / 2 - iconOffset,
                numberLabelY + redCountLabel.getHeight() / 2 - iconHeight / 2
        );
        redIconImage.setAlign(Align.center);

        // blu team count
        textMetrics.setText(font, "x " + bluTeamCount);
        bluCountLabel.setText("x " + bluTeamCount);
        float bluCountLabelX = bluPlatePosition.x + plateWidth / 2 - textMetrics.width * bluCountLabel.getFontScaleX() / 2 + plateGap + iconWidth / 2 + iconOffset;
        numberLabelY = bluPlatePosition.y + (plateHeight + plateGap) / 2 - textMetrics.height * bluCountLabel.getFontScaleY() / 2;
        bluCountLabel.setPosition(bluCountLabelX, numberLabelY);
        bluCountLabel.setAlignment(Align.center);
        bluCountLabel.setSize(textMetrics.width * bluCountLabel.getFontScaleX(), textMetrics.height * bluCountLabel.getFontScaleY());
        bluIconImage.setPosition(
                bluPlatePosition.x + plateWidth / 2 - textMetrics.width * bluCountLabel.getFontScaleX() / 2 + plateGap - iconWidth / 2 - iconOffset,
                numberLabelY + bluCountLabel.getHeight() / 2 - iconHeight / 2
        );
        bluIconImage.setAlign(Align.center);

        // lock a door when its team leads by the configured difference, unless the player is already in that team
        boolean autoSelectRedDoors = redTeamCount - bluTeamCount >= serverConfig.team_difference_limit && (player == null || player.getTeamId() != 2);
        if (autoSelectRedDoors) {
            // The drawable is replaced only when the lock state actually changes.
            if (!redDoorLocked) {
                redDoorImage.setDrawable(new TextureRegionDrawable(redDoorLockedRegion));
                redDoorLocked = true;
            }
        } else {
            if (redDoorLocked) {
                redDoorImage.setDrawable(new TextureRegionDrawable(redDoorUnlockedRegion));
                redDoorLocked = false;
            }
        }

        // Mirrors the red rule. With a limit of 0 or less and equal counts, both differences pass
        // and both doors lock, except the one matching the player's team.
        boolean autoSelectBlueTeam = bluTeamCount - redTeamCount >= serverConfig.team_difference_limit && (player == null || player.getTeamId() != 1);
        if (autoSelectBlueTeam) {
            if (!bluDoorLocked) {
                bluDoorImage.setDrawable(new TextureRegionDrawable(bluDoorLockedRegion));
                bluDoorLocked = true;
            }
        } else {
            if (bluDoorLocked) {
                bluDoorImage.setDrawable(new TextureRegionDrawable(bluDoorUnlockedRegion));
                bluDoorLocked = false;
            }
        }
    }

    /**
     * Activates the hint, calls updateCounts, stores the listener and then makes the panel
     * visible.
     */
    public void show(Array<Player> players, Player player, ServerConfig serverConfig, TeamSelectionListener listener) {
        if (doorHint != null) {
            doorHint.setActive(true);
        }

        // Runs before visible is set. If the panel was hidden or newly built, updateCounts returns
        // at once, and counts and locks wait for the next updateCounts call while shown.
        updateCounts(players, player, serverConfig);

        // Door touches call this listener, so it must be set before the panel is visible.
        this.listener = listener;

        rootGroup.setVisible(true);
        visible = true;
    }

    /**
     * Reports the flag set by show and hide, not the group's own visibility.
     */
    public boolean isVisible() {
        return visible;
    }

}
