/*
 * Enumerates the drawing layers an object can be assigned to, in fixed declaration order from
 * mapLayer1 through to topMost.
 */
package com.evvevo.game;

public enum RenderZIndex {
	mapLayer1, mapLayer2, mapLayer3, mapLayer4, mapLayer5, 
		rollableBomb, particlesBehindPlatforms, 
			playerDeadBody, mapLayerPlatforms, bullet, mapCpIndicator, weaponPickup, 
			playerMedicHealingBar, 
			playerHealthbarEmpty, playerHealthbarFull, playerBody, sentry, 
			playerUsernameAndBombHint, spawnDoors, sniperAimPointer, 
			particlesTopMost, mapLayer6, topMost,
}
