/*
 * Simulates a pushable bomb as a Box2D circle. Each update rebuilds per-team lists of players
 * close enough to push and takes the direction from whichever team has more pushers. It scales the
 * speed by slope and pusher count; on the server it steers the body's x velocity, while clients
 * only ease toward a target set through interpolateTo. The collision handlers keep the set of
 * touching ground pieces that the slope checks read. Entering the map's finish area starts the
 * explosion once and records that moment's red pushers, and render draws the body, a highlight and
 * a fading uphill hint from glyph regions cached in the constructor.
 */
package com.evvevo.game.maps;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.utils.ZSpriteBatch;

import java.util.Iterator;

public class RollableBomb extends PhysicsGameObject {
    public static final float BOMB_RADIUS = 1.5f;
    public static final float ROLL_VELOCITY_X_STRAIGHT = 1.0f;
    public static final float ROLL_VELOCITY_X_DECLINE = 1.2f;
    public static final float ROLL_VELOCITY_X_INCLINE = 8.5f;
    public static final float ROLL_BOMB_X_DISTANCE = 2.2f;
    private static final String UPHILL_HINT_TEXT1 = "2 teammates are";
    private static final String UPHILL_HINT_TEXT2 = "needed to roll uphill";
    private Vector2 defaultPosition;
    /**
     * Ground pieces in contact, each held once by identity; added on collision begin and removed
     * on collision end.
     */
    private Array<MapGround> touchingMapGrounds = new Array<>();
    /**
     * When true, a red majority rolls the bomb toward +x; a blue majority always rolls it the
     * opposite way.
     */
    private boolean redRollRight;
    /**
     * Ids of team 2 players in push range, kept in insertion order so getIndexInPushersArray gives
     * stable slots across updates.
     */
    private Array<Integer> redPushingPlayers;
    private Array<Integer> bluPushingPlayers;
    /**
     * Target position used only when the simulation is not on the server; update snaps or eases
     * the body toward it.
     */
    private Vector2 client_interpolateToPosition;
    private float interpolateToVelocityX;
    private TextureRegion bombHighlightRegion;
    /**
     * Wall-clock milliseconds of the last update in which red outnumbered blue; blue pushes are
     * ignored until 7000 ms after it.
     */
    private long lastPushTime;
    /**
     * Keeps the uphill hint flag on for 1000 ms after the last failed uphill push, so the hint
     * does not flicker.
     */
    private long lastFailingPushUphillTime;
    /**
     * Zero while the bomb is outside the finish area; set once on entry and cleared on exit.
     */
    private long finishEnteredTime;
    private Array<Integer> finalPushers;
    private float hintFontScale;
    private BitmapFont hintFont;
    /**
     * One region per character of the first hint line, then one per character of the second;
     * render reads the second line at offset UPHILL_HINT_TEXT1.length().
     */
    private Array<TextureRegion> hintGlyphRegions;
    private Color hintColor;
    /**
     * World-unit widths: glyph widths times hintFontScale plus 0.05 between neighbouring glyphs,
     * used to center each line under the bomb.
     */
    private float hintText1Width, hintText2Width;
    private float lastPositionX;
    private boolean shouldInclinePushHintBeVisible;

