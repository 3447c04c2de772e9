/*
 * Loads and draws the sprites for one player character, chosen by a numeric class id from 1 to 9
 * and a team id, where 2 selects the red_ sprites and 1 the blu_ sprites. The constructor turns
 * atlas regions into animations and per-class offsets. After that, executePlayerBodyDraw builds
 * each frame from legs, body, head, spy-only overlays, fire, weapon and left arm. It gets the legs
 * and body from getLegsTextureRegion and getBodyTextureRegion, which record the chosen keyframe so
 * the Y-offset getters can bob the later parts to match. drawDeadBody and drawSpyDisguiseSmoke
 * draw separate effects, setHeadForClassId swaps the head region, and every size converts atlas
 * pixels to world units at 0.1 per pixel.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Weapon;

/**
 * Each instance keeps mutable per-frame state: the last legs keyframe, the last body time, the
 * cigarette timer and a scratch color. If two players shared one instance, their animation state
 * would mix.
 */
public class PlayerRenderData {
    /**
     * Scratch color used by drawDeadBody. It is reset to white on every call before its alpha is
     * set, so one corpse's fade never carries into the next draw.
     */
    private Color color;
    /**
     * Selects the sprite paths, the offsets and the legs-bob rule. The value 9 also turns on the
     * spy-only drawing in executePlayerBodyDraw.
     */
    protected int classId;
    /**
     * Class whose head is currently shown. It differs from classId only after setHeadForClassId
     * has put another class's head on a spy.
     */
    protected int headClassId;
    protected int teamId;

    public TextureRegion[] spyBackstabAnimFrames;
    public Animation spyBackstabAnim;
    /**
     * currentTimeMillis at which the current cigarette puff began. Starting at 0 makes the first
     * check see a finished animation and an elapsed time far past the interval, so the first puff
     * starts on the first spy draw.
     */
    private long spyCigarettePlayBeginTime;
    /**
     * Minimum gap in milliseconds between the starts of two puffs. It is measured from the
     * previous start, not from the end of the previous puff.
     */
    private long SPY_CIGARETTE_SMOKE_INTERVAL = 2500; // ms
    private Animation spyCigaretteSmokeAnim;
    /**
     * World-unit offset of the smoke from the bottom centre of the physics body. Its x is negated
     * when the player faces left.
     */
    private Vector2 spyCigaretteSmokeOffset;
    private Animation spyDisguiseSmokeAnim;
    private Animation spyBodyPrepareDisguiseAnim;
    /**
     * Offset used only while the prepare-disguise body replaces the idle body. It also skips the
     * idle-body bob.
     */
    private Vector2 spyBodyPrepareDisguiseOffset;

    private TextureRegion spyBodytop;
    private Vector2 spyBodytopOffset;
    /**
     * World-unit offset of the fire from the bottom centre of the physics body, with x mirrored
     * for a left-facing player.
     */
    private Vector2 burningFireOffset;
    public TextureRegion head;
    /**
     * Head position relative to the top of the legs frame, set per head class by
     * setHeadForClassId.
     */
    public Vector2 headBodyOffset;
    /**
     * Only x is used. It is non-zero for classes 3, 6 and 8 and shifts the legs sideways, mirrored
     * when facing left.
     */
    private Vector2 legsOffset;
    /**
     * Set by callers in currentTimeMillis. For 250 ms after this time the legs may show the squat
     * frame and the body holds its first idle frame.
     */
    public long landedOnGroundTime;
    public TextureRegion legs_idle;
    /**
     * Created looping at 0.1 s per frame. getLegsTextureRegion rewrites its frame duration and
     * play mode on every call.
     */
    public Animation legsRunAnim;
    /**
     * Classes 3, 4, 5 and 8 load the same frames here as for the normal run.
     */
    public Animation legsRunNoRightArmAnim;
    public TextureRegion legsInairDown;
    public TextureRegion legsSquated;
    public TextureRegion legsInairUp;
    public TextureRegion legsInairMiddle;
    /**
     * Built only for classes 5 and 8. For other classes it stays null, which sends slow ground
     * movement to the run animation instead.
     */
    public Animation legsWalkAnim;
    public TextureRegion left_arm;
    /**
     * Loops at 0.8 s per frame. Frame 0 doubles as the static body while moving, in the air or
     * just after landing.
     */
    public Animation body_idle_anim;
    /**
     * Taken from the first idle frame only. Every body draw, and the left-arm placement, uses this
     * size.
     */
    public float bodyWorldWidth;
    public float bodyWorldHeight;
    public Vector2 deathForwardAnimOffset;
    public Animation deathForwardAnim;
    private Animation burningAnim;
    /**
     * The arm fields are set for classes 1 to 9 whether or not sprites are loaded. leftArmOrigin
     * is passed as the draw origin and is also subtracted from the arm's x.
     */
    public float armWorldWidth;
    public float armWorldHeight;
    public Vector2 leftArmBodyOffset;
    public Vector2 leftArmOrigin;
    /**
     * Extra height of the current legs frame over the idle legs, in world units. Parts placed from
     * the physics-body bottom add it so they ride on taller frames.
     */
    public float lastLegsAdditionalHeightOffset;

    /**
     * Index of the last run or walk frame shown. It is -1 after the idle legs, which removes the
     * legs bob.
     */
    private float lastLegsKeyframeIndex;
    /**
     * Elapsed time last used to pick an idle-body frame, read back by getThisKeyframeBodyYOffset.
     */
    float lastBodyElapsedTime;

