/*
 * Defines the white turban as a physical sprite named hat_whiteturban. It has a localized title
 * and description. getOffset gives a per-frame position in getRadius() steps, getShape returns one
 * ten-value array, and getHalfHeight is twice the radius.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class WhiteTurbanHat extends PhysicalSprite {
	/**
	 * Both are resolved once, at class initialisation, and they hold the text returned by
	 * LocalizedText.getText.
	 */
	public static final String titleKey = LocalizedText.getText("item_whiteturbanhat_title"),
			descriptionKey = LocalizedText.getText("item_whiteturbanhat_description");

	/**
	 * Holds the AtlasPaths.sequenceIndices array reference, not a copy of it.
	 */
	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public WhiteTurbanHat(GameWorld main) {
		super(main, "hat_whiteturban");
	}

	/**
	 * Each call creates a new Vector2. With a radius of 0.5, frame 8 gives (3.25, 0.75), and frame
	 * 6 gives (1.25, -0.25).
	 */
	@Override
	public Vector2 getOffset(int id) {
		// Frame ids outside 1 to 9 return null. Only frame 6 has a negative y, (2.5, -0.5) in
		// getRadius() steps. The others lie between 0.5 and 2.5.
		return id == 1
				? new Vector2(3.5f * getRadius(), 0.5f * getRadius())
				: id == 2
						? new Vector2(3.5f * getRadius(), 1.5f * getRadius())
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
																2.5f * getRadius(),
																-0.5f * getRadius())
														: id == 7
																? new Vector2(
																		4.5f
																				* getRadius(),
																		1.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				6.5f
																						* getRadius(),
																				1.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						3.5f
																								* getRadius(),
																						1.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 27;
	}

	@Override
	public float[][] getShape() {
		// Builds a new ten-value array on each call.
		return new float[][] { new float[] { 8, 2, 8, 5, 6, 7, 1, 4, 2, 2 } };
	}

	@Override
	public float getHalfHeight() {
		// A radius of 0.4 gives a half height of 0.8.
		return 2f * getRadius();
	}
}
