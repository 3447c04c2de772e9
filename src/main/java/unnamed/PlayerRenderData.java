/*
 * Builds and draws the layered sprite set for one player character. The character is chosen by a
 * class number from 1 to 9 and a team number of 1 or 2, and all sprites come from the shared
 * sprites atlas. The constructor resolves every region and animation once and fixes per-class
 * pixel offsets multiplied by scale. It then picks the head through setClassId3, which can be
 * called again later to show a different head. Each frame, drawPlayer (or drawCloak while
 * cloaking) stacks legs, arm or attack frame, head, top piece, hat, smoke, body overlay, weapon
 * and rotated arm in that order. getLegFrame and getArmFrame write animFrameIndex and animTime,
 * which getBobOffset and getBodyBobY read back, so frames must be chosen before any bobbing offset
 * is computed.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class PlayerRenderData {

    /**
     * Size of the rotating arm sprite drawn last in drawPlayer, set per class at the end of the
     * constructor in scaled units. drawPlayer's own hitboxWidth and hitboxHeight parameters shadow
     * these two fields, so inside that method they are reached only as this.hitboxWidth and
     * this.hitboxHeight.
     */
    public float hitboxWidth;
    public float hitboxHeight;
    /**
     * Offset of the arm pivot from the bottom-left of the passed hitbox. Its x is added to
     * this.hitboxWidth, and the sum is mirrored inside armWidth when the player faces left.
     */
    public Vector2 hitboxOffset;
    /**
     * Rotation origin of the arm sprite. Its x is also subtracted from the draw x, so the pivot
     * lands exactly on the computed point.
     */
    public Vector2 hitboxOrigin;
    /**
     * Game time at which the current smoke loop in drawPlayer started; it stays zero until the
     * first restart.
     */
    private float backstabStartTime;
    /**
     * Reused by every dead-body draw; drawDeadBody resets it to white and then lowers only its
     * alpha.
     */
    private Color deadBodyColor = new Color(Color.WHITE);
    /**
     * Multiplier applied to every atlas pixel size and offset, so all positions kept here are in
     * scaled units.
     */
    private float scale;
    /**
     * Real class, fixed at construction. displayClassId is the class whose head is drawn; it
     * differs from classId only when setClassId3 is called with another class for a class 9
     * player.
     */
    public int classId;
    public int displayClassId;
    /**
     * Shift of the death frames from the body center; its x is mirrored when facing left.
     */
    public Vector2 deadBodyOffset;
    /**
     * Scaled size of headRegion, recomputed at the end of every setClassId3 call.
     */
    public float headWidth;
    private float headHeight;

    /**
     * Head sprite and offset, both replaced by setClassId3. The offset x is mirrored when facing
     * left, and the offset y is added on top of the current leg frame's height.
     */
    public TextureRegion headRegion;
    public Vector2 headOffset;
    /**
     * Loaded only for class 9 and drawn only in that case, above the legs.
     */
    private TextureRegion bodyTopRegion;
    /**
     * Standing legs. This region is also the height baseline for torsoOffsetY, so taller or
     * shorter leg frames move the upper body up or down.
     */
    public TextureRegion idleLegsRegion;
    /**
     * Run cycles that loop at 0.1 s per frame. getLegFrame rewrites both their durations and play
     * modes every time its running branch is taken.
     */
    public Animation<TextureRegion> legsRunAnim;
    public Animation<TextureRegion> legsRunAltAnim;
    /**
     * Slow-walk cycle, built only when the class supplies walk frames (classes 5 and 8). It stays
     * null otherwise, and getLegFrame checks for that.
     */
    public Animation<TextureRegion> altLegsAnim;
    /**
     * Static arm sprite, rotated by the weapon angle at the end of drawPlayer.
     */
    public TextureRegion armRegion;
    /**
     * Scaled size of the first armAnim frame. It is used both to center arm frames and to mirror
     * the arm pivot.
     */
    public float armWidth;
    public float armHeight;
    /**
     * Looping idle frames at 0.8 s each; its frame index at animTime drives getBodyBobY.
     */
    public Animation<TextureRegion> armAnim;
    /**
     * Death frames at 0.1 s each in the default non-looping mode, so indices past the end clamp to
     * the last frame.
     */
    public Animation<TextureRegion> deadBodyAnim;
    public TextureRegion squatRegion;
    /**
     * Class 9 only: the cloak frames, played once over 1.1 s in total.
     */
    public TextureRegion[] cloakFrames;
    public Animation<TextureRegion> cloakAnim;
    public TextureRegion inAirDownRegion;
    public TextureRegion inAirMiddleRegion;
    public TextureRegion inAirUpRegion;
    private Animation<TextureRegion> backstabAnim;
    private Animation<TextureRegion> specialAnim;
    private Animation<TextureRegion> attackAnim;
    /**
     * Time of the last shot, on the ScaleSettings.getTime() clock. For 0.25 s afterwards the legs
     * show squatRegion when nearly still, and the arm holds its first frame.
     */
    public float lastFireTime;
    /**
     * Horizontal leg shift, non-zero only for classes 3, 6 and 8 and mirrored when facing left; y
     * stays 0.
     */
    private Vector2 flipOffset;
    /**
     * Offsets for the smoke, attack and top sprites, set only in the class 9 branch. drawPlayer
     * reads backstabOffset and bodyTopOffset only for class 9, and reads attackOffset whenever
     * specialTime is not -1.
     */
    private Vector2 backstabOffset;
    private Vector2 attackOffset;
    private Vector2 bodyTopOffset;
    /**
     * Leg frame last drawn by drawPlayer. getBodyTopY stacks the head on its height, and the field
     * is null until the first drawPlayer call.
     */
    public TextureRegion bodyRegion;
    /**
     * Scaled height difference between the current leg frame and idleLegsRegion. For example, a
     * leg frame two pixels shorter at scale 3 gives -6, lowering the top piece and the arm.
     * drawCloak resets it to 0.
     */
    public float torsoOffsetY;
    /**
     * Per-class shift of the bodyIdleAnim overlay; its x is mirrored when facing left.
     */
    private Vector2 bodyOffset;
    /**
     * Built from the playerBurningFrames names and looping at 0.1 s per frame. drawBody draws it
     * only when its drawBody flag is true.
     */
    private Animation<TextureRegion> bodyIdleAnim;
    /**
     * Last leg frame index written by getRunFrame or getAltRunFrame, or -1 when idle or cloaking.
     * getBobOffset compares it against fixed indices.
     */
    private float animFrameIndex;
    /**
     * Time last passed to armAnim by getArmFrame. getBodyBobY samples armAnim at this time, so the
     * sway keeps its last value while the arm is held on its first frame.
     */
    float animTime;
    /**
     * Seconds from one smoke-loop start to the next in drawPlayer, counted from the start of the
     * loop, not from the end of the animation.
     */
    private float backstabDelay = 2.5f;
    /**
     * Team 2 selects the red sprite names and team 1 the blu ones; no other value is handled by
     * the branches below.
     */
    protected int teamId;

    /**
     * Loads all sprites for the class and team when canSetClassId is true, then sets the arm
     * hitbox fields. With canSetClassId false, only the hitbox fields are set and every sprite
     * field stays null. For classes 1 to 9, teamId must be 1 or 2, because the name arrays stay
     * null otherwise and their lengths are read further down. An unknown class reports an error
     * and returns before any hitbox field is set.
     */
    public PlayerRenderData(
            int classId,
            int teamId,
            boolean canSetClassId,
            float scale
    ) {
        this.scale = scale;
        this.classId = classId;
        this.teamId = teamId;

        String legsRunAtlasNames[] = null;
        String legsRunAlt[] = null;
        String idleLegsName = null;
        String armRegionName = null;
        String armAtlasNames[] = null;
        String deadBodyAtlasNames[] = null;
        String squatRegionName = null;
        String inAirUpRegionName = null;
        String inAirDownRegionName = null;
        String inAirMiddleRegionName = null;
        String altLegsAtlasNames[] = null;
        // Allocated for every class so that drawPlayer can always read x; only classes 3, 6 and 8
        // change it below.
        flipOffset = new Vector2();

        if (canSetClassId) {
            // All lookups go through the shared atlas from ResourceManager. findRegion returns
            // null for a name the atlas does not contain.
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            // Each branch only fills the local name variables and offsets. Turning the names into
            // regions and animations happens once, after the chain, in the same way for every
            // class.
            if (classId == 1) {
                bodyOffset = new Vector2(0 * scale, 7 * scale);
                legsRunAtlasNames = AtlasPaths.scoutLegsRunFrames;
                legsRunAlt = AtlasPaths.scoutLegsRunNoRightArmFrames;
                armRegionName = "scout_arm_left";
                idleLegsName = "scout_legs_idle";
                squatRegionName = "scout_legs_squated";
                inAirUpRegionName = "scout_legs_inair_up";
                inAirDownRegionName = "scout_legs_inair_down";
                inAirMiddleRegionName = "scout_legs_inair_middle";
                deadBodyOffset = new Vector2(-1f * scale, -1.5f * scale);

                // Arm idle frames and death frames are chosen per team; the leg sprites above are
                // shared by both teams.
                if (teamId == 2) {
                    armAtlasNames = AtlasPaths.redScoutBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redScoutDeathFrames;
                } else {
                    if (teamId == 1) {
                        armAtlasNames = AtlasPaths.bluScoutBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluScoutDeathFrames;
                    }
                }

            } else if (classId == 2) {

                // For this class every leg sprite except the mid-air pose differs by team.
                bodyOffset = new Vector2(0 * scale, 8 * scale);
                deadBodyOffset = new Vector2(-1.5f * scale, -1.5f * scale);
                inAirMiddleRegionName = "soldier_legs_inair_middle";

                if (teamId == 2) {
                    legsRunAtlasNames = AtlasPaths.redSoldierLegsRunFrames;
                    legsRunAlt = AtlasPaths.redSoldierLegsRunNoRightArmFrames;
                    idleLegsName = "red_soldier_legs_idle";
                    armRegionName = "red_soldier_arm_left";
                    armAtlasNames = AtlasPaths.redSoldierBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redSoldierDeathFrames;
                    squatRegionName = "red_soldier_legs_squated";
                    inAirDownRegionName = "red_soldier_legs_inair_down";
                    inAirUpRegionName = "red_soldier_legs_inair_up";
                } else {
                    if (teamId == 1) {
                        legsRunAtlasNames = AtlasPaths.bluSoldierLegsRunFrames;
                        legsRunAlt = AtlasPaths.bluSoldierLegsRunNoRightArmFrames;
                        idleLegsName = "blu_soldier_legs_idle";
                        armRegionName = "blu_soldier_arm_left";
                        armAtlasNames = AtlasPaths.bluSoldierBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluSoldierDeathFrames;
                        squatRegionName = "blu_soldier_legs_squated";
                        inAirDownRegionName = "blu_soldier_legs_inair_down";
                        inAirUpRegionName = "blu_soldier_legs_inair_up";
                    }
                }

            } else if (classId == 3) {

                // Shifts the body one scaled pixel right and the legs one pixel right through
                // flipOffset, both mirrored when facing left.
                bodyOffset = new Vector2(1 * scale, 6 * scale);
                flipOffset.x = 1 * scale;
                deadBodyOffset = new Vector2(0f * scale, -2.5f * scale);

                if (teamId == 2) {

                    legsRunAtlasNames = AtlasPaths.redPyroLegsRunFrames;
                    // The same frame list serves as both the normal and the alternate run cycle.
                    legsRunAlt = AtlasPaths.redPyroLegsRunFrames;
                    idleLegsName = "red_pyro_legs_idle";
                    armRegionName = "red_pyro_arm_left";
                    armAtlasNames = AtlasPaths.redPyroBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redPyroDeathFrames;
                    squatRegionName = "red_pyro_legs_squated";
                    inAirUpRegionName = "red_pyro_legs_inair_up";
                    inAirDownRegionName = "red_pyro_legs_inair_down";
                    inAirMiddleRegionName = "red_pyro_legs_inair_middle";

                } else {
                    if (teamId == 1) {
                        legsRunAtlasNames = AtlasPaths.bluPyroLegsRunFrames;
                        legsRunAlt = AtlasPaths.bluPyroLegsRunFrames;
                        idleLegsName = "blu_pyro_legs_idle";
                        armRegionName = "blu_pyro_arm_left";
                        armAtlasNames = AtlasPaths.bluPyroBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluPyroDeathFrames;
                        squatRegionName = "blu_pyro_legs_squated";
                        inAirUpRegionName = "blu_pyro_legs_inair_up";
                        inAirDownRegionName = "blu_pyro_legs_inair_down";
                        inAirMiddleRegionName = "blu_pyro_legs_inair_middle";
                    }
                }
            } else if (classId == 4) {
                bodyOffset = new Vector2(-1 * scale, 6 * scale);
                deadBodyOffset = new Vector2(1f * scale, -2.5f * scale);

                if (teamId == 2) {
                    legsRunAtlasNames = AtlasPaths.redDemomanLegsRunFrames;
                    legsRunAlt = AtlasPaths.redDemomanLegsRunFrames;
                    idleLegsName = "red_demoman_legs_idle";
                    armRegionName = "red_demoman_arm_left";
                    armAtlasNames = AtlasPaths.redDemomanBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redDemomanDeathFrames;
                    squatRegionName = "red_demoman_legs_squated";
                    inAirUpRegionName = "red_demoman_legs_inair_up";
                    inAirDownRegionName = "red_demoman_legs_inair_down";
                    inAirMiddleRegionName = "red_demoman_legs_inair_middle";

                } else {
                    if (teamId == 1) {
                        legsRunAtlasNames = AtlasPaths.bluDemomanLegsRunFrames;
                        legsRunAlt = AtlasPaths.bluDemomanLegsRunFrames;
                        idleLegsName = "blu_demoman_legs_idle";
                        armRegionName = "blu_demoman_arm_left";
                        armAtlasNames = AtlasPaths.bluDemomanBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluDemomanDeathFrames;
                        squatRegionName = "blu_demoman_legs_squated";
                        inAirUpRegionName = "blu_demoman_legs_inair_up";
                        inAirDownRegionName = "blu_demoman_legs_inair_down";
                        inAirMiddleRegionName = "blu_demoman_legs_inair_middle";
                    }
                }
            } else if (classId == 5) {
                bodyOffset = new Vector2(-1 * scale, 8 * scale);
                legsRunAtlasNames = AtlasPaths.heavyLegsRunFrames;
                legsRunAlt = AtlasPaths.heavyLegsRunFrames;
                // Supplies the slow-walk cycle that getLegFrame uses below a horizontal speed of
                // 2.
                altLegsAtlasNames = AtlasPaths.heavyLegsWalkFrames;
                idleLegsName = "heavy_legs_idle";
                squatRegionName = "heavy_legs_squated";
                inAirUpRegionName = "heavy_legs_inair_up";
                inAirDownRegionName = "heavy_legs_inair_down";
                inAirMiddleRegionName = "heavy_legs_inair_middle";
                deadBodyOffset = new Vector2(0.5f * scale, -3f * scale);

                if (teamId == 2) {
                    armRegionName = "red_heavy_arm_left";
                    armAtlasNames = AtlasPaths.redHeavyBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redHeavyDeathFrames;
                } else {
                    if (teamId == 1) {
                        armRegionName = "blu_heavy_arm_left";
                        armAtlasNames = AtlasPaths.bluHeavyBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluHeavyDeathFrames;
                    }
                }

            } else if (classId == 6) {
                bodyOffset = new Vector2(0 * scale, 5 * scale);
                legsRunAtlasNames = AtlasPaths.engineerLegsRunFrames;
                legsRunAlt = AtlasPaths.engineerLegsRunNoRightArmFrames;
                idleLegsName = "engineer_legs_idle";
                squatRegionName = "engineer_legs_squated";
                inAirUpRegionName = "engineer_legs_inair_up";
                inAirDownRegionName = "engineer_legs_inair_down";
                inAirMiddleRegionName = "engineer_legs_inair_middle";
                flipOffset.x = 1f * scale;
                deadBodyOffset = new Vector2(0.5f * scale, -3.5f * scale);

                if (teamId == 2) {

                    armRegionName = "red_engineer_arm_left";
                    armAtlasNames = AtlasPaths.redEngineerBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redEngineerDeathFrames;
                } else {
                    if (teamId == 1) {
                        armRegionName = "blu_engineer_arm_left";
                        armAtlasNames = AtlasPaths.bluEngineerBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluEngineerDeathFrames;
                    }
                }

            } else if (classId == 7) {

                bodyOffset = new Vector2(0 * scale, 7 * scale);
                deadBodyOffset = new Vector2(-0.5f * scale, -2f * scale);
                // The alternate run list is shared across teams, while the normal run list is
                // chosen per team below.
                legsRunAlt = AtlasPaths.medicLegsRunNoRightArmFrames;

                if (teamId == 2) {
                    armRegionName = "red_medic_arm_left";
                    armAtlasNames = AtlasPaths.redMedicBodyIdleFrames;
                    legsRunAtlasNames = AtlasPaths.redMedicLegsRunFrames;
                    idleLegsName = "red_medic_legs_idle";
                    deadBodyAtlasNames = AtlasPaths.redMedicDeathFrames;
                    squatRegionName = "red_medic_legs_squated";
                    inAirDownRegionName = "red_medic_legs_inair_down";
                    inAirUpRegionName = "red_medic_legs_inair_up";
                    inAirMiddleRegionName = "red_medic_legs_inair_middle";
                } else {
                    if (teamId == 1) {
                        armRegionName = "blu_medic_arm_left";
                        armAtlasNames = AtlasPaths.bluMedicBodyIdleFrames;
                        legsRunAtlasNames = AtlasPaths.bluMedicLegsRunFrames;
                        idleLegsName = "blu_medic_legs_idle";
                        deadBodyAtlasNames = AtlasPaths.bluMedicDeathFrames;
                        squatRegionName = "blu_medic_legs_squated";
                        inAirDownRegionName = "blu_medic_legs_inair_down";
                        inAirUpRegionName = "blu_medic_legs_inair_up";
                        inAirMiddleRegionName = "blu_medic_legs_inair_middle";
                    }
                }

            } else if (classId == 8) {

                bodyOffset = new Vector2(-1 * scale, 7 * scale);
                legsRunAtlasNames = AtlasPaths.sniperLegsRunFrames;
                legsRunAlt = AtlasPaths.sniperLegsRunFrames;
                // Supplies the slow-walk cycle, as for class 5.
                altLegsAtlasNames = AtlasPaths.sniperLegsWalkFrames;
                idleLegsName = "sniper_legs_idle";
                squatRegionName = "sniper_legs_squated";
                inAirDownRegionName = "sniper_legs_inair_down";
                inAirUpRegionName = "sniper_legs_inair_up";
                inAirMiddleRegionName = "sniper_legs_inair_middle";
                flipOffset.x = -1f * scale;
                deadBodyOffset = new Vector2(2.5f * scale, -1.5f * scale);

                if (teamId == 2) {
                    armRegionName = "red_sniper_arm_left";
                    armAtlasNames = AtlasPaths.redSniperBodyIdleFrames;
                    deadBodyAtlasNames = AtlasPaths.redSniperDeathFrames;
                } else {
                    if (teamId == 1) {

                        armRegionName = "blu_sniper_arm_left";
                        armAtlasNames = AtlasPaths.bluSniperBodyIdleFrames;
                        deadBodyAtlasNames = AtlasPaths.bluSniperDeathFrames;
                    }
                }

            } else if (classId == 9) {
                bodyOffset = new Vector2(0 * scale, 7 * scale);
                deadBodyOffset = new Vector2(1f * scale, -2f * scale);

                // Locals for the cloak and attack frame lists; they are set by team below and
                // fully used before this branch ends.
                String cloakAtlasNames[] = null;
                String disguiseAtlasNames[] = null;
                if (teamId == 2) {

                    legsRunAtlasNames = AtlasPaths.redSpyLegsRunFrames;
                    legsRunAlt = AtlasPaths.redSpyLegsRunNoRightArmFrames;
                    idleLegsName = "red_spy_legs_idle";
                    armRegionName = "red_spy_arm_left";
                    armAtlasNames = AtlasPaths.redSpyBodyIdleFrames;
                    cloakAtlasNames = AtlasPaths.redSpyBackstabFrames;
                    disguiseAtlasNames = AtlasPaths.redSpyDisguiseFrames;
                    // The top piece is fetched here directly, because no other class has one and
                    // the shared loading code below does not handle it.
                    bodyTopRegion = spritesAtlas.findRegion("red_spy_bodytop");
                    deadBodyAtlasNames = AtlasPaths.redSpyDeathFrames;
                    squatRegionName = "red_spy_legs_squated";
                    inAirDownRegionName = "red_spy_legs_inair_down";
                    inAirUpRegionName = "red_spy_legs_inair_up";
                    inAirMiddleRegionName = "red_spy_legs_inair_middle";

                } else {
                    if (teamId == 1) {

                        legsRunAtlasNames = AtlasPaths.bluSpyLegsRunFrames;
                        legsRunAlt = AtlasPaths.bluSpyLegsRunNoRightArmFrames;
                        idleLegsName = "blu_spy_legs_idle";
                        armRegionName = "blu_spy_arm_left";
                        armAtlasNames = AtlasPaths.bluSpyBodyIdleFrames;
                        cloakAtlasNames = AtlasPaths.bluSpyBackstabFrames;
                        disguiseAtlasNames = AtlasPaths.bluSpyDisguiseFrames;
                        bodyTopRegion = spritesAtlas.findRegion("blu_spy_bodytop");
                        deadBodyAtlasNames = AtlasPaths.bluSpyDeathFrames;
                        squatRegionName = "blu_spy_legs_squated";
                        inAirDownRegionName = "blu_spy_legs_inair_down";
                        inAirUpRegionName = "blu_spy_legs_inair_up";
                        inAirMiddleRegionName = "blu_spy_legs_inair_middle";
                    }
                }

                // cloak
                cloakFrames = new TextureRegion[cloakAtlasNames.length];
                for (int i = 0; i < cloakAtlasNames.length; i++) {
                    cloakFrames[i] = spritesAtlas.findRegion(cloakAtlasNames[i]);
                }
                // Spreads the whole cloak sequence over 1.1 s. For example, 11 frames would give
                // 0.1 s each.
                cloakAnim = new Animation<TextureRegion>(1.1f / cloakFrames.length, cloakFrames);

                TextureRegion backstabFrames[] = new TextureRegion[AtlasPaths.spyCigaretteSmokeFrames.length];
                for (int i = 0; i < AtlasPaths.spyCigaretteSmokeFrames.length; i++) {
                    backstabFrames[i] = spritesAtlas.findRegion(AtlasPaths.spyCigaretteSmokeFrames[i]);
                }
                // Fixed 0.1 s per smoke frame in the default non-looping mode. drawPlayer relies
                // on isAnimationFinished to leave a gap between loops.
                backstabAnim = new Animation<TextureRegion>(0.1f, backstabFrames);
                backstabOffset = new Vector2(6 * scale, 15f * scale);

                // disguise
                TextureRegion specialFrames[] = new TextureRegion[AtlasPaths.spyDisguiseSmokeFrames.length];
                for (int i = 0; i < AtlasPaths.spyDisguiseSmokeFrames.length; i++) {
                    specialFrames[i] = spritesAtlas.findRegion(AtlasPaths.spyDisguiseSmokeFrames[i]);
                }
                // Spreads the smoke over 0.9 s in total; drawExtra draws it.
                specialAnim = new Animation<TextureRegion>(0.9f / AtlasPaths.spyDisguiseSmokeFrames.length, specialFrames);

                // attack
                TextureRegion attackFrames[] = new TextureRegion[disguiseAtlasNames.length];
                for (int i = 0; i < disguiseAtlasNames.length; i++) {
                    attackFrames[i] = spritesAtlas.findRegion(disguiseAtlasNames[i]);
                }
                // The frames are spread over roughly 0.5 s. drawPlayer samples this animation
                // using the raw specialTime value as elapsed time.
                attackAnim = new Animation<TextureRegion>(0.5f / AtlasPaths.redSpyDisguiseFrames.length, attackFrames);
                attackOffset = new Vector2(1 * scale, -6 * scale);

                // Places the top piece 12 scaled pixels above the hitbox bottom, before torso and
                // bob offsets are added.
                bodyTopOffset = new Vector2(1 * scale, 12 * scale);
            } else {
                // Unknown class: the error goes to the debug overlay and to an on-screen message
                // with a stack trace. The constructor then returns, leaving sprite and hitbox
                // fields unset.
                DebugOverlay.error("PlayerRenderDataInit CRITICAL!!!" +
                        " setClassId() unknown classId " + classId +
                        ", current classId" + this.classId +
                        ", teamId " + teamId);
                AppGame.getContext().showMessage("PlayerRenderDataInit CRITICAL!!! setClassId() unknown classId " + classId + ", current classId" + this.classId + ", teamId " + teamId);
                AppGame.getContext().showMessage(DebugOverlay.formatStackTrace());
                DebugOverlay.logStackTrace();
                return;
            }

            // Shared loading for every known class: each name is resolved into a region in list
            // order, so frame order follows the AtlasPaths arrays.
            TextureRegion legsRunAtlasNamesTR[] = new TextureRegion[legsRunAtlasNames.length];
            for (int i = 0; i < legsRunAtlasNames.length; i++) {
                legsRunAtlasNamesTR[i] = spritesAtlas.findRegion(legsRunAtlasNames[i]);
            }

            idleLegsRegion = spritesAtlas.findRegion(idleLegsName);

            // Both run cycles loop at 0.1 s per frame until getLegFrame retimes them.
            legsRunAnim = new Animation<TextureRegion>(0.1f, legsRunAtlasNamesTR);
            legsRunAnim.setPlayMode(PlayMode.LOOP);
            TextureRegion legsRunAltAtlasNamesTR[] = new TextureRegion[legsRunAlt.length];
            for (int i = 0; i < legsRunAlt.length; i++) {
                legsRunAltAtlasNamesTR[i] = spritesAtlas.findRegion(legsRunAlt[i]);
            }
            legsRunAltAnim = new Animation<TextureRegion>(0.1f, legsRunAltAtlasNamesTR);
            legsRunAltAnim.setPlayMode(PlayMode.LOOP);

            // Single-pose regions for squatting and the three mid-air poses.
            squatRegion = spritesAtlas.findRegion(squatRegionName);
            inAirDownRegion = spritesAtlas.findRegion(inAirDownRegionName);
            inAirUpRegion = spritesAtlas.findRegion(inAirUpRegionName);

            inAirMiddleRegion = spritesAtlas.findRegion(inAirMiddleRegionName);

            // Only classes 5 and 8 set altLegsAtlasNames, so altLegsAnim stays null for every
            // other class.
            if (altLegsAtlasNames != null) {
                TextureRegion altLegsAtlasTR[] = new TextureRegion[altLegsAtlasNames.length];
                for (int i = 0; i < altLegsAtlasNames.length; i++) {
                    altLegsAtlasTR[i] = spritesAtlas.findRegion(altLegsAtlasNames[i]);
                }
                altLegsAnim = new Animation<TextureRegion>(0.1f, altLegsAtlasTR);
                altLegsAnim.setPlayMode(PlayMode.LOOP);
            }

            armRegion = spritesAtlas.findRegion(armRegionName);

            TextureRegion armAtlasNamesTR[] = new TextureRegion[armAtlasNames.length];
            for (int i = 0; i < armAtlasNames.length; i++) {
                armAtlasNamesTR[i] = spritesAtlas.findRegion(armAtlasNames[i]);
            }
            // At 0.8 s per frame this gives the slow idle sway that getBodyBobY reads.
            armAnim = new Animation<TextureRegion>(0.8f, armAtlasNamesTR);
            armAnim.setPlayMode(PlayMode.LOOP);
            // Taken from the first idle frame; centering then uses this size for every arm frame
            // and for the pivot mirror.
            armWidth = armAtlasNamesTR[0].getRegionWidth() * scale;
            armHeight = armAtlasNamesTR[0].getRegionHeight() * scale;

            TextureRegion deadBodyAtlasNamesTR[] = new TextureRegion[deadBodyAtlasNames.length];
            for (int i = 0; i < deadBodyAtlasNames.length; i++) {
                deadBodyAtlasNamesTR[i] = spritesAtlas.findRegion(deadBodyAtlasNames[i]);
            }
            // Default NORMAL play mode: drawDeadBody relies on indices clamping at the last frame
            // rather than wrapping.
            deadBodyAnim = new Animation<TextureRegion>(0.1f, deadBodyAtlasNamesTR);

            TextureRegion playerBurningFrames[] = new TextureRegion[AtlasPaths.playerBurningFrames.length];
            for (int i = 0; i < AtlasPaths.playerBurningFrames.length; i++) {
                playerBurningFrames[i] = spritesAtlas.findRegion(AtlasPaths.playerBurningFrames[i]);
            }
            // The overlay drawn by drawBody, looping at 0.1 s per frame.
            bodyIdleAnim = new Animation<TextureRegion>(0.1f, playerBurningFrames);
            bodyIdleAnim.setPlayMode(PlayMode.LOOP);

            // Head selection is shared with later calls. Passing the real class here picks the
            // class's own head and sets headWidth and headHeight.
            setClassId3(classId, teamId);
        }

        // Arm sprite size and pivot per class, set whether or not sprites were loaded. A classId
        // outside 1 to 9 leaves all four fields at zero or null.
        if (classId == 1) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 6 * scale;
            hitboxOffset = new Vector2(0.5f * scale, 7 * scale);
            hitboxOrigin = new Vector2(1.5f * scale, 5.5f * scale);

        } else if (classId == 2) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 6 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        } else if (classId == 3) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 6 * scale;
            hitboxOffset = new Vector2(1 * scale, 6 * scale);
            hitboxOrigin = new Vector2(1 * scale, 5 * scale);
        } else if (classId == 4) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 5 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        } else if (classId == 5) {
            // Class 5 has the only negative pivot offset. Adding this.hitboxWidth gives -2 + 3 = 1
            // scaled pixel when facing right.
            hitboxWidth = 3 * scale;
            hitboxHeight = 8 * scale;
            hitboxOffset = new Vector2(-2*scale, 7 * scale);
            hitboxOrigin = new Vector2(2 * scale, 7 * scale);
        } else if (classId == 6) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 5 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        } else if (classId == 7) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 6 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        } else if (classId == 8) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 6 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        } else if (classId == 9) {
            hitboxWidth = 2 * scale;
            hitboxHeight = 7 * scale;
            hitboxOffset = new Vector2(1 * scale, 6 * scale);
            hitboxOrigin = new Vector2(1 * scale, 6 * scale);
        }
    }

    /**
     * Records the frame index from legsRunAnim even when the alternate cycle supplies the frame.
     * getLegFrame gives both cycles the same duration and play mode just before calling this, so
     * the index follows the same timing.
     */
    private TextureRegion getRunFrame(boolean withAlternateLegsSprite, float animTime) {
        animFrameIndex = legsRunAnim.getKeyFrameIndex(animTime);
        return withAlternateLegsSprite ? legsRunAltAnim.getKeyFrame(animTime) : legsRunAnim.getKeyFrame(animTime);
    }

    /**
     * Draws the bodyIdleAnim overlay only when drawBody is true. The x term reduces to x -
     * bodyWidth / 2 + offsetX, which centers the frame on x; for example, x 50 with a 6 px frame
     * at scale 2 and bodyOffset.x 0 gives 44. The y adds the arm sway, the leg bob and
     * bodyOffset.y to the hitbox bottom, so both bob values must already reflect this frame.
     */
    private void drawBody(Object viewport, float x, float y, boolean drawBody, boolean facingRight,
                          float body2AnimElapsedTime, float hitboxWidth, float hitboxHeight, float scaleX, float scaleY) {
        if (drawBody) {

            // body bobbing
            float bodyY = getBodyBobY();

            float offsetX = bodyOffset.x;
            if (!facingRight) {
                offsetX = -bodyOffset.x;
            }
            TextureRegion body2Frame = bodyIdleAnim.getKeyFrame(body2AnimElapsedTime);
            float bodyWidth = body2Frame.getRegionWidth() * scale;
            float bodyHeight = body2Frame.getRegionHeight() * scale;
            GameUtils.drawSprite(viewport, Color.WHITE,
                    body2Frame,
                    x - hitboxWidth / 2 - (bodyWidth - hitboxWidth) / 2 + offsetX,
                    bodyY + (y - hitboxHeight / 2 + bodyOffset.y + getBobOffset()),
                    RenderLayer.playerBody,
                    bodyWidth / 2, bodyHeight / 2,
                    bodyWidth,
                    bodyHeight,
                    scaleX, scaleY, 0);
        }

    }

    /**
     * Draws only the hat, and only when a loadout exists and reports having one.
     */
    private void drawAttachment(Object viewport, Color color, Loadout playerLoadout) {
        if (playerLoadout != null && playerLoadout.hasHat()) {
            playerLoadout.getHat().draw2(viewport, color);
        }
    }

    /**
     * Maps a speed multiplier to a frame duration, lowest at 0.1 s for multiplier 10 and 0.01 s
     * longer per unit away from 10 in either direction: 10 gives 0.1, 20 gives 0.2 and 0 gives
     * 0.2. With the weapon speed boost, the multiplier is first scaled by weaponDelay; for
     * example, 10 times 0.5 gives 5 and so 0.15 s.
     */
    private float computeFrameDuration(float speedMultiplier, float weaponDelay, boolean weaponUltraFastFire) {
        speedMultiplier = (weaponUltraFastFire ? speedMultiplier * weaponDelay : speedMultiplier);
        return Math.abs(0.1f * speedMultiplier / 10 - 0.1f) + 0.1f;
    }

    /**
     * Same as getRunFrame, but for the slow-walk cycle; it is only reached when altLegsAnim is
     * non-null.
     */
    private TextureRegion getAltRunFrame(float elapsedTime) {
        animFrameIndex = altLegsAnim.getKeyFrameIndex(elapsedTime);
        return altLegsAnim.getKeyFrame(elapsedTime);
    }

    /**
     * Vertical bob for the current leg frame index. Classes 9 and 3 drop by one scaled pixel on
     * frames 0, 2, 3 and 5, and every other class rises by one on frames 0 and 3. Idle and
     * cloaking set the index to -1, giving 0, while the squat and in-air branches leave the last
     * run index in place.
     */
    public float getBobOffset() {
        float runOffset = 0;
        if (classId == 9 || classId == 3) {
            if (animFrameIndex == 0 || animFrameIndex == 2 || animFrameIndex == 3 || animFrameIndex == 5) {
                runOffset += -1 * scale;
            }
        } else {
            if (animFrameIndex == 0 || animFrameIndex == 3) {
                runOffset += 1 * scale;
            }
        }
        return runOffset;
    }

    /**
     * Y for the head: the hitbox bottom plus the height of the last leg frame, both bobs, and
     * headOffset.y. Because it reads bodyRegion, it reflects the leg frame chosen by the latest
     * drawPlayer call; before that call the leg height counts as 0.
     */
    public float getBodyTopY(float y, float hitboxHeight) {
        return (bodyRegion != null ? bodyRegion.getRegionHeight() * scale : 0)
                + (y - hitboxHeight / 2) + getBobOffset() + getBodyBobY() + headOffset.y;
    }

    /**
     * Reduces to x - headWidth / 2 plus the mirrored headOffset.x. For example, x 40, headWidth 8
     * and offset 1.5 facing left give 34.5.
     */
    public float getHeadX(float x, float hitboxWidth, boolean facingRight) {
        float headXOffsetDirection = headOffset.x;
        if (!facingRight) {
            headXOffsetDirection = -headOffset.x;
        }

        return x - hitboxWidth / 2 - (headWidth - hitboxWidth) / 2 + headXOffsetDirection;
    }

    /**
     * Draws the death frame for the time since deathTime and returns its index. Frames play
     * normally up to index 4. With pauseAnimTime 0 the body then rests on frame 4; otherwise
     * playback resumes at index 5 when the current time equals pauseAnimTime, then clamps at the
     * last frame. A negative time since death logs and returns 0 without drawing. The animation
     * needs at least five death frames.
     */
    public int drawDeadBody(
            SpriteRenderer viewport,
            float deathTime,
            float pauseAnimTime,
            boolean facingRight,
            float x, float y, float bodyAngle) {

        float deathFrameOffset = ScaleSettings.getTime() - deathTime;
        if (deathFrameOffset < 0) {
            DebugOverlay.log("CRITICAL!!! drawDeadBody timeSinceDeath < 0");
            return 0;
        }

        int deathFrameIndex = deadBodyAnim.getKeyFrameIndex(deathFrameOffset);
        if (deathFrameIndex >= 4) {
            if (pauseAnimTime == 0) {
                deathFrameIndex = 4;
            } else {
                deathFrameIndex = deadBodyAnim.getKeyFrameIndex(5 * deadBodyAnim.getFrameDuration() +
                        ScaleSettings.getTime() - pauseAnimTime);
            }
        }

        TextureRegion deadBodyFrame = deadBodyAnim.getKeyFrames()[deathFrameIndex];
        float deadBodyWidth = deadBodyFrame.getRegionWidth() * scale;
        float deadBodyHeight = deadBodyFrame.getRegionHeight() * scale;

        // The body stays opaque for 8.5 s after death, then fades to transparent over 0.5 s. For
        // example, 8.75 s after death alphaTime is 0.5 and alpha is 0.5; from 9 s on, alpha is 0.
        float deadBodyFadeOffset = 8.5f + deathTime;
        deadBodyColor.set(Color.WHITE);
        if (ScaleSettings.getTime() > deadBodyFadeOffset) {
            float deathAnimLength = 0.5f;
            float alphaTime = (ScaleSettings.getTime() - deadBodyFadeOffset) / deathAnimLength;
            if (alphaTime > 1) alphaTime = 1; // clamp
            deadBodyColor.a = (alphaTime) * -1 + 1; // 1 -> 0 when alphaTime: 0 -> 1
        } else {
            deadBodyColor.a = 1;
        }

        // Horizontal death offset, mirrored when facing left like every other per-class offset
        // here.
        float deadBodyX = deadBodyOffset.x;
        if (!facingRight) {
            deadBodyX = -deadBodyOffset.x;
        }
        // Facing left is drawn with x scale -1, which mirrors the frame around its center.
        GameUtils.drawSpriteExtended(
                viewport,
                deadBodyColor,
                deadBodyFrame,
                x - deadBodyWidth / 2 + deadBodyX,
                deadBodyOffset.y + (y - deadBodyHeight / 2),
                RenderLayer.playerDeadBody,
                deadBodyWidth / 2, deadBodyHeight / 2,
                deadBodyWidth, deadBodyHeight,
                facingRight ? 1 : -1, 1, bodyAngle, true);

        return deathFrameIndex;
    }

    /**
     * Cloak frame at the given elapsed time, clamped to the last frame after 1.1 s.
     */
    public TextureRegion getCloakFrame(float elapsedSpecialTime) {
        return cloakAnim.getKeyFrame(elapsedSpecialTime);
    }

    /**
     * Holds the first arm frame while moving or airborne, and also for 0.25 s after a shot even
     * when standing still. It animates only when on the ground with horizontal speed under 0.5 and
     * no recent shot, and then stores gameTime in animTime so that getBodyBobY follows the same
     * sway.
     */
    public TextureRegion getArmFrame(boolean isOnGround, Vector2 velocity, float gameTime) {
        TextureRegion armFrame;
        if (isOnGround && Math.abs(velocity.x) < 0.5f) {

            if (ScaleSettings.getTime() - lastFireTime < 0.25f) {
                armFrame = armAnim.getKeyFrames()[0];
            } else {
                animTime = gameTime;
                armFrame = armAnim.getKeyFrame(gameTime);
            }
        } else {
            armFrame = armAnim.getKeyFrames()[0];
        }
        return armFrame;
    }

    /**
     * Picks the leg sprite by fixed priority. A recent shot with horizontal speed under 0.3 and
     * vertical speed under 1 shows squatRegion, even off the ground. On the ground at 0.3 or more
     * the legs run: below 2, with a slow-walk cycle, that cycle is used, otherwise the run cycles.
     * Off the ground the pose depends on vertical speed beyond plus or minus 2, and anything left
     * shows the idle pose. The run branches also retime and may reverse the animations they use.
     */
    public TextureRegion getLegFrame(
            boolean withAlternateLegsSprite,
            boolean isOnGround,
            float runAnimSpeedMultiplier,
            Vector2 velocity,
            float elapsedTime,
            Weapon weapon,
            boolean facingRight
    ) {
        TextureRegion legsFrame;
        if (Math.abs(velocity.x) < 0.3f && ScaleSettings.getTime() - lastFireTime < 0.25f && velocity.y < 1) {
            legsFrame = squatRegion;
        } else if (isOnGround && Math.abs(velocity.x) >= 0.3f) {

            if (Math.abs(velocity.x) < 2.0f && altLegsAnim != null) {
                float weaponDelay = weapon != null ? weapon.getSpeedMultiplier() : 0.0f;
                boolean weaponUltraFastFire = weapon != null ? weapon.hasSpeedBoost() : false;
                altLegsAnim.setFrameDuration(computeFrameDuration(
                        runAnimSpeedMultiplier,
                        weaponDelay,
                        weaponUltraFastFire));// 0.1 default

                // Moving against the facing direction plays the cycle backwards, so the legs walk
                // backwards; for example, velocity.x 1.5 while facing left reverses the cycle.
                if (velocity.x > 0 && !facingRight) {
                    altLegsAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                } else {
                    if (velocity.x < 0 && facingRight) {
                        altLegsAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                    } else {
                        altLegsAnim.setPlayMode(PlayMode.LOOP);
                    }
                }
                legsFrame = getAltRunFrame(elapsedTime);
            } else {
                // Both run cycles get the same duration and play mode, so getRunFrame can read the
                // index from legsRunAnim whichever cycle supplies the frame.
                float weaponDelay = weapon != null ? weapon.getSpeedMultiplier() : 0.0f;
                boolean weaponUltraFastFire = weapon != null ? weapon.hasSpeedBoost() : false;
                legsRunAnim.setFrameDuration(computeFrameDuration(
                        runAnimSpeedMultiplier,
                        weaponDelay,
                        weaponUltraFastFire));// 0.1 default
                legsRunAltAnim.setFrameDuration(computeFrameDuration(
                        runAnimSpeedMultiplier,
                        weaponDelay,
                        weaponUltraFastFire));// 0.1 default

                if (velocity.x > 0 && !facingRight) {
                    legsRunAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                    legsRunAltAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                } else {
                    if (velocity.x < 0 && facingRight) {
                        legsRunAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                        legsRunAltAnim.setPlayMode(PlayMode.LOOP_REVERSED);
                    } else {
                        legsRunAnim.setPlayMode(PlayMode.LOOP);
                        legsRunAltAnim.setPlayMode(PlayMode.LOOP);
                    }

                }
                legsFrame = getRunFrame(withAlternateLegsSprite, elapsedTime);
            }
        } else if (!isOnGround) {
            // Above 2 is rising and below -2 is falling; between them the mid-air pose shows. For
            // example, velocity.y 0.5 gives inAirMiddleRegion.
            if (velocity.y > 2) {
                legsFrame = inAirUpRegion;
            } else if (velocity.y < -2) {
                legsFrame = inAirDownRegion;
            } else {
                legsFrame = inAirMiddleRegion;
            }
        } else {
            // Standing still on the ground: -1 makes getBobOffset return 0.
            animFrameIndex = -1;
            legsFrame = idleLegsRegion;
        }
        return legsFrame;
    }

    /**
     * Chooses the head sprite and offset for newClassId and records it as displayClassId. If
     * newClassId equals the real class, that class's own head and offset are used. A class 9
     * player showing any class from 1 to 8 gets that head, with offsets set for the class 9 body
     * underneath. Any other combination logs an error and keeps the previous head. Only classes 4
     * and 9 choose their head by team.
     */
    public void setClassId3(int newClassId, int teamColor) {
        this.displayClassId = newClassId;

        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        if (this.classId == newClassId) {
            if (newClassId == 1) {
                headOffset = new Vector2(scale * 0.5f, 5 * scale);
                headRegion = spritesAtlas.findRegion("scout_head");
            } else if (newClassId == 2) {
                headRegion = spritesAtlas.findRegion("soldier_head");
                headOffset = new Vector2(scale * 0.5f, 7 * scale);
            } else if (newClassId == 3) {
                headRegion = spritesAtlas.findRegion("pyro_head");
                headOffset = new Vector2(2 * scale, 7 * scale);
            } else if (newClassId == 4) {
                if (teamColor == 2) {
                    headRegion = spritesAtlas.findRegion("red_demoman_head");
                } else if (teamColor == 1) {
                    headRegion = spritesAtlas.findRegion("blu_demoman_head");
                }
                headOffset = new Vector2(scale * 0.5f, 3 * scale);
            } else if (newClassId == 5) {
                headRegion = spritesAtlas.findRegion("heavy_head");
                headOffset = new Vector2(0 * scale, 8 * scale);
            } else if (newClassId == 6) {
                headRegion = spritesAtlas.findRegion("engineer_head");
                headOffset = new Vector2(scale * 0.5f, 7 * scale);
            } else if (newClassId == 7) {
                headRegion = spritesAtlas.findRegion("medic_head");
                headOffset = new Vector2(scale * 0.5f, 5 * scale);
            } else if (newClassId == 8) {
                headRegion = spritesAtlas.findRegion("sniper_head");
                headOffset = new Vector2(0 * scale, 7 * scale);
            } else if (newClassId == 9) {
                if (teamColor == 2) {
                    headRegion = spritesAtlas.findRegion("red_spy_head");
                } else if (teamColor == 1) {
                    headRegion = spritesAtlas.findRegion("blu_spy_head");
                }
                headOffset = new Vector2(1.5f * scale, 6 * scale);
            } else {
                DebugOverlay.error("CRITICAL!! Unknown classId " + newClassId);
            }
        } else {
            // Only class 9 can show another class's head. These offsets differ from the own-class
            // ones above because the legs and top piece underneath remain class 9's.
            if (this.classId == 9) {
                if (newClassId == 1) {
                    headOffset = new Vector2(scale * 1, 6 * scale);
                    headRegion = spritesAtlas.findRegion("scout_head");
                } else if (newClassId == 2) {
                    headRegion = spritesAtlas.findRegion("soldier_head");
                    headOffset = new Vector2(1 * scale, 6 * scale);
                } else if (newClassId == 3) {
                    headRegion = spritesAtlas.findRegion("pyro_head");
                    headOffset = new Vector2(1.5f * scale, 7 * scale);
                } else if (newClassId == 4) {
                    if (teamColor == 2) {
                        headRegion = spritesAtlas.findRegion("red_demoman_head");
                    } else if (teamColor == 1) {
                        headRegion = spritesAtlas.findRegion("blu_demoman_head");
                    }
                    headOffset = new Vector2(1 * scale, 4 * scale);
                } else if (newClassId == 5) {
                    headRegion = spritesAtlas.findRegion("heavy_head");
                    headOffset = new Vector2(1 * scale, 6 * scale);
                } else if (newClassId == 6) {
                    headRegion = spritesAtlas.findRegion("engineer_head");
                    headOffset = new Vector2(scale * 0.5f, 7 * scale);
                } else if (newClassId == 7) {
                    headRegion = spritesAtlas.findRegion("medic_head");
                    headOffset = new Vector2(1 * scale, 6 * scale);
                } else if (newClassId == 8) {
                    headRegion = spritesAtlas.findRegion("sniper_head");
                    headOffset = new Vector2(1 * scale, 6 * scale);
                } else {
                    DebugOverlay.error("CRITICAL!! Unknown classId " + newClassId);
                }
            } else {
                DebugOverlay.error("CRITICAL!! putting heads on on other classes ain't available;)");
            }
        }

        // Recomputed on every call, even when the branches above left headRegion unchanged.
        this.headWidth = headRegion.getRegionWidth() * scale;
        this.headHeight = headRegion.getRegionHeight() * scale;
    }

    /**
     * Draws the specialAnim frame for the given elapsed time, centered on x with its bottom on the
     * hitbox bottom, at unit scale and without rotation; hitboxWidth is not used.
     */
    public void drawExtra(
            Object viewport,
            Color color,
            float x,
            float y,
            float hitboxWidth,
            float hitboxHeight,
            float elapsedSpecialTime
    ) {
        TextureRegion specialFrame = specialAnim.getKeyFrame(elapsedSpecialTime);
        float specialWidth = specialFrame.getRegionWidth() * scale;
        float specialHeight = specialFrame.getRegionHeight() * scale;
        GameUtils.drawSprite(viewport, color, specialFrame,
                x - specialWidth / 2,
                y - hitboxHeight / 2,
                RenderLayer.playerBody, specialWidth / 2, specialHeight / 2,
                specialWidth, specialHeight, 1, 1, 0);
    }

    /**
     * Draws the cloak frame for the time since specialTime instead of the usual leg, arm and head
     * layers, then updates and draws the hat and the body overlay. Frames 5 to 9 shift the
     * attachment point so the hat follows the cloak pose; for example, frame 7 facing left at
     * scale 2 gives xOffset -6 and yOffset -2. playerLoadout must be non-null here.
     */
    public void drawCloak(Object viewport, Color color, float x, float y, float hitboxWidth, float hitboxHeight,
                          float scaleX, float scaleY,
                          boolean drawBody, float body2FrameDurationSeconds, boolean facingRight,
                          float specialTime, float bodyAngle, Loadout playerLoadout) {
        float elapsedTimeSinceCloak = ScaleSettings.getTime() - specialTime;
        int cloakFrameIndex = cloakAnim.getKeyFrameIndex(elapsedTimeSinceCloak);
        TextureRegion cloakFrame = getCloakFrame(elapsedTimeSinceCloak);


        // The sprite's left edge sits 5 scaled pixels left of the hitbox edge when facing right
        // and 8 when facing left. getScale() returns the same scale field used elsewhere.
        float cloakAdjustX = facingRight ? -5 * getScale() : -8 * getScale();
        float xOffset = 0;
        float yOffset = 0;

        if (cloakFrameIndex == 5) {
            xOffset = -1 * scale;
        } else if (cloakFrameIndex == 6 || cloakFrameIndex == 9) {
            xOffset = 1 * scale;
        } else if (cloakFrameIndex == 7 || cloakFrameIndex == 8) {
            xOffset = 3 * scale;
            yOffset = -1 * scale;
        }

        if(!facingRight) {
            xOffset = -xOffset;
        }

        // Clearing these zeroes both bob offsets for this draw, and for later reads until a leg or
        // arm frame sets them again: getBobOffset sees -1, and getBodyBobY samples armAnim at time
        // 0.
        torsoOffsetY = 0;
        animFrameIndex = -1;
        animTime = 0;

        GameUtils.drawSprite(
                viewport, color,
                cloakFrame,
                cloakAdjustX + (x - hitboxWidth / 2),
                y - hitboxHeight / 2,
                RenderLayer.playerBody,
                cloakFrame.getRegionWidth() * getScale() / 2, cloakFrame.getRegionHeight() * getScale() / 2,
                cloakFrame.getRegionWidth() * getScale(),
                cloakFrame.getRegionHeight() * getScale(),
                scaleX, scaleY, bodyAngle);

        // draw attachments
        playerLoadout.updateEquipped(x + xOffset, y + yOffset, this, facingRight, false);
        drawAttachment(viewport, color, playerLoadout);
        // The body overlay receives body2FrameDurationSeconds as its elapsed time.
        drawBody(viewport, x, y, drawBody, facingRight, body2FrameDurationSeconds,
                hitboxWidth, hitboxHeight, scaleX, scaleY);
    }

    /**
     * Draws one frame of a living player, back to front. Legs come first because getLegFrame sets
     * animFrameIndex and this method stores bodyRegion, and both are read by the bob offsets and
     * the head position below. A specialTime of -1 selects the normal arm frame; any other value
     * draws attackAnim sampled at specialTime and removes the sway from the top piece and rotated
     * arm. The hitboxWidth and hitboxHeight parameters describe the player's collision box and
     * shadow the same-named fields that size the rotated arm.
     */
    public void drawPlayer(
            Object viewport,
            Color color,
            boolean facingRight,
            boolean isOnGround,
            float runAnimSpeedMultiplier,
            Vector2 velocity,
            float gameTime,
            Vector2 playerPosition,
            float hitboxWidth,
            float hitboxHeight,
            Vector2 drawScale,
            Weapon playerEquippedWeapon,
            boolean disguised,
            float specialTime,
            boolean drawBody,
            Loadout playerLoadout) {
        // Per-class leg shift, mirrored when facing left.
        float legsOffsetX = flipOffset.x;
        if (!facingRight) {
            legsOffsetX = -flipOffset.x;
        }

        // Always uses the normal run cycle here, never the alternate one.
        TextureRegion legFrame = getLegFrame(
                false,
                isOnGround, runAnimSpeedMultiplier,
                velocity, gameTime, playerEquippedWeapon, facingRight);

        // Stored for getBodyTopY, which places the head on top of this leg frame.
        this.bodyRegion = legFrame;
        float legWidth = legFrame.getRegionWidth() * scale;
        float legHeight = legFrame.getRegionHeight() * scale;
        // The x term reduces to playerPosition.x - legWidth / 2 + legsOffsetX. The legs sit on the
        // hitbox bottom plus the leg bob.
        GameUtils.drawSprite(
                viewport,
                color,
                legFrame,
                playerPosition.x - hitboxWidth / 2 - (legWidth - hitboxWidth) / 2 + legsOffsetX,
                playerPosition.y - hitboxHeight / 2 + getBobOffset(),
                RenderLayer.playerBody,
                legWidth / 2, legHeight / 2,
                legWidth, legHeight, drawScale.x, drawScale.y, 0);

        // Recomputed each frame so that the top piece and rotated arm follow taller or shorter leg
        // poses.
        torsoOffsetY = (legFrame.getRegionHeight() - this.idleLegsRegion.getRegionHeight()) * scale;

        if (specialTime == -1) {

            // getArmFrame updates animTime here, so getBodyBobY from this point on uses the
            // current sway.
            TextureRegion armFrame = getArmFrame(isOnGround, velocity, gameTime);
            // The arm frame sits on top of the legs: hitbox bottom, plus leg height, plus both
            // bobs.
            float armOffsetY = playerPosition.y - hitboxHeight / 2 + legHeight + getBobOffset() + getBodyBobY();

            GameUtils.drawSprite(
                    viewport,
                    color,
                    armFrame,
                    playerPosition.x - hitboxWidth / 2 - (armWidth - hitboxWidth) / 2,
                    armOffsetY,
                    RenderLayer.playerBody,
                    armWidth / 2, armHeight / 2,
                    armWidth, armHeight, drawScale.x, drawScale.y, 0);
        } else {
            // specialTime is used directly as elapsed time. attackAnim is in default non-looping
            // mode, so it holds its last frame once specialTime passes its length.
            TextureRegion attackFrame = attackAnim.getKeyFrame(specialTime);
            float attackWidth = attackFrame.getRegionWidth() * scale;
            float attackHeight = attackFrame.getRegionHeight() * scale;
            float attackOffsetX = attackOffset.x;
            if (!facingRight) {
                attackOffsetX = -attackOffset.x;
            }
            float attackOffsetY = playerPosition.y - hitboxHeight / 2 + legHeight + getBobOffset() + attackOffset.y;
            GameUtils.drawSprite(
                    viewport,
                    color,
                    attackFrame,
                    playerPosition.x - hitboxWidth / 2 - (attackWidth - hitboxWidth) / 2 + attackOffsetX,
                    attackOffsetY,
                    RenderLayer.playerBody,
                    attackWidth / 2,
                    attackHeight / 2,
                    attackWidth,
                    attackHeight,
                    drawScale.x,
                    drawScale.y, 0);
        }

        // no body bobbing while the attack animation plays
        float body2BobbingOffset = getBodyBobY();
        if (specialTime != -1) {
            body2BobbingOffset = 0;
        }

        float headY = playerPosition.y - hitboxHeight / 2 + legHeight + getBobOffset() + getBodyBobY();
        // draw top part, with offset to head on the body
        float requiredHeadX = getHeadX(playerPosition.x, hitboxWidth, facingRight);
        // The head x is centered on the player with a mirrored headOffset.x; the y stacks on the
        // leg frame just stored in bodyRegion.
        float requiredHeadY = getBodyTopY(playerPosition.y, hitboxHeight);
        GameUtils.drawSprite(
                viewport,
                color,
                headRegion, requiredHeadX,
                requiredHeadY,
                RenderLayer.playerBody, headWidth / 2, headHeight / 2,
                headWidth, headHeight,
                drawScale.x, drawScale.y, 0);


        // optional bodyTopRegion for spies
        if (classId == 9) {
            // Top-piece offset, mirrored when facing left.
            float bodyTopOffsetX = bodyTopOffset.x;
            if (!facingRight) {
                bodyTopOffsetX = -bodyTopOffset.x;
            }

            float bodyTopWidth = bodyTopRegion.getRegionWidth() * scale;
            float bodyTopHeight = bodyTopRegion.getRegionHeight() * scale;

            // The top piece rides on the leg bob, the sway (zero during an attack) and the torso
            // offset for the current leg pose.
            float bodyTopOffsetY = playerPosition.y - hitboxHeight / 2 + bodyTopOffset.y + getBobOffset()
                    + body2BobbingOffset + torsoOffsetY;

            GameUtils.drawSprite(
                    viewport,
                    color,
                    bodyTopRegion, playerPosition.x - hitboxWidth / 2 - (bodyTopWidth - hitboxWidth) / 2 + bodyTopOffsetX,
                    bodyTopOffsetY,
                    RenderLayer.playerBody, bodyTopWidth / 2, bodyTopHeight / 2,
                    bodyTopWidth, bodyTopHeight,
                    drawScale.x, drawScale.y, 0);
        }

        // Loadout positions are refreshed from this frame's state before the hat is drawn; a null
        // loadout draws no hat.
        if (playerLoadout != null) {
            playerLoadout.updateEquippedAt(playerPosition, this, true, facingRight);
        }
        drawAttachment(viewport, color, playerLoadout);

        // Smoke plays only for an undisguised class 9 player. It runs once from backstabStartTime;
        // nothing is then drawn until backstabDelay has passed since that start, when the start
        // time is reset. For example, 5 frames at 0.1 s show smoke for 0.5 s, and the next loop
        // begins 2.5 s after the previous one began.
        if (classId == 9 && !disguised) {
            boolean animfinished = backstabAnim.isAnimationFinished(ScaleSettings.getTime() - backstabStartTime);
            if (animfinished == true) {
                if (ScaleSettings.getTime() - backstabStartTime >= backstabDelay) {
                    backstabStartTime = ScaleSettings.getTime();
                }
            } else {
                float backstabOffsetX = backstabOffset.x;
                if (!facingRight) {
                    backstabOffsetX = -backstabOffset.x;
                }

                TextureRegion backstabFrame = backstabAnim.getKeyFrame(ScaleSettings.getTime() - backstabStartTime);
                float backstabWidth = backstabFrame.getRegionWidth() * scale;
                float backstabHeight = backstabFrame.getRegionHeight() * scale;
                // Offset by the leg-height difference from the idle pose, computed inline in the
                // same way as torsoOffsetY, and always drawn untinted.
                GameUtils.drawSprite(
                        viewport, Color.WHITE,
                        backstabFrame,
                        playerPosition.x - hitboxWidth / 2 - (backstabWidth - hitboxWidth) / 2 + backstabOffsetX,
                        playerPosition.y - hitboxHeight / 2 + backstabOffset.y + getBobOffset() + getBodyBobY()
                                + (legFrame.getRegionHeight() - this.idleLegsRegion.getRegionHeight()) * scale,
                        RenderLayer.playerBody, backstabWidth / 2, backstabHeight / 2,
                        backstabWidth, backstabHeight,
                        drawScale.x, drawScale.y, 0);
            }
        }

        // The body overlay is sampled at gameTime, after the hat and smoke.
        drawBody(viewport, playerPosition.x, playerPosition.y, drawBody, facingRight,
                gameTime, hitboxWidth, hitboxHeight, drawScale.x, drawScale.y);

        // The weapon draws itself using this render data for placement.
        if (playerEquippedWeapon != null) {
            playerEquippedWeapon.draw(viewport, color, this);
        }

        // Arm pivot x relative to the hitbox; facing left mirrors it inside armWidth. For example,
        // class 1 at scale 1 gives 0.5 + 2 = 2.5 facing right, and armWidth - 2.5 facing left.
        float hitboxOffsetX = hitboxOffset.x + this.hitboxWidth;
        if (!facingRight) {
            hitboxOffsetX = armWidth - hitboxOffsetX;
        }
        // The angle comes from the weapon, which is asked using its owner's facing rather than the
        // facingRight parameter.
        float rotation = 0;
        if (playerEquippedWeapon != null) {
            rotation = playerEquippedWeapon.getAngleOffset(playerEquippedWeapon.getOwner().isFacingRight());

            // A non-zero aim angle turns the arm by a further 180 degrees when facing left.
            if (!facingRight && playerEquippedWeapon.getAimAngle() != 0) {
                rotation -= 180;
            }
        }

        // Uses body2BobbingOffset, so the arm does not sway while an attack frame is shown.
        float armOffsetY = playerPosition.y - hitboxHeight / 2 + hitboxOffset.y + getBobOffset() + body2BobbingOffset + torsoOffsetY;
        // Drawn at this.hitboxWidth by this.hitboxHeight and rotated about hitboxOrigin;
        // subtracting hitboxOrigin.x puts that pivot on the computed x.
        GameUtils.drawSpriteExtended(
                viewport, color,
                armRegion,
                playerPosition.x - hitboxWidth / 2 - (armWidth - hitboxWidth) / 2 - hitboxOrigin.x + hitboxOffsetX,
                armOffsetY,
                RenderLayer.playerBody, hitboxOrigin.x, hitboxOrigin.y, this.hitboxWidth,
                this.hitboxHeight,
                drawScale.x, drawScale.y,
                rotation, true);
    }

    /**
     * One scaled pixel down while armAnim, sampled at animTime, is on its second frame. For
     * example, with 0.8 s frames and at least two of them, animTime 1.0 gives index 1 and so
     * -scale.
     */
    public float getBodyBobY() {
        return armAnim.getKeyFrameIndex(animTime) == 1 ? -1 * scale : 0;
    }

    /**
     * Frame count of the death animation; multiplied by getDeadBodyFrameDuration it gives the
     * total playback time, for example 8 frames at 0.1 s is 0.8 s.
     */
    public int getDeadBodyFrameCount() {
        return deadBodyAnim.getKeyFrames().length;
    }

    /**
     * Per-frame duration of the death animation, fixed at 0.1 s by the constructor.
     */
    public float getDeadBodyFrameDuration() {
        return deadBodyAnim.getFrameDuration();
    }

    /**
     * Scale passed to the constructor, used by drawCloak and available to other drawing code.
     */
    public float getScale() {
        return scale;
    }
}
