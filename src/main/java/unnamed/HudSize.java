/*
 * HUD size choices that GameUtils.computeSizeScaleOrZoom maps to scale factors.
 */
package unnamed;

public enum HudSize {
    smallest,
    pixel5h,
    small,
    big,
    biggest

}
