/*
 * Implements a physics bomb that teams move by standing next to it. Each advanceTime rebuilds
 * per-team lists of nearby player ids and picks the larger team as pusher, with team 1 held back
 * for 7 seconds after team 2 last led. It turns that choice into a target horizontal velocity
 * scaled by the slope of the touching walls and by head count. When the world runs the simulation
 * on the server, the Box2D velocity eases toward that target; otherwise the body is pulled toward
 * targetPos from moveTo. Walls tracked by onContactBegin and onContactEnd feed the slope checks,
 * and entering bombFinishArea records zoneEnterTime and snapshots team 2 ids for isInZone.
 */
package unnamed;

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

import java.util.Iterator;

public class RollableBomb extends PhysicsEntity {
    /**
     * Both hint lines are read once in the static block, and the constructor and render index
     * glyphRegions by their lengths.
     */
    private static final String hintTextLine1;
    private static final String hintTextLine2;
    /**
     * Time of the last tick where the hint condition held; the hint stays lit for 1000 ms after
     * it.
     */
    private long lastTurnTime;
    private float prevX;
    private float targetVelocityX;
    /**
     * Last time team 2 outnumbered team 1; team 1 can only push once 7000 ms have passed since
     * then.
     */
    private long lastLeadTime;
    /**
     * Zero while the bomb is outside bombFinishArea; set to the entry time on the first tick
     * inside.
     */
    private long zoneEnterTime;
    private Vector2 defaultPosition;
    private boolean highlighted;
    /**
     * Gap added between glyphs: +0.05 for Korean or Japanese, -0.05 otherwise, which pulls glyphs
     * slightly closer.
     */
    private float letterSpacing;
    /**
     * moveTo fills in start, end and start time; each tween has a 100 ms duration.
     */
    private Tween tweenX;
    private Tween tweenY;
    /**
     * Walls currently touching the bomb, each held once by identity; isOnSlope and
     * hasTouchingContacts read them.
     */
    private Array<Wall> contacts;
    /**
     * Sets the sign of team 2's push: +x when true, -x when false. Team 1 always pushes the
     * opposite way.
     */
    private boolean movesRight;
    /**
     * Player ids near the bomb, in the order they arrived; indexInTeam reports positions in these
     * lists.
     */
    private Array<Integer> group2Ids;
    private Array<Integer> group1Ids;
    /**
     * Team 2 ids copied at the moment the bomb entered bombFinishArea; cleared whenever it is
     * outside.
     */
    private Array<Integer> zoneIds;
    /**
     * Target the bomb follows when this world is not running the server simulation.
     */
    private Vector2 targetPos;
    private TextureRegion highlightRegion;
    private float textScale;
    private BitmapFont font;
    private Array<TextureRegion> glyphRegions;
    private Color textColor;
    /**
     * Widths of both lines count the spacing between glyphs but not after the last glyph, and
     * render subtracts half of each width to center the line on the bomb.
     */
    private float line1Width;
    private float line2Width;

