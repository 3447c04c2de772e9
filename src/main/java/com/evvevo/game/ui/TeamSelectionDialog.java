/*
 * Builds a full-screen team picker from sprite-atlas regions and offers two doors that report a
 * team choice through a listener. The constructor lays out every actor once in a Group added to
 * the given stage. It sizes the art so that 150 atlas pixels span the screen height, and keeps the
 * positions and sizes it needs later in fields. update recounts players per team, re-centres each
 * doorplate's count text and icon, and swaps a door to its locked image when its team leads by the
 * server's limit. show stores the listener and makes the group visible, while a door click plays a
 * sound, reports the team and hides the dialog.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.utils.ResourceManager;

public class TeamSelectionDialog {

    /**
     * Receives 2 when the red door is clicked and 1 for the blue door, the same codes update
     * matches against Player.getTeam().
     */
    public interface OnTeamSelectedListener{
        void onTeamSelected(short team);
    }

    /**
     * Root of every actor built in the constructor; toggling its visibility shows or hides the
     * whole dialog at once.
     */
    private Group group = new Group();
    private GlyphLayout glyphLayout;
    private TextureRegion reddoorregion_unlocked;
    private TextureRegion bludoorregion_unlocked;
    private TextureRegion reddoorregion_locked;
    private TextureRegion bludoorregion_locked;
    private Image redDoor;
    private Image bluDoor;
    /**
     * Doorplate size, shadow and positions are computed once in the constructor and reused by
     * update to place each count text and icon over its plate.
     */
    private float doorplateWidth;
    private float doorplateHeight;
    private float doorplateShadowSize;
    private Vector2 redDoorplatePos;
    private Vector2 bluDoorplatePos;
    private float doorplateTextFontScale;
    private float doorplateIconWidth;
    private float doorplateIconHeight;
    private float textIconPadding;
    private Label redDoorplateLabel;
    private Image redDoorplateIcon;
    private Label bluDoorplateLabel;
    private Image bluDoorplateIcon;
    /**
     * Track which image each door currently shows, so update swaps drawables only on a change and
     * touchDown ignores clicks on a locked door.
     */
    private boolean isRedDoorSetAsLocked;
    private boolean isBluDoorSetAsLocked;
    /**
     * Kept apart from the group's own visibility flag; update does nothing while this is false.
     */
    private boolean isVisible;
    /**
     * Set by show and called by both door listeners, so show must have supplied a listener before
     * a door can be clicked.
     */
    private OnTeamSelectedListener onTeamSelectedListener;

    public TeamSelectionDialog(final Stage stage){
        group.setPosition(0, 0);
        glyphLayout = new GlyphLayout();

        // Load all the regions
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        reddoorregion_unlocked = atlas.findRegion("teamselection_red_doors_unlocked");
        bludoorregion_unlocked = atlas.findRegion("teamselection_blu_doors_unlocked");

        reddoorregion_locked = atlas.findRegion("teamselection_red_doors_locked");
        bludoorregion_locked = atlas.findRegion("teamselection_blu_doors_locked");

        // Doors
        float doorWidth = Gdx.graphics.getHeight() * reddoorregion_unlocked.getRegionWidth() / 150f;
        float doorHeight = doorWidth*reddoorregion_unlocked.getRegionHeight()/reddoorregion_unlocked.getRegionWidth();
        float doorBottomMargin = Gdx.graphics.getHeight() * 19f/150f; // 19 pixels from bottom at /150 ratio

        // Background stretch
        TextureRegion bgstretchRegion = atlas.findRegion("teamselection_bgstretch");
        Image bgstretch = new Image(bgstretchRegion);
        bgstretch.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        group.addActor(bgstretch);

        // Left side
        TextureRegion leftsideRegion = atlas.findRegion("teamselection_leftside");
        Image leftside = new Image(leftsideRegion);
        float leftsideWidth = Gdx.graphics.getHeight() * leftsideRegion.getRegionWidth() / 150f;
        leftside.setSize(leftsideWidth, Gdx.graphics.getHeight());
        group.addActor(leftside);

        // Doors
        // Space left over after the left side and both doors
        float totalPaddingSpace = Gdx.graphics.getWidth() - leftsideWidth - doorWidth - doorWidth;
        // Padding between the doors is 10% of the leftover space
        float betweenPadding = totalPaddingSpace * 10 / 100;
        // The rest is split evenly to both sides
        float doorRightPadding = (totalPaddingSpace-betweenPadding)/2;

        // Worked example: a 1000 px wide screen, a 200 px left side and 160 px doors leave 480; 48
        // goes between the doors and 216 on each outer side. Red then sits at 1000-160-216 = 624
        // and blue at 624-48-160 = 416, exactly 216 past the left side.
        redDoor = new Image(reddoorregion_unlocked);
        redDoor.setWidth(doorWidth);
        redDoor.setHeight(doorHeight);
        float redDoorX = Gdx.graphics.getWidth() - doorWidth - doorRightPadding;
        Vector2 redDoorPos = new Vector2(redDoorX, doorBottomMargin);
        redDoor.setPosition(redDoorPos.x, redDoorPos.y);
        // The red door selects team 2. Returning true claims the touch even when the door is
        // locked, so a locked door takes the click and does nothing.
        redDoor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!isRedDoorSetAsLocked) {
                    ResourceManager.getInstance().getSound("menu_click1").play();
                    onTeamSelectedListener.onTeamSelected((short) 2);
                    // Hiding right after notifying the listener means one click yields one
                    // selection until show is called again.
                    hide();
                }
                return true;
            }
        });
        group.addActor(redDoor);

        bluDoor = new Image(bludoorregion_unlocked);
        bluDoor.setWidth(doorWidth);
        bluDoor.setHeight(doorHeight);
        float bluDoorX = redDoorPos.x - betweenPadding - doorWidth;
        Vector2 bluDoorPos = new Vector2(bluDoorX, doorBottomMargin);
        bluDoor.setPosition(bluDoorPos.x, bluDoorPos.y);
        // Same handling as the red door, but for team 1 and the blue lock flag.
        bluDoor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!isBluDoorSetAsLocked) {
                    ResourceManager.getInstance().getSound("menu_click1").play();
                    onTeamSelectedListener.onTeamSelected((short) 1);
                    hide();
                }
                return true;
            }
        });
        group.addActor(bluDoor);

        // Doorplates
        // Load doorplate regions
        TextureRegion reddoorplateregion = atlas.findRegion("teamselection_red_doorplate");
        TextureRegion bludoorplateregion = atlas.findRegion("teamselection_blu_doorplate");
        TextureRegion doorplateIcon = atlas.findRegion("teamselection_doorplate_icon");
        // Doorplate bottom margin
        float doorplateBottomMargin = Gdx.graphics.getHeight() * 5f/150f;

        // Doorplates width and height keeping the doorplate to door image ratio
        doorplateWidth = reddoorplateregion.getRegionWidth() * doorWidth / bludoorregion_unlocked.getRegionWidth();
        // The plate keeps its atlas size relative to the door, and its height then follows the
        // plate region's own aspect ratio.
        doorplateHeight = doorplateWidth*reddoorplateregion.getRegionHeight()/reddoorplateregion.getRegionWidth();
        // Shadow size is 2 pixels of 44
        doorplateShadowSize = (doorplateWidth*2)/44;

        Image redDoorplate = new Image(reddoorplateregion);
        redDoorplate.setWidth(doorplateWidth);
        redDoorplate.setHeight(doorplateHeight);
        // Centres the plate over its door with the shadow strip left out of the width, and sets it
        // above the door top by the plate margin.
        float redDoorplateX = redDoorPos.x + (doorWidth - doorplateWidth - doorplateShadowSize) / 2;
        float redDoorplateY = redDoorPos.y+ doorHeight + doorplateBottomMargin;
        redDoorplatePos = new Vector2(redDoorplateX, redDoorplateY);
        redDoorplate.setPosition(redDoorplatePos.x, redDoorplatePos.y);
        group.addActor(redDoorplate);

        Image bluDoorplate = new Image(bludoorplateregion);
        bluDoorplate.setWidth(doorplateWidth);
        bluDoorplate.setHeight(doorplateHeight);
        float bluDoorplateX = bluDoorPos.x + (doorWidth - doorplateWidth - doorplateShadowSize) / 2;
        float bluDoorplateY = bluDoorPos.y + doorHeight + doorplateBottomMargin;
        bluDoorplatePos = new Vector2(bluDoorplateX, bluDoorplateY);
        bluDoorplate.setPosition(bluDoorplatePos.x, bluDoorplatePos.y);
        group.addActor(bluDoorplate);

        // With a 600 px tall screen this gives 600*6/60/150 = 0.4, so the text grows and shrinks
        // with the screen height like the art.
        doorplateTextFontScale = Gdx.graphics.getHeight()*6f/60f/150f;
        BitmapFont doorplateFont = ResourceManager.getInstance().getPixel6hFont();
        Color color = Color.valueOf("e6e6dd");
        Label.LabelStyle doorplateStyle = new Label.LabelStyle(doorplateFont, color);

        // The icon's share of the plate region in each dimension, applied to the on-screen plate
        // size.
        doorplateIconWidth = doorplateWidth*doorplateIcon.getRegionWidth()/reddoorplateregion.getRegionWidth();
        doorplateIconHeight = doorplateHeight*doorplateIcon.getRegionHeight()/reddoorplateregion.getRegionHeight();
        // Half an atlas pixel at the 150-row scale, for example 2 px on a 600 px tall screen.
        textIconPadding = Gdx.graphics.getHeight()*0.5f/150;

        // Labels start empty and unpositioned; update fills in the counts and places them together
        // with their icons.
        redDoorplateLabel = new Label("", doorplateStyle);
        redDoorplateLabel.setFontScale(doorplateTextFontScale);
        group.addActor(redDoorplateLabel);

        redDoorplateIcon = new Image(doorplateIcon);
        redDoorplateIcon.setSize(doorplateIconWidth, doorplateIconHeight);
        group.addActor(redDoorplateIcon);

        bluDoorplateLabel = new Label("", doorplateStyle);
        bluDoorplateLabel.setFontScale(doorplateTextFontScale);
        group.addActor(bluDoorplateLabel);

        bluDoorplateIcon = new Image(doorplateIcon);
        bluDoorplateIcon.setSize(doorplateIconWidth, doorplateIconHeight);
        group.addActor(bluDoorplateIcon);

        // Once added here, the group is drawn and hit-tested by this stage along with the rest of
        // its actors.
        stage.addActor(group);

    }

    /**
     * Counts only players on team 2 (red) or team 1 (blue); any other team value is skipped, and
     * an empty array gives zero for both.
     */
    public void update(Array<Player> players, ServerConfig serverConfig){
        if(isVisible()) {
            int redPlayersCount = 0;
            int bluPlayersCount = 0;
            for (Player player : players) {
                if (player.getTeam() == 2) {
                    redPlayersCount++;
                } else if (player.getTeam() == 1) {
                    bluPlayersCount++;
                }
            }

            // Reset font scale and use current
            BitmapFont doorplateFont = ResourceManager.getInstance().getPixel6hFont();
            // The font object is shared, so its scale is reset to 1 before measuring; glyphLayout
            // then holds the unscaled text size, which is multiplied by doorplateTextFontScale
            // below.
            ResourceManager.getInstance().getPixel6hFont().getData().setScale(1);
            glyphLayout.setText(doorplateFont, "x "+redPlayersCount);

            // Update font scale
            doorplateTextFontScale = Gdx.graphics.getHeight() * 6f / 60f / 150f;

            redDoorplateLabel.setText("x "+redPlayersCount);
            // The text is centred on the plate using its scaled width, then shifted right by half
            // the icon width plus the padding. The icon is shifted left by the same amounts from
            // that centred spot, leaving a gap of twice the padding between icon and text.
            float redDoorplateTextPosX = redDoorplatePos.x + doorplateWidth / 2
                    - glyphLayout.width * doorplateTextFontScale / 2 + doorplateShadowSize + doorplateIconWidth/2 + textIconPadding;
            float redDoorplateTextPosY = redDoorplatePos.y + (doorplateHeight + doorplateShadowSize) / 2
                    - glyphLayout.height * doorplateTextFontScale / 2;
            redDoorplateLabel.setPosition(redDoorplateTextPosX, redDoorplateTextPosY);
            redDoorplateLabel.setAlignment(Align.center);
            // The label box is set to the scaled glyph size so that centre alignment keeps the
            // text inside the measured area.
            redDoorplateLabel.setSize(glyphLayout.width * doorplateTextFontScale, glyphLayout.height * doorplateTextFontScale);
            redDoorplateLabel.setFontScale(doorplateTextFontScale);

            // Update icon too
            redDoorplateIcon.setPosition(redDoorplatePos.x + doorplateWidth / 2
                    - glyphLayout.width * doorplateTextFontScale / 2 + doorplateShadowSize - doorplateIconWidth/2 - textIconPadding, redDoorplateTextPosY);
            redDoorplateIcon.setAlign(Align.center);

            // Do the same for bludoorplate
            glyphLayout.setText(doorplateFont, "x "+bluPlayersCount);
            bluDoorplateLabel.setText("x "+bluPlayersCount);
            float bluDoorplateTextPosX = bluDoorplatePos.x + doorplateWidth / 2
                    - glyphLayout.width * doorplateTextFontScale / 2 + doorplateShadowSize + doorplateIconWidth/2 + textIconPadding;
            float bluDoorplateTextPosY = bluDoorplatePos.y + (doorplateHeight + doorplateShadowSize) / 2
                    - glyphLayout.height * doorplateTextFontScale / 2;
            bluDoorplateLabel.setPosition(bluDoorplateTextPosX, bluDoorplateTextPosY);
            bluDoorplateLabel.setAlignment(Align.center);
            bluDoorplateLabel.setSize(glyphLayout.width * doorplateTextFontScale, glyphLayout.height * doorplateTextFontScale);
            bluDoorplateLabel.setFontScale(doorplateTextFontScale);

            bluDoorplateIcon.setPosition(bluDoorplatePos.x + doorplateWidth / 2
                    - glyphLayout.width * doorplateTextFontScale / 2 + doorplateShadowSize - doorplateIconWidth/2 - textIconPadding, bluDoorplateTextPosY);
            bluDoorplateIcon.setAlign(Align.center);

            // Check for door locks
            // Team difference limit exceeded, lock the door
            if (redPlayersCount - bluPlayersCount >= serverConfig.team_difference_limit) {
                // The flag check swaps the drawable only on an actual change of state, not on
                // every update.
                if (!isRedDoorSetAsLocked) {
                    redDoor.setDrawable(new TextureRegionDrawable(reddoorregion_locked));
                    isRedDoorSetAsLocked = true;
                }
            } else {
                if(isRedDoorSetAsLocked) {
                    redDoor.setDrawable(new TextureRegionDrawable(reddoorregion_unlocked));
                    isRedDoorSetAsLocked = false;
                }
            }

            if (bluPlayersCount - redPlayersCount >= serverConfig.team_difference_limit) {
                if (!isBluDoorSetAsLocked) {
                    bluDoor.setDrawable(new TextureRegionDrawable(bludoorregion_locked));
                    isBluDoorSetAsLocked = true;
                }
            } else {
                if(isBluDoorSetAsLocked){
                    bluDoor.setDrawable(new TextureRegionDrawable(bludoorregion_unlocked));
                    isBluDoorSetAsLocked = false;
                }
            }
        }
    }

    /**
     * Stores the listener that both door clicks report to, then makes the group visible and sets
     * the flag that update checks.
     */
    public void show(Array<Player> players, ServerConfig serverConfig, OnTeamSelectedListener onTeamSelectedListener){
        update(players, serverConfig);
        this.onTeamSelectedListener = onTeamSelectedListener;
        group.setVisible(true);
        isVisible = true;
    }

    /**
     * Hides every actor at once and stops update from laying out the doorplates until show is
     * called again.
     */
    public void hide(){
        group.setVisible(false);
        isVisible = false;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