    public RollableBomb(GameWorld gameWorld, boolean redRollRight) {
        super(gameWorld);
        this.redRollRight = redRollRight;
        // Physics width and height hold the radius (a half-extent), while the drawn size is the
        // full diameter.
        physicsBodyWidth = BOMB_RADIUS;
        setWidth(BOMB_RADIUS * 2f);
        physicsBodyHeight = BOMB_RADIUS;
        setHeight(BOMB_RADIUS * 2f);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.allowSleep = false;
        Body player = getBox2dWorld().createBody(bdef);
        setBody(player);
        physicsBody.setUserData(this);
        CircleShape circleShape = new CircleShape();
        FixtureDef fdef = new FixtureDef();
        fdef.filter.categoryBits = 4096;
        fdef.filter.maskBits = 8194;
        circleShape.setRadius(BOMB_RADIUS);
        circleShape.setPosition(new Vector2(0, 0));
        fdef.shape = circleShape;
        fdef.density = 5.0f;
        // With zero friction the ground gives the circle no spin; update sets the angular velocity
        // itself from x movement.
        fdef.friction = 0.0f;
        player.createFixture(fdef);
        circleShape.dispose();
        // Recomputes the mass from the fixture's density of 5.
        player.resetMassData();
        redPushingPlayers = new Array<>();
        bluPushingPlayers = new Array<>();
        finalPushers = new Array<>();
        client_interpolateToPosition = new Vector2();

        // Textures and fonts load only for a rendered world; otherwise the hint fields stay null
        // and the widths stay zero.
        if (gameWorld.willBeRendered()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
            setRenderingTexture(atlas.findRegion("rollable_bomb_base"));
            bombHighlightRegion = atlas.findRegion("rollable_bomb_highlight");
            z = RenderZIndex.rollableBomb;
            hintFontScale = 0.005f;
            hintFont = ResourceManager.getInstance().getPixel4hFont();
            hintFont.setColor(Color.WHITE);
            hintGlyphRegions = new Array<>();
            hintColor = new Color(Color.WHITE);

            GlyphLayout layout = new GlyphLayout();
            layout.setText(hintFont, UPHILL_HINT_TEXT1);
            int i;
            // Example: the first line has 15 characters, so its 14 gaps add 0.7 to the summed
            // scaled glyph widths.
            for (i = 0; i < UPHILL_HINT_TEXT1.length(); i++) {
                BitmapFont.Glyph glyph = hintFont.getData().getGlyph(UPHILL_HINT_TEXT1.charAt(i));
                hintText1Width += (glyph.width * hintFontScale);
                if (i != UPHILL_HINT_TEXT1.length() - 1) {
                    hintText1Width += 0.05f; // white space between
                }

                // Cuts each glyph's source rectangle from its page texture so render can draw
                // single glyphs with their own scale and colour.
                hintGlyphRegions.add(new TextureRegion(hintFont.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height));
            }

            for (i = 0; i < UPHILL_HINT_TEXT2.length(); i++) {
                BitmapFont.Glyph glyph = hintFont.getData().getGlyph(UPHILL_HINT_TEXT2.charAt(i));
                hintText2Width += (glyph.width * hintFontScale);
                if (i != UPHILL_HINT_TEXT2.length() - 1) {
                    hintText2Width += 0.05f; // white space between
                }

                hintGlyphRegions.add(new TextureRegion(hintFont.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height));
            }
        }
    }

    @Override
    public void update(float delta) {
        boolean isMyPlayerNearBomb = false;
        // Drops pushers that left range or no longer exist first; a missing player makes canPush
        // false.
        for (Iterator<Integer> i = redPushingPlayers.iterator(); i.hasNext(); ) {
            Player player = gameWorld.getPlayer(i.next());
            if (canPush(player)) {
                continue;
            }
            i.remove();
        }

        for (Iterator<Integer> i = bluPushingPlayers.iterator(); i.hasNext(); ) {
            Player player = gameWorld.getPlayer(i.next());
            if (canPush(player)) {
                continue;
            }
            i.remove();
        }

        // Then adds in-range players: team 2 goes to the red list, team 1 to the blue, and the
        // contains check keeps ids unique.
        for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
            Player player = gameWorld.getPlayers().get(i);
            if (canPush(player)) {
                if (player.getTeam() == 2 && !redPushingPlayers.contains(player.getPlayerid(), false)) {
                    redPushingPlayers.add(player.getPlayerid());
                } else if (player.getTeam() == 1 && !bluPushingPlayers.contains(player.getPlayerid(), false)) {
                    bluPushingPlayers.add(player.getPlayerid());
                }

                if (player.getPlayerid() == gameWorld.getMyPlayerId()) {
                    isMyPlayerNearBomb = true;
                }
            }
        }

        float dir = 0;
        int pushersTeamPlayerCount = 0;
        Vector2 velocity = getVelocity();
        int pushersTeamId = 0;
        // Only a strict majority moves the bomb, so a tie leaves dir at 0. A red majority
        // refreshes lastPushTime on every update; if red leaves at time t, a blue majority moves
        // the bomb only from t + 7000 ms.
        if (redPushingPlayers.size > bluPushingPlayers.size) {
            dir = redRollRight ? 1 : -1;
            lastPushTime = System.currentTimeMillis();
            pushersTeamPlayerCount = redPushingPlayers.size;
            pushersTeamId = 2;
        } else if (bluPushingPlayers.size > redPushingPlayers.size && System.currentTimeMillis() - lastPushTime >= 7000) {
            // defenders can only push back 7 seconds after the last attacker push
            dir = redRollRight ? -1 : 1;
            pushersTeamPlayerCount = bluPushingPlayers.size;
            pushersTeamId = 1;
        }

