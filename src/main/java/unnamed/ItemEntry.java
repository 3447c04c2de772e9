package unnamed;

/**
 * One cell of an ItemGrid: the item's definition and the cell's index.
 */
public class ItemEntry {
	public final ItemDef definition;
	public final int slot;

	public ItemEntry(ItemDef definition, int slot) {
		this.definition = definition;
		this.slot = slot;
	}
}