    public RollableBomb(GameWorld gloomyWorld, boolean movesRight) {
        super(gloomyWorld);
        this.letterSpacing = (AppGame.isKorean() || AppGame.isJapanese() ? 1.0f : -1.0f) * 0.05f;
        this.tweenX = new Tween(100L);
        this.tweenY = new Tween(100L);
        this.contacts = new Array();
        this.movesRight = movesRight;
        // Each offset is half of the 3.0 size, so the sprite is centered on the body position and
        // matches the circle's 1.5 radius.
        this.renderOffsetX = 1.5f;
        this.setWidth(3.0f);
        this.renderOffsetY = 1.5f;
        this.setHeight(3.0f);

        final BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.allowSleep = false;
        final Body body = this.getPhysicsWorld().createBody(def);
        this.setBody(body);
        this.body.setUserData(this);

        final CircleShape shape = new CircleShape();
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = 4096;
        fixtureDef.filter.maskBits = 8194;
        shape.setRadius(1.5f);
        shape.setPosition(new Vector2(0.0f, 0.0f));
        fixtureDef.shape = shape;
        fixtureDef.density = 5.0f;
        // With zero friction the circle does not roll by itself; advanceTime sets its angular
        // velocity from horizontal travel instead.
        fixtureDef.friction = 0.0f;
        body.createFixture(fixtureDef);
        // The fixture takes its own copy of the shape data, so the native shape can be freed as
        // soon as the fixture exists.
        shape.dispose();
        body.resetMassData();
        this.group2Ids = new Array();
        this.group1Ids = new Array();
        this.zoneIds = new Array();
        this.targetPos = new Vector2();

        // Textures, font and glyph data are built only when the world renders (isActive()), and render reads all of
        // them.
        if (gloomyWorld.isActive()) {
            final TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            this.setRegion(spritesAtlas.findRegion("rollable_bomb_base"));
            this.highlightRegion = spritesAtlas.findRegion("rollable_bomb_highlight");
            this.layer = RenderLayer.rollableBomb;
            this.textScale = 0.1f * GameUtils.computeSizeScale(HudSize.smallest, 281.0f) * ((AppGame.isKorean() || AppGame.isJapanese()) ? 1.0f : 0.75f);
            this.font = ResourceManager.getInstance().getLocalizedPixel4Font();
            this.font.setColor(Color.WHITE);
            this.glyphRegions = new Array<TextureRegion>();
            this.textColor = new Color(Color.WHITE);

            new GlyphLayout().setText(this.font, RollableBomb.hintTextLine1);
            // glyph regions of both hint lines are stored one after the other
            for (int i = 0; i < RollableBomb.hintTextLine1.length(); ++i) {
                final BitmapFont.Glyph glyph = this.font.getData().getGlyph(RollableBomb.hintTextLine1.charAt(i));
                // Example: three glyphs 10 wide, with textScale 0.1 and spacing -0.05, give a line
                // width of 3 × 1.0 + 2 × (-0.05) = 2.9.
                this.line1Width += glyph.width * this.textScale;
                if (i != RollableBomb.hintTextLine1.length() - 1) {
                    this.line1Width += this.letterSpacing;
                }
                this.glyphRegions.add(new TextureRegion(this.font.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height));
            }
            for (int j = 0; j < RollableBomb.hintTextLine2.length(); ++j) {
                final BitmapFont.Glyph glyph2 = this.font.getData().getGlyph(RollableBomb.hintTextLine2.charAt(j));
                this.line2Width += glyph2.width * this.textScale;
                if (j != RollableBomb.hintTextLine2.length() - 1) {
                    this.line2Width += this.letterSpacing;
                }
                this.glyphRegions.add(new TextureRegion(this.font.getRegion(glyph2.page).getTexture(), glyph2.srcX, glyph2.srcY, glyph2.width, glyph2.height));
            }
        }
    }

    /**
     * A player counts when within 2.2 horizontally and 1.5 vertically. Class id 9 players count
     * only while not cloaked and without a disguise, and a null player never counts, so ids of
     * players who are gone get pruned.
     */
    private boolean isCandidate(final Player character) {
        return character != null && Math.abs(character.getX() - this.getX()) < 2.2f && Math.abs(character.getY() - this.getY()) < 1.5f && (character.getClassId() != 9 || (!character.isCloaked() && character.getDisguise() == null));
    }

    private boolean isInFallArea(final Vector2 vector2) {
        return this.getWorld().getMapRules().getMapData().bombFallArea.contains(vector2);
    }

    /**
     * True as soon as any touching wall has a nonzero wrapped rotation; false with no contacts or
     * with only flat walls, which makes advanceTime use speed 1.0.
     */
    private boolean hasTouchingContacts() {
        boolean b = false;
        for (final Wall physicsWall : this.contacts) {
            b = (GameUtils.wrapAngle(physicsWall.getRotation()) != 0.0f);
            if (b) {
                break;
            }
        }
        return b;
    }

    /**
     * Keeps the raw rotation of the last rotated wall in list order and tests whether it wraps to
     * more than MathUtils.degreesToRadians, the radian size of one degree. Only flat walls leave
     * 0, which gives false.
     */
    private boolean isOnSlope() {
        float value = 0.0f;
        for (final Wall physicsWall : this.contacts) {
            value = ((GameUtils.wrapAngle(physicsWall.getRotation()) != 0.0f) ? physicsWall.getRotation() : value);
        }
        return GameUtils.wrapAngle(value) > MathUtils.degreesToRadians;
    }

    /**
     * Any team number other than 1 or 2 gives 0.
     */
    public int getTeamCount(final int n) {
        return (n == 2) ? this.group2Ids.size : ((n == 1) ? this.group1Ids.size : 0);
    }

