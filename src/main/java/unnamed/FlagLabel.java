/*
 * Draws a team's flag-holder sprite and, beneath it, a fading text prompt for the local player. If
 * the world is active, the constructor turns the glyphs of both prompt texts into texture regions
 * stored in one array: the steal text first, then the place text. It also measures each text's
 * width for centring. Each frame, render reads the capture-the-flag state and the player's
 * distance to choose a text and whether to show it. It then eases the shared colour's alpha toward
 * 1 or 0 and draws the chosen glyph range.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

public class FlagLabel extends SpriteEntity {
    /**
     * Static, so both texts are looked up once when the class loads, not per instance.
     */
    private final static String stealFlagText = LocalizedText.getText("steal_this_flag");
    private final static String placeFlagText = LocalizedText.getText("place_flag_here");

    /**
     * Steal-text glyphs sit at indices 0 to its length minus one, and place-text glyphs follow.
     * textOffset selects the range.
     */
    private Array<TextureRegion> glyphRegions;
    private float textScale;
    private short team;
    private String currentText = "";
    /**
     * Index in glyphRegions where the current text's glyphs start.
     */
    private int textOffset = 0;
    private float stealTextWidth;
    private float placeTextWidth;
    private BitmapFont font;
    /**
     * Same size, 0.05, in each case: gaps widen for Korean and Japanese and tighten elsewhere.
     */
    private float letterSpacing = ((AppGame.isKorean() || AppGame.isJapanese()) ? 1 : -1) * 0.05f;
    private Color color;

    public FlagLabel(GameWorld world, short team) {
        super(world);
        this.team = team;

        // Fonts, glyphs and colour are set up only when this world is drawn.
        if (getWorld().isActive()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            // Team 2 is red, team 1 is blue.
            TextureRegion flagRegion = atlas.findRegion(team == 2 ? "flagholder_red" : "flagholder_blue");
            setRegion(flagRegion);
            setWidth(flagRegion.getRegionWidth() * getRadius());
            setHeight(flagRegion.getRegionHeight() * getRadius());
            layer = RenderLayer.mapLayer6;

            // Korean and Japanese keep the full glyph scale, and other languages draw at three
            // quarters of it.
            this.textScale = GameUtils.computeSizeScale(HudSize.smallest, 281) * 0.1f * ((AppGame.isKorean() || AppGame.isJapanese()) ? 1f : 0.75f);
            font = ResourceManager.getInstance().getLocalizedPixel4Font();
            font.setColor(Color.WHITE);
            glyphRegions = new Array<TextureRegion>();
            color = new Color(Color.WHITE);
            for (int i = 0; i < stealFlagText.length(); i++) {
                BitmapFont.Glyph glyph = font.getData().getGlyph(stealFlagText.charAt(i));
                stealTextWidth += glyph.width * textScale;
                // Spacing is added only between letters. For glyph widths 5, 6 and 4 at scale 0.1
                // with spacing -0.05, the width is 1.5 - 0.1 = 1.4.
                if (i != stealFlagText.length() - 1) stealTextWidth += letterSpacing;
                glyphRegions.add(new TextureRegion(font.getRegion(glyph.page).getTexture(),
                        glyph.srcX, glyph.srcY, glyph.width, glyph.height));
            }

            for (int i = 0; i < placeFlagText.length(); i++) {
                BitmapFont.Glyph glyph = font.getData().getGlyph(placeFlagText.charAt(i));
                placeTextWidth += glyph.width * textScale;
                if (i != placeFlagText.length() - 1) placeTextWidth += letterSpacing;
                glyphRegions.add(new TextureRegion(font.getRegion(glyph.page).getTexture(),
                        glyph.srcX, glyph.srcY, glyph.width, glyph.height));
            }
        }
    }

    @Override
    public void render(SpriteRenderer spriteRenderer) {
        super.render(spriteRenderer);

        Player player = getWorld().getPlayer(getWorld().getMyPlayerId());
        CtfGamemode gamemode = (CtfGamemode)getWorld().getMapRules().getGamemode();
        // Any team id other than 2 makes team 2 the enemy.
        int enemyTeam = player.getTeamId() == 2 ? 1 : 2;

        boolean showLabel;
        // At the player's own holder, the place text shows only while the player carries the enemy
        // flag and stands within 115 radii.
        if (player.getTeamId() == team) {

            if (gamemode.getFlag(enemyTeam).getCarrierId() == player.getPlayerId() &&
                    getPosition().dst(player.getPosition()) < 115f * getRadius()) {
                showLabel = true;
                currentText = placeFlagText;
                textOffset = stealFlagText.length();
            } else {
                showLabel = false;
            }
        } else {
            // At another team's holder, the steal text shows when that team's flag is neither home
            // nor carried and the player is within range.
            if (!gamemode.getFlag(team).isHome() && !gamemode.getFlag(team).isCarried() &&
                    getPosition().dst(player.getPosition()) < 115f * getRadius()) {
                showLabel = true;
                currentText = stealFlagText;
                textOffset = 0;
            } else {
                showLabel = false;
            }
        }

        float targetAlpha = showLabel ? 1f : 0f;
        // Closes a fraction of the gap each frame. At a delta of 1/60 that fraction is 0.05,
        // giving a smooth fade in or out.
        color.a = MathUtils.lerp(color.a, targetAlpha, getWorld().getDelta() * 3f);
        // Snaps once within 0.005 so the eased value actually reaches 0 or 1.
        if (Math.abs(color.a - targetAlpha) < 0.005f)
            color.a = targetAlpha;

        color.a = MathUtils.clamp(color.a, 0, 1);
        // currentText is kept when the label hides, so the last text shown is the one that fades
        // out.
        if (color.a > 0) {
            float xx = 0;
            for (int i = 0; i < currentText.length(); i++) {
                BitmapFont.Glyph glyph = font.getData().getGlyph(currentText.charAt(i));

                float adjust = 0;
                // Spanish 'q' is lowered by one scaled pixel, and Korean and Japanese glyphs by
                // 0.1.
                if (Locale.getDefault().getLanguage().equals("es") && currentText.charAt(i) == 'q') {
                    adjust -= 1f * textScale;
                } else if(AppGame.isKorean() || AppGame.isJapanese()){
                    adjust -= 0.1f;
                }

                // x is shifted left by half the precomputed width of the chosen text to centre it.
                // y places each glyph below the holder using the glyph's height and y offset.
                spriteRenderer.queueTinted(glyphRegions.get(textOffset + i), color,
                        getX() + xx - (currentText.equals(stealFlagText) ? stealTextWidth / 2f : placeTextWidth / 2f),
                        getY() - getHeight() - glyph.height * textScale - glyph.yoffset * textScale + adjust, RenderLayer.playerUsernameAndBombHint,
                        glyph.width * textScale / 2f, glyph.height * textScale / 2f, glyph.width * textScale, glyph.height * textScale, 1f, 1f, 0);

                xx += glyph.width * textScale + letterSpacing;
            }
        }
    }
}
