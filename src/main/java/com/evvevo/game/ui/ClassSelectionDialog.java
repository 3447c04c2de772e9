/*
 * Builds a full-screen class-picker overlay on a scene2d Stage and sizes every actor in units of
 * the screen width divided by 281, so the layout scales with resolution. show() counts the classes
 * of the world's players and picks a starting class: the one passed in if it is 1 to 9, otherwise
 * the least-used one. It then tints the grid for the team and reveals the group. A tap on the grid
 * calls selectClass, which moves a blinking selector and fills in the title, three text lines and
 * up to three icons. update() uses the world and config stored by show() to swap the go button for
 * a limit notice, and tapping go reports the chosen class to the listener and hides the overlay.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.utils.ResourceManager;

/**
 * Holds one Group with all of its actors, built once per Stage and then reused across show() and
 * hide() calls.
 */
public class ClassSelectionDialog {

    private static final String TAG = "ClassSelectionDialog";

    /**
     * Every actor is parented here, so one setVisible call shows or hides the whole overlay
     * together.
     */
    private Group group = new Group();
    private Image bgstretch;
    private Image selectClassText;
    private Image go;
    private Image limitreached;
    private Image charsbg;
    private Image infobg;

    /**
     * Works out to screen height / 1500, so a 1080-pixel-tall screen gives 0.72; it is applied to
     * the labels and to the measured text sizes in selectClass.
     */
    private float fontScale;

    private Label infoLabel1, infoLabel2, infoLabel3;
    private Image infoImg1, infoImg2, infoImg3;

    /**
     * Maps class ids 1 to 9 to the stage-space centre of each grid cell. The top row holds 1, 6,
     * 3, the middle row 4, 2, 5 and the bottom row 7, 9, 8. The touch handler compares these
     * centres with stage coordinates, so they match only while the group stays unmoved and
     * unscaled.
     */
    private ObjectMap<Integer, Vector2> charsbgAreas;
    private float charsbgItemWidth, charsbgItemHeight;

    private TextureRegionDrawable orangeBorderDrawable, whiteBorderDrawable;
    private Image selector;
    private Image classTitle;
    private boolean isVisible;

    /**
     * Holds a 1-based class id, where 0 means nothing is selected; show() sets it to 0 on a team
     * change so that selectClass cannot return early.
     */
    private short selectedClassId;
    /**
     * Team 2 selects the red assets and any other value selects the blue ones.
     */
    private int currentTeamId;
    private OnClassSelectedListener onClassSelectedListener;
    /**
     * cfg and gameWorld are stored by show() and read by update(), so update() must come after the
     * first show().
     */
    private ServerConfig cfg;
    private GameWorld gameWorld;

