/*
 * Collects fixed data that other code reads through static fields: a shared gravity vector, three
 * map atlas file paths, and many String arrays. Each array lists atlas region names in the order
 * one animation shows them, so an array's length is that animation's frame count. Repeated or
 * reversed names inside an array make frames play again within one cycle. Static initialization
 * runs top to bottom when the class is first used: gravity and the arrays are built, then
 * classKeys is filled by calling LocalizedText.getText, then the settings map is created and the
 * static block stores two defaults.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

/**
 * Has only static members and declares no constructor, so Java supplies a public no-argument one;
 * no instance state exists, and callers reach every value as AtlasPaths.name.
 */
public class AtlasPaths {
	/**
	 * A single shared Vector2 with x 0 and y -15, so it points straight down with length 15. Final
	 * fixes only the reference: Vector2 methods such as scl or add change the object in place, so
	 * calling them on this field changes gravity for every reader.
	 */
	public static final Vector2 gravity = new Vector2(0, -15);

	// atlas files of the maps
	public static final String[] mapAtlasPaths = {
			"res/maps/bomb_canyon/bomb_canyon.atlas",
			"res/maps/gts_gantown/gantown.atlas",
			"res/maps/flag_egypt/flag_egypt.atlas",
	};


	// SCOUT
	public static final String[] scoutLegsRunFrames = {"scout_legs_run1", "scout_legs_run2", "scout_legs_run3", "scout_legs_run4", "scout_legs_run5", "scout_legs_run6"};
	/**
	 * Lists the same six steps as scoutLegsRunFrames above, with a _norightarm suffix on each
	 * name. If one frame index is used to switch between the two arrays, their equal lengths keep
	 * it in range; for example, index 5 names scout_legs_run6 in one and
	 * scout_legs_run6_norightarm in the other.
	 */
	public static final String[] scoutLegsRunNoRightArmFrames = {"scout_legs_run1_norightarm", "scout_legs_run2_norightarm", "scout_legs_run3_norightarm", "scout_legs_run4_norightarm", "scout_legs_run5_norightarm", "scout_legs_run6_norightarm"};
	/**
	 * Body idle loops have two frames, with one array per team prefix, red_ and blu_. The scout
	 * leg arrays above have no team prefix, so both teams share one leg set.
	 */
	public static final String[] redScoutBodyIdleFrames = {"red_scout_body_idle1", "red_scout_body_idle2"};
	public static final String[] bluScoutBodyIdleFrames = {"blu_scout_body_idle1", "blu_scout_body_idle2"};
	/**
	 * Death sequences run death_forward1 to death_forward7, seven frames. Every class in this file
	 * has a red and a blu death array of exactly this length.
	 */
	public static final String[] redScoutDeathFrames = {"red_scout_death_forward1", "red_scout_death_forward2", "red_scout_death_forward3", "red_scout_death_forward4", "red_scout_death_forward5", "red_scout_death_forward6", "red_scout_death_forward7"};
	public static final String[] bluScoutDeathFrames = {"blu_scout_death_forward1", "blu_scout_death_forward2", "blu_scout_death_forward3", "blu_scout_death_forward4", "blu_scout_death_forward5", "blu_scout_death_forward6", "blu_scout_death_forward7"};

	// SOLDIER
	public static final String[] redSoldierLegsRunFrames = {"red_soldier_legs_run1", "red_soldier_legs_run2", "red_soldier_legs_run3", "red_soldier_legs_run4", "red_soldier_legs_run5", "red_soldier_legs_run6"};
	/**
	 * The first five names match redSoldierLegsRunFrames. Only the sixth entry differs, with the
	 * _norightarm suffix, so both arrays have six frames and index i stays valid in either.
	 */
	public static final String[] redSoldierLegsRunNoRightArmFrames = {"red_soldier_legs_run1", "red_soldier_legs_run2", "red_soldier_legs_run3", "red_soldier_legs_run4", "red_soldier_legs_run5", "red_soldier_legs_run6_norightarm"};
	/**
	 * Unlike the scout's shared set, soldier legs are split by team. The red and blu arrays each
	 * hold six frames in the same order.
	 */
	public static final String[] bluSoldierLegsRunFrames = {"blu_soldier_legs_run1", "blu_soldier_legs_run2", "blu_soldier_legs_run3", "blu_soldier_legs_run4", "blu_soldier_legs_run5", "blu_soldier_legs_run6"};
	/**
	 * Has the same layout as the red variant: five plain run names, then run6_norightarm at index
	 * 5.
	 */
	public static final String[] bluSoldierLegsRunNoRightArmFrames = {"blu_soldier_legs_run1", "blu_soldier_legs_run2", "blu_soldier_legs_run3", "blu_soldier_legs_run4", "blu_soldier_legs_run5", "blu_soldier_legs_run6_norightarm"};
	public static final String[] redSoldierBodyIdleFrames = {"red_soldier_body_idle1", "red_soldier_body_idle2"};
	public static final String[] bluSoldierBodyIdleFrames = {"blu_soldier_body_idle1", "blu_soldier_body_idle2"};
	public static final String[] redSoldierDeathFrames = {"red_soldier_death_forward1", "red_soldier_death_forward2", "red_soldier_death_forward3", "red_soldier_death_forward4", "red_soldier_death_forward5", "red_soldier_death_forward6", "red_soldier_death_forward7"};
	public static final String[] bluSoldierDeathFrames = {"blu_soldier_death_forward1", "blu_soldier_death_forward2", "blu_soldier_death_forward3", "blu_soldier_death_forward4", "blu_soldier_death_forward5", "blu_soldier_death_forward6", "blu_soldier_death_forward7"};

