/*
 * Builds the main menu on the shared stage in pixels, with most sizes scaled from a 281-unit-wide
 * design, and sends input to that stage. Click listeners start a singleplayer match, open the
 * server browser or credits, or quit. On client platforms 1 and 2 leaderboard and achievement
 * buttons are added, and on platform 2 the quit button and the Back-key exit are left out. Each
 * screen switch builds a new screen, which clears the same stage again.
 */
package com.evvevo.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.Application;
import com.evvevo.game.Debug;
import com.evvevo.game.SingleplayerGameController;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.utils.ResourceManager;

public class MainMenuScreen implements Screen
{
	private Stage stage;
	
	public MainMenuScreen(final Application app)
	{
		this.stage = app.getStage();
		stage.clear();

		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		stage.getViewport().setCamera(new OrthographicCamera(width, height));
		stage.getViewport().getCamera().position.set(width / 2f, height / 2f, 0);
		// The image click listeners fire only while input points at this stage; CreditsScreen
		// reuses the same stage and does not set it again.
		Gdx.input.setInputProcessor(stage);
		
		float pixelFactor = 1f;
		float menuBgstretchX = Gdx.graphics.getWidth();
		TextureAtlas menuAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
		// The strip keeps a 281:66 aspect at full screen width; a 1920-wide screen gives 66 * 1920
		// / 281, about 451 px tall.
		final float menuBgstretchY = 66f * menuBgstretchX / 281f;
		Image menuBgstretch = new Image(menuAtlas.findRegion("menu_bgstretch"));
		// The strip is ten screen widths wide and centered, so it runs past both edges; its bottom
		// sits at 35/150 of the screen height.
		menuBgstretch.setSize(menuBgstretchX * 10f, menuBgstretchY);
		menuBgstretch.setPosition(width / 2f - menuBgstretch.getWidth() / 2f, Gdx.graphics.getHeight() * 35f / 150f);
		menuBgstretch.setAlign(Align.left);
		stage.addActor(menuBgstretch);
		
		// The logo spans 243/281 of the screen width and keeps its 243:105 aspect; it is centered
		// and then lowered by 18/150 of the height.
		float menuLogoW = 243f * Gdx.graphics.getWidth() / 281f;
		float menuLogoH = 105f * menuLogoW / 243f;
		Image menuLogo = new Image(menuAtlas.findRegion("mainmenu_demoman"));
		menuLogo.setSize(menuLogoW, menuLogoH);
		menuLogo.setPosition(width / 2f - menuLogoW / 2f, height / 2f - menuLogoH / 2f - Gdx.graphics.getHeight() * 18f / 150f);
		stage.addActor(menuLogo);
		
		Group menuButtonsGroup = new Group();
		float menuButtonsPadding = Gdx.graphics.getHeight() * 3f / 150f;
		// Buttons are 84/281 of the screen width with an 84:17 aspect; a 1920-wide screen gives
		// about 574 by 116 px.
		float menuButtonWidth = Gdx.graphics.getWidth() * 84f / 281f;
		float menuButtonHeight = 17f * menuButtonWidth / 84f;
		
		// Quit keeps the bottom slot even when it is left out on platform 2, so the other buttons
		// keep their positions above an empty slot.
		Image quitButton = new Image(menuAtlas.findRegion("mainmenu_quit"));
		quitButton.setSize(menuButtonWidth, menuButtonHeight);
		quitButton.setPosition(0f, 0f);
		if(Application.getClientPlatform() != 2)
		{
			menuButtonsGroup.addActor(quitButton);
		}
		
		Image creditsButton = new Image(menuAtlas.findRegion("mainmenu_credits"));
		creditsButton.setSize(menuButtonWidth, menuButtonHeight);
		creditsButton.setPosition(0f, menuButtonHeight + menuButtonsPadding);
		menuButtonsGroup.addActor(creditsButton);
		
		Image multiplayerButton = new Image(menuAtlas.findRegion("mainmenu_multiplayer"));
		multiplayerButton.setSize(menuButtonWidth, menuButtonHeight);
		multiplayerButton.setPosition(0f, 2f * menuButtonHeight + 2 * menuButtonsPadding);
		menuButtonsGroup.addActor(multiplayerButton);
		
		Image singleplayerButton = new Image(menuAtlas.findRegion("mainmenu_singleplayer"));
		singleplayerButton.setSize(menuButtonWidth, menuButtonHeight);
		singleplayerButton.setPosition(0f, 3f * menuButtonHeight + 3 * menuButtonsPadding);
		menuButtonsGroup.addActor(singleplayerButton);
		
		//Number of visible buttons, used for vertical centering
		int buttonsCount = Application.getClientPlatform() == 2 ? 3 : 4;
		
		// The height uses 3 * pixelFactor spacing per button, and the offset adds (buttonsCount -
		// 2) button heights. With 4 buttons 116 px tall, the height is 476, so the group origin
		// sits 238 below center plus 232, about 6 px below center.
		float menuButtonsGroupH = (float)buttonsCount * menuButtonHeight + buttonsCount * 3f * pixelFactor;
		menuButtonsGroup.setPosition(width / 2f - menuButtonWidth / 2f, height / 2f - menuButtonsGroupH / 2f + (buttonsCount - 2) * menuButtonHeight);
		stage.addActor(menuButtonsGroup);
		
		singleplayerButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ResourceManager.getInstance().getSound("menu_click1").play();
				ServerConfig serverCfg = new ServerConfig();
				serverCfg.max_players = 13;
				Preferences preferences = Gdx.app.getPreferences("prefs");
				// Singleplayer alternates maps by a persisted counter: even counts load
				// bomb_canyon and odd counts gts_gantown. The incremented count is flushed before
				// the game screen is built.
				int gamesPlayed = preferences.getInteger("singleplayer_count", 0);
				serverCfg.map = gamesPlayed % 2 == 0 ? "bomb_canyon" : "gts_gantown";
				preferences.putInteger("singleplayer_count", ++gamesPlayed);
				preferences.flush();
				
				// Both limits are 420, far above the 13 player slots.
				serverCfg.team_difference_limit = 420;
				serverCfg.class_limit = 420;
				serverCfg.isSingleplayer = true;
				
				// The same config is passed to both the game screen and the singleplayer
				// controller.
				app.setScreen(new GameScreen(app, serverCfg, new SingleplayerGameController(serverCfg)));
			}
		});
		
		multiplayerButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ResourceManager.getInstance().getSound("menu_click1").play();
				app.setScreen(new ServerBrowserScreen(app));
			}
		});
		
		creditsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ResourceManager.getInstance().getSound("menu_click1").play();
				app.setScreen(new CreditsScreen(app));
			}
		});
		
		quitButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Gdx.app.exit();
			}
		});
		
		// Only players the application flags as pirates see this notice, anchored to the
		// bottom-right corner.
		if(app.isPlayerPirate())
		{
			Label.LabelStyle smallLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.valueOf("a89d7f"));
			Label pirateLabel = new Label("you will be seeing ads because you are a pirate :(", smallLabelStyle);
			GlyphLayout glyphLayout = new GlyphLayout(smallLabelStyle.font, pirateLabel.getText());
			// The scale is 4/60 of the width over 281; a 1920-wide screen gives 128 / 281, about
			// 0.46.
			float scale = (Gdx.graphics.getWidth() * 4f / 60f) / 281f;
			pirateLabel.setFontScale(scale);
			pirateLabel.setSize(glyphLayout.width * scale, glyphLayout.height * scale);
			pirateLabel.setPosition(width - glyphLayout.width * scale, 0);
			stage.addActor(pirateLabel);
		}
		
		if(Application.getClientPlatform() == 2 || Application.getClientPlatform() == 1)
		{
			// Both icons are 19 by 17 units of the 281-wide design, measured from the screen
			// width, and sit 7 units below the top. The leaderboard is 31 units from the right
			// edge and achievements 6 units.
			float menuGameCenterButtonW = Gdx.graphics.getWidth() * 19f / 281f;
			float menuGameCenterButtonH = Gdx.graphics.getWidth() * 17f / 281f;
			
			Image gameCenterLeaderboard = new Image(menuAtlas.findRegion("mainmenu_leaderboard"));
			gameCenterLeaderboard.setSize(menuGameCenterButtonW, menuGameCenterButtonH);
			gameCenterLeaderboard.setPosition(Gdx.graphics.getWidth() - menuGameCenterButtonW - Gdx.graphics.getWidth() * 31f / 281f, Gdx.graphics.getHeight() - menuGameCenterButtonH - Gdx.graphics.getWidth() * 7f / 281f);
			stage.addActor(gameCenterLeaderboard);
			
			Image gameCenterAchievements = new Image(menuAtlas.findRegion("mainmenu_achievements"));
			gameCenterAchievements.setSize(menuGameCenterButtonW, menuGameCenterButtonH);
			gameCenterAchievements.setPosition(Gdx.graphics.getWidth() - menuGameCenterButtonW - Gdx.graphics.getWidth() * 6f / 281f, Gdx.graphics.getHeight() - menuGameCenterButtonH - Gdx.graphics.getWidth() * 7f / 281f);
			stage.addActor(gameCenterAchievements);
			
			gameCenterLeaderboard.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					app.getLeaderboardAchievementsWrapper().openLeaderboardDialog();
				}
			});
			gameCenterAchievements.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					app.getLeaderboardAchievementsWrapper().openAchievementsDialog();
				}
			});
		}
		
		// Sets the theme music to full volume each time this menu is built.
		ResourceManager.getInstance().getThemeMusic().setVolume(1f);
		
		if(Debug.isDebugModeOn())
		{
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					ServerConfig serverCfg = new ServerConfig();
					serverCfg.max_players = 9;
					serverCfg.map = "bomb_canyon";
					serverCfg.team_difference_limit = 420;
					serverCfg.class_limit = 420;
					serverCfg.isSingleplayer = true;
				}
			});
		}
	}

	public void show()
	{
	}

	public void render(float delta)
	{
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// act() without a delta reads the frame time from libGDX graphics itself.
		stage.act();
		stage.draw();
		
		// The Back key exits except on platform 2, which has no quit button either.
		if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) && Application.getClientPlatform() != 2)
		{
			Gdx.app.exit();
		}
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