    /**
     * When willBeRendered is false, no atlas lookups happen and only the arm sizes are set, so the
     * drawing methods would meet null regions on such an instance. When it is true, an unknown
     * classId logs and returns at once, which also skips the arm sizes.
     */
    public PlayerRenderData(int classId, int teamId, boolean willBeRendered) {
        // Uses a copy because drawDeadBody changes this color's alpha. Changing the shared
        // Color.WHITE constant would alter white everywhere.
        this.color = new Color(Color.WHITE);
        this.classId = classId;
        this.teamId = teamId;

        // Created before the branch so the drawing code finds it even for classes that never set
        // its x.
        legsOffset = new Vector2();
        if (willBeRendered) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            // Each class branch below fills these paths. The shared code after the branch then
            // turns them into regions and animations, so every path the branch leaves null except
            // legs_walkPaths is later dereferenced.
            String[] legs_runPaths = null;
            String[] legs_walkPaths = null;
            String legsIdlePath = null;
            String leftArmPath = null;
            String[] body_idlePaths = null;
            String[] deathForwardAnimPaths = null;
            String legsSquatedPath = null;
            String legsInairUpPath = null;
            String legsInairDownPath = null;
            String legsInairMiddlePath = null;
            String[] legs_runNoRightArmPaths = null;

            // Scout legs are shared between teams; only the body and death frames differ by team.
            if (classId == 1) {
                burningFireOffset = new Vector2(0, 0.7f);
                legs_runPaths = Constants.SPRITES_SCOUT_LEGS_RUNNING;
                legs_runNoRightArmPaths = Constants.SPRITES_SCOUT_LEGS_RUNNING_NORIGHTARM;
                leftArmPath = "scout_arm_left";
                legsIdlePath = "scout_legs_idle";
                legsSquatedPath = "scout_legs_squated";
                legsInairUpPath = "scout_legs_inair_up";
                legsInairDownPath = "scout_legs_inair_down";
                legsInairMiddlePath = "scout_legs_inair_middle";
                deathForwardAnimOffset = new Vector2(-0.1f, -0.15f);

                // Team id 2 takes the red_ sprites and team id 1 the blu_ sprites.
                if (teamId == 2) {
                    body_idlePaths = Constants.SPRITES_RED_SCOUT_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_SCOUT_DEATH_FORWARD;
                } else if (teamId == 1) {
                    body_idlePaths = Constants.SPRITES_BLU_SCOUT_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_SCOUT_DEATH_FORWARD;
                }
            } else if (classId == 2) {
                // Soldier shares only the in-air middle legs between teams. Every other soldier
                // sprite is per team.
                burningFireOffset = new Vector2(0, 0.8f);
                deathForwardAnimOffset = new Vector2(-0.15f, -0.15f);
                legsInairMiddlePath = "soldier_legs_inair_middle";

                if (teamId == 2) {
                    legs_runPaths = Constants.SPRITES_RED_SOLDIER_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_RED_SOLDIER_LEGS_RUNNING_NORIGHTARM;

                    legsIdlePath = "red_soldier_legs_idle";
                    leftArmPath = "red_soldier_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_SOLDIER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_SOLDIER_DEATH_FORWARD;
                    legsSquatedPath = "red_soldier_legs_squated";
                    legsInairDownPath = "red_soldier_legs_inair_down";
                    legsInairUpPath = "red_soldier_legs_inair_up";
                } else if (teamId == 1) {
                    legs_runPaths = Constants.SPRITES_BLU_SOLDIER_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_BLU_SOLDIER_LEGS_RUNNING_NORIGHTARM;
                    legsIdlePath = "blu_soldier_legs_idle";
                    leftArmPath = "blu_soldier_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_SOLDIER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_SOLDIER_DEATH_FORWARD;
                    legsSquatedPath = "blu_soldier_legs_squated";
                    legsInairDownPath = "blu_soldier_legs_inair_down";
                    legsInairUpPath = "blu_soldier_legs_inair_up";
                }
            } else if (classId == 3) {
                burningFireOffset = new Vector2(0.1f, 0.6f);
                // A positive x moves the legs right of centre when the player faces right.
                legsOffset.x = 0.1f;
                deathForwardAnimOffset = new Vector2(0.0f, -0.25f);

                if (teamId == 2) {
                    legs_runPaths = Constants.SPRITES_RED_PYRO_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_RED_PYRO_LEGS_RUNNING;
                    legsIdlePath = "red_pyro_legs_idle";
                    leftArmPath = "red_pyro_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_PYRO_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_PYRO_DEATH_FORWARD;
                    legsSquatedPath = "red_pyro_legs_squated";
                    legsInairUpPath = "red_pyro_legs_inair_up";
                    legsInairDownPath = "red_pyro_legs_inair_down";
                    legsInairMiddlePath = "red_pyro_legs_inair_middle";
                } else if (teamId == 1) {
                    legs_runPaths = Constants.SPRITES_BLU_PYRO_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_BLU_PYRO_LEGS_RUNNING;

                    legsIdlePath = "blu_pyro_legs_idle";
                    leftArmPath = "blu_pyro_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_PYRO_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_PYRO_DEATH_FORWARD;
                    legsSquatedPath = "blu_pyro_legs_squated";
                    legsInairUpPath = "blu_pyro_legs_inair_up";
                    legsInairDownPath = "blu_pyro_legs_inair_down";
                    legsInairMiddlePath = "blu_pyro_legs_inair_middle";
                }
            } else if (classId == 4) {
                burningFireOffset = new Vector2(-0.1f, 0.6f);
                deathForwardAnimOffset = new Vector2(0.1f, -0.25f);

                if (teamId == 2) {
                    legs_runPaths = Constants.SPRITES_RED_DEMOMAN_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_RED_DEMOMAN_LEGS_RUNNING;
                    legsIdlePath = "red_demoman_legs_idle";
                    leftArmPath = "red_demoman_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_DEMOMAN_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_DEMOMAN_DEATH_FORWARD;
                    legsSquatedPath = "red_demoman_legs_squated";
                    legsInairUpPath = "red_demoman_legs_inair_up";
                    legsInairDownPath = "red_demoman_legs_inair_down";
                    legsInairMiddlePath = "red_demoman_legs_inair_middle";
                } else if (teamId == 1) {
                    legs_runPaths = Constants.SPRITES_BLU_DEMOMAN_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_BLU_DEMOMAN_LEGS_RUNNING;
                    legsIdlePath = "blu_demoman_legs_idle";
                    leftArmPath = "blu_demoman_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_DEMOMAN_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_DEMOMAN_DEATH_FORWARD;
                    legsSquatedPath = "blu_demoman_legs_squated";
                    legsInairUpPath = "blu_demoman_legs_inair_up";
                    legsInairDownPath = "blu_demoman_legs_inair_down";
                    legsInairMiddlePath = "blu_demoman_legs_inair_middle";
                }
            } else if (classId == 5) {
                burningFireOffset = new Vector2(-0.1f, 0.8f);
                legs_runPaths = Constants.SPRITES_HEAVY_LEGS_RUNNING;
                legs_runNoRightArmPaths = Constants.SPRITES_HEAVY_LEGS_RUNNING;
                // Heavy, and later sniper, are the only classes given walk frames, which enables
                // the slower walk cycle below 2 units/s.
                legs_walkPaths = Constants.SPRITES_HEAVY_LEGS_WALKING;
                legsIdlePath = "heavy_legs_idle";
                legsSquatedPath = "heavy_legs_squated";
                legsInairUpPath = "heavy_legs_inair_up";
                legsInairDownPath = "heavy_legs_inair_down";
                legsInairMiddlePath = "heavy_legs_inair_middle";
                deathForwardAnimOffset = new Vector2(0.05f, -0.3f);

                if (teamId == 2) {
                    leftArmPath = "red_heavy_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_HEAVY_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_HEAVY_DEATH_FORWARD;
                } else if (teamId == 1) {
                    leftArmPath = "blu_heavy_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_HEAVY_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_HEAVY_DEATH_FORWARD;
                }
            } else if (classId == 6) {
                burningFireOffset = new Vector2(0, 0.5f);
                legs_runPaths = Constants.SPRITES_ENGINEER_LEGS_RUNNING;
                legs_runNoRightArmPaths = Constants.SPRITES_ENGINEER_LEGS_RUNNING_NORIGHTARM;
                legsIdlePath = "engineer_legs_idle";
                legsSquatedPath = "engineer_legs_squated";
                legsInairUpPath = "engineer_legs_inair_up";
                legsInairDownPath = "engineer_legs_inair_down";
                legsInairMiddlePath = "engineer_legs_inair_middle";
                legsOffset.x = 0.1f;
                deathForwardAnimOffset = new Vector2(0.05f, -0.35f);

                if (teamId == 2) {
                    leftArmPath = "red_engineer_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_ENGINEER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_ENGINEER_DEATH_FORWARD;
                } else if (teamId == 1) {
                    leftArmPath = "blu_engineer_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_ENGINEER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_ENGINEER_DEATH_FORWARD;
                }
            } else if (classId == 7) {
                burningFireOffset = new Vector2(0, 0.7f);
                deathForwardAnimOffset = new Vector2(-0.05f, -0.2f);
                legs_runNoRightArmPaths = Constants.SPRITES_MEDIC_LEGS_RUNNING_NORIGHTARM;

                if (teamId == 2) {
                    leftArmPath = "red_medic_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_MEDIC_BODY_IDLE;
                    legs_runPaths = Constants.SPRITES_RED_MEDIC_LEGS_RUNNING;
                    legsIdlePath = "red_medic_legs_idle";
                    deathForwardAnimPaths = Constants.SPRITES_RED_MEDIC_DEATH_FORWARD;
                    legsSquatedPath = "red_medic_legs_squated";
                    legsInairDownPath = "red_medic_legs_inair_down";
                    legsInairUpPath = "red_medic_legs_inair_up";
                    legsInairMiddlePath = "red_medic_legs_inair_middle";
                } else if (teamId == 1) {
                    leftArmPath = "blu_medic_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_MEDIC_BODY_IDLE;
                    legs_runPaths = Constants.SPRITES_BLU_MEDIC_LEGS_RUNNING;
                    legsIdlePath = "blu_medic_legs_idle";
                    deathForwardAnimPaths = Constants.SPRITES_BLU_MEDIC_DEATH_FORWARD;
                    legsSquatedPath = "blu_medic_legs_squated";
                    legsInairDownPath = "blu_medic_legs_inair_down";
                    legsInairUpPath = "blu_medic_legs_inair_up";
                    legsInairMiddlePath = "blu_medic_legs_inair_middle";
                }
            } else if (classId == 8) {
                burningFireOffset = new Vector2(-0.1f, 0.7f);
                legs_runPaths = Constants.SPRITES_SNIPER_LEGS_RUNNING;
                legs_runNoRightArmPaths = Constants.SPRITES_SNIPER_LEGS_RUNNING;
                legs_walkPaths = Constants.SPRITES_SNIPER_LEGS_WALKING;
                legsIdlePath = "sniper_legs_idle";
                legsSquatedPath = "sniper_legs_squated";
                legsInairDownPath = "sniper_legs_inair_down";
                legsInairUpPath = "sniper_legs_inair_up";
                legsInairMiddlePath = "sniper_legs_inair_middle";
                legsOffset.x = -0.1f;
                deathForwardAnimOffset = new Vector2(0.25f, -0.15f);

                if (teamId == 2) {
                    leftArmPath = "red_sniper_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_SNIPER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_RED_SNIPER_DEATH_FORWARD;
                } else if (teamId == 1) {
                    leftArmPath = "blu_sniper_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_SNIPER_BODY_IDLE;
                    deathForwardAnimPaths = Constants.SPRITES_BLU_SNIPER_DEATH_FORWARD;
                }
            } else if (classId == 9) {
                burningFireOffset = new Vector2(0, 0.7f);
                deathForwardAnimOffset = new Vector2(0.1f, -0.2f);

                // Spy-only frame lists, resolved just after the team branch.
                String[] spyBackstabAnimPaths = null;
                String[] spyBodyPrepareDisguiseAnimPaths = null;
                if (teamId == 2) {
                    legs_runPaths = Constants.SPRITES_RED_SPY_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_RED_SPY_LEGS_RUNNING_NORIGHTARM;
                    legsIdlePath = "red_spy_legs_idle";
                    leftArmPath = "red_spy_arm_left";
                    body_idlePaths = Constants.SPRITES_RED_SPY_BODY_IDLE;
                    spyBackstabAnimPaths = Constants.SPRITES_RED_SPY_BACKSTAB;
                    spyBodyPrepareDisguiseAnimPaths = Constants.SPRITES_RED_SPY_BODY_PREPARE_DISGUISE;
                    // The spy body-top is a single region and is loaded here directly, since no
                    // other class has one.
                    spyBodytop = atlas.findRegion("red_spy_bodytop");
                    deathForwardAnimPaths = Constants.SPRITES_RED_SPY_DEATH_FORWARD;
                    legsSquatedPath = "red_spy_legs_squated";
                    legsInairDownPath = "red_spy_legs_inair_down";
                    legsInairUpPath = "red_spy_legs_inair_up";
                    legsInairMiddlePath = "red_spy_legs_inair_middle";
                } else if (teamId == 1) {
                    legs_runPaths = Constants.SPRITES_BLU_SPY_LEGS_RUNNING;
                    legs_runNoRightArmPaths = Constants.SPRITES_BLU_SPY_LEGS_RUNNING_NORIGHTARM;
                    legsIdlePath = "blu_spy_legs_idle";
                    leftArmPath = "blu_spy_arm_left";
                    body_idlePaths = Constants.SPRITES_BLU_SPY_BODY_IDLE;
                    spyBackstabAnimPaths = Constants.SPRITES_BLU_SPY_BACKSTAB;
                    spyBodyPrepareDisguiseAnimPaths = Constants.SPRITES_BLU_SPY_BODY_PREPARE_DISGUISE;
                    spyBodytop = atlas.findRegion("blu_spy_bodytop");
                    deathForwardAnimPaths = Constants.SPRITES_BLU_SPY_DEATH_FORWARD;
                    legsSquatedPath = "blu_spy_legs_squated";
                    legsInairDownPath = "blu_spy_legs_inair_down";
                    legsInairUpPath = "blu_spy_legs_inair_up";
                    legsInairMiddlePath = "blu_spy_legs_inair_middle";
                }

                spyBackstabAnimFrames = new TextureRegion[spyBackstabAnimPaths.length];
                for (int i = 0; i < spyBackstabAnimPaths.length; i++)
                    spyBackstabAnimFrames[i] = atlas.findRegion(spyBackstabAnimPaths[i]);
                // Frame duration is 1100 ms divided by the frame count, in seconds, so the whole
                // backstab lasts 1.1 s. With 11 frames, each shows for 0.1 s. The play mode stays
                // the default, so it does not loop.
                spyBackstabAnim = new Animation(1100.0f / spyBackstabAnimFrames.length / 1000.0f, spyBackstabAnimFrames);

                TextureRegion[] cigSmokeRegions = new TextureRegion[Constants.SPRITES_PARTICLES_SPY_CIGARETTE_SMOKE.length];
                for (int i = 0; i < Constants.SPRITES_PARTICLES_SPY_CIGARETTE_SMOKE.length; i++)
                    cigSmokeRegions[i] = atlas.findRegion(Constants.SPRITES_PARTICLES_SPY_CIGARETTE_SMOKE[i]);
                // At 0.1 s per frame and without looping, isAnimationFinished can report the end
                // of a puff, and executePlayerBodyDraw relies on that to schedule the next one.
                spyCigaretteSmokeAnim = new Animation(0.1f, cigSmokeRegions);
                spyCigaretteSmokeOffset = new Vector2(0.6f, 1.5f);

                TextureRegion[] disguiseSmokeRegions = new TextureRegion[Constants.SPRITES_PARTICLES_SPY_DISGUISE_SMOKE.length];
                for (int i = 0; i < Constants.SPRITES_PARTICLES_SPY_DISGUISE_SMOKE.length; i++)
                    disguiseSmokeRegions[i] = atlas.findRegion(Constants.SPRITES_PARTICLES_SPY_DISGUISE_SMOKE[i]);
                // Spreads 900 ms over the smoke frames, so the disguise smoke lasts 0.9 s and then
                // holds its last frame.
                spyDisguiseSmokeAnim = new Animation(900.0f / Constants.SPRITES_PARTICLES_SPY_DISGUISE_SMOKE.length / 1000.0f, disguiseSmokeRegions);

                TextureRegion[] spyBodyPrepareDisguiseAnimFrames = new TextureRegion[spyBodyPrepareDisguiseAnimPaths.length];
                for (int i = 0; i < spyBodyPrepareDisguiseAnimPaths.length; i++)
                    spyBodyPrepareDisguiseAnimFrames[i] = atlas.findRegion(spyBodyPrepareDisguiseAnimPaths[i]);
                // Spreads 500 ms over the frame count of
                // Constants.SPRITES_RED_SPY_BODY_PREPARE_DISGUISE.
                spyBodyPrepareDisguiseAnim = new Animation(500.0f / Constants.SPRITES_RED_SPY_BODY_PREPARE_DISGUISE.length / 1000.0f, spyBodyPrepareDisguiseAnimFrames);
                spyBodyPrepareDisguiseOffset = new Vector2(0.1f, -0.6f);

                spyBodytopOffset = new Vector2(0.1f, 1.2f);
            } else {
                // The return leaves every animation null and skips the arm sizes below.
                Debug.loge("CRITICAL!! Unknown classId "+classId);
                return;
            }

            TextureRegion[] legs_runRegions = new TextureRegion[legs_runPaths.length];
            for (int i = 0; i < legs_runPaths.length; i++)
                legs_runRegions[i] = atlas.findRegion(legs_runPaths[i]);

            legs_idle = atlas.findRegion(legsIdlePath);

            // The 0.1 s duration is only a starting value; getLegsTextureRegion replaces it before
            // frames are read.
            legsRunAnim = new Animation(0.1f, legs_runRegions);
            legsRunAnim.setPlayMode(Animation.PlayMode.LOOP);

            TextureRegion[] legs_runNoRightArmRegions = new TextureRegion[legs_runNoRightArmPaths.length];
            for (int i = 0; i < legs_runNoRightArmPaths.length; i++)
                legs_runNoRightArmRegions[i] = atlas.findRegion(legs_runNoRightArmPaths[i]);

            legsRunNoRightArmAnim = new Animation(0.1f, legs_runNoRightArmRegions);
            legsRunNoRightArmAnim.setPlayMode(Animation.PlayMode.LOOP);

            legsSquated = atlas.findRegion(legsSquatedPath);
            legsInairDown = atlas.findRegion(legsInairDownPath);
            legsInairUp = atlas.findRegion(legsInairUpPath);
            legsInairMiddle = atlas.findRegion(legsInairMiddlePath);

            // Only classes 5 and 8 reach this.
            if (legs_walkPaths != null) {
                TextureRegion[] legs_walkRegions = new TextureRegion[legs_walkPaths.length];
                for (int i = 0; i < legs_walkPaths.length; i++)
                    legs_walkRegions[i] = atlas.findRegion(legs_walkPaths[i]);

                legsWalkAnim = new Animation(0.1f, legs_walkRegions);
                legsWalkAnim.setPlayMode(Animation.PlayMode.LOOP);
            }

            left_arm = atlas.findRegion(leftArmPath);

            TextureRegion[] body_idleRegions = new TextureRegion[body_idlePaths.length];
            for (int i = 0; i < body_idlePaths.length; i++)
                body_idleRegions[i] = atlas.findRegion(body_idlePaths[i]);
            body_idle_anim = new Animation(.8f, body_idleRegions);
            body_idle_anim.setPlayMode(Animation.PlayMode.LOOP);

            // Pixels to world units at 0.1: a 14-pixel-wide first frame gives bodyWorldWidth 1.4.
            bodyWorldWidth = body_idleRegions[0].getRegionWidth() * 0.1f;
            bodyWorldHeight = body_idleRegions[0].getRegionHeight() * 0.1f;

            TextureRegion[] deathForwardAnimRegions = new TextureRegion[deathForwardAnimPaths.length];
            for (int i = 0; i < deathForwardAnimPaths.length; i++)
                deathForwardAnimRegions[i] = atlas.findRegion(deathForwardAnimPaths[i]);
            // Without looping, getKeyFrameIndex stops at the last frame, which keeps the frame
            // lookup in drawDeadBody in range.
            deathForwardAnim = new Animation(0.1f, deathForwardAnimRegions);

            TextureRegion[] burningAnimRegions = new TextureRegion[Constants.SPRITES_PLAYER_BURNING.length];
            for (int i = 0; i < Constants.SPRITES_PLAYER_BURNING.length; i++)
                burningAnimRegions[i] = atlas.findRegion(Constants.SPRITES_PLAYER_BURNING[i]);
            burningAnim = new Animation(0.1f, burningAnimRegions);
            burningAnim.setPlayMode(Animation.PlayMode.LOOP);

            // Runs last because setHeadForClassId compares against the classId field assigned
            // above.
            setHeadForClassId(classId, teamId);
        }