	// PYRO
	public static final String[] redPyroLegsRunFrames = {"red_pyro_legs_run1", "red_pyro_legs_run2", "red_pyro_legs_run3", "red_pyro_legs_run4", "red_pyro_legs_run5", "red_pyro_legs_run6"};
	/**
	 * Pyro has separate red and blu run arrays, six frames each, and no _norightarm variant.
	 */
	public static final String[] bluPyroLegsRunFrames = {"blu_pyro_legs_run1", "blu_pyro_legs_run2", "blu_pyro_legs_run3", "blu_pyro_legs_run4", "blu_pyro_legs_run5", "blu_pyro_legs_run6"};
	public static final String[] redPyroBodyIdleFrames = {"red_pyro_body_idle1", "red_pyro_body_idle2"};
	public static final String[] bluPyroBodyIdleFrames = {"blu_pyro_body_idle1", "blu_pyro_body_idle2"};
	public static final String[] redPyroDeathFrames = {"red_pyro_death_forward1", "red_pyro_death_forward2", "red_pyro_death_forward3", "red_pyro_death_forward4", "red_pyro_death_forward5", "red_pyro_death_forward6", "red_pyro_death_forward7"};
	public static final String[] bluPyroDeathFrames = {"blu_pyro_death_forward1", "blu_pyro_death_forward2", "blu_pyro_death_forward3", "blu_pyro_death_forward4", "blu_pyro_death_forward5", "blu_pyro_death_forward6", "blu_pyro_death_forward7"};

	// DEMOMAN
	public static final String[] redDemomanLegsRunFrames = {"red_demoman_legs_run1", "red_demoman_legs_run2", "red_demoman_legs_run3", "red_demoman_legs_run4", "red_demoman_legs_run5", "red_demoman_legs_run6"};
	/**
	 * Demoman follows the pyro layout: team-split six-frame runs, two-frame idles and seven-frame
	 * deaths, with no _norightarm array.
	 */
	public static final String[] bluDemomanLegsRunFrames = {"blu_demoman_legs_run1", "blu_demoman_legs_run2", "blu_demoman_legs_run3", "blu_demoman_legs_run4", "blu_demoman_legs_run5", "blu_demoman_legs_run6"};
	public static final String[] redDemomanBodyIdleFrames = {"red_demoman_body_idle1", "red_demoman_body_idle2"};
	public static final String[] bluDemomanBodyIdleFrames = {"blu_demoman_body_idle1", "blu_demoman_body_idle2"};
	public static final String[] redDemomanDeathFrames = {"red_demoman_death_forward1", "red_demoman_death_forward2", "red_demoman_death_forward3", "red_demoman_death_forward4", "red_demoman_death_forward5", "red_demoman_death_forward6", "red_demoman_death_forward7"};
	public static final String[] bluDemomanDeathFrames = {"blu_demoman_death_forward1", "blu_demoman_death_forward2", "blu_demoman_death_forward3", "blu_demoman_death_forward4", "blu_demoman_death_forward5", "blu_demoman_death_forward6", "blu_demoman_death_forward7"};

	// HEAVY
	public static final String[] heavyLegsRunFrames = {"heavy_legs_run1", "heavy_legs_run2", "heavy_legs_run3", "heavy_legs_run4", "heavy_legs_run5", "heavy_legs_run6"};
	/**
	 * Heavy has a six-frame walk cycle in addition to the six-frame run. Both use unprefixed
	 * names, so one leg set serves both teams.
	 */
	public static final String[] heavyLegsWalkFrames = {"heavy_legs_walk1", "heavy_legs_walk2", "heavy_legs_walk3", "heavy_legs_walk4", "heavy_legs_walk5", "heavy_legs_walk6"};
	public static final String[] redHeavyBodyIdleFrames = {"red_heavy_body_idle1", "red_heavy_body_idle2"};
	public static final String[] bluHeavyBodyIdleFrames = {"blu_heavy_body_idle1", "blu_heavy_body_idle2"};
	public static final String[] redHeavyDeathFrames = {"red_heavy_death_forward1", "red_heavy_death_forward2", "red_heavy_death_forward3", "red_heavy_death_forward4", "red_heavy_death_forward5", "red_heavy_death_forward6", "red_heavy_death_forward7"};
	public static final String[] bluHeavyDeathFrames = {"blu_heavy_death_forward1", "blu_heavy_death_forward2", "blu_heavy_death_forward3", "blu_heavy_death_forward4", "blu_heavy_death_forward5", "blu_heavy_death_forward6", "blu_heavy_death_forward7"};