        float speed = 0f;
        boolean isMyPlayerFailingPushUphill = false;
        // With no ground contact or only flat contacts the straight speed applies. On a slope, a
        // push in the direction the slope declines gets 1.2 and a push against it gets 8.5.
        if (isTouchingSlope()) {
            boolean isInclineToLeft = isSlopeInclineToLeft();
            boolean isPushingIncline = false;
            if (isInclineToLeft && dir > 0) {
                speed = ROLL_VELOCITY_X_DECLINE;
            }
            if (isInclineToLeft && dir < 0) {
                speed = ROLL_VELOCITY_X_INCLINE;
                isPushingIncline = true;
            }
            if (!isInclineToLeft && dir > 0) {
                speed = ROLL_VELOCITY_X_INCLINE;
                isPushingIncline = true;
            }
            if (!isInclineToLeft && dir < 0) {
                speed = ROLL_VELOCITY_X_DECLINE;
            }

            // An uphill push needs at least 2 pushers or the speed drops to 0; the hint flag is
            // raised only when the local player's team is the one pushing.
            if (isPushingIncline && pushersTeamPlayerCount < 2) {
                speed = 0f;
                Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
                if (gameWorld.willBeRendered() && myPlayer != null && pushersTeamId == myPlayer.getTeam()) {
                    isMyPlayerFailingPushUphill = true;
                }
            }
        } else {
            speed = ROLL_VELOCITY_X_STRAIGHT;
        }

        // Example: 3 pushers on flat ground give 1.0 × 1.4 = 1.4, and 2 pushers uphill give 8.5 ×
        // 1.3 = 11.05 before the server clamp; dir 0 still yields 0.
        speed *= getRollSpeedMultiplier(pushersTeamPlayerCount);
        if (isMyPlayerFailingPushUphill) {
            lastFailingPushUphillTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - lastFailingPushUphillTime < 1000) {
            isMyPlayerFailingPushUphill = true;
        }
        // The hint shows only to a local player who is in push range.
        shouldInclinePushHintBeVisible = isMyPlayerNearBomb && isMyPlayerFailingPushUphill;
        interpolateToVelocityX = dir * speed;

        // The server moves the x velocity toward the target by a delta fraction of the gap each
        // update (about 1.7% at delta 1/60) and clamps it to ±1.5. The y velocity from physics is
        // kept, and x is zeroed once any round is over.
        if (gameWorld.isSimulationRunningOnServer()) {
            float lerpVelocity = 1.0f;
            if (getGameWorld().getMap().getMapGamemode().isPartialRoundOver() || getGameWorld().getMap().getMapGamemode().isRoundOver()) {
                velocity.x = 0f;
            } else {
                velocity.x = MathUtils.lerp(velocity.x, interpolateToVelocityX, lerpVelocity * delta);
                velocity.x = MathUtils.clamp(velocity.x, -1.5f, 1.5f);
            }
            setBodyVelocity(velocity);
        } else {
            setBodyVelocity(0, 0);
            if (getPosition().dst(client_interpolateToPosition) > 2) {
                setPosition(client_interpolateToPosition);
            } else {
                float x = MathUtils.lerp(getPosX(), client_interpolateToPosition.x, 5f * delta);
                float y = MathUtils.lerp(getPosY(), client_interpolateToPosition.y, 5f * delta);
                setPosition(x, y);
            }
        }

        // Spin comes from x displacement per second, with rightward motion giving negative
        // (clockwise) values; e.g. moving 0.05 in 1/60 s sets −3 rad/s.
        float angularVelocity = -(getPosX() - lastPositionX) / delta;
        physicsBody.setAngularVelocity(angularVelocity);
        lastPositionX = getPosX();

