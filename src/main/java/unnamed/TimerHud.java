/*
 * Overlay that shows a countdown at the top center of the screen with a team-colored background.
 * The constructor builds an indicator image and a label in a group added to the stage; update
 * retints the indicator for the local player's team and rewrites the label from the cart-push
 * gamemode's respawn timer each call. Visibility is delegated to the group.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TimerHud extends OverlayBase
{
    private Group group;
    private TextureRegionDrawable redDrawable;
    private TextureRegionDrawable blueDrawable;
    private Image indicator;
    private Label label;

    public TimerHud(Stage stage)
    {
        group = new Group();
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(ResourceManager.getInstance().getPixel4Font(), Color.WHITE);
        // All sizes are proportional to screen width, so the timer keeps its share of the screen
        // at any resolution.
        float margin = (1.0F * (float)Gdx.graphics.getWidth()) / 281F;
        float timerWidth = (40F * (float)Gdx.graphics.getWidth()) / 281F;
        float timerHeight = (16F * (float)Gdx.graphics.getWidth()) / 281F;
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        redDrawable = new TextureRegionDrawable(atlas.findRegion("timer_red"));
        blueDrawable = new TextureRegionDrawable(atlas.findRegion("timer_blu"));
        indicator = new Image(redDrawable);
        indicator.setSize(timerWidth, timerHeight);
        // Top-centered, one margin below the top edge.
        indicator.setPosition((float)Gdx.graphics.getWidth() / 2.0F - timerWidth / 2.0F, (float)Gdx.graphics.getHeight() - timerHeight - margin);
        group.addActor(indicator);
        label = new Label("", labelStyle);
        label.setAlignment(1);
        label.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, Gdx.graphics.getWidth(), true));
        label.setSize(timerWidth, timerHeight);
        // The label sits half a margin higher than the indicator.
        label.setPosition((float)Gdx.graphics.getWidth() / 2.0F - timerWidth / 2.0F, (float)Gdx.graphics.getHeight() - timerHeight - margin / 2.0F);
        group.addActor(label);
        stage.addActor(group);
    }

    @Override
    public void update(GameWorld gameworld)
    {
        Player player = gameworld.getPlayer(gameworld.getMyPlayerId());
        CartPushGamemode gamemode;
        int totalSeconds;
        int minutes;
        int seconds;
        int minutesValue;
        // Team 1 gets the blue background and any other team red; with no local player the current
        // drawable is kept. The identity checks avoid resetting an unchanged drawable.
        if(player != null && player.getTeamId() == 1 && indicator.getDrawable() != blueDrawable)
            indicator.setDrawable(blueDrawable);
        else
            if(player != null && player.getTeamId() != 1 && indicator.getDrawable() != redDrawable)
                indicator.setDrawable(redDrawable);
        // The cast assumes the map rules use a CartPushGamemode.
        gamemode = (CartPushGamemode)gameworld.getMapRules().getGamemode();
        // Rounded up so a fraction of a second left still shows as 1; negative timers show 00:00.
        totalSeconds = (int)Math.ceil(gamemode.getRespawnTimer());
        if(totalSeconds < 0)
            totalSeconds = 0;
        // Hours are dropped: 3725 s becomes 125 s, shown as 02:05; 61.2 s rounds to 62 and shows
        // 01:02.
        minutes = (totalSeconds % 86400 % 3600) / 60;
        seconds = totalSeconds % 86400 % 3600 % 60;
        minutesValue = minutes;
        String prefix = "";
        // Minutes below 10 get a leading zero; the empty prefixes add nothing to the text.
        String minutesText = (new StringBuilder()).append(prefix).append(minutesValue < 10 ? (new StringBuilder()).append("0").append(minutesValue).toString() : String.valueOf(minutesValue)).append(":").toString();
        int secondsValue = seconds;
        String secondsPrefix = "";
        String timeText = (new StringBuilder()).append(minutesText).append(secondsValue < 10 ? (new StringBuilder()).append(secondsPrefix).append("0").append(secondsValue).toString() : String.valueOf(secondsValue)).toString();
        label.setText(timeText);
    }

    @Override
    public void setVisible(boolean visible)
    {
        group.setVisible(visible);
    }

    @Override
    public boolean isVisible()
    {
        return group.isVisible();
    }
}