	// ENGINEER
	public static final String[] engineerLegsRunFrames = {"engineer_legs_run1", "engineer_legs_run2", "engineer_legs_run3", "engineer_legs_run4", "engineer_legs_run5", "engineer_legs_run6"};
	/**
	 * The engineer's _norightarm run has no team prefix, like the plain run above. It has six
	 * entries, so a frame index from one array is valid in the other.
	 */
	public static final String[] engineerLegsRunNoRightArmFrames = {"engineer_legs_run1_norightarm", "engineer_legs_run2_norightarm", "engineer_legs_run3_norightarm", "engineer_legs_run4_norightarm", "engineer_legs_run5_norightarm", "engineer_legs_run6_norightarm"};
	public static final String[] redEngineerBodyIdleFrames = {"red_engineer_body_idle1", "red_engineer_body_idle2"};
	public static final String[] bluEngineerBodyIdleFrames = {"blu_engineer_body_idle1", "blu_engineer_body_idle2"};
	public static final String[] redEngineerDeathFrames = {"red_engineer_death_forward1", "red_engineer_death_forward2", "red_engineer_death_forward3", "red_engineer_death_forward4", "red_engineer_death_forward5", "red_engineer_death_forward6", "red_engineer_death_forward7"};
	public static final String[] bluEngineerDeathFrames = {"blu_engineer_death_forward1", "blu_engineer_death_forward2", "blu_engineer_death_forward3", "blu_engineer_death_forward4", "blu_engineer_death_forward5", "blu_engineer_death_forward6", "blu_engineer_death_forward7"};

	// MEDIC
	public static final String[] redMedicLegsRunFrames = {"red_medic_legs_run1", "red_medic_legs_run2", "red_medic_legs_run3", "red_medic_legs_run4", "red_medic_legs_run5", "red_medic_legs_run6"};
	public static final String[] bluMedicLegsRunFrames = {"blu_medic_legs_run1", "blu_medic_legs_run2", "blu_medic_legs_run3", "blu_medic_legs_run4", "blu_medic_legs_run5", "blu_medic_legs_run6"};
	/**
	 * The run arrays above are split by team, but this variant has no team prefix, so one array
	 * serves both red and blu medics. It still has six frames, the same length as each run array.
	 */
	public static final String[] medicLegsRunNoRightArmFrames = {"medic_legs_run1_norightarm", "medic_legs_run2_norightarm", "medic_legs_run3_norightarm", "medic_legs_run4_norightarm", "medic_legs_run5_norightarm", "medic_legs_run6_norightarm"};
	public static final String[] redMedicBodyIdleFrames = {"red_medic_body_idle1", "red_medic_body_idle2"};
	public static final String[] bluMedicBodyIdleFrames = {"blu_medic_body_idle1", "blu_medic_body_idle2"};
	public static final String[] redMedicDeathFrames = {"red_medic_death_forward1", "red_medic_death_forward2", "red_medic_death_forward3", "red_medic_death_forward4", "red_medic_death_forward5", "red_medic_death_forward6", "red_medic_death_forward7"};
	public static final String[] bluMedicDeathFrames = {"blu_medic_death_forward1", "blu_medic_death_forward2", "blu_medic_death_forward3", "blu_medic_death_forward4", "blu_medic_death_forward5", "blu_medic_death_forward6", "blu_medic_death_forward7"};

	// SNIPER
	public static final String[] sniperLegsRunFrames = {"sniper_legs_run1", "sniper_legs_run2", "sniper_legs_run3", "sniper_legs_run4", "sniper_legs_run5", "sniper_legs_run6"};
	/**
	 * The sniper, like the heavy, has unprefixed run and walk cycles of six frames each.
	 */
	public static final String[] sniperLegsWalkFrames = {"sniper_legs_walk1", "sniper_legs_walk2", "sniper_legs_walk3", "sniper_legs_walk4", "sniper_legs_walk5", "sniper_legs_walk6"};
	public static final String[] redSniperBodyIdleFrames = {"red_sniper_body_idle1", "red_sniper_body_idle2"};
	public static final String[] bluSniperBodyIdleFrames = {"blu_sniper_body_idle1", "blu_sniper_body_idle2"};
	public static final String[] redSniperDeathFrames = {"red_sniper_death_forward1", "red_sniper_death_forward2", "red_sniper_death_forward3", "red_sniper_death_forward4", "red_sniper_death_forward5", "red_sniper_death_forward6", "red_sniper_death_forward7"};
	public static final String[] bluSniperDeathFrames = {"blu_sniper_death_forward1", "blu_sniper_death_forward2", "blu_sniper_death_forward3", "blu_sniper_death_forward4", "blu_sniper_death_forward5", "blu_sniper_death_forward6", "blu_sniper_death_forward7"};