        // Arm sizes in world units for each class, set even when no sprites are loaded.
        if (classId == 1) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.6f;
            leftArmBodyOffset = new Vector2(0.05f, 0.7f);
            leftArmOrigin = new Vector2(0.15f, 0.55f);
        } else if (classId == 2) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.0f, 0.4f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        } else if (classId == 3) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.6f;
            leftArmBodyOffset = new Vector2(0.1f, 0.6f);
            leftArmOrigin = new Vector2(0.1f, 0.5f);
        } else if (classId == 4) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.1f, 0.5f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        } else if (classId == 5) {
            armWorldWidth = 0.3f;
            armWorldHeight = 0.8f;
            leftArmBodyOffset = new Vector2(-0.2f, 0.7f);
            leftArmOrigin = new Vector2(0.2f, 0.7f);
        } else if (classId == 6) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.1f, 0.5f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        } else if (classId == 7) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.1f, 0.6f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        } else if (classId == 8) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.1f, 0.6f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        } else if (classId == 9) {
            armWorldWidth = 0.2f;
            armWorldHeight = 0.7f;
            leftArmBodyOffset = new Vector2(0.1f, 0.6f);
            leftArmOrigin = new Vector2(0.1f, 0.6f);
        }
    }

    /**
     * The recorded index always comes from legsRunAnim, even when the no-right-arm frame is
     * returned. getLegsTextureRegion gives both animations the same duration and play mode, so the
     * index matches whenever both have the same frame count.
     */
    private TextureRegion getLegsRunKeyFrame(boolean norightarm, float elapsedTime) {
        lastLegsKeyframeIndex = legsRunAnim.getKeyFrameIndex(elapsedTime);
        return norightarm ? legsRunNoRightArmAnim.getKeyFrame(elapsedTime) : legsRunAnim.getKeyFrame(elapsedTime);
    }

    /**
     * Records the walk index so getThisKeyframeLegsYOffset bobs the upper parts in step with the
     * walk cycle.
     */
    private TextureRegion getLegsWalkKeyFrame(float elapsedTime) {
        lastLegsKeyframeIndex = legsWalkAnim.getKeyFrameIndex(elapsedTime);
        return legsWalkAnim.getKeyFrame(elapsedTime);
    }

    /**
     * Turns the last recorded legs frame into a vertical shift for everything drawn above the
     * legs. For example, frame 3 gives -0.1 for classes 9 and 3 and +0.1 for the rest.
     */
    public float getThisKeyframeLegsYOffset() {
        float base = 0;

        // Classes 9 and 3 sink on frames 0, 2, 3 and 5. The idle index -1 matches none of the
        // frames, so it yields 0.
        if (classId == 9 || classId == 3) {
            // spy and pyro
            if (lastLegsKeyframeIndex == 0 || lastLegsKeyframeIndex == 2 || lastLegsKeyframeIndex == 3 || lastLegsKeyframeIndex == 5)
                base -= 0.1f;
        } else {
            // The other classes rise on frames 0 and 3 only.
            if (lastLegsKeyframeIndex == 0 || lastLegsKeyframeIndex == 3)
                base += 0.1f;
        }

        return base;
    }

    /**
     * Picks the legs frame in this order: the landing squat first, then walk or run on the ground,
     * then the in-air poses, then idle. Running and walking also retime and maybe reverse the
     * animation.
     */
    public TextureRegion getLegsTextureRegion(boolean norightarm, boolean isTouchingGround, float normalPlayerMovementSpeed, Vector2 velocity, float elapsedTime, Weapon currentWeapon, boolean isLookingRight) {
        TextureRegion region;

        // The squat check does not look at isTouchingGround. For example, vx 0.2 and vy 0 within
        // 250 ms of landing shows the squat even if the player has since left the ground.
        if (Math.abs(velocity.x) < 0.5f && System.currentTimeMillis() - landedOnGroundTime < 250 && velocity.y < 1.0f) {
            region = legsSquated;
        } else {
            // Ground speed of at least 0.5 units/s counts as moving. Below 2 it walks if the class
            // has a walk animation; otherwise, or from 2 up, it runs.
            if (isTouchingGround && Math.abs(velocity.x) >= 0.5f) {
                if (Math.abs(velocity.x) < 2.0f && legsWalkAnim != null) {
                    // With no weapon the scale stays 0, but didRecentlyShot is also false, so the
                    // scale is never applied.
                    float shootingSpeedScale = 0;
                    if (currentWeapon != null) shootingSpeedScale = currentWeapon.getWalkingSpeedScaleWhileShooting();
                    boolean didRecentlyShot = false;
                    if (currentWeapon != null) didRecentlyShot = currentWeapon.shouldSlowDownWalking();
                    // The duration depends on the class's normal speed and the shooting state, not
                    // on the actual velocity.
                    legsWalkAnim.setFrameDuration(calculateLegsFrameDuration(normalPlayerMovementSpeed, shootingSpeedScale, didRecentlyShot));

                    // Moving opposite to the facing direction plays the cycle in reverse, so the
                    // legs step backwards.
                    if (velocity.x > 0.0f && !isLookingRight) {
                        legsWalkAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    } else if (velocity.x < 0.0f && isLookingRight) {
                        legsWalkAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    } else {
                        legsWalkAnim.setPlayMode(Animation.PlayMode.LOOP);
                    }

                    region = getLegsWalkKeyFrame(elapsedTime);
                } else {
                    float shootingSpeedScale = 0;
                    if (currentWeapon != null) shootingSpeedScale = currentWeapon.getWalkingSpeedScaleWhileShooting();
                    boolean didRecentlyShot = false;
                    if (currentWeapon != null) didRecentlyShot = currentWeapon.shouldSlowDownWalking();
                    legsRunAnim.setFrameDuration(calculateLegsFrameDuration(normalPlayerMovementSpeed, shootingSpeedScale, didRecentlyShot));
                    // Both run variants get the same timing, so either one can be returned by
                    // getLegsRunKeyFrame.
                    legsRunNoRightArmAnim.setFrameDuration(calculateLegsFrameDuration(normalPlayerMovementSpeed, shootingSpeedScale, didRecentlyShot));

                    if (velocity.x>0.0f && !isLookingRight) {
                        legsRunAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                        legsRunNoRightArmAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    } else if (velocity.x<0.0f && isLookingRight) {
                        legsRunAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                        legsRunNoRightArmAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
                    } else {
                        legsRunAnim.setPlayMode(Animation.PlayMode.LOOP);
                        legsRunNoRightArmAnim.setPlayMode(Animation.PlayMode.LOOP);
                    }

                    region = getLegsRunKeyFrame(norightarm, elapsedTime);
                }
            } else if (!isTouchingGround) {
                // Rising faster than 2 units/s shows the up pose, falling faster than 2 shows the
                // down pose, and anything between shows the middle pose. These branches leave
                // lastLegsKeyframeIndex as it was.
                if (velocity.y > 2.0f) {
                    region = legsInairUp;
                } else if (velocity.y < -2.0f) {
                    region = legsInairDown;
                } else {
                    region = legsInairMiddle;
                }
            } else {
                // Resetting the index to -1 switches the legs bob off while standing.
                lastLegsKeyframeIndex = -1;
                region = legs_idle;
            }
        }

        return region;
    }

    /**
     * Gives the shortest frame, 0.1 s, when the effective speed is 10 and lengthens it on either
     * side. Speed 5 gives 0.05, then |0.05 - 0.1| + 0.1 = 0.15. Speed 20 gives 0.2. Shooting
     * multiplies the speed by shootingSpeedScale first.
     */
    private float calculateLegsFrameDuration(float normalMovementSpeed, float shootingSpeedScale, boolean isShooting) {
        float speed = normalMovementSpeed;
        if (isShooting) speed *= shootingSpeedScale;
        float calc = (speed * 0.1f / 10.f);
        return (Math.abs(calc - 0.1f) + 0.1f);
    }

    /**
     * Only a grounded player moving slower than 0.5 units/s, and more than 250 ms after landing,
     * gets the animated idle body. Every other case shows frame 0.
     */
    public TextureRegion getBodyTextureRegion(boolean isTouchingGround, Vector2 velocity, float elapsedTime) {
        TextureRegion region;

        if (isTouchingGround && Math.abs(velocity.x) < 0.5f) {
            if (System.currentTimeMillis() - landedOnGroundTime < 250) {
                region = body_idle_anim.getKeyFrames()[0];
            } else {
                // This is the only place lastBodyElapsedTime changes, so in other states the body
                // bob keeps its last value.
                lastBodyElapsedTime = elapsedTime;
                region = body_idle_anim.getKeyFrame(elapsedTime);
            }
        } else {
            region = body_idle_anim.getKeyFrames()[0];
        }

        return region;
    }

    /**
     * Frame index 1 of the idle body drops the head and the parts above by 0.1 world units.
     */
    public float getThisKeyframeBodyYOffset() {
        return body_idle_anim.getKeyFrameIndex(lastBodyElapsedTime) == 1 ? -0.1f : 0.0f;
    }

    /**
     * The backstab does not loop, so elapsed times past 1.1 s keep returning its last frame.
     */
    public TextureRegion getSpyBackstabAnimTextureRegion(float elapsedTime) {
        return spyBackstabAnim.getKeyFrame(elapsedTime);
    }

    /**
     * Together with getDeathAnimKeyframeDuration, this lets callers work out the death animation's
     * full length as count × duration.
     */
    public int getDeathAnimKeyframeCount() {
        return deathForwardAnim.getKeyFrames().length;
    }

    public float getDeathAnimKeyframeDuration() {
        return deathForwardAnim.getFrameDuration();
    }

    /**
     * Draws the corpse centred on (x, y), rotated by angleDeg, and returns the keyframe index
     * shown. While falling, the animation stops at frame 4. Once the body has touched the ground,
     * it continues from frame 5.
     */
    public int drawDeadBody(ZSpriteBatch batch, long deathTime, long groundTouchTime, boolean isLookingRight, float x, float y, float angleDeg) {
        float timeSinceDeath = (System.currentTimeMillis() - deathTime) / 1000.0f;
        int keyframe = deathForwardAnim.getKeyFrameIndex(timeSinceDeath);
        // A groundTouchTime of 0 means the body has not yet landed, so frame 4 is held.
        if (keyframe >= 4) {
            if (groundTouchTime == 0) {
                keyframe = 4;
            } else {
                // Restarts the timeline at five frame durations plus the time since landing. With
                // 0.1 s frames and a landing 0.3 s ago, this is 0.5 + 0.3 = 0.8, which gives index
                // 8, or the last frame if there are fewer.
                keyframe = deathForwardAnim.getKeyFrameIndex((5.f * deathForwardAnim.getFrameDuration()) + (System.currentTimeMillis() - groundTouchTime) / 1000.0f);
            }
        }

        TextureRegion region = deathForwardAnim.getKeyFrames()[keyframe];
        final float regionWorldWidth = region.getRegionWidth() * 0.1f;
        final float regionWorldHeight = region.getRegionHeight() * 0.1f;

        // The corpse fades 8500 ms after death. Alpha falls linearly over the next 500 ms: 8750 ms
        // after death gives time 0.5 and alpha 0.5, and from 9000 ms on it stays 0.
        final long beginFadeTime = deathTime + 8500; // ms
        color.set(Color.WHITE);
        if (System.currentTimeMillis() > beginFadeTime) {
            float time = (System.currentTimeMillis() - beginFadeTime) / 500.0f;
            if (time > 1.0f) time = 1.0f;
            color.a = 1.0f + (-1 * time);
        } else {
            color.a = 1.0f;
        }

        // The offset is mirrored so it stays on the same side of the body when the sprite is
        // flipped.
        float xOffset = deathForwardAnimOffset.x;
        if (!isLookingRight) xOffset = -xOffset;

        // Passes the region centre as the origin, so the -1 x scale for a left-facing body flips
        // it in place and the rotation turns about its centre.
        batch.draw(region,
                color,
                x - regionWorldWidth/2.0f + xOffset,
                deathForwardAnimOffset.y + (y - regionWorldHeight/2.0f),
                RenderZIndex.playerDeadBody,
                regionWorldWidth/2.0f,
                regionWorldHeight/2.0f,
                regionWorldWidth,
                regionWorldHeight,
                isLookingRight ? 1.0f : -1.0f,
                1.0f,
                angleDeg,
                true);

        return keyframe;
    }

    /**
     * Draws one frame of a living player in a fixed call order: legs, body, head, spy body-top,
     * spy cigarette smoke, fire, weapon, left arm. Each part is horizontally centred on the
     * physics body, and the legs and body calls update the keyframe state that the later parts
     * read. A spyBodyPrepareDisguiseElapsedTime of -1 means no disguise preparation is running.
     */
    public void executePlayerBodyDraw(final ZSpriteBatch batch, final Color color, final boolean isLookingRight, boolean isTouchingGround,
                                       final float normalPlayerWalkingSpeed, final Vector2 velocity, final float elapsedTime,
                                       final Vector2 bodyPos, final float physicsBodyWidth, final float physicsBodyHeight, final Vector2 drawingScale,
                                       final Weapon currentWeapon, final boolean spy_isDisguised, float spyBodyPrepareDisguiseElapsedTime, boolean isBurning) {
        float xOffset = legsOffset.x;
        if (!isLookingRight) xOffset = -xOffset;
        // draw the legs
        TextureRegion legsRegion = getLegsTextureRegion(false, isTouchingGround, normalPlayerWalkingSpeed, velocity, elapsedTime, currentWeapon, isLookingRight);
        // Legs are placed first because their world height sets where the body and head start.
        float legsWorldWidth = legsRegion.getRegionWidth() * 0.1f;
        float legsWorldHeight = legsRegion.getRegionHeight() * 0.1f;
        // Subtracting half the physics width and then half the size difference centres the region.
        // For example, bodyPos.x 5, physics width 1 and legs width 1.4 give 5 - 0.5 - 0.2 = 4.3,
        // which is 5 minus half of 1.4.
        batch.draw(legsRegion,
                color,
                (bodyPos.x - physicsBodyWidth/2.0f) - ((legsWorldWidth-physicsBodyWidth) / 2.0f) + xOffset,
                (bodyPos.y - physicsBodyHeight/2.0f) + getThisKeyframeLegsYOffset(),
                RenderZIndex.playerBody,
                legsWorldWidth/2.0f,
                legsWorldHeight/2.0f,
                legsWorldWidth,
                legsWorldHeight,
                drawingScale.x,
                drawingScale.y,
                0);

        // For example, a 12-pixel running frame over 10-pixel idle legs gives 0.2, which the
        // body-top and left arm add below.
        lastLegsAdditionalHeightOffset = (legsRegion.getRegionHeight() - legs_idle.getRegionHeight()) * 0.1f;

        // draw body
        if (spyBodyPrepareDisguiseElapsedTime == -1.0f) {
            // The body sits directly on top of the current legs frame, plus both the legs bob and
            // the body bob.
            TextureRegion region = getBodyTextureRegion(isTouchingGround, velocity, elapsedTime);

            float bodyY = (bodyPos.y - physicsBodyHeight / 2.0f) + legsWorldHeight + getThisKeyframeLegsYOffset() + getThisKeyframeBodyYOffset();
            batch.draw(region,
                    color,
                    (bodyPos.x - physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f),
                    bodyY,
                    RenderZIndex.playerBody,
                    bodyWorldWidth / 2.0f,
                    bodyWorldHeight / 2.0f,
                    bodyWorldWidth,
                    bodyWorldHeight,
                    drawingScale.x,
                    drawingScale.y,
                    0);
        } else {
            // While a disguise is being prepared, this animation replaces the idle body and is
            // timed by the caller's elapsed time. It gets its own offset and no idle-body bob.
            TextureRegion bodyRegion = spyBodyPrepareDisguiseAnim.getKeyFrame(spyBodyPrepareDisguiseElapsedTime);
            float bodyRegionWidth = bodyRegion.getRegionWidth() * 0.1f;
            float bodyRegionHeight = bodyRegion.getRegionHeight() * 0.1f;
            xOffset = spyBodyPrepareDisguiseOffset.x;
            if (!isLookingRight) xOffset = -spyBodyPrepareDisguiseOffset.x;
            float bodyY = (bodyPos.y - physicsBodyHeight / 2.0f) + legsWorldHeight + getThisKeyframeLegsYOffset() + spyBodyPrepareDisguiseOffset.y;
            batch.draw(bodyRegion,
                    color,
                    (bodyPos.x - physicsBodyWidth / 2.0f) - ((bodyRegionWidth - physicsBodyWidth) / 2.0f) + xOffset,
                    bodyY,
                    RenderZIndex.playerBody,
                    bodyRegionWidth / 2.0f,
                    bodyRegionHeight / 2.0f,
                    bodyRegionWidth,
                    bodyRegionHeight,
                    drawingScale.x,
                    drawingScale.y,
                    0);
        }

        // draw head
        float keyframeBodyYOffset = getThisKeyframeBodyYOffset();
        // Parts drawn after the head use this variable, so during disguise preparation they drop
        // the idle-body bob.
        if (spyBodyPrepareDisguiseElapsedTime != -1.0f) keyframeBodyYOffset = 0.0f;

        float headWorldWidth = head.getRegionWidth() * 0.1f;
        float headWorldHeight = head.getRegionHeight() * 0.1f;
        // Facing left negates the head's x offset so it stays on the facing side of the body.
        xOffset = headBodyOffset.x;
        if (!isLookingRight) xOffset = -headBodyOffset.x;
        // The head starts at the same height as the idle body and is then raised by
        // headBodyOffset.y.
        float bodyY = (bodyPos.y - physicsBodyHeight / 2.0f) + legsWorldHeight + getThisKeyframeLegsYOffset() + getThisKeyframeBodyYOffset();
        batch.draw(head,
                color,
                (bodyPos.x - physicsBodyWidth / 2.0f) - ((headWorldWidth - physicsBodyWidth) / 2.0f) + xOffset,
                bodyY + headBodyOffset.y,
                RenderZIndex.playerBody,
                headWorldWidth / 2.0f,
                headWorldHeight / 2.0f,
                headWorldWidth,
                headWorldHeight,
                drawingScale.x,
                drawingScale.y,
                0);

        // draw spy bodytop
        if (classId==9) {
            // Only a class-9 instance loads spyBodytop, and only this branch draws it.
            xOffset = spyBodytopOffset.x;
            if (!isLookingRight) xOffset = -spyBodytopOffset.x;

            float worldWidth = spyBodytop.getRegionWidth() * 0.1f;
            float worldHeight = spyBodytop.getRegionHeight() * 0.1f;

            // The body-top is placed from the physics-body bottom rather than from the legs
            // height, so the extra height of the current legs frame is added to keep it on the
            // body.
            float spyBodytopY = (bodyPos.y - physicsBodyHeight / 2.0f) + spyBodytopOffset.y + getThisKeyframeLegsYOffset() + keyframeBodyYOffset;
            spyBodytopY += lastLegsAdditionalHeightOffset;
            batch.draw(spyBodytop,
                    color,
                    (bodyPos.x - physicsBodyWidth / 2.0f) - ((worldWidth - physicsBodyWidth) / 2.0f) + xOffset,
                    spyBodytopY,
                    RenderZIndex.playerBody,
                    worldWidth / 2.0f,
                    worldHeight / 2.0f,
                    worldWidth,
                    worldHeight,
                    drawingScale.x,
                    drawingScale.y,
                    0);
        }

        // draw spy cigarette smoke
        if (classId==9 && !spy_isDisguised) {
            // A puff plays once through. While it runs, its frame is drawn; after it ends, nothing
            // is drawn until the restart check below fires.
            if (spyCigaretteSmokeAnim.isAnimationFinished((System.currentTimeMillis() - spyCigarettePlayBeginTime) / 1000.0f) == false) {
                xOffset = spyCigaretteSmokeOffset.x;
                if (!isLookingRight) xOffset = -spyCigaretteSmokeOffset.x;
                TextureRegion smokeRegion = spyCigaretteSmokeAnim.getKeyFrame((System.currentTimeMillis() - spyCigarettePlayBeginTime) / 1000.0f);
                float worldWidth = smokeRegion.getRegionWidth() * 0.1f;
                float worldHeight = smokeRegion.getRegionHeight() * 0.1f;
                // The smoke follows the same bobbing as the body, and the next line adds the extra
                // legs-frame height, as for the body-top.
                float cigaretteY = (bodyPos.y - physicsBodyHeight / 2.0f) + spyCigaretteSmokeOffset.y + getThisKeyframeLegsYOffset() + getThisKeyframeBodyYOffset();
                cigaretteY += (legsRegion.getRegionHeight() - legs_idle.getRegionHeight()) * 0.1f;
                // This draw passes no color, unlike the body parts.
                batch.draw(smokeRegion,
                        (bodyPos.x - physicsBodyWidth / 2.0f) - ((worldWidth - physicsBodyWidth) / 2.0f) + xOffset,
                        cigaretteY,
                        RenderZIndex.playerBody,
                        worldWidth / 2.0f,
                        worldHeight / 2.0f,
                        worldWidth,
                        worldHeight,
                        drawingScale.x,
                        drawingScale.y,
                        0);
            } else {
                // The restart is measured from the previous start. For example, a 1 s puff leaves
                // a 1.5 s gap before the next one begins at 2500 ms.
                if (System.currentTimeMillis() - spyCigarettePlayBeginTime >= SPY_CIGARETTE_SMOKE_INTERVAL) {
                    spyCigarettePlayBeginTime = System.currentTimeMillis();
                }
            }
        }

        // draw burning animation
        if (isBurning) {
            // The fire loops on the player's own elapsed time and is placed from the physics-body
            // bottom with a per-class offset.
            xOffset = burningFireOffset.x;
            if (!isLookingRight) xOffset = -burningFireOffset.x;
            TextureRegion region = burningAnim.getKeyFrame(elapsedTime);
            float worldWidth = region.getRegionWidth() * 0.1f;
            float worldHeight = region.getRegionHeight() * 0.1f;
            batch.draw(region,
                    (bodyPos.x - physicsBodyWidth / 2.0f) - ((worldWidth - physicsBodyWidth) / 2.0f) + xOffset,
                    (bodyPos.y - physicsBodyHeight / 2.0f) + burningFireOffset.y + getThisKeyframeLegsYOffset() + keyframeBodyYOffset,
                    RenderZIndex.playerBody,
                    worldWidth / 2.0f,
                    worldHeight / 2.0f,
                    worldWidth,
                    worldHeight,
                    drawingScale.x,
                    drawingScale.y,
                    0);
        }

        // draw weapon
        if (currentWeapon != null)
            currentWeapon.render(batch, color, this);

        // draw left arm
        xOffset = leftArmBodyOffset.x + armWorldWidth;
        // Facing left measures the arm's offset from the other side of the body. For class 1, 0.05
        // + 0.2 = 0.25 becomes bodyWorldWidth - 0.25, which is 0.95 for a body 1.2 units wide.
        if (!isLookingRight) xOffset = bodyWorldWidth - xOffset;
        float armAngle = 0.0f;
        if (currentWeapon != null) {
            // The weapon supplies the arm angle using its owner's facing. For a left-facing player
            // with a non-zero aim angle, the next lines turn it by a further -180 degrees.
            armAngle = currentWeapon.getLeftArmAngle(currentWeapon.getOwnerPlayer().isLookingRight());
            if (!isLookingRight) {
                if (currentWeapon.getAimAngle() != 0)
                    armAngle -= 180;
            }
        }

        // Like the body-top, the arm is placed from the physics-body bottom and lifted by the
        // extra legs-frame height.
        float leftArmY = (bodyPos.y - physicsBodyHeight / 2.0f) + leftArmBodyOffset.y + getThisKeyframeLegsYOffset() + keyframeBodyYOffset;
        leftArmY += lastLegsAdditionalHeightOffset;
        // The arm's x starts at the left edge of the centred body, shifted left by the pivot and
        // right by xOffset.
        batch.draw(left_arm,
                color,
                (bodyPos.x - physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f) - leftArmOrigin.x + xOffset,
                leftArmY,
                RenderZIndex.playerBody,
                leftArmOrigin.x,
                leftArmOrigin.y,
                armWorldWidth,
                armWorldHeight,
                drawingScale.x,
                drawingScale.y,
                armAngle,
                true);
    }

    /**
     * Sets the head region and headBodyOffset for headClassId. A class's own head uses one set of
     * offsets. A spy can show any of classes 1 to 8 with separate offsets tuned to the spy body,
     * and any other class only logs an error. An unknown head id logs and leaves the previous head
     * in place.
     */
    public void setHeadForClassId(int headClassId, int teamId) {
        this.headClassId = headClassId;

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        // Shows the class's own head.
        if (classId == headClassId) {
            if (headClassId == 1) {
                headBodyOffset = new Vector2(0.05f, 0.5f);
                head = atlas.findRegion("scout_head");
            } else if (headClassId == 2) {
                head = atlas.findRegion("soldier_head");
                headBodyOffset = new Vector2(0.05f, 0.7f);
            } else if (headClassId == 3) {
                head = atlas.findRegion("pyro_head");
                headBodyOffset = new Vector2(0.2f, 0.7f);
            } else if (headClassId == 4) {
                // Only the demoman and spy heads differ by team. With any team id other than 1 or
                // 2, head keeps its previous region.
                if (teamId == 2) head = atlas.findRegion("red_demoman_head");
                else if (teamId == 1) head = atlas.findRegion("blu_demoman_head");
                headBodyOffset = new Vector2(0.05f, 0.3f);
            } else if (headClassId == 5) {
                head = atlas.findRegion("heavy_head");
                headBodyOffset = new Vector2(0, 0.8f);
            } else if (headClassId == 6) {
                head = atlas.findRegion("engineer_head");
                headBodyOffset = new Vector2(0.05f, 0.7f);
            } else if (headClassId == 7) {
                head = atlas.findRegion("medic_head");
                headBodyOffset = new Vector2(0.05f, 0.5f);
            } else if (headClassId == 8) {
                head = atlas.findRegion("sniper_head");
                headBodyOffset = new Vector2(0, 0.7f);
            } else if (headClassId == 9) {
                if (teamId == 2) head = atlas.findRegion("red_spy_head");
                else if (teamId == 1) head = atlas.findRegion("blu_spy_head");
                headBodyOffset = new Vector2(0.15f, 0.6f);
            } else {
                Debug.loge("CRITICAL!! Unknown classId "+headClassId);
            }
        } else if (classId == 9) { // other heads on spy
            // Heads of classes 1 to 8 on a spy body use the offsets below. The spy's own head is
            // handled in the branch above.
            if (headClassId == 1) {
                headBodyOffset = new Vector2(0.1f, 0.6f);
                head = atlas.findRegion("scout_head");
            } else if (headClassId == 2) {
                head = atlas.findRegion("soldier_head");
                headBodyOffset = new Vector2(0.1f, 0.6f);
            } else if (headClassId == 3) {
                head = atlas.findRegion("pyro_head");
                headBodyOffset = new Vector2(0.15f, 0.7f);
            } else if (headClassId == 4) {
                if (teamId == 2) head = atlas.findRegion("red_demoman_head");
                else if (teamId == 1) head = atlas.findRegion("blu_demoman_head");
                headBodyOffset = new Vector2(0.1f, 0.4f);
            } else if (headClassId == 5) {
                head = atlas.findRegion("heavy_head");
                headBodyOffset = new Vector2(0.1f, 0.6f);
            } else if (headClassId == 6) {
                head = atlas.findRegion("engineer_head");
                headBodyOffset = new Vector2(0.05f, 0.7f);
            } else if (headClassId == 7) {
                head = atlas.findRegion("medic_head");
                headBodyOffset = new Vector2(0.1f, 0.6f);
            } else if (headClassId == 8) {
                head = atlas.findRegion("sniper_head");
                headBodyOffset = new Vector2(0.1f, 0.6f);
            } else {
                Debug.loge("CRITICAL!! Unknown classId "+headClassId);
            }
        } else {
            // Non-spy classes cannot show another class's head. The call only logs and changes
            // nothing except headClassId.
            Debug.loge("CRITICAL!! putting heads on on other classes ain't available;)");
        }
    }

    /**
     * Draws the disguise smoke at its natural size, centred on posX with its bottom at the
     * physics-body bottom. It passes no color and no mirroring, and because the smoke does not
     * loop it holds its last frame once elapsedTime passes 0.9 s.
     */
    public void drawSpyDisguiseSmoke(ZSpriteBatch batch, float posX, float posY, float physicsBodyWidth, float physicsBodyHeight, float elapsedTime) {
        TextureRegion region = spyDisguiseSmokeAnim.getKeyFrame(elapsedTime);
        float regionWorldWidth = region.getRegionWidth() * 0.1f;
        float regionWorldHeight = region.getRegionHeight() * 0.1f;
        float x = posX - regionWorldWidth / 2.0f;
        float y = posY - physicsBodyHeight / 2.0f;

        batch.draw(region,
                x,
                y,
                RenderZIndex.playerBody,
                regionWorldWidth / 2.0f,
                regionWorldHeight / 2.0f,
                regionWorldWidth,
                regionWorldHeight,
                1,
                1,
                0.0f);
    }
}
