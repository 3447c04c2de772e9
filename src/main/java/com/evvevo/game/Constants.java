/*
 * Holds the game's shared fixed values in one place: physics and timing tuning, Box2D collision
 * category bits, numeric ids for teams, classes, movement actions, achievement events, scores,
 * platforms and game modes, and string keys for shaders, atlases, sprite regions, animation frame
 * lists and sounds. Every member is public static final, so other code reads them directly; no
 * state changes and no call order applies. Primitive and String members are compile-time constants
 * inlined into callers, so changing one requires recompiling those callers. The Vector2 and array
 * members are shared mutable objects: final fixes the reference, not the contents.
 */
package com.evvevo.game;

import com.badlogic.gdx.math.Vector2;

public class Constants {

	/**
	 * Multiplier between source units and world units: multiplying by 0.1 turns a length of 32
	 * into 3.2, and dividing by it goes back. Any sizes computed with it scale together, so
	 * changing it rescales everything that uses it at once.
	 */
	public static final float UNITSCALE = .1f;
	/**
	 * The product 3*60*1000 is evaluated in int arithmetic as 180000 and then widened to float,
	 * where it is held exactly. Read as milliseconds it is three minutes.
	 */
	public static final float ADS_MIN_INTERSTITIAL_DISPLAY_INTERVAL = 3*60*1000;
	/**
	 * 6*60*1000 = 360000, exactly twice the interstitial interval above. It is also an int product
	 * widened to float, and it stays exact because it is far below float's 2^24 exact-integer
	 * limit.
	 */
	public static final float ADS_MIN_VIDEO_DISPLAY_INTERVAL = 6*60*1000;
	/**
	 * The vertex and fragment paths form a pair. A libGDX ShaderProgram is built from both sources
	 * together, so renaming one file without the other breaks that shader.
	 */
	public static final String SHADER_VIGNETTE_VERTEX = "res/shaders/vignette.vert";
	public static final String SHADER_VIGNETTE_FRAGMENT = "res/shaders/vignette.frag";
	/**
	 * A second vertex/fragment pair, in the same folder and with the same naming scheme as the
	 * vignette pair above. Each path is relative to the game's asset root, not an absolute file
	 * path.
	 */
	public static final String SHADER_SNIPERAIM_VERTEX = "res/shaders/sniperaim.vert";
	public static final String SHADER_SNIPERAIM_FRAGMENT = "res/shaders/sniperaim.frag";
	public static final String SNIPER_AIM_ALPHA_MASK = "sniper_aim_alpha_mask";
	//Public attributes
	public static final Vector2 WORLD_GRAVITY = new Vector2(0f, -15f);
	/**
	 * 32767 is 0x7FFF: the fifteen low bits set, which is the largest positive short. Used as a
	 * mask, it covers every category bit below, from 1 through 16384. It excludes bit 15, which is
	 * the sign bit of a Java short.
	 */
	public static final short BOX2D_BIT_ALL = 32767;
	/**
	 * Each category from here to the end of the block is a distinct single power of two, from 1 to
	 * 16384. They OR together into masks without overlap, e.g. GROUND | PLAYER_RED = 2 | 4 = 6. In
	 * Box2D, when group indices do not decide the pair, two fixtures collide only if each one's
	 * category bits intersect the other's mask bits.
	 */
	public static final short BOX2D_BIT_BULLET = 1;
	public static final short BOX2D_BIT_GROUND = 2;
	/**
	 * The two team player categories are separate bits, so a mask can select one team or both. For
	 * example, PLAYER_RED | PLAYER_BLU = 4 | 8 = 12 matches either team's player fixtures.
	 */
	public static final short BOX2D_BIT_PLAYER_RED = 4;
	public static final short BOX2D_BIT_PLAYER_BLU = 8;
	/**
	 * The four player sensor categories are bottom 16, left 512, right 1024 and the top one at
	 * 16384. OR-ed together they give 17936, which a mask can use to match any sensor while
	 * leaving body and bullet bits out.
	 */
	public static final short BOX2D_BIT_PLAYER_BOTTOMSENSOR = 16;
	/**
	 * Sentry guns also get one bit per team, 32 and 64, mirroring the player team bits. Together
	 * they form 96.
	 */
	public static final short BOX2D_BIT_SENTRYGUN_RED = 32;
	public static final short BOX2D_BIT_SENTRYGUN_BLU = 64;
	public static final short BOX2D_BIT_SPAWNBLOCK = 128;
	public static final short BOX2D_BIT_MINIGUN_EMPTYSHELL = 256;
	public static final short BOX2D_BIT_PLAYER_LEFTBODYSENSOR = 512;
	public static final short BOX2D_BIT_PLAYER_RIGHTBODYSENSOR = 1024;
	public static final short BOX2D_BIT_WEAPON_PICKUP = 2048;
	public static final short BOX2D_BIT_ROLLABLE_BOMB = 4096;
	public static final short BOX2D_BIT_BOMB_CHECKPOINT = 8192;
	/**
	 * 16384 is 1 << 14, the last bit below the sign bit, so bits 0 to 14 are all taken. A further
	 * category would need 1 << 15. That value is not a positive short (a cast gives -32768), and
	 * BOX2D_BIT_ALL does not include it.
	 */
	public static final short BOX2D_BIT_PLATER_TOPSENSOR = 16384;
	
	/**
	 * Server update interval 1/20f = 0.05, that is twenty per second when read in seconds. The
	 * float division is needed: 1/20 in int arithmetic would be 0.
	 */
	public static final float SERVER_UPDATE_PACKET_TICK_RATE = 1/20f;
	/**
	 * Client update interval 1/30f ≈ 0.0333, shorter than the server's 0.05, so this rate yields
	 * 30 updates per second against the server's 20.
	 */
	public static final float PLAYER_UPDATE_PACKET_TICK_RATE = 1/30f;
	
	/**
	 * Team ids are shorts, 0 to 2, with 0 for spectators. Code that indexes by team needs room for
	 * three slots, or must subtract 1 when only the two playing teams 1 and 2 are stored.
	 */
	public static final short TEAM_SPECTATORS = 0;
	public static final short TEAM_BLU = 1;
	public static final short TEAM_RED = 2;
	/**
	 * Class ids run 1 through 9 with no gaps and no 0. An array indexed by them needs ten slots,
	 * or nine slots with the id reduced by one. SPRITES_CLASS_SELECTION_NAMES below has nine
	 * entries.
	 */
	public static final int CLASS_SCOUT = 1;
	public static final int CLASS_SOLDIER = 2;
	public static final int CLASS_PYRO = 3;
	public static final int CLASS_DEMOMAN = 4;
	public static final int CLASS_HEAVY = 5;
	public static final int CLASS_ENGINEER = 6;
	public static final int CLASS_MEDIC = 7;
	public static final int CLASS_SNIPER = 8;
	public static final int CLASS_SPY = 9;
	/**
	 * Fixed time step 1/60f ≈ 0.016667, written as float division for the same reason as the tick
	 * rates. In seconds that is sixty steps per second, and it is shorter than both network update
	 * intervals above.
	 */
	public static final float STEP = 1 / 60f;
	public static final float WEAPON_PICKUP_AMMO = 0.3f;
	/**
	 * Upper bound on username length, as an int count. A name of exactly 10 characters sits at the
	 * bound, so whether it is accepted depends on whether callers compare with < or <=.
	 */
	public static final int USERNAME_MAX_LENGTH = 10;
	/**
	 * Integer timings for the death sequence. The respawn duration of 10000 is the largest value
	 * in the group, so every other death timing here finishes before it.
	 */
	public static final int DEATH_RESPAWN_DURATION = 10000;
	/**
	 * Death cam length 4000 with a zoom of 130. The zoom is a small slice at about 3 percent of
	 * the cam time (130 / 4000 = 0.0325).
	 */
	public static final int DEATH_CAM_DURATION = 4000;
	public static final int DEATH_CAM_ZOOM_DURATION = 130;
	/**
	 * The death delay equals DEATH_CAM_DURATION, both 4000. Changing one without the other makes
	 * the two stop lining up.
	 */
	public static final int DEATH_CAM_DEATH_DELAY = 4000;
	/**
	 * Fade starts at 8500 and the body stays until 9000, leaving a 500 fade window. Both end
	 * before the 10000 respawn duration, with 1000 to spare after the body leaves.
	 */
	public static final int DEATH_CHARACTER_START_FADE_DELAY = 8500;
	public static final int DEATH_CHARACTER_STAY_DURATION = 9000;
	/**
	 * Sentry assemble time is 800. The assemble frame lists below have 8 frames, so an evenly
	 * spread playback would give 100 per frame.
	 */
	public static final float ENGINEER_SENTRYGUN_ASSEMBLE_DURATION = 800;
	/**
	 * Metal refills at 2.5 per time unit up to a cap of 100. From empty, a full refill therefore
	 * takes 100 / 2.5 = 40 such units.
	 */
	public static final float ENGINEER_METAL_REGENERATION_SPEED = 2.5f;
	public static final float ENGINEER_METAL_MAX_AMOUNT = 100f;
	/**
	 * Sentry enemy range is 10.5, longer than the medic's 8 heal range and far beyond the 1.8
	 * touch distance, in the same world units.
	 */
	public static final float ENGINEER_SENTRYGUN_MAX_ENEMY_DISTANCE = 10.5f;
	/**
	 * Cloak pool of 100 drains at 10 and refills at 15. From full, it empties in 100 / 10 = 10
	 * units; from empty, it refills in 100 / 15 ≈ 6.67 units.
	 */
	public static final float SPY_MAX_CLOAK_AMOUNT = 100;
	public static final float SPY_CLOAK_DECREASE_SPEED = 10;
	public static final float SPY_CLOAK_REGENERATION_SPEED = 15;
	/**
	 * Cloak duration 300, a fixed timing held separately from the drain and refill rates above.
	 */
	public static final float SPY_CLOAK_DURATION = 300;
	/**
	 * The backstab runs for 1100, and damage lands at 628 (SPY_BACKSTAB_DAMAGE_AFTER below), about
	 * 57 percent of the way through. If the 15-frame backstab list below were spread evenly, each
	 * frame would last about 73.3, putting 628 in the ninth frame, one of the strike frames.
	 */
	public static final float SPY_BACKSTAB_DURATION = 1100;
	/**
	 * Disguise timings: the body animation lasts 500, the skin changes at 1000 and the smoke lasts
	 * 900. The skin therefore changes 500 after the body animation would end and 100 after the
	 * smoke would end, if all three start together.
	 */
	public static final float SPY_DISGUISE_BODYANIM_DURATION = 500;
	public static final float SPY_DISGUISE_CHANGE_SKIN_AFTER = 1000;
	public static final float SPY_DISGUISE_SMOKE_DURATION = 900;
	/**
	 * 1.8000001f is the next float above 1.8f, which is really about 1.79999995. A distance that
	 * rounds to 1.8f therefore passes both a < and a <= test against it.
	 */
	public static final float SPY_BACKSTAB_MAX_X_DISTANCE = 1.8000001f;
	/**
	 * The vertical backstab window is asymmetric: up to 1.5 above and 1 below, for a total band of
	 * 2.5, alongside the horizontal limit above.
	 */
	public static final float SPY_BACKSTAB_MAX_UPPER_Y_DISTANCE = 1.5f;
	public static final float SPY_BACKSTAB_MAX_LOWER_Y_DISTANCE = 1f;
	/**
	 * Damage moment within the 1100 backstab; it must stay below SPY_BACKSTAB_DURATION or the
	 * strike would come after the animation ends.
	 */
	public static final float SPY_BACKSTAB_DAMAGE_AFTER = 628f;
	/**
	 * Medic touch distance 1.8 matches the backstab horizontal limit to within one float step.
	 * Healing then holds out to 8, more than four times that.
	 */
	public static final float MEDIC_TOUCH_PLAYER_DISTANCE = 1.8f;
	public static final float MEDIC_HEAL_PLAYER_MAX_DISTANCE = 8f;
	/**
	 * Heal rate 34. The uber rate of 3 and the charge amount of 20 sit beside it, all as floats so
	 * fractional per-frame amounts accumulate without truncation.
	 */
	public static final float MEDIC_HEAL_SPEED = 34;
	public static final float MEDIC_UBER_REDUCE_SPEED = 3;
	public static final float MEDIC_UBER_CHARGE_AMOUNT = 20;
	/**
	 * Burn damage 5 as a float, so it can be scaled by a fractional time step without integer
	 * rounding.
	 */
	public static final float PLAYER_BURNING_DAMAGE = 5f;
	/**
	 * Volume 0.4 on the 0 to 1 scale that libGDX Music.setVolume uses.
	 */
	public static final float IN_GAME_THEME_MUSIC_VOLUME = 0.4f;
	