    @Override
    public void advanceTime(final float delta) {
        // Pruning comes first, so players who moved away, left or cloaked drop out, while the
        // remaining ids keep their order for indexInTeam.
        final Iterator<Integer> iterator = this.group2Ids.iterator();
        while (iterator.hasNext()) {
            if (!this.isCandidate(this.getWorld().getPlayer(iterator.next())))
                iterator.remove();
        }

        final Iterator<Integer> iterator2 = this.group1Ids.iterator();
        while (iterator2.hasNext()) {
            if (!this.isCandidate(this.getWorld().getPlayer(iterator2.next())))
                iterator2.remove();
        }

        // contains(..., false) compares with equals, which matters because the ids are boxed
        // Integers and identity comparison would miss larger values.
        int n = 0;
        for (int i = 0; i < this.getWorld().getPlayerCount(); ++i) {
            final Player character = this.getWorld().getPlayers().get(i);
            if (this.isCandidate(character)) {
                if (character.getTeamId() == 2 && !this.group2Ids.contains(character.getPlayerId(), false)) {
                    this.group2Ids.add(character.getPlayerId());
                } else if (character.getTeamId() == 1 && !this.group1Ids.contains(character.getPlayerId(), false)) {
                    this.group1Ids.add(character.getPlayerId());
                }
                // n marks that the player whose id equals getMyPlayerId() is in range.
                if (character.getPlayerId() == this.getWorld().getMyPlayerId()) {
                    n = 1;
                }
            }
        }
        // n2 is the pushing team's head count, n3 its direction sign, n4 its team id, and b
        // whether the local player should see the hint.
        int n2 = 0;
        boolean b = false;
        final Vector2 velocity = this.getVelocity();
        float n3 = 0.0f;
        int n4 = 0;
        // A tie, or team 1 leading inside the 7 second wait, leaves n3 at 0, so the target
        // velocity is 0.
        if (this.group2Ids.size > this.group1Ids.size) {
            n4 = 2;
            n3 = (this.movesRight ? 1.0f : -1.0f);
            n2 = this.group2Ids.size;
            this.lastLeadTime = System.currentTimeMillis();
        } else if (this.group1Ids.size > this.group2Ids.size && System.currentTimeMillis() - this.lastLeadTime >= 7000L) {
            // team 1 may only push back once team 2 has not led for 7 seconds
            n4 = 1;
            n3 = (this.movesRight ? -1.0f : 1.0f);
            n2 = this.group1Ids.size;
        }
        // Speed table by n3 sign: on a slope, positive gives 1.2 and negative gives 8.5; on flat
        // walls, positive gives 8.5 and negative gives 1.2. The 8.5 cases need at least two
        // pushers. With fewer the speed drops to 0, and if the world is active and the local
        // player is on the pushing team, the hint is raised instead.
        float n5 = 0.0f;
        if (this.hasTouchingContacts()) {
            final boolean onSlope = this.isOnSlope();
            boolean b2 = false;
            if (onSlope && n3 > 0.0f) {
                n5 = 1.2f;
            }
            if (onSlope && n3 < 0.0f) {
                n5 = 8.5f;
                b2 = true;
            }
            if (!onSlope && n3 > 0.0f) {
                n5 = 8.5f;
                b2 = true;
            }
            if (!onSlope && n3 < 0.0f) {
                n5 = 1.2f;
            }
            if (b2 && n2 < 2) {
                n5 = 0.0f;
                final Player player = this.getWorld().getPlayer(this.getWorld().getMyPlayerId());
                if (this.getWorld().isActive() && player != null && n4 == player.getTeamId()) {
                    b = true;
                    n5 = 0.0f;
                }
            }
        } else {
            // In the air, without wall contacts, the base speed is 1.0 in either direction.
            n5 = 1.0f;
        }
        // Example: flat walls, n3 = +1 and 3 pushers give 8.5 × 1.4 = 11.9; with 1 pusher in the
        // same case the speed is 0.
        final float n6 = n5 * this.speedFactor(n2);
        if (b) {
            this.lastTurnTime = System.currentTimeMillis();
        }
        // Keeping b true for 1000 ms after the last trigger stops the hint from flickering while
        // head counts change.
        if (System.currentTimeMillis() - this.lastTurnTime < 1000L) {
            b = true;
        }
        this.highlighted = (n != 0 && b);
        this.targetVelocityX = n3 * n6;
        // Example: with delta 0.016 and a target of 11.9, velocity moves from 0 to about 0.19 in
        // one tick and is always clamped to ±1.5. It is held at 0 once the round part or the game
        // is over.
        if (this.getWorld().isSimulationRunningOnServer()) {
            if (!this.getWorld().getMapRules().getGamemode().isPartialRoundOver() && !this.getWorld().getMapRules().getGamemode().isGameOver()) {
                velocity.x = MathUtils.lerp(velocity.x, this.targetVelocityX, 1.0f * delta);
                velocity.x = MathUtils.clamp(velocity.x, -1.5f, 1.5f);
            } else {
                velocity.x = 0.0f;
            }
            this.setVelocity(velocity);
        } else if (this.isInFallArea(this.targetPos) && this.isInsideFallArea()) {
            this.setPositionXY(MathUtils.lerp(this.getX(), this.targetPos.x, 5.0f * delta), this.getY());
        } else {
            // Otherwise velocity is zeroed; a gap over 2.5 snaps straight to the target, and a
            // smaller gap eases both axes with factor 5 × delta.
            this.setVelocity(0.0f, 0.0f);
            if (this.getPosition().dst(this.targetPos) > 2.5f) {
                this.setPosition(this.targetPos);
            } else {
                this.setPositionXY(MathUtils.lerp(this.getX(), this.targetPos.x, 5.0f * delta), MathUtils.lerp(this.getY(), this.targetPos.y, 5.0f * delta));
            }
        }
        // spin the bomb according to its horizontal travel
        final float n7 = -(this.getX() - this.prevX) / delta;
        // Example: moving +0.03 in a 0.016 s tick gives -1.875 rad/s, a clockwise spin while
        // rolling right.
        this.body.setAngularVelocity(n7);
        this.prevX = this.getX();
        if (this.getWorld().getMapRules().getMapData().bombFinishArea.contains(this.getPosition())) {
            // Only the first tick inside reacts; the camera shake and explode run only on an
            // active world, and the cast expects the gamemode to be a CartPushGamemode.
            if (this.zoneEnterTime == 0L) {
                this.zoneEnterTime = System.currentTimeMillis();
                if (this.getWorld().isActive()) {
                    this.getWorld().getCamera().shake(3000, 1.5f);
                    ((CartPushGamemode) this.getWorld().getMapRules().getGamemode()).explode();
                }
                this.zoneIds.clear();
                for (final Integer n8 : this.group2Ids) {
                    this.zoneIds.add(n8);
                }
            }
        } else {
            this.zoneIds.clear();
            this.zoneEnterTime = 0L;
        }
    }

