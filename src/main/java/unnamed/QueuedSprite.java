/*
 * Holds one deferred draw command for SpriteRenderer, which preallocates these and reuses them.
 * Each has its own tint Color, copied from the owner's at construction and later overwritten in
 * place.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class QueuedSprite
{
    TextureRegion region;
    Texture texture;
    float x, y;
    int layer;
    float originX, originY;
    float width, height;
    float scaleX, scaleY;
    float rotation;
    Rectangle scissor;
    boolean useFlipBuffer;

    final SpriteRenderer owner;
    Color tint;

    public QueuedSprite(SpriteRenderer owner)
    {
        this.owner = owner;
        this.tint = new Color(this.owner.tint);
    }
}
