/*
 * Shared by hats and weapons, so Loadout.equipItem can return either; it exposes only the item id.
 */
package unnamed;

public interface Equippable {
    public int getItemId();
}