	//* ActionIDs
	public static final int MOVEMENT_ACTION_LEFT = 1000;
	/**
	 * Movement action ids are spaced 1000 apart: 1000, 2000 and 3000. They stay distinct from each
	 * other and well above the small id ranges used for classes, teams and events.
	 */
	public static final int MOVEMENT_ACTION_RIGHT = 2000;
	public static final int MOVEMENT_ACTION_STOP = 3000;
	
	//* Achievement reporting event ids
	public static final int ACHIEVEMENT_REPORTING_EVENT_SIMPLE_KILL = 1;
	/**
	 * Achievement event ids run 1 to 7 consecutively from SIMPLE_KILL. A lookup table sized 8
	 * covers them all, with index 0 unused.
	 */
	public static final int ACHIEVEMENT_REPORTING_EVENT_ROLL_BOMB_FINAL_MOMENT = 2;
	public static final int ACHIEVEMENT_REPORTING_EVENT_KILL_DISGUISED_AGENT = 3;
	public static final int ACHIEVEMENT_REPORTING_EVENT_WIN_ROUND = 4;
	public static final int ACHIEVEMENT_REPORTING_EVENT_WEAPON_COLLECTED = 5;
	public static final int ACHIEVEMENT_REPORTING_EVENT_GRAB_SPOT = 6;
	public static final int ACHIEVEMENT_REPORTING_EVENT_MVP = 7;
	
	//* Score value
	public static final int SCORE_KILL = 2;
	/**
	 * Score points: a kill gives 2 and an assist 1, and the same 2/1 split applies to sentry
	 * destruction. For example, a kill plus one sentry destroyed totals 2 + 2 = 4, and an assist
	 * on each totals 1 + 1 = 2.
	 */
	public static final int SCORE_KILL_ASSIST = 1;
	public static final int SCORE_SENTRY_DESTROY = 2;
	public static final int SCORE_SENTRY_DESTROY_ASSIST = 1;
	public static final int SCORE_ADDITIONAL_DEFENDED_POINT = 1;
	public static final int SCORE_CAPTURED_POINT = 1;
	public static final int SCORE_ADDITIONAL_SPY_KILL = 1;
	public static final int SCORE_MEDIC_HEALED_AMOUNT = 1;
	public static final int SCORE_MEDIC_UBER_ACTIVATED = 1;
	
	//* Client platform
	public static final int CLIENT_PLATFORM_ANDROID = 1;
	/**
	 * Platform ids run 1 to 3, following ANDROID = 1 above. None of them is 0, so 0 is free to
	 * mean an unset platform.
	 */
	public static final int CLIENT_PLATFORM_IOS = 2;
	public static final int CLIENT_PLATFORM_MAC = 3;
	
	//* Rollable Bomb
	public static final long BOMB_EXPLOSION_DURATION = 3000;
	
	//* Remote serverlist services
	public static final String SERVERLIST_SERVER_ADDRESS = "http://203.0.113.1";
	
	//* Game modes
	public static final int MAP_GAMEMODE_TYPE_KOTH = 1;
	/**
	 * Game mode ids: KOTH is 1 and BOMB is 2.
	 */
	public static final int MAP_GAMEMODE_TYPE_BOMB = 2;

	//* KOTH Gamemode
	public static final int KOTH_TIME_LIMIT = 3*60;
	
	//* Bomb Gamemode
	public static final int BOMB_GAMEMODE_FINISH_ENTER_ROUND_OVER_DELAY = (int)(4.5f * 1000);
	/**
	 * 7*60 = 420 against the KOTH limit above of 3*60 = 180, so the bomb round is 2 1/3 times
	 * longer. The bomb finish delay above is (int)(4.5f * 1000) = 4500; the cast is required
	 * because a float expression cannot be assigned to an int. The round-over timeout above is
	 * 15*1000 = 15000, an int product widened to long.
	 */
	public static final int BOMB_TIME_LIMIT = 7*60;
	
	//* Round over 
	public static final long ROUND_OVER_TIMEOUT = 15*1000;