	// SPY
	public static final String[] redSpyLegsRunFrames = {"red_spy_legs_run1", "red_spy_legs_run2", "red_spy_legs_run3", "red_spy_legs_run4", "red_spy_legs_run5", "red_spy_legs_run6"};
	/**
	 * Spy, like soldier, has team-specific _norightarm run arrays. All four spy leg arrays have
	 * six frames, so index i lines up across them.
	 */
	public static final String[] redSpyLegsRunNoRightArmFrames = {"red_spy_legs_run1_norightarm", "red_spy_legs_run2_norightarm", "red_spy_legs_run3_norightarm", "red_spy_legs_run4_norightarm", "red_spy_legs_run5_norightarm", "red_spy_legs_run6_norightarm"};
	public static final String[] bluSpyLegsRunFrames = {"blu_spy_legs_run1", "blu_spy_legs_run2", "blu_spy_legs_run3", "blu_spy_legs_run4", "blu_spy_legs_run5", "blu_spy_legs_run6"};
	public static final String[] bluSpyLegsRunNoRightArmFrames = {"blu_spy_legs_run1_norightarm", "blu_spy_legs_run2_norightarm", "blu_spy_legs_run3_norightarm", "blu_spy_legs_run4_norightarm", "blu_spy_legs_run5_norightarm", "blu_spy_legs_run6_norightarm"};
	public static final String[] redSpyBodyIdleFrames = {"red_spy_body_idle1", "red_spy_body_idle2"};
	public static final String[] bluSpyBodyIdleFrames = {"blu_spy_body_idle1", "blu_spy_body_idle2"};
	/**
	 * Plays as a round trip of fifteen frames: four prepare_backstab frames (1, 3, 4, 5), then
	 * backstab1 to backstab7, then the same four prepare frames in reverse (5, 4, 3, 1). The pose
	 * therefore ends where it started. Index 4 is red_spy_backstab1 and index 10 is
	 * red_spy_backstab7.
	 */
	public static final String[] redSpyBackstabFrames = {"red_spy_prepare_backstab1", "red_spy_prepare_backstab3", "red_spy_prepare_backstab4", "red_spy_prepare_backstab5", "red_spy_backstab1", "red_spy_backstab2", "red_spy_backstab3", "red_spy_backstab4", "red_spy_backstab5", "red_spy_backstab6", "red_spy_backstab7", "red_spy_prepare_backstab5", "red_spy_prepare_backstab4", "red_spy_prepare_backstab3", "red_spy_prepare_backstab1"};
	/**
	 * Mirrors the red array with blu_ names in the same fifteen-entry order, so one frame index
	 * picks the matching pose for either team.
	 */
	public static final String[] bluSpyBackstabFrames = {"blu_spy_prepare_backstab1", "blu_spy_prepare_backstab3", "blu_spy_prepare_backstab4", "blu_spy_prepare_backstab5", "blu_spy_backstab1", "blu_spy_backstab2", "blu_spy_backstab3", "blu_spy_backstab4", "blu_spy_backstab5", "blu_spy_backstab6", "blu_spy_backstab7", "blu_spy_prepare_backstab5", "blu_spy_prepare_backstab4", "blu_spy_prepare_backstab3", "blu_spy_prepare_backstab1"};
	/**
	 * Five prepare_disguise frames that play forward only. Unlike the backstab arrays, there is no
	 * reversed return leg.
	 */
	public static final String[] redSpyDisguiseFrames = {"red_spy_prepare_disguise1", "red_spy_prepare_disguise2", "red_spy_prepare_disguise3", "red_spy_prepare_disguise4", "red_spy_prepare_disguise5"};
	public static final String[] bluSpyDisguiseFrames = {"blu_spy_prepare_disguise1", "blu_spy_prepare_disguise2", "blu_spy_prepare_disguise3", "blu_spy_prepare_disguise4", "blu_spy_prepare_disguise5"};
	public static final String[] redSpyDeathFrames = {"red_spy_death_forward1", "red_spy_death_forward2", "red_spy_death_forward3", "red_spy_death_forward4", "red_spy_death_forward5", "red_spy_death_forward6", "red_spy_death_forward7"};
	public static final String[] bluSpyDeathFrames = {"blu_spy_death_forward1", "blu_spy_death_forward2", "blu_spy_death_forward3", "blu_spy_death_forward4", "blu_spy_death_forward5", "blu_spy_death_forward6", "blu_spy_death_forward7"};

