/*
 * Builds a pause menu overlay in one group on the stage: a full-screen backdrop, a horizontal
 * band, two character images at the sides and a centred column of buttons. Each button plays a
 * click sound, hides the menu and reports its MenuDialogButtonId to the listener given to the
 * constructor. In multiplayer the fbinvite button is added and quit uses the disconnect image. The
 * menu starts hidden; show and hide toggle the group.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evvevo.game.utils.ResourceManager;

public class MenuDialog {
    private static final float MARGIN = 10f;
    private Group group = new Group();

    /**
     * Called from inside the pressed button's touchDown handler with that button's id.
     */
    public interface OnMenuButtonClickListener {
        void onMenuButtonClicked(MenuDialogButtonId buttonId);
    }

    public enum MenuDialogButtonId {
        quitGame,
        switchTeam,
        changeClass,
        resume,
        fbinvite
    }

    public MenuDialog(Stage stage, OnMenuButtonClickListener listener, boolean isMultiplayer) {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        // Widths come from the stage width on a 281-unit grid; some vertical offsets use a
        // 150-unit grid of the stage height.
        float viewportWidth = stage.getWidth();
        float viewportHeight = stage.getHeight();

        Image bg = new Image(atlas.findRegion("menu_bgcolor"));
        bg.setSize(viewportWidth, viewportHeight);
        group.addActor(bg);

        // Ten viewports wide and centred, so both ends of the band lie far off-screen.
        float bgstretchWidth = viewportWidth * 10f;
        float bgstretchHeight = 66f * viewportWidth / 281f;
        Image bgstretch = new Image(atlas.findRegion("menu_bgstretch"));
        bgstretch.setSize(bgstretchWidth, bgstretchHeight);
        bgstretch.setPosition(viewportWidth / 2f - bgstretchWidth / 2f, viewportHeight / 2f - bgstretchHeight / 2f);
        group.addActor(bgstretch);

        Image heavy = new Image(atlas.findRegion("pausemenu_heavy"));
        float heavyWidth = 87f * viewportWidth / 281f;
        float heavyHeight = 137f * viewportWidth / 281f;
        heavy.setSize(heavyWidth, heavyHeight);
        // Heavy sits 7 units in from the left; spy mirrors it on the right, one height unit
        // higher.
        heavy.setPosition(7f * viewportWidth / 281f, 1f * viewportHeight / 150f);
        group.addActor(heavy);

        Image spy = new Image(atlas.findRegion("pausemenu_spy"));
        float spyWidth = 87f * viewportWidth / 281f;
        float spyHeight = 137f * viewportWidth / 281f;
        spy.setSize(spyWidth, spyHeight);
        spy.setPosition(viewportWidth - 7f * viewportWidth / 281f - spyWidth, 2f * viewportHeight / 150f);
        group.addActor(spy);

        Group buttonsGroup = new Group();

        float buttonsSpacing = 3f * viewportHeight / 150f;

        float buttonWidth = 84f * viewportWidth / 281f;
        float buttonHeight = 17f * viewportWidth / 281f;

        float fbinviteHeight = 30f * viewportWidth / 281f;
        // fbinvite is always created and sits at the bottom of the column, but is added only in
        // multiplayer; quit is still placed above its slot.
        Image fbinvite = new Image(atlas.findRegion("pausemenu_fbinvite"));
        fbinvite.setSize(buttonWidth, fbinviteHeight);
        fbinvite.setPosition(0f, 0f);
        fbinvite.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                listener.onMenuButtonClicked(MenuDialogButtonId.fbinvite);
                hide();
                return true;
            }
        });
        if (isMultiplayer) {
            buttonsGroup.addActor(fbinvite);
        }

        String quitGameRegionPath = "mainmenu_quit";
        if (isMultiplayer) {
            quitGameRegionPath = "pausemenu_disconnect";
        }
        Image quitGame = new Image(atlas.findRegion(quitGameRegionPath));
        quitGame.setSize(buttonWidth, buttonHeight);
        // Buttons stack upward, each at the previous y plus the previous height plus the spacing.
        quitGame.setPosition(0f, fbinvite.getY() + fbinviteHeight + buttonsSpacing);
        quitGame.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                // Here the menu is hidden before the listener is told; the other buttons notify
                // first and then hide.
                hide();
                listener.onMenuButtonClicked(MenuDialogButtonId.quitGame);
                return true;
            }
        });
        buttonsGroup.addActor(quitGame);

        Image switchTeam = new Image(atlas.findRegion("pausemenu_switchteam"));
        switchTeam.setSize(buttonWidth, buttonHeight);
        switchTeam.setPosition(0f, quitGame.getY() + buttonHeight + buttonsSpacing);
        switchTeam.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                listener.onMenuButtonClicked(MenuDialogButtonId.switchTeam);
                hide();
                return true;
            }
        });
        buttonsGroup.addActor(switchTeam);

        Image changeClass = new Image(atlas.findRegion("pausemenu_changeclass"));
        changeClass.setSize(buttonWidth, buttonHeight);
        changeClass.setPosition(0f, switchTeam.getY() + buttonHeight + buttonsSpacing);
        changeClass.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                listener.onMenuButtonClicked(MenuDialogButtonId.changeClass);
                hide();
                return true;
            }
        });
        buttonsGroup.addActor(changeClass);

        Image resume = new Image(atlas.findRegion("pausemenu_resume"));
        resume.setSize(buttonWidth, buttonHeight);
        resume.setPosition(0f, changeClass.getY() + buttonHeight + buttonsSpacing);
        resume.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResourceManager.getInstance().getSound("menu_click1").play();
                listener.onMenuButtonClicked(MenuDialogButtonId.resume);
                hide();
                return true;
            }
        });
        buttonsGroup.addActor(resume);

        // Height of the whole column used to centre it; on a 281 by 150 stage: 4*17 + 30 + 4*3 =
        // 110, so the group's y is 75 - 55 = 20.
        int normalButtonsCount = 4;
        float buttonsGroupHeight = normalButtonsCount*buttonHeight + fbinviteHeight + normalButtonsCount*buttonsSpacing;
        buttonsGroup.setPosition(viewportWidth / 2f - buttonWidth / 2f, viewportHeight / 2f - buttonsGroupHeight / 2f);
        group.addActor(buttonsGroup);

        // Stays hidden until show is called.
        group.setVisible(false);
        stage.addActor(group);
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
    }

    public boolean isVisible() {
        return group.isVisible();
    }
}
