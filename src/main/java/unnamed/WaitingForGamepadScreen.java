/*
 * Holding screen shown until a gamepad connects, cycling one, two and three trailing dots on a
 * localized message. Each render checks for the back key to quit, unless the app context value is
 * 2, and otherwise switches to SplashScreen once GamepadHelper reports a connection.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class WaitingForGamepadScreen implements Screen
{
    /**
     * Built once when the class loads, so the localized text is fixed from that moment.
     */
    private static final String waitingMessages[] = {
        LocalizedText.getText("waiting_for_gamepad") + ".", LocalizedText.getText("waiting_for_gamepad") + "..", LocalizedText.getText("waiting_for_gamepad") + "..."
    };
    private int messageIndex;
    private AppGame game;
    private Stage stage;
    private Label messageLabel;
    private float lastMessageTime;

    public WaitingForGamepadScreen(AppGame game)
    {
        DebugOverlay.debug("initing WaitingForGamepadScreen");
        this.game = game;
        stage = game.getStage();
        stage.clear();
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        stage.getViewport().setCamera(new OrthographicCamera(width, height));
        stage.getViewport().getCamera().position.set(width / 2.0F, height / 2.0F, 0.0F);
        // Measured with one dot; longer variants are centered inside the same label bounds by
        // center alignment.
        GlyphLayout textMeasure = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel6Font(), waitingMessages[0]);
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec1"));
        messageLabel = new Label(waitingMessages[0], labelStyle);
        messageLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
        lastMessageTime = ScaleSettings.getTime();
        // Centers the scaled text box on the screen.
        messageLabel.setPosition(width / 2.0F - (textMeasure.width * messageLabel.getFontScaleX()) / 2.0F, height / 2.0F - (textMeasure.height * messageLabel.getFontScaleY()) / 2.0F);
        messageLabel.setSize(textMeasure.width * messageLabel.getFontScaleX(), textMeasure.height * messageLabel.getFontScaleY());
        messageLabel.setAlignment(1);
        stage.addActor(messageLabel);
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0.1484375F, 0.13671875F, 0.1328125F, 1.0F);
        Gdx.gl.glClear(16384);
        // cycle the trailing dots once per second
        if(ScaleSettings.getTime() - lastMessageTime >= 1.0F)
        {
            messageIndex++;
            // Wraps to the single-dot message after three dots.
            if(messageIndex >= waitingMessages.length)
                messageIndex = 0;
            messageLabel.setText(waitingMessages[messageIndex]);
            lastMessageTime = ScaleSettings.getTime();
        }
        stage.act();
        stage.draw();
        // Key code 4 is the Android back key; exiting takes precedence over the gamepad check in
        // the same frame.
        if(Gdx.input.isKeyJustPressed(4) && AppGame.getContextValue() != 2)
            Gdx.app.exit();
        else
        if(GamepadHelper.getInstance().isConnected())
            game.setScreen(new SplashScreen(game));
    }

    @Override
    public void resize(int width, int height)
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void show()
    {
    }
}
