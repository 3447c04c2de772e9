/*
 * Startup splash that slides an image into view, plays a frame animation on it and waits for
 * resources to load. show queues the slide, then stamps the animation start, waits 1.5 s and runs
 * SplashFinishTask. Once readyToExit is set, render polls loading until resources and game
 * services are done, then calls bindContext once. scheduleNextScreen queues SplashExitTask so the
 * splash stays up at least 2.5 s after construction.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SplashScreen implements Screen
{
    private Animation<TextureRegion> animation;
    /**
     * Zero means the animation has not started, so render keeps showing the static first region
     * until SplashStartStampTask sets it.
     */
    float animationStartTime;
    private Stage stage;
    private Image splashImage;
    private float imageWidth;
    private float imageHeight;
    /**
     * Set once bindContext is called so render never calls it twice.
     */
    private boolean transitionScheduled;
    private long startMillis;
    boolean readyToExit;
    final AppGame game;

    public SplashScreen(AppGame game)
    {
        this.game = game;
        this.stage = game.getStage();
        this.stage.clear();
        this.stage.getViewport().setCamera(new OrthographicCamera((float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight()));
        this.stage.getViewport().getCamera().position.set((float)Gdx.graphics.getWidth() / 2.0F, (float)Gdx.graphics.getHeight() / 2.0F, 0.0F);
        TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/textures/splash.atlas");
        TextureRegion regions[] = new TextureRegion[AtlasPaths.splashFrames.length];

        for(int i = 0; i < AtlasPaths.splashFrames.length; i++)
            regions[i] = atlas.findRegion(AtlasPaths.splashFrames[i]);

        // Each frame lasts about 1/12 s.
        this.animation = new Animation<TextureRegion>(0.0833333358F, regions);
        this.animationStartTime = 0.0F;
        this.splashImage = new Image(regions[0]);
        // Scaled with screen width, keeping the proportions of the source frame; a 562 px wide
        // screen gives 746 x 484.
        this.imageWidth = 373F * (float)Gdx.graphics.getWidth() / 281.0F;
        this.imageHeight = 242F * (float)Gdx.graphics.getWidth() / 281.0F;
        this.splashImage.setSize(this.imageWidth, this.imageHeight);
        // starts just above the top edge and slides in on show()
        this.splashImage.setPosition((float)Gdx.graphics.getWidth() / 2.0F - this.imageWidth / 2.0F, Gdx.graphics.getHeight());
        this.stage.addActor(this.splashImage);
        this.startMillis = System.currentTimeMillis();
        ResourceManager.getInstance().getSound("splash_hit").play();
        // Increments a persistent launch counter on every splash construction.
        int useCount = PrefsStore.getInstance().getInt("use_count", 0);
        PrefsStore.getInstance().putInt("use_count", useCount + 1);
    }

    public void scheduleNextScreen()
    {
        SplashExitTask exitTask = new SplashExitTask(this);
        // keep the splash visible for at least 2.5 seconds in total
        float delay = (float)(2500L - (System.currentTimeMillis() - this.startMillis)) / 1000F;
        // Example: if 1800 ms have passed the delay is 0.7 s; after 3000 ms it would be -0.5 and
        // is clamped to 0.
        delay = delay >= 0.0F ? delay : 0.0F;
        if(DebugOverlay.isDebugEnabled())
            delay = 1.0F;
        // Attached to the splash image, so the delay runs in stage.act and needs render to keep
        // ticking.
        this.splashImage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(exitTask)));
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
        // 16384 is GL_COLOR_BUFFER_BIT, clearing only the color buffer.
        Gdx.gl.glClear(16384);
        if(this.animationStartTime != 0.0F)
            this.splashImage.setDrawable(new TextureRegionDrawable(this.animation.getKeyFrame(ScaleSettings.getTime() - this.animationStartTime)));
        // Loading is polled only after SplashFinishTask, since updateLoading is not reached until
        // readyToExit is set.
        if(this.readyToExit && !this.transitionScheduled && ResourceManager.getInstance().updateLoading() && !AppGame.getContext().getGameServices().isLoading()) {
            this.game.bindContext();
            this.transitionScheduled = true;
        }
        this.stage.act(delta);
        this.stage.draw();
    }

    @Override
    public void resize(int width, int height)
    {
        this.stage.getViewport().update(width, height, false);
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void show()
    {
        // The slide takes 0.1 s from above the top edge to the center; the animation starts only
        // once it arrives.
        this.splashImage.addAction(Actions.sequence(Actions.moveTo((float)Gdx.graphics.getWidth() / 2.0F - this.imageWidth / 2.0F, (float)Gdx.graphics.getHeight() / 2.0F - this.imageHeight / 2.0F, 0.1F, Interpolation.linear), Actions.run(new SplashStartStampTask(this)), Actions.delay(1.5F), Actions.run(new SplashFinishTask(this))));
    }
}
