/*
 * Shows the end-of-round screen as a scene2d group that the constructor builds once and adds
 * hidden to the stage: banners, team tabs, a framed background, column headers, server and map
 * names, two scoreboards and player-count labels. show fills it in for each round: it splits the
 * match's players into red (team 2) and blue (team 1), sorts each team by points, writes the top
 * three to each scoreboard, builds winner and loser sprites, allocates a fresh frame buffer and
 * fades the group in. render draws those sprites with the caller's camera. hide fades the group
 * out and queues ResetDialogAction, which clears the sprite arrays and disposes the frame buffer
 * once the fade ends.
 */
package unnamed;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;

public class RoundOverDialog {

	private Stage stage;
	
	private Group root;
	
	private ShadowedLabel redBanner, blueBanner;
	private Image redTab, blueTab;
	private Image yourScoreImage;
	
	/**
	 * Filled by show from the match's players and drawn by render; package-visible so
	 * ResetDialogAction can clear it after the hide fade.
	 */
	Array<Scout> winnerSprites;
	Array<Arms> loserSprites;
	
	/**
	 * A single GlyphLayout is reused for every text measurement; each setText overwrites width and
	 * height, so a measurement must be read before the next setText call.
	 */
	GlyphLayout textMetrics;
	
	private Label redLabel, blueLabel;
	private Label.LabelStyle scoreStyle;
	private Label scoreLabel, redCountLabel, blueCountLabel;
	
	private Scoreboard redScoreList, blueScoreList;
	
	OrthographicCamera frameCamera;
	/**
	 * Recreated on every show, which disposes the previous buffer first; ResetDialogAction
	 * disposes and nulls it after hide.
	 */
	FrameBuffer frameBuffer;
	TextureRegion frameRegion;

	private GameWorld match;

	/**
	 * True from the end of show until hide is called; hide clears it at once, before the fade-out
	 * has finished.
	 */
	private boolean shown;
	
