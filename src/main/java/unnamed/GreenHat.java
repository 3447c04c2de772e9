/*
 * Defines a GreyHat drawn from the "hat_green" region with item id 5; it inherits offsets, outline
 * and half height from GreyHat unchanged.
 */
package unnamed;

public class GreenHat extends GreyHat {
    public static final String title = LocalizedText.getText("item_greenhat_title");
    public static final String description = LocalizedText.getText("item_greenhat_description");

    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public GreenHat(GameWorld world) {
        super(world, "hat_green");
    }

    @Override
    public int getItemId() {
        return 5;
    }
}