	// CONQUERING POINT
	public static final String[] redCpIndicatorFillFrames = {"cp_indicator_red_fillcut0", "cp_indicator_red_fillcut1", "cp_indicator_red_fillcut2", "cp_indicator_red_fillcut3", "cp_indicator_red_fillcut4", "cp_indicator_red_fillcut5", "cp_indicator_red_fillcut6", "cp_indicator_red_fillcut7"};
	/**
	 * This array and the red fill array above each hold eight frames numbered fillcut0 to
	 * fillcut7. They start at 0, unlike most arrays here, so index i names fillcut i; for example,
	 * index 3 is cp_indicator_blu_fillcut3.
	 */
	public static final String[] bluCpIndicatorFillFrames = {"cp_indicator_blu_fillcut0", "cp_indicator_blu_fillcut1", "cp_indicator_blu_fillcut2", "cp_indicator_blu_fillcut3", "cp_indicator_blu_fillcut4", "cp_indicator_blu_fillcut5", "cp_indicator_blu_fillcut6", "cp_indicator_blu_fillcut7"};

	// PARTICLES
	public static final String[] bulletHitWallFrames = {"bullet_hit_wall1", "bullet_hit_wall2", "bullet_hit_wall3"};
	/**
	 * Shares region names with explosionLargeFrames further down. That array begins with the same
	 * explosion1 to explosion6 and continues to explosion26, so from the same atlas both resolve
	 * to the same first six regions. This array has 6 frames and that one has 26.
	 */
	public static final String[] explosionFrames = {"explosion1", "explosion2", "explosion3", "explosion4", "explosion5", "explosion6"};
	/**
	 * The three poof arrays (straight, angle and reversed angle) each hold three frames, so one
	 * frame index runs over any of them.
	 */
	public static final String[] poofStraightFrames = {"poof_straight1", "poof_straight2", "poof_straight3"};
	public static final String[] poofAngleFrames = {"poof_angle1", "poof_angle2", "poof_angle3"};
	public static final String[] poofReversedAngleFrames = {"poof_reversed_angle1", "poof_reversed_angle2", "poof_reversed_angle3"};
	/**
	 * Eight frames, rocket_smoke1 to rocket_smoke8.
	 */
	public static final String[] rocketSmokeFrames = {"rocket_smoke1", "rocket_smoke2", "rocket_smoke3", "rocket_smoke4", "rocket_smoke5", "rocket_smoke6", "rocket_smoke7", "rocket_smoke8"};
	public static final String[] spyCigaretteSmokeFrames = {"spy_cigarette_smoke1", "spy_cigarette_smoke2", "spy_cigarette_smoke3", "spy_cigarette_smoke4", "spy_cigarette_smoke5"};
	/**
	 * Twelve frames, a separate sequence from the five-frame spy disguise arrays above; the two
	 * lengths are independent.
	 */
	public static final String[] spyDisguiseSmokeFrames = {"spy_disguise_smoke1", "spy_disguise_smoke2", "spy_disguise_smoke3", "spy_disguise_smoke4", "spy_disguise_smoke5", "spy_disguise_smoke6", "spy_disguise_smoke7", "spy_disguise_smoke8", "spy_disguise_smoke9", "spy_disguise_smoke10", "spy_disguise_smoke11", "spy_disguise_smoke12"};
	/**
	 * Seven frames, player_burning1 to player_burning7, with no team prefix.
	 */
	public static final String[] playerBurningFrames = {"player_burning1", "player_burning2", "player_burning3", "player_burning4", "player_burning5", "player_burning6", "player_burning7"};
	public static final String[] zapFrames = {"zap1", "zap2", "zap3"};
	/**
	 * Nine frames, water_drip1 to water_drip9.
	 */
	public static final String[] waterDripFrames = {"water_drip1", "water_drip2", "water_drip3", "water_drip4", "water_drip5", "water_drip6", "water_drip7", "water_drip8", "water_drip9"};
	/**
	 * Eight frames, rockfall_angled1 to rockfall_angled8.
	 */
	public static final String[] rockfallAngledFrames = {"rockfall_angled1", "rockfall_angled2", "rockfall_angled3", "rockfall_angled4", "rockfall_angled5", "rockfall_angled6", "rockfall_angled7", "rockfall_angled8"};
	/**
	 * The three blood arrays each have four frames, named blood_N_1 to blood_N_4 with N as 1, 2 or
	 * 3. Because the lengths are equal, one frame index from 0 to 3 works for any of them.
	 */
	public static final String[] blood1Frames = {"blood_1_1", "blood_1_2", "blood_1_3", "blood_1_4"};
	public static final String[] blood2Frames = {"blood_2_1", "blood_2_2", "blood_2_3", "blood_2_4"};
	public static final String[] blood3Frames = {"blood_3_1", "blood_3_2", "blood_3_3", "blood_3_4"};
	/**
	 * Ten frames whose names carry the fire1_ prefix before the frame number, so the last entry,
	 * fire1_10, sits at index 9.
	 */
	public static final String[] fire1Frames = {"fire1_1", "fire1_2", "fire1_3", "fire1_4", "fire1_5", "fire1_6", "fire1_7", "fire1_8", "fire1_9", "fire1_10"};

