/*
 * Four int constants named after voice states. All are assigned in the static block, so none is a
 * compile-time constant; each is read at run time.
 */
package unnamed;

public final class LeanbackVoiceResources
{
  public static final int lb_voice_failure;
  public static final int lb_voice_no_input;
  public static final int lb_voice_open;
  public static final int lb_voice_success;

  static
  {
    lb_voice_failure = 2131165184;
    lb_voice_no_input = 2131165185;
    lb_voice_open = 2131165186;
    lb_voice_success = 2131165187;
  }
}
