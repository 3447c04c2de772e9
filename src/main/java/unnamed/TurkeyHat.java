/*
 * Defines the turkey hat, a physical sprite built from the AtlasPaths.hatTurkeyFrames sequence
 * with 0.1f instead of a single sprite name. The constructor switches the resulting animation to
 * looping. getOffset places the hat for each motion frame in getRadius() steps, getShape returns
 * one eight-value array, and getHalfHeight is twice the radius.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

public class TurkeyHat extends PhysicalSprite {
	/**
	 * Both are resolved through LocalizedText.getText when the class initialises.
	 */
	public static final String titleKey = LocalizedText.getText("item_turkeyhat_title"),
			descriptionKey = LocalizedText.getText("item_turkeyhat_description");

	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public TurkeyHat(GameWorld main) {
		super(main, null, AtlasPaths.hatTurkeyFrames, 0.1f);
		// The null check lets construction finish when no animation was created. LOOP makes the
		// frames repeat instead of stopping on the last one.
		if (getAnimation() != null)
			getAnimation().setPlayMode(Animation.PlayMode.LOOP);
	}

	@Override
	public Vector2 getOffset(int id) {
		// Frame ids 1 to 9 map to offsets in getRadius() steps, and any other id gives null. Every
		// y is positive, from 6.5 to 9.5, and frames 1, 2 and 9 share (3.5, 7.5). With a radius of
		// 0.5, frame 4 is (1.75, 4.75).
		return id == 1
				? new Vector2(3.5f * getRadius(), 7.5f * getRadius())
				: id == 2
						? new Vector2(3.5f * getRadius(), 7.5f * getRadius())
						: id == 3
								? new Vector2(2.5f * getRadius(), 7.5f * getRadius())
								: id == 4
										? new Vector2(3.5f * getRadius(),
												9.5f * getRadius())
										: id == 5
												? new Vector2(2.5f * getRadius(),
														8.5f * getRadius())
												: id == 6
														? new Vector2(
																3.5f * getRadius(),
																6.5f * getRadius())
														: id == 7
																? new Vector2(
																		4.5f
																				* getRadius(),
																		8.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				6.5f
																						* getRadius(),
																				8.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						3.5f
																								* getRadius(),
																						7.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 20;
	}

	@Override
	public float[][] getShape() {
		// A new array is built on each call.
		return new float[][] { new float[] { 9, 0, 8, 7, 3, 7, 2, 0 } };
	}

	@Override
	public float getHalfHeight() {
		// A radius of 0.25 gives a half height of 0.5.
		return 2f * getRadius();
	}
}
