/*
 * Builds and fills one kill feed row: a killer label, a weapon icon, a target label and three
 * background images grouped under root. update3 turns a KillFeedEntry into text, colors and sizes,
 * measuring text with the shared textMeasurer of the owning KillFeed. It then lays the pieces out
 * left to right and right-aligns the row. show fades the row in and hide makes it invisible at
 * once; the row starts hidden, so callers fill it with update3 before calling show.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class KillEventViewHolder {

    /**
     * Owning feed, which supplies the text measurer, the weapon icon maps and the suicide icons
     * used in update3.
     */
    final KillFeed holder;
    private Label.LabelStyle style;
    public Label leftLabel;
    public Label rightLabel;
    public Image weaponIcon;
    public Image leftBg;
    public Image midBg;
    public Image rightBg;
    /**
     * One drawable is shared by all three background images, so setting its region in update3
     * changes the whole row background at once.
     */
    private TextureRegionDrawable bgRegion;
    public Group root;
    private boolean shown;

    public KillEventViewHolder(
            final KillFeed argHolder, TextureAtlas commonAtlas,
            Label.LabelStyle commonStyle) {

        holder = argHolder;
        style = commonStyle;

        leftLabel = new Label("", commonStyle);
        // Font scale follows screen width; Korean and Japanese keep the full scale, while other
        // languages are reduced to 0.75 of it.
        leftLabel
                .setFontScale(
                        GameUtils.computeSizeScale(
                                HudSize.smallest, Gdx.graphics.getWidth())
                                * (AppGame.isKorean() || AppGame.isJapanese()
                                ? 1 : 0.75f));
        rightLabel = new Label("", commonStyle);
        rightLabel
                .setFontScale(
                        GameUtils.computeSizeScale(
                                HudSize.smallest, Gdx.graphics.getWidth())
                                * (AppGame.isKorean() || AppGame.isJapanese()
                                ? 1 : 0.75f));
        weaponIcon = new Image();
        leftBg = new Image();
        midBg = new Image();
        rightBg = new Image();
        bgRegion = new TextureRegionDrawable();

        root = new Group();
        root.addActor(leftBg);
        root.addActor(midBg);
        root.addActor(rightBg);
        root.addActor(weaponIcon);
        root.addActor(leftLabel);
        root.addActor(rightLabel);

        hide();
    }

    /**
     * Alpha is set to 0 before the row becomes visible, so the 0.3 second fade-in always starts
     * from fully transparent.
     */
    public void show() {
        root.addAction(
                Actions.sequence(Actions.alpha(0), Actions.visible(true),
                        Actions.fadeIn(0.3f)));
        shown = true;
    }

    public void update3(KillFeedEntry entry) {

        DebugOverlay.debug("KillEventViewHolder update() " + entry.toString());

        // For a sentry kill the localized blaster word is appended to the target name; a kill of
        // the player's own sentry replaces the whole text instead.
        String text = entry.target;
        if (entry.isSentryKill) {
            text += " " + LocalizedText.getText("blaster");
        }

        if (entry.isMySentryKill) {
            text = LocalizedText.getText("your_blaster");
        }

        String killerText = entry.killer != null ? entry.killer : "";
        leftLabel.setText(killerText);
        rightLabel.setText(text);
        // Team id 1 picks the unrelated color and 2 the related color; any other id keeps whatever
        // color the reused row showed for its previous entry.
        if (entry.killerTeamId == 1) {
            leftLabel.setColor(
                    KillFeed.unrelatedColor);
        } else if (entry.killerTeamId == 2) {
            leftLabel.setColor(
                    KillFeed.relatedColor);
        }

        if (entry.targetTeamId == 1) {
            rightLabel.setColor(
                    KillFeed.unrelatedColor);
        } else if (entry.targetTeamId == 2) {
            rightLabel.setColor(
                    KillFeed.relatedColor);
        }

        // Each measured size is the unscaled font metric multiplied by the label's font scale, so
        // it matches what the label actually draws.
        holder.textMeasurer.setText(style.font, killerText);
        float playerLeftWidth =
                holder.textMeasurer.width * leftLabel.getFontScaleX();
        float playerLeftHeight =
                holder.textMeasurer.height * leftLabel.getFontScaleY();

        holder.textMeasurer.setText(style.font, text);
        float playerMidWidth =
                holder.textMeasurer.width * rightLabel.getFontScaleX();
        float playerMidHeight =
                holder.textMeasurer.height * rightLabel.getFontScaleY();

        TextureRegionDrawable weaponRegion = null;
        if (entry.isSuicide) {
            if (entry.isRelated) {
                weaponRegion = holder.relatedSuicideIcon;
            } else {
                weaponRegion = holder.unrelatedSuicideIcon;
            }
        } else {
            if (entry.isRelated) {
                weaponRegion = (TextureRegionDrawable)
                        holder.relatedIcons.get(Short.valueOf(entry.primaryWeaponId));
            } else {
                weaponRegion = (TextureRegionDrawable)
                        holder.unrelatedIcons.get(Short.valueOf(entry.primaryWeaponId));
            }
        }

        weaponIcon.setDrawable(weaponRegion);
        // The icon keeps its region's aspect ratio: with killIconSize 24, margin 2 and a 32 by 16
        // region, the icon is 20 high and 40 wide.
        float iconSize =
                KillFeed.killIconSize - KillFeed.killIconMargin * 2;
        float iconWidth = iconSize * weaponRegion.getRegion().getRegionWidth()
                / weaponRegion.getRegion().getRegionHeight();
        weaponIcon.setSize(iconWidth, iconSize);

        leftLabel.setPosition(
                KillFeed.killIconGap + KillFeed.killIconMargin,
                playerLeftHeight);
        weaponIcon.setPosition(
                KillFeed.killIconMargin + playerLeftWidth +
                        KillFeed.killIconMargin,
                KillFeed.killIconMargin);
        rightLabel.setPosition(
                KillFeed.killIconMargin + playerLeftWidth +
                        KillFeed.killIconMargin + iconWidth +
                        KillFeed.killIconMargin,
                KillFeed.killIconSize / 2);

        // Row width is the killer text plus the target text, the icon, three margins and one gap
        // at each end.
        float innerWidth =
                playerLeftWidth + KillFeed.killIconMargin +
                        KillFeed.killIconMargin + iconWidth +
                        KillFeed.killIconMargin + playerMidWidth +
                        KillFeed.killIconGap * 2;
        root.setSize(innerWidth, KillFeed.killIconSize);
        // Places the row's right edge 10 pixels from the screen's right edge and keeps its current
        // Y, which is left to the feed.
        root.setPosition(
                Gdx.graphics.getWidth() - innerWidth - 10,
                root.getY());

        TextureAtlas commonAtlas =
                ResourceManager.getInstance().getSpritesAtlas();

        if (entry.isRelated) {
            bgRegion.setRegion(commonAtlas.findRegion("deathlist_related_bg"));
            midBg.setDrawable(bgRegion);
            leftBg.setDrawable(bgRegion);
            rightBg.setDrawable(bgRegion);
        } else {
            bgRegion.setRegion(
                    commonAtlas.findRegion("deathlist_unrelated_bg"));
            midBg.setDrawable(bgRegion);
            leftBg.setDrawable(bgRegion);
            rightBg.setDrawable(bgRegion);
        }
        // leftBg fills the row between the two end gaps; midBg and rightBg are gap-wide strips at
        // the left and right ends, inset vertically by one gap.
        leftBg.setSize(
                innerWidth - KillFeed.killIconGap * 2,
                KillFeed.killIconSize);
        leftBg.setPosition(KillFeed.killIconGap + 0, 0);

        midBg.setSize(
                KillFeed.killIconGap, KillFeed.killIconSize -
                        KillFeed.killIconGap * 2);
        midBg.setPosition(0, KillFeed.killIconGap + 0);

        rightBg.setSize(
                KillFeed.killIconGap, KillFeed.killIconSize -
                        KillFeed.killIconGap * 2);
        rightBg.setPosition(
                innerWidth - KillFeed.killIconGap,
                KillFeed.killIconGap + 0);
    }

    /**
     * Hides immediately, with no fade, unlike show.
     */
    public void hide() {
        root.setVisible(false);
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