    @Override
    public void render(final SpriteRenderer spriteRenderer) {
        // The highlight sprite is drawn over the base with the same tint, size and centered
        // placement.
        super.render(spriteRenderer);
        spriteRenderer.queueTinted(this.highlightRegion, this.tint, this.getX() - this.getWidth() / 2.0f, this.getY() - this.getHeight() / 2.0f, this.layer, this.getWidth() / 2.0f, this.getHeight() / 2.0f, this.getWidth(), this.getHeight(), 1.0f, 1.0f, 0.0f);
        final float targetAlpha = this.highlighted ? 1.0f : 0.0f;
        // Alpha eases toward 1 or 0 at rate 3 × delta, snaps to the target within 0.005 and is
        // clamped so it never leaves 0..1.
        this.textColor.a = MathUtils.lerp(this.textColor.a, targetAlpha, this.getWorld().getDelta() * 3.0f);
        if (Math.abs(this.textColor.a - targetAlpha) < 0.005f) {
            this.textColor.a = targetAlpha;
        }
        this.textColor.a = MathUtils.clamp(this.textColor.a, 0.0f, 1.0f);
        if (this.textColor.a > 0.0f) {
            float n = 0.0f;
            final int length = RollableBomb.hintTextLine1.length();
            for (int i = 0; i < length; ++i) {
                final BitmapFont.Glyph glyph = this.font.getData().getGlyph(RollableBomb.hintTextLine1.charAt(i));
                final TextureRegion textureRegion = this.glyphRegions.get(i);
                spriteRenderer.queueTinted(textureRegion, this.textColor, this.getX() + n - this.line1Width / 2.0f, this.getY() - this.renderOffsetY - 0.4f - glyph.height * this.textScale - glyph.yoffset * this.textScale, RenderLayer.playerUsernameAndBombHint, glyph.width * this.textScale / 2.0f, glyph.height * this.textScale / 2.0f, glyph.width * this.textScale, glyph.height * this.textScale, 1.0f, 1.0f, 0.0f);
                n += glyph.width * this.textScale + this.letterSpacing;
            }
            float n2 = 0.0f;
            final int length2 = RollableBomb.hintTextLine2.length();
            for (int j = 0; j < length2; ++j) {
                final BitmapFont.Glyph glyph2 = this.font.getData().getGlyph(RollableBomb.hintTextLine2.charAt(j));
                final TextureRegion textureRegion2 = this.glyphRegions.get(RollableBomb.hintTextLine1.length() + j);
                spriteRenderer.queueTinted(textureRegion2, this.textColor, this.getX() + n2 - this.line2Width / 2.0f, this.getY() - this.renderOffsetY - 0.4f - glyph2.height * this.textScale - glyph2.yoffset * this.textScale - 0.4f, RenderLayer.playerUsernameAndBombHint, glyph2.width * this.textScale / 2.0f, glyph2.height * this.textScale / 2.0f, glyph2.width * this.textScale, glyph2.height * this.textScale, 1.0f, 1.0f, 0.0f);
                n2 += glyph2.width * this.textScale + this.letterSpacing;
            }
        }
    }

