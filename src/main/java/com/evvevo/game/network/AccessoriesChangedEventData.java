/*
 * Pairs a player id with that player's EquippedAccessoriesData as a plain object with public
 * fields.
 */
package com.evvevo.game.network;

public class AccessoriesChangedEventData {

    public int playerid;
    public EquippedAccessoriesData accessoriesData;

    /**
     * The empty constructor leaves playerid at zero and accessoriesData null.
     */
    public AccessoriesChangedEventData(){

    }
    
    public AccessoriesChangedEventData(int playerId, EquippedAccessoriesData accessoriesData) {
        this.playerid = playerId;
        this.accessoriesData = accessoriesData;
    }

}
