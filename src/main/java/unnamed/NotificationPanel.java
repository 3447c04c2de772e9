/*
 * Animated notification banner held in its own Group, which the constructor adds to the given
 * stage in a hidden state. show picks a red or blue bar animation and icon, plays the bar forward,
 * and fades in the icon and text once the bar animation's duration has passed. After a further
 * five seconds it runs NotificationFadeOut, which fades the icon and text. NotificationHide then
 * calls startHide, which plays the bar reversed and hides the group after that same duration.
 * isVisible reports the group's visibility.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class NotificationPanel {
    private static final Color transparent = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    private Group group;
    private Animation redAnimation;
    private Animation blueAnimation;
    private AnimationWidget bar;
    private TextureRegionDrawable redIcon;
    private TextureRegionDrawable blueIcon;
    Image icon;
    Label text;

    public NotificationPanel(Stage stage) {
        this.group = new Group();
        TextureAtlas atlas = ResourceManager.getInstance().getUiAtlas();
        // Both animations use this per-frame delay, so each lasts its frame count times the delay,
        // and that length is the wait used in show and startHide.
        float delay = 0.06666667f;
        TextureRegion[] redRegr = new TextureRegion[AtlasPaths.redNotifFrames.length];
        for (int i = 0; i < AtlasPaths.redNotifFrames.length; i++) {
            String regionName = AtlasPaths.redNotifFrames[i];
            redRegr[i] = new TextureRegion(atlas.findRegion(regionName));
        }
        this.redAnimation = new Animation(delay, redRegr);
        TextureRegion[] bluRegr = new TextureRegion[AtlasPaths.bluNotifFrames.length];
        for (int i = 0; i < AtlasPaths.bluNotifFrames.length; i++) {
            String regionName = AtlasPaths.bluNotifFrames[i];
            bluRegr[i] = new TextureRegion(atlas.findRegion(regionName));
        }
        this.blueAnimation = new Animation(delay, bluRegr);
        float panelWidth = 104.0f * Gdx.graphics.getWidth() / 281.0f;
        float panelHeight = 15.0f * Gdx.graphics.getWidth() / 281.0f;
        bar = new AnimationWidget();
        bar.setSize(panelWidth, panelHeight);
        // The bar sits at x 0 with its top 19 scaled units below the top of the screen.
        float panelY = Gdx.graphics.getHeight() - panelHeight - 19.0f * Gdx.graphics.getWidth() / 281.0f;
        bar.setPosition(0.0F, panelY);
        this.group.addActor(bar);
        this.redIcon = new TextureRegionDrawable(atlas.findRegion("red_notif_info_icon"));
        this.blueIcon = new TextureRegionDrawable(atlas.findRegion("blu_notif_info_icon"));
        icon = new Image();
        icon.setSize(10.0f * Gdx.graphics.getWidth() / 281.0f, 9.0f * Gdx.graphics.getWidth() / 281.0f);
        float padding = 2.0f * Gdx.graphics.getWidth() / 281.0f;
        icon.setPosition(0.0F + padding, panelY + padding);
        this.group.addActor(icon);
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("fdb76d"));
        text = new Label("", labelStyle);
        text.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, (float) Gdx.graphics.getWidth()));
        text.setAlignment(1);
        float textX = icon.getX() + icon.getWidth();
        float textWidth = bar.getWidth() - icon.getX() - icon.getWidth();
        float textY = bar.getY() + bar.getHeight() / 2.0F;
        // The label's origin is placed at the middle of the space to the right of the icon, one
        // scaled unit below the bar's vertical middle.
        text.setPosition(textX + textWidth / 2.0F, textY - 1.0F * Gdx.graphics.getWidth() / 281.0f);
        this.group.addActor(text);
        stage.addActor(this.group);
        this.group.setVisible(false);
    }

    // Plays the bar animation backwards and hides the panel once it has finished.
    final void startHide() {
        // Resetting the state time to 0 in REVERSED mode replays the whole bar animation backwards
        // from its last frame.
        bar.setPlayMode(Animation.PlayMode.REVERSED);
        bar.setStateTime(0.0F);
        float dur = this.bar.getAnimation().getAnimationDuration();
        // The hide is queued on the group, so icon, text and bar all disappear together once the
        // reversed animation has had its full duration.
        this.group.addAction(Actions.sequence(Actions.delay(dur), Actions.hide()));
    }

    // Type 2 shows the red style, any other value the blue one.
    public void show(int invokingMessage, String message) {
        group.setVisible(true);
        bar.setAnimation(invokingMessage == 2 ? redAnimation : blueAnimation);
        bar.setPlayMode(Animation.PlayMode.NORMAL);
        bar.setStateTime(0.0F);
        float dur = bar.getAnimation().getAnimationDuration();
        // Icon and text start fully transparent on each show and fade in over 0.5 seconds once the
        // bar has finished playing.
        text.getColor().a = 0.0F;
        this.text.addAction(Actions.sequence(Actions.delay(dur), Actions.fadeIn(0.5f)));
        icon.setDrawable(invokingMessage == 2 ? redIcon : blueIcon);
        icon.getColor().a = 0.0F;
        icon.addAction(Actions.sequence(Actions.delay(dur), Actions.fadeIn(0.5F)));
        // Actions from an earlier show are not cleared, so calling show again while a notification
        // is up leaves the earlier fade-out timer pending.
        bar.addAction(Actions.sequence(Actions.delay(dur + 5.0F), Actions.run(new NotificationFadeOut(this))));
        text.setText(message);
    }

    public boolean isVisible() {
        return group.isVisible();
    }
}