	/**
	 * Five sniper aim power frames as separate named constants, 1 through 5, not one array.
	 * Selecting a frame by level needs an explicit mapping rather than an index.
	 */
	public static final String UI_SPRITES_SNIPERAIM_POWER1 = "sniperaim_power1";
	public static final String UI_SPRITES_SNIPERAIM_POWER2 = "sniperaim_power2";
	public static final String UI_SPRITES_SNIPERAIM_POWER3 = "sniperaim_power3";
	public static final String UI_SPRITES_SNIPERAIM_POWER4 = "sniperaim_power4";
	public static final String UI_SPRITES_SNIPERAIM_POWER5 = "sniperaim_power5";
	/**
	 * UI region keys: each String must match a region name in the UI atlas exactly, including
	 * case. With libGDX TextureAtlas.findRegion, a mismatch returns null rather than throwing.
	 */
	public static final String UI_SPRITES_JOYSTICK_KNOB = "joystick_knob";
	public static final String UI_SPRITES_MENU_BGCOLOR = "menu_bgcolor";
	/**
	 * Most HUD controls come as a blu_/red_ pair with the same suffix. Team-dependent code can
	 * pick between two constants that differ only in prefix.
	 */
	public static final String UI_SPRITES_BLU_JOYSTICK_BG = "blu_joystick_bg";
	/**
	 * The sniper has its own joystick background per team, in addition to the general one.
	 */
	public static final String UI_SPRITES_BLU_JOYSTICK_BG_SNIPER = "blu_joystick_bg_sniper";
	public static final String UI_SPRITES_RED_JOYSTICK_BG = "red_joystick_bg";
	public static final String UI_SPRITES_RED_JOYSTICK_BG_SNIPER = "red_joystick_bg_sniper";
	public static final String UI_SPRITES_BLU_MENU = "blu_menu";
	public static final String UI_SPRITES_RED_MENU = "red_menu";
	public static final String UI_SPRITES_BLU_JUMP = "blu_jump";
	public static final String UI_SPRITES_RED_JUMP = "red_jump";
	public static final String UI_SPRITES_BLU_ARROW_RIGHT = "blu_arrow_right";
	public static final String UI_SPRITES_RED_ARROW_RIGHT = "red_arrow_right";
	public static final String UI_SPRITES_BLU_ARROW_LEFT = "blu_arrow_left";
	public static final String UI_SPRITES_RED_ARROW_LEFT = "red_arrow_left";
	/**
	 * Each weapon-info bar comes as four keys: empty and full, for each team. A bar is presumably
	 * drawn by layering full over empty, but only the names show that pairing.
	 */
	public static final String UI_SPRITES_BLU_RAPIDRUSH_EMPTY = "blu_weaponinfo_rapidrush_empty";
	public static final String UI_SPRITES_RED_RAPIDRUSH_EMPTY = "red_weaponinfo_rapidrush_empty";
	public static final String UI_SPRITES_BLU_RAPIDRUSH_FULL = "blu_weaponinfo_rapidrush_full";
	public static final String UI_SPRITES_RED_RAPIDRUSH_FULL = "red_weaponinfo_rapidrush_full";
	public static final String UI_SPRITES_BLU_STEEL_EMPTY = "blu_weaponinfo_steel_empty";
	public static final String UI_SPRITES_RED_STEEL_EMPTY = "red_weaponinfo_steel_empty";
	public static final String UI_SPRITES_BLU_STEEL_FULL = "blu_weaponinfo_steel_full";
	public static final String UI_SPRITES_RED_STEEL_FULL = "red_weaponinfo_steel_full";
	public static final String UI_SPRITES_BLU_HEALTH_EMPTY = "blu_weaponinfo_health_empty";
	public static final String UI_SPRITES_RED_HEALTH_EMPTY = "red_weaponinfo_health_empty";
	public static final String UI_SPRITES_BLU_HEALTH_FULL = "blu_weaponinfo_health_full";
	public static final String UI_SPRITES_RED_HEALTH_FULL = "red_weaponinfo_health_full";
	public static final String UI_SPRITES_BLU_CLOAK_EMPTY = "blu_weaponinfo_cloak_empty";
	public static final String UI_SPRITES_RED_CLOAK_EMPTY = "red_weaponinfo_cloak_empty";
	public static final String UI_SPRITES_BLU_CLOAK_FULL = "blu_weaponinfo_cloak_full";
	public static final String UI_SPRITES_RED_CLOAK_FULL = "red_weaponinfo_cloak_full";
	public static final String UI_SPRITES_BLU_AMMO_EMPTY = "blu_weaponinfo_ammo_empty";
	public static final String UI_SPRITES_RED_AMMO_EMPTY = "red_weaponinfo_ammo_empty";
	public static final String UI_SPRITES_BLU_AMMO_FULL= "blu_weaponinfo_ammo_full";
	public static final String UI_SPRITES_RED_AMMO_FULL= "red_weaponinfo_ammo_full";
	/**
	 * Main menu and server browser keys, with no team prefix.
	 */
	public static final String UI_SPRITES_MAINMENU_SINGLEPLAYER = "mainmenu_singleplayer";
	public static final String UI_SPRITES_MAINMENU_DEMOMAN = "mainmenu_demoman";
	public static final String UI_SPRITES_MAINMENU_MULTIPLAYER = "mainmenu_multiplayer";
	public static final String UI_SPRITES_QUIT = "mainmenu_quit";
	public static final String UI_SPRITES_MAINMENU_BGSTRETCH = "menu_bgstretch";
	public static final String UI_SPRITES_MAINMENU_ACHIEVEMENTS = "mainmenu_achievements";
	public static final String UI_SPRITES_MAINMENU_LEADERBOARD = "mainmenu_leaderboard";
	public static final String UI_SPRITES_MAINMENU_CREDITS = "mainmenu_credits";
	public static final String UI_SPRITES_SERVERS_HEADER_BG = "servers_headerbg";
	public static final String UI_SPRITES_SERVERS_HEADER_SPACING_BG = "servers_headerspacingbg";
	public static final String UI_SPRITES_CREDITS_MIDDLE = "credits_middle";
	public static final String UI_SPRITES_CREDITS_TITLE = "credits_title";
	public static final String UI_SPRITES_SERVERS_TITLE = "servers_title";
	public static final String UI_SPRITES_SERVERS_LISTBG = "servers_listbg";
	public static final String UI_SPRITES_SERVERS_CONNECT = "servers_connect";
	public static final String UI_SPRITES_SERVERS_BACK = "servers_back";
	public static final String UI_SPRITES_SERVERS_USERNAME_INPUT_BG = "servers_username_input_bg";
	public static final String UI_SPRITES_SERVERS_LIST_SELECTED_BG = "servers_list_selected_bg";
	/**
	 * This key holds the same string as UI_SPRITES_MENU_BGCOLOR, "menu_bgcolor". Both constants
	 * resolve to one atlas region, and changing either value separates them.
	 */
	public static final String UI_SPRITES_DEATHCAM_BORDERBG = "menu_bgcolor";
	public static final String UI_SPRITES_BLU_BACKSTAB = "blu_backstab";
	public static final String UI_SPRITES_RED_BACKSTAB = "red_backstab";
	public static final String UI_SPRITES_BLU_DISGUISE = "blu_disguise";
	public static final String UI_SPRITES_RED_DISGUISE = "red_disguise";
	public static final String UI_SPRITES_BLU_BUILD_SENTRY = "blu_build_sentry";
	public static final String UI_SPRITES_RED_BUILD_SENTRY = "red_build_sentry";
	public static final String UI_SPRITES_BLU_TOGGLE_CLOAK = "blu_toggle_cloak";
	public static final String UI_SPRITES_RED_TOGGLE_CLOAK = "red_toggle_cloak";
	public static final String UI_SPRITES_BLU_UBER_ACTIVATE = "blu_uber_activate";
	public static final String UI_SPRITES_RED_UBER_ACTIVATE = "red_uber_activate";
	public static final String UI_SPRITES_BLU_DESTROY_SENTRY ="blu_destroy_sentry";
	public static final String UI_SPRITES_RED_DESTROY_SENTRY ="red_destroy_sentry";
	/**
	 * Death-list row backgrounds in two kinds, related and unrelated, matching the
	 * related_/unrelated_ kill icon keys further down.
	 */
	public static final String UI_SPRITES_DEATHLST_RELATED_BG = "deathlist_related_bg";
	public static final String UI_SPRITES_DEATHLST_UNRELATED_BG = "deathlist_unrelated_bg";
	/**
	 * Pause menu keys, with no team prefix.
	 */
	public static final String UI_SPRITES_PAUSEMENU_RESUME = "pausemenu_resume";
	public static final String UI_SPRITES_PAUSEMENU_FBINVITE = "pausemenu_fbinvite";
	public static final String UI_SPRITES_PAUSEMENU_CHANGECLASS = "pausemenu_changeclass";
	public static final String UI_SPRITES_PAUSEMENU_SWITCHTEAM = "pausemenu_switchteam";
	public static final String UI_SPRITES_PAUSEMENU_HEAVY = "pausemenu_heavy";
	public static final String UI_SPRITES_PAUSEMENU_SPY = "pausemenu_spy";
	public static final String UI_SPRITES_DISCONNECT = "pausemenu_disconnect";
	/**
	 * Round timer and round-over screen keys, one per team where the art differs.
	 */
	public static final String UI_SPRITES_TIMER_RED = "timer_red";
	public static final String UI_SPRITES_TIMER_BLU = "timer_blu";
	public static final String UI_SPRITES_ROUNDOVER_BLUWINS = "roundover_bluwins";
	public static final String UI_SPRITES_ROUNDOVER_REDWINS = "roundover_redwins";
	public static final String UI_SPRITES_ROUNDOVER_BLUTAB = "roundover_blutab";
	public static final String UI_SPRITES_ROUNDOVER_REDTAB = "roundover_redtab";
	public static final String UI_SPRITES_ROUNDOVER_YOURSCORE = "roundover_yourscore";
	public static final String UI_SPRITES_ROUNDOVER_BLULINEBG = "roundover_blulinebg";
	public static final String UI_SPRITES_ROUNDOVER_REDLINEBG = "roundover_redlinebg";
	public static final String UI_SPRITES_ROUNDOVER_BOTTOMBARBG = "roundover_bottombar";
	
	
	/**
	 * Atlas paths, one per map, in a two-entry array. Being a public final array, its elements can
	 * still be reassigned by any caller.
	 */
	public static final String[] SPRITES_ATLAS_MAP_PATHS = new String[]{"res/maps/bomb_canyon/bomb_canyon.atlas",
																	    "res/maps/gts_gantown/gantown.atlas"};
	/**
	 * Paths of the shared atlases: general sprites, explosions, splash and UI. The keys below are
	 * region names looked up inside these files, not file paths.
	 */
	public static final String SPRITES_ATLAS_PATH = "res/textures/sprites.atlas";
	public static final String SPRITES_EXPLOSION_ATLAS_PATH = "res/textures/explosion.atlas";
	public static final String SPRITES_SPLASH_ATLAS_PATH = "res/textures/splash.atlas";
	public static final String SPRITES_UI_ATLAS_PATH = "res/textures/ui.atlas";
	/**
	 * Character part keys. A part either is shared by both teams, with no colour prefix (like the
	 * scout head here), or comes as a red_/blu_ pair.
	 */
	public static final String SPRITES_SCOUT_HEAD = "scout_head";
	public static final String SPRITES_SCOUT_LEGS_IDLE = "scout_legs_idle";
	public static final String SPRITES_SCOUT_LEGS_INAIR_UP = "scout_legs_inair_up";
	public static final String SPRITES_SCOUT_LEGS_INAIR_MIDDLE = "scout_legs_inair_middle";
	public static final String SPRITES_SCOUT_LEGS_INAIR_DOWN = "scout_legs_inair_down";
	public static final String SPRITES_SCOUT_LEFT_ARM = "scout_arm_left";
	public static final String SPRITES_SCOUT_LEGS_SQUATED = "scout_legs_squated";
	/**
	 * Soldier arms and idle legs are team-specific. Their in-air middle frame further down is the
	 * shared soldier_legs_inair_middle, while the up and down frames are per team.
	 */
	public static final String SPRITES_RED_SOLDIER_LEFT_ARM = "red_soldier_arm_left";
	public static final String SPRITES_BLU_SOLDIER_LEFT_ARM = "blu_soldier_arm_left";
	public static final String SPRITES_BLU_SOLDIER_LEGS_IDLE = "blu_soldier_legs_idle";
	public static final String SPRITES_RED_SOLDIER_LEGS_IDLE = "red_soldier_legs_idle";
	public static final String SPRITES_RED_DEMOMAN_HEAD = "red_demoman_head";
	public static final String SPRITES_BLU_DEMOMAN_HEAD = "blu_demoman_head";
	public static final String SPRITES_RED_DEMOMAN_LEFT_ARM = "red_demoman_arm_left";
	public static final String SPRITES_BLU_DEMOMAN_LEFT_ARM = "blu_demoman_arm_left";
	public static final String SPRITES_RED_DEMOMAN_LEGS_IDLE = "red_demoman_legs_idle";
	public static final String SPRITES_BLU_DEMOMAN_LEGS_IDLE = "blu_demoman_legs_idle";
	
	public static final String SPRITES_RED_PYRO_LEFT_ARM = "red_pyro_arm_left";
	public static final String SPRITES_BLU_PYRO_LEFT_ARM = "blu_pyro_arm_left";
	public static final String SPRITES_RED_PYRO_LEGS_IDLE = "red_pyro_legs_idle";
	public static final String SPRITES_BLU_PYRO_LEGS_IDLE = "blu_pyro_legs_idle";


	/**
	 * Shared soldier key; the per-team soldier in-air up and down keys appear later.
	 */
	public static final String SPRITES_SOLDIER_LEGS_INAIR_MIDDLE = "soldier_legs_inair_middle";
	/**
	 * Heavy head and legs are all shared between teams; only the left arm below is per team.
	 */
	public static final String SPRITES_HEAVY_HEAD = "heavy_head";
	public static final String SPRITES_HEAVY_LEGS_IDLE = "heavy_legs_idle";
	public static final String SPRITES_HEAVY_LEGS_INAIR_UP = "heavy_legs_inair_up";
	public static final String SPRITES_HEAVY_LEGS_INAIR_MIDDLE = "heavy_legs_inair_middle";
	public static final String SPRITES_HEAVY_LEGS_INAIR_DOWN = "heavy_legs_inair_down";
	public static final String SPRITES_HEAVY_LEGS_SQUATED = "heavy_legs_squated";

	public static final String SPRITES_RED_HEAVY_LEFT_ARM = "red_heavy_arm_left";
	public static final String SPRITES_BLU_HEAVY_LEFT_ARM = "blu_heavy_arm_left";

