/*
 * Builds and drives a heads-up display of health, ammo and one optional class-specific meter as
 * layered image bars in a scene2d Group on the given Stage. The constructor lays out every bar
 * from the screen size, and update(Player) is meant to be called repeatedly to set clip widths,
 * swap team textures and add or remove the class meter. Each bar pairs an empty background Image
 * with a ClippedImage on top whose clip width shows the fill level. Until update sees team 1 or 2,
 * no drawables are assigned, so the bars draw nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class WeaponInfoHud {
    private Group group;
    private Stage stage;

    private ClippedImage cloakFull;
    private ClippedImage steelFull;
    private ClippedImage rapidrushFull;
    private ClippedImage ammoFull;
    private ClippedImage healthFull;

    private Image cloakEmpty;
    private Image steelEmpty;
    private Image rapidrushEmpty;
    private Image ammoEmpty;
    private Image healthEmpty;

    private boolean isVisible;
    /**
     * Starts at 0, so the first update for team 1 or 2 always differs from it and loads that
     * team's textures.
     */
    private short currentlyUpdatedForTeamId;

    /**
     * Displayed values ease toward the goal values; rising values jump straight to the goal, while
     * falling ones slide down over several updates.
     */
    private float currentAmmoValue;
    private float goalAmmoValue;
    private float currentHealthValue;
    private float goalHealthValue;

    public WeaponInfoHud(Stage stage) {
        this.stage = stage;

        group = new Group();

        // Every dimension is a fixed multiple of screen width over 281, so the layout keeps its
        // proportions; at width 1124 this unit is 4 pixels.
        float uiPixelSize = Gdx.graphics.getWidth() * 1 / 281f;

        float healthWidth = Gdx.graphics.getWidth() * 65 / 281f;
        float healthHeight = Gdx.graphics.getWidth() * 10 / 281f;

        float menuButtonSize = Gdx.graphics.getWidth() * 16 / 281f;

        float timerBgWidth = Gdx.graphics.getWidth() * 40 / 281f;

        // Half the screen minus the timer background, one unit and the menu button; at width 1124
        // that is 562 - 160 - 4 - 64 = 334.
        float availableSpaceBetweenMenuAndTimer = Gdx.graphics.getWidth() / 2f - timerBgWidth - uiPixelSize - menuButtonSize;

        // Centres the health bar in that gap: 4 + 64 + 167 - 130 = 105 at width 1124.
        float baseXPos = uiPixelSize + menuButtonSize + availableSpaceBetweenMenuAndTimer / 2 - healthWidth / 2;

        // Empty images are added before their full counterparts, so each full bar draws on top of
        // its background.
        healthEmpty = new Image();
        healthEmpty.setSize(healthWidth, healthHeight);
        healthEmpty.setPosition(baseXPos, Gdx.graphics.getHeight() - healthHeight);
        group.addActor(healthEmpty);

        float ammoWidth = Gdx.graphics.getWidth() * 60 / 281f;
        float ammoHeight = Gdx.graphics.getWidth() * 9 / 281f;
        ammoEmpty = new Image();
        ammoEmpty.setSize(ammoWidth, ammoHeight);
        ammoEmpty.setPosition(baseXPos + 4 * uiPixelSize, Gdx.graphics.getHeight() - healthHeight - ammoHeight);
        group.addActor(ammoEmpty);

        float secondarybarWidth = Gdx.graphics.getWidth() * 56 / 281f;
        float secondarybarHeight = Gdx.graphics.getWidth() * 10 / 281f;
        float secondarybarX = baseXPos + 8 * uiPixelSize;
        // The added height*5/150 term lifts the secondary bars so they overlap the bottom of the
        // ammo bar.
        float secondarybarY = Gdx.graphics.getHeight() - healthHeight - ammoHeight - secondarybarHeight + Gdx.graphics.getHeight() * 5 / 150f;

        // The secondary bars are created here but are added to the group only when update finds a
        // matching class.
        cloakEmpty = new Image();
        cloakEmpty.setSize(secondarybarWidth, secondarybarHeight);
        cloakEmpty.setPosition(secondarybarX, secondarybarY);

        steelEmpty = new Image();
        steelEmpty.setSize(secondarybarWidth, secondarybarHeight);
        steelEmpty.setPosition(secondarybarX, secondarybarY);

        rapidrushEmpty = new Image();
        rapidrushEmpty.setSize(secondarybarWidth, secondarybarHeight);
        rapidrushEmpty.setPosition(secondarybarX, secondarybarY);

        cloakFull = new ClippedImage();
        cloakFull.setSize(secondarybarWidth, secondarybarHeight);
        cloakFull.setPosition(secondarybarX, secondarybarY);

        steelFull = new ClippedImage();
        steelFull.setSize(secondarybarWidth, secondarybarHeight);
        steelFull.setPosition(secondarybarX, secondarybarY);

        rapidrushFull = new ClippedImage();
        rapidrushFull.setSize(secondarybarWidth, secondarybarHeight);
        rapidrushFull.setPosition(secondarybarX, secondarybarY);

        ammoFull = new ClippedImage();
        ammoFull.setSize(ammoWidth, ammoHeight);
        ammoFull.setPosition(baseXPos + 4 * uiPixelSize, Gdx.graphics.getHeight() - healthHeight - ammoHeight);
        group.addActor(ammoFull);

        healthFull = new ClippedImage();
        healthFull.setSize(healthWidth, healthHeight);
        healthFull.setPosition(baseXPos, Gdx.graphics.getHeight() - healthHeight);
        group.addActor(healthFull);

        stage.addActor(group);

        isVisible = true;
    }

    public void update(Player player) {
        if(isVisible()) {
            // Health smoothing: e.g., current 100 and goal 50 give 90, then 82, then 75.6 on the
            // next updates, while any rise is shown at once.
            goalHealthValue = player.getHealth(); //smooth

            if(goalHealthValue > currentHealthValue)
                currentHealthValue = goalHealthValue;

            currentHealthValue = MathUtils.lerp(currentHealthValue, goalHealthValue, 0.2f);

            // The first 10/65 of the width is always shown and the rest scales with health; at
            // width 260 and half health the clip is 0.5 * 220 + 40 = 150.
            healthFull.setClipSize((currentHealthValue / player.getMaxHealth()) * healthFull.getWidth() * 55 / 65f + 10 / 65f * healthFull.getWidth(), healthFull.getHeight());

            // Without a weapon, the ammo clip keeps whatever width it last had.
            if (player.getWeaponManager().hasWeapon()) {
                // Empty ammo shows only the fixed 4/60 lead-in plus one pixel, e.g. 17 pixels at
                // width 240, and leaves currentAmmoValue unchanged.
                if (player.getWeaponManager().getWeapon().ammo == 0)
                    ammoFull.setClipSize(4 / 60f * ammoFull.getWidth() + 1, ammoFull.getHeight());
                else {
                    goalAmmoValue = player.getWeaponManager().getWeapon().ammo; //smooth

                    if(goalAmmoValue > currentAmmoValue)
                        currentAmmoValue = goalAmmoValue;

                    currentAmmoValue = MathUtils.lerp(currentAmmoValue, goalAmmoValue, 0.2f);

                    // Same scheme as health: 4/60 of the width is fixed and 56/60 scales with ammo
                    // over maxAmmo; at width 240 and half ammo that is 112 + 16 = 128.
                    ammoFull.setClipSize((currentAmmoValue / player.getWeaponManager().getWeapon().maxAmmo) * ammoFull.getWidth() * 56 / 60f + 4 / 60f * ammoFull.getWidth(), ammoFull.getHeight());
                }
            }

            // Textures are reloaded only when the team changes, not on every update.
            if(player.getTeamId() != currentlyUpdatedForTeamId)
                updateForTeamId(player.getTeamId());

            // spy
            if(player.getClassId() == 9) {
                // The bar pair is added to the group the first time a matching class is seen and
                // removed when the class no longer matches.
                if(!isCloakBarAdded())
                    setCloakBarVisible(true);

                // Cloak fills at 100; a zero reading clips to a 1-pixel width instead of the
                // ratio.
                if(player.getCloakMeter() == 0)
                    cloakFull.setClipSize(1, cloakFull.getHeight());
                else
                    cloakFull.setClipSize(player.getCloakMeter() / 100f * cloakFull.getWidth(), cloakFull.getHeight());
            } else if(player.getClassId() != 9 && isCloakBarAdded())
                setCloakBarVisible(false);

            // engineer
            if(player.getClassId() == 6) {
                if(!isSteelBarAdded())
                    setSteelBarVisible(true);

                // Metal fills the bar at 100, so 50 clips to half the width.
                if(player.getMetal() == 0)
                    steelFull.setClipSize(1, steelFull.getHeight());
                else
                    steelFull.setClipSize(player.getMetal() / 100f * steelFull.getWidth(), steelFull.getHeight());
            } else if(player.getClassId() != 6 && isSteelBarAdded())
                setSteelBarVisible(false);

            // medic
            if(player.getClassId() == 7) {
                if(!isRapidrushBarAdded())
                    setRapidrushBarVisible(true);

                // The charge fills the bar at 20 rather than 100, so 10 already shows half the
                // width.
                if(player.getUberCharge() == 0)
                    rapidrushFull.setClipSize(1, rapidrushFull.getHeight());
                else
                    rapidrushFull.setClipSize(player.getUberCharge() / 20f * rapidrushFull.getWidth(), rapidrushFull.getHeight());
            } else if(player.getClassId() != 7 && isRapidrushBarAdded())
                setRapidrushBarVisible(false);
        }
    }

    private boolean isCloakBarAdded() {
        // Reports the bar as shown only when both images have a parent.
        return cloakEmpty.getParent() != null && cloakFull.getParent() != null;
    }

    private void setCloakBarVisible(boolean visible) {
        if(visible) {
            group.addActor(cloakEmpty);
            group.addActor(cloakFull);
        } else {
            group.removeActor(cloakEmpty);
            group.removeActor(cloakFull);
        }

        // Adding or removing a secondary bar changes the child order, so the ammo pair is moved
        // back to the end of the draw order to stay above the overlapping secondary bar.
        ammoEmpty.setZIndex(9);
        ammoFull.setZIndex(10);
    }

    private boolean isSteelBarAdded() {
        return steelEmpty.getParent() != null && steelEmpty.getParent() != null;
    }

    private void setSteelBarVisible(boolean visible) {
        if(visible) {
            group.addActor(steelEmpty);
            group.addActor(steelFull);
        } else {
            group.removeActor(steelEmpty);
            group.removeActor(steelFull);
        }

        ammoEmpty.setZIndex(9);
        ammoFull.setZIndex(10);
    }

    private boolean isRapidrushBarAdded() {
        return rapidrushEmpty.getParent() != null && rapidrushEmpty.getParent() != null;
    }

    private void setRapidrushBarVisible(boolean visible) {
        if(visible) {
            group.addActor(rapidrushEmpty);
            group.addActor(rapidrushFull);
        } else {
            group.removeActor(rapidrushEmpty);
            group.removeActor(rapidrushFull);
        }

        ammoEmpty.setZIndex(9);
        ammoFull.setZIndex(10);
    }

    /**
     * Any team id other than 1 or 2 leaves every drawable as it was, though the id is still
     * recorded.
     */
    private void updateForTeamId(short teamId) {
        // New TextureRegionDrawable wrappers are created on every team change; the regions
        // themselves come from the shared sprites atlas.
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

        currentlyUpdatedForTeamId = teamId;

        if(teamId == 1) {
            healthEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_health_empty")));
            healthFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_health_full")));
            ammoEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_ammo_empty")));
            ammoFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_ammo_full")));

            cloakEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_cloak_empty")));
            cloakFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_cloak_full")));

            steelEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_steel_empty")));
            steelFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_steel_full")));

            rapidrushEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_rapidrush_empty")));
            rapidrushFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("blu_weaponinfo_rapidrush_full")));

        } else if(teamId == 2) {
            healthEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_health_empty")));
            healthFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_health_full")));
            ammoEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_ammo_empty")));
            ammoFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_ammo_full")));

            cloakEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_cloak_empty")));
            cloakFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_cloak_full")));

            steelEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_steel_empty")));
            steelFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_steel_full")));

            rapidrushEmpty.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_rapidrush_empty")));
            rapidrushFull.setDrawable(new TextureRegionDrawable(atlas.findRegion("red_weaponinfo_rapidrush_full")));
        }
    }

    /**
     * Toggles only the group's visibility; while it is hidden, update does nothing, so the
     * smoothed values stay where they were and jump when shown again.
     */
    public void setVisible(boolean visible) {
        if(isVisible() != visible) {
            if(visible) {
                group.setVisible(true);
                isVisible = true;
            } else {
                group.setVisible(false);
                isVisible = false;
            }
        }
    }

    public boolean isVisible() {
        return isVisible;
    }
}
