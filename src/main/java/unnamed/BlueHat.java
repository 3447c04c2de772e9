/*
 * Inherits all behavior from GreyHat except getItemId, which returns 8. The constructor passes
 * "hat_blue" to GreyHat.
 */
package unnamed;

public class BlueHat extends GreyHat {

    public static final String TITLE = LocalizedText.getText("item_bluehat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_bluehat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public BlueHat(GameWorld world) {
		super(world, "hat_blue");
    }

    @Override
    public int getItemId() {
        return 8;
    }
}