    /**
     * Only Wall objects are tracked, and a wall already in the list is not added again.
     */
    public void onContactBegin(final Fixture fixture, final Object o) {
        if (o instanceof Wall) {
            final Wall physicsWall = (Wall) o;
            if (!this.contacts.contains(physicsWall, true)) {
                this.contacts.add(physicsWall);
            }
        }
    }

    /**
     * Only true while team 2 outnumbers team 1. Its horizontal range of 2.0 is narrower than
     * isCandidate's 2.2, and it has no cloak or disguise check.
     */
    public boolean canChase(final Player character) {
        return this.group1Ids.size < this.group2Ids.size && Math.abs(character.getX() - this.getX()) < 2.0f && Math.abs(character.getY() - this.getY()) < 1.5f;
    }

    /**
     * Returns the player's position in its team's arrival-ordered list. 0 is also returned for a
     * missing player or another team, so 0 alone does not prove membership.
     */
    public int indexInTeam(final Player character) {
        if (character.getTeamId() == 2) {
            for (int i = 0; i < this.group2Ids.size; ++i) {
                if (this.group2Ids.get(i) == character.getPlayerId()) {
                    return i;
                }
            }
        } else if (character.getTeamId() == 1) {
            for (int j = 0; j < this.group1Ids.size; ++j) {
                if (this.group1Ids.get(j) == character.getPlayerId()) {
                    return j;
                }
            }
        }
        return 0;
    }

    public void onContactEnd(final Fixture fixture, final Object o) {
        if (o instanceof Wall) {
            final Wall physicsWall = (Wall) o;
            this.contacts.removeValue(physicsWall, true);
        }
    }

    /**
     * Only team 2 players near the bomb at the moment of entry are in the zone.
     */
    public boolean isInZone(final int n) {
        return this.zoneIds.contains(n, false);
    }

    /**
     * Head counts 0 or 1 give 1.0, 2 gives 1.3, 3 gives 1.4, and 4 or more give 1.5.
     */
    public float speedFactor(final int n) {
        return (n == 2) ? 1.3f : ((n == 3) ? 1.4f : ((n >= 4) ? 1.5f : 1.0f));
    }

    /**
     * targetPos is what advanceTime follows when this world is not running the server simulation.
     */
    public void moveTo(final float x, final float y) {
        this.targetPos.set(x, y);
        this.tweenX.start = this.getX();
        this.tweenX.end = x;
        this.tweenX.startTime = System.currentTimeMillis();
        this.tweenY.start = this.getY();
        this.tweenY.end = y;
        this.tweenY.startTime = System.currentTimeMillis();
    }

    public void setDefaultPosition(final Vector2 defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    /**
     * Clearing lastLeadTime lets team 1 push at once. setDefaultPosition must have been called first.
     */
    public void reset() {
        this.lastLeadTime = 0L;
        this.setPosition(this.defaultPosition);
        this.setVelocity(0.0f, 0.0f);
    }

    public boolean isInsideFallArea() {
        return this.isInFallArea(this.getPosition());
    }

    public long getZoneEnterTime() {
        return this.zoneEnterTime;
    }

    static {
        // Both texts are fixed when the class loads, so a later language change does not reach
        // them.
        hintTextLine1 = LocalizedText.getText("uphill_hint_text1");
        hintTextLine2 = LocalizedText.getText("uphill_hint_text2");
    }
}
