/*
 * Draws a capture point's ownership marker and the fill animation that shows capture progress.
 * advanceTime swaps the base sprite to grey, blue or red for owner team 0, 1 or 2. render then
 * overlays a fill frame chosen from the game mode's progress value and refreshes that frame at
 * most every 200 ms. Texture regions load only when the world is active, so the drawing code
 * assumes an active world.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CapturePointIndicator extends SpriteEntity {
    private TextureRegion[] redFillFrames;
    private TextureRegion[] blueFillFrames;
    private TextureRegion bluePoint;
    private TextureRegion redPoint;
    private TextureRegion greyPoint;
    private TextureRegion greyFillCut;
    /**
     * Last chosen fill frame, drawn again on every render between the 200 ms refreshes.
     */
    private TextureRegion currentFrame;
    private long lastFrameTime;

    public CapturePointIndicator(GameWorld game) {
        super(game);
        setWidth(1f);
        setHeight(1.1f);
        if (game.isActive()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            bluePoint = atlas.findRegion("cp_indicator_blu");
            redPoint = atlas.findRegion("cp_indicator_red");
            greyPoint = atlas.findRegion("cp_indicator_grey");
            setRegion(greyPoint);
            greyFillCut = atlas.findRegion("cp_indicator_grey_fillcut");
            redFillFrames = new TextureRegion[AtlasPaths.redCpIndicatorFillFrames.length];
            for (int i = 0; i < AtlasPaths.redCpIndicatorFillFrames.length; i++) {
                redFillFrames[i] = atlas.findRegion(AtlasPaths.redCpIndicatorFillFrames[i]);
            }
            blueFillFrames = new TextureRegion[AtlasPaths.bluCpIndicatorFillFrames.length];
            for (int i = 0; i < AtlasPaths.bluCpIndicatorFillFrames.length; i++) {
                blueFillFrames[i] = atlas.findRegion(AtlasPaths.bluCpIndicatorFillFrames[i]);
            }
            layer = RenderLayer.mapCpIndicator;
        }
    }

    /**
     * Draws a region at its pixel size scaled by 0.1, offset by -0.3 and -0.35 from the entity
     * position, with its origin at the centre, scale 1 and angle 0.
     */
    private void drawIndicator(SpriteRenderer renderer, TextureRegion region) {
        renderer.queue(region, getX() - 0.3f, getY() - 0.35f, RenderLayer.mapCpIndicator, region.getRegionWidth() * 0.1f / 2f, region.getRegionHeight() * 0.1f / 2f, region.getRegionWidth() * 0.1f, region.getRegionHeight() * 0.1f, 1.0f, 1.0f, 0.0f);
    }

    @Override
    public void advanceTime(float dt) {
        super.advanceTime(dt);
        CaptureState rules = (CaptureState) world.getMapRules().getGamemode();
        // The base sprite is reset only when the owner differs from what is shown; owner values
        // other than 0, 1 or 2 leave it unchanged.
        if (rules.getOwnerTeam() == 0) {
            if (getCurrentRegion() != greyPoint) {
                setRegion(greyPoint);
            }
        } else if (rules.getOwnerTeam() == 1) {
            if (getCurrentRegion() != bluePoint) {
                setRegion(bluePoint);
            }
        } else if (rules.getOwnerTeam() == 2) {
            if (getCurrentRegion() != redPoint) {
                setRegion(redPoint);
            }
        }
    }


    @Override
    public void render(SpriteRenderer renderer) {
        if (!isInView()) return;
        super.render(renderer);
        CaptureState rules = (CaptureState) world.getMapRules().getGamemode();
        // Static fill under the animation: the first frame of the owner's colour, or the grey cut
        // when nobody owns the point.
        drawIndicator(renderer, rules.getOwnerTeam() == 2 ? redFillFrames[0] : (rules.getOwnerTeam() == 1 ? blueFillFrames[0] : greyFillCut));
        float value = rules.progress;
        // state 1 draws blue frames and state 2 draws red ones. With no owner, positive progress
        // uses red frames and negative progress uses blue. With an owner, value becomes 100 minus
        // the progress: a red owner with progress 70 gives 30 on blue frames.
        int state = 0;
        if (rules.getOwnerTeam() == 0 && value > 0) state = 2;
        else if (rules.getOwnerTeam() == 0 && value < 0) {
            value = -value;
            state = 1;
        } else if (rules.getOwnerTeam() == 2) {
            state = 1;
            value = 100 - value;
        } else if (rules.getOwnerTeam() == 1) {
            state = 2;
            value = 100 - Math.abs(value);
        }
        // Values smaller than 2 in size count as zero, so nothing is drawn for tiny progress.
        if (Math.abs(value) < 2f) value = 0f;
        if (state != 0 && value > 0) {
            float percentage = value;
            if (System.currentTimeMillis() - lastFrameTime >= 200) {
                lastFrameTime = System.currentTimeMillis();
                // Maps 0 to 100 onto frames 7 down to 1 in sixths: value 50 gives 7 - 3 = 4, value
                // 100 gives 1, and value 5 rounds to 0 and gives 7. The clamp keeps the index
                // within 1 to 7, so both fill arrays need at least 8 frames, and frame 0 is left
                // for the static layer.
                int i = (7 - Math.round(percentage / 16.666666f));
                if (i >= 8) i = 7;
                if (i <= 0) i = 1;
                if (state == 2) {
                    currentFrame = redFillFrames[i];
                } else if (state == 1) {
                    currentFrame = blueFillFrames[i];
                }
            }
            drawIndicator(renderer, currentFrame);
        }
    }
}