	/**
	 * Engineer arms are per team, while the head and every leg pose are shared.
	 */
	public static final String SPRITES_RED_ENGINEER_LEFT_ARM = "red_engineer_arm_left";
	public static final String SPRITES_BLU_ENGINEER_LEFT_ARM = "blu_engineer_arm_left";
	public static final String SPRITES_ENGINEER_HEAD = "engineer_head";
	public static final String SPRITES_ENGINEER_LEGS_IDLE = "engineer_legs_idle";
	public static final String SPRITES_ENGINEER_LEGS_INAIR_UP = "engineer_legs_inair_up";
	public static final String SPRITES_ENGINEER_LEGS_INAIR_MIDDLE = "engineer_legs_inair_middle";
	public static final String SPRITES_ENGINEER_LEGS_INAIR_DOWN = "engineer_legs_inair_down";
	public static final String SPRITES_ENGINEER_LEGS_SQUATED = "engineer_legs_squated";
	public static final String SPRITES_FLIE = "flie";
	/**
	 * Each projectile weapon has up to three keys: the weapon, its muzzle flash and its bullet.
	 * The grenade launcher has all three here.
	 */
	public static final String SPRITES_WEAPON_GRENADE_LAUNCHER = "grenade_launcher";
	public static final String SPRITES_MUZZLEFLASH_GRENADE_LAUNCHER = "muzzleflash_grenade_launcher";
	public static final String SPRITES_BULLET_GRENADE_LAUNCHER = "bullet_grenade_launcher";
	public static final String SPRITES_EMPTYSHELL_MINIGUN = "emptyshell_minigun";
	/**
	 * Medic legs are per team for every pose here, unlike the heavy, engineer and sniper legs.
	 */
	public static final String SPRITES_MEDIC_HEAD = "medic_head";
	public static final String SPRITES_RED_MEDIC_LEFT_ARM = "red_medic_arm_left";
	public static final String SPRITES_BLU_MEDIC_LEFT_ARM = "blu_medic_arm_left";
	public static final String SPRITES_RED_MEDIC_LEGS_IDLE = "red_medic_legs_idle";
	public static final String SPRITES_BLU_MEDIC_LEGS_IDLE = "blu_medic_legs_idle";
	public static final String SPRITES_RED_MEDIC_LEGS_INAIR_UP = "red_medic_legs_inair_up";
	public static final String SPRITES_BLU_MEDIC_LEGS_INAIR_UP = "blu_medic_legs_inair_up";
	public static final String SPRITES_RED_MEDIC_LEGS_INAIR_MIDDLE = "red_medic_legs_inair_middle";
	public static final String SPRITES_BLU_MEDIC_LEGS_INAIR_MIDDLE = "blu_medic_legs_inair_middle";
	public static final String SPRITES_RED_MEDIC_LEGS_INAIR_DOWN = "red_medic_legs_inair_down";
	public static final String SPRITES_BLU_MEDIC_LEGS_INAIR_DOWN = "blu_medic_legs_inair_down";
	public static final String SPRITES_RED_MEDIC_LEGS_SQUATED = "red_medic_legs_squated";
	public static final String SPRITES_BLU_MEDIC_LEGS_SQUATED = "blu_medic_legs_squated";
	/**
	 * Sniper head and legs are shared; only the left arm is per team.
	 */
	public static final String SPRITES_SNIPER_HEAD ="sniper_head";
	public static final String SPRITES_RED_SNIPER_LEFT_ARM = "red_sniper_arm_left";
	public static final String SPRITES_BLU_SNIPER_LEFT_ARM = "blu_sniper_arm_left";
	public static final String SPRITES_SNIPER_LEGS_IDLE = "sniper_legs_idle";
	public static final String SPRITES_SNIPER_LEGS_INAIR_UP = "sniper_legs_inair_up";
	public static final String SPRITES_SNIPER_LEGS_INAIR_MIDDLE = "sniper_legs_inair_middle";
	public static final String SPRITES_SNIPER_LEGS_INAIR_DOWN = "sniper_legs_inair_down";
	public static final String SPRITES_SNIPER_LEGS_SQUATED = "sniper_legs_squated";
	/**
	 * The spy differs from other classes: even the head and body top are per team, along with
	 * every leg pose.
	 */
	public static final String SPRITES_RED_SPY_LEFT_ARM = "red_spy_arm_left";
	public static final String SPRITES_BLU_SPY_LEFT_ARM = "blu_spy_arm_left";
	public static final String SPRITES_RED_SPY_HEAD = "red_spy_head";
	public static final String SPRITES_BLU_SPY_HEAD = "blu_spy_head";
	public static final String SPRITES_RED_SPY_BODYTOP = "red_spy_bodytop";
	public static final String SPRITES_BLU_SPY_BODYTOP = "blu_spy_bodytop";
	public static final String SPRITES_RED_SPY_LEGS_IDLE = "red_spy_legs_idle";
	public static final String SPRITES_BLU_SPY_LEGS_IDLE = "blu_spy_legs_idle";
	public static final String SPRITES_RED_SPY_LEGS_INAIR_UP = "red_spy_legs_inair_up";
	public static final String SPRITES_BLU_SPY_LEGS_INAIR_UP = "blu_spy_legs_inair_up";
	public static final String SPRITES_RED_SPY_LEGS_INAIR_MIDDLE = "red_spy_legs_inair_middle";
	public static final String SPRITES_BLU_SPY_LEGS_INAIR_MIDDLE = "blu_spy_legs_inair_middle";
	public static final String SPRITES_RED_SPY_LEGS_INAIR_DOWN = "red_spy_legs_inair_down";
	public static final String SPRITES_BLU_SPY_LEGS_INAIR_DOWN = "blu_spy_legs_inair_down";
	public static final String SPRITES_RED_SPY_LEGS_SQUATED = "red_spy_legs_squated";
	public static final String SPRITES_BLU_SPY_LEGS_SQUATED = "blu_spy_legs_squated";
	public static final String SPRITES_PYRO_HEAD = "pyro_head";

	public static final String SPRITES_SOLDIER_HEAD = "soldier_head";	
	/**
	 * Sentry turrets are per team and the legs are shared.
	 */
	public static final String SPRITES_RED_SENTRY_TURRET = "red_sentry_turret";
	public static final String SPRITES_BLU_SENTRY_TURRET = "blu_sentry_turret";
	public static final String SPRITES_SENTRY_LEGS = "sentry_legs";
	public static final String SPRITES_SPAWNDOORS_RED = "spawndoors_red";
	public static final String SPRITES_SPAWNDOORS_BLU = "spawndoors_blu";
	public static final String SPRITES_DEATHLIST_BG_RELATED = "deathlist_bg_related.9";
	/**
	 * Bullet and muzzle flash keys for the remaining weapons. The flamethrower has a per-team
	 * weapon key below but no single muzzle flash key here.
	 */
	public static final String SPRITES_BULLET_SNIPER_RIFLE = "bullet_sniper_rifle";
	public static final String SPRITES_BULLET_ROCKET_LAUNCHER = "bullet_rocket_launcher";
	public static final String SPRITES_MUZZLEFLASH_ROCKET_LAUNCHER = "muzzleflash_rocket_launcher";
	public static final String SPRITES_MUZZLEFLASH_SNIPER_RIFLE = "muzzleflash_sniper_rifle";
	public static final String SPRITES_MUZZLEFLASH_REVOLVER = "muzzleflash_revolver";
	public static final String SPRITES_MUZZLEFLASH_SAWNGUN = "muzzleflash_sawngun";
	public static final String SPRITES_MUZZLEFLASH_MINIGUN = "muzzleflash_minigun";
	public static final String SPRITES_MUZZLEFLASH_SHOTGUN = "muzzleflash_shotgun";

	/**
	 * Weapon body keys. Only the flamethrower and the needle squirter are split by team.
	 */
	public static final String SPRITES_WEAPON_ROCKET_LAUNCHER = "rocket_launcher";
	public static final String SPRITES_WEAPON_SNIPER_RIFLE = "sniper_rifle";
	public static final String SPRITES_WEAPON_REVOLVER = "revolver";
	public static final String SPRITES_WEAPON_SAWNGNUN = "sawngun";
	public static final String SPRITES_WEAPON_MINIGUN = "minigun";
	public static final String SPRITES_WEAPON_SHOTGUN = "shotgun";
	public static final String SPRITES_WEAPON_BLU_FLAMETHROWER = "blu_flamethrower";
	public static final String SPRITES_WEAPON_RED_FLAMETHROWER = "red_flamethrower";
	
	
	public static final String SPRITES_WEAPON_RED_NEEDLE_SQUIRTER = "red_needle_squirter";
	public static final String SPRITES_WEAPON_BLU_NEEDLE_SQUIRTER = "blu_needle_squirter";
	

	/**
	 * These names mix case, as in "medic_healingTextureRed". Java string comparison is
	 * case-sensitive, so atlas lookups must match that exact spelling.
	 */
	public static final String SPRITES_SNIPER_AIMPOINTER_RED = "sniper_aimpointer_red";
	public static final String SPRITES_SNIPER_AIMPOINTER_BLU = "sniper_aimpointer_blu";
	public static final String SPRITES_MEDIC_HEALINGTEXTURE_RED = "medic_healingTextureRed";
	public static final String SPRITES_MEDIC_HEALINGTEXTURE_BLU = "medic_healingTextureBlu";
	
	public static final String SPRITES_MUZZLEFLASH_NEEDLE_SQUIRTER = "muzzleflash_needle_squirter";
	
	public static final String SPRITES_BULLET_NEEDLE_SQUIRTER = "bullet_needle_squirter";
	
	/**
	 * Rollable bomb drawn from a base region and a separate highlight region.
	 */
	public static final String SPRITES_ROLLABLE_BOMB_BASE = "rollable_bomb_base";
	public static final String SPRITES_ROLLABLE_BOMB_HIGHLIGHT = "rollable_bomb_highlight";
	
	/**
	 * Control point indicator keys for grey, red and blu, plus a grey fill-cut. The per-team
	 * fill-cut frame arrays appear further down.
	 */
	public static final String SPRITES_CP_INDICATOR_GREY = "cp_indicator_grey";
	public static final String SPRITES_CP_INDICATOR_GREY_FILLCUT = "cp_indicator_grey_fillcut";
	public static final String SPRITES_CP_INDICATOR_RED = "cp_indicator_red";
	public static final String SPRITES_CP_INDICATOR_BLU = "cp_indicator_blu";

	/**
	 * Per-team squat and in-air poses for the demoman, pyro and soldier, completing the leg sets
	 * whose idle and run frames appear elsewhere.
	 */
	public static final String SPRITES_RED_DEMOMAN_LEGS_SQUATED = "red_demoman_legs_squated";
	public static final String SPRITES_BLU_DEMOMAN_LEGS_SQUATED = "blu_demoman_legs_squated";
	public static final String SPRITES_RED_PYRO_LEGS_SQUATED = "red_pyro_legs_squated";
	public static final String SPRITES_BLU_PYRO_LEGS_SQUATED = "blu_pyro_legs_squated";
	public static final String SPRITES_RED_SOLDIER_LEGS_SQUATED = "red_soldier_legs_squated";
	public static final String SPRITES_BLU_SOLDIER_LEGS_SQUATED = "blu_soldier_legs_squated";
	public static final String SPRITES_RED_PYRO_LEGS_INAIR_UP = "red_pyro_legs_inair_up";
	public static final String SPRITES_BLU_PYRO_LEGS_INAIR_UP = "blu_pyro_legs_inair_up";
	public static final String SPRITES_RED_DEMOMAN_LEGS_INAIR_UP = "red_demoman_legs_inair_up";
	public static final String SPRITES_RED_DEMOMAN_LEGS_INAIR_MIDDLE = "red_demoman_legs_inair_middle";
	public static final String SPRITES_BLU_DEMOMAN_LEGS_INAIR_UP = "blu_demoman_legs_inair_up";
	public static final String SPRITES_BLU_DEMOMAN_LEGS_INAIR_MIDDLE = "blu_demoman_legs_inair_middle";
	public static final String SPRITES_RED_PYRO_LEGS_INAIR_MIDDLE = "red_pyro_legs_inair_middle";
	public static final String SPRITES_BLU_PYRO_LEGS_INAIR_MIDDLE = "blu_pyro_legs_inair_middle";
	public static final String SPRITES_RED_DEMOMAN_LEGS_INAIR_DOWN = "red_demoman_legs_inair_down";
	public static final String SPRITES_BLU_DEMOMAN_LEGS_INAIR_DOWN = "blu_demoman_legs_inair_down";
	public static final String SPRITES_RED_PYRO_LEGS_INAIR_DOWN = "red_pyro_legs_inair_down";
	public static final String SPRITES_BLU_PYRO_LEGS_INAIR_DOWN = "blu_pyro_legs_inair_down";
	
