/*
 * Per-target sight record for one game object, holding visibility, shot-hit feasibility and a
 * squared distance.
 */
package com.evvevo.game.bots;

import com.evvevo.game.GameObject;

class SeeableGameObjectTarget {
    public GameObject gameObject;
    public boolean isVisible;
    public boolean couldShotHit;
    public float dst2;

    public SeeableGameObjectTarget(GameObject gameObject) {
        this.gameObject = gameObject;
    }
}
