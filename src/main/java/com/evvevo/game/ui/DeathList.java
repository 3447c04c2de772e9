/*
 * Shows a kill feed of up to three rows at the top of the stage. insertKill resolves player ids to
 * names and teams and appends the event to killEvents, dropping the oldest once there are more
 * than three. It then calls refresh, which binds event i to the fixed row i, shows or hides rows,
 * and restarts a timer on the root group. Each time the timer fires, the oldest event is removed
 * and refresh runs again, so once insertions stop the rows disappear one every five seconds. Each
 * KillEventViewHolder lays out killer name, weapon icon and target name, right-aligned over a
 * three-part background, using the shared GlyphLayout and the screen-height sizes set in the
 * constructor.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.actors.Player;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.utils.ResourceManager;

public class DeathList {
    /**
     * Number of row actors built up front, and the cap on killEvents; refresh reads rows 0 up to
     * this count minus one.
     */
    private static final int VISIBLE_ITEMS_COUNT = 3;
    /**
     * Seconds, passed to Actions.delay, between a refresh and the removal of the oldest event.
     */
    private static final int ITEM_VISIBILITY_TIME = 5;
    /**
     * Label color for team id 2; team id 1 uses BLU_LABEL_COLOR, and any other id leaves the
     * label's previous color in place.
     */
    private static final Color RED_LABEL_COLOR = new Color(0xA94D43FF);
    private static final Color BLU_LABEL_COLOR = new Color(0x627283FF);
    /**
     * Pixels added below each row in the stacked layout, and subtracted from the screen width for
     * the root group's width.
     */
    private static final float MARGIN = 10;

    /**
     * Root actor holding every row; it also carries the removal timer, so clearing its actions
     * cancels a pending removal.
     */
    private Group group;
    private Array<KillEventViewHolder> viewHolders;
    /**
     * Events in arrival order with the oldest at index 0, never more than VISIBLE_ITEMS_COUNT
     * after insertKill returns.
     */
    private Array<CachedKillEventData> killEvents;
    /**
     * Shared by every row to measure label text before laying the row out.
     */
    private GlyphLayout glyphLayout;
    /**
     * Icons for events involving the local player, keyed by weapon id 1 to 11; the unrelated map
     * below uses the same keys.
     */
    private ObjectMap<Short, TextureRegionDrawable> cachedWeaponImagesRelated;
    private TextureRegionDrawable relatedSuicideImage;
    private ObjectMap<Short, TextureRegionDrawable> cachedWeaponImagesUnrelated;
    private TextureRegionDrawable unrelatedSuicideImage;
    private float fontScale;

    /**
     * These static fields are assigned in the constructor from the screen height, so the values in
     * use are those of the most recently constructed instance.
     */
    private static float VIEWHOLDER_HEIGHT;
    private static float VIEWHOLDER_ROUNDPX_SIZE;
    private static float PADDING;

    public DeathList(Stage stage, TextureAtlas textureAtlas) {
        this.group = new Group();
        this.viewHolders = new Array<KillEventViewHolder>();
        this.killEvents = new Array<CachedKillEventData>();
        this.glyphLayout = new GlyphLayout();

        this.cachedWeaponImagesRelated = new ObjectMap<Short, TextureRegionDrawable>();
        this.cachedWeaponImagesRelated.put((short) 1, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_sawngun")));
        this.cachedWeaponImagesRelated.put((short) 2, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_rocket_launcher")));
        this.cachedWeaponImagesRelated.put((short) 3, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_flamethrower")));
        this.cachedWeaponImagesRelated.put((short) 4, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_grenade_launcher")));
        this.cachedWeaponImagesRelated.put((short) 5, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_minigun")));
        this.cachedWeaponImagesRelated.put((short) 6, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_shotgun")));
        this.cachedWeaponImagesRelated.put((short) 7, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_needle_squirter")));
        this.cachedWeaponImagesRelated.put((short) 8, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_sniper_rifle")));
        this.cachedWeaponImagesRelated.put((short) 9, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_revolver")));
        this.cachedWeaponImagesRelated.put((short) 10, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_sentry")));
        this.cachedWeaponImagesRelated.put((short) 11, new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_spyknife")));
        this.relatedSuicideImage = new TextureRegionDrawable(textureAtlas.findRegion("related_killicon_suicide"));

        this.cachedWeaponImagesUnrelated = new ObjectMap<Short, TextureRegionDrawable>();
        this.cachedWeaponImagesUnrelated.put((short) 1, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_sawngun")));
        this.cachedWeaponImagesUnrelated.put((short) 2, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_rocket_launcher")));
        this.cachedWeaponImagesUnrelated.put((short) 3, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_flamethrower")));
        this.cachedWeaponImagesUnrelated.put((short) 4, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_grenade_launcher")));
        this.cachedWeaponImagesUnrelated.put((short) 5, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_minigun")));
        this.cachedWeaponImagesUnrelated.put((short) 6, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_shotgun")));
        this.cachedWeaponImagesUnrelated.put((short) 7, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_needle_squirter")));
        this.cachedWeaponImagesUnrelated.put((short) 8, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_sniper_rifle")));
        this.cachedWeaponImagesUnrelated.put((short) 9, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_revolver")));
        this.cachedWeaponImagesUnrelated.put((short) 10, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_sentry")));
        this.cachedWeaponImagesUnrelated.put((short) 11, new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_spyknife")));
        this.unrelatedSuicideImage = new TextureRegionDrawable(textureAtlas.findRegion("unrelated_killicon_suicide"));

        // Row metrics scale with screen height in units of height/150. At 1500 px high, a row is
        // 1500*8/150 = 80 px tall, and the corner strips and padding are 10 px each.
        this.VIEWHOLDER_HEIGHT = Gdx.graphics.getHeight() * 8 / 150f;
        this.VIEWHOLDER_ROUNDPX_SIZE = Gdx.graphics.getHeight() * 1 / 150f;
        this.PADDING = Gdx.graphics.getHeight() * 1 / 150f;

        // At 1500 px high this is 30/60 = 0.5. The labels and the measured text widths both use
        // it.
        this.fontScale = Gdx.graphics.getHeight() * 3 / 150f;
        this.fontScale = this.fontScale * 1 / 60f;

        // One style object is shared by all rows' labels; team colors are applied per Label with
        // setColor, which leaves the style's white untouched.
        Label.LabelStyle labelStyle = new Label.LabelStyle(new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.WHITE));

        // With an 80 px row and a 10 px margin this is 3*80 + 3*10 = 270 px.
        float totalGroupHeight = this.VIEWHOLDER_HEIGHT * VISIBLE_ITEMS_COUNT + MARGIN * VISIBLE_ITEMS_COUNT;

        for (int i = 0; i < VISIBLE_ITEMS_COUNT; i++) {
            KillEventViewHolder viewHolder = new KillEventViewHolder(textureAtlas, labelStyle);
            // Row i sits at 270 - 90*(i+1): row 0 at y 180 (top), row 1 at 90 and row 2 at 0. The
            // oldest event, at index 0, is therefore shown on top.
            viewHolder.group.setPosition(0, totalGroupHeight - (VIEWHOLDER_HEIGHT + MARGIN) * (i+1));
            group.addActor(viewHolder.group);

            this.viewHolders.add(viewHolder);
        }

        stage.addActor(this.group);
        this.group.setSize(Gdx.graphics.getWidth() - MARGIN, totalGroupHeight);
        // Anchors the block to the top edge; at 1500 px high its bottom sits at y 1230.
        this.group.setPosition(0, Gdx.graphics.getHeight() - totalGroupHeight);
        // Neither the block nor its rows receive touch events.
        this.group.setTouchable(Touchable.disabled);
    }

    /**
     * myPlayerid decides whether the event counts as related to the local player, which picks the
     * icon set and the background. players must include everyone named in the event for names and
     * team colors to be filled.
     */
    public void insertKill(int myPlayerid, KillEventData killEventData, Array<Player> players) {
        CachedKillEventData killEvent = new CachedKillEventData();

        // One pass fills killer, assister and target from the matching players; an unmatched id
        // leaves that name null and that team id 0.
        for (Player player : players) {
            int playerid = player.getPlayerid();
            String username = player.getUsername();

            if (killEventData.killerId == playerid) {
                killEvent.killer = username;
                killEvent.killerTeamId = player.getTeam();
            } else if (killEventData.assisterId == playerid) {
                killEvent.assister = username;
            }

            if (killEventData.targetId == playerid) {
                killEvent.target = username;
                killEvent.targetTeamId = player.getTeam();
            }

            // This test depends only on the event ids, not on the loop's player. For any non-empty
            // players list, isRelated becomes true once one of the three ids is myPlayerid, and it
            // stays false when players is empty.
            if (killEventData.killerId == myPlayerid || killEventData.assisterId == myPlayerid || killEventData.targetId == myPlayerid) {
                killEvent.isRelated = true;
            }
        }

        killEvent.isSentryKill = killEventData.isSentryKill;
        // True for a sentry kill whose target id is the local player; update then shows "your
        // blaster" as the target.
        killEvent.isMySentryKill = killEvent.isSentryKill && killEventData.targetId == myPlayerid;
        // Equal killer and target ids select the suicide icon instead of the weapon icon.
        killEvent.isSuicide = (killEventData.killerId == killEventData.targetId);
        killEvent.weaponId = killEventData.weaponId;

        this.killEvents.add(killEvent);

        // Each call adds one event, so removing a single oldest entry keeps the list at three. A
        // fourth kill drops index 0, and the rest shift up one row.
        if (this.killEvents.size > VISIBLE_ITEMS_COUNT) {
            this.killEvents.removeIndex(0);
        }

        refresh();
    }

    /**
     * Binds killEvents[i] to row i, so after any removal every remaining event moves up one row
     * and is laid out again.
     */
    private void refresh() {
        for (int i = 0;i < VISIBLE_ITEMS_COUNT;i++) {
            KillEventViewHolder viewHolder = this.viewHolders.get(i);
            CachedKillEventData eventData = null;

            if (this.killEvents.size > i) {
                eventData = this.killEvents.get(i);
            }

            if (eventData == null) {
                // Hide and show are called only when the state changes, so a row that is already
                // visible is updated in place without replaying its fade-in.
                if (viewHolder.isVisible()) {
                    viewHolder.hide();
                }
            } else {
                viewHolder.update(eventData);
                if (!viewHolder.isVisible()) {
                    viewHolder.show();
                }
            }
        }

        // Each refresh with events pending restarts the countdown, so the oldest entry leaves five
        // seconds after the latest insert or removal.
        if (this.killEvents.size > 0) {
            scheduleRemoveLast();
        }
    }

    /**
     * Replaces any pending removal with a new one. After ITEM_VISIBILITY_TIME seconds the oldest
     * event is removed and refresh runs, which schedules the next removal while events remain.
     */
    private void scheduleRemoveLast() {
        // Cancels only the root group's own timer; fade actions live on each row's group and are
        // left running.
        this.group.clearActions();
        this.group.addAction(Actions.delay(ITEM_VISIBILITY_TIME, new Action() {
            @Override
            public boolean act(float delta) {
                DeathList.this.killEvents.removeIndex(0);
                DeathList.this.refresh();
                // Returning true marks the action complete, so each scheduled removal runs once.
                return true;
            }
        }));
    }

    /**
     * Reports the root group's visibility, which setVisible controls independently of the
     * individual rows.
     */
    public boolean isVisible() {
        return this.group.isVisible();
    }

    public void setVisible(boolean visible) {
        this.group.setVisible(visible);
    }

    /**
     * Snapshot of one kill with names already resolved, so rows can be laid out again without the
     * player list.
     */
    private class CachedKillEventData {
        public String killer;
        public String assister;
        public String target;
        public int killerTeamId;
        public int targetTeamId;
        public boolean isSentryKill;
        public boolean isMySentryKill;
        public boolean isSuicide;
        public short weaponId;
        public boolean isRelated;
    }

    /**
     * One reusable row; update rebuilds its text, icon, size and background for whichever event it
     * is bound to.
     */
    private class KillEventViewHolder {
        public Image weaponImage;
        public Image bgLeftside;
        public Image bgRightside;
        public Image bgCenter;
        public Label killerLabel;
        public Label targetLabel;
        public Group group;
        /**
         * Set at once by show or hide, while during show the group becomes visible only when its
         * action sequence runs, so this flag can be ahead of the actor's own visibility.
         */
        private boolean isVisible;
        /**
         * Single drawable shared by the three background images; update swaps its region between
         * the related and unrelated backgrounds.
         */
        private TextureRegionDrawable textureRegionDrawable;
        private Label.LabelStyle labelStyle;

        public KillEventViewHolder(TextureAtlas textureAtlas, Label.LabelStyle labelStyle) {
            this.labelStyle = labelStyle;

            this.killerLabel = new Label("", labelStyle);
            this.killerLabel.setFontScale(fontScale);
            this.targetLabel = new Label("", labelStyle);
            this.targetLabel.setFontScale(fontScale);
            this.weaponImage = new Image();
            this.bgCenter = new Image();
            this.bgLeftside = new Image();
            this.bgRightside = new Image();
            this.textureRegionDrawable = new TextureRegionDrawable();

            // Add order is draw order: background pieces first, then icon and labels on top.
            this.group = new Group();
            this.group.addActor(bgCenter);
            this.group.addActor(bgLeftside);
            this.group.addActor(bgRightside);
            this.group.addActor(weaponImage);
            this.group.addActor(killerLabel);
            this.group.addActor(targetLabel);

            // Rows start hidden until refresh has an event for them.
            hide();
        }

        public void show() {
            // Alpha drops to 0 before the row becomes visible, so it fades in over 0.3 seconds
            // instead of flashing at full opacity.
            this.group.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.fadeIn(0.3f)));
            this.isVisible = true;
        }

        public void hide() {
            // Hiding is immediate, with no fade.
            this.group.setVisible(false);
            this.isVisible = false;
        }

        public boolean isVisible() {
            return this.isVisible;
        }

        /**
         * The row width is padding, killer width, padding, icon width, padding, target width, plus
         * a corner strip on each side. For example, widths 100, 120 and 80 with 10 px padding and
         * strips give 350 px.
         */
        public void update(CachedKillEventData eventData) {
            String targetText = eventData.target;

            // Sentry kills get " blaster" after the target name; for the local player's sentry the
            // whole text is replaced.
            if (eventData.isSentryKill) {
                targetText += " blaster";
            }
            if (eventData.isMySentryKill) {
                targetText = "your blaster";
            }

            String killerText = "";
            // A killer id with no matching player leaves killer null, which shows as an empty left
            // label.
            if (eventData.killer != null) {
                killerText = eventData.killer;
            }

            this.killerLabel.setText(killerText);
            this.targetLabel.setText(targetText);

            // Team ids other than 1 or 2 leave the label with whatever color the row had before.
            if (eventData.killerTeamId == 1) {
                this.killerLabel.setColor(BLU_LABEL_COLOR);
            } else if (eventData.killerTeamId == 2) {
                this.killerLabel.setColor(RED_LABEL_COLOR);
            }

            if (eventData.targetTeamId == 1) {
                this.targetLabel.setColor(BLU_LABEL_COLOR);
            } else if (eventData.targetTeamId == 2) {
                this.targetLabel.setColor(RED_LABEL_COLOR);
            }

            // Widths are measured at unscaled font size and multiplied by fontScale to match the
            // scale set on the labels.
            glyphLayout.setText(this.labelStyle.font, killerText);
            float leftWidth = glyphLayout.width * fontScale;
            float leftHeight = glyphLayout.height * fontScale;
            glyphLayout.setText(this.labelStyle.font, targetText);
            float rightWidth = glyphLayout.width * fontScale;
            float rightHeight = glyphLayout.height * fontScale;

            TextureRegionDrawable weaponImageTextureRegion;

            // A suicide overrides weaponId; otherwise weaponId is looked up in the related or
            // unrelated map, which holds ids 1 to 11.
            if (eventData.isSuicide) {
                if (eventData.isRelated) {
                    weaponImageTextureRegion = relatedSuicideImage;
                } else {
                    weaponImageTextureRegion = unrelatedSuicideImage;
                }
            } else if (eventData.isRelated) {
                weaponImageTextureRegion = cachedWeaponImagesRelated.get(eventData.weaponId);
            } else {
                weaponImageTextureRegion = cachedWeaponImagesUnrelated.get(eventData.weaponId);
            }

            this.weaponImage.setDrawable(weaponImageTextureRegion);

            // keep the icon's aspect ratio at the row's inner height
            float weaponImageHeight = VIEWHOLDER_HEIGHT - PADDING * 2;
            // With a 60 px inner height and a 64x32 region, this gives 60*64/32 = 120 px.
            float weaponImageWidth = (VIEWHOLDER_HEIGHT - PADDING * 2) * weaponImageTextureRegion.getRegion().getRegionWidth() / weaponImageTextureRegion.getRegion().getRegionHeight();
            this.weaponImage.setSize(weaponImageWidth, weaponImageHeight);

            // Items are placed left to right in the order summed for groupWidth: killer label,
            // then the icon inset by PADDING top and bottom, then the target label.
            killerLabel.setPosition(VIEWHOLDER_ROUNDPX_SIZE + PADDING, leftHeight);
            weaponImage.setPosition(PADDING + leftWidth + PADDING, PADDING);
            targetLabel.setPosition(PADDING + leftWidth + PADDING + weaponImageWidth + PADDING, VIEWHOLDER_HEIGHT / 2);

            float groupWidth = PADDING + leftWidth + PADDING + weaponImageWidth + PADDING + rightWidth + VIEWHOLDER_ROUNDPX_SIZE*2;

            this.group.setSize(groupWidth, VIEWHOLDER_HEIGHT);
            // Right-aligns the row 10 px from the screen edge and keeps the vertical slot set in
            // the DeathList constructor; a 350 px row on a 1920 px screen starts at x 1560.
            this.group.setPosition(Gdx.graphics.getWidth() - groupWidth - 10, this.group.getY());

            // Background regions come from the sprite atlas held by ResourceManager, not from the
            // atlas passed to the constructor.
            TextureAtlas spriteTextureAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            if (eventData.isRelated) {
                this.textureRegionDrawable.setRegion(spriteTextureAtlas.findRegion("deathlist_related_bg"));

                this.bgLeftside.setDrawable(this.textureRegionDrawable);
                this.bgCenter.setDrawable(this.textureRegionDrawable);
                this.bgRightside.setDrawable(this.textureRegionDrawable);
            } else {
                this.textureRegionDrawable.setRegion(spriteTextureAtlas.findRegion("deathlist_unrelated_bg"));

                this.bgLeftside.setDrawable(this.textureRegionDrawable);
                this.bgCenter.setDrawable(this.textureRegionDrawable);
                this.bgRightside.setDrawable(this.textureRegionDrawable);
            }

            // The center piece spans the full height between the two strips, and the side strips
            // are 2*VIEWHOLDER_ROUNDPX_SIZE shorter and inset by it vertically, leaving the
            // corners empty. For an 80 px tall, 350 px wide row: center 330x80 at x 10, sides
            // 10x60 at y 10, right strip at x 340.
            this.bgCenter.setSize(groupWidth - VIEWHOLDER_ROUNDPX_SIZE*2, VIEWHOLDER_HEIGHT);
            this.bgCenter.setPosition(0 + VIEWHOLDER_ROUNDPX_SIZE, 0);

            this.bgLeftside.setSize(VIEWHOLDER_ROUNDPX_SIZE, VIEWHOLDER_HEIGHT - VIEWHOLDER_ROUNDPX_SIZE*2);
            this.bgLeftside.setPosition(0, 0 + VIEWHOLDER_ROUNDPX_SIZE);

            this.bgRightside.setSize(VIEWHOLDER_ROUNDPX_SIZE, VIEWHOLDER_HEIGHT - VIEWHOLDER_ROUNDPX_SIZE*2);
            this.bgRightside.setPosition(groupWidth - VIEWHOLDER_ROUNDPX_SIZE, 0 + VIEWHOLDER_ROUNDPX_SIZE);
        }
    }
}
