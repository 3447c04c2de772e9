/*
 * Defines the vibrant hat as a physical sprite named hat_vibrant. It has a localized title and
 * description. getOffset gives a per-frame position in getRadius() steps, getShape returns one
 * six-value array, and getHalfHeight is twice the radius.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class VibrantHat extends PhysicalSprite {
	/**
	 * Both are looked up once, at class initialisation, through LocalizedText.getText.
	 */
	public static final String titleKey = LocalizedText.getText("item_vibranthat_title"),
			descriptionKey = LocalizedText.getText("item_vibranthat_description");

	/**
	 * Holds the AtlasPaths.sequenceIndices array reference itself, not a copy of it.
	 */
	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public VibrantHat(GameWorld main) {
		super(main, "hat_vibrant");
	}

	/**
	 * Each call builds a new Vector2. With a radius of 0.5, frame 8 gives (2.5, 0.75), and frame 6
	 * gives (0.5, -1.25).
	 */
	@Override
	public Vector2 getOffset(int id) {
		// Frame ids outside 1 to 9 return null. Offsets are in getRadius() steps. Frame 8 reaches
		// furthest, at (5.0, 1.5).
		return id == 1
				? new Vector2(3.0f * getRadius(), -0.5f * getRadius())
				: id == 2
						? new Vector2(2.0f * getRadius(), -0.5f * getRadius())
						: id == 3
								? new Vector2(1.0f * getRadius(), -1.5f * getRadius())
								: id == 4
										? new Vector2(3.0f * getRadius(),
												0.5f * getRadius())
										: id == 5
												? new Vector2(1.0f * getRadius(),
														-0.5f * getRadius())
												: id == 6
														? new Vector2(
																1.0f * getRadius(),
																-2.5f * getRadius())
														: id == 7
																? new Vector2(
																		4.0f
																				* getRadius(),
																		0.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				5.0f
																						* getRadius(),
																				1.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						2.0f
																								* getRadius(),
																						-1.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 23;
	}

	@Override
	public float[][] getShape() {
		// A fresh six-value array is returned on every call.
		return new float[][] { new float[] { 0, 3, 10, 3, 6, 8 } };
	}

	@Override
	public float getHalfHeight() {
		// A radius of 0.5 gives a half height of 1.0.
		return 2f * getRadius();
	}
}
