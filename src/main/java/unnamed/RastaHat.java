package unnamed;

import com.badlogic.gdx.math.Vector2;

public class RastaHat extends PhysicalSprite {
	public static final String titleKey = LocalizedText.getText("item_rastahat_title"),
			descriptionKey = LocalizedText.getText("item_rastahat_description");

	public static final int[] spriteIds = AtlasPaths.sequenceIndices;

	public RastaHat(GameWorld main) {
		super(main, "hat_rasta");
	}

	// offset of the hat for each motion frame id
	@Override
	public Vector2 getOffset(int id) {
		// Only motion frame ids 1 to 9 have an offset, and any other id returns null, so callers
		// must handle null. Values are multiples of getRadius(). For example, frame 1 is (3.5, -1.5)
		// times getRadius().
		return id == 1
				? new Vector2(3.5f * getRadius(), -1.5f * getRadius())
				: id == 2
						? new Vector2(2.5f * getRadius(), -1.5f * getRadius())
						: id == 3
								? new Vector2(0.5f * getRadius(), -2.5f * getRadius())
								: id == 4
										? new Vector2(2.5f * getRadius(), 0.5f * getRadius())
										: id == 5
												? new Vector2(1.5f * getRadius(),
														-1.5f * getRadius())
												: id == 6
														? new Vector2(
																1.5f * getRadius(),
																-2.5f * getRadius())
														: id == 7
																? new Vector2(
																		3.5f * getRadius(),
																		-0.5f
																				* getRadius())
																: id == 8
																		? new Vector2(
																				5.5f
																						* getRadius(),
																				-0.5f
																						* getRadius())
																		: id == 9
																				? new Vector2(
																						2.5f
																								* getRadius(),
																						-1.5f
																								* getRadius())
																				: null;
	}

	@Override
	public int getItemId() {
		return 9;
	}

	@Override
	public float[][] getShape() {
		// One outline, with its coordinates read in x,y pairs: four points here.
		return new float[][] { new float[] { 1, 8, 3, 5, 6.5f, 8, 5, 10 } };
	}

	@Override
	public float getHalfHeight() {
		// A half height of 2 units makes the hat 4 units tall.
		return 2f * getRadius();
	}
}
