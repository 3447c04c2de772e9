package unnamed;

public class SimpleKnife extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_simpleknife_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_simpleknife_description");
    public static final int[] itemIds = new int[]{9};

    /**
     * Sets no offsets or sprites. The third argument is unused, and only the damage per hit
     * (damagePerBullet) is raised to 1000.
     */
    public SimpleKnife(Player player, GameWorld world, boolean exists) {
        super(player, world);
        damagePerBullet = 1000;
    }

    @Override
    public int getWeaponId() {
        return 41;
    }
}
