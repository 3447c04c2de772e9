/*
 * Builds the round-end screen as a scene2d group of images and labels, all laid out at
 * construction in proportion to the screen size. show then fills the group with the current
 * round's data and fades it in; hide fades it out. show splits the world's players by team, sorts
 * them by score, and fills two top-three tables, the team counts and the local player's score. It
 * also creates a running character for every player that has both a class and a team.
 * renderBottomChars draws those characters each frame, and winners render their left arm through a
 * 64x64 frame buffer that show creates and hide disposes, so show must run before any winner is
 * drawn.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Weapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class RoundOverDialog
{
    private Stage stage;
    private Group group;
    /**
     * Set at once by show and hide, ahead of the group's fade actions, so callers see the new
     * state while the 0.3 second fade is still running.
     */
    private boolean isVisible;

    /**
     * Rebuilt on each show from the current players and emptied once hide's fade ends; they are
     * only updated and drawn through renderBottomChars.
     */
    private Array<BottomWinnerRunningCharacter> winnerChars;
    private Array<BottomLoserRunningCharacter> loserChars;

    /**
     * One measurer is shared by every label, and each setText overwrites the previous result, so
     * each width or height must be read right after its own setText call.
     */
    private GlyphLayout glyphLayout;
    /**
     * Equal to screen width / 4215 and width / 2810: a 1124-pixel-wide screen gives 0.2667 and
     * 0.4. Every measured glyph size below is multiplied by the matching factor so label boxes
     * match the scaled text.
     */
    private float pixel4hFontScale, pixel6hFontScale;

    // main widgets
    private Image redtab, blutab, yourscore;
    /**
     * Kept as a field so show can set its fontColor from the local player's team each round.
     */
    private Label.LabelStyle yourScoreTextStyle;
    private Label yourscoreText;
    private Top3PlayersList redPlayersList, bluPlayersList;
    private Label redPlayersCountLabel, bluPlayersCountLabel;

    /**
     * Shared by all winner characters for the pixelated arm rotation. It is created in show,
     * replaced if show runs again, and disposed and set to null when hide's fade ends.
     */
    private FrameBuffer pixelRotBuffer;
    private OrthographicCamera pixelRotCamera;
    private TextureRegion pixelRotTextureRegion;

    /**
     * Set in show before any winner character is built, because the winner constructor passes it
     * on when creating the class weapon.
     */
    private GameWorld gameWorld;

    /**
     * Horizontal sizes use units of screen width / 281 and vertical sizes use height / 150, though
     * some vertical gaps use the width unit. The examples below assume a 1124x600 screen, where
     * both units are 4 pixels. The group stays hidden until show.
     */
    public RoundOverDialog(Stage stage, ServerConfig serverConfig)
    {
        this.stage = stage;
        this.group = new Group();

        winnerChars = new Array<>();
        loserChars = new Array<>();

        group.setPosition(0, 0);
        // init visual elements
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        glyphLayout = new GlyphLayout();

        // Both scales come from the screen width only, so text keeps the same size relative to the
        // width on any aspect ratio.
        pixel4hFontScale = (Gdx.graphics.getWidth() * 4.0f / 60.0f) / 281.0f;
        pixel6hFontScale = (Gdx.graphics.getWidth() * 6.0f / 60.0f) / 281.0f;

        // bottom full length bar - lower layer (background)
        Image bottombg = new Image(atlas.findRegion("roundover_bottombar"));
        // 24 of 150 height units, which is 96 pixels at 600 high; the content panel is stacked on
        // top of this bar.
        float bottomBarHeight = (Gdx.graphics.getHeight() * 24.0f / 150.0f);
        bottombg.setSize(Gdx.graphics.getWidth(), bottomBarHeight);
        bottombg.setPosition(0, 0);
        group.addActor(bottombg);

        // top winner title
        float topWinnerTitleWidth = Gdx.graphics.getWidth() * 146.0f / 281.0f;
        // Height keeps the 146x21 proportion, so a 584-wide title is 84 high. It is centred
        // horizontally and sits one height unit below the top edge.
        float topWinnerTitleHeight = 21.0f * topWinnerTitleWidth / 146.0f;
        Image topWinnerTitle = new Image(atlas.findRegion("roundover_redwins"));
        topWinnerTitle.setSize(topWinnerTitleWidth, topWinnerTitleHeight);
        topWinnerTitle.setPosition(Gdx.graphics.getWidth() / 2.0f - topWinnerTitleWidth / 2.0f,
                Gdx.graphics.getHeight() - topWinnerTitleHeight - (Gdx.graphics.getHeight() * 1.0f / 150.0f));
        group.addActor(topWinnerTitle);

        // gang tab
        float redGangTabWidth = Gdx.graphics.getWidth() * 131.0f / 281.0f;
        // The 131x17 proportion gives 524 by 68. The tab top is 25 width units (100 pixels) below
        // the screen top, so its y is 600 - 68 - 100 = 432.
        float redGandTabHeight = 17.0f * redGangTabWidth / 131.0f;
        float redGangTabY = Gdx.graphics.getHeight() - redGandTabHeight - (Gdx.graphics.getWidth() * 25.0f / 281.0f);
        redtab = new Image(atlas.findRegion("roundover_redtab"));
        redtab.setSize(redGangTabWidth, redGandTabHeight);
        redtab.setPosition(Gdx.graphics.getWidth() * 8.0f / 281.0f, redGangTabY);
        group.addActor(redtab);

        // Same size and y as the red tab, placed 8 width units in from the right edge instead of
        // the left.
        blutab = new Image(atlas.findRegion("roundover_blutab"));
        blutab.setSize(redGangTabWidth, redGandTabHeight);
        blutab.setPosition(Gdx.graphics.getWidth() - redGangTabWidth - (Gdx.graphics.getWidth() * 8.0f / 281.0f), redGangTabY);
        group.addActor(blutab);

        // content bg
        float contentPadding = Gdx.graphics.getWidth() * 8.0f / 281.0f;
        // Width leaves contentPadding on each side plus 4 units per side for the stepped strips:
        // 1124 - 64 - 32 = 1028. Height fills the space under the title and tabs and above the
        // bottom bar: 600 - 84 - 68 - 96 - 32 - 24 = 296. Its left edge is at 48 and its bottom at
        // 96 + 32 = 128.
        Image contentbg = new Image(atlas.findRegion("roundover_bottombar"));
        contentbg.setSize(Gdx.graphics.getWidth() - 2 * contentPadding - 2 * (Gdx.graphics.getWidth() * 4.0f / 281.0f),
                Gdx.graphics.getHeight() - topWinnerTitleHeight - redGandTabHeight - bottomBarHeight - contentPadding - (Gdx.graphics.getHeight() * 6.0f / 150.0f));
        contentbg.setPosition(Gdx.graphics.getWidth() * 4.0f / 281.0f + contentPadding,
                bottombg.getY() + bottomBarHeight + contentPadding);
        group.addActor(contentbg);

        // Must run after contentbg is sized and placed, since every strip is positioned from its
        // bounds.
        makeContentBgSides(atlas.findRegion("roundover_bottombar"), contentbg);

        // red & blu bar line background
        float yourscoreMarginFromScreenEge = Gdx.graphics.getWidth() * 11.0f / 281.0f;
        // Each bar runs from 11 units off its screen edge to 23.5 units from the centre line. That
        // gives 562 - 44 - 94 = 424 by 12 pixels at y 128 + 24 = 152, leaving the middle free for
        // the score plate.
        float redBluBarMarginFromYourscore = Gdx.graphics.getWidth() * 23.5f / 281.0f;
        Image redbarbg = new Image(atlas.findRegion("roundover_redlinebg"));
        redbarbg.setSize(Gdx.graphics.getWidth() / 2.0f - yourscoreMarginFromScreenEge - redBluBarMarginFromYourscore,
                Gdx.graphics.getWidth() * 3.0f / 281.0f);
        redbarbg.setPosition(Gdx.graphics.getWidth() * 11.0f / 281.0f,
                contentbg.getY() + Gdx.graphics.getWidth() * 6.0f / 281.0f);
        group.addActor(redbarbg);

        Image blubarbg = new Image(atlas.findRegion("roundover_blulinebg"));
        blubarbg.setSize(Gdx.graphics.getWidth() / 2.0f - yourscoreMarginFromScreenEge - redBluBarMarginFromYourscore,
                Gdx.graphics.getWidth() * 3.0f / 281.0f);
        // Mirror of the red bar: it starts 23.5 units right of centre, at x 656 in the example.
        blubarbg.setPosition(Gdx.graphics.getWidth() / 2.0f + redBluBarMarginFromYourscore,
                contentbg.getY() + Gdx.graphics.getWidth() * 6.0f / 281.0f);
        group.addActor(blubarbg);

        // your score
        float yourscoreWidth = Gdx.graphics.getWidth() * 55.0f / 281.0f;
        // Keeps the 55x29 proportion, giving 220 by 116, and is centred on the screen.
        float yourscoreHeight = 29.0f * yourscoreWidth / 55.0f;
        yourscore = new Image(atlas.findRegion("roundover_yourscore"));
        yourscore.setSize(yourscoreWidth, yourscoreHeight);
        // Lowered by 3/29 of its height (12 pixels here), so it overlaps the content panel's
        // bottom edge; its y is 128 - 12 = 116.
        yourscore.setPosition(Gdx.graphics.getWidth() / 2.0f - yourscoreWidth / 2.0f,
                contentbg.getY() - (3.0f * yourscoreHeight / 29.0f));// offset for pixel-perfect matching
        group.addActor(yourscore);

        // yourscore text
        yourScoreTextStyle = new Label.LabelStyle();
        yourScoreTextStyle.font = ResourceManager.getInstance().getPixel6hFont();

        // Empty until show sets its text, size and position.
        yourscoreText = new Label("", yourScoreTextStyle);
        yourscoreText.setFontScale(pixel6hFontScale);
        yourscoreText.setAlignment(Align.center);
        group.addActor(yourscoreText);

        // list headers
        Label.LabelStyle headerStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.valueOf("332f2d"));
        headerStyle.font = ResourceManager.getInstance().getPixel4hFont();

        // Half the content width less 2.5 units: 514 - 10 = 504. The two header bars plus the
        // 3-unit spacer between them span the content panel.
        float topheaders_width = (contentbg.getWidth() / 2.0f) - (Gdx.graphics.getWidth() * 2.5f / 281.0f);

        // top left side
        Image topLeftHeaderBg = new Image(atlas.findRegion("servers_headerbg"));
        topLeftHeaderBg.setSize(topheaders_width, Gdx.graphics.getHeight() * 6.0f / 150.0f);
        // The header top sits 9 width units (36 pixels) below the content top: 128 + 296 - 24 - 36
        // = 364.
        topLeftHeaderBg.setPosition(Gdx.graphics.getWidth() * 13.0f / 281.0f,
                contentbg.getY() + contentbg.getHeight() - topLeftHeaderBg.getHeight() - (Gdx.graphics.getWidth() * 9.0f / 281.0f));
        group.addActor(topLeftHeaderBg);

        Label topLeftHeaderName = new Label("name", headerStyle);
        topLeftHeaderName.setFontScale(pixel4hFontScale);
        // Measuring "name" makes the label box exactly as wide as the scaled text, so it sits one
        // unit in from the header's left edge.
        glyphLayout.setText(headerStyle.font, "name");
        topLeftHeaderName.setSize(glyphLayout.width * pixel4hFontScale, topLeftHeaderBg.getHeight());
        topLeftHeaderName.setPosition(topLeftHeaderBg.getX() + (Gdx.graphics.getWidth() * 1.0f / 281.0f),
                topLeftHeaderBg.getY());
        group.addActor(topLeftHeaderName);

        Label topLeftHeaderTop3Scores = new Label("top 3 scores", headerStyle);
        topLeftHeaderTop3Scores.setFontScale(pixel4hFontScale);
        glyphLayout.setText(headerStyle.font, "top 3 scores");
        topLeftHeaderTop3Scores.setSize(Gdx.graphics.getWidth() * 20.0f / 281.0f, topLeftHeaderBg.getHeight());
        // Right-aligns the text with the header's right edge by subtracting the measured scaled
        // width of "top 3 scores"; the box width set above does not affect this x.
        topLeftHeaderTop3Scores.setPosition(topLeftHeaderBg.getX() + topLeftHeaderBg.getWidth() - (glyphLayout.width * pixel4hFontScale),
                topLeftHeaderBg.getY());
        group.addActor(topLeftHeaderTop3Scores);

        // header spacing
        Image headerSpacing = new Image(atlas.findRegion("servers_headerspacingbg"));
        headerSpacing.setSize(Gdx.graphics.getWidth() * 3.0f / 281.0f, Gdx.graphics.getHeight() * 4.0f / 150.0f);
        // The spacer sits directly right of the left header, one height unit up, so the 4-unit
        // block is centred on the 6-unit header.
        headerSpacing.setPosition(topLeftHeaderBg.getX() + topheaders_width,
                topLeftHeaderBg.getY() + (Gdx.graphics.getHeight() * 1.0f / 150.0f));
        group.addActor(headerSpacing);

        // top right side
        Image topRightHeaderBg = new Image(atlas.findRegion("servers_headerbg"));
        topRightHeaderBg.setSize(topheaders_width, Gdx.graphics.getHeight() * 6.0f / 150.0f);
        // The right header starts half a spacer width right of centre, so the pair is symmetric
        // about the middle.
        topRightHeaderBg.setPosition(Gdx.graphics.getWidth() / 2.0f + (headerSpacing.getWidth() / 2.0f),
                topLeftHeaderBg.getY());
        group.addActor(topRightHeaderBg);

        Label topRightHeaderName = new Label("name", headerStyle);
        topRightHeaderName.setFontScale(pixel4hFontScale);
        glyphLayout.setText(headerStyle.font, "name");
        topRightHeaderName.setSize(glyphLayout.width * pixel4hFontScale, topLeftHeaderBg.getHeight());
        topRightHeaderName.setPosition(topRightHeaderBg.getX() + (Gdx.graphics.getWidth() * 1.0f / 281.0f),
                topLeftHeaderBg.getY());
        group.addActor(topRightHeaderName);

        Label topRightHeaderTop3Scores = new Label("top 3 scores", headerStyle);
        topRightHeaderTop3Scores.setFontScale(pixel4hFontScale);
        glyphLayout.setText(headerStyle.font, "top 3 scores");
        topRightHeaderTop3Scores.setSize(glyphLayout.width * pixel4hFontScale, topLeftHeaderBg.getHeight());
        // Same right alignment as on the left, measured from the right header's x.
        topRightHeaderTop3Scores.setPosition(topRightHeaderBg.getX() + topLeftHeaderBg.getWidth() - (glyphLayout.width * pixel4hFontScale),
                topLeftHeaderBg.getY());
        group.addActor(topRightHeaderTop3Scores);

        // server and map name
        String serverNametxt = (serverConfig.isSingleplayer? "singleplayer mode" : "server: "+serverConfig.title.toLowerCase());
        // Titles longer than 30 characters are cut to 30 plus "...", so at most 33 characters
        // show. For example, "server: " plus a 40-character title is 48 characters, shown as its
        // first 30 followed by "...".
        if(serverNametxt.length() > 30)
            serverNametxt = serverNametxt.substring(0, 30)+"...";

        Label.LabelStyle lblTitleStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.valueOf("a19681"));
        lblTitleStyle.font = ResourceManager.getInstance().getPixel4hFont();

        Label serverTitle = new Label(serverNametxt, lblTitleStyle);
        serverTitle.setFontScale(pixel4hFontScale);
        glyphLayout.setText(headerStyle.font, serverNametxt);
        serverTitle.setSize(glyphLayout.width * pixel4hFontScale, glyphLayout.height * pixel4hFontScale);
        // Top of the text sits one height unit under the content top, at the left header's text
        // inset; mapTitle below uses the same y.
        serverTitle.setPosition(topLeftHeaderBg.getX() + (Gdx.graphics.getWidth() * 1.0f / 281.0f),
                contentbg.getY() + contentbg.getHeight() - (Gdx.graphics.getHeight() * 1.0f / 150.0f) - (glyphLayout.height*pixel4hFontScale));
        group.addActor(serverTitle);


        // The map text follows the same 30-character cut.
        String mapTxt = "map: "+serverConfig.map.toLowerCase();
        if(mapTxt.length() > 30)
            mapTxt = mapTxt.substring(0, 30)+"...";

        Label mapTitle = new Label(mapTxt, lblTitleStyle);
        mapTitle.setFontScale(pixel4hFontScale);
        glyphLayout.setText(headerStyle.font, mapTxt);
        mapTitle.setSize(glyphLayout.width * pixel4hFontScale, glyphLayout.height * pixel4hFontScale);
        // Starts 3 width units right of centre, over the right half of the panel.
        mapTitle.setPosition(Gdx.graphics.getWidth() / 2.0f + (Gdx.graphics.getWidth() * 3.0f / 281.0f),
                contentbg.getY() + contentbg.getHeight() - (Gdx.graphics.getHeight() * 1.0f / 150.0f) - (glyphLayout.height*pixel4hFontScale));
        group.addActor(mapTitle);

        // red & blu players list
        redPlayersList = new Top3PlayersList(Gdx.graphics.getWidth() * 126.0f / 281.0f);
        // The list is given 126 width units, which is the 78 + 48 units of the cells that insert
        // adds. It fills the height between the header bottom and the top of the score plate: 364
        // - 116 - 116 = 132 pixels in the example.
        redPlayersList.setSize(Gdx.graphics.getWidth() * 125.0f / 281.0f, topLeftHeaderBg.getY() - yourscore.getY() - yourscoreHeight);
        redPlayersList.setPosition(topLeftHeaderBg.getX() + (Gdx.graphics.getWidth() * 1.0f / 281.0f),
                yourscore.getY() + yourscoreHeight);
        group.addActor(redPlayersList);

        bluPlayersList = new Top3PlayersList(Gdx.graphics.getWidth() * 126.0f / 281.0f);
        bluPlayersList.setSize(Gdx.graphics.getWidth() * 125.0f / 281.0f, topLeftHeaderBg.getY() - yourscore.getY() - yourscoreHeight);
        bluPlayersList.setPosition(topRightHeaderBg.getX() + (Gdx.graphics.getWidth() * 1.0f / 281.0f),
                yourscore.getY() + yourscoreHeight);
        group.addActor(bluPlayersList);

        // red and blu players count
        Label.LabelStyle valuesTextStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel6hFont(), Color.valueOf("ece4cc"));

        // Both count labels share one style; their text, size and place are set in show.
        redPlayersCountLabel = new Label("", valuesTextStyle);
        redPlayersCountLabel.setFontScale(pixel6hFontScale);
        redPlayersCountLabel.setAlignment(Align.center);
        group.addActor(redPlayersCountLabel);

        bluPlayersCountLabel = new Label("", valuesTextStyle);
        bluPlayersCountLabel.setFontScale(pixel6hFontScale);
        bluPlayersCountLabel.setAlignment(Align.center);
        group.addActor(bluPlayersCountLabel);

        // Hidden until show's action sequence makes the group visible; it is added to the stage
        // only once, here.
        group.setVisible(false);
        stage.addActor(group);
    }

    /**
     * Adds three strips per side of contentbg, each narrower and shorter than the one inside it,
     * giving a stepped edge. With contentbg at x 48, width 1028 and height 296, the left strips
     * start at x 40, 36 and 32 with widths 8, 4 and 4 and heights 288, 280 and 264, each centred
     * vertically on the panel. The right strips mirror them at 1076, 1084 and 1088.
     */
    private void makeContentBgSides(TextureRegion bottombarRegion, Image contentbg)
    {
        float xu = Gdx.graphics.getWidth() * 1.0f / 281.0f;
        float yu = Gdx.graphics.getHeight() * 1.0f / 150.0f;

        // left side
        Image contentbgleft = new Image(bottombarRegion);
        contentbgleft.setSize(2*xu, contentbg.getHeight()-(2*yu));
        contentbgleft.setPosition(contentbg.getX() - (2*xu), contentbg.getY()+yu);
        group.addActor(contentbgleft);

        Image contentbgleft2 = new Image(bottombarRegion);
        contentbgleft2.setSize(1*xu, contentbg.getHeight()-(4*yu));
        contentbgleft2.setPosition(contentbg.getX() - (3*xu), contentbg.getY()+(2*yu));
        group.addActor(contentbgleft2);

        Image contentbgleft3 = new Image(bottombarRegion);
        contentbgleft3.setSize(1*xu, contentbg.getHeight()-(8*yu));
        contentbgleft3.setPosition(contentbg.getX() - (4*xu), contentbg.getY()+(4*yu));
        group.addActor(contentbgleft3);

        // right side
        Image contentbgright = new Image(bottombarRegion);
        contentbgright.setSize(2*xu, contentbg.getHeight()-(2*yu));
        contentbgright.setPosition(contentbg.getX() + contentbg.getWidth(), contentbg.getY()+yu);
        group.addActor(contentbgright);

        Image contentbgright2 = new Image(bottombarRegion);
        contentbgright2.setSize(1*xu, contentbg.getHeight()-(4*yu));
        contentbgright2.setPosition(contentbg.getX() + contentbg.getWidth() + (2*xu), contentbg.getY()+(2*yu));
        group.addActor(contentbgright2);

        Image contentbgright3 = new Image(bottombarRegion);
        contentbgright3.setSize(1*xu, contentbg.getHeight()-(8*yu));
        contentbgright3.setPosition(contentbg.getX() + contentbg.getWidth() + (3*xu), contentbg.getY()+(4*yu));
        group.addActor(contentbgright3);
    }

    /**
     * Fills the screen for one round and starts a 0.3 second fade-in. Team 2 is treated as red and
     * team 1 as blu, and winnerTeamId picks which team's characters shoot. A null clientPlayer
     * returns before anything changes, so the group stays as it was and isVisible keeps its old
     * value.
     */
    public void show(GameWorld gameWorld, int winnerTeamId, Player clientPlayer)
    {
        Debug.log("RoundOverDialog show()");

        if(clientPlayer == null)
            return;
        
        // Resets the shared font's scale so the glyph measurements below are in unscaled font
        // units before being multiplied by pixel6hFontScale; any scale left on the font would
        // otherwise be applied twice.
        ResourceManager.getInstance().getPixel6hFont().getData().setScale(1);

        this.gameWorld = gameWorld;
        Array<Player> allPlayers = gameWorld.getPlayers();

        ArrayList<Player> redPlayers = new ArrayList<>();
        ArrayList<Player> bluPlayers = new ArrayList<>();

        // split players by team (2 = red, 1 = blu)
        for(Player player : allPlayers)
        {
            // Players on any other team go into neither list, so they are left out of the tables
            // and counts.
            if(player.getTeam() == 2)
            {
                redPlayers.add(player);
                continue;
            }

            if(player.getTeam() == 1)
            {
                bluPlayers.add(player);
            }
        }

        // sort from biggest to lowest score
        Collections.sort(bluPlayers, new Comparator<Player>()
        {
            @Override
            public int compare(Player o1, Player o2)
            {
                return o2.getScore() - o1.getScore();
            }
        });

        // Both lists are sorted by descending score, so scores 10, 30, 20 become 30, 20, 10 and
        // the first three entries are the top three.
        Collections.sort(redPlayers, new Comparator<Player>()
        {
            @Override
            public int compare(Player o1, Player o2)
            {
                return o2.getScore() - o1.getScore();
            }
        });

        // For a team other than 1 or 2, the colour from the previous show, or the style's initial
        // colour, is kept.
        if(clientPlayer.getTeam() == 2)
            yourScoreTextStyle.fontColor = Color.valueOf("731228");
        else if(clientPlayer.getTeam() == 1)
            yourScoreTextStyle.fontColor = Color.valueOf("0f245c");

        // yourscore
        glyphLayout.setText(yourScoreTextStyle.font, clientPlayer.getScore()+"");
        // The text is centred horizontally on the screen, with its middle 8 width units above the
        // bottom of the score plate.
        yourscoreText.setText(clientPlayer.getScore()+"");
        yourscoreText.setSize(glyphLayout.width * pixel6hFontScale, glyphLayout.height * pixel6hFontScale);
        yourscoreText.setPosition(Gdx.graphics.getWidth() / 2.0f - ((glyphLayout.width * pixel6hFontScale) / 2.0f),
                yourscore.getY() + (Gdx.graphics.getWidth() * 8.0f / 281.0f) - ((glyphLayout.height * pixel6hFontScale) / 2.0f));

        // Drops the previous round's runners so a repeated show doesn't draw duplicates.
        winnerChars.clear();
        loserChars.clear();

        // Winners and losers all run the same way, toward the side where the winning team's fridge
        // sits. If blu wins and the blu fridge has the larger x, runRight is true; if red wins on
        // that map, it is false. Equal x counts as the blu fridge being on the left.
        boolean isBluFridgeAtRightSide = (gameWorld.getMap().getMapData().fridge_blu.getX() > gameWorld.getMap().getMapData().fridge_red.getX());
        boolean runRight = (winnerTeamId == 1 ? isBluFridgeAtRightSide : !isBluFridgeAtRightSide);
        for(Player player : allPlayers)
        {
            // Players with class 0 or team 0 get no runner, though they still count in the team
            // lists above.
            if(player.getClassId() == 0 || player.getTeam() == 0)
                continue;

            if(player.getTeam() == winnerTeamId)
                winnerChars.add(new BottomWinnerRunningCharacter(player.getClassId(), player.getTeam(), runRight));
            else
                loserChars.add(new BottomLoserRunningCharacter(player.getClassId(), player.getTeam(), runRight));
        }

        // top 3 red players
        int topcount = 0;
        // The table is emptied, then only the first three sorted players are inserted. Fewer
        // players give fewer rows, and an empty team gives an empty table.
        redPlayersList.clearData();
        for(Player p : redPlayers)
        {
            redPlayersList.insert(p.getUsername(), p.getScore());

            topcount++;
            if(topcount >= 3)
                break;
        }

        // top 3 blu players
        topcount = 0;
        bluPlayersList.clearData();
        for(Player p : bluPlayers)
        {
            bluPlayersList.insert(p.getUsername(), p.getScore());

            topcount++;
            if(topcount >= 3)
                break;
        }

        // red and blu players count
        int redplayerscount = redPlayers.size();
        // Counts include every player on the team, including those skipped for runners.
        int bluplayerscount = bluPlayers.size();

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), redplayerscount+"");
        redPlayersCountLabel.setText(redplayerscount+"");
        redPlayersCountLabel.setSize(glyphLayout.width * pixel6hFontScale, glyphLayout.height * pixel6hFontScale);
        // Right-aligns the count at 52/131 of the tab width, 2/17 of its height up. With the tab
        // at x 32, width 524, y 432 and height 68, the text's right edge is at 240 and its bottom
        // at 440.
        redPlayersCountLabel.setPosition(redtab.getX() + (redtab.getWidth() * 52.0f / 131.0f) - (glyphLayout.width * pixel6hFontScale),
                redtab.getY() + (redtab.getHeight() * 2.0f / 17.0f));

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), bluplayerscount+"");
        bluPlayersCountLabel.setText(bluplayerscount+"");
        bluPlayersCountLabel.setSize(glyphLayout.width * pixel6hFontScale, glyphLayout.height * pixel6hFontScale);
        bluPlayersCountLabel.setPosition(blutab.getX() + (blutab.getWidth() * 52.0f / 131.0f) - (glyphLayout.width * pixel6hFontScale),
                blutab.getY() + (blutab.getHeight() * 2.0f / 17.0f));

        // finally show
        isVisible = true;

        // prepare pixel rot buffer
        if(pixelRotBuffer != null)
            pixelRotBuffer.dispose();

        // the left arm is rotated inside this offscreen 64x64 buffer, then drawn scaled up so the rotation stays pixelated
        pixelRotBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 64, 64, false);
        // Nearest filtering keeps each rotated texel a hard-edged block when the buffer is drawn
        // scaled up.
        pixelRotBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // The viewport is 64 by 64 world units, one per buffer pixel, so the arm is drawn at
        // native texture-pixel size.
        pixelRotCamera = new OrthographicCamera(64, 64);

        Texture buffertex = pixelRotBuffer.getColorBufferTexture();
        pixelRotTextureRegion = new TextureRegion(buffertex);
        pixelRotTextureRegion.flip(false, true); // frame buffer textures are upside down

        // Alpha drops to 0 before the group is made visible, so it doesn't flash fully opaque
        // before fading in over 0.3 seconds.
        group.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.visible(true),
                Actions.fadeIn(0.3f)
        ));
    }

    /**
     * Begins and ends the inner batch itself, so the caller must not have it begun. Draw order
     * sets the layering: all winner bullets first, then losers, then winners on top. Each runner's
     * update runs just before its draw with the same dt. Winner draw ends and restarts the batch
     * internally for the frame buffer, so the batch is still begun when the loops finish.
     */
    public void renderBottomChars(ZSpriteBatch spritebatch, Camera camera, float dt)
    {
        spritebatch.setProjectionMatrix(camera.combined);
        spritebatch.getSpriteBatch().begin();

        // render winner bullets first
        for(BottomWinnerRunningCharacter winnerCharacter : winnerChars)
        {
            // Bullets of every winner are drawn before any body, so no bullet covers a runner.
            winnerCharacter.updateAndDrawBullets(dt, spritebatch.getSpriteBatch());
        }

        // then render loser players on top of the bullets
        for(BottomLoserRunningCharacter character : loserChars)
        {
            character.update(dt);
            character.draw(spritebatch.getSpriteBatch());
        }

        // then render winner players on top of the bullets and loser players
        for(BottomWinnerRunningCharacter winnerCharacter : winnerChars)
        {
            winnerCharacter.update(dt);
            winnerCharacter.draw(spritebatch.getSpriteBatch());
        }

        spritebatch.getSpriteBatch().end();
    }

    public void hide()
    {
        Debug.log("RoundOverDialog", "hide()");

        // After the fade, the group is hidden and a one-shot action clears the runners and
        // disposes the buffer. Clearing and disposing in the same step means no winner is left to
        // draw into a null buffer.
        group.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                Actions.visible(false),
                new Action()
                {
                    @Override
                    public boolean act(float delta)
                    {
                        winnerChars.clear();
                        loserChars.clear();

                        if (pixelRotBuffer != null)
                        {
                            pixelRotBuffer.dispose();
                            pixelRotBuffer = null;
                        }
                        // Returning true marks the action done, so the cleanup runs once.
                        return true;
                    }
                }
        ));

        isVisible = false;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    /**
     * A losing-team runner that crosses the bottom of the screen at its class speed with arms
     * overhead, drawing only legs and the arms-overhead sprite, without weapon or shots.
     */
    private class BottomLoserRunningCharacter extends PlayerRenderData
    {
        public Vector2 position;
        public Vector2 velocity;
        protected long beginTime;
        protected float physicsBodyHeight;
        protected float physicsBodyWidth;
        protected boolean runRight;
        private Vector2 drawingScale;
        public Weapon currentWeapon;

        public BottomLoserRunningCharacter(int classId, int teamId, boolean runRight)
        {
            super(classId, teamId, true);
            this.runRight = runRight;

            // A horizontal scale of -1 mirrors each sprite about its centre origin when running
            // left.
            drawingScale = new Vector2((runRight? 1.0f : -1.0f) , 1);

            // Animation time is measured in wall-clock milliseconds from construction, not from
            // dt.
            beginTime = System.currentTimeMillis();

            // The body is 19 height units tall, 76 pixels at 600 high; the width follows the fixed
            // ratio, giving 36 pixels.
            physicsBodyHeight = 19.0f * Gdx.graphics.getHeight() / 150.0f;
            physicsBodyWidth = physicsBodyHeight * 0.90000004f / 1.9f;

            // y is half the body height, so the body's bottom edge sits at y 0. The runner starts
            // off-screen on the side it runs from, 2.5 to 10 body widths beyond the edge (90 to
            // 360 pixels), so losers enter at staggered times.
            this.position = new Vector2(0, physicsBodyHeight / 2.0f);

            if(runRight)
                this.position.x = -1* (MathUtils.random(((physicsBodyWidth / 2.0f) * 5.0f), ((physicsBodyWidth / 2.0f) * 20.0f)));
            else
                this.position.x = Gdx.graphics.getWidth() + MathUtils.random(((physicsBodyWidth / 2.0f) * 5.0f), ((physicsBodyWidth / 2.0f) * 20.0f));

            this.velocity = new Vector2(0,0);
        }

        public void update(float dt)
        {
            // set constant position
            float moveSpeedScale = Gdx.graphics.getHeight() * 4.0f / 150.0f;
            // Moves the class speed times 4 height units per second in the run direction, which is
            // speed x 16 pixels per second at 600 high. There is no stop, so the runner keeps
            // going past the far edge.
            position.x += Player.getMovementSpeed(classId) * dt * moveSpeedScale * (runRight? 1.0f : -1.0f);
            // velocity is never added to position; draw only hands it to getLegsTextureRegion, and
            // a fixed non-zero x keeps the running legs animating.
            velocity.x = 2.0f;
        }

        public void draw(SpriteBatch spritebatch)
        {
            // for charactered animation
            float timeE = (System.currentTimeMillis() - beginTime) / 1000.0f;
            // Runners never jump, so the ground state is fixed for the leg frame choice.
            boolean isTouchingGround = true;

            // render legs
            float playerMoveSpeed = Player.getMovementSpeed(classId);
            Vector2 legsBodyPos = position;

            // Keyframe offsets are divided by 0.1 and scaled by height / 150, so an offset of 0.1
            // becomes one height unit, 4 pixels at 600 high.
            float legsYOffset = (Gdx.graphics.getHeight() * getThisKeyframeLegsYOffset() / 0.1f / 150.0f); // for animating legs up 1 pixel while moving
            TextureRegion bodyLegsTextureRegion = getLegsTextureRegion(true, isTouchingGround, playerMoveSpeed, velocity, timeE, currentWeapon, true);

            ////////////////////////////////// LEGS ///////////////////////////////////
            
            float legsWidth = (Gdx.graphics.getHeight() * bodyLegsTextureRegion.getRegionHeight() / 150.0f) * bodyLegsTextureRegion.getRegionWidth() / bodyLegsTextureRegion.getRegionHeight();
            // The width formula reduces to height x region width / 150, keeping the region's
            // aspect; a 10x8 region becomes 40 by 32 at 600 high.
            float legsHeight = Gdx.graphics.getHeight() * bodyLegsTextureRegion.getRegionHeight() / 150.0f;

            // x centres the legs on the body's centre, and the origin is the sprite centre, so the
            // -1 scale flips it in place.
            spritebatch.draw(bodyLegsTextureRegion,
                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((legsWidth - physicsBodyWidth) / 2.0f)),
                    legsBodyPos.y - (physicsBodyHeight / 2.0f) + legsYOffset,
                    (legsWidth / 2.0f), (legsHeight / 2.0f),
                    legsWidth, legsHeight,
                    drawingScale.x, drawingScale.y,
                    0);

            ////////////////////////////////// ARMS ///////////////////////////////////

            // render arms
            TextureAtlas spritesTextureAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();
            // The region is chosen by class and team; getArmsOverheadTextureRegionName returns
            // null for classes outside 1 to 9.
            TextureRegion lastArm_armsoverhead = spritesTextureAtlas.findRegion(getArmsOverheadTextureRegionName());

            float armsOverheadWidth = (Gdx.graphics.getHeight() * lastArm_armsoverhead.getRegionHeight() / 150.0f) * lastArm_armsoverhead.getRegionWidth() / lastArm_armsoverhead.getRegionHeight();
            float armsOverheadHeight = Gdx.graphics.getHeight() * lastArm_armsoverhead.getRegionHeight() / 150.0f;
            float bodyYOffset = (Gdx.graphics.getHeight() * getThisKeyframeBodyYOffset() / 0.1f / 150.0f);
            float lastArm_xOffset = (Gdx.graphics.getHeight() * getArmsOverheadBodyXOffset(runRight) / 0.1f / 150.0f);

            // The arms sprite sits on top of the legs, raised by the body keyframe offset and
            // shifted by the per-class x offset.
            spritebatch.draw(lastArm_armsoverhead,
                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((armsOverheadWidth - physicsBodyWidth) / 2.0f) + lastArm_xOffset),
                    legsBodyPos.y - (physicsBodyHeight / 2.0f) + legsHeight + legsYOffset + bodyYOffset,
                    armsOverheadWidth / 2.0f, armsOverheadHeight / 2.0f,
                    armsOverheadWidth, armsOverheadHeight,
                    drawingScale.x, drawingScale.y,
                    0);
        }

        public String getArmsOverheadTextureRegionName()
        {
            // Team 2 picks the red region and any other team the blu one.
            switch(classId)
            {
                default:
                    return null;
                case 2:
                    return (teamId == 2?
                            "red_soldier_armsoverhead" : "blu_soldier_armsoverhead");
                case 1:
                    return (teamId == 2?
                            "red_scout_armsoverhead" : "blu_scout_armsoverhead");
                case 5:
                    return (teamId == 2?
                            "red_heavy_armsoverhead" : "blu_heavy_armsoverhead");
                case 4:
                    return (teamId == 2?
                            "red_demoman_armsoverhead" : "blu_demoman_armsoverhead");
                case 7:
                    return (teamId == 2?
                            "red_medic_armsoverhead" : "blu_medic_armsoverhead");
                case 6:
                    return (teamId == 2?
                            "red_engineer_armsoverhead" : "blu_engineer_armsoverhead");
                case 8:
                    return (teamId == 2?
                            "red_sniper_armsoverhead" : "blu_sniper_armsoverhead");
                case 9:
                    return (teamId == 2?
                            "red_spy_armsoverhead" : "blu_spy_armsoverhead");
                case 3:
                    return (teamId == 2?
                            "red_pyro_armsoverhead" : "blu_pyro_armsoverhead");
            }
        }

        /**
         * Per-class horizontal nudge in the same 0.1 units. Classes 1 and 9 get 0.1, classes 2, 3
         * and 4 get 0.05, and the rest get 0. The value is negated when running left so it mirrors
         * with the sprite: class 1 running left gives -0.1, which draw turns into -4 pixels at 600
         * high.
         */
        public float getArmsOverheadBodyXOffset(boolean runRight)
        {
            float addOffset;
            switch(classId)
            {
                default:
                    addOffset = 0;
                    break;
                case 1:
                    addOffset = 0.1f;
                    break;
                case 2:
                    addOffset = 0.05f;
                    break;
                case 9:
                    addOffset = 0.1f;
                    break;
                case 4:
                    addOffset = 0.05f;
                    break;
                case 3:
                    addOffset = 0.05f;
                    break;
                case 7:
                    addOffset = 0;
                    break;
                case 6:
                    addOffset = 0;
                    break;
                case 8:
                    addOffset = 0;
                    break;
                case 5:
                    addOffset = 0;
                    break;
            }

            if(!runRight)
                addOffset *= -1;

            return addOffset;
        }
    }

    /**
     * A winning-team runner that carries its class weapon and swings its aim between two random
     * limits. It fires while on screen and draws legs, body, head, weapon, muzzle flash and a
     * pixel-rotated left arm. Its bullets live in its own list and are drawn by
     * updateAndDrawBullets before any character.
     */
    private class BottomWinnerRunningCharacter extends PlayerRenderData
    {
        public Vector2 position;
        public Vector2 velocity;
        protected long beginTime;
        protected Array<Bullet> bullets;
        protected float physicsBodyHeight;
        protected float physicsBodyWidth;
        protected boolean runRight;
        public Weapon currentWeapon;
        private Vector2 drawingScale;

        /**
         * lastShootTime starts at 0, so the first shot fires on the first update where the runner
         * is on screen.
         */
        protected long lastShootTime;
        /**
         * aimAngle starts at 0 with isAimAngleGoingUp false. The first update moves it below the
         * bottom limit, clamps it there and turns it upward.
         */
        protected float aimAngle;
        float angleLimitTop;
        float angleLimitBottom;
        boolean isAimAngleGoingUp;

        public BottomWinnerRunningCharacter(int classId, short teamId, boolean runRight)
        {
            super(classId, teamId, true);

            bullets = new Array<>();

            this.runRight = runRight;
            // The weapon comes from the class id and the dialog's gameWorld, which show sets
            // before building any runner.
            this.currentWeapon = Player.createWeaponFromClassId((short) classId, teamId, null, RoundOverDialog.this.gameWorld);
            drawingScale = new Vector2((runRight? 1.0f : -1.0f) , 1);

            beginTime = System.currentTimeMillis();

            // Limits are in degrees. Running right, the aim swings between 7-9 and 11-15 degrees.
            // Running left, the limits are 345-349 and 351-353, and 180 is added later, so shots
            // go up and to the left: 350 + 180 = 530, which is 170 degrees.
            if(runRight)
            {
                angleLimitTop = MathUtils.random(11.0f, 15.0f);
                angleLimitBottom = MathUtils.random(7.0f, 9.0f);
            }
            else
            {
                angleLimitTop = 360.0f - MathUtils.random(7.0f, 9.0f);
                angleLimitBottom = 360.0f - MathUtils.random(11.0f, 15.0f);
            }

            physicsBodyHeight = 19.0f * Gdx.graphics.getHeight() / 150.0f;
            physicsBodyWidth = physicsBodyHeight * 0.90000004f / 1.9f;

            // Starts 20 to 30 body widths beyond the edge (720 to 1080 pixels at 600 high),
            // farther out than a loser's 2.5 to 10, so winners enter behind the losers.
            this.position = new Vector2(0, physicsBodyHeight / 2.0f);

            if(runRight)
                this.position.x = -1 * (MathUtils.random((physicsBodyWidth / 2.0f) * 10.0f, (physicsBodyWidth / 2.0f) * 30.0f) + ((physicsBodyWidth / 2.0f) * 30.0f));
            else
                this.position.x = Gdx.graphics.getWidth() + (MathUtils.random((physicsBodyWidth / 2.0f) * 10.0f, (physicsBodyWidth / 2.0f) * 30.0f) + ((physicsBodyWidth / 2.0f) * 30.0f));

            this.velocity = new Vector2(0,0);
        }

        public void update(float dt)
        {
            // Same base speed as a loser, but scaled by the weapon's walk factor while shooting.
            float moveSpeedScale = Gdx.graphics.getHeight() * 4.0f / 150.0f;
            float shootingMoveSpeedScale = 1.0f;

            // Differences in milliseconds are compared with shootInterval, so the slowdown lasts
            // one shot interval after the newest bullet.
            if(bullets.size > 0 && (System.currentTimeMillis() - bullets.get(bullets.size-1).spawnTime) < currentWeapon.shootInterval)
            {
                // still shooting, do shooting speed scale
                shootingMoveSpeedScale = currentWeapon.getWalkingSpeedScaleWhileShooting();
            }

            position.x += Player.getMovementSpeed(classId) * dt * moveSpeedScale * (runRight? 1.0f : -1.0f) * shootingMoveSpeedScale;
            // Used only for the leg animation; the shooting factor slows the legs along with the
            // movement.
            velocity.x = 1.8f * shootingMoveSpeedScale;

            // class 8 (sniper) runs faster and doesn't shoot
            if(this.classId == 8)
                velocity.x = 4.0f;

            // aim move
            if(this.classId == 8)
                aimAngle = 0.0f;
            else
            {
                // The aim swings at 13 degrees per second, so the 7-to-15-degree range takes well
                // under a second each way.
                float aimAngleSpeed = 13.0f;

                if(isAimAngleGoingUp)
                {
                    aimAngle += dt * aimAngleSpeed;

                    if(aimAngle > angleLimitTop)
                    {
                        aimAngle = angleLimitTop;
                        isAimAngleGoingUp = false;
                    }
                }
                else
                {
                    aimAngle -= dt * aimAngleSpeed;

                    if(aimAngle < angleLimitBottom)
                    {
                        aimAngle = angleLimitBottom;
                        isAimAngleGoingUp = true;
                    }
                }

                // shoot
                boolean isOnScreen = (position.x > 0 &&
                        position.x < Gdx.graphics.getWidth());

                // A shot needs the runner's centre strictly between 0 and the screen width, and at
                // least shootInterval ms since the last shot.
                if(isOnScreen && (System.currentTimeMillis() - lastShootTime) >= currentWeapon.shootInterval)
                {
                    lastShootTime = System.currentTimeMillis();

                    Bullet newBullit = new Bullet();

                    // shoot along the current aim angle
                    float realAimAngle = aimAngle + (runRight ? 0 : 180);
                    // realAimAngle adds 180 for left-runners to give a world direction;
                    // 0.01745329252 is pi/180, converting degrees to radians.
                    newBullit.spawnTime = System.currentTimeMillis();
                    // The spawn point is computed once, when firing; later frames move the bullet
                    // only by its closed-form path.
                    newBullit.initialPos = new Vector2(calculatePlayerWeaponBulletSpawnPos(realAimAngle, runRight));
                    newBullit.aimAngle = realAimAngle;
                    // bulletSpeed is split along the angle; at 10 degrees and speed 10 the
                    // velocity is about (9.85, 1.74), which updateAndDrawBullets scales to pixels.
                    newBullit.velocity = new Vector2((float) Math.cos(0.01745329252f * realAimAngle) * currentWeapon.bulletSpeed,
                            (float) Math.sin(0.01745329252f * realAimAngle) * currentWeapon.bulletSpeed);

                    bullets.add(newBullit);
                }
            }
        }

        public void draw(SpriteBatch spritebatch)
        {
            // for charactered animation
            float timeE = (System.currentTimeMillis() - beginTime) / 1000.0f;
            // Runners are always grounded, and their facing equals their run direction.
            boolean isTouchingGround = true;
            boolean isLookingRight = runRight;

            // render legs
            float playerMoveSpeed = Player.getMovementSpeed(classId);
            Vector2 legsBodyPos = position;

            float legsYOffset = (Gdx.graphics.getHeight() * getThisKeyframeLegsYOffset() / 0.1f / 150.0f); // for animating legs up 1 pixel while moving
            TextureRegion bodyLegsTextureRegion = getLegsTextureRegion(false, isTouchingGround, playerMoveSpeed, velocity, timeE, currentWeapon, true);

            ////////////////////////////////// LEGS ///////////////////////////////////

            float legsWidth = (Gdx.graphics.getHeight() * bodyLegsTextureRegion.getRegionHeight() / 150.0f) * bodyLegsTextureRegion.getRegionWidth() / bodyLegsTextureRegion.getRegionHeight();
            float legsHeight = Gdx.graphics.getHeight() * bodyLegsTextureRegion.getRegionHeight() / 150.0f;

            spritebatch.draw(bodyLegsTextureRegion,
                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((legsWidth - physicsBodyWidth) / 2.0f)),
                    legsBodyPos.y - (physicsBodyHeight / 2.0f) + legsYOffset,
                    (legsWidth / 2.0f), (legsHeight / 2.0f),
                    legsWidth, legsHeight,
                    drawingScale.x, drawingScale.y,
                    0);

            ////////////////////////////////// BODY ///////////////////////////////////

            float bodyYOffset = (Gdx.graphics.getHeight() * getThisKeyframeBodyYOffset() / 0.1f / 150.0f);
            // Parts stack from the legs up: the body sits on the legs, and the head is offset from
            // the body's bottom edge.
            TextureRegion bodyBodyTextureRegion = getBodyTextureRegion(isTouchingGround, velocity, timeE);

            // Writes the inherited body size fields, which the weapon and arm placement below
            // read; a region 12 texels high becomes 48 pixels at 600 high, with width at the
            // region's aspect.
            bodyWorldHeight = bodyBodyTextureRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150.0f;
            bodyWorldWidth = bodyWorldHeight * bodyBodyTextureRegion.getRegionWidth() / bodyBodyTextureRegion.getRegionHeight();
            // Body bottom is the legs' top plus both keyframe offsets; the head and arm use this
            // same base.
            float finalBodyY = legsBodyPos.y - (physicsBodyHeight / 2.0f) + legsHeight + legsYOffset + bodyYOffset;

            spritebatch.draw(bodyBodyTextureRegion,
                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f)),
                    finalBodyY,
                    (bodyWorldWidth / 2.0f), (bodyWorldHeight / 2.0f),
                    bodyWorldWidth, bodyWorldHeight,
                    drawingScale.x, drawingScale.y,
                    0);

            ////////////////////////////////// HEAD ///////////////////////////////////

            float headWidth = (Gdx.graphics.getHeight() * head.getRegionHeight() / 150.0f) * head.getRegionWidth() / head.getRegionHeight();
            float headHeight = Gdx.graphics.getHeight() * head.getRegionHeight() / 150.0f;
            // The head offset uses the same 0.1-unit conversion as the other offsets, with x
            // mirrored for left-runners.
            float headXOffset = (Gdx.graphics.getHeight() * headBodyOffset.x / 0.1f / 150.0f);
            float headYOffset = (Gdx.graphics.getHeight() * headBodyOffset.y / 0.1f / 150.0f);

            // mirror the x offset when looking to the other side
            if(!isLookingRight)
                headXOffset = -headXOffset;

            spritebatch.draw(head,
                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((headWidth - physicsBodyWidth) / 2.0f) + headXOffset),
                    finalBodyY + headYOffset,
                    (headWidth / 2.0f), (headHeight / 2.0f),
                    headWidth, headHeight,
                    drawingScale.x, drawingScale.y,
                   0);

            /////////////////////////////// LEFT ARM ////////////////////////////////

            float leftArmHeight = Gdx.graphics.getHeight() * left_arm.getRegionHeight() / 150.0f;
            // Arm width and height are each scaled directly by height / 150, so the texel
            // proportions are kept.
            float leftArmWidth = Gdx.graphics.getHeight() * left_arm.getRegionWidth() / 150.0f;
            float leftArmBodyXOffset = (Gdx.graphics.getHeight() * leftArmBodyOffset.x / 0.1f / 150.0f);
            float leftArmBodyYOffset = (Gdx.graphics.getHeight() * leftArmBodyOffset.y / 0.1f / 150.0f);

            // calculate weapon image size
            TextureRegion currentWeaponTexture = currentWeapon.getWeaponTexture();
            // Weapon size uses the same per-texel scale, 4 pixels per texel at 600 high.
            float weaponWidth = Gdx.graphics.getHeight() * currentWeaponTexture.getRegionWidth() / 150.0f;
            float weaponHeight = Gdx.graphics.getHeight() * currentWeaponTexture.getRegionHeight() / 150.0f;

            // calculate the weapon real drawing position
            Vector2 weaponDrawingPos = new Vector2();

            // Pivot x within the body is the arm offset plus the arm width; when facing left it is
            // measured from the other side, bodyWorldWidth minus that.
            float overidenLeftArmBodyX = leftArmBodyXOffset + leftArmWidth;
            if(!isLookingRight)
                overidenLeftArmBodyX = bodyWorldWidth - overidenLeftArmBodyX;

            // Pivot y includes both keyframe bobs, so the weapon moves with the body.
            float overidenLeftArmBodyY = leftArmBodyYOffset;
            overidenLeftArmBodyY += bodyYOffset;
            overidenLeftArmBodyY += legsYOffset;

            // The unscaled origin is kept for drawing the arm into the buffer at texel size; the
            // scaled copies position things on screen.
            Vector2 unscaledLeftArmOrigin = leftArmOrigin;
            float leftArmOriginX = (Gdx.graphics.getHeight() * leftArmOrigin.x / 0.1f / 150.0f);
            float leftArmOriginY = (Gdx.graphics.getHeight() * leftArmOrigin.y / 0.1f / 150.0f);

            // Centres the weapon sprite on the arm pivot before the rotated weapon offset is
            // added.
            weaponDrawingPos.x = legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f) + overidenLeftArmBodyX - (weaponWidth / 2.0f);
            weaponDrawingPos.y = legsBodyPos.y - (physicsBodyHeight / 2.0f) + leftArmOriginY + overidenLeftArmBodyY - (weaponHeight / 2.0f);

            // The y offset is negated for left-runners so the mirrored weapon's offset stays on
            // the same side of its barrel line.
            float weaponDrawingYOffset = (Gdx.graphics.getHeight() * currentWeapon.weaponOffset.y / 0.1f / 150.0f);
            float weaponDrawingXOffset = (Gdx.graphics.getHeight() * currentWeapon.weaponOffset.x / 0.1f / 150.0f);
            if(!isLookingRight)
                weaponDrawingYOffset *= -1;

            // calculate aim angle offset
            float realAimAngle = aimAngle + (runRight ? 0 : 180);
            // tetha rotates the offset vector (x, y) by the aim: x cos - y sin, x sin + y cos. At
            // 90 degrees an offset (4, 0) becomes (0, 4).
            float tetha = realAimAngle * 0.01745329252f;
            if(!isLookingRight && realAimAngle == 0)
                tetha = (float) Math.PI;

            // calculate final drawing pos
            weaponDrawingPos.x += (weaponDrawingXOffset * Math.cos(tetha) - weaponDrawingYOffset * Math.sin(tetha));
            weaponDrawingPos.y += (weaponDrawingXOffset * Math.sin(tetha) + weaponDrawingYOffset * Math.cos(tetha));

            // Mirrored sprites get an extra 180 degrees when the angle is non-zero, so with the -1
            // x scale the barrel points along realAimAngle.
            spritebatch.draw(currentWeaponTexture, weaponDrawingPos.x,
                    weaponDrawingPos.y,
                    (weaponWidth/2.0f), (weaponHeight/2.0f),
                    weaponWidth, weaponHeight,
                    drawingScale.x, 1,
                    realAimAngle + ((!isLookingRight && realAimAngle != 0)? 180 : 0));

            // render muzzleflash
            TextureRegion muzzleflashTexRegion = currentWeapon.muzzleflashTextureRegion;
            // Weapons without a muzzle-flash region skip the flash.
            if(muzzleflashTexRegion != null)
            {
                // The flash shows only for 20 ms after each shot, about one frame at 60 frames per
                // second.
                if(System.currentTimeMillis() - lastShootTime < 20)
                {
                    // render muzzle flash
                    weaponDrawingPos.x = legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f) + overidenLeftArmBodyX;
                    // The flash starts from the bare arm pivot, without the weapon offset, and is
                    // then shifted by the rotated muzzleFlashOffset.
                    weaponDrawingPos.y = legsBodyPos.y - (physicsBodyHeight / 2.0f) + leftArmOriginY + overidenLeftArmBodyY;

                    tetha = realAimAngle * 0.01745329252f;

                    // calculate aim angle offset
                    float muzzleflashDrawingYOffset = (Gdx.graphics.getHeight() * currentWeapon.muzzleFlashOffset.y / 0.1f / 150.0f);
                    if(!isLookingRight)
                        muzzleflashDrawingYOffset *= -1;

                    float muzzleflashDrawingXOffset = (Gdx.graphics.getHeight() * currentWeapon.muzzleFlashOffset.x / 0.1f / 150.0f);

                    // calculate final drawing pos
                    weaponDrawingPos.x += (muzzleflashDrawingXOffset * Math.cos(tetha) - muzzleflashDrawingYOffset * Math.sin(tetha));
                    weaponDrawingPos.y += (muzzleflashDrawingXOffset * Math.sin(tetha) + muzzleflashDrawingYOffset * Math.cos(tetha));

                    // The flash is centred on its point. For left-runners both axes are flipped, a
                    // 180-degree turn rather than a mirror, before rotating by realAimAngle.
                    float muzzleflashWidth = Gdx.graphics.getHeight() * muzzleflashTexRegion.getRegionWidth() / 150.0f;
                    float muzzleflashHeight = Gdx.graphics.getHeight() * muzzleflashTexRegion.getRegionHeight() / 150.0f;

                    // draw the muzzle flash
                    spritebatch.draw(muzzleflashTexRegion,
                            weaponDrawingPos.x - (muzzleflashWidth / 2.0f),
                            weaponDrawingPos.y - (muzzleflashHeight / 2.0f),
                            (muzzleflashWidth/2.0f), (muzzleflashHeight/2.0f),
                            muzzleflashWidth, muzzleflashHeight,
                            (isLookingRight ? drawingScale.x : -drawingScale.x), (isLookingRight ? drawingScale.y : -drawingScale.y),
                            realAimAngle);
                }
            }

            // The weapon's aim must be set before getLeftArmAngle is read so the arm follows this
            // frame's aim; snipers keep an aim of 0.
            if(classId == 8)
                currentWeapon.setAimAngle(0);
            else
                currentWeapon.setAimAngle(aimAngle + (runRight? 0 : 180));

            float realLeftArmAngle = currentWeapon.getLeftArmAngle(runRight);
            // For left-runners, the arm angle is turned back 180 degrees unless the aim is exactly
            // 0.
            if(!isLookingRight && currentWeapon.getAimAngle() != 0.0f)
                realLeftArmAngle = realLeftArmAngle - 180.0f;

            // draw the rotated arm into the pixel rot buffer at texture pixel scale
            Matrix4 realBatchProjectionMatrix = spritebatch.getProjectionMatrix().cpy();
            // The matrix is copied above because setProjectionMatrix writes into the batch's own
            // matrix. Ending here flushes all screen drawing before the buffer is bound.
            spritebatch.end();

            // The caller's shader is saved so it can be put back after the buffer pass.
            ShaderProgram realShader = spritebatch.getShader();

            RoundOverDialog.this.pixelRotBuffer.begin();
            // Clears to fully transparent so only the arm shows when the buffer is drawn over the
            // scene.
            Gdx.gl.glClearColor(1, 1, 1, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            spritebatch.setProjectionMatrix(RoundOverDialog.this.pixelRotCamera.combined);
            // null selects the batch's default shader for the buffer pass, and the tint is reset
            // to white.
            spritebatch.setShader(null);
            spritebatch.setColor(Color.WHITE);
            spritebatch.begin();

            // Draws the arm at native texel size at the buffer origin, with its origin converted
            // from 0.1 units to texels (value / 0.1), mirrored and rotated; the buffer then holds
            // the rotated arm on a texel grid.
            spritebatch.draw(left_arm,
                    0,
                    0,

                    unscaledLeftArmOrigin.x/0.1f,
                    unscaledLeftArmOrigin.y/0.1f,

                    left_arm.getRegionWidth(),
                    left_arm.getRegionHeight(),
                    drawingScale.x, 1,
                    realLeftArmAngle);

            spritebatch.end();

            // Unbinding the buffer returns drawing to the screen before the shader and projection
            // are restored.
            RoundOverDialog.this.pixelRotBuffer.end();
            spritebatch.setShader(realShader);
            spritebatch.setColor(Color.WHITE);
            spritebatch.begin();
            // Restores the saved screen projection. The buffer is then drawn at 64 texels times
            // height / 150 (256 pixels at 600 high), shifted by half that size and by the arm
            // origin, with no further rotation, since the rotation is already in the buffer.
            spritebatch.setProjectionMatrix(realBatchProjectionMatrix);

            // then draw the buffer scaled up to world size
            spritebatch.draw(RoundOverDialog.this.pixelRotTextureRegion,

                    (legsBodyPos.x - (physicsBodyWidth / 2.0f) - ((bodyWorldWidth - physicsBodyWidth) / 2.0f) - leftArmOriginX + overidenLeftArmBodyX - ((Gdx.graphics.getHeight() * RoundOverDialog.this.pixelRotTextureRegion.getRegionWidth() / 2.0f) / 150.0f)),
                    (legsBodyPos.y - (physicsBodyHeight / 2.0f) + leftArmBodyYOffset + legsYOffset + bodyYOffset - ((Gdx.graphics.getHeight() * RoundOverDialog.this.pixelRotTextureRegion.getRegionHeight() / 2.0f) / 150.0f)),

                    leftArmOriginX, leftArmOriginY,
                    (Gdx.graphics.getHeight() * RoundOverDialog.this.pixelRotTextureRegion.getRegionWidth()/150.0f), (Gdx.graphics.getHeight() * RoundOverDialog.this.pixelRotTextureRegion.getRegionHeight()/150.0f),
                    1, 1,
                    0);
        }

        /**
         * Each bullet's position depends only on the wall-clock time since it spawned, not on dt,
         * so a frame-rate change doesn't alter the path.
         */
        public void updateAndDrawBullets(float dt, SpriteBatch spritebatch)
        {
            // render the bullets
            float bulletHorizontalSpeedScale = Gdx.graphics.getWidth() * 10.3f / 281.0f;
            // Both scales are 10.3 width units, 41.2 pixels at 1124 wide, so one velocity unit per
            // second moves 41.2 pixels per second.
            float bulletVerticalSpeedScale = Gdx.graphics.getWidth() * 10.3f / 281.0f;

            // for 'natural' look, modify gravity Y-axis
            float gravityY = Constants.WORLD_GRAVITY.y * currentWeapon.bulletGravityScale;

            // Iterating with an explicit iterator is what allows bullets to be removed during the
            // loop.
            for (Iterator<Bullet> iterator = bullets.iterator(); iterator.hasNext(); )
            {
                Bullet bullet = iterator.next();

                // class 3 (pyro) bullets expire after the weapon's destroy time
                if (classId == 3 && (System.currentTimeMillis() - bullet.spawnTime) >= currentWeapon.destroyTime)
                {
                    // Only class 3 bullets are removed here, once destroyTime milliseconds have
                    // passed since spawn.
                    iterator.remove();
                    continue;
                }

                float bulletFlyTime = (System.currentTimeMillis() - bullet.spawnTime) / 1000.0f;
                float bulletX = bullet.initialPos.x + (bullet.velocity.x * bulletFlyTime * bulletHorizontalSpeedScale);
                // x = x0 + vx·t·s and y = y0 + (vy·t + g·t²/2)·s. For example, vx 10 at t 0.5 s
                // with s 41.2 moves the bullet 206 pixels along x.
                float bulletY = bullet.initialPos.y + ((bullet.velocity.y * bulletFlyTime + 0.5f * gravityY * (bulletFlyTime * bulletFlyTime)) * bulletVerticalSpeedScale);

                // get bullet texture
                float timeE = (System.currentTimeMillis() - bullet.spawnTime) / 1000.0f;
                TextureRegion currentBulletTextureRegion;
                // Animated bullets show the frame for the bullet's own age, so each bullet
                // animates from its own start.
                if (currentWeapon.isBulletAnimated())
                    currentBulletTextureRegion = currentWeapon.getBulletAnimation().getKeyFrame(timeE);
                else
                    currentBulletTextureRegion = currentWeapon.getBulletTextureRegion();

                // Bullet size uses the same per-texel scale as the runners.
                float bulletWidth = Gdx.graphics.getHeight() * currentBulletTextureRegion.getRegionWidth() / 150.0f;
                float bulletHeight = Gdx.graphics.getHeight() * currentBulletTextureRegion.getRegionHeight() / 150.0f;
                // The sprite faces the direction moved since last frame, or the aim angle on its
                // first frame. atan2 returns radians, and 57.2957795 is 180/pi.
                float rotationAngleDeg = bullet.hasLast
                        ? MathUtils.atan2(bulletY - bullet.lastY, bulletX - bullet.lastX) * 57.2957795f
                        : bullet.aimAngle;

                // real draw
                spritebatch.draw(currentBulletTextureRegion,
                        bulletX,
                        bulletY,
                        (bulletWidth / 2.0f), (bulletHeight / 2.0f),
                        bulletWidth, bulletHeight,
                        1, 1,
                        rotationAngleDeg);

                // Storing this frame's position gives the next frame the direction of travel for
                // the sprite's rotation.
                bullet.lastX = bulletX;
                bullet.lastY = bulletY;
                bullet.hasLast = true;
            }
        }

        /**
         * Holds what the closed-form path needs (start point, velocity and spawn time), plus
         * lastX, lastY and hasLast for the facing angle and aimAngle for the first frame's facing.
         */
        private class Bullet
        {
            public Vector2 initialPos;
            public Vector2 velocity;
            public long spawnTime;

            public float lastX, lastY;
            public boolean hasLast;
            public float aimAngle;

            public Bullet()
            {

            }
        }

        /**
         * Returns the point where a new bullet appears: the arm pivot, found from position and the
         * class's arm offsets, plus the weapon's bulletSpawnOffset rotated by aimAngle. For
         * left-runners the arm offset is measured from the far side of the body (body width minus
         * offset minus arm width), and the spawn y offset is negated, matching the weapon
         * mirroring in draw.
         */
        protected Vector2 calculatePlayerWeaponBulletSpawnPos(float aimAngle, boolean isLookingRight)
        {
            float leftArmWidth = Gdx.graphics.getHeight() * left_arm.getRegionWidth() / 150.0f;
            float leftArmBodyYOffset = (Gdx.graphics.getHeight() * leftArmBodyOffset.y / 0.1f / 150.0f);
            float leftArmOriginX = (Gdx.graphics.getHeight() * leftArmOrigin.x / 0.1f / 150.0f);
            float leftArmOriginY = (Gdx.graphics.getHeight() * leftArmOrigin.y / 0.1f / 150.0f);

            // calculate left arm pivot pos
            Vector2 leftArmDrawingPivotPos = new Vector2();

            float leftArmXOffset = (Gdx.graphics.getHeight() * leftArmBodyOffset.x / 0.1f / 150.0f);
            if(!isLookingRight)
                leftArmXOffset = physicsBodyWidth - leftArmXOffset - leftArmWidth;

            leftArmDrawingPivotPos.x = position.x - (physicsBodyWidth / 2.0f) + leftArmXOffset + leftArmOriginX;
            leftArmDrawingPivotPos.y = position.y - (physicsBodyHeight / 2.0f) + leftArmBodyYOffset + leftArmOriginY;

            float tetha = aimAngle * 0.01745329252f;

            // calculate bullet spawn pos
            float weaponBulletSpawnY = Gdx.graphics.getHeight() * currentWeapon.bulletSpawnOffset.y / 0.1f / 150.0f;
            // Negating y keeps the spawn point on the mirrored barrel, just as the weapon offset
            // is negated in draw.
            if(!isLookingRight)
                weaponBulletSpawnY *= -1;

            float weaponBulletSpawnX = Gdx.graphics.getHeight() * currentWeapon.bulletSpawnOffset.x / 0.1f / 150.0f;

            // Same rotation as the weapon placement in draw: (x cos - y sin, x sin + y cos).
            leftArmDrawingPivotPos.x += (weaponBulletSpawnX * Math.cos(tetha) - (weaponBulletSpawnY * Math.sin(tetha)));
            leftArmDrawingPivotPos.y += (weaponBulletSpawnX * Math.sin(tetha) + (weaponBulletSpawnY * Math.cos(tetha)));

            // A new vector on each call; the shooting code wraps it in another Vector2 for the
            // bullet.
            return leftArmDrawingPivotPos;
        }
    }

    /**
     * A table filled one row per player, each row a name cell and a score cell. show calls
     * clearData, then insert up to three times in descending score order.
     */
    private class Top3PlayersList extends Table
    {
        private Array<ViewHolder> items;
        /**
         * Set to 126 width units by the dialog, the sum of the two cell widths.
         */
        float totalWidth;

        public Top3PlayersList(float totalWidth)
        {
            items = new Array<>();
            this.totalWidth = totalWidth;
        }

        public void clearData()
        {
            // Table.clear removes all cells and labels, so the next insert starts again at the
            // first row.
            this.clear();
        }

        public void insert(String playername, int score)
        {
            // Keeps the rows packed at the top-left of the list area, whatever its height.
            this.top().left();

            // player name
            Label.LabelStyle playernameStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(),
                    Color.valueOf("8f846e"));
            // Each row gets its own style object with the same font and colour.
            Label playername2 = new Label(playername, playernameStyle);
            playername2.setFontScale(pixel4hFontScale);
            playername2.setAlignment(Align.left);

            Cell cell = this.add(playername2);
            glyphLayout.setText(ResourceManager.getInstance().getPixel4hFont(), playername);
            // 78 + 48 = 126 width units, which is 312 + 192 = 504 pixels at 1124 wide, the width
            // of the header bar above. Each row is 8 height units (32 pixels), so three rows use
            // 96 of the 132 pixels available.
            cell.width(Gdx.graphics.getWidth() * 78.0f / 281.0f);
            cell.height(Gdx.graphics.getHeight() * 8.0f / 150.0f);

            // score
            Label scoreLabel = new Label(score+"", playernameStyle);
            // Scores are centred in their cell while names stay left-aligned.
            scoreLabel.setFontScale(pixel4hFontScale);
            scoreLabel.setAlignment(Align.center);

            Cell cell2 = this.add(scoreLabel);
            glyphLayout.setText(ResourceManager.getInstance().getPixel4hFont(), score+"");
            cell2.width(Gdx.graphics.getWidth() * 48.0f / 281.0f);
            cell2.height(Gdx.graphics.getHeight() * 8.0f / 150.0f);

            // row() ends the row, so the next insert starts on a new line.
            this.row();

            // Keeps references to this row's two labels and its style.
            items.add(new ViewHolder(playername2, scoreLabel, playernameStyle));
        }

        /**
         * Groups one row's name label, score label and shared style.
         */
        private class ViewHolder
        {
            public Label playername;
            public Label score;

            public Label.LabelStyle labelStyle;

            public ViewHolder(Label playername, Label score, Label.LabelStyle labelStyle)
            {
                this.playername = playername;
                this.score = score;

                this.labelStyle = labelStyle;
            }
        }
    }

}
