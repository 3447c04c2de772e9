/*
 * A GreyHat built with the hat_red sprite name, with its own title, description and item id 6.
 */
package unnamed;

public class RedHat extends GreyHat {
	public static final String titleKey = LocalizedText.getText("item_redhat_title"),
			descriptionKey = LocalizedText.getText("item_redhat_description");

	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public RedHat(GameWorld main) {
		super(main, "hat_red");
	}

	@Override
	public int getItemId() {
		return 6;
	}
}