	/**
	 * Builds every actor once and adds the hidden root to the stage. Per-round text, sprites and
	 * positions are filled in by show.
	 */
	public RoundOverDialog(Stage stage, ServerConfig server) {
		this.stage = stage;
		
		root = new Group();
		
		winnerSprites = new Array<Scout>();
		loserSprites = new Array<Arms>();

		root.setPosition(0, 0);
		
		TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();

		textMetrics = new GlyphLayout();
		
		// bottom bar
		Image bgBottomBar = new Image(spritesAtlas.findRegion("roundover_bottombar"));
		// Positions and sizes scale with the screen: widths are fractions of the screen width over
		// 281 and heights are fractions over 150. On a 1124x600 screen, for example, this bar is
		// 600*24/150 = 96 px high.
		float bgBottomBarHeight = Gdx.graphics.getHeight() * 24f/150f;
		bgBottomBar.setSize(Gdx.graphics.getWidth(), bgBottomBarHeight);
		bgBottomBar.setPosition(0, 0);
		root.addActor(bgBottomBar);

		redBanner = new ShadowedLabel(LocalizedText.getText("red_team_wins"), Gdx.graphics.getWidth());
		redBanner.setColors(Color.valueOf("c53724"), Color.valueOf("ece4cc"));
		redBanner.setVisible(false);
		// Centred horizontally and placed just below the top edge, with a gap of 2/150 of the
		// screen height; both banners share this spot, and show makes at most one of them visible.
		redBanner.setPosition(Gdx.graphics.getWidth()/2f - redBanner.getWidth()/2f, Gdx.graphics.getHeight()-redBanner.getHeight()-Gdx.graphics.getHeight()*2f/150f);
		root.addActor(redBanner);

		blueBanner = new ShadowedLabel(LocalizedText.getText("blue_team_wins"), Gdx.graphics.getWidth());
		blueBanner.setColors(Color.valueOf("3f5683"), Color.valueOf("ece4cc"));
		blueBanner.setVisible(false);
		blueBanner.setPosition(Gdx.graphics.getWidth()/2f - blueBanner.getWidth()/2f, Gdx.graphics.getHeight()-blueBanner.getHeight()-Gdx.graphics.getHeight()*2f/150f);
		root.addActor(blueBanner);

		// tabs
		float tabWidth = Gdx.graphics.getWidth()*131f/281f;
		// Keeps the tab's 131:17 width-to-height ratio; on a 1124 px wide screen the tab is 524 px
		// wide and 68 px high.
		float tabHeight = (float)17 * tabWidth/(float)131;
		float tabPadding = Gdx.graphics.getWidth()*25f/281f;
		// The gap above the tabs scales with the screen width, not the height.
		float tabPosY = Gdx.graphics.getHeight()-tabHeight-tabPadding;
		redTab = new Image(spritesAtlas.findRegion("roundover_redtab"));
		redTab.setSize(tabWidth, tabHeight);
		redTab.setPosition(Gdx.graphics.getWidth()*8f/281f, tabPosY);
		root.addActor(redTab);
		
		blueTab = new Image(spritesAtlas.findRegion("roundover_blutab"));
		blueTab.setSize(tabWidth, tabHeight);
		blueTab.setPosition(Gdx.graphics.getWidth()-tabWidth-Gdx.graphics.getWidth()*8f/281f, tabPosY);
		root.addActor(blueTab);
		

		// big background
		float xPadding = Gdx.graphics.getWidth()*8f/281f;
		Image bg = new Image(spritesAtlas.findRegion("roundover_bottombar"));

		// Takes the height left after the banner, the tabs, the bottom bar, one padding and a
		// small margin, so the frame fits between the bottom bar and the tabs.
		float mainBgHeight = Gdx.graphics.getHeight()-redBanner.getHeight()-tabHeight-bgBottomBarHeight-xPadding-Gdx.graphics.getHeight()*6f/150f;
		// Leaves the padding plus four width units on each side, which is exactly the room the
		// stepped border strips from addBorderImages take up.
		bg.setSize(Gdx.graphics.getWidth()-xPadding*2f-Gdx.graphics.getWidth()*4f/281f*2f, mainBgHeight);
		bg.setPosition(Gdx.graphics.getWidth()*4f/281f+xPadding, bgBottomBar.getY()+bgBottomBarHeight+xPadding);
		root.addActor(bg);

		// Must run after bg has its final size and position, because every border strip is
		// measured from them.
		addBorderImages(spritesAtlas.findRegion("roundover_bottombar"), bg);
		
		Image redLineBg = new Image(spritesAtlas.findRegion("roundover_redlinebg"));
		// Each coloured line stops centerPadding short of the screen centre, leaving a gap of
		// 47/281 of the width between the red and blue lines.
		float centerPadding = (float)Gdx.graphics.getWidth()*47f/2f/281f;
		redLineBg.setSize(Gdx.graphics.getWidth()/2f-Gdx.graphics.getWidth()*11f/281f-centerPadding*1f, Gdx.graphics.getWidth()*3f/281f);
		redLineBg.setPosition(Gdx.graphics.getWidth()*11f/281f, bg.getY()+Gdx.graphics.getWidth()*6f/281f);
		root.addActor(redLineBg);
		
		Image blueLineBg = new Image (spritesAtlas.findRegion("roundover_blulinebg"));
		blueLineBg.setSize(Gdx.graphics.getWidth()/2f-Gdx.graphics.getWidth()*11f/281f-centerPadding*1f, Gdx.graphics.getWidth()*3f/281f);
		blueLineBg.setPosition(Gdx.graphics.getWidth()/2f+centerPadding*1f, bg.getY()+Gdx.graphics.getWidth()*6f/281f);
		root.addActor(blueLineBg);

		yourScoreImage = new Image(spritesAtlas.findRegion("roundover_yourscore"));
		// Sized from the region's own pixel size on the same 281-unit grid, so it scales like the
		// rest of the layout.
		yourScoreImage.setSize(Gdx.graphics.getWidth()*yourScoreImage.getDrawable().getMinWidth()/281f, Gdx.graphics.getWidth()*yourScoreImage.getDrawable().getMinHeight()/281f);
		// Sinks 3/29 of its own height below the frame's bottom edge.
		yourScoreImage.setPosition(Gdx.graphics.getWidth()/2f-yourScoreImage.getWidth()/2f, bg.getY()-yourScoreImage.getHeight()*3f/29f);
		root.addActor(yourScoreImage);
		
		Label.LabelStyle yourScoreLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("ece4cc"));
		Label yourScoreLabel = new Label(LocalizedText.getText("your_score"), yourScoreLabelStyle);
		yourScoreLabel.setFontScale(GameUtils.computeSizeScale(HudSize.big, Gdx.graphics.getWidth()));
		// GlyphLayout measures at the font's own scale, so the measured width and height are
		// multiplied by the label's font scale to match what is actually drawn.
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), yourScoreLabel.getText());
		yourScoreLabel.setSize(textMetrics.width*yourScoreLabel.getFontScaleX(), textMetrics.height*yourScoreLabel.getFontScaleY());
		yourScoreLabel.setAlignment(Align.center);
		yourScoreLabel.setPosition(yourScoreImage.getX()+yourScoreImage.getWidth()/2f-yourScoreLabel.getWidth()/2f, yourScoreImage.getY()+yourScoreImage.getHeight()+Gdx.graphics.getWidth()*1f/281f);
		root.addActor(yourScoreLabel);
		
		// your score value
		scoreStyle = new Label.LabelStyle();
		scoreStyle.font = ResourceManager.getInstance().getLocalizedPixel6Font();
		
		scoreLabel = new Label("", scoreStyle);
		scoreLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		scoreLabel.setAlignment(Align.center);
		root.addActor(scoreLabel);
		
		Label.LabelStyle teamNameLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel12Font(), Color.valueOf("ece4cc"));
		redLabel = new Label(LocalizedText.getText("red_team"), teamNameLabelStyle);
		redLabel.setFontScale(GameUtils.computeSizeScale(HudSize.big, Gdx.graphics.getWidth()));
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), redLabel.getText());
		redLabel.setSize(textMetrics.width*redLabel.getFontScaleX(), textMetrics.height*redLabel.getFontScaleY());
		redLabel.setPosition(redTab.getX()+Gdx.graphics.getWidth()*12f/281f, redTab.getY()+Gdx.graphics.getWidth()*2f/281f);
		root.addActor(redLabel);
		
		blueLabel = new Label(LocalizedText.getText("blue_team"), teamNameLabelStyle);
		blueLabel.setFontScale(GameUtils.computeSizeScale(HudSize.big, Gdx.graphics.getWidth()));
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), blueLabel.getText());
		blueLabel.setSize(textMetrics.width*blueLabel.getFontScaleX(), textMetrics.height*blueLabel.getFontScaleY());

		// The blue name sits 94 units into its tab, while the red name sits 12 units from the left
		// of its tab, so the two labels mirror each other.
		blueLabel.setPosition(blueTab.getX()+Gdx.graphics.getWidth()*94f/281f, blueTab.getY()+Gdx.graphics.getWidth()*2f/281f);
		root.addActor(blueLabel);

		Label.LabelStyle columnHeaderLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("332f2d"));
		columnHeaderLabelStyle.font = ResourceManager.getInstance().getLocalizedPixel4Font();
		float amountOfSpacing = Gdx.graphics.getWidth()*5f/2f/281f;
		// Each header bar covers half the frame minus 2.5 units, which leaves a space between the
		// red and blue halves for the spacer image.
		float headerBarWidth = bg.getWidth()/2f - amountOfSpacing;
		Image headerBg = new Image(spritesAtlas.findRegion("servers_headerbg"));
		headerBg.setSize(headerBarWidth, Gdx.graphics.getHeight()*6f/150f);
		headerBg.setPosition(Gdx.graphics.getWidth()*13f/281f, bg.getY()+bg.getHeight()-headerBg.getHeight()-Gdx.graphics.getWidth()*9f/281f);
		root.addActor(headerBg);
		
		Label headerLabel = new Label(LocalizedText.getText("name"), columnHeaderLabelStyle);
		headerLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		textMetrics.setText(columnHeaderLabelStyle.font, headerLabel.getText());
		headerLabel.setSize(textMetrics.width*headerLabel.getFontScaleX(), headerBg.getHeight());
		headerLabel.setPosition(headerBg.getX()+Gdx.graphics.getWidth()*1f/281f, headerBg.getY());
		root.addActor(headerLabel);
		
		Label headerLabel2 = new Label(LocalizedText.getText("top3scores"), columnHeaderLabelStyle);
		headerLabel2.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		textMetrics.setText(columnHeaderLabelStyle.font, headerLabel2.getText());
		headerLabel2.setSize(Gdx.graphics.getWidth()*20f/281f, headerBg.getHeight());
		// The size is fixed, but the x position subtracts the measured text width from the bar's
		// right edge, so the text ends flush with the bar.
		headerLabel2.setPosition(headerBg.getX()+headerBg.getWidth()-textMetrics.width*headerLabel2.getFontScaleX(), headerBg.getY());
		root.addActor(headerLabel2);
		
		Image midSpacingBg = new Image(spritesAtlas.findRegion("servers_headerspacingbg"));
		midSpacingBg.setSize(Gdx.graphics.getWidth()*3f/281f, Gdx.graphics.getHeight()*4f/150f);
		// Placed right after the first bar and raised one height unit; being 4 units tall, it sits
		// centred on the 6-unit bar.
		midSpacingBg.setPosition(headerBg.getX()+headerBarWidth, headerBg.getY()+Gdx.graphics.getHeight()*1f/150f);
		root.addActor(midSpacingBg);
		
		Image headerBg2 = new Image(spritesAtlas.findRegion("servers_headerbg"));
		headerBg2.setSize(headerBarWidth, Gdx.graphics.getHeight()*6f/150f);
		// Starts half a spacer width right of the screen centre, which mirrors the first bar
		// around the centre.
		headerBg2.setPosition(Gdx.graphics.getWidth()/2f+midSpacingBg.getWidth()/2f, headerBg.getY());
		root.addActor(headerBg2);
		
		Label headerLabel1Blue = new Label(LocalizedText.getText("name"), columnHeaderLabelStyle);
		headerLabel1Blue.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		textMetrics.setText(columnHeaderLabelStyle.font, headerLabel1Blue.getText());
		headerLabel1Blue.setSize(textMetrics.width*headerLabel1Blue.getFontScaleX(), headerBg.getHeight());
		headerLabel1Blue.setPosition(headerBg2.getX()+Gdx.graphics.getWidth()*1f/281f, headerBg.getY());
		root.addActor(headerLabel1Blue);
		
		Label headerLabel2Blue = new Label(LocalizedText.getText("top3scores"), columnHeaderLabelStyle);
		headerLabel2Blue.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		textMetrics.setText(columnHeaderLabelStyle.font, headerLabel2Blue.getText());
		headerLabel2Blue.setSize(textMetrics.width*headerLabel2Blue.getFontScaleX(), headerBg.getHeight());
		// Uses the first bar's width, which equals headerBg2's width because both come from
		// headerBarWidth.
		headerLabel2Blue.setPosition(headerBg2.getX()+headerBg.getWidth()-textMetrics.width*headerLabel2Blue.getFontScaleX(), headerBg.getY());
		root.addActor(headerLabel2Blue);
		
		// server name
		String serverName;
		if (server.isSingleplayer) {
			serverName = LocalizedText.getText("singleplayer_mode");
		} else {
			serverName = LocalizedText.getText("server") + ": " +server.title.toLowerCase();
		}
		// Cut to 30 characters plus an ellipsis; a 40-character name shows its first 30 characters
		// followed by three dots.
		if (serverName.length() > 30) serverName = serverName.substring(0, 30)+"...";
		
		Label.LabelStyle serverNameLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("a19681"));
		serverNameLabelStyle.font = ResourceManager.getInstance().getLocalizedPixel4Font();
		Label serverNameLabel = new Label(serverName, serverNameLabelStyle);
		serverNameLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		// Measured with the column-header font, which comes from the same ResourceManager pixel-4
		// call as the server-name style.
		textMetrics.setText(columnHeaderLabelStyle.font, serverName);
		serverNameLabel.setSize(textMetrics.width*serverNameLabel.getFontScaleX(), textMetrics.height*serverNameLabel.getFontScaleY());
		// Top-aligned inside the frame: its bottom is the frame's top minus one height unit and
		// minus its own scaled height.
		serverNameLabel.setPosition(headerBg.getX()+Gdx.graphics.getWidth()*1f/281f, bg.getY()+bg.getHeight()-Gdx.graphics.getHeight()*1f/150f-textMetrics.height*serverNameLabel.getFontScaleY());
		root.addActor(serverNameLabel);
		
		// map name
		String mapName = LocalizedText.getText("map") + ": " + server.map.toLowerCase();
		if (mapName.length() > 30) mapName = mapName.substring(0, 30)+"...";
		Label mapNameLabel = new Label(mapName, serverNameLabelStyle);
		mapNameLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
		textMetrics.setText(columnHeaderLabelStyle.font, mapName);
		mapNameLabel.setSize(textMetrics.width*mapNameLabel.getFontScaleX(), textMetrics.height*mapNameLabel.getFontScaleY());
		// Uses the same top alignment as the server name, but starts just right of the screen
		// centre, over the blue half.
		mapNameLabel.setPosition(Gdx.graphics.getWidth()/2f+Gdx.graphics.getWidth()*3f/281f, bg.getY()+bg.getHeight()-Gdx.graphics.getHeight()*1f/150f-textMetrics.height*mapNameLabel.getFontScaleY());
		root.addActor(mapNameLabel);

		redScoreList = new Scoreboard(this, Gdx.graphics.getWidth()*126f/281f);
		// The scoreboards fill the space between the bottom of the header bars and the top of the
		// your-score image.
		float scoreboardHeight = headerBg.getY()-yourScoreImage.getY()-yourScoreImage.getHeight();
		redScoreList.setSize(Gdx.graphics.getWidth()*125f/281f, scoreboardHeight);
		redScoreList.setPosition(headerBg.getX()+Gdx.graphics.getWidth()*1f/281f, yourScoreImage.getY()+yourScoreImage.getHeight());
		root.addActor(redScoreList);
		
		blueScoreList = new Scoreboard(this, Gdx.graphics.getWidth()*126f/281f);
		blueScoreList.setSize(Gdx.graphics.getWidth()*125f/281f, scoreboardHeight);
		blueScoreList.setPosition(headerBg2.getX()+Gdx.graphics.getWidth()*1f/281f, yourScoreImage.getY()+yourScoreImage.getHeight());
		root.addActor(blueScoreList);
		
		Label.LabelStyle teamCountLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc"));
		redCountLabel = new Label("", teamCountLabelStyle);
		redCountLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		root.addActor(redCountLabel);
		
		blueCountLabel = new Label("", teamCountLabelStyle);
		blueCountLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, Gdx.graphics.getWidth()));
		root.addActor(blueCountLabel);
		
		// Stays invisible until show fades it in.
		root.setVisible(false);
		stage.addActor(root);
	}

	/**
	 * Adds three strips on each side of bg, each one further out being shorter (its height reduced
	 * by 2, 4 and then 8 units and kept vertically centred), which gives a stepped edge. The left
	 * strips are 2, 1 and 1 units wide at offsets of 2, 3 and 4 units to the left; the right
	 * strips mirror them from bg's right edge.
	 */
	private void addBorderImages(TextureRegion region, Image bg) {
		float borderImageWidth = Gdx.graphics.getWidth()*1f/281f;
		float borderImageHeight = Gdx.graphics.getHeight()*1f/150f;
		Image bgBorder1 = new Image(region);
		bgBorder1.setSize(borderImageWidth*2f, bg.getHeight()-borderImageHeight*2f);
		bgBorder1.setPosition(bg.getX()-borderImageWidth*2f, bg.getY()+borderImageHeight);
		root.addActor(bgBorder1);
		
		Image bgBorder2 = new Image(region);
		bgBorder2.setSize(borderImageWidth*1f, bg.getHeight()-borderImageHeight*4f);
		bgBorder2.setPosition(bg.getX()-borderImageWidth*3f, bg.getY()+borderImageHeight*2f);
		root.addActor(bgBorder2);
		
		Image bgBorder3 = new Image(region);
		bgBorder3.setSize(borderImageWidth*1f, bg.getHeight()-borderImageHeight*8f);
		bgBorder3.setPosition(bg.getX()-borderImageWidth*4f, bg.getY()+borderImageHeight*4f);
		root.addActor(bgBorder3);

		Image bgBorder4 = new Image(region);
		bgBorder4.setSize(borderImageWidth*2f, bg.getHeight()-borderImageHeight*2f);
		bgBorder4.setPosition(bg.getX()+bg.getWidth(), bg.getY()+borderImageHeight);
		root.addActor(bgBorder4);
		
		Image bgBorder5 = new Image(region);
		bgBorder5.setSize(borderImageWidth*1f, bg.getHeight()-borderImageHeight*4f);
		bgBorder5.setPosition(bg.getX()+bg.getWidth()+borderImageWidth*2f, bg.getY()+borderImageHeight*2f);
		root.addActor(bgBorder5);
		
		Image bgBorder6 = new Image(region);
		bgBorder6.setSize(borderImageWidth*1f, bg.getHeight()-borderImageHeight*8f);
		bgBorder6.setPosition(bg.getX()+bg.getWidth()+borderImageWidth*3f, bg.getY()+borderImageHeight*4f);
		root.addActor(bgBorder6);
		
	}

	public void hide() {
        DebugOverlay.print("RoundOverDialog", "hide()");
		// The reset runs only after the 0.3 s fade-out ends, so the sprites and the frame buffer
		// stay alive while the group fades.
		root.addAction(sequence(fadeOut(0.3f), visible(false), new ResetDialogAction(this)));
		// Cleared immediately, while the fade-out is still running.
		shown = false;
	}

	public void show(GameWorld match, int winningTeam, final Player player) {
        DebugOverlay.log("RoundOverDialog show()");
        // Returns before anything changes, so the dialog is not shown and the shown flag keeps its
        // old value.
        if (player == null) return;

		// Resets the shared pixel-6 font data's scale to 1, so the score and count measurements
		// below are unscaled, and multiplying them by each label's font scale gives the drawn
		// size.
		ResourceManager.getInstance().getLocalizedPixel6Font().getData().setScale(1);
		
		// team 2 is red, team 1 is blue
		redBanner.setVisible(winningTeam == 2);
		// Any other winningTeam value, such as 0, leaves both banners hidden.
		blueBanner.setVisible(winningTeam == 1);
		
		this.match = match;

		Array<Player> players = match.getPlayers();

		final ArrayList<Player> redPlayers = new ArrayList<Player>();
		final ArrayList<Player> bluePlayers = new ArrayList<Player>();
		// A player whose team id is neither 1 nor 2 enters neither list, so that player is not
		// counted or ranked.
		for (Player p : players) {
			if (p.getTeamId() == 2) {
				redPlayers.add(p);
			} else if (p.getTeamId() == 1) {
				bluePlayers.add(p);
			}
		}
		// Both sorts order by points, highest first; Collections.sort is stable, so tied players
		// keep their order from the match.
		Collections.sort(bluePlayers, new BlueTeamScoreComparator(this));
		Collections.sort(redPlayers, new RedTeamScoreComparator(this));
		
		// For a player on neither team, the colour from the previous show, or the style's default,
		// stays in place.
		if (player.getTeamId() == 2) {
			scoreStyle.fontColor = Color.valueOf("731228");
		} else if (player.getTeamId() == 1) {
			scoreStyle.fontColor = Color.valueOf("0f245c");
		}
		// add your points
		textMetrics.setText(scoreStyle.font, player.getPoints()+"");
		scoreLabel.setText(player.getPoints()+"");
		scoreLabel.setSize(textMetrics.width*scoreLabel.getFontScaleX(), textMetrics.height*scoreLabel.getFontScaleY());
		// Centred horizontally on the screen and vertically around a point 8 width units above the
		// your-score image's bottom.
		scoreLabel.setPosition(Gdx.graphics.getWidth()/2f-(textMetrics.width*scoreLabel.getFontScaleX())/2f, yourScoreImage.getY()+Gdx.graphics.getWidth()*8f/281f-(textMetrics.height*scoreLabel.getFontScaleY())/2f);
		
		// Clearing here drops any sprites left from an earlier show whose reset has not yet run.
		winnerSprites.clear();
		loserSprites.clear();
		// The flip starts true when the blue spawn is right of the red spawn, and it is inverted
		// unless blue won. With blue at x 100 and red at x 20, for example, it is true for a blue
		// win and false for a red win.
		boolean shouldFlip = match.getMapRules().getMapData().bluSpawnZone.getX() > match.getMapRules().getMapData().redSpawnZone.getX();
		if (winningTeam != 1) {
			shouldFlip = !shouldFlip;
		}
		for (Player p : players) {
			// Players with class 0 or team 0 get no sprite; when winningTeam matches no team,
			// every remaining player becomes a loser sprite.
			if (p.getClassId() == 0 || p.getTeamId() == 0) continue;
			if (p.getTeamId() == winningTeam) {
				winnerSprites.add(new Scout(this, p.getClassId(), p.getTeamId(), shouldFlip));
			} else {
				loserSprites.add(new Arms(this, p.getClassId(), p.getTeamId(), shouldFlip));
			}
		}
		
		redScoreList.reset();
		// Each loop stops after three rows; because the lists are sorted, a team of five shows its
		// three highest scorers and a team of two shows both players.
		int maxScoreboardEntries = 3;
		int added = 0;
		for (Player p : redPlayers) {
			redScoreList.addRow(p.getUsername(), p.getPoints());
			added++;
			if (added >= maxScoreboardEntries) {
				break;
			}
		}
		blueScoreList.reset();
		added = 0;
		for (Player p : bluePlayers) {
			blueScoreList.addRow(p.getUsername(), p.getPoints());
			added++;
			if (added >= maxScoreboardEntries) {
				break;
			}
		}
		
		
		int redPlayerCount = redPlayers.size();
		int bluePlayerCount = bluePlayers.size();
		
		redCountLabel.setText(LocalizedText.formatText("roundenddialog_players", redPlayerCount));
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), redCountLabel.getText());
		redCountLabel.setSize(textMetrics.width*redCountLabel.getFontScaleX(), textMetrics.height*redCountLabel.getFontScaleY());
		// Placed just right of the red team name, 2/17 of the tab's height above the tab's bottom.
		redCountLabel.setPosition(redLabel.getX()+redLabel.getWidth()+Gdx.graphics.getWidth()*5f/281f, redTab.getY()+redTab.getHeight()*2f/17f);
		
		blueCountLabel.setText(LocalizedText.formatText("roundenddialog_players", bluePlayerCount));
		textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), blueCountLabel.getText());
		blueCountLabel.setSize(textMetrics.width*blueCountLabel.getFontScaleX(), textMetrics.height*blueCountLabel.getFontScaleY());
		blueCountLabel.setAlignment(Align.left);
		// The blue count sits left of the blue name, so its width must be measured and set before
		// its x position is computed.
		blueCountLabel.setPosition(blueLabel.getX()-blueCountLabel.getWidth()-Gdx.graphics.getWidth()*5f/281f, blueTab.getY()+blueTab.getHeight()*2f/17f);
		
		shown = true;

		// The previous round's buffer is disposed before a new one replaces it, so repeated shows
		// without a reset do not keep old GL resources.
		if (frameBuffer != null) {
			frameBuffer.dispose();
		}
		
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 64, 64, false);
		// Nearest filtering keeps the 64x64 image's pixels sharp when it is scaled up.
		frameBuffer.getColorBufferTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		frameCamera = new OrthographicCamera(64, 64);
		Texture frameTexture = frameBuffer.getColorBufferTexture();
		frameRegion = new TextureRegion(frameTexture);
		// Frame buffer textures come out upside down relative to texture regions, so the region is
		// flipped vertically.
		frameRegion.flip(false, true);
		
		// Alpha is set to 0 before the group becomes visible, so it does not flash at full opacity
		// before the 0.3 s fade-in.
		root.addAction(sequence(alpha(0f), visible(true), fadeIn(0.3f)));
	}

	/**
	 * Draws with the given camera's projection and begins and ends the batch itself, so it must be
	 * called while that batch is not already drawing. It does not check shown; after a reset the
	 * sprite arrays are empty and nothing is drawn.
	 */
	public void render(SpriteRenderer spriteRenderer, Camera cam, float deltaTime) {
		spriteRenderer.setProjection(cam.combined);
		spriteRenderer.getBatch().begin();
		
		// Trails are drawn first, so every sprite body is drawn over them.
		for (Scout s : winnerSprites) {
			s.drawTrail(deltaTime, spriteRenderer.getBatch());
		}

		for (Arms a : loserSprites) {
			// Advances the run animation by the frame time before each draw.
			a.getAltRunFrame(deltaTime);
			a.draw(spriteRenderer.getBatch());
		}

		// Winners are drawn last, so they appear on top of the losers.
		for (Scout s : winnerSprites) {
			s.getAltRunFrame(deltaTime);
			s.draw(spriteRenderer.getBatch());
		}
		
		spriteRenderer.getBatch().end();
		
	}
	
	public boolean isShown() {
		return shown;
	}

}
