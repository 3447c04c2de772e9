/*
 * Carries a single hatId, stored as a short rather than the int used in
 * PlayerItemSelectionSettings.
 */
package com.evvevo.game.network;

public class EquippedAccessoriesData {

    public short hatId;

    public String toString() {
        return "hatId: " + this.hatId;
    }

}
