/*
 * Shows the credits page. The constructor clears the shared application stage, sets a camera 281
 * units wide whose height follows the screen's aspect ratio, and places a title, a back button and
 * the credits image in those units. A click on the back image and the platform Back key both play
 * a click sound and switch to a new main menu screen.
 */
package com.evvevo.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evvevo.game.Application;
import com.evvevo.game.utils.ResourceManager;

public class CreditsScreen implements Screen
{
	private Application app;
	private Stage stage;
	
	public CreditsScreen(Application app)
	{
		this.app = app;
		this.stage = app.getStage();
		stage.clear();

		float width = 281f;
		// This is integer arithmetic: on a 1920x1080 screen, 1080 * 281 / 1920 gives 158 rather
		// than 158.06.
		float height = Gdx.graphics.getHeight() * 281 / Gdx.graphics.getWidth();
		stage.getViewport().setCamera(new OrthographicCamera(width, height));
		// Centering the camera on half its size maps stage coordinates from 0 to width and from 0
		// to height onto the screen.
		stage.getViewport().getCamera().position.set(width / 2f, height / 2f, 0);
		
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
		float backTopSpace = 7f;
		float middleTopSpace = 3f;
		
		float leftSpace = 9f;
		
		Image header = new Image(atlas.findRegion("credits_title"));
		float headerWidth = 78f;
		float headerHeight = 22f;
		header.setSize(headerWidth, headerHeight);
		header.setPosition(width / 2f - headerWidth / 2f, height - headerHeight - middleTopSpace);
		stage.addActor(header);
		
		Image back = new Image(atlas.findRegion("servers_back"));
		float backWidth = 38f;
		float backHeight = 17f;
		back.setSize(backWidth, backHeight);
		back.setPosition(leftSpace, height - backHeight - backTopSpace);
		stage.addActor(back);
		
		back.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				onBackButtonClicked();
			}
		});
		
		Image middle = new Image(atlas.findRegion("credits_middle"));
		float middleWidth = 95f;
		float middleHeight = 114f;
		middle.setSize(middleWidth, middleHeight);
		// Centers the credits image vertically in the space below the header, less the top
		// spacing.
		middle.setPosition(width / 2f - middleWidth / 2f, (header.getY() - middleTopSpace) / 2f - middleHeight / 2f);
		stage.addActor(middle);
	}

	public void show()
	{
	}

	public void render(float delta)
	{
		Gdx.gl.glClearColor(0.19921875f, 0.18359375f, 0.17578125f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
		
		// The Back key is polled after drawing each frame, so it works alongside the image's click
		// listener.
		if(Gdx.input.isKeyJustPressed(Keys.BACK))
		{
			onBackButtonClicked();
		}
	}
	
	private void onBackButtonClicked()
	{
		ResourceManager.getInstance().getSound("menu_click1").play();
		app.setScreen(new MainMenuScreen(app));
	}

	public void resize(int width, int height)
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void hide()
	{
	}

	public void dispose()
	{
	}
}
