/*
 * Shows the splash screen on the application's shared stage. The constructor clears the stage,
 * puts the splash image just above the top edge and plays a hit sound. show() drops the image to
 * the centre, starts the frame clock when it lands, and calls the platform-specific setup 1.5 s
 * later. proceedNext() schedules the change to the next screen once the minimum splash time has
 * passed. render() picks the animation frame from wall-clock time.
 */
package com.evvevo.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.Application;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.utils.ResourceManager;

public class SplashScreen implements Screen {
    /**
     * Minimum time in milliseconds from construction until the next screen is shown, used by
     * proceedNext().
     */
    private static final int MIN_SPLASH_SCREEN_TIME = 2500;

    private final Application app;
    private Stage stage;

    private Animation animation;
    /**
     * Epoch millis when the image finished its drop, or 0 before that; render() measures frame
     * time from it.
     */
    private long animationBeginTime;

    /**
     * Construction time in epoch millis, the reference point for MIN_SPLASH_SCREEN_TIME.
     */
    private long beginTime;

    private Image image;
    private float splashWidth;
    private float splashHeight;

    public SplashScreen(final Application app) {
        this.app = app;
        stage = app.getStage();
        // Removes actors left on the shared stage by whatever used it before.
        stage.clear();

        // The camera is centred on the screen, so stage coordinates match screen pixels from the
        // bottom-left corner.
        stage.getViewport().setCamera(new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        stage.getViewport().getCamera().position.set(
            Gdx.graphics.getWidth() / 2.0f,
            Gdx.graphics.getHeight() / 2.0f,
            0.0f
        );

        final TextureAtlas atlas = ResourceManager.getInstance().getTextureAtlas("res/textures/splash.atlas");
        final TextureRegion[] regions = new TextureRegion[Constants.SPRITES_SPLASH.length];
        for (int i = 0; i < Constants.SPRITES_SPLASH.length; i++) {
            regions[i] = atlas.findRegion(Constants.SPRITES_SPLASH[i]);
        }

        // Plays 12 frames per second, one per entry of Constants.SPRITES_SPLASH, in array order.
        animation = new Animation(1.0f / 12.0f, regions);
        animationBeginTime = 0;

        image = new Image(regions[0]);

        // Scales a 373 by 242 image by screen width / 281, keeping its aspect ratio; a 562 px wide
        // screen gives 746 by 484.
        splashWidth = Gdx.graphics.getWidth() * 373.0f / 281.0f;
        splashHeight = Gdx.graphics.getWidth() * 242.0f / 281.0f;

        image.setSize(splashWidth, splashHeight);
        // The bottom edge sits at the screen height, so the image starts just off-screen above the
        // top.
        image.setPosition(
            Gdx.graphics.getWidth() / 2.0f - splashWidth / 2.0f,
            Gdx.graphics.getHeight()
        );

        stage.addActor(image);

        beginTime = System.currentTimeMillis();

        ResourceManager.getInstance().getSound("splash_hit").play();
    }

    @Override
    public void show() {
        // The steps run in order, driven by stage.act() in render().
        image.addAction(Actions.sequence(
            Actions.moveTo(
                Gdx.graphics.getWidth() / 2.0f - splashWidth / 2.0f,
                Gdx.graphics.getHeight() / 2.0f - splashHeight / 2.0f,
                0.1f,
                Interpolation.linear
            ),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Restarting the clock here makes the animation begin at frame 0 when the
                    // image lands, not at construction.
                    animationBeginTime = System.currentTimeMillis();
                }
            }),
            Actions.delay(1.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Runs 1.5 s after the landing, about 1.6 s after show().
                    app.initializePlatformSpecific();
                }
            })
        ));
    }

    public void proceedNext() {
        final Runnable transitionRunnable = new Runnable() {
            @Override
            public void run() {
                if (!Debug.isDebugModeOn()) {
                    if (!ResourceManager.getInstance().getThemeMusic().isPlaying()) {
                        ResourceManager.getInstance().getThemeMusic().play();
                    }

                    ResourceManager.getInstance().getThemeMusic().setVolume(1);
                }

                if (app.wasInvitedByGameRequest()) {
                    app.setScreen(new ServerBrowserScreen(app));
                } else {
                    app.setScreen(new MainMenuScreen(app));
                }
            }
        };

        // This is the part of the minimum time still left; if 900 ms have passed, the delay is
        // (2500 - 900) / 1000 = 1.6 s. It becomes 0 once 2.5 s have passed.
        float delay = (MIN_SPLASH_SCREEN_TIME - (System.currentTimeMillis() - beginTime)) / 1000.0f;
        if (delay < 0.0f) {
            delay = 0.0f;
        }

        if (Debug.isDebugModeOn()) {
            // In debug mode a fixed 1 s replaces the computed delay, whether that delay was
            // shorter or longer.
            delay = 1.0f;
        }

        // The transition runs as an action on the image, so it depends on render() calling
        // stage.act().
        image.addAction(Actions.sequence(
            Actions.delay(delay),
            Actions.run(transitionRunnable)
        ));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(
            0.1484375f,
            0.13671875f,
            0.1328125f,
            1.0f
        );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Before the landing, animationBeginTime is 0, so the elapsed value is the whole epoch
        // time in seconds, not time since the splash began.
        image.setDrawable(new TextureRegionDrawable(animation.getKeyFrame((System.currentTimeMillis() - animationBeginTime) / 1000.0f)));

        stage.act(delta);
        stage.draw();
    }

    @Override public void resize(int w, int h) { stage.getViewport().update(w, h, false); }
    @Override public void hide() { }
    @Override public void pause() { }
    @Override public void resume() { }
    @Override public void dispose() { }
}
