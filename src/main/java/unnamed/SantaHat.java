/*
 * Defines the Santa hat as a physical sprite named hat_santa. It has a localized title and
 * description. getOffset places the hat for each motion frame in getRadius() steps, getShape
 * returns one eight-value array, and getHalfHeight is twice the radius.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class SantaHat extends PhysicalSprite {
	/**
	 * Both are looked up once, when the class initialises, and they hold the result of getText
	 * rather than the key string.
	 */
	public static final String titleKey = LocalizedText.getText("item_santahat_title"),
			descriptionKey = LocalizedText.getText("item_santahat_description");

	/**
	 * Holds the same array reference as AtlasPaths.sequenceIndices, not a copy.
	 */
	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public SantaHat(GameWorld main) {
		super(main, "hat_santa");
	}

	/**
	 * Each call builds a new Vector2, so callers may keep or change it. With a radius of 0.5,
	 * frame 8 gives (2.5, -0.25).
	 */
	@Override
	public Vector2 getOffset(int id) {
		// Frame ids outside 1 to 9 return null. Offsets are multiples of getRadius(). Frames 4 and 7
		// share (3.0, 1.5), and they are the only frames with a positive y.
		return id == 1
				? new Vector2(3.0f * getRadius(), -1.5f * getRadius())
				: id == 2
						? new Vector2(2.0f * getRadius(), -0.5f * getRadius())
						: id == 3
								? new Vector2(1.0f * getRadius(), -1.5f * getRadius())
								: id == 4
										? new Vector2(3.0f * getRadius(),
												1.5f * getRadius())
										: id == 5
												? new Vector2(1.0f * getRadius(),
														-0.5f * getRadius())
												: id == 6
														? new Vector2(
																2.0f * getRadius(),
																-1.5f * getRadius())
														: id == 7
																? new Vector2(
																		3.0f
																				* getRadius(),
																		1.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				5.0f
																						* getRadius(),
																				-0.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						2.0f
																								* getRadius(),
																						-0.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 3;
	}

	@Override
	public float[][] getShape() {
		// A new array is built on each call, so changing it has no effect on later calls.
		return new float[][] { new float[] { 7, 7, 1, 6, 1, 3, 7, 3 } };
	}

	@Override
	public float getHalfHeight() {
		// A radius of 0.5 gives a half height of 1.0.
		return 2f * getRadius();
	}
}
