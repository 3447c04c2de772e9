/*
 * Defines a CommanderHat using the "hat_navy" region and item id 44; all other behaviour comes
 * from CommanderHat.
 */
package unnamed;

public class NavyHat extends CommanderHat {
    public static final String title = LocalizedText.getText("item_navyhat_title");
    public static final String description = LocalizedText.getText("item_navyhat_description");

    public static final int[] frameIndices = AtlasPaths.sequenceIndices;

    public NavyHat(GameWorld world) {
        super(world, "hat_navy");
    }

    @Override
    public int getItemId() {
        return 44;
    }
}
