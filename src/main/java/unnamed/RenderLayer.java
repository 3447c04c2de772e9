/*
 * Names the drawing layers for map parts, players, projectiles, sentries, effects and overlays, in
 * a fixed declaration order that sets each constant's ordinal.
 */
package unnamed;

public enum RenderLayer {

    mapLayer1,
    mapLayer2,
    mapLayer3,
    mapLayer4,
    mapLayer5,
    rollableBomb,
    particlesBehindPlatforms,
    playerDeadBody,
    mapLayerPlatforms,
    capturableFlag,
    bullet,
    mapCpIndicator,
    weaponPickup,
    playerMedicHealingBar,
    playerHealthbarEmpty,
    playerHealthbarFull,
    playerBody,
    sentry,
    playerUsernameAndBombHint,
    spawnDoors,
    sniperAimPointer,
    particlesTopMost,
    mapLayer6,
    topMost
}