    /**
     * Reads the screen size once, so the layout keeps the resolution it had at construction time;
     * the group is added to the stage hidden.
     */
    public ClassSelectionDialog(Stage stage) {
        TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getTextureAtlas("res/textures/ui.atlas");

        float viewportWidth = Gdx.graphics.getWidth();
        float viewportHeight = Gdx.graphics.getHeight();

        Image bg = new Image(spriteAtlas.findRegion("menu_bgcolor"));
        bg.setSize(viewportWidth, viewportHeight);

        group.addActor(bg);

        // The band is ten screens wide and centred, with a height of width*66/281. A
        // 1920-pixel-wide screen gives 19200 x about 451 at x = -8640, placed 35/150 of the screen
        // height up.
        float bgstretchWidth = viewportWidth * 10, bgstretchHeight = Gdx.graphics.getWidth() * 66f / 281f;
        bgstretch = new Image(uiAtlas.findRegion("classselection_bgstretch"));
        bgstretch.setSize(bgstretchWidth, bgstretchHeight);
        bgstretch.setPosition(viewportWidth / 2 - bgstretchWidth / 2, 35f * viewportHeight / 150f);
        bgstretch.setAlign(Align.left);
        group.addActor(bgstretch);

        selectClassText = new Image(uiAtlas.findRegion("classselection_selectclass"));
        // Heights are also scaled by the viewport width, so each image keeps its design aspect
        // ratio; 111 units on a 1920-pixel-wide screen comes to about 758 pixels.
        float selectClassTextWidth = 111f * viewportWidth / 281f, selectClassTextHeight = 17f * viewportWidth / 281f;
        selectClassText.setSize(selectClassTextWidth, selectClassTextHeight);
        selectClassText.setPosition(4f * Gdx.graphics.getWidth() / 281f, Gdx.graphics.getHeight() - selectClassTextHeight - 3f * Gdx.graphics.getHeight() / 281f);
        group.addActor(selectClassText);

        go = new Image(uiAtlas.findRegion("classselection_go"));
        float goWidth = 59f * viewportWidth / 281f, goHeight = 18f * viewportWidth / 281f;
        go.setSize(goWidth, goHeight);
        go.setPosition(viewportWidth - goWidth - (5f * Gdx.graphics.getWidth() / 281f), 2f * Gdx.graphics.getHeight() / 281f);
        group.addActor(go);

        // Sits on the same bottom-right anchor as go, and update() always shows exactly one of the
        // two.
        limitreached = new Image(uiAtlas.findRegion("classselection_limitreached"));
        float limitReachedWidth = 113f * viewportWidth / 281f, limitReachedHeight = 17f * viewportWidth / 281f;
        limitreached.setSize(limitReachedWidth, limitReachedHeight);
        limitreached.setPosition(viewportWidth - limitReachedWidth - (5f * Gdx.graphics.getWidth() / 281f), 2f * Gdx.graphics.getHeight() / 281f);
        group.addActor(limitreached);
        limitreached.setVisible(false);

        // Gets no drawable here, because show() assigns the red or blue grid image once the team
        // is known.
        charsbg = new Image();
        float charsbgWidth = 94f * viewportWidth / 281f, charsbgHeight = 126f * viewportWidth / 281;
        charsbg.setSize(charsbgWidth, charsbgHeight);
        // Sits below the heading with a gap of 3/150/2, which is 1% of the screen height.
        charsbg.setPosition(12f * Gdx.graphics.getWidth() / 281f, selectClassText.getY() - 3f * Gdx.graphics.getHeight() / 150f / 2 - charsbgHeight);
        group.addActor(charsbg);

        TextureRegion infobgRegion = uiAtlas.findRegion("classselection_info_bg");
        infobg = new Image(infobgRegion);
        // Uses one atlas pixel per design unit, so the info panel keeps its source proportions at
        // any width.
        float infobgWidth = (float) Gdx.graphics.getWidth() * infobgRegion.getRegionWidth() / 281f, infobgHeight = (float) Gdx.graphics.getWidth() * infobgRegion.getRegionHeight() / 281f;
        infobg.setSize(infobgWidth, infobgHeight);
        // Right-aligned and centred vertically on the middle of the bgstretch band.
        infobg.setPosition(Gdx.graphics.getWidth() - infobgWidth, bgstretch.getY() + bgstretch.getHeight() / 2 - infobgHeight / 2);
        group.addActor(infobg);

        fontScale = ((float) Gdx.graphics.getHeight() * 6f / 60f) / 150f;

        // One style is shared by all three labels; their text and bounds are filled in by
        // selectClass.
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel6hFont(), Color.valueOf("ece4cc"));

        infoLabel1 = new Label("", labelStyle);
        infoLabel1.setFontScale(fontScale);
        infoLabel1.setAlignment(Align.center);
        group.addActor(infoLabel1);

        infoLabel2 = new Label("", labelStyle);
        infoLabel2.setFontScale(fontScale);
        infoLabel2.setAlignment(Align.center);
        group.addActor(infoLabel2);

        infoLabel3 = new Label("", labelStyle);
        infoLabel3.setFontScale(fontScale);
        infoLabel3.setAlignment(Align.center);
        group.addActor(infoLabel3);