        // The first update inside the finish area records the time, shakes the camera, starts the
        // explosion on the gamemode cast to BombMapGameMode and snapshots the red pushers. Leaving
        // the area clears both, so a re-entry triggers all of it again.
        if (getGameWorld().getMap().getMapData().bombFinishArea.contains(getPosition())) {
            if (finishEnteredTime == 0) {
                finishEnteredTime = System.currentTimeMillis();
                getGameWorld().getCamera().setScreenShake(3_000, 1.5f);
                ((BombMapGameMode) getGameWorld().getMap().getMapGamemode()).startHugeExplosion();
                finalPushers.clear();
                for (int playerid : redPushingPlayers) {
                    finalPushers.add(playerid);
                }
            }
        } else {
            finalPushers.clear();
            finishEnteredTime = 0;
        }
    }

    /**
     * In range means within 2.2 horizontally and 1.5 vertically; class 9 players count only when
     * neither cloaked nor disguised.
     */
    private boolean canPush(Player player) {
        return player != null && Math.abs(player.getPosX() - getPosX()) < ROLL_BOMB_X_DISTANCE && Math.abs(player.getPosY() - getPosY()) < BOMB_RADIUS
                && (player.getClassId() != 9 || ((!player.spy_isCloaked() && player.spy_getDisguiseData() == null)));
    }

    @Override
    public void render(ZSpriteBatch batch) {
        super.render(batch);
        batch.draw(bombHighlightRegion, color, getPosX() - getWidth() / 2f, getPosY() - getHeight() / 2f, z, getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), 1f, 1f, 0);

        float targetAlpha;
        if (shouldInclinePushHintBeVisible) {
            targetAlpha = 1f;
        } else {
            targetAlpha = 0f;
        }
        // The alpha eases toward its target at 3 × delta per frame, snaps once within 0.005 and is
        // clamped to [0, 1].
        hintColor.a = MathUtils.lerp(hintColor.a, targetAlpha, getGameWorld().getLastDelta() * 3f);
        if (Math.abs(hintColor.a - targetAlpha) < 0.005f) {
            hintColor.a = targetAlpha;
        }
        hintColor.a = MathUtils.clamp(hintColor.a, 0, 1f);

        if (hintColor.a > 0) {
            float nextx = 0f;
            // Glyphs advance by their scaled width plus 0.05, matching the constructor's width
            // sums so each line stays centered. The first line sits 0.4 below the body's lower
            // edge and the second a further 0.4 down.
            for (int i = 0; i < UPHILL_HINT_TEXT1.length(); i++) {
                BitmapFont.Glyph glyph = hintFont.getData().getGlyph(UPHILL_HINT_TEXT1.charAt(i));
                TextureRegion region = hintGlyphRegions.get(i);
                batch.draw(region, hintColor, getPosX() + nextx - hintText1Width / 2f, getPosY() - physicsBodyHeight - 0.4f - (glyph.height * hintFontScale) - glyph.yoffset * hintFontScale, RenderZIndex.playerUsernameAndBombHint, glyph.width * hintFontScale / 2f, glyph.height * hintFontScale / 2f, glyph.width * hintFontScale, glyph.height * hintFontScale, 1f, 1f, 0);
                nextx += (glyph.width * hintFontScale + 0.05f);
            }

            nextx = 0f;
            for (int i = 0; i < UPHILL_HINT_TEXT2.length(); i++) {
                BitmapFont.Glyph glyph = hintFont.getData().getGlyph(UPHILL_HINT_TEXT2.charAt(i));
                TextureRegion region = hintGlyphRegions.get(UPHILL_HINT_TEXT1.length() + i);
                batch.draw(region, hintColor, getPosX() + nextx - hintText2Width / 2f, getPosY() - physicsBodyHeight - 0.4f - (glyph.height * hintFontScale) - glyph.yoffset * hintFontScale - 0.4f, RenderZIndex.playerUsernameAndBombHint, glyph.width * hintFontScale / 2f, glyph.height * hintFontScale / 2f, glyph.width * hintFontScale, glyph.height * hintFontScale, 1f, 1f, 0);
                nextx += (glyph.width * hintFontScale + 0.05f);
            }
        }
    }

    /**
     * Any team id other than 1 or 2 returns 0.
     */
    public int getBombPushingPlayersCount(int teamId) {
        if (teamId == 2) {
            return redPushingPlayers.size;
        } else if (teamId == 1) {
            return bluPushingPlayers.size;
        }
        return 0;
    }

    /**
     * True only for ids that were red pushers when the bomb entered the finish area, and only
     * while it stays inside.
     */
    public boolean contributedInFinalMoment(int playerid) {
        return finalPushers.contains(playerid, false);
    }

    /**
     * Unlike canPush this uses a fixed 2-unit horizontal reach and no class check, and it requires
     * red to strictly outnumber blue.
     */
    public boolean isAttackerPlayerRollingBomb(Player player) {
        return bluPushingPlayers.size < redPushingPlayers.size
                && Math.abs(player.getPosX() - getPosX()) < 2f
                && Math.abs(player.getPosY() - getPosY()) < BOMB_RADIUS;
    }

    /**
     * Zeroing lastPushTime lets a blue majority push at once; finishEnteredTime and the pusher
     * lists are left as they are.
     */
    public void reset() {
        lastPushTime = 0;
        setPosition(defaultPosition);
        setBodyVelocity(0, 0);
    }

    public void setDefaultPosition(Vector2 defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    /**
     * Copies the coordinates into the existing target vector rather than keeping a caller's
     * object.
     */
    public void interpolateTo(float x, float y) {
        client_interpolateToPosition.set(x, y);
    }

    /**
     * Any contact whose normalized angle is nonzero counts as a slope, even a tiny one.
     */
    private boolean isTouchingSlope() {
        for (MapGround mapGround : touchingMapGrounds) {
            if (Utils.normalizeRadianAngle(mapGround.getAngleRad()) != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns 0 both for the first slot and when the player is not found or belongs to neither
     * team.
     */
    public int getIndexInPushersArray(Player player) {
        if (player.getTeam() == 2) {
            for (int i = 0; i < redPushingPlayers.size; i++) {
                if (redPushingPlayers.get(i) == player.getPlayerid()) {
                    return i;
                }
            }
        } else if (player.getTeam() == 1) {
            for (int i = 0; i < bluPushingPlayers.size; i++) {
                if (bluPushingPlayers.get(i) == player.getPlayerid()) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Should only be used if touching an incline slope
     */
    private boolean isSlopeInclineToLeft() {
        // The last sloped contact in the list wins. A normalized angle above 1 degree counts as
        // inclining to the left; anything else, including negative angles, does not.
        float platformAngleRad = 0f;
        for (MapGround mapGround : touchingMapGrounds) {
            if (Utils.normalizeRadianAngle(mapGround.getAngleRad()) != 0) {
                platformAngleRad = mapGround.getAngleRad();
            }
        }

        return Utils.normalizeRadianAngle(platformAngleRad) > (1f * MathUtils.degreesToRadians);
    }

    public void handleCollisionBegin(Fixture fixture, Object bodyUserData) {
        if (bodyUserData instanceof MapGround) {
            MapGround mapGround = (MapGround) bodyUserData;
            // The identity check stops repeated begin events for one ground piece from adding
            // duplicates.
            if (!touchingMapGrounds.contains(mapGround, true)) {
                touchingMapGrounds.add(mapGround);
            }
        }
    }

    public void handleCollisionEnded(Fixture fixture, Object bodyUserData) {
        if (bodyUserData instanceof MapGround) {
            MapGround mapGround = (MapGround) bodyUserData;
            // Removes the first identity match, so the contact set shrinks by one entry per end
            // event.
            touchingMapGrounds.removeValue(mapGround, true);
        }
    }

    public boolean isInsideFallArea() {
        return getGameWorld().getMap().getMapData().bombFallArea.contains(getPosition());
    }

    public long getFinishEnterTime() {
        return finishEnteredTime;
    }

    /**
     * Zero or one pusher, or a negative count, gives 1; 2 gives 1.3, 3 gives 1.4, and 4 or more
     * give 1.5.
     */
    public float getRollSpeedMultiplier(int pushersCount) {
        if (pushersCount == 2) {
            return 1.3f;
        } else if (pushersCount == 3) {
            return 1.4f;
        } else if (pushersCount >= 4) {
            return 1.5f;
        }

        return 1f;
    }
}
