/*
 * Builds the on-screen touch controls and keeps them in step with the local player's state and
 * team. The constructor lays out two movement arrows, a joystick and a 2x2 grid of small buttons
 * inside one Group, sized from the screen width, and starts the HUD hidden. update(Player) adds or
 * removes the second to fourth small buttons by class id and player state, swaps their
 * team-coloured drawables, and calls updateForTeam when the team differs from the one last
 * applied. Movement is read by polling the arrow flags and joystick getters, while button presses
 * go straight to the listener as an index.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.utils.ResourceManager;

/**
 * Buttons are not hidden but detached from the group, so whether a button is in the group is the
 * state that update() reads and changes.
 */
public class ControlsHUD {
    /**
     * Indices handed to OnControlsButtonClickListener.onButtonClicked, one for each of the four
     * small buttons.
     */
    public static final int BUTTON_JUMP = 0;
    public static final int BUTTON_SECONDSMALLBUTTON = 1;
    public static final int BUTTON_THIRDSMALLBUTTON = 2;
    public static final int BUTTON_FOURTHSMALLBUTTON = 3;

    private Stage stage;
    private Group group;
    private GameWorld gameWorld;

    private Image arrow_left;
    private Image arrow_right;
    private EvvevoUIJoystick joystick;
    private Image jumpButton;
    private Image secondSmallButton;
    private Image thirdSmallButton;
    private Image fourthSmallButton;

    /**
     * Set by the arrows' enter/exit callbacks and read through
     * isMoveLeftTouching/isMoveRightTouching, so they stay true for as long as a pointer is over
     * the arrow, not just for one press.
     */
    private boolean moveLeftTouching;
    private boolean moveRightTouching;

    /**
     * Built once in the constructor so update() can compare the current drawable by reference and
     * call setDrawable only when the picture has to change.
     */
    private TextureRegionDrawable redBuildSentryDrawable;
    private TextureRegionDrawable redDestroySentryDrawable;
    private TextureRegionDrawable redToggleCloakDrawable;
    private TextureRegionDrawable redActivateUberDrawable;
    private TextureRegionDrawable redBackstabDrawable;
    private TextureRegionDrawable redDisguiseDrawable;

    private TextureRegionDrawable redJoystickBgNormal;
    private TextureRegionDrawable redJoystickBgSniper;

    private TextureRegionDrawable bluBuildSentryDrawable;
    private TextureRegionDrawable bluDestroySentryDrawable;
    private TextureRegionDrawable bluToggleCloakDrawable;
    private TextureRegionDrawable bluActivateUberDrawable;
    private TextureRegionDrawable bluBackstabDrawable;
    private TextureRegionDrawable bluDisguiseDrawable;

    private TextureRegionDrawable bluJoystickBgNormal;
    private TextureRegionDrawable bluJoystickBgSniper;


    /**
     * Class id of the player from the last update() call.
     */
    private int currentClassId;

    /**
     * Team whose arrow, jump and joystick textures were last applied; it starts at 0, so the first
     * update() for team 1 or 2 always runs updateForTeam.
     */
    private short currentlyUpdatedForTeamId;


    /**
     * Told the index of a small button at touch-down, not on release.
     */
    public interface OnControlsButtonClickListener {
        public void onButtonClicked(int buttonIndex);
    }