        // Icons are centred 14 units in from the panel's left edge, at heights of 57, 36 and 13
        // units, and these are the same row heights selectClass uses for the three labels.
        float paddingleft =(float) Gdx.graphics.getWidth() * 14f / 281f;
        float infoImgWidth = (float) Gdx.graphics.getWidth() * 18f / 281f;
        float infoImgHeight = (float) Gdx.graphics.getWidth() * 18f / 281f;
        infoImg1 = new Image();
        infoImg1.setSize(infoImgWidth, infoImgHeight);
        infoImg1.setPosition(infobg.getX() + paddingleft - infoImgWidth / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 57f / 281f - infoImgHeight / 2);
        group.addActor(infoImg1);
        infoImg2 = new Image();
        infoImg2.setSize(infoImgWidth, infoImgHeight);
        infoImg2.setPosition(infobg.getX() + paddingleft - infoImgWidth / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 36f / 281f - infoImgHeight / 2);
        group.addActor(infoImg2);
        infoImg3 = new Image();
        infoImg3.setSize(infoImgWidth, infoImgHeight);
        infoImg3.setPosition(infobg.getX() + paddingleft - infoImgWidth / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 13f / 281f - infoImgHeight / 2);
        group.addActor(infoImg3);

        charsbgAreas = new ObjectMap<>();
        // Column centres sit 15, 46 and 77 units across the grid, and row centres 103, 62 and 21
        // units up, so row 1 is the top row.
        float column1x = charsbg.getX() + (float) Gdx.graphics.getWidth() * 15f / 281f,
                column2x = charsbg.getX() + (float) Gdx.graphics.getWidth() * 46f / 281f,
                column3x = charsbg.getX() + (float) Gdx.graphics.getWidth() * 77f / 281f;
        float row3y = charsbg.getY() + (float) Gdx.graphics.getWidth() * 21f / 281f,
                row2y = charsbg.getY() + (float) Gdx.graphics.getWidth() * 62f / 281f,
                row1y = charsbg.getY() + (float) Gdx.graphics.getWidth() * 103f / 281f;
        charsbgAreas.put(1, new Vector2(column1x, row1y));
        charsbgAreas.put(6, new Vector2(column2x, row1y));
        charsbgAreas.put(3, new Vector2(column3x, row1y));
        charsbgAreas.put(4, new Vector2(column1x, row2y));
        charsbgAreas.put(2, new Vector2(column2x, row2y));
        charsbgAreas.put(5, new Vector2(column3x, row2y));
        charsbgAreas.put(7, new Vector2(column1x, row3y));
        charsbgAreas.put(9, new Vector2(column2x, row3y));
        charsbgAreas.put(8, new Vector2(column3x, row3y));

        // Cells are 30x40 units, and the selector frame below is 32x42 units, so it overhangs each
        // cell by one unit per side.
        charsbgItemWidth = (float) Gdx.graphics.getWidth() * 30f / 281f;
        charsbgItemHeight = (float) Gdx.graphics.getWidth() * 40f / 281f;

