/*
 * Builds the pause menu once and toggles it afterwards: the constructor adds a full-screen group
 * (a tint, a wide band, two character icons and a column of buttons) to the stage and then hides
 * it. Each button's listener plays a click, reports a MenuAction to the shared MenuActionListener
 * and hides the menu. All buttons share one width, the widest scaled label plus a margin. The
 * invite button and its blue frame appear only during a match. With a gamepad connected at
 * construction, a separate navigator is put on the stage, and show() returns focus to resume each
 * time.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PauseMenu {
    private Group root;
    private GamepadMenuNavigator buttonGroup;

    /**
     * The resume button's navigator item; show() reselects it so focus opens on resume each time
     * the menu appears.
     */
    private MenuItem focusTarget;

    public PauseMenu(Stage stage, MenuActionListener listener, boolean inMatch) {
        root = new Group();

        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        float width = stage.getWidth(); // get gui resolution
        float height = stage.getHeight();

        // Background
        Image bgcolor = new Image(atlas.findRegion("menu_bgcolor"));
        bgcolor.setSize(width, height);
        root.addActor(bgcolor);

        // Top Stretch
        float stretchWidth = 10 * width;
        // Sizes use width/281 as the unit, so the layout keeps its proportions at any width; at
        // width 281 one unit is one pixel.
        float stretchHeight = 66 * width / 281f;
        Image topstretch = new Image(uiAtlas.findRegion("menu_bgstretch"));
        topstretch.setSize(stretchWidth, stretchHeight);
        topstretch.setPosition(width/2f - stretchWidth/2f, height/2f - stretchHeight/2f);
        root.addActor(topstretch);

        // Icons
        Image allyicon = new Image(atlas.findRegion("pausemenu_heavy"));
        allyicon.setSize(87f*width/281,137f*width/281);
        allyicon.setPosition(7f*width/281, 1f*height/150);
        root.addActor(allyicon);
        Image enemyicon = new Image(atlas.findRegion("pausemenu_spy"));
        enemyicon.setSize(87f*width/281,137f*width/281);
        enemyicon.setPosition(width - 7f*width/281 - enemyicon.getWidth(), 2f*height/150);
        root.addActor(enemyicon);

        GlyphLayout measure = new GlyphLayout();

        String[] labels = {
                LocalizedText.getText("invite_friend_to_join"),
                inMatch ? LocalizedText.getText("disconnect") : LocalizedText.getText("quit"),
                LocalizedText.getText("switch_team"),
                LocalizedText.getText("change_class"),
                LocalizedText.getText("resume")};
        // widen the buttons to fit the longest label
        float minWidth = 90*width/281f;
        // All five labels are measured, even when invite is hidden. Example at width 281: minWidth
        // starts at 90; a label measuring 50 at scale 2 gives 50*2+6=106, which replaces 90.
        for (int i = 0; i < labels.length; i++) {
            measure.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), labels[i]);
            float candidate = measure.width *GameUtils.computeSizeScale(HudSize.big, width) + 6*width/281;
            if (candidate > minWidth) {
                minWidth = candidate;
            }
        }

        // Buttons
        Group buttonsGroup = new Group();
        float padding = 3f * height / 150;
        float spacing = 17f*width/281;

        // Blue three-piece frame behind the invite button: middle is stretched so the frame spans
        // minWidth plus one unit, and the right piece is pulled back to overlap the middle by one
        // unit.
        Image leftSide = new Image(uiAtlas.findRegion("bluebutton_side_left"));
        Image middle = new Image(uiAtlas.findRegion("bluebutton_middle"));
        Image rightSide = new Image(uiAtlas.findRegion("bluebutton_side_right"));
        leftSide.setSize(leftSide.getDrawable().getMinWidth()*width/281,leftSide.getDrawable().getMinHeight()*width/281);
        rightSide.setSize(rightSide.getDrawable().getMinWidth()*width/281,rightSide.getDrawable().getMinHeight()*width/281);
        middle.setSize(minWidth - leftSide.getWidth() - rightSide.getWidth() + 2*width/281, middle.getDrawable().getMinHeight()*width/281);
        middle.setPosition(leftSide.getWidth(), 0);
        rightSide.setPosition(middle.getX() + middle.getWidth() - 1*width/281, 0);

        MenuButton invite = new MenuButton(LocalizedText.getText("invite_friend_to_join"), width, height, minWidth, middle.getHeight());
        invite.setIconsVisible(false);
        invite.setLabelColors(Color.valueOf("221f1c"), Color.valueOf("3b5998"));
        InviteFriendListener inviteListener = new InviteFriendListener(this, listener);
        invite.addListener(inviteListener);
        // Set slightly below zero so it lines up with its frame; quit is stacked from this Y even
        // when invite is left out.
        invite.setPosition(0, -1f*width/281);
        if(inMatch){
            buttonsGroup.addActor(leftSide);
            buttonsGroup.addActor(middle);
            buttonsGroup.addActor(rightSide);
            buttonsGroup.addActor(invite);
        }

        MenuButton quit = new MenuButton(inMatch ? LocalizedText.getText("disconnect") : LocalizedText.getText("quit"), width, height, minWidth);
        // Quit sits one frame height plus padding above invite, and each later button rises by
        // spacing plus padding.
        quit.setPosition(0, invite.getY() + middle.getHeight() + padding);
        QuitListener quitListener = new QuitListener(this, listener);
        quit.addListener(quitListener);
        buttonsGroup.addActor(quit);

        MenuButton switchTeam = new MenuButton(LocalizedText.getText("switch_team"), width, height, minWidth);
        switchTeam.setPosition(0, quit.getY() + spacing + padding);
        SwitchTeamListener switchTeamListener = new SwitchTeamListener(this, listener);
        switchTeam.addListener(switchTeamListener);
        buttonsGroup.addActor(switchTeam);

        MenuButton changeClass = new MenuButton(LocalizedText.getText("change_class"), width, height, minWidth);
        changeClass.setPosition(0, switchTeam.getY() + spacing + padding);
        ChangeClassListener changeClassListener = new ChangeClassListener(this, listener);
        changeClass.addListener(changeClassListener);
        buttonsGroup.addActor(changeClass);

        MenuButton resume = new MenuButton(LocalizedText.getText("resume"), width, height, minWidth);
        resume.setPosition(0, changeClass.getY() + spacing + padding);
        ResumeListener resumeListener = new ResumeListener(this, listener);
        resume.addListener(resumeListener);
        buttonsGroup.addActor(resume);

        // Column height used for vertical centring: four gaps of padding and spacing plus one
        // frame height.
        float fullheight = padding*4+(spacing*4+middle.getHeight());
        buttonsGroup.setPosition(width/2f - minWidth/2f, height/2f - (fullheight/2f));
        root.addActor(buttonsGroup);

        // Root goes on the stage before the gamepad navigator, so the navigator is drawn above it.
        stage.addActor(root);
        if (GamepadHelper.getInstance().isConnected()) {
            this.buttonGroup = new GamepadMenuNavigator(width, height);
            // Navigator items are added from the top of the column down, starting with resume.
            this.focusTarget = buttonGroup.addItem(resume, ItemSide.left);
            buttonGroup.addItem(changeClass, ItemSide.left);
            buttonGroup.addItem(switchTeam, ItemSide.left);
            buttonGroup.addItem(quit, ItemSide.left);
            if (inMatch) {
                buttonGroup.addItem(invite, ItemSide.left);
            }
            stage.addActor(buttonGroup);
        }

        // The menu starts hidden; callers must call show() to display it.
        hide();
    }

    public void show(){
        if (this.buttonGroup != null) {
            this.buttonGroup.setActive(true);
            this.buttonGroup.setSelectedItem(this.focusTarget);
        }
        root.setVisible(true);
    }

    /**
     * Used by every button listener and at construction.
     */
    public void hide(){
        if (this.buttonGroup != null) {
            this.buttonGroup.setActive(false);
        }
        root.setVisible(false);
    }

    /**
     * Reports root visibility only; the navigator's state is not consulted.
     */
    public boolean isShowing(){
        return root.isVisible();
    }
}
