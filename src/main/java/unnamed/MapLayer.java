package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A textured map layer; region sizes are pixels, scaled by 0.1 into world units.
 */
public class MapLayer {
	/* The texture to use for this layer */
	public TextureRegion region;

	/* The render layer */
	public RenderLayer layer;

	/* The layer position */
	public float x, y;

	/* The owner of this layer */
	final BaseMap owner;

	/**
	 * Creates a new map layer
	 */
	public MapLayer(BaseMap owner) {
		this.owner = owner;
	}

	/**
	 * Retrieves the layer width
	 * 
	 * @return The layer width
	 */
	public float getWidth() {
		// E.g. 1200 pixels wide gives 120 units.
		return region.getRegionWidth() * 0.1f;
	}

	/**
	 * Retrieves the layer height
	 * 
	 * @return The layer height
	 */
	public float getHeight() {
		return region.getRegionHeight() * 0.1f;
	}
}
