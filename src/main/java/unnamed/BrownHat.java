/*
 * Inherits all behavior from GreyHat except getItemId, which returns 7. The constructor hands
 * "hat_brown" to GreyHat.
 */
package unnamed;

public class BrownHat extends GreyHat {

    public static final String TITLE = LocalizedText.getText("item_brownhat_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_brownhat_description");
    public static final int[] SPRITE_SLOTS = AtlasPaths.sequenceIndices;

	public BrownHat(GameWorld world) {
		super(world, "hat_brown");
    }

    @Override
    public int getItemId() {
        return 7;
    }
}
