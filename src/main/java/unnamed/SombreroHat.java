/*
 * Defines the sombrero as a physical sprite named hat_sombrero. It has a localized title and
 * description, per-frame hat offsets in getRadius() steps, a shape made of two arrays, and a half
 * height of twice the radius.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class SombreroHat extends PhysicalSprite {
	/**
	 * Both are resolved through LocalizedText.getText once, at class initialisation, so they hold
	 * the looked-up text.
	 */
	public static final String titleKey = LocalizedText.getText("item_sombrerohat_title"),
			descriptionKey = LocalizedText.getText("item_sombrerohat_description");

	/**
	 * Holds the array reference from AtlasPaths.sequenceIndices itself, not a copy.
	 */
	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public SombreroHat(GameWorld main) {
		super(main, "hat_sombrero");
	}

	/**
	 * Every call allocates a fresh Vector2. With a radius of 0.5, frame 8 gives (3.25, 1.25), and
	 * frame 4 gives (1.75, 1.25).
	 */
	@Override
	public Vector2 getOffset(int id) {
		// Frame ids outside 1 to 9 give null. Frames 1, 2 and 9 share (3.5, 0.5) in getRadius() steps,
		// and frame 6 is the only one with a negative y.
		return id == 1
				? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
				: id == 2
						? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
						: id == 3
								? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
								: id == 4
										? new Vector2(3.5f * getRadius(),
												2.5f * getRadius())
										: id == 5
												? new Vector2(2.5f * getRadius(),
														1.5f * getRadius())
												: id == 6
														? new Vector2(
																3.0f * getRadius(),
																-0.5f * getRadius())
														: id == 7
																? new Vector2(
																		4.5f
																				* getRadius(),
																		0.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				6.5f
																						* getRadius(),
																				2.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						3.5f
																								* getRadius(),
																						0.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 15;
	}

	@Override
	public float[][] getShape() {
		// Returns two arrays, of 6 and 12 values, both built anew on every call.
		return new float[][] { new float[] { 7, 6, 5, 3, 10, 3 },
				new float[] { 14, 2, 10, 3, 5, 3, 0, 2, 0, 0, 14, 0 } };
	}

	@Override
	public float getHalfHeight() {
		// A radius of 0.4 gives a half height of 0.8.
		return 2f * getRadius();
	}
}
