package unnamed;

/**
 * Kinds of movement along a path edge.
 */
public enum JumpType {
    Walk,
    Jump,
    JumpWait100,
    JumpWait300,
    DoubleJump1000,
    DoubleJump500,
    DoubleJumpMidairOnly700;

    /** Whether this move type requires a jump action. */
    public boolean isJump() {
        // Walk and DoubleJumpMidairOnly700 return false here, although the midair type counts as a
        // double jump below.
        switch (this) {
            case Jump:
            case JumpWait100:
            case JumpWait300:
            case DoubleJump1000:
            case DoubleJump500:
                return true;
            default:
                return false;
        }
    }

    /** Whether this move type waits before jumping. */
    public boolean isJumpWait() {
        switch (this) {
            case JumpWait100:
            case JumpWait300:
                return true;
            default:
                return false;
        }
    }

    /** Wait in milliseconds before the jump. Only meaningful when {@link #isJumpWait()} is true. */
    public int getWaitMillis() {
        switch (this) {
            case JumpWait100: return 100;
            case JumpWait300: return 300;
            default: return 0;
        }
    }

    /** Double-jump delay in milliseconds; 0 for the other types. */
    public int getDoubleJumpDelay() {
        switch (this) {
            case DoubleJump1000: return 1000;
            case DoubleJump500: return 500;
            case DoubleJumpMidairOnly700: return 700;
            default: return 0;
        }
    }

    /** Whether this is one of the double-jump types. */
    public boolean isDoubleJump() {
        switch (this) {
            case DoubleJump1000:
            case DoubleJump500:
            case DoubleJumpMidairOnly700:
                return true;
            default:
                return false;
        }
    }
}
