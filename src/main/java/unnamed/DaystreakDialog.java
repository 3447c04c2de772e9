/*
 * Builds a day-streak dialog as a group sized to its background art, with every measurement in
 * atlas pixels scaled by width/281. It adds an OK button wired through DialogCloseListener, a
 * centred message, five day labels, a lighter copy over each day already reached, and a bar
 * clipped to streak/5 of its width.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class DaystreakDialog extends Group {
    private Image background;

    public DaystreakDialog(float width, float aspectRatio, int streak, ClickListener closeListener) {
        TextureAtlas gameplayAtlas = ResourceManager.getInstance().getUiAtlas();

        GlyphLayout measurer = new GlyphLayout();

        background = new Image(gameplayAtlas.findRegion("daystreak_base"));
        background.setSize(background.getDrawable().getMinWidth() * width / 281.0f, background.getDrawable().getMinHeight() * width / 281.0f);
        addActor(background);
        // The group takes the background's size so children can be centred against getWidth().
        setSize(background.getWidth(), background.getHeight());

        // aspectRatio reaches only the OK button.
        MenuButton okButton = new MenuButton(LocalizedText.getText("ok"), width, aspectRatio, 53.0f*width/281);
        okButton.setPosition(this.getWidth()/2 - okButton.getWidth()/2, 7*width/281);
        okButton.addListener(new DialogCloseListener(this, closeListener));
        addActor(okButton);

        // This message colour is reused below for reached days.
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("ece4cc"));
        Label messageText = new Label(LocalizedText.getText("daystreakdialog_message"), labelStyle);
        messageText.setFontScale(GameUtils.computeSizeScale(HudSize.big, width));
        measurer.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), messageText.getText());
        messageText.setSize(measurer.width * messageText.getFontScaleX(), measurer.height * messageText.getFontScaleY());
        messageText.setPosition(this.getWidth() / 2.0f - messageText.getWidth() / 2.0f, 98.0f*width/281);
        addActor(messageText);

        float fiveBoxesWidth = 49.0f*width/281;
        float gapWidth = 1.0f*width/281;

        Label.LabelStyle labelStyleDays = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("524238"));

        for(int i = 0; i < 5; i++) {
            Label dayText = new Label(LocalizedText.formatText("daystreakdialog_day",i+1), labelStyleDays);

            dayText.setFontScale(GameUtils.computeSizeScale(HudSize.big, width));
            measurer.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), dayText.getText());
            dayText.setSize(measurer.width * dayText.getFontScaleX(), measurer.height * dayText.getFontScaleY());
            // Boxes are 49 units wide with 1-unit gaps, so day centres fall 50 units apart: day 1
            // at 1 + 24.5 + 0.5 = 26 units, day 2 at 76.
            dayText.setPosition((i + 1) * gapWidth +i * fiveBoxesWidth + fiveBoxesWidth / 2.0f - dayText.getWidth() / 2.0f + gapWidth / 2.0f, 124.0f*width/281.0f - dayText.getHeight()/2);
            addActor(dayText);

            // Each day up to the streak gets a copy in the message colour, raised by one gap and
            // added after the day label so it draws on top.
            if(streak >= i+1) {
                Label dayTextShadow = new Label(dayText.getText(), labelStyle);
                dayTextShadow.setFontScale(GameUtils.computeSizeScale(HudSize.big, width));
                measurer.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), dayTextShadow.getText());
                dayTextShadow.setSize(measurer.width * dayTextShadow.getFontScaleX(), measurer.height * dayTextShadow.getFontScaleY());
                dayTextShadow.setPosition(dayText.getX(), dayText.getY()+gapWidth);

                addActor(dayTextShadow);
            }
        }

        ClippedImage daysBar = new ClippedImage(gameplayAtlas.findRegion("daystreak_middle_colored"));
        daysBar.setSize(daysBar.getDrawable().getMinWidth() * width / 281.0f, daysBar.getDrawable().getMinHeight() * width / 281.0f);
        daysBar.setPosition(0, 27.0f*width/281);
        // Clip width is proportional to the streak: streak 3 shows 3/5 of the bar.
        daysBar.setClipSize(daysBar.getWidth()*streak/5.0f, daysBar.getHeight());
        // With no streak the clip width is already zero; the bar is also hidden.
        if(streak==0)
            daysBar.setVisible(false);
        addActor(daysBar);
    }
}