	public static final String SPRITES_ROCKET_LAUNCHER_SHOOT_SMOKE = "rocket_launcher_shoot_smoke";
	
	/**
	 * Arms-overhead keys exist for all nine classes and both teams: eighteen constants in red/blu
	 * pairs.
	 */
	public static final String SPRITES_RED_DEMOMAN_ARMSOVERHEAD = "red_demoman_armsoverhead";
	public static final String SPRITES_BLU_DEMOMAN_ARMSOVERHEAD = "blu_demoman_armsoverhead";
	public static final String SPRITES_RED_PYRO_ARMSOVERHEAD = "red_pyro_armsoverhead";
	public static final String SPRITES_BLU_PYRO_ARMSOVERHEAD = "blu_pyro_armsoverhead";
	public static final String SPRITES_RED_SCOUT_ARMSOVERHEAD = "red_scout_armsoverhead";
	public static final String SPRITES_BLU_SCOUT_ARMSOVERHEAD = "blu_scout_armsoverhead";
	public static final String SPRITES_RED_SOLDIER_ARMSOVERHEAD = "red_soldier_armsoverhead";
	public static final String SPRITES_BLU_SOLDIER_ARMSOVERHEAD = "blu_soldier_armsoverhead";
	public static final String SPRITES_RED_HEAVY_ARMSOVERHEAD = "red_heavy_armsoverhead";
	public static final String SPRITES_BLU_HEAVY_ARMSOVERHEAD = "blu_heavy_armsoverhead";
	public static final String SPRITES_RED_ENGINEER_ARMSOVERHEAD = "red_engineer_armsoverhead";
	public static final String SPRITES_BLU_ENGINEER_ARMSOVERHEAD = "blu_engineer_armsoverhead";
	public static final String SPRITES_RED_MEDIC_ARMSOVERHEAD = "red_medic_armsoverhead";
	public static final String SPRITES_BLU_MEDIC_ARMSOVERHEAD = "blu_medic_armsoverhead";
	public static final String SPRITES_RED_SNIPER_ARMSOVERHEAD = "red_sniper_armsoverhead";
	public static final String SPRITES_BLU_SNIPER_ARMSOVERHEAD = "blu_sniper_armsoverhead";
	public static final String SPRITES_RED_SPY_ARMSOVERHEAD = "red_spy_armsoverhead";
	public static final String SPRITES_BLU_SPY_ARMSOVERHEAD = "blu_spy_armsoverhead";
	public static final String SPRITES_RED_SOLDIER_LEGS_INAIR_UP = "red_soldier_legs_inair_up";
	public static final String SPRITES_BLU_SOLDIER_LEGS_INAIR_UP = "blu_soldier_legs_inair_up";
	public static final String SPRITES_RED_SOLDIER_LEGS_INAIR_DOWN = "red_soldier_legs_inair_down";
	public static final String SPRITES_BLU_SOLDIER_LEGS_INAIR_DOWN = "blu_soldier_legs_inair_down";

	/**
	 * Health bar drawn from a full and an empty region.
	 */
	public static final String SPRITES_HEALTHBAR_FULL = "healthbar_full";
	public static final String SPRITES_HEALTHBAR_EMPTY = "healthbar_empty";


	

	
	
	
	/*
	 * CLASS SELECTION SCREEN
	 */
	public static final String SPRITES_CLASS_SELECTION_BGSTRETCH = "classselection_bgstretch";
	/**
	 * Class selection screen keys. The orange and white border regions are separate keys, so
	 * switching highlight means swapping the key.
	 */
	public static final String SPRITES_CLASS_SELECTION_CHARS_BG_BLU = "classselection_charsbg_blu";
	public static final String SPRITES_CLASS_SELECTION_CHARS_BG_RED = "classselection_charsbg_red";
	public static final String SPRITES_CLASS_SELECTION_GO_BUTTON = "classselection_go";
	public static final String SPRITES_CLASS_SELECTION_BORDER_ORANGE = "classselection_border_orange";
	public static final String SPRITES_CLASS_SELECTION_BORDER_WHITE = "classselection_border_white";
	public static final String SPRITES_CLASS_SELECTION_INFOBG = "classselection_info_bg";
	public static final String SPRITES_CLASS_SELECTION_SELECTCLASS = "classselection_selectclass";
	/**
	 * Key for the class-limit-reached overlay.
	 */
	public static final String SPRITES_CLASS_SELECTION_LIMIT_REACHED = "classselection_limitreached";
	
	
	
	
	/*
	 * TEAM SELECTION SCREEN
	 */
	public static final String SPRITES_TEAM_SELECTION_BGSTRETCH = "teamselection_bgstretch";
	/**
	 * Team selection screen keys, with locked and unlocked door states for each team.
	 */
	public static final String SPRITES_TEAM_SELECTION_LEFTSIDE = "teamselection_leftside";
	public static final String SPRITES_TEAM_SELECTION_DOORPLATE_ICON = "teamselection_doorplate_icon";
	public static final String SPRITES_TEAM_SELECTION_RED_DOORPLATE = "teamselection_red_doorplate";
	public static final String SPRITES_TEAM_SELECTION_RED_DOOR_LOCKED = "teamselection_red_doors_locked";
	public static final String SPRITES_TEAM_SELECTION_RED_DOOR_UNLOCKED = "teamselection_red_doors_unlocked";
	public static final String SPRITES_TEAM_SELECTION_BLU_DOORPLATE = "teamselection_blu_doorplate";
	public static final String SPRITES_TEAM_SELECTION_BLU_DOOR_LOCKED = "teamselection_blu_doors_locked";
	public static final String SPRITES_TEAM_SELECTION_BLU_DOOR_UNLOCKED = "teamselection_blu_doors_unlocked";





	/**
	 * Animation frame lists: index 0 holds frame 1, so a list of n frames covers indices 0 to n-1.
	 * Run cycles have six frames, scout's included.
	 */
	public static final String[] SPRITES_SCOUT_LEGS_RUNNING = new String[] { "scout_legs_run1","scout_legs_run2"
		,"scout_legs_run3","scout_legs_run4", "scout_legs_run5", "scout_legs_run6"};
	/**
	 * Parallel to the scout run list, with the same six-frame length, so a frame index taken from
	 * one list is valid in the other.
	 */
	public static final String[] SPRITES_SCOUT_LEGS_RUNNING_NORIGHTARM = new String[] { "scout_legs_run1_norightarm","scout_legs_run2_norightarm"
		,"scout_legs_run3_norightarm","scout_legs_run4_norightarm", "scout_legs_run5_norightarm", "scout_legs_run6_norightarm" };
	/**
	 * Idle body cycles have two frames per team.
	 */
	public static final String[] SPRITES_RED_SCOUT_BODY_IDLE = new String[] { "red_scout_body_idle1", "red_scout_body_idle2" };
	public static final String[] SPRITES_BLU_SCOUT_BODY_IDLE = new String[] { "blu_scout_body_idle1", "blu_scout_body_idle2" };
	/**
	 * Forward death animations have seven frames per team per class.
	 */
	public static final String[] SPRITES_RED_SCOUT_DEATH_FORWARD = new String[] { "red_scout_death_forward1", "red_scout_death_forward2", 
		"red_scout_death_forward3", "red_scout_death_forward4", "red_scout_death_forward5", "red_scout_death_forward6", "red_scout_death_forward7" };
	public static final String[] SPRITES_BLU_SCOUT_DEATH_FORWARD = new String[] { "blu_scout_death_forward1", "blu_scout_death_forward2", 
		"blu_scout_death_forward3", "blu_scout_death_forward4", "blu_scout_death_forward5", "blu_scout_death_forward6", "blu_scout_death_forward7" };
	/**
	 * Red soldier run, six frames.
	 */
	public static final String[] SPRITES_RED_SOLDIER_LEGS_RUNNING = new String[] { "red_soldier_legs_run1","red_soldier_legs_run2"
		,"red_soldier_legs_run3","red_soldier_legs_run4", "red_soldier_legs_run5", "red_soldier_legs_run6"};
	/**
	 * Only the sixth frame differs from the normal red soldier run; frames 1 to 5 are the same
	 * regions, so switching lists mid-cycle changes only frame 6.
	 */
	public static final String[] SPRITES_RED_SOLDIER_LEGS_RUNNING_NORIGHTARM = new String[] { "red_soldier_legs_run1","red_soldier_legs_run2"
		,"red_soldier_legs_run3","red_soldier_legs_run4", "red_soldier_legs_run5", "red_soldier_legs_run6_norightarm" };
	public static final String[] SPRITES_BLU_SOLDIER_LEGS_RUNNING = new String[] { "blu_soldier_legs_run1","blu_soldier_legs_run2"
		,"blu_soldier_legs_run3","blu_soldier_legs_run4", "blu_soldier_legs_run5", "blu_soldier_legs_run6"};
	/**
	 * Blu counterpart, with the same five shared frames and a distinct sixth.
	 */
	public static final String[] SPRITES_BLU_SOLDIER_LEGS_RUNNING_NORIGHTARM = new String[] { "blu_soldier_legs_run1","blu_soldier_legs_run2"
		,"blu_soldier_legs_run3","blu_soldier_legs_run4", "blu_soldier_legs_run5", "blu_soldier_legs_run6_norightarm" };
	public static final String[] SPRITES_RED_SOLDIER_BODY_IDLE = new String[] { "red_soldier_body_idle1", "red_soldier_body_idle2" };
	public static final String[] SPRITES_BLU_SOLDIER_BODY_IDLE = new String[] { "blu_soldier_body_idle1", "blu_soldier_body_idle2" };
	public static final String[] SPRITES_RED_SOLDIER_DEATH_FORWARD = new String[] { "red_soldier_death_forward1", "red_soldier_death_forward2", 
		"red_soldier_death_forward3", "red_soldier_death_forward4", "red_soldier_death_forward5", "red_soldier_death_forward6", "red_soldier_death_forward7" };
	public static final String[] SPRITES_BLU_SOLDIER_DEATH_FORWARD = new String[] { "blu_soldier_death_forward1", "blu_soldier_death_forward2", 
		"blu_soldier_death_forward3", "blu_soldier_death_forward4", "blu_soldier_death_forward5", "blu_soldier_death_forward6", "blu_soldier_death_forward7" };
	/**
	 * Pyro run, idle and death lists follow the same 6/2/7 frame counts per team.
	 */
	public static final String[] SPRITES_RED_PYRO_LEGS_RUNNING = new String[] { "red_pyro_legs_run1", "red_pyro_legs_run2", 
		"red_pyro_legs_run3", "red_pyro_legs_run4", "red_pyro_legs_run5", "red_pyro_legs_run6" };
	public static final String[] SPRITES_BLU_PYRO_LEGS_RUNNING = new String[] { "blu_pyro_legs_run1", "blu_pyro_legs_run2", 
		"blu_pyro_legs_run3", "blu_pyro_legs_run4", "blu_pyro_legs_run5", "blu_pyro_legs_run6" };
	public static final String[] SPRITES_RED_PYRO_BODY_IDLE = new String[] { "red_pyro_body_idle1", "red_pyro_body_idle2" };
	public static final String[] SPRITES_BLU_PYRO_BODY_IDLE = new String[] { "blu_pyro_body_idle1", "blu_pyro_body_idle2" };
	public static final String[] SPRITES_RED_PYRO_DEATH_FORWARD = new String[] { "red_pyro_death_forward1", "red_pyro_death_forward2", 
		"red_pyro_death_forward3", "red_pyro_death_forward4", "red_pyro_death_forward5", "red_pyro_death_forward6", "red_pyro_death_forward7" };
	public static final String[] SPRITES_BLU_PYRO_DEATH_FORWARD = new String[] { "blu_pyro_death_forward1", "blu_pyro_death_forward2", 
		"blu_pyro_death_forward3", "blu_pyro_death_forward4", "blu_pyro_death_forward5", "blu_pyro_death_forward6", "blu_pyro_death_forward7" };
	
	


