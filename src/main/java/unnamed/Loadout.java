/*
 * Tracks one player's equipped hat and weapon, at most one of each. equipItem asks the ItemManager
 * singleton whether an id is defined and allowed for the selected index, then builds the item and
 * stores it by type. syncFromSettings combines that with unequipSlot to match a
 * PlayerItemSelectionSettings. Removal destroys the hat or disposes the weapon and clears its
 * field.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.PlayerItemSelectionSettings;

public class Loadout {
    /**
     * Starts at 0 and is read only as the slot argument to hasItemSlot in equipItem.
     */
    private int selectedIndex;

    private PhysicalSprite hat;
    private Weapon weapon;

    private GameWorld player;
    private Player inventory;

    public Loadout(GameWorld player, Player inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    /**
     * Returns null when the id is undefined, not allowed for selectedIndex, or of a type other
     * than 1 (hat) or 2 (weapon). A new object replaces the field without releasing the old one,
     * so syncFromSettings unequips first.
     */
    public Equippable equipItem(int itemId) {
        Equippable result = null;
        if (ItemManager.getInstance().hasItemDef(itemId) && ItemManager.getInstance().hasItemSlot(itemId, selectedIndex)) {
            if (ItemManager.getInstance().getItemType(itemId) == 1) {
                hat = (PhysicalSprite)ItemManager.getInstance().createItemObject(itemId, inventory, player, AppGame.hasContext());
                // Only hats get an owner here; ConfettiHat reads getOwner() to track points.
                hat.setOwner(inventory);
                result = hat;
            } else if (ItemManager.getInstance().getItemType(itemId) == 2) {
                weapon = (Weapon) ItemManager.getInstance().createItemObject(itemId, inventory, player, AppGame.hasContext());
                result = weapon;
            }
        }
        return result;
    }

    public void updateEquipped(float delta, float accum, PlayerRenderData data, boolean grounded, boolean mirrored) {
        if (hasHat()) {
            getHat().update(delta, accum, data, grounded, mirrored);
        }
    }

    public void updateEquippedAt(Vector2 position, PlayerRenderData data, boolean grounded, boolean mirrored) {

        updateEquipped(position.x, position.y, data, mirrored, !grounded);
    }

    /**
     * Example: with hat 24 on and hatId 28 in the settings, slot 1 is emptied and then 28 is
     * equipped. If equipItem returns null, the hat stays empty.
     */
    public void syncFromSettings(PlayerItemSelectionSettings selectionSettings) {
        if (selectionSettings == null ) {
            DebugOverlay.debug("syncAccessories data null");
            return;
        } else {
            if (hasHat() && getHat().getItemId() != selectionSettings.hatId) {
                unequipSlot(1);
            }

            if (!hasHat()) {
                equipItem(selectionSettings.hatId);
            }
            if (hasWeapon() && getWeapon().getItemId() != selectionSettings.primaryWeaponId) {
                unequipSlot(2);
            }
            if (!hasWeapon()) {
                equipItem(selectionSettings.primaryWeaponId);
            }
        }
    }

    public boolean hasHat() {
        return hat != null;
    }

    public void unequipItem(int itemId) {
        DebugOverlay.log("unequipItem " + itemId);
        // The hat is checked first, so if the hat and weapon share the id, only the hat is removed
        // per call.
        if (hasHat() && (getHat().getItemId() == itemId)) {
            getHat().destroy();
            hat = null;
        } else if (hasWeapon() && getWeapon().getItemId() == itemId) {
            getWeapon().dispose();
            weapon = null;
        }
    }

    public boolean hasWeapon() {
        return weapon != null;
    }

    public PhysicalSprite getHat() {
        return hat;
    }

    public void setSelectedIndex(int index) {
        if (this.selectedIndex != index) {
            this.selectedIndex = index;
        }
    }

    public void unequipAll() {
        unequipSlot(1);
        unequipSlot(2);
    }

    public boolean isEquipped(int itemId) {
        return (hasHat() && getHat().getItemId() == itemId) || (hasWeapon() && getWeapon().getItemId() == itemId);
    }

    public Weapon getWeapon() {
        return weapon;
    }

    /**
     * Slot 1 is the hat and slot 2 the weapon; any other id, or an empty slot, does nothing.
     */
    public void unequipSlot(int slotId) {
        if (slotId == 1 && hasHat()) {
            unequipItem(getHat().getItemId());
        } else if (slotId == 2 && hasWeapon()) {
            unequipItem(getWeapon().getItemId());
        }
    }

    public Player getInventory() {
        return inventory;
    }
}
