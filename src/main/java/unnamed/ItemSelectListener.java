package unnamed;

/**
 * Told by ItemGrid when a cell is touched or selected.
 */
public interface ItemSelectListener {
	void onItemSelected(ItemEntry entry);
}