	/**
	 * Demoman lists in the same 6/2/7 pattern.
	 */
	public static final String[] SPRITES_RED_DEMOMAN_LEGS_RUNNING = new String[] { "red_demoman_legs_run1", "red_demoman_legs_run2", 
		"red_demoman_legs_run3", "red_demoman_legs_run4", "red_demoman_legs_run5", "red_demoman_legs_run6"};
	public static final String[] SPRITES_BLU_DEMOMAN_LEGS_RUNNING = new String[] { "blu_demoman_legs_run1", "blu_demoman_legs_run2", 
		"blu_demoman_legs_run3", "blu_demoman_legs_run4", "blu_demoman_legs_run5", "blu_demoman_legs_run6"};
	public static final String[] SPRITES_RED_DEMOMAN_BODY_IDLE = new String[] { "red_demoman_body_idle1", "red_demoman_body_idle2" };
	public static final String[] SPRITES_BLU_DEMOMAN_BODY_IDLE = new String[] { "blu_demoman_body_idle1", "blu_demoman_body_idle2" };
	public static final String[] SPRITES_RED_DEMOMAN_DEATH_FORWARD = new String[] { "red_demoman_death_forward1", "red_demoman_death_forward2", 
		"red_demoman_death_forward3", "red_demoman_death_forward4", "red_demoman_death_forward5", "red_demoman_death_forward6", "red_demoman_death_forward7" };
	public static final String[] SPRITES_BLU_DEMOMAN_DEATH_FORWARD = new String[] { "blu_demoman_death_forward1", "blu_demoman_death_forward2", 
		"blu_demoman_death_forward3", "blu_demoman_death_forward4", "blu_demoman_death_forward5", "blu_demoman_death_forward6", "blu_demoman_death_forward7" };

	/**
	 * Heavy has both a run and a walk cycle, each six frames, with shared legs.
	 */
	public static final String[] SPRITES_HEAVY_LEGS_RUNNING = new String[] { "heavy_legs_run1", "heavy_legs_run2", 
		"heavy_legs_run3", "heavy_legs_run4", "heavy_legs_run5", "heavy_legs_run6" };
	public static final String[] SPRITES_HEAVY_LEGS_WALKING = new String[] { "heavy_legs_walk1", "heavy_legs_walk2", 
		"heavy_legs_walk3", "heavy_legs_walk4", "heavy_legs_walk5", "heavy_legs_walk6"};
	public static final String[] SPRITES_RED_HEAVY_BODY_IDLE = new String[] { "red_heavy_body_idle1", "red_heavy_body_idle2" };
	public static final String[] SPRITES_BLU_HEAVY_BODY_IDLE = new String[] { "blu_heavy_body_idle1", "blu_heavy_body_idle2" };
	public static final String[] SPRITES_RED_HEAVY_DEATH_FORWARD = new String[] { "red_heavy_death_forward1", "red_heavy_death_forward2", 
		"red_heavy_death_forward3", "red_heavy_death_forward4", "red_heavy_death_forward5", "red_heavy_death_forward6", "red_heavy_death_forward7" };
	public static final String[] SPRITES_BLU_HEAVY_DEATH_FORWARD = new String[] { "blu_heavy_death_forward1", "blu_heavy_death_forward2", 
		"blu_heavy_death_forward3", "blu_heavy_death_forward4", "blu_heavy_death_forward5", "blu_heavy_death_forward6", "blu_heavy_death_forward7" };
	
	/**
	 * Engineer run and its no-right-arm variant are shared between teams and both six frames long.
	 */
	public static final String[] SPRITES_ENGINEER_LEGS_RUNNING = new String[] { "engineer_legs_run1", "engineer_legs_run2", 
		"engineer_legs_run3", "engineer_legs_run4", "engineer_legs_run5", "engineer_legs_run6" };
	public static final String[] SPRITES_ENGINEER_LEGS_RUNNING_NORIGHTARM = new String[] { "engineer_legs_run1_norightarm", "engineer_legs_run2_norightarm", 
		"engineer_legs_run3_norightarm", "engineer_legs_run4_norightarm", "engineer_legs_run5_norightarm", "engineer_legs_run6_norightarm" };
	public static final String[] SPRITES_RED_ENGINEER_BODY_IDLE = new String[] { "red_engineer_body_idle1", "red_engineer_body_idle2" };
	public static final String[] SPRITES_BLU_ENGINEER_BODY_IDLE = new String[] { "blu_engineer_body_idle1", "blu_engineer_body_idle2" };
	public static final String[] SPRITES_RED_ENGINEER_DEATH_FORWARD = new String[] { "red_engineer_death_forward1", "red_engineer_death_forward2", 
		"red_engineer_death_forward3", "red_engineer_death_forward4", "red_engineer_death_forward5", "red_engineer_death_forward6", "red_engineer_death_forward7" };
	public static final String[] SPRITES_BLU_ENGINEER_DEATH_FORWARD = new String[] { "blu_engineer_death_forward1", "blu_engineer_death_forward2", 
		"blu_engineer_death_forward3", "blu_engineer_death_forward4", "blu_engineer_death_forward5", "blu_engineer_death_forward6", "blu_engineer_death_forward7" };

	public static final String[] SPRITES_RED_MEDIC_LEGS_RUNNING = new String[] { "red_medic_legs_run1", "red_medic_legs_run2", 
		"red_medic_legs_run3", "red_medic_legs_run4", "red_medic_legs_run5", "red_medic_legs_run6" };
	public static final String[] SPRITES_BLU_MEDIC_LEGS_RUNNING = new String[] { "blu_medic_legs_run1", "blu_medic_legs_run2", 
		"blu_medic_legs_run3", "blu_medic_legs_run4", "blu_medic_legs_run5", "blu_medic_legs_run6" };
	
	/**
	 * Medic runs are per team, but this no-right-arm variant is a single shared list of six.
	 */
	public static final String[] SPRITES_MEDIC_LEGS_RUNNING_NORIGHTARM = new String[] { "medic_legs_run1_norightarm", "medic_legs_run2_norightarm", 
		"medic_legs_run3_norightarm", "medic_legs_run4_norightarm", "medic_legs_run5_norightarm", "medic_legs_run6_norightarm" };
	
	public static final String[] SPRITES_RED_MEDIC_BODY_IDLE = new String[] { "red_medic_body_idle1", "red_medic_body_idle2" };
	public static final String[] SPRITES_BLU_MEDIC_BODY_IDLE = new String[] { "blu_medic_body_idle1", "blu_medic_body_idle2" };
	public static final String[] SPRITES_RED_MEDIC_DEATH_FORWARD = new String[] { "red_medic_death_forward1", "red_medic_death_forward2", 
		"red_medic_death_forward3", "red_medic_death_forward4", "red_medic_death_forward5", "red_medic_death_forward6", "red_medic_death_forward7" };
	public static final String[] SPRITES_BLU_MEDIC_DEATH_FORWARD = new String[] { "blu_medic_death_forward1", "blu_medic_death_forward2", 
		"blu_medic_death_forward3", "blu_medic_death_forward4", "blu_medic_death_forward5", "blu_medic_death_forward6", "blu_medic_death_forward7" };

	
	/**
	 * Sniper, like the heavy, has six-frame run and walk cycles with shared legs.
	 */
	public static final String[] SPRITES_SNIPER_LEGS_RUNNING = new String[] { "sniper_legs_run1", "sniper_legs_run2", 
		"sniper_legs_run3", "sniper_legs_run4", "sniper_legs_run5", "sniper_legs_run6" };
	public static final String[] SPRITES_SNIPER_LEGS_WALKING = new String[] { "sniper_legs_walk1", "sniper_legs_walk2", 
		"sniper_legs_walk3", "sniper_legs_walk4", "sniper_legs_walk5", "sniper_legs_walk6"};
	public static final String[] SPRITES_RED_SNIPER_BODY_IDLE = new String[] { "red_sniper_body_idle1", "red_sniper_body_idle2" };
	public static final String[] SPRITES_BLU_SNIPER_BODY_IDLE = new String[] { "blu_sniper_body_idle1", "blu_sniper_body_idle2" };
	public static final String[] SPRITES_RED_SNIPER_DEATH_FORWARD = new String[] { "red_sniper_death_forward1", "red_sniper_death_forward2", 
		"red_sniper_death_forward3", "red_sniper_death_forward4", "red_sniper_death_forward5", "red_sniper_death_forward6", "red_sniper_death_forward7" };
	public static final String[] SPRITES_BLU_SNIPER_DEATH_FORWARD = new String[] { "blu_sniper_death_forward1", "blu_sniper_death_forward2", 
		"blu_sniper_death_forward3", "blu_sniper_death_forward4", "blu_sniper_death_forward5", "blu_sniper_death_forward6", "blu_sniper_death_forward7" };
	
	
	
