/*
 * A scene2d group that draws one character, identified by id, together with its Loadout of
 * equipment and an optional shadow image. The constructor builds the PlayerRenderData model, a
 * CharacterTracker bound to this view, and a Loadout that starts with the character's default
 * weapon. act and draw both pass the view's centre to the Loadout so equipped items follow the
 * character, and drawPlayer then renders model and items. applySettings and getSelection convert
 * between the Loadout and a PlayerItemSelectionSettings holding hat and primary weapon ids, where
 * 0 means an empty slot.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evvevo.game.network.PlayerItemSelectionSettings;

public class EquippedCharacterView extends Group {
    /**
     * These are read once at construction, while getWidth and getHeight read the screen width
     * again on every call.
     */
    private float viewWidth = Gdx.graphics.getWidth();
    private float viewHeight = Gdx.graphics.getHeight();
    PlayerRenderData model;
    int characterId;
    boolean facingRight = true;
    private Loadout equipment;
    private CharacterTracker tracker;
    private PlayerItemSelectionSettings selection;
    private Image shadow;
    private float phase;
    private Vector2 position;
    private Vector2 scale;

    public EquippedCharacterView(int characterId) {
        this.characterId = characterId;
        selection = new PlayerItemSelectionSettings();
        selection.classId = (short) characterId;
        // The random phase is added to ScaleSettings.getTime() in draw, so views created together
        // are offset in animation time.
        phase = MathUtils.random();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        position = new Vector2();
        scale = new Vector2(1.0F, 1.0F);
        model = new PlayerRenderData(characterId, 2, true, viewWidth / 281.0f);
        tracker = new CharacterTracker(this);
        equipment = new Loadout(null, tracker);
        equipment.setSelectedIndex(characterId);
        equipment.equipItem(Player.getDefaultWeaponId(getCharacterId()));
        shadow = new Image(uiAtlas.findRegion("item_char_bottom_shadow"));
        shadow.setSize(shadow.getDrawable().getMinWidth() * Gdx.graphics.getWidth() / 281.0f,
                shadow.getDrawable().getMinHeight() * Gdx.graphics.getWidth() / 281.0f);
        // The shadow is centred under the fixed 9-unit width and placed 2 scaled units below the
        // group's origin. At screen width 281 its centre is at x 4.5.
        shadow.setPosition(getWidth() / 2.0F - shadow.getWidth() / 2.0F, Gdx.graphics.getWidth() * -2.0f / 281.0f);
        addActor(shadow);
        setShadowVisible(false);
    }

    @Override
    public float getWidth() {
        return 9.0F * Gdx.graphics.getWidth() / 281.0f;
    }

    @Override
    public float getHeight() {
        return 19.0F * Gdx.graphics.getWidth() / 281.0f;
    }

    /**
     * Returns the shared position vector, which is overwritten on each call, so a caller that
     * keeps it will see it change.
     */
    public Vector2 getCenter() {
        this.position.x = this.getX() + this.getWidth() / 2.0F;
        this.position.y = this.getY() + this.getHeight() / 2.0F;
        return this.position;
    }

    public void equipItem(int itemId) {
        DebugOverlay.debugLog("ItemsEquippedUICharacter", "equipItem " + itemId);
        Equippable equippedItem = equipment.equipItem(itemId);
        // Only items that are PhysicsEntity get a fresh BodyState and a radius of one scaled unit.
        // Other items are equipped as returned.
        if (equippedItem != null && equippedItem instanceof PhysicsEntity) {
            PhysicsEntity entity = (PhysicsEntity) equippedItem;
            entity.setPhysics(new BodyState());
            entity.setRadius(Gdx.graphics.getWidth() / 281.0f);
        }
    }

    public void applySettings(PlayerItemSelectionSettings settings) {
        DebugOverlay.debugLog("ItemsEquippedUICharacter", "setItemsFromEquipmentSettings()  " + settings.toString());
        // A hat id of 0 clears slot 1. A weapon id of 0 restores the default weapon instead of
        // emptying the slot, and it calls the Loadout directly, which skips the PhysicsEntity
        // setup in equipItem.
        if (settings.hatId != 0) {
            equipItem(settings.hatId);
        } else {
            equipment.unequipSlot(1);
        }
        if (settings.primaryWeaponId != 0) {
            equipItem(settings.primaryWeaponId);
        } else {
            equipment.equipItem(Player.getDefaultWeaponId(getCharacterId()));
        }
    }

    public void setShadowVisible(boolean visible) {
        shadow.setVisible(visible);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        equipment.updateEquippedAt(getCenter(), model, true, facingRight);
    }

    public int getCharacterId() {
        return characterId;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // The centre is pushed to the Loadout again here, and the tracker's position is synced,
        // before the model is drawn with the current weapon and equipment.
        equipment.updateEquipped(getCenter().x, getCenter().y, model, facingRight, false);
        // A negative x scale mirrors the character when it faces left.
        scale.x = facingRight ? 1.0f : -1.0f;
        tracker.position.set(getCenter());
        model.drawPlayer(batch, Color.WHITE, facingRight, true, 0.0F, Vector2.Zero, phase + ScaleSettings.getTime(), getCenter(), getWidth(), getHeight(), scale, equipment.getWeapon(), false, -1.0F, false, equipment);
    }

    public void unequipItem(int itemId) {
        DebugOverlay.debugLog("ItemsEquippedUICharacter", "unequipItem " + itemId);
        equipment.unequipItem(itemId);
    }

    /**
     * Reuses a single settings object and refills hat and weapon ids from the current loadout,
     * using 0 for an empty slot. classId was set once in the constructor.
     */
    public PlayerItemSelectionSettings getSelection() {
        selection.hatId = equipment.hasHat() ? equipment.getHat().getItemId() : 0;
        selection.primaryWeaponId = equipment.hasWeapon() ? equipment.getWeapon().getItemId() : 0;
        return selection;
    }

    public boolean isItemEquipped(int itemId) {
        return equipment.isEquipped(itemId);
    }

    public Loadout getEquipment() {
        return equipment;
    }
}
