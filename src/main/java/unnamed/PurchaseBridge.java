/*
 * Store operations: register offers, buy an item by identifier, read its local price, and install.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public interface PurchaseBridge
{
	void registerOffers(Array<StoreItem> entitlementIds);

	void purchaseItem(String identifier);

	String getLocalPrice(String identifier);

	void install();
}