	// OBJECTS
	public static final String[] birdsIdleFrames = {"birds_idle1", "birds_idle2", "birds_idle3", "birds_idle4", "birds_idle5", "birds_idle6", "birds_idle7"};
	/**
	 * The birds idle cycle above has seven frames; this fly cycle has four, so an index carried
	 * from idle to fly could exceed 3.
	 */
	public static final String[] birdsFlyFrames = {"birds_fly1", "birds_fly2", "birds_fly3", "birds_fly4"};
	public static final String[] blackcatAnim1Frames = {"blackcat_anim1_1", "blackcat_anim1_2", "blackcat_anim1_3", "blackcat_anim1_4", "blackcat_anim1_5", "blackcat_anim1_6", "blackcat_anim1_7"};
	/**
	 * A ping-pong sequence of eleven entries: frames 1 to 6 forward, then 5 back down to 1. Frame
	 * 6 appears once, at index 5, and the last entry returns to the first pose.
	 */
	public static final String[] blackcatAnim2Frames = {"blackcat_anim2_1", "blackcat_anim2_2", "blackcat_anim2_3", "blackcat_anim2_4", "blackcat_anim2_5", "blackcat_anim2_6", "blackcat_anim2_5", "blackcat_anim2_4", "blackcat_anim2_3", "blackcat_anim2_2", "blackcat_anim2_1"};

	// ITEM MENU
	public static final String[] itemsListHoleFrames = {"items_list_hole1", "items_list_hole2", "items_list_hole3", "items_list_hole4", "items_list_hole5"};
	/**
	 * Eleven frames, button_purchase1 to button_purchase11. The items list hole array above has
	 * five.
	 */
	public static final String[] buttonPurchaseFrames = {"button_purchase1", "button_purchase2", "button_purchase3", "button_purchase4", "button_purchase5", "button_purchase6", "button_purchase7", "button_purchase8", "button_purchase9", "button_purchase10", "button_purchase11"};