	/**
	 * Spy runs are per team in both the normal and no-right-arm variants, four lists of six frames
	 * each.
	 */
	public static final String[] SPRITES_RED_SPY_LEGS_RUNNING = new String[] { "red_spy_legs_run1", "red_spy_legs_run2", 
		"red_spy_legs_run3","red_spy_legs_run4", "red_spy_legs_run5", "red_spy_legs_run6" };
	public static final String[] SPRITES_RED_SPY_LEGS_RUNNING_NORIGHTARM = new String[] { "red_spy_legs_run1_norightarm", "red_spy_legs_run2_norightarm", 
		"red_spy_legs_run3_norightarm", "red_spy_legs_run4_norightarm", "red_spy_legs_run5_norightarm", "red_spy_legs_run6_norightarm" };
	public static final String[] SPRITES_BLU_SPY_LEGS_RUNNING = new String[] { "blu_spy_legs_run1", "blu_spy_legs_run2", 
		"blu_spy_legs_run3", "blu_spy_legs_run4", "blu_spy_legs_run5", "blu_spy_legs_run6"};
	public static final String[] SPRITES_BLU_SPY_LEGS_RUNNING_NORIGHTARM = new String[] { "blu_spy_legs_run1_norightarm", "blu_spy_legs_run2_norightarm", 
		"blu_spy_legs_run3_norightarm", "blu_spy_legs_run4_norightarm", "blu_spy_legs_run5_norightarm", "blu_spy_legs_run6_norightarm" };
	public static final String[] SPRITES_RED_SPY_BODY_IDLE = new String[] { "red_spy_body_idle1", "red_spy_body_idle2" };
	public static final String[] SPRITES_BLU_SPY_BODY_IDLE = new String[] { "blu_spy_body_idle1", "blu_spy_body_idle2" };
	/**
	 * Fifteen frames: the wind-up (prepare frames 1, 3, 4, 5), seven strike frames, then the
	 * wind-up in reverse (5, 4, 3, 1), so the hand returns to its starting pose.
	 */
	public static final String[] SPRITES_RED_SPY_BACKSTAB = new String[] { "red_spy_prepare_backstab1", "red_spy_prepare_backstab3", 
		"red_spy_prepare_backstab4", "red_spy_prepare_backstab5",
		"red_spy_backstab1", "red_spy_backstab2", "red_spy_backstab3", "red_spy_backstab4", "red_spy_backstab5", "red_spy_backstab6", "red_spy_backstab7",
		"red_spy_prepare_backstab5", "red_spy_prepare_backstab4", "red_spy_prepare_backstab3", "red_spy_prepare_backstab1"  };
	/**
	 * Blu version with the same fifteen-frame order.
	 */
	public static final String[] SPRITES_BLU_SPY_BACKSTAB = new String[] { "blu_spy_prepare_backstab1", "blu_spy_prepare_backstab3", 
		"blu_spy_prepare_backstab4", "blu_spy_prepare_backstab5",
		"blu_spy_backstab1", "blu_spy_backstab2", "blu_spy_backstab3", "blu_spy_backstab4", "blu_spy_backstab5", "blu_spy_backstab6", "blu_spy_backstab7",
		"blu_spy_prepare_backstab5", "blu_spy_prepare_backstab4", "blu_spy_prepare_backstab3", "blu_spy_prepare_backstab1"  };
	/**
	 * Five-frame disguise preparation per team. Over SPY_DISGUISE_BODYANIM_DURATION of 500, even
	 * spacing would give 100 per frame.
	 */
	public static final String[] SPRITES_RED_SPY_BODY_PREPARE_DISGUISE = new String[] { "red_spy_prepare_disguise1", 
		"red_spy_prepare_disguise2", "red_spy_prepare_disguise3", "red_spy_prepare_disguise4", "red_spy_prepare_disguise5" };
	public static final String[] SPRITES_BLU_SPY_BODY_PREPARE_DISGUISE = new String[] { "blu_spy_prepare_disguise1", 
		"blu_spy_prepare_disguise2", "blu_spy_prepare_disguise3", "blu_spy_prepare_disguise4", "blu_spy_prepare_disguise5" };
	
	/**
	 * Spy death lists follow the seven-frame pattern.
	 */
	public static final String[] SPRITES_RED_SPY_DEATH_FORWARD = new String[] { "red_spy_death_forward1", "red_spy_death_forward2", 
		"red_spy_death_forward3", "red_spy_death_forward4", "red_spy_death_forward5", "red_spy_death_forward6", "red_spy_death_forward7" };
	public static final String[] SPRITES_BLU_SPY_DEATH_FORWARD = new String[] { "blu_spy_death_forward1", "blu_spy_death_forward2", 
		"blu_spy_death_forward3", "blu_spy_death_forward4", "blu_spy_death_forward5", "blu_spy_death_forward6", "blu_spy_death_forward7" };
	
	/**
	 * Eight fill-cut frames indexed from 0, unlike the frame lists above, so array index i holds
	 * fillcut i directly.
	 */
	public static final String[] SPRITES_CP_INDICATOR_RED_FILLCUTS = new String[] { "cp_indicator_red_fillcut0", "cp_indicator_red_fillcut1", 
		"cp_indicator_red_fillcut2", "cp_indicator_red_fillcut3", "cp_indicator_red_fillcut4", "cp_indicator_red_fillcut5", "cp_indicator_red_fillcut6", 
		"cp_indicator_red_fillcut7" };
	public static final String[] SPRITES_CP_INDICATOR_BLU_FILLCUTS = new String[] { "cp_indicator_blu_fillcut0", "cp_indicator_blu_fillcut1", 
		"cp_indicator_blu_fillcut2", "cp_indicator_blu_fillcut3", "cp_indicator_blu_fillcut4", "cp_indicator_blu_fillcut5", "cp_indicator_blu_fillcut6", 
		"cp_indicator_blu_fillcut7" };
	
	public static final String[] SPRITES_PARTICLES_BULLET_HIT = new String[] { "bullet_hit_wall1", "bullet_hit_wall2", "bullet_hit_wall3" };
	/**
	 * These six names are also the first six of SPRITES_HUGE_EXPLOSION below. Which region each
	 * name resolves to depends on the atlas it is looked up in.
	 */
	public static final String[] SPRITES_PARTICLES_EXPLOSION = new String[] { "explosion1", "explosion2", 
		"explosion3", "explosion4", "explosion5", "explosion6" };
	
	public static final String[] SPRITES_PARTICLES_POOF_STRAIGHT = new String[] { "poof_straight1", "poof_straight2", 
		"poof_straight3" };
	
	public static final String[] SPRITES_PARTICLES_POOF_ANGLE = new String[] { "poof_angle1", "poof_angle2", 
		"poof_angle3" };
	
	public static final String[] SPRITES_PARTICLES_POOF_REVERSED_ANGLE = new String[] { "poof_reversed_angle1", "poof_reversed_angle2", 
		"poof_reversed_angle3" };
	
	/**
	 * Smoke, poof and drip particle lists. Their lengths vary from three to twelve frames, so
	 * playback code cannot assume a fixed count.
	 */
	public static final String[] SPRITES_PARTICLES_ROCKET_SMOKE = new String[] { "rocket_smoke1", "rocket_smoke2", 
		"rocket_smoke3", "rocket_smoke4", "rocket_smoke5", "rocket_smoke6", "rocket_smoke7", "rocket_smoke8" };
	
	public static final String[] SPRITES_PARTICLES_SPY_CIGARETTE_SMOKE = new String[] { "spy_cigarette_smoke1", "spy_cigarette_smoke2", 
		"spy_cigarette_smoke3", "spy_cigarette_smoke4", "spy_cigarette_smoke5" };
	
	/**
	 * Twelve disguise smoke frames; spread evenly over SPY_DISGUISE_SMOKE_DURATION of 900, each
	 * would last 75.
	 */
	public static final String[] SPRITES_PARTICLES_SPY_DISGUISE_SMOKE = new String[] { "spy_disguise_smoke1", "spy_disguise_smoke2", 
		"spy_disguise_smoke3", "spy_disguise_smoke4", "spy_disguise_smoke5", "spy_disguise_smoke6", "spy_disguise_smoke7", "spy_disguise_smoke8", 
		"spy_disguise_smoke9", "spy_disguise_smoke10", "spy_disguise_smoke11", "spy_disguise_smoke12" };
	
	/**
	 * Seven burning frames, the same count as the death animations.
	 */
	public static final String[] SPRITES_PLAYER_BURNING = new String[] { "player_burning1", "player_burning2", 
		"player_burning3", "player_burning4", "player_burning5", "player_burning6", "player_burning7" };
	
	public static final String[] SPRITES_PARTICLES_ZAP = new String[] { "zap1", "zap2", "zap3" };
	
	public static final String[] SPRITES_PARTICLES_WATERDRIP = new String[] { "water_drip1", "water_drip2", 
		"water_drip3", "water_drip4", "water_drip5", "water_drip6", "water_drip7", "water_drip8", "water_drip9" };
	
	public static final String[] SPRITES_PARTICLES_ROCKFALL_ANGLED = new String[] { "rockfall_angled1", "rockfall_angled2", 
		"rockfall_angled3", "rockfall_angled4", "rockfall_angled5", "rockfall_angled6", "rockfall_angled7", "rockfall_angled8" };
	
	/**
	 * Three blood variants of four frames each. The middle number in each name picks the variant
	 * and the last picks the frame.
	 */
	public static final String[] SPRITES_PARTICLES_BLOOD1 = new String[] { "blood_1_1", "blood_1_2", "blood_1_3", "blood_1_4" };
	public static final String[] SPRITES_PARTICLES_BLOOD2 = new String[] { "blood_2_1", "blood_2_2", "blood_2_3", "blood_2_4" };
	public static final String[] SPRITES_PARTICLES_BLOOD3 = new String[] { "blood_3_1", "blood_3_2", "blood_3_3", "blood_3_4" };

	
	
	
	/**
	 * Bird animations: seven idle frames and four flight frames.
	 */
	public static final String[] SPRITES_BIRDS_IDLE = new String[] { "birds_idle1", "birds_idle2", "birds_idle3", "birds_idle4", "birds_idle5", "birds_idle6", "birds_idle7" };
	public static final String[] SPRITES_BIRDS_FLY = new String[] { "birds_fly1", "birds_fly2", "birds_fly3", "birds_fly4" };
	
	
	/**
	 * Nine entries, one per class id 1 to 9, so class id minus one gives a valid index here.
	 */
	public static final String[] SPRITES_CLASS_SELECTION_NAMES = new String[] { "classselection_rusher", "classselection_marine", 
		"classselection_torcher", "classselection_yash", "classselection_mass", "classselection_builder", "classselection_dealer", "classselection_camper",
		"classselection_agent" };
	
	
	