        // The hit test is a circle of radius 15 units around each cell centre. Column centres are
        // 31 units apart and rows 41, so the circles never overlap and at most one entry can
        // match. A tap that misses every circle selects nothing but is still consumed.
        charsbg.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ObjectMap.Entries<Integer, Vector2> it = charsbgAreas.iterator();
                while (it.hasNext()) {
                    ObjectMap.Entry<Integer, Vector2>  entry = it.next();
                    Vector2 pos = entry.value;

                    if (Vector2.dst(event.getStageX(), event.getStageY(), pos.x, pos.y) < charsbgItemWidth / 2) {
                        selectClass(entry.key, currentTeamId);
                        break;
                    }
                }
                return true;
            }
        });

        orangeBorderDrawable = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_orange"));
        whiteBorderDrawable = new TextureRegionDrawable(uiAtlas.findRegion("classselection_border_white"));
        // The selector has no position until the first selectClass call places it.
        selector = new Image();
        selector.setSize((float) Gdx.graphics.getWidth() * 32f / 281, (float) Gdx.graphics.getWidth() * 42f / 281);
        selector.setDrawable(orangeBorderDrawable);
        group.addActor(selector);

        classTitle = new Image();

        group.addActor(classTitle);

        // Plays the click sound, then passes selectedClassId - 1 to the listener set by the last
        // show(), so class 6 is reported as 5; the overlay is hidden afterwards.
        go.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                onClassSelectedListener.onClassSelected((short)(selectedClassId - 1));
                hide();
                return true;
            }
        });

        // Added hidden, so nothing appears until show().
        stage.addActor(group);
        group.setVisible(false);
    }

    /**
     * Returns early when the class is already selected, which also leaves the running blink loop
     * untouched. classId must be 1 to 9, because it is both a key of charsbgAreas and the index
     * classId - 1 into the names array.
     */
    private void selectClass(int classId, int teamId) {
        if (classId == selectedClassId) {
            return;
        }
        Debug.logv(TAG, "selectClass " + classId);
        selectedClassId = (short)classId;
        Vector2 selectorPos = charsbgAreas.get(classId);

        // The selector is first put one unit past the target in its direction of travel, then
        // snaps back to the exact spot 0.15 s later. Moving right, for example, it lands 1 unit
        // right of the cell and then settles 1 unit left.
        float xOffset = 0, yOffset = 0;
        // These work because the selector's resting position is always the cell centre minus half
        // the item size.
        float selectorCurrentCenterPosX = selector.getX() + charsbgItemWidth / 2,
                selectorCurrentCenterPosY = selector.getY() + charsbgItemHeight / 2;
        if (selectorPos.x > selectorCurrentCenterPosX) {
            xOffset = 1f * Gdx.graphics.getWidth() / 281;
        }
        else if (selectorPos.x < selectorCurrentCenterPosX) {
            xOffset = -1f * Gdx.graphics.getWidth() / 281;
        }

        Debug.log(selectorPos.x + ";" + selectorCurrentCenterPosX);

        if (selectorPos.y > selectorCurrentCenterPosY) {
            yOffset = 1f * Gdx.graphics.getWidth() / 281;
        }
        else if (selectorPos.y < selectorCurrentCenterPosY) {
            yOffset = -1f * Gdx.graphics.getWidth() / 281;
        }

        // Clearing first cancels the previous blink loop, so only one loop toggles the drawable at
        // a time, and the frame always restarts orange.
        selector.clearActions();
        selector.setPosition(selectorPos.x - charsbgItemWidth / 2 + xOffset, selectorPos.y - charsbgItemHeight / 2 + yOffset);
        selector.setDrawable(orangeBorderDrawable);
        // After the settle move, the border swaps between orange and white every 0.3 s for
        // Integer.MAX_VALUE repeats.
        selector.addAction(Actions.sequence(Actions.delay(0.15f), Actions.moveTo(selectorPos.x - charsbgItemWidth / 2, selectorPos.y - charsbgItemHeight / 2),
                    Actions.repeat(Integer.MAX_VALUE, Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (selector.getDrawable() == orangeBorderDrawable) {
                                selector.setDrawable(whiteBorderDrawable);
                            } else {
                                selector.setDrawable(orangeBorderDrawable);
                            }
                        }
                    })))));

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getTextureAtlas("res/textures/ui.atlas");

        // The names array is indexed from 0, hence classId - 1.
        TextureRegion region = uiAtlas.findRegion(Constants.SPRITES_CLASS_SELECTION_NAMES[classId - 1]);
        classTitle.setDrawable(new TextureRegionDrawable(region));
        float titleWidth = (float) Gdx.graphics.getWidth() * region.getRegionWidth() / 281f, titleHeight = (float) Gdx.graphics.getWidth() * region.getRegionHeight() / 281;
        classTitle.setSize(titleWidth, titleHeight);

        float paddingleft =(float) Gdx.graphics.getWidth() * 14f / 281f;
        // Centres the title in the part of the panel to the right of the icon column, with its top
        // 19 units below the top of the screen.
        classTitle.setPosition(infobg.getX() + paddingleft + (infobg.getWidth() - paddingleft) / 2 - titleWidth / 2, Gdx.graphics.getHeight() - titleHeight - (float) Gdx.graphics.getWidth() * 19f / 281f);

        String label1Text = getLabelForClassId(1, classId);
        String label2Text = getLabelForClassId(2, classId);
        String label3Text = getLabelForClassId(3, classId);

        // GlyphLayout measures the unscaled font, so each size is multiplied by fontScale. Strings
        // with \n measure taller and are centred as a block on their row.
        GlyphLayout glyphLayout = new GlyphLayout();

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), label1Text);
        infoLabel1.setText(label1Text);
        infoLabel1.setSize(glyphLayout.width * fontScale, glyphLayout.height * fontScale);
        // Horizontally this uses the same centring as the title, and vertically it sits on row
        // height 57, matching infoImg1.
        infoLabel1.setPosition(infobg.getX() + paddingleft + (infobg.getWidth() - paddingleft) / 2 - (glyphLayout.width * fontScale) / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 57f / 281f - (glyphLayout.height * fontScale) / 2);

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), label2Text);
        infoLabel2.setText(label2Text);
        infoLabel2.setSize(glyphLayout.width * fontScale, glyphLayout.height * fontScale);
        infoLabel2.setPosition(infobg.getX() + paddingleft + (infobg.getWidth() - paddingleft) / 2 - (glyphLayout.width * fontScale) / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 36f / 281f - (glyphLayout.height * fontScale) / 2);

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), label3Text);
        infoLabel3.setText(label3Text);
        infoLabel3.setSize(glyphLayout.width * fontScale, glyphLayout.height * fontScale);
        infoLabel3.setPosition(infobg.getX() + paddingleft + (infobg.getWidth() - paddingleft) / 2 - (glyphLayout.width * fontScale) / 2, infobg.getY() + (float) Gdx.graphics.getWidth() * 13f / 281f - (glyphLayout.height * fontScale) / 2);

        // A null path hides the matching icon; only some classes have icons, and teamId selects
        // the red or blue variant.
        String infoImg1Path = getImageForClassId(1, classId, teamId);
        String infoImg2Path = getImageForClassId(2, classId, teamId);
        String infoImg3Path = getImageForClassId(3, classId, teamId);

        if (infoImg1Path == null) {
            infoImg1.setVisible(false);
        } else {
            infoImg1.setDrawable(new TextureRegionDrawable(atlas.findRegion(infoImg1Path)));
            infoImg1.setVisible(true);
        }

        if (infoImg2Path == null) {
            infoImg2.setVisible(false);
        } else {
            infoImg2.setDrawable(new TextureRegionDrawable(atlas.findRegion(infoImg2Path)));
            infoImg2.setVisible(true);
        }

        if (infoImg3Path == null) {
            infoImg3.setVisible(false);
        } else {
            infoImg3.setDrawable(new TextureRegionDrawable(atlas.findRegion(infoImg3Path)));
            infoImg3.setVisible(true);
        }
    }

    /**
     * Returns a sprite name only for classes 1, 6, 7 and 9 on the rows defined for them, and null
     * otherwise. For example, row 3 with class 7 on team 2 gives "red_uber_activate", and any team
     * other than 2 gets the blu_ prefix.
     */
    private String getImageForClassId(int row, int classId, int teamId) {
        if (row == 1) {
            switch(classId) {
                case 9: return teamId == 2 ? "red_disguise" : "blu_disguise";
            }
        } else if (row == 2) {
            switch (classId) {
                case 6: return teamId == 2 ? "red_build_sentry" : "blu_build_sentry";
                case 9: return teamId == 2 ? "red_backstab" : "blu_backstab";
            }
        } else if (row == 3) {
            switch (classId) {
                case 1: return teamId == 2 ? "red_jump" : "blu_jump";
                case 6: return teamId == 2 ? "red_destroy_sentry" : "blu_destroy_sentry";
                case 7: return teamId == 2 ? "red_uber_activate" : "blu_uber_activate";
                case 9: return teamId == 2 ? "red_toggle_cloak" : "blu_toggle_cloak";
            }
        }
        return null;
    }

    /**
     * Returns the text line for a row from 1 to 3 and a class from 1 to 9, or an empty string for
     * any other pair; \n splits a line in two.
     */
    private String getLabelForClassId(int row, int classId) {
        if (row == 1) {
            switch(classId) {
                case 1: return "runs fast";
                case 2: return "shoots exploding rockets";
                case 3: return "has a flamethrower to play with";
                case 4: return "shoots grenades";
                case 5: return "has a minigun to play with";
                case 6: return "can build cool stuff";
                case 7: return "can deal health to your teammates";
                case 8: return "can see further than others\nwhile aiming";
                case 9: return "disguise as a random enemy";
            }
        } else if (row == 2) {
            switch (classId) {
                case 1: return "favorable in time critical\nsituations";
                case 2: return "rockets make splash damage";
                case 3: return "can light enemies on fire";
                case 4: return "grenades make splash damage";
                case 5: return "walks slowly, claims\nhe has too much muscles";
                case 6: return "build blaster, which shoots\nenemies autonomously";
                case 7: return "tap on player to start dealing";
                case 8: return "tap and hold joystick to aim";
                case 9: return "stab enemy, instant death";
            }
        } else if (row == 3) {
            switch (classId) {
                case 1: return "tap again while in air\nto double jump";
                case 2: return "shoot to ground while in air\nto rocket jump";
                case 3: return "enjoys the smell of gas";
                case 4: return "enjoys explosions";
                case 5: return "but in reality, he is just fat";
                case 6: return "destroy blaster";
                case 7: return "activate rapidrush, which\ngives temporary immortality";
                case 8: return "release finger to shoot";
                case 9: return "toggle visibility";
            }
        }
        return "";
    }

    /**
     * Stores the world and config before anything else, because selectClass and later update()
     * calls depend on the state set here.
     */
    public void show(int classId, int teamId, GameWorld gameWorld, ServerConfig cfg, OnClassSelectedListener onClassSelectedListener) {
        this.cfg = cfg;
        this.gameWorld = gameWorld;

        // The array is indexed by player class id directly, so every player's id must be within 0
        // to 9; index 0 is counted but never chosen.
        int[] classCounts = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; //1 based

        int rarestClassId = 1;
        int rarestClassIdCount = Integer.MAX_VALUE;

        for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
            Player player = gameWorld.getPlayers().get(i);
            classCounts[player.getClassId()] += 1;
        }
        // Counts players on both teams. The strict > means the lowest id wins a tie: with counts
        // 2, 0, 0, ... for classes 1, 2, 3, class 2 is chosen.
        for (int c = 1; c <= 9; c++) {
            if (rarestClassIdCount > classCounts[c]) {
                rarestClassId = c;
                rarestClassIdCount = classCounts[c];
            }
        }

        // Forcing selectedClassId to 0 makes selectClass run again even for the same class, so the
        // icons are rebuilt in the new team's colours.
        if (teamId != currentTeamId) {
            selectedClassId = 0;
        }
        currentTeamId = teamId;
        if (classId >= 1 && classId <= 9) {
            //classId specified
            selectClass(classId, currentTeamId);
        } else {
            selectClass(rarestClassId, currentTeamId);
        }

        // The grid background is the only team-coloured actor set here; the icons were coloured by
        // selectClass.
        TextureAtlas atlas = ResourceManager.getInstance().getTextureAtlas("res/textures/ui.atlas");
        if (currentTeamId == 2) {
            charsbg.setDrawable(new TextureRegionDrawable(atlas.findRegion("classselection_charsbg_red")));
        } else {
            charsbg.setDrawable(new TextureRegionDrawable(atlas.findRegion("classselection_charsbg_blu")));
        }

        // The listener is replaced on every show(), and go always reports to the most recent one.
        this.onClassSelectedListener = onClassSelectedListener;
        group.setVisible(true);
        isVisible = true;
    }

    /**
     * Counts players on the current team whose class id equals the 1-based selection. With
     * class_limit 2 and two teammates already on that class, the count of 2 hides go and shows the
     * limit notice.
     */
    public void update() {
        //re-check class limit
        int count = 0;

        for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
            Player player = gameWorld.getPlayers().get(i);
            if (player.getTeam() == currentTeamId && player.getClassId() == selectedClassId) {
                count++;
            }
        }

        if (count >= cfg.class_limit) {
            limitreached.setVisible(true);
            go.setVisible(false);
        } else {
            limitreached.setVisible(false);
            go.setVisible(true);
        }
    }

    /**
     * Keeps the selection and the blink loop, so a later show() with the same team and class skips
     * selectClass.
     */
    public void hide() {
        group.setVisible(false);
        isVisible = false;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Receives the chosen class as a 0-based id, one less than the ids used inside the dialog.
     */
    public interface OnClassSelectedListener {
        void onClassSelected(short classId);
    }
}