	// ITEMS
	// Assault Weapons
	public static final String[] bulletSawngunFrames = {"bullet_sawngun1", "bullet_sawngun2", "bullet_sawngun3"};
	public static final String[] bulletFlamethrowerFrames = {"bullet_flamethrower1", "bullet_flamethrower2", "bullet_flamethrower3", "bullet_flamethrower4"};
	/**
	 * bulletMinigunAltFrames below is set to this same array object, not a copy, so writing an
	 * element through either field changes both. bulletRevolverAltFrames and
	 * bulletShotgunAltFrames, by contrast, are new arrays that list the same names.
	 */
	public static final String[] bulletMinigunFrames = {"bullet_minigun1", "bullet_minigun2", "bullet_minigun3"};
	public static final String[] bulletShotgunFrames = {"bullet_shotgun1", "bullet_shotgun2", "bullet_shotgun3"};
	public static final String[] bulletRevolverFrames = {"bullet_revolver1", "bullet_revolver2", "bullet_revolver3"};
	/**
	 * Seventeen frames for each team's sentry destroy sequence. The assemble arrays below have
	 * eight.
	 */
	public static final String[] redSentryDestroyFrames = {"red_sentry_destroy1", "red_sentry_destroy2", "red_sentry_destroy3", "red_sentry_destroy4", "red_sentry_destroy5", "red_sentry_destroy6", "red_sentry_destroy7", "red_sentry_destroy8", "red_sentry_destroy9", "red_sentry_destroy10", "red_sentry_destroy11", "red_sentry_destroy12", "red_sentry_destroy13", "red_sentry_destroy14", "red_sentry_destroy15", "red_sentry_destroy16", "red_sentry_destroy17"};
	public static final String[] bluSentryDestroyFrames = {"blu_sentry_destroy1", "blu_sentry_destroy2", "blu_sentry_destroy3", "blu_sentry_destroy4", "blu_sentry_destroy5", "blu_sentry_destroy6", "blu_sentry_destroy7", "blu_sentry_destroy8", "blu_sentry_destroy9", "blu_sentry_destroy10", "blu_sentry_destroy11", "blu_sentry_destroy12", "blu_sentry_destroy13", "blu_sentry_destroy14", "blu_sentry_destroy15", "blu_sentry_destroy16", "blu_sentry_destroy17"};
	/**
	 * Eight frames, red_sentry_assemble1 to red_sentry_assemble8. The blu array that follows has
	 * the same length and order.
	 */
	public static final String[] redSentryAssembleFrames = {"red_sentry_assemble1", "red_sentry_assemble2", "red_sentry_assemble3", "red_sentry_assemble4", "red_sentry_assemble5", "red_sentry_assemble6", "red_sentry_assemble7", "red_sentry_assemble8"};
	public static final String[] bluSentryAssembleFrames = {"blu_sentry_assemble1", "blu_sentry_assemble2", "blu_sentry_assemble3", "blu_sentry_assemble4", "blu_sentry_assemble5", "blu_sentry_assemble6", "blu_sentry_assemble7", "blu_sentry_assemble8"};
	// Item Upgrade
	public static final String[] bulletMinigunAltFrames = bulletMinigunFrames;
	/**
	 * Two frames whose names put an underscore before the number, as in uddergun_1. The bullet
	 * arrays without that underscore follow a different naming pattern.
	 */
	public static final String[] udderGunFrames = {"uddergun_1", "uddergun_2"};
	public static final String[] bulletUddergunFrames = {"bullet_uddergun_1", "bullet_uddergun_2", "bullet_uddergun_3"};
	public static final String[] bulletColorfulFlamethrowerFrames = {"bullet_colorful_flamethrower1", "bullet_colorful_flamethrower2", "bullet_colorful_flamethrower3", "bullet_colorful_flamethrower4", "bullet_colorful_flamethrower5", "bullet_colorful_flamethrower6"};
	public static final String[] applelauncherFrames = {"applelauncher_1", "applelauncher_2", "applelauncher_3"};
	/**
	 * Uses the regions of applelauncherFrames plus applelauncher_4, in the order 3, 4, 1. It
	 * starts on applelauncher_3, the frame at which applelauncherFrames ends.
	 */
	public static final String[] applelauncherAltFrames = {"applelauncher_3", "applelauncher_4", "applelauncher_1"};
	public static final String[] bulletApplelauncherFrames = {"bullet_applelauncher_1", "bullet_applelauncher_2"};
	/**
	 * Same three names in the same order as bulletRevolverFrames, but built as a separate array.
	 * The shotgun alternate on the next line is built the same way from bulletShotgunFrames.
	 */
	public static final String[] bulletRevolverAltFrames = {"bullet_revolver1", "bullet_revolver2", "bullet_revolver3"};
	public static final String[] bulletShotgunAltFrames = {"bullet_shotgun1", "bullet_shotgun2", "bullet_shotgun3"};
	// Flag
	public static final String[] bombCheckpointFrames = {"bomb_checkpoint1", "bomb_checkpoint2", "bomb_checkpoint3", "bomb_checkpoint4", "bomb_checkpoint5"};
	/**
	 * Each flag has seven frames. These names spell out "blue" in ctf_flag_blue, unlike the blu_
	 * prefix used elsewhere, so a lookup that builds names from a team prefix would not match
	 * them.
	 */
	public static final String[] ctfFlagBlueFrames = {"ctf_flag_blue1", "ctf_flag_blue2", "ctf_flag_blue3", "ctf_flag_blue4", "ctf_flag_blue5", "ctf_flag_blue6", "ctf_flag_blue7"};
	public static final String[] ctfFlagRedFrames = {"ctf_flag_red1", "ctf_flag_red2", "ctf_flag_red3", "ctf_flag_red4", "ctf_flag_red5", "ctf_flag_red6", "ctf_flag_red7"};
	// Ingame messages
	public static final String[] redNotifFrames = {"red_notif1", "red_notif2", "red_notif3", "red_notif4", "red_notif5", "red_notif6", "red_notif7", "red_notif8", "red_notif9", "red_notif10", "red_notif11", "red_notif12", "red_notif13", "red_notif14", "red_notif15", "red_notif16", "red_notif17"};
	/**
	 * Seventeen frames, the same length as redNotifFrames above, so one frame index works for
	 * either team's notification.
	 */
	public static final String[] bluNotifFrames = {"blu_notif1", "blu_notif2", "blu_notif3", "blu_notif4", "blu_notif5", "blu_notif6", "blu_notif7", "blu_notif8", "blu_notif9", "blu_notif10", "blu_notif11", "blu_notif12", "blu_notif13", "blu_notif14", "blu_notif15", "blu_notif16", "blu_notif17"};

