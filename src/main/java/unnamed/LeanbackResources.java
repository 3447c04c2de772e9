/*
 * Holds public static final int constants named after playback-control, guided-step, onboarding,
 * search-bar and separator labels. Most get their value in the declaration itself. Six of them
 * (the date and time separators and the four search-bar hints) are assigned in the static block
 * instead. That split changes how other code compiles against them.
 */
package unnamed;

public final class LeanbackResources
{
  /**
   * A constant with its value written in the declaration is a compile-time constant. Java copies
   * its value into every class that uses it, so changing a value here has no effect on those
   * classes until they are recompiled.
   */
  public static final int lb_control_display_fast_forward_multiplier = 2131230787;
  public static final int lb_control_display_rewind_multiplier = 2131230788;
  /**
   * This field is set in the static block below, so it is not a compile-time constant. Other
   * classes read it at run time, which initialises this class first, and it cannot serve as a
   * switch case label.
   */
  public static final int lb_date_separator;
  public static final int lb_guidedaction_continue_title = 2131230790;
  public static final int lb_guidedaction_finish_title = 2131230791;
  /**
   * Values in this run do not continue the sequence of the lines around them, so declaration order
   * does not follow value order.
   */
  public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131230853;
  public static final int lb_guidedactions_item_disabled_description_text_alpha = 2131230854;
  public static final int lb_guidedactions_item_disabled_text_alpha = 2131230855;
  public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131230856;
  public static final int lb_guidedactions_item_unselected_description_text_alpha = 2131230857;
  public static final int lb_guidedactions_item_unselected_text_alpha = 2131230858;
  public static final int lb_guidedactions_width_weight = 2131230859;
  public static final int lb_guidedactions_width_weight_two_panels = 2131230860;
  public static final int lb_guidedstep_height_weight = 2131230861;
  public static final int lb_guidedstep_height_weight_translucent = 2131230862;
  public static final int lb_guidedstep_keyline = 2131230863;
  public static final int lb_navigation_menu_contentDescription = 2131230792;
  public static final int lb_onboarding_accessibility_next = 2131230793;
  public static final int lb_onboarding_get_started = 2131230794;
  public static final int lb_playback_controls_closed_captioning_disable = 2131230795;
  public static final int lb_playback_controls_closed_captioning_enable = 2131230796;
  public static final int lb_playback_controls_fast_forward = 2131230797;
  public static final int lb_playback_controls_fast_forward_multiplier = 2131230798;
  public static final int lb_playback_controls_high_quality_disable = 2131230799;
  public static final int lb_playback_controls_high_quality_enable = 2131230800;
  public static final int lb_playback_controls_more_actions = 2131230801;
  public static final int lb_playback_controls_pause = 2131230802;
  public static final int lb_playback_controls_picture_in_picture = 2131230803;
  public static final int lb_playback_controls_play = 2131230804;
  public static final int lb_playback_controls_repeat_all = 2131230805;
  public static final int lb_playback_controls_repeat_none = 2131230806;
  public static final int lb_playback_controls_repeat_one = 2131230807;
  public static final int lb_playback_controls_rewind = 2131230808;
  public static final int lb_playback_controls_rewind_multiplier = 2131230809;
  public static final int lb_playback_controls_shuffle_disable = 2131230810;
  public static final int lb_playback_controls_shuffle_enable = 2131230811;
  public static final int lb_playback_controls_skip_next = 2131230812;
  public static final int lb_playback_controls_skip_previous = 2131230813;
  public static final int lb_playback_controls_thumb_down = 2131230814;
  public static final int lb_playback_controls_thumb_down_outline = 2131230815;
  public static final int lb_playback_controls_thumb_up = 2131230816;
  public static final int lb_playback_controls_thumb_up_outline = 2131230817;
  public static final int lb_search_bar_hint;
  public static final int lb_search_bar_hint_speech;
  public static final int lb_search_bar_hint_with_title;
  public static final int lb_search_bar_hint_with_title_speech;
  public static final int lb_time_separator;
  public static final int orb_search_action = 2131230824;

  /**
   * The static block runs once, when the class is initialised, and sets the six fields declared
   * without a value.
   */
  static
  {
    lb_date_separator = 2131230789;
    lb_search_bar_hint = 2131230818;
    lb_search_bar_hint_speech = 2131230819;
    lb_search_bar_hint_with_title = 2131230820;
    lb_search_bar_hint_with_title_speech = 2131230821;
    lb_time_separator = 2131230822;
  }
}
