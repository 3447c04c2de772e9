/*
 * Kinds of movement a link can need, with switch helpers that sort them into jump, jump-wait and
 * double-jump groups and return each kind's timing value.
 */
package com.evvevo.game.bots;

public enum WaypointLinkType {
    Walk,
    Jump,
    JumpWait100,
    JumpWait300,
    DoubleJump1000,
    DoubleJump500,
    DoubleJumpMidairOnly700;

    /**
     * DoubleJumpMidairOnly700 is not counted here, though it does count as a double-jump link.
     */
    public boolean isJumpLink() {
        switch (this) {
            case Jump:
            case JumpWait100:
            case JumpWait300:
            case DoubleJump1000:
            case DoubleJump500:
                return true;
        }

        return false;
    }

    public boolean isJumpWaitLink() {
        switch (this) {
            case JumpWait100:
            case JumpWait300:
                return true;
        }

        return false;
    }

    /**
     * Returns 0 for every kind except the two jump-wait kinds.
     */
    public int getJumpWaitTime() {
        switch (this) {
            case JumpWait100:
                return 100;

            case JumpWait300:
                return 300;
        }

        return 0;
    }

    /**
     * Returns 0 for Walk and for the plain and jump-wait kinds.
     */
    public int getDoubleJumpDelayTime() {
        switch (this) {
            case DoubleJump1000:
                return 1000;

            case DoubleJump500:
                return 500;

            case DoubleJumpMidairOnly700:
                return 700;
        }

        return 0;
    }

    public boolean isDoubleJumpLink() {
        switch (this) {
            case DoubleJump1000:
            case DoubleJump500:
            case DoubleJumpMidairOnly700:
                return true;
        }

        return false;
    }
}