	// MENU
	public static final String[] menuIndicatorArrowFrames = {"menu_indicator_arrow1", "menu_indicator_arrow2", "menu_indicator_arrow3", "menu_indicator_arrow4", "menu_indicator_arrow5"};
	/**
	 * Both menu arrow arrays have five frames, with bigarrow in place of arrow in the names.
	 */
	public static final String[] menuIndicatorBigArrowFrames = {"menu_indicator_bigarrow1", "menu_indicator_bigarrow2", "menu_indicator_bigarrow3", "menu_indicator_bigarrow4", "menu_indicator_bigarrow5"};

	// EXPLOSIONS AND SPLASH
	public static final String[] explosionLargeFrames = {"explosion1", "explosion2", "explosion3", "explosion4", "explosion5", "explosion6", "explosion7", "explosion8", "explosion9", "explosion10", "explosion11", "explosion12", "explosion13", "explosion14", "explosion15", "explosion16", "explosion17", "explosion18", "explosion19", "explosion20", "explosion21", "explosion22", "explosion23", "explosion24", "explosion25", "explosion26"};
	/**
	 * Fourteen frames, nukeexplosion1 to nukeexplosion14, written as one word.
	 */
	public static final String[] nukeExplosionFrames = {"nukeexplosion1", "nukeexplosion2", "nukeexplosion3", "nukeexplosion4", "nukeexplosion5", "nukeexplosion6", "nukeexplosion7", "nukeexplosion8", "nukeexplosion9", "nukeexplosion10", "nukeexplosion11", "nukeexplosion12", "nukeexplosion13", "nukeexplosion14"};
	/**
	 * Eleven frames, splash1 to splash11.
	 */
	public static final String[] splashFrames = {"splash1", "splash2", "splash3", "splash4", "splash5", "splash6", "splash7", "splash8", "splash9", "splash10", "splash11"};

	// OBJECTS
	// Hats
	public static final String[] hatGoldenFrames = {"hat_golden1", "hat_golden2", "hat_golden3", "hat_golden4", "hat_golden5"};
	/**
	 * Hat lengths differ: golden has 5, poop 10, confetti 10, diamond 5 and turkey 6. Each hat's
	 * frame count comes from its own array's length.
	 */
	public static final String[] hatPoopFrames = {"hat_poop1", "hat_poop2", "hat_poop3", "hat_poop4", "hat_poop5", "hat_poop6", "hat_poop7", "hat_poop8", "hat_poop9", "hat_poop10"};
	public static final String[] hatConfettiFrames = {"hat_confetti1", "hat_confetti2", "hat_confetti3", "hat_confetti4", "hat_confetti5", "hat_confetti6", "hat_confetti7", "hat_confetti8", "hat_confetti9", "hat_confetti10"};
	public static final String[] hatDiamondFrames = {"hat_diamond1", "hat_diamond2", "hat_diamond3", "hat_diamond4", "hat_diamond5"};
	public static final String[] hatTurkeyFrames = {"hat_turkey1", "hat_turkey2", "hat_turkey3", "hat_turkey4", "hat_turkey5", "hat_turkey6"};

	/**
	 * Holds the nine values 1 to 9. The classKeys array that follows also has nine entries, each
	 * filled by LocalizedText.getText during class initialization. Those calls run once, in
	 * textual order, so classKeys keeps whatever they returned at that moment. If one of them
	 * throws, initialization fails with ExceptionInInitializerError, and later uses of the class
	 * fail with NoClassDefFoundError.
	 */
	public static final int[] sequenceIndices = {1, 2, 3, 4, 5, 6, 7, 8, 9};

	// CLASS NAMES
	public static final String[] classKeys = {LocalizedText.getText("rusher"), LocalizedText.getText("marine"), LocalizedText.getText("torcher"), LocalizedText.getText("yash"), LocalizedText.getText("mass"), LocalizedText.getText("builder"), LocalizedText.getText("dealer"), LocalizedText.getText("camper"), LocalizedText.getText("agent")};

	/**
	 * A mutable, unsynchronized HashMap with Object values, so each reader must cast to the stored
	 * type. A wrong cast throws ClassCastException. A missing key returns null, and unboxing that
	 * null throws NullPointerException.
	 */
	public static HashMap<String, Object> settings = new HashMap<>();
	/**
	 * Static initializers run in textual order, so this block runs once, after settings has been
	 * created and classKeys has been filled.
	 */
	static
	{
		// Autoboxed to Boolean, so readers cast the Object to Boolean before using it as a flag.
		settings.put("random_discounts_enabled", true);
		// Autoboxed to Integer 3, so readers cast to Integer. Any code that later puts a different
		// type under this key breaks that cast.
		settings.put("death_interstitials_every_how_many", 3);
	}
}
