/*
 * Plain holder for a store entry: sku, quantity and owned count, all public mutable fields.
 */
package unnamed;

public class StoreItem {
	public String sku;
	public int quantity;

	public int ownedCount;
}
