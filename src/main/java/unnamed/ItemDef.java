package unnamed;

/**
 * One item's definition. type is 1 for a hat, 2 for a weapon and 3 for a knife; spriteIds holds
 * the class ids that can use the item; storeImage is the ui atlas region of its big icon.
 */
public class ItemDef {
	public final int id;
	public final int type;
	public final int[] spriteIds;
	public final String title;
	public final String description;
	public final String storeImage;

	public ItemDef(int id, int type, int[] spriteIds, String title, String description, String storeImage) {
		this.id = id;
		this.type = type;
		this.spriteIds = spriteIds;
		this.title = title;
		this.description = description;
		this.storeImage = storeImage;
	}
}
