/*
 * Builds a touch HUD under one Group on a stage: two arrows, a jump button, three small action
 * buttons and a walk and a shoot joystick. It answers the InputController polls from the state of
 * those controls. Small listener classes write the hover flags and press-frame fields directly,
 * and each onEntityUpdate call advances the frame counter those fields are compared with.
 * onEntityUpdate also adds or removes buttons 2 to 4 and swaps their drawables by class id and
 * team. The layout comes from one JSON entry in PrefsStore and is cached in positionsHolder.
 * applyPositions places the controls for either the arrows mode or the double-joystick mode.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.models.ControlsPositionsData;
import com.evvevo.game.models.ControlsPositionsDataHolder;
import com.google.gson.Gson;

public class HudControls implements InputController {
    
    private Stage stage;
    private Group root;
    private GameWorld world;
    private Joystick walkJoystick, shootJoystick;
    /**
     * Buttons 2 to 4 count as shown only while they are children of root, so onEntityUpdate shows
     * and hides them by adding and removing actors, not with setVisible.
     */
    private Image leftArrow, rightArrow, jumpButton, button2, button3, button4;

    /**
     * These drawables are created once, so onEntityUpdate can compare getDrawable() by reference
     * and call setDrawable only when the icon really has to change.
     */
    private TextureRegionDrawable redBuildSentry, redDestroySentry, redToggleCloak, redUberActivate, redBackstab, redDisguise, redJoystickBg, redJoystickBgSniper,
                                  bluBuildSentry, bluDestroySentry, bluToggleCloak, bluUberActivate, bluBackstab, bluDisguise, bluJoystickBg, bluJoystickBgSniper;

    /**
     * Copied from the player at the start of every onEntityUpdate and read only inside that call
     * to pick the button rules.
     */
    private int classId;
    /**
     * Team last passed to setTeam. It starts at 0, so the first onEntityUpdate for a player on
     * team 1 or 2 always calls setTeam. setEmptyButtonDrawables also uses it to pick the color.
     */
    private short team;

    /**
     * Set and cleared by the arrow enter/exit listeners and read by isLeftHeld and isRightHeld, so
     * an arrow counts as held for as long as a pointer is over it.
     */
    boolean leftArrowHovered, rightArrowHovered;
    
    /* Frame counter used to answer the isXJustPressed() polling methods */
    long frame;
    /**
     * Each field holds the frame value seen at the last touch-down on its control. The matching
     * poll is true while frame still equals it, which lasts from the touch until the next
     * onEntityUpdate.
     */
    long jumpPressFrame = -1, secondaryActionPressFrame = -1, abilityPressFrame = -1, disguisePressFrame = -1; // purposefully initialize to -1 so isXJustPressed() is not true on frame 0

    /**
     * Null until the constructor's applyPositions call loads it. resetPositions sets it back to
     * null so that loadPositions rebuilds it instead of returning the cached copy.
     */
    private ControlsPositionsDataHolder positionsHolder;

    /**
     * @param stage stage the controls are added to
     * @param world used to count enemy players and to check the map rules
     */
    public HudControls(Stage stage, GameWorld world) {
        this.stage = stage;
        
        // All controls hang off this one group, so setVisible on root shows or hides the whole HUD
        // at once.
        root = new Group();
        this.world = world;
        
        // sizes are scaled relative to a 281-unit wide layout
        float arrowSize = Gdx.graphics.getWidth() * 23.0F / 281.0F;
        // The arrows are 37 wide for every 23 high. On a 1124-pixel-wide screen this gives an
        // arrow 92 high and 148 wide, a small button of 72 and a big button of 88.
        float arrowWidth = arrowSize * 37 / 23;
        float smallButtonSize = Gdx.graphics.getWidth() * 18.0F / 281.0F;
        float bigButtonSize = Gdx.graphics.getWidth() * 22.0F / 281.0F;

        TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();

        leftArrow = new Image();
        leftArrow.setSize(arrowWidth, arrowSize);
        leftArrow.addListener(new LeftArrowHoverListener(this));
        root.addActor(leftArrow);

        rightArrow = new Image();
        rightArrow.setSize(arrowWidth, arrowSize);
        rightArrow.addListener(new RightArrowHoverListener(this));
        root.addActor(rightArrow);

        jumpButton = new Image();
        jumpButton.setSize(bigButtonSize, bigButtonSize);
        jumpButton.addListener(new JumpTouchListener(this));
        root.addActor(jumpButton);

        // Buttons 2 to 4 start as children of root, so they count as shown until the first
        // onEntityUpdate removes the ones the player's class doesn't use.
        button2 = new Image();
        button2.setSize(smallButtonSize, smallButtonSize);
        button2.addListener(new Button2TouchListener(this));
        root.addActor(button2);

        button3 = new Image();
        button3.setSize(smallButtonSize, smallButtonSize);
        button3.addListener(new Button3TouchListener(this));
        root.addActor(button3);

        button4 = new Image();
        button4.setSize(smallButtonSize, smallButtonSize);
        button4.addListener(new Button4TouchListener(this));
        root.addActor(button4);

        walkJoystick = new Joystick();
        root.addActor(walkJoystick);

        shootJoystick = new Joystick();
        root.addActor(shootJoystick);
        
        stage.addActor(root);
        
        // This must run after every control has been created, because it positions them and adds
        // or removes the arrows, the jump button and the walk joystick from root to suit the
        // chosen mode.
        applyPositions();
        
        redBuildSentry = new TextureRegionDrawable(sprites.findRegion("red_build_sentry"));
        redDestroySentry = new TextureRegionDrawable(sprites.findRegion("red_destroy_sentry"));
        redToggleCloak = new TextureRegionDrawable(sprites.findRegion("red_toggle_cloak"));
        redUberActivate = new TextureRegionDrawable(sprites.findRegion("red_uber_activate"));
        redBackstab = new TextureRegionDrawable(sprites.findRegion("red_backstab"));
        redDisguise = new TextureRegionDrawable(sprites.findRegion("red_disguise"));
        redJoystickBg = new TextureRegionDrawable(sprites.findRegion("red_joystick_bg"));
        redJoystickBgSniper = new TextureRegionDrawable(sprites.findRegion("red_joystick_bg_sniper"));

        bluBuildSentry = new TextureRegionDrawable(sprites.findRegion("blu_build_sentry"));
        bluDestroySentry = new TextureRegionDrawable(sprites.findRegion("blu_destroy_sentry"));
        bluToggleCloak = new TextureRegionDrawable(sprites.findRegion("blu_toggle_cloak"));
        bluUberActivate = new TextureRegionDrawable(sprites.findRegion("blu_uber_activate"));
        bluBackstab = new TextureRegionDrawable(sprites.findRegion("blu_backstab"));
        bluDisguise = new TextureRegionDrawable(sprites.findRegion("blu_disguise"));
        bluJoystickBg = new TextureRegionDrawable(sprites.findRegion("blu_joystick_bg"));
        bluJoystickBgSniper = new TextureRegionDrawable(sprites.findRegion("blu_joystick_bg_sniper"));

        // The HUD starts hidden. setHudVisible or setEditMode makes it visible.
        root.setVisible(false);
    }

    private boolean isAimingUp(Vector2 direction) {
        // The angle is in degrees and 90 is straight up, so "up" means within 45 degrees either
        // side of vertical. For example, (0,1) gives 90 and is up, (1,1) gives 45 and is up, and
        // (1,0.9) gives about 42 and is not.
        float angle = MathUtils.atan2(direction.y, direction.x) * MathUtils.radiansToDegrees;
        return angle >= 45 && angle <= 135;
    }
    
    private boolean isButton2Shown() {
        // This tests membership in the hierarchy, not visibility, so a button still counts as
        // shown while the whole HUD is hidden.
        return button2.getParent() != null;
    }
    
    private boolean isButton3Shown() {
        return button3.getParent() != null;
    }

    private boolean isButton4Shown() {
        return button4.getParent() != null;
    }

    /** Update controls UI based on global entity state */
    public void onEntityUpdate(Player player) {

        // Incrementing first ends the match for any press stamped before this call. Each touch
        // therefore reads as pressed only until this method runs again.
        frame ++;

        // the player's class decides which ability buttons are shown
        classId = player.getClassId();

        // Class id 6: button 2 is removed while the owned sentry is not yet deployed, or when building or
        // sentries are forbidden and none is owned. It is added when a deployed sentry or 100 metal
        // exists and both are allowed.
        if (classId == 6) {
            // check sentry state and update button for build/destroy as necessary
            if ((player.findOwnedSentry() != null && ! player.findOwnedSentry().isDeployed())
                    || ((world.getMapRules().isInSpawnZone(player) || world.getMapRules().isInsideBounds(player))
                            && player.findOwnedSentry() == null && isButton2Shown()))
                root.removeActor(button2);
            else if (((player.findOwnedSentry() != null && player.findOwnedSentry().isDeployed()) || player.getMetal() >= 100)
                    && ! isButton2Shown() && ! world.getMapRules().isInSpawnZone(player) && ! world.getMapRules().isInsideBounds(player)
                    ) {
                // Example: no sentry owned, metal exactly 100, button absent and both map-rule
                // checks false. The first test fails because there is no undeployed sentry and its
                // second clause needs the button shown. This branch then adds the button. With
                // metal 99 in the same case, the last branch would remove a shown button instead.
                root.addActor(button2);
            } else if (player.findOwnedSentry() == null && player.getMetal() < 100 && isButton2Shown())
                root.removeActor(button2);

            // Shows the build icon when no sentry is owned and the destroy icon when one is, in
            // blue for team 1 and red for team 2. Any other team id leaves the current drawable as
            // it is.
            if (isButton2Shown()) {
                if (player.findOwnedSentry() == null && (player.getTeamId() == 1) && button2.getDrawable() != bluBuildSentry)
                    button2.setDrawable(bluBuildSentry);
                else if (player.findOwnedSentry() == null && player.getTeamId() == 2 && button2.getDrawable() != redBuildSentry)
                    button2.setDrawable(redBuildSentry);
                else if (player.findOwnedSentry() != null && player.getTeamId() == 1 && button2.getDrawable() != bluDestroySentry)
                    button2.setDrawable(bluDestroySentry);
                else if (player.findOwnedSentry() != null && player.getTeamId() == 2 && button2.getDrawable() != redDestroySentry)
                    button2.setDrawable(redDestroySentry);
            }
        } else if (classId == 9) {

            // show/hide toggle cloak, backstab, and disguise button as necessary based on spy state
            if (!isButton2Shown()) { // always show cloak button
                root.addActor(button2);
            }

            // While cloaked, only button 2 (the cloak toggle) stays, and buttons 3 and 4 are
            // removed.
            if (player.isCloaked()) {
                if (isButton3Shown()) {
                    root.removeActor(button3); // hide backstab button when cloaked
                }
                if (isButton4Shown()) {
                    root.removeActor(button4);  // hide disguise button when cloaked
                }
            } else { // not cloaked
                if (!isButton3Shown()) {
                    root.addActor(button3);  // show backstab button when not cloaked
                }

                if (player.getDisguise() == null && !isButton4Shown()) {
                    root.addActor(button4);  // show disguise button when not disguised
                }

                // only show button 4 if there is an enemy player
                int enemyCount = 0;
                // Counts as enemies the players on another team who have a nonzero team id and a
                // nonzero class id, so players on team 0 or with class 0 never count.
                for (int i = 0; i < world.getPlayerCount(); i ++) {
                    Player p = world.getPlayers().get(i);
                    if (p.getTeamId() != player.getTeamId()
                            && p.getTeamId() != 0
                            && p.getClassId() != 0)
                        enemyCount ++;
                }

                // Combined with the checks around it, button 4 ends up shown exactly when the
                // player is not cloaked, has no disguise, is not backstabbing and at least one
                // enemy exists. For example, with no disguise and no enemies, the earlier add puts
                // it in and this block takes it straight back out.
                if (enemyCount > 0 || isButton4Shown()) {
                    if (enemyCount <= 0 && isButton4Shown())
                        root.removeActor(button4);  // hide disguise button when no enemies
                    else if (player.getDisguise() == null && enemyCount > 0 && !isButton4Shown()) {
                        root.addActor(button4);
                    }
                } // else never show button 4 if no enemies
                if (player.getDisguise() != null && isButton4Shown()) {
                    root.removeActor(button4);
                }

                if (player.isBackstabbing() && isButton4Shown()) {
                    root.removeActor(button4); // hide disguise button when backstabbing
                }
            }

            if (isButton2Shown()) {
                // Team 1 gets the blue drawables and team 2 the red ones. Any other team id leaves
                // buttons 2 to 4 with whatever drawable they already had.
                if (player.getTeamId() == 1 && button2.getDrawable() != bluToggleCloak)
                    button2.setDrawable(bluToggleCloak);
                else if (player.getTeamId() == 2 && button2.getDrawable() != redToggleCloak)
                    button2.setDrawable(redToggleCloak);
            }

            if (isButton3Shown()) {
                if (player.getTeamId() == 1 && button3.getDrawable() != bluBackstab)
                    button3.setDrawable(bluBackstab);
                else if (player.getTeamId() == 2 && button3.getDrawable() != redBackstab)
                    button3.setDrawable(redBackstab);
            }

            if (isButton4Shown()) {
                if (player.getTeamId() == 1 && button4.getDrawable() != bluDisguise)
                    button4.setDrawable(bluDisguise);
                else if (player.getTeamId() == 2 && button4.getDrawable() != redDisguise)
                    button4.setDrawable(redDisguise);
            }
            
        } else if (classId == 7) {

            // check uber charge and show/hide the activate button as necessary
            if (player.getUberCharge() >= 20 && ! isButton2Shown()) {
                // The activate button appears once the charge reaches 20 and is removed as soon as
                // it drops below that. For example, at 19 it stays hidden and at 20 it is added.
                root.addActor(button2);
            } else if (player.getUberCharge() < 20 && isButton2Shown()) {
                root.removeActor(button2);
            }

            if (isButton2Shown()) {
                if (player.getTeamId() == 1 && button2.getDrawable() != bluUberActivate)
                    button2.setDrawable(bluUberActivate);
                else if (player.getTeamId() == 2 && button2.getDrawable() != redUberActivate)
                    button2.setDrawable(redUberActivate);
            }
        } else if (classId == 8) {
            // Class id 8 gets the sniper background for the shoot joystick. The later block that
            // restores the plain background skips this class, so the swap holds. Button 2 is
            // removed, and buttons 3 and 4 are removed by that later non-spy block.
            if (player.getTeamId() == 2 && shootJoystick.getBaseDrawable() != redJoystickBgSniper)
                shootJoystick.setBaseDrawable(redJoystickBgSniper);
            else if (player.getTeamId() == 1 && shootJoystick.getBaseDrawable() != bluJoystickBgSniper)
                shootJoystick.setBaseDrawable(bluJoystickBgSniper);
            if (isButton2Shown()) {
                root.removeActor(button2);
            }
        } else {
            
            // Any class id not handled above has no action buttons at all.
            if (isButton2Shown())
                root.removeActor(button2);
            if (isButton3Shown())
                root.removeActor(button3);
            if (isButton4Shown())
                root.removeActor(button4);
        }

        if (classId != 9) {
            // remove spy buttons 3 and 4 from hierarchy if changing away from spy
            if (isButton3Shown())
                root.removeActor(button3);
            if (isButton4Shown())
                root.removeActor(button4);
        }

        if (classId != 8) {
            // show the other red/blu background for shoot joystick
            if (player.getTeamId() == 2 && shootJoystick.getBaseDrawable() != redJoystickBg)
                shootJoystick.setBaseDrawable(redJoystickBg);
            else if (player.getTeamId() == 1 && shootJoystick.getBaseDrawable() != bluJoystickBg)
                shootJoystick.setBaseDrawable(bluJoystickBg);
        }

        // Only a change of team rebuilds the team drawables, so setTeam runs once per switch and
        // not on every frame.
        if (team != player.getTeamId())
            setTeam(player.getTeamId());
    }

    /**
     * Set controls UI based on team
     */
    public void setTeam(short teamId) {
        // Team 1 loads the blue set and team 2 the red set. Any other id changes no drawable, but
        // the id is still stored in team.
        TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();

        if (teamId == 1) {
            leftArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_arrow_left")));
            rightArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_arrow_right")));
            jumpButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_jump")));
            
            // These are new drawable objects, not the preloaded bluBackstab or bluDisguise. The
            // spy branch of onEntityUpdate sees a different reference and swaps them for the
            // preloaded ones on its next call.
            button3.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_backstab")));
            button4.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_disguise")));
            
            shootJoystick.setBaseDrawable(bluJoystickBg);
            walkJoystick.setBaseDrawable(new TextureRegionDrawable(sprites.findRegion("blu_joystick_bg_walk")));
        } else if (teamId == 2) {

            leftArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_arrow_left")));
            rightArrow.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_arrow_right")));
            jumpButton.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_jump")));
            
            button3.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_backstab")));
            button4.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_disguise")));
            
            shootJoystick.setBaseDrawable(redJoystickBg);
            walkJoystick.setBaseDrawable(new TextureRegionDrawable(sprites.findRegion("red_joystick_bg_walk")));
        }
        
        // Stored after the drawables, so a later onEntityUpdate on the same team skips setTeam.
        team = teamId;
    }

    public void setHudVisible(boolean visible) {
        // root changes only when the requested state differs from the current one.
        if (isActive() != visible) {
            root.setVisible(visible);
        }

        // This runs after the toggle, so it fires both when this call hides the HUD and on repeat
        // calls while the HUD is already hidden.
        if (!isActive()) {
            // release the shoot joystick while the HUD is hidden
            shootJoystick.release();
        }
    }

    @Override
    public boolean isActive() {
        // The HUD counts as active exactly when root is visible, whatever the buttons' individual
        // shown state.
        return isRootVisible();
    }

    @Override
    public boolean isAimActive(int usableClassId) {
        // The class id argument is ignored; aiming depends only on the shoot joystick being
        // active.
        return shootJoystick.isActive();
    }

    public void setDoubleJoystick(boolean doubleJoystick) {
        // This changes only the cached holder, and applyPositions reloads that same cached object.
        // The new mode takes effect at once, but it reaches PrefsStore only through savePositions.
        positionsHolder.useDoubleJoystick = doubleJoystick;
        applyPositions();
    }

    @Override
    public boolean isLeftHeld() {
        // Any stick direction with negative x counts, so a stick pushed up and to the left reports
        // left held and, through isJumpOrStickUp, jump too.
        return leftArrowHovered
                || (walkJoystick.isVisible()
                    && walkJoystick.isActive()
                    && walkJoystick.getDirection().x < 0);
    }

    @Override
    public boolean isShootHeld(int usableClassId) {
        // For usable class id 8 this is always false, however far the knob is pushed.
        return usableClassId != 8
                && shootJoystick.isActive()
                && shootJoystick.isKnobDeflected();
    }

    @Override
    public boolean isRightHeld() {
        // Mirrors isLeftHeld: any positive x on the walk stick counts, including diagonals that
        // also trigger jump.
        return rightArrowHovered
                || (walkJoystick.isVisible()
                && walkJoystick.isActive()
                && walkJoystick.getDirection().x > 0);
    }

    @Override
    public float getAimAngle() {
        Vector2 shootVec = shootJoystick.getDirection();
        // Returns degrees in the range -180 to 180, with 0 pointing right and 90 pointing up. For
        // example, a stick pushed straight left at (-1,0) gives 180.
        return (float)Math.atan2(shootVec.y, shootVec.x) * MathUtils.radDeg;
    }

    /**
     * Whether jump was touched this frame or walk joystick is aiming up
     */
    @Override
    public boolean isJumpOrStickUp() {
        // Jump is true from the touch until the next onEntityUpdate. The stick condition holds for
        // as long as the stick stays within 45 degrees of vertical.
        return jumpPressFrame == frame
                || (walkJoystick.isVisible()
                    && walkJoystick.isActive()
                    && isAimingUp(walkJoystick.getDirection())
                );
    }

    @Override
    public boolean isSecondaryActionPressed() {
        // Compares against the stamp written by the button 2 listener, so it is true only until
        // onEntityUpdate next advances frame.
        return secondaryActionPressFrame == frame;
    }

    @Override
    public boolean isAbilityPressed() {
        return abilityPressFrame == frame;
    }

    @Override
    public boolean isDisguisePressed() {
        return disguisePressFrame == frame;
    }

    @Override
    public boolean isMenuPressed() {
        // Reads the back key straight from Gdx.input, independent of the stage and of whether the
        // HUD is visible.
        return Gdx.input.isKeyJustPressed(Input.Keys.BACK);
    }

    @Override
    public boolean firesOnAimRelease() {
        return true;
    }

    public void setEmptyButtonDrawables() {
        // Each button gets its own new placeholder drawable. With team still 0, no drawable is
        // changed. The next onEntityUpdate's reference checks put the class icons back on any
        // shown button.
        TextureAtlas sprites = ResourceManager.getInstance().getSpritesAtlas();
        if (team == 1) {
            button2.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_empty_smallbutton")));
            button3.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_empty_smallbutton")));
            button4.setDrawable(new TextureRegionDrawable(sprites.findRegion("blu_empty_smallbutton")));
        } else if (team == 2) {
            button2.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_empty_smallbutton")));
            button3.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_empty_smallbutton")));
            button4.setDrawable(new TextureRegionDrawable(sprites.findRegion("red_empty_smallbutton")));
        }
    }

    /**
     * For the layout editor: shows the HUD with every control, buttons 2 to 4 as placeholders
     * for the team set before.
     */
    public void setEditMode(boolean editMode) {
        // Leaving edit mode only hides the HUD. The placeholders stay until onEntityUpdate swaps
        // the icons back on shown buttons.
        if (editMode) {
            setEmptyButtonDrawables();
        }
        setHudVisible(editMode);
    }

    /**
     * Adds the listeners that let the HUD controls be dragged around
     */
    public void addInputListeners() {

        // The joysticks are disabled so they can be dragged. The other controls keep their touch
        // listeners, so dragging a button also stamps its press frame.
        walkJoystick.setEnabled(false);
        shootJoystick.setEnabled(false);

        // All eight controls share this one instance and its pointer and grab-offset fields, so it
        // follows one drag at a time: a touch on a second control overwrites the first drag's
        // state.
        HudDragListener inputListener = new HudDragListener(this);

        leftArrow.addListener(inputListener);
        rightArrow.addListener(inputListener);
        walkJoystick.addListener(inputListener);
        shootJoystick.addListener(inputListener);
        jumpButton.addListener(inputListener);
        button2.addListener(inputListener);
        button3.addListener(inputListener);
        button4.addListener(inputListener);
    }

    public void savePositions() {

        DebugOverlay.print("ControlsHUD", "saveCurrentPositions()");
        // Only the active mode's block is read back from the actors, so the other mode's stored
        // positions are left as they were. Double-joystick mode stores neither the arrows nor the
        // jump button, because that mode removes them.
        if (positionsHolder.useDoubleJoystick) {
            positionsHolder.doubleJoysticksModeData.smallButton2X =  button2.getX();
            positionsHolder.doubleJoysticksModeData.smallButton2Y =  button2.getY();
            positionsHolder.doubleJoysticksModeData.smallButton3X =  button3.getX();
            positionsHolder.doubleJoysticksModeData.smallButton3Y =  button3.getY();
            positionsHolder.doubleJoysticksModeData.smallButton4X =  button4.getX();
            positionsHolder.doubleJoysticksModeData.smallButton4Y =  button4.getY();
            positionsHolder.doubleJoysticksModeData.shootJoystickX =  shootJoystick.getX();
            positionsHolder.doubleJoysticksModeData.shootJoystickY =  shootJoystick.getY();
            positionsHolder.doubleJoysticksModeData.walkJoystickX =  walkJoystick.getX();
            positionsHolder.doubleJoysticksModeData.walkJoystickY =  walkJoystick.getY();
        } else {
            positionsHolder.arrowsModeData.moveLeftArrowX = leftArrow.getX();
            positionsHolder.arrowsModeData.moveLeftArrowY = leftArrow.getY();
            positionsHolder.arrowsModeData.moveRightArrowX =  rightArrow.getX();
            positionsHolder.arrowsModeData.moveRightArrowY =  rightArrow.getY();
            positionsHolder.arrowsModeData.smallButton1X =  jumpButton.getX();
            positionsHolder.arrowsModeData.smallButton1Y =  jumpButton.getY();
            positionsHolder.arrowsModeData.smallButton2X =  button2.getX();
            positionsHolder.arrowsModeData.smallButton2Y =  button2.getY();
            positionsHolder.arrowsModeData.smallButton3X =  button3.getX();
            positionsHolder.arrowsModeData.smallButton3Y =  button3.getY();
            positionsHolder.arrowsModeData.smallButton4X =  button4.getX();
            positionsHolder.arrowsModeData.smallButton4Y =  button4.getY();
            positionsHolder.arrowsModeData.shootJoystickX =  shootJoystick.getX();
            positionsHolder.arrowsModeData.shootJoystickY =  shootJoystick.getY();
        }

        // The whole holder, meaning both mode blocks and the mode flag, is written as JSON under
        // the key that loadPositions reads.
        PrefsStore.getInstance().putString("controls_positions_dataholder", new Gson().toJson(positionsHolder));
    }

    public void applyPositions() {

        // This returns the cached holder when there is one, so it reads PrefsStore only on first
        // use or after resetPositions.
        positionsHolder = loadPositions();
        if (positionsHolder.useDoubleJoystick) {
            ControlsPositionsData doubleJoysticksModeData = positionsHolder.doubleJoysticksModeData;
            walkJoystick.setPosition(doubleJoysticksModeData.walkJoystickX, doubleJoysticksModeData.walkJoystickY);
            shootJoystick.setPosition(doubleJoysticksModeData.shootJoystickX, doubleJoysticksModeData.shootJoystickY);
            // Buttons 2 to 4 are positioned even when they are not in root, so they appear in
            // place when onEntityUpdate adds them.
            button2.setPosition(doubleJoysticksModeData.smallButton2X, doubleJoysticksModeData.smallButton2Y);
            button3.setPosition(doubleJoysticksModeData.smallButton3X, doubleJoysticksModeData.smallButton3Y);
            button4.setPosition(doubleJoysticksModeData.smallButton4X, doubleJoysticksModeData.smallButton4Y);
            // Removing a control that is not a child of root does nothing, so this runs safely
            // every time the mode is switched.
            root.removeActor(jumpButton); // the walk joystick replaces the jump button
            root.removeActor(leftArrow); // don't show arrows in double joystick mode
            root.removeActor(rightArrow);
            root.addActor(walkJoystick);

        } else {
            ControlsPositionsData arrowsModeData = positionsHolder.arrowsModeData;
            leftArrow.setPosition(arrowsModeData.moveLeftArrowX, arrowsModeData.moveLeftArrowY);
            rightArrow.setPosition(arrowsModeData.moveRightArrowX, arrowsModeData.moveRightArrowY);
            shootJoystick.setPosition(arrowsModeData.shootJoystickX, arrowsModeData.shootJoystickY);
            jumpButton.setPosition(arrowsModeData.smallButton1X, arrowsModeData.smallButton1Y);
            button2.setPosition(arrowsModeData.smallButton2X, arrowsModeData.smallButton2Y);
            button3.setPosition(arrowsModeData.smallButton3X, arrowsModeData.smallButton3Y);
            button4.setPosition(arrowsModeData.smallButton4X, arrowsModeData.smallButton4Y);
            root.addActor(jumpButton); // show jump button
            root.addActor(leftArrow); // show only arrows in that mode
            root.addActor(rightArrow);
            root.removeActor(walkJoystick);
        }
    }

    public boolean isRootVisible() {
        return root.isVisible();
    }

    public void resetPositions() {
        DebugOverlay.print("ControlsHUD", "resetControlsPositionsToDefaults()");
        // Dropping both the stored entry and the cache makes applyPositions go through
        // loadPositions' default branch. That branch saves fresh defaults in double-joystick mode.
        PrefsStore.getInstance().remove("controls_positions_dataholder");
        positionsHolder = null; // clear cached positions
        applyPositions();
    }

    public ControlsPositionsDataHolder loadPositions() {
        if (positionsHolder != null) {
            return positionsHolder; // positions already cached in memory
        } else {

            // get positions from prefs
            String positionsJson = PrefsStore.getInstance().getString("controls_positions_dataholder", null);

            if (positionsJson != null) {
                DebugOverlay.debugLog("ControlsHUD", "getting saved positions");
                positionsHolder = new Gson().fromJson(positionsJson, ControlsPositionsDataHolder.class);
            } else {
                DebugOverlay.debugLog("ControlsHUD", "generating default positions");

                // sizes are scaled relative to a 281-unit wide layout
                float bottomMargin = Gdx.graphics.getWidth() * 1.0F / 281.0F;

                // Worked at a width of 1124: the margin is 4, so the left arrow sits at (4,4) and
                // the 148-wide right arrow starts at x = 4 + 148 + 4 = 156.
                ControlsPositionsData arrowsModeData = new ControlsPositionsData();
                float arrowSize = Gdx.graphics.getWidth() * 23.0F / 281.0F;
                float arrowWidth = arrowSize * 37 / 23;
                arrowsModeData.moveLeftArrowX = bottomMargin;
                arrowsModeData.moveLeftArrowY = bottomMargin;
                arrowsModeData.moveRightArrowX = bottomMargin + arrowWidth + bottomMargin;
                arrowsModeData.moveRightArrowY = bottomMargin;
                // The shoot joystick is right-aligned, one margin in from the screen edge and one
                // margin up from the bottom.
                arrowsModeData.shootJoystickX = Gdx.graphics.getWidth() - Joystick.baseSize - bottomMargin;
                arrowsModeData.shootJoystickY = bottomMargin;

                float smallButtonSize = Gdx.graphics.getWidth() * 18.0F / 281.0F;
                float bigButtonSize = Gdx.graphics.getWidth() * 22.0F / 281.0F;
                // The gap splits whatever is left of the joystick base width, after two small
                // buttons and two margins, into three parts. At a width of 1124 that is (baseSize
                // - 144 - 8) / 3, which turns negative if baseSize is under 152.
                float gap = ((Joystick.baseSize - (2 * smallButtonSize)) - bottomMargin - bottomMargin)/3;

                // The jump button's right edge sits one gap in from the screen edge. Button 2 sits
                // one small button plus one gap to the left of it, and button 3 is stacked one
                // button and one gap above button 2. Button 4 shares button 3's height, in the
                // jump column shifted two margins to the right.
                arrowsModeData.smallButton1X = Gdx.graphics.getWidth() - bigButtonSize - gap;
                arrowsModeData.smallButton1Y = Joystick.baseSize + bottomMargin + bottomMargin;
                arrowsModeData.smallButton2X = Gdx.graphics.getWidth() - bigButtonSize - gap - smallButtonSize - gap;
                arrowsModeData.smallButton2Y = Joystick.baseSize + 4 * bottomMargin;
                arrowsModeData.smallButton3X = arrowsModeData.smallButton2X;
                arrowsModeData.smallButton3Y = arrowsModeData.smallButton2Y + smallButtonSize + gap;
                arrowsModeData.smallButton4X = Gdx.graphics.getWidth() - bigButtonSize - gap + (bottomMargin * 2);
                arrowsModeData.smallButton4Y = arrowsModeData.smallButton2Y + smallButtonSize + gap;

                ControlsPositionsData doubleJoysticksModeData = new ControlsPositionsData();
                float walkArrowWidth = arrowSize * 37 / 23;
                doubleJoysticksModeData.walkJoystickX = bottomMargin;
                doubleJoysticksModeData.walkJoystickY = bottomMargin;
                doubleJoysticksModeData.moveRightArrowX = bottomMargin + walkArrowWidth + bottomMargin;
                doubleJoysticksModeData.moveRightArrowY = bottomMargin;
                doubleJoysticksModeData.shootJoystickX = Gdx.graphics.getWidth() - Joystick.baseSize - bottomMargin;
                doubleJoysticksModeData.shootJoystickY = bottomMargin;

                // In double-joystick mode buttons 2 and 4 share a column one gap in from the right
                // edge, with 4 stacked above 2. Button 3 is one column further left and one margin
                // lower than 2.
                doubleJoysticksModeData.smallButton2X = Gdx.graphics.getWidth() - smallButtonSize - gap;
                doubleJoysticksModeData.smallButton2Y = Joystick.baseSize + bottomMargin + bottomMargin;
                doubleJoysticksModeData.smallButton3X = Gdx.graphics.getWidth() - smallButtonSize - gap - smallButtonSize - gap;
                doubleJoysticksModeData.smallButton3Y = Joystick.baseSize + bottomMargin;
                doubleJoysticksModeData.smallButton4X = Gdx.graphics.getWidth() - smallButtonSize - gap;
                doubleJoysticksModeData.smallButton4Y = doubleJoysticksModeData.smallButton2Y + smallButtonSize + gap;

                ControlsPositionsDataHolder positionsHolderEdit = new ControlsPositionsDataHolder();
                positionsHolderEdit.arrowsModeData = arrowsModeData;
                positionsHolderEdit.doubleJoysticksModeData = doubleJoysticksModeData;
                // Defaults start in double-joystick mode and are saved immediately, so later calls
                // and launches read them as saved data.
                positionsHolderEdit.useDoubleJoystick = true;

                PrefsStore.getInstance().putString("controls_positions_dataholder", new Gson().toJson(positionsHolderEdit));
                positionsHolder = positionsHolderEdit;
            }

            return positionsHolder;
        }
    }
}