	/*
	 * KILLICONS
	 */
	public static final String SPRITES_KILLICON_RELATED_FLAMETHROWER = "related_killicon_flamethrower";
	/**
	 * Kill icon keys in related/unrelated pairs, twelve each, covering every weapon plus suicide
	 * and sentry.
	 */
	public static final String SPRITES_KILLICON_RELATED_ROCKET_LAUNCHER = "related_killicon_rocket_launcher";
	public static final String SPRITES_KILLICON_RELATED_SNIPER_RIFLE = "related_killicon_sniper_rifle";
	public static final String SPRITES_KILLICON_RELATED_REVOLVER = "related_killicon_revolver";
	public static final String SPRITES_KILLICON_RELATED_SAWNGUN = "related_killicon_sawngun";
	public static final String SPRITES_KILLICON_RELATED_GRENADE_LAUNCHER = "related_killicon_grenade_launcher";
	public static final String SPRITES_KILLICON_RELATED_MINIGUN = "related_killicon_minigun";
	public static final String SPRITES_KILLICON_RELATED_SHOTGUN = "related_killicon_shotgun";
	public static final String SPRITES_KILLICON_RELATED_SUICIDE = "related_killicon_suicide";
	public static final String SPRITES_KILLICON_RELATED_SPYKNIFE = "related_killicon_spyknife";
	public static final String SPRITES_KILLICON_RELATED_NEEDLE_SQUIRTER = "related_killicon_needle_squirter";
	public static final String SPRITES_KILLICON_RELATED_SENTRY = "related_killicon_sentry";
	public static final String SPRITES_KILLICON_UNRELATED_FLAMETHROWER = "unrelated_killicon_flamethrower";
	public static final String SPRITES_KILLICON_UNRELATED_ROCKET_LAUNCHER = "unrelated_killicon_rocket_launcher";
	public static final String SPRITES_KILLICON_UNRELATED_SNIPER_RIFLE = "unrelated_killicon_sniper_rifle";
	public static final String SPRITES_KILLICON_UNRELATED_REVOLVER = "unrelated_killicon_revolver";
	public static final String SPRITES_KILLICON_UNRELATED_SAWNGUN = "unrelated_killicon_sawngun";
	public static final String SPRITES_KILLICON_UNRELATED_GRENADE_LAUNCHER = "unrelated_killicon_grenade_launcher";
	public static final String SPRITES_KILLICON_UNRELATED_MINIGUN = "unrelated_killicon_minigun";
	public static final String SPRITES_KILLICON_UNRELATED_SHOTGUN = "unrelated_killicon_shotgun";
	public static final String SPRITES_KILLICON_UNRELATED_SUICIDE = "unrelated_killicon_suicide";
	public static final String SPRITES_KILLICON_UNRELATED_SPYKNIFE = "unrelated_killicon_spyknife";
	public static final String SPRITES_KILLICON_UNRELATED_NEEDLE_SQUIRTER = "unrelated_killicon_needle_squirter";
	public static final String SPRITES_KILLICON_UNRELATED_SENTRY = "unrelated_killicon_sentry";
	
	

	
	/**
	 * Bullet frame lists of three frames each, except the flamethrower with four.
	 */
	public static final String[] SPRITES_BULLET_SAWNGUN = new String[] { "bullet_sawngun1", "bullet_sawngun2", 
		"bullet_sawngun3" };
	public static final String[] SPRITES_BULLETS_FLAMETHROWER = new String[] { "bullet_flamethrower1", "bullet_flamethrower2", 
		"bullet_flamethrower3", "bullet_flamethrower4" };
	public static final String[] SPRITES_BULLET_MINIGUN = new String[] { "bullet_minigun1", "bullet_minigun2", "bullet_minigun3" };
	public static final String[] SPRITES_BULLET_SHOTGUN = new String[] { "bullet_shotgun1", "bullet_shotgun2", "bullet_shotgun3" };
	public static final String[] SPRITES_BULLET_REVOLVER = new String[] { "bullet_revolver1", "bullet_revolver2", "bullet_revolver3" };
	
	
	
	/**
	 * Sentry destruction plays seventeen frames per team.
	 */
	public static final String[] SPRITES_SENTRY_RED_DESTROY = new String[] { "red_sentry_destroy1", "red_sentry_destroy2", "red_sentry_destroy3", "red_sentry_destroy4",
		"red_sentry_destroy5", "red_sentry_destroy6", "red_sentry_destroy7", "red_sentry_destroy8", "red_sentry_destroy9", "red_sentry_destroy10",
		"red_sentry_destroy11", "red_sentry_destroy12", "red_sentry_destroy13", "red_sentry_destroy14", "red_sentry_destroy15", "red_sentry_destroy16",
		"red_sentry_destroy17" };
	
	public static final String[] SPRITES_SENTRY_BLU_DESTROY = new String[] { "blu_sentry_destroy1", "blu_sentry_destroy2", "blu_sentry_destroy3", "blu_sentry_destroy4",
		"blu_sentry_destroy5", "blu_sentry_destroy6", "blu_sentry_destroy7", "blu_sentry_destroy8", "blu_sentry_destroy9", "blu_sentry_destroy10",
		"blu_sentry_destroy11", "blu_sentry_destroy12", "blu_sentry_destroy13", "blu_sentry_destroy14", "blu_sentry_destroy15", "blu_sentry_destroy16",
		"blu_sentry_destroy17" };
	
	/**
	 * Sentry assembly has eight frames per team; see ENGINEER_SENTRYGUN_ASSEMBLE_DURATION above.
	 */
	public static final String[] SPRITES_SENTRY_RED_ASSEMBLE = new String[] { "red_sentry_assemble1", "red_sentry_assemble2", "red_sentry_assemble3", "red_sentry_assemble4",
		"red_sentry_assemble5", "red_sentry_assemble6", "red_sentry_assemble7", "red_sentry_assemble8"};
	
	public static final String[] SPRITES_SENTRY_BLU_ASSEMBLE = new String[] { "blu_sentry_assemble1", "blu_sentry_assemble2", "blu_sentry_assemble3", "blu_sentry_assemble4",
		"blu_sentry_assemble5", "blu_sentry_assemble6", "blu_sentry_assemble7", "blu_sentry_assemble8"};
	
	/**
	 * This is the same array object as SPRITES_BULLET_MINIGUN, not a copy, so writing an element
	 * through either name changes both.
	 */
	public static final String[] SPRITES_BULLET_SENTRY = SPRITES_BULLET_MINIGUN;

	
	/**
	 * Five bomb checkpoint frames.
	 */
	public static final String[] SPRITES_BOMB_CHECKPOINT = new String[] { "bomb_checkpoint1", "bomb_checkpoint2", "bomb_checkpoint3", "bomb_checkpoint4",
		"bomb_checkpoint5" };


	/**
	 * Twenty-six frames whose names repeat those of SPRITES_PARTICLES_EXPLOSION for frames 1 to 6,
	 * so they need a different atlas to give different images.
	 */
	public static final String[] SPRITES_HUGE_EXPLOSION = new String[] { "explosion1", "explosion2", "explosion3", "explosion4",
		"explosion5", "explosion6", "explosion7", "explosion8", "explosion9", "explosion10", "explosion11", "explosion12", "explosion13", "explosion14",
		"explosion15", "explosion16", "explosion17", "explosion18", "explosion19", "explosion20", "explosion21", "explosion22", "explosion23", "explosion24",
		"explosion25", "explosion26" };
	
	/**
	 * Eleven splash frames, looked up by name in whatever atlas the caller chooses; a separate
	 * splash atlas path is listed above.
	 */
	public static final String[] SPRITES_SPLASH = new String[] { "splash1", "splash2", "splash3", "splash4",
		"splash5", "splash6", "splash7", "splash8", "splash9", "splash10", "splash11" };
	
	
	//* Sound Keys
	public static final String SOUNDS_KILLZOOM = "killzoom";
	/**
	 * Sound keys are plain names with no path or extension, so whatever loads the sounds must map
	 * each key to a file.
	 */
	public static final String SOUNDS_JUMP = "jump";
	public static final String SOUNDS_EXPLOSION = "explosion";
	public static final String SOUNDS_ROCKET_LAUNCHER_SHOOT = "rocket_launcher_shoot";
	public static final String SOUNDS_FLAMETHROWER_SHOOT = "flamethrower_shoot";
	public static final String SOUNDS_THEME1 = "theme1";
	public static final String SOUNDS_SPAWN_DOORS_OPEN = "spawndoors_open";
	public static final String SOUNDS_SPAWN_DOORS_CLOSE = "spawndoors_close";
	public static final String SOUNDS_NEEDLE_SQUIRTER_SHOOT = "needle_squirter_shoot";
	public static final String SOUNDS_DEATH1 = "death1";
	public static final String SOUNDS_SHOTGUN_SHOOT = "shotgun_shoot";
	public static final String SOUNDS_REVOLVER_SHOOT = "revolver_shoot";
	public static final String SOUNDS_GRENADE_LAUNCHER_SHOOT = "grenade_launcher_shoot";
	public static final String SOUNDS_MINIGUN_SHOOT = "minigun_shoot";
	public static final String SOUNDS_BACKSTAB = "backstab";
	public static final String SOUNDS_MENU_CLICK1 = "menu_click1";
	public static final String SOUNDS_GAME_OVER_LOST = "game_over_lost";
	public static final String SOUNDS_GAME_OVER_VICTORY = "game_over_victory";
	public static final String SOUNDS_CP_OWNER_CHANGED = "cp_owner_changed";
	public static final String SOUNDS_RESPAWN = "respawn";
	public static final String SOUNDS_SNIPER_RIFLE_SHOOT = "sniper_rifle_shoot";
	/**
	 * Three medic sounds: healing, uber begin and uber end.
	 */
	public static final String SOUNDS_MEDIC_HEALING = "medic_healing";
	public static final String SOUNDS_MEDIC_UBER_BEGIN = "medic_uber_begin";
	public static final String SOUNDS_MEDIC_UBER_END = "medic_uber_end";
	/**
	 * Cart push and cart explosion sound keys.
	 */
	public static final String SOUNDS_CART_PUSH = "cartpush";
	public static final String SOUNDS_CARTPUSH_EXPLOSION = "cartpush_explosion";
	public static final String SOUNDS_SENTRY_BUILT = "sentry_built";
	public static final String SOUNDS_SENTRY_ALERTED = "sentry_alerted";
	public static final String SOUNDS_SPLASH_HIT = "splash_hit";
	public static final String SOUNDS_HEALTH_FRIDGE = "health_fridge";
	
	
}