    public ControlsHUD(Stage stage, GameWorld gameWorld, final OnControlsButtonClickListener listener) {
        this.stage = stage;

        group = new Group();

        this.gameWorld = gameWorld;

        // Sizes scale with screen width; e.g. width 1124 gives buttonSize 92, buttonSizeX 37*92/23
        // = 148 and padding 4.
        float buttonSize = Gdx.graphics.getWidth() * 23.0F / 281.0F;
        float buttonSizeX = 37 * buttonSize / 23;
        float padding = Gdx.graphics.getWidth() * 1.0F / 281.0F;

        TextureAtlas textureAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        //Left arrow
        arrow_left = new Image();
        arrow_left.setWidth(buttonSizeX);
        arrow_left.setHeight(buttonSize);
        // The arrows share the bottom-left row: with the numbers above, left sits at (4,4) and
        // right at (4+148+4, 4) = (156,4).
        arrow_left.setPosition(padding, padding);
        // enter/exit follow the pointer over the arrow rather than clicks, so sliding a finger
        // from one arrow to the other switches direction without lifting it.
        arrow_left.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                moveLeftTouching = true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                moveLeftTouching = false;
            }
        });

        group.addActor(arrow_left);

        //Right arrow
        arrow_right = new Image();
        arrow_right.setWidth(buttonSizeX);
        arrow_right.setHeight(buttonSize);
        arrow_right.setPosition(padding + buttonSizeX + padding, padding);
        arrow_right.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                moveRightTouching = true;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                moveRightTouching = false;
            }
        });

        group.addActor(arrow_right);

        //Joystick
        joystick = new EvvevoUIJoystick();

        //Jump button
        float smallButtonsSize = Gdx.graphics.getWidth() * 18.0F / 281.0F;
        // Splits the joystick's height into three equal gaps around two small buttons and two
        // paddings; e.g. joystick size 200 and buttons 72 with padding 4 give (200-144-8)/3 = 16.
        float buttonsMargin = (joystick.getSize() - smallButtonsSize*2 - padding - padding)/3;


        jumpButton = new Image();
        jumpButton.setWidth(smallButtonsSize);
        jumpButton.setHeight(smallButtonsSize);
        // Jump is the bottom-right cell of the grid, right-aligned with one margin and placed
        // above the joystick's height.
        jumpButton.setPosition(Gdx.graphics.getWidth() - smallButtonsSize - buttonsMargin, joystick.getSize() + padding + padding);
        jumpButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.onButtonClicked(BUTTON_JUMP);
                return true;
            }
        });

        group.addActor(jumpButton);

        //Second small button
        secondSmallButton = new Image();
        secondSmallButton.setWidth(smallButtonsSize);
        secondSmallButton.setHeight(smallButtonsSize);
        // Second button is one cell to the left of jump, on the same row.
        secondSmallButton.setPosition(Gdx.graphics.getWidth() - smallButtonsSize - buttonsMargin - smallButtonsSize - buttonsMargin, joystick.getSize() + padding + padding);
        secondSmallButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.onButtonClicked(BUTTON_SECONDSMALLBUTTON);
                return true;
            }
        });

        group.addActor(secondSmallButton);

        //Third small button
        thirdSmallButton = new Image();
        thirdSmallButton.setWidth(smallButtonsSize);
        thirdSmallButton.setHeight(smallButtonsSize);
        // Third and fourth are the top row, stacked one button plus one margin above the second
        // button and the jump button.
        thirdSmallButton.setPosition(secondSmallButton.getX(), secondSmallButton.getY() + smallButtonsSize + buttonsMargin);
        thirdSmallButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.onButtonClicked(BUTTON_THIRDSMALLBUTTON);
                return true;
            }
        });

        group.addActor(thirdSmallButton);

        //Fourth small button
        fourthSmallButton = new Image();
        fourthSmallButton.setWidth(smallButtonsSize);
        fourthSmallButton.setHeight(smallButtonsSize);
        fourthSmallButton.setPosition(jumpButton.getX(), jumpButton.getY() + smallButtonsSize + buttonsMargin);
        fourthSmallButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.onButtonClicked(BUTTON_FOURTHSMALLBUTTON);
                return true;
            }
        });

        group.addActor(fourthSmallButton);

        // Added last, so the joystick is drawn above the buttons and hit-tested before them where
        // they overlap.
        group.addActor(joystick);

        stage.addActor(group);

        //Drawables
        redBuildSentryDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_build_sentry"));
        redDestroySentryDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_destroy_sentry"));
        redToggleCloakDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_toggle_cloak"));
        redActivateUberDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_uber_activate"));
        redBackstabDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_backstab"));
        redDisguiseDrawable = new TextureRegionDrawable(textureAtlas.findRegion("red_disguise"));

        // Joystick backgrounds come in a normal and a sniper variant per team; update() picks the
        // sniper one only for class id 8.
        redJoystickBgNormal = new TextureRegionDrawable(textureAtlas.findRegion("red_joystick_bg"));
        redJoystickBgSniper = new TextureRegionDrawable(textureAtlas.findRegion("red_joystick_bg_sniper"));

        bluBuildSentryDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_build_sentry"));
        bluDestroySentryDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_destroy_sentry"));
        bluToggleCloakDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_toggle_cloak"));
        bluActivateUberDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_uber_activate"));
        bluBackstabDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_backstab"));
        bluDisguiseDrawable = new TextureRegionDrawable(textureAtlas.findRegion("blu_disguise"));

        bluJoystickBgNormal = new TextureRegionDrawable(textureAtlas.findRegion("blu_joystick_bg"));
        bluJoystickBgSniper = new TextureRegionDrawable(textureAtlas.findRegion("blu_joystick_bg_sniper"));


        // Stays hidden until setVisible(true); the drawables for arrows and jump are set only once
        // updateForTeam runs.
        group.setVisible(false);
    }

    /**
     * Each call works out again from the player which optional buttons belong in the group and
     * what they show; the later checks in the method can undo the earlier ones, so the last
     * matching rule decides.
     */
    public void update(Player player) {
        currentClassId = player.getClassId();
        if(currentClassId == 6) {
            // Class 6 chain: hide while a sentry is still assembling, or in a spawn or no-build
            // zone with no sentry; show when a built sentry exists or metal is at least 100
            // outside those zones; hide with no sentry and under 100 metal. E.g. built sentry
            // while in a spawn zone matches none, so the button keeps its state.
            if((player.engineer_getSentryGun() != null && !player.engineer_getSentryGun().isFullyAssembled()) || ((gameWorld.getMap().isPlayerInSpawnZone(player) || gameWorld.getMap().isPlayerInNoSentryBuildZone(player)) && player.engineer_getSentryGun() == null && isSecondaryButtonAddedToGroup())) {
                group.removeActor(secondSmallButton);
            } else if(((player.engineer_getSentryGun() != null && player.engineer_getSentryGun().isFullyAssembled()) || player.engineer_getMetalAmount() >= 100.0F) && !isSecondaryButtonAddedToGroup() && !gameWorld.getMap().isPlayerInSpawnZone(player) && !gameWorld.getMap().isPlayerInNoSentryBuildZone(player)) {
                group.addActor(secondSmallButton);
            } else if(player.engineer_getSentryGun() == null && player.engineer_getMetalAmount() < 100.0F && isSecondaryButtonAddedToGroup()) {
                group.removeActor(secondSmallButton);
            }

            // No sentry shows the build picture and an existing sentry shows destroy; team 1 gets
            // blu and team 2 red.
            if(isSecondaryButtonAddedToGroup()) {
                if(player.engineer_getSentryGun() == null && player.getTeam() == 1 && secondSmallButton.getDrawable() != bluBuildSentryDrawable) {
                    secondSmallButton.setDrawable(bluBuildSentryDrawable);
                } else if(player.engineer_getSentryGun() == null && player.getTeam() == 2 && secondSmallButton.getDrawable() != redBuildSentryDrawable) {
                    secondSmallButton.setDrawable(redBuildSentryDrawable);
                } else if(player.engineer_getSentryGun() != null && player.getTeam() == 1 && secondSmallButton.getDrawable() != bluDestroySentryDrawable) {
                    secondSmallButton.setDrawable(bluDestroySentryDrawable);
                } else if(player.engineer_getSentryGun() != null && player.getTeam() == 2 && secondSmallButton.getDrawable() != redDestroySentryDrawable) {
                    secondSmallButton.setDrawable(redDestroySentryDrawable);
                }
            }
        } else if(currentClassId == 9) {
            // Class 9 always shows the second button; only the third and fourth depend on state.
            if(!isSecondaryButtonAddedToGroup()) {
                group.addActor(secondSmallButton);
            }

            // While cloaked both the third and fourth buttons are detached.
            if(player.spy_isCloaked()) {

                if(isThirdSmallButtonAddedToGroup()) {
                    group.removeActor(thirdSmallButton);
                }
                if(isFourthSmallButtonAddedToGroup()) {
                    group.removeActor(fourthSmallButton);
                }

            } else {

                if(!isThirdSmallButtonAddedToGroup()) {
                    group.addActor(thirdSmallButton);
                }

                // This add can be undone by the three checks below in the same call.
                if(player.spy_getDisguiseData() == null && !isFourthSmallButtonAddedToGroup()) {
                    group.addActor(fourthSmallButton);
                }

                // Counts players on a different, non-zero team with a non-zero class id; e.g. if
                // every opponent has class id 0 the count is 0 and the fourth button is removed
                // even with no disguise set.
                int availableDisguisePlayersCount = 0;
                for(int i=0; i < gameWorld.getPlayersCount(); i++) {
                    Player player1 = gameWorld.getPlayers().get(i);
                    if(player1.getTeam() != player.getTeam() && player1.getTeam() != 0 && player1.getClassId() != 0) {
                        availableDisguisePlayersCount++;
                    }
                }

                if(availableDisguisePlayersCount <= 0 && isFourthSmallButtonAddedToGroup()) {
                    group.removeActor(fourthSmallButton);
                } else if(player.spy_getDisguiseData() == null && availableDisguisePlayersCount > 0 && !isFourthSmallButtonAddedToGroup()) {
                    group.addActor(fourthSmallButton);
                }

                // An active disguise or backstab overrides the count checks and detaches the
                // fourth button.
                if(player.spy_getDisguiseData() != null && isFourthSmallButtonAddedToGroup()) {
                    group.removeActor(fourthSmallButton);
                }

                if(player.spy_isBackstabing() && isFourthSmallButtonAddedToGroup()) {
                    group.removeActor(fourthSmallButton);
                }
            }
            // Team 1 gets the blu picture and team 2 the red one; other team ids leave the
            // drawable unchanged.
            if(isSecondaryButtonAddedToGroup()) {
                if(player.getTeam() == 1 && secondSmallButton.getDrawable() != bluToggleCloakDrawable) {
                    secondSmallButton.setDrawable(bluToggleCloakDrawable);
                } else if(player.getTeam() == 2  && secondSmallButton.getDrawable() != redToggleCloakDrawable) {
                    secondSmallButton.setDrawable(redToggleCloakDrawable);
                }
            }
            if(isThirdSmallButtonAddedToGroup()) {
                if(player.getTeam() == 1 && thirdSmallButton.getDrawable() != bluBackstabDrawable) {
                    thirdSmallButton.setDrawable(bluBackstabDrawable);
                } else if(player.getTeam() == 2  && thirdSmallButton.getDrawable() != redBackstabDrawable) {
                    thirdSmallButton.setDrawable(redBackstabDrawable);
                }
            }
            if(isFourthSmallButtonAddedToGroup()) {
                if(player.getTeam() == 1 && fourthSmallButton.getDrawable() != bluDisguiseDrawable) {
                    fourthSmallButton.setDrawable(bluDisguiseDrawable);
                } else if(player.getTeam() == 2  && fourthSmallButton.getDrawable() != redDisguiseDrawable) {
                    fourthSmallButton.setDrawable(redDisguiseDrawable);
                }
            }
        } else if(currentClassId == 7) {
            // Threshold check at 20: e.g. a charge of 19.9 removes the button and 20.0 shows it.
            if(player.medic_getUberChargeAmount() >= 20.0F && !isSecondaryButtonAddedToGroup()) {
                group.addActor(secondSmallButton);
            } else if(player.medic_getUberChargeAmount() < 20.0F && isSecondaryButtonAddedToGroup()) {
                group.removeActor(secondSmallButton);
            }

            if(isSecondaryButtonAddedToGroup()) {
                if(player.getTeam() == 1 && secondSmallButton.getDrawable() != bluActivateUberDrawable) {
                    secondSmallButton.setDrawable(bluActivateUberDrawable);
                } else if(player.getTeam() == 2 && secondSmallButton.getDrawable() != redActivateUberDrawable) {
                    secondSmallButton.setDrawable(redActivateUberDrawable);
                }
            }
        } else if(currentClassId == 8) {
            // Class 8 swaps the joystick to the sniper background and uses no small buttons.
            if(player.getTeam() == 2 && joystick.getBgDrawable() != redJoystickBgSniper) {
                joystick.setBgDrawable(redJoystickBgSniper);
            } else if(player.getTeam() == 1 && joystick.getBgDrawable() != bluJoystickBgSniper) {
                joystick.setBgDrawable(bluJoystickBgSniper);
            }

            if(isSecondaryButtonAddedToGroup()) {
                group.removeActor(secondSmallButton);
            }


        } else {
            // Any other class id has no small button except jump.
            if(isSecondaryButtonAddedToGroup()) {
                group.removeActor(secondSmallButton);
            }
            if(isThirdSmallButtonAddedToGroup()) {
                group.removeActor(thirdSmallButton);
            }
            if(isFourthSmallButtonAddedToGroup()) {
                group.removeActor(fourthSmallButton);
            }
        }

        // Classes 6, 7 and 8 never touch the third and fourth buttons in their branches, so they
        // are cleared here.
        if(currentClassId != 9) {
            if(isThirdSmallButtonAddedToGroup()) {
                group.removeActor(thirdSmallButton);
            }
            if(isFourthSmallButtonAddedToGroup()) {
                group.removeActor(fourthSmallButton);
            }
        }

        // Restores the normal joystick background for every class except 8; team ids other than 1
        // and 2 leave it as is.
        if(currentClassId != 8) {
            if(player.getTeam() == 2 && joystick.getBgDrawable() != redJoystickBgNormal) {
                joystick.setBgDrawable(redJoystickBgNormal);
            } else if(player.getTeam() == 1 && joystick.getBgDrawable() != bluJoystickBgNormal) {
                joystick.setBgDrawable(bluJoystickBgNormal);
            }
        }

        //If team changed, we need to change HUD texures
        if(currentlyUpdatedForTeamId != player.getTeam()) {
            // Runs last, so when the team changes it sets the joystick to the normal background
            // even for class 8, and the class 8 branch brings the sniper one back on the following
            // call.
            updateForTeam(player.getTeam());
        }
    }

    /**
     * Loads fresh team-coloured regions for the arrows, jump, third and fourth buttons and the
     * normal joystick background.
     */
    public void updateForTeam(short teamId) {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        // Only team 1 (blu) and team 2 (red) have textures; any other id changes nothing but is
        // still recorded below.
        if(teamId == 1) {
            //Arrows
            arrow_left.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_arrow_left")));
            arrow_right.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_arrow_right")));

            //Jump
            jumpButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_jump")));

            // These are new drawable instances, not the cached ones, so the reference checks in
            // update() replace them with the cached drawables the next time the class 9 branch
            // runs.
            thirdSmallButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_backstab")));

            fourthSmallButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_disguise")));

            joystick.setBgDrawable(bluJoystickBgNormal);
        } else if(teamId == 2) {
            //Arrow
            arrow_left.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_arrow_left")));
            arrow_right.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_arrow_right")));

            //Jump
            jumpButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_jump")));

            thirdSmallButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_backstab")));

            fourthSmallButton.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_disguise")));

            joystick.setBgDrawable(redJoystickBgNormal);
        }

        // Recorded so update() calls this again only when the team id differs.
        currentlyUpdatedForTeamId = teamId;
    }

    /**
     * Polled rather than pushed; true while a pointer stays over the left arrow.
     */
    public boolean isMoveLeftTouching() {
        return this.moveLeftTouching;
    }

    public boolean isMoveRightTouching() {
        return this.moveRightTouching;
    }

    /**
     * Joystick state is delegated to EvvevoUIJoystick.
     */
    public boolean isDraggingJoystickKnob() {
        return joystick.isDragging();
    }

    public boolean isJoystickKnobDraggedMoreThanHalf() {
        return joystick.isKnobDraggedMoreThanHalf();
    }

    /**
     * The small buttons are only ever added to this HUD's group, so a non-null parent means
     * "currently shown".
     */
    private boolean isSecondaryButtonAddedToGroup() {
        return (secondSmallButton.getParent() != null);
    }

    private boolean isThirdSmallButtonAddedToGroup() {
        return (thirdSmallButton.getParent() != null);
    }

    private boolean isFourthSmallButtonAddedToGroup() {
        return (fourthSmallButton.getParent() != null);
    }


    public Vector2 getJoystickKnobDirection() {
        return joystick.getKnobDirection();
    }

    private boolean isJoysticAddedToGroup() {
        return (joystick.getParent() != null);
    }

    /**
     * Compares with the group's current visibility first, so repeated calls with the same value do
     * nothing.
     */
    public void setVisible(boolean visible) {
        if(isVisible() != visible) {
            group.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return group.isVisible();
    }
}
