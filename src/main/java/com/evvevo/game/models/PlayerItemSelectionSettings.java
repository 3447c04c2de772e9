/*
 * Holds two public int ids, classId and hatId, and formats both in toString.
 */
package com.evvevo.game.models;

public class PlayerItemSelectionSettings {

    public int classId;

    public int hatId;
    
    public String toString(){
        return "classId: " + this.classId + ", hatId: " + this.hatId;
    }


}
