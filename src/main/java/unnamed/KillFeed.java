/*
 * Shows up to three recent kills in fixed rows at the top of the HUD and expires them one at a
 * time. addKill resolves names and teams from the player list, drops unknown targets, appends the
 * entry and trims the oldest; refresh then copies entries into the three row holders by index.
 * Each refresh restarts a five-second delayed action on the root that removes the oldest entry and
 * refreshes again, so once kills stop the feed empties one entry every five seconds. Icon maps and
 * the label style are built once in the constructor.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class KillFeed {
    /**
     * Scaled from screen width in the constructor and shared by every instance; they are assigned
     * before the rows are created.
     */
    static float killIconMargin;
    static float killIconSize;
    static float killIconGap;
    private Group root = new Group();
    /**
     * Always three holders; row 0 is the top row.
     */
    private Array<KillEventViewHolder> rows = new Array<KillEventViewHolder>();
    /**
     * Oldest kill at index 0, at most three entries; RemoveOldestKillAction reaches in and removes
     * from the front.
     */
    Array<KillFeedEntry> entries = new Array<KillFeedEntry>();
    GlyphLayout textMeasurer = new GlyphLayout();

    /**
     * Icon drawables keyed by weapon id, one set under related names and one under unrelated
     * names; weapon ids not listed have no entry.
     */
    ObjectMap<Short, TextureRegionDrawable> relatedIcons = new ObjectMap<Short, TextureRegionDrawable>();
    TextureRegionDrawable relatedSuicideIcon;
    ObjectMap<Short, TextureRegionDrawable> unrelatedIcons;
    TextureRegionDrawable unrelatedSuicideIcon;

    static final Color relatedColor = new Color(0xa94d43ff);
    static final Color unrelatedColor = new Color(0x627283ff);

    public KillFeed(Stage hudStage, TextureAtlas spritesAtlas) {
        // kill icons by weapon id; ids 46-50 reuse the icons of their base weapons
        relatedIcons.put((short) 31, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_sawngun")));
        relatedIcons.put((short) 32, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_rocket_launcher")));
        relatedIcons.put((short) 33, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_flamethrower")));
        relatedIcons.put((short) 34, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_grenade_launcher")));
        relatedIcons.put((short) 35, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_minigun")));
        relatedIcons.put((short) 36, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_shotgun")));
        relatedIcons.put((short) 37, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_needle_squirter")));
        relatedIcons.put((short) 38, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_sniper_rifle")));
        relatedIcons.put((short) 39, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_revolver")));
        relatedIcons.put((short) 40, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_sentry")));
        relatedIcons.put((short) 41, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_spyknife")));

        relatedIcons.put((short) 46, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_minigun")));
        relatedIcons.put((short) 47, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_flamethrower")));
        relatedIcons.put((short) 48, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_revolver")));
        relatedIcons.put((short) 50, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_grenade_launcher")));
        relatedIcons.put((short) 49, new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_sniper_rifle")));

        relatedSuicideIcon = new TextureRegionDrawable(spritesAtlas.findRegion("related_killicon_suicide"));

        unrelatedIcons = new ObjectMap<Short, TextureRegionDrawable>();
        unrelatedIcons.put((short) 31, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_sawngun")));
        unrelatedIcons.put((short) 32, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_rocket_launcher")));
        unrelatedIcons.put((short) 33, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_flamethrower")));
        unrelatedIcons.put((short) 34, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_grenade_launcher")));
        unrelatedIcons.put((short) 35, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_minigun")));
        unrelatedIcons.put((short) 36, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_shotgun")));
        unrelatedIcons.put((short) 37, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_needle_squirter")));
        unrelatedIcons.put((short) 38, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_sniper_rifle")));
        unrelatedIcons.put((short) 39, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_revolver")));
        unrelatedIcons.put((short) 40, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_sentry")));
        unrelatedIcons.put((short) 41, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_spyknife")));
        unrelatedIcons.put((short) 46, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_minigun")));
        unrelatedIcons.put((short) 47, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_flamethrower")));
        unrelatedIcons.put((short) 48, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_revolver")));
        unrelatedIcons.put((short) 50, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_grenade_launcher")));
        unrelatedIcons.put((short) 49, new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_sniper_rifle")));
        unrelatedSuicideIcon = new TextureRegionDrawable(spritesAtlas.findRegion("unrelated_killicon_suicide"));

        KillFeed.killIconSize = 8*Gdx.graphics.getWidth()/281f;
        KillFeed.killIconGap = 1*Gdx.graphics.getWidth()/281f;
        KillFeed.killIconMargin = 1*Gdx.graphics.getWidth()/281f;

        Label.LabelStyle style = new Label.LabelStyle(new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.WHITE));

        // Three rows of icon height plus 10 pixels fit in 30 + 3 icon heights: on a 281-pixel-wide
        // screen the icon is 8, the root 54 high, and rows sit at y 36, 18 and 0.
        float rootHeight = 30 + 3*killIconSize;

        for(int i = 0; i < 3; i++) {
            KillEventViewHolder view = new KillEventViewHolder(this, spritesAtlas, style);
            view.root.setPosition(0, rootHeight - (killIconSize+10) * (i+1));
            root.addActor(view.root);
            rows.add(view);
        }

        hudStage.addActor(root);
        // Anchored to the top-left, width the screen minus 10 pixels.
        root.setSize(Gdx.graphics.getWidth()-10, rootHeight);
        root.setPosition(0, Gdx.graphics.getHeight() - rootHeight);

        // Disabled touch lets taps pass through the feed to whatever lies beneath it on the HUD
        // stage.
        root.setTouchable(Touchable.disabled);
    }

    /**
     * Maps entry i onto row i, hiding rows past the entry count and showing rows that have one;
     * show and hide are called only on a change of state.
     */
    final void refresh() {
        for(int i = 0; i < 3; i++) {
            KillEventViewHolder view = rows.get(i);
            KillFeedEntry model = null;
            if(entries.size > i) {
                model = entries.get(i);
            }

            if (model == null) {
                if(view.isShown()) {
                    view.hide();
                }
            } else {
                // A failing update is reported with the entry's field dump, and the row is still
                // shown with whatever it holds.
                try {
                    view.update3(model);
                } catch(Exception e) {
                    AppGame.getContext().showMessage(model.toString());
                    AppGame.getContext().reportError(e);
                }
                if(!view.isShown()) {
                    view.show();
                }
            }
        }

        // Each refresh clears the root's actions and starts a new five-second delay, so a new kill
        // pushes the next expiry back.
        if(entries.size > 0) {
            scheduleRemoval();
        }
    }

    private void scheduleRemoval() {
        root.clearActions();
        root.addAction(Actions.delay(5, new RemoveOldestKillAction(this)));
    }

    /**
     * playerId is the id compared for isRelated and isMySentryKill; killerId, assisterId and
     * targetId are matched against players to fill names and teams. Weapon id 0 is ignored
     * outright.
     */
    public void addKill(int playerId, int killerId, int assisterId, int targetId, short primaryWeaponId, boolean isSentryKill, Array<Player> players) {
        if(primaryWeaponId == 0)
            return;

        KillFeedEntry newKill = new KillFeedEntry(this);

        for(Player player: players) {
            int foundPlayerId = player.getPlayerId();
            String username = player.getUsername();

            if(killerId == foundPlayerId) {
                newKill.killer = username;
                newKill.killerTeamId = player.getTeamId();
            } else if(assisterId == foundPlayerId) {
                newKill.assister = username;
            }

            // Checked separately so a suicide fills both killer and target from the same player.
            if(targetId == foundPlayerId) {
                newKill.target = username;
                newKill.targetTeamId = player.getTeamId();
            }

            // This test uses only the ids passed in, not the loop's player, so it comes out the
            // same for any nonempty list.
            if(killerId == playerId || assisterId == playerId || targetId == playerId) {
                newKill.isRelated = true;
            }
        }

        // No matching target means no entry and no refresh.
        if(newKill.target == null)
            return;

        newKill.isSentryKill = isSentryKill;
        // True only for a sentry kill whose target id equals playerId.
        newKill.isMySentryKill = newKill.isSentryKill && targetId == playerId;
        newKill.isSuicide = killerId == targetId;
        newKill.primaryWeaponId = primaryWeaponId;

        entries.add(newKill);

        // Keeps the newest three: with A, B, C held, adding D leaves B, C, D.
        if(entries.size > 3) {
            entries.removeIndex(0);
        }

        refresh();
    }

    public void setVisible(boolean isVisible) {
        root.setVisible(isVisible);
    }

    public boolean isVisible() {
        return root.isVisible();
    }
}
