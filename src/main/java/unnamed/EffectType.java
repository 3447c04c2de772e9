/*
 * Lists the kinds of visual effect; each kind selects the shared animation, draw offset and render
 * layer an effect uses.
 */
package unnamed;

public enum EffectType {
    explosion,
    bullet_hit_wall,
    poof_straight,
    poof_angle,
    poof_reversed_angle,
    rocketSmoke,
    redSentryDestroy,
    bluSentryDestroy,
    electricalZap,
    waterDrip,
    rockfallAngled,
    blood1,
    blood2,
    blood3,
    hugeExplosion,
    fire1;
}
