/*
 * A team spawn door that slides up while any teammate stands close to it and back down when none
 * does. advanceTime counts nearby teammates each tick, calls open or close on a change, and moves
 * the static body toward targetY at 25 units per second. open clears the fixture mask so nothing
 * collides with the door, and close restores it. render clips the sprite with a scissor rectangle
 * whose top stays at the closed door's top edge, so the raised door seems to slide out of sight.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class SpawnDoor extends PhysicsEntity {


    private Vector2 closedPosition;
    private Vector2 openPosition;
    private float targetY;
    private float visibleHeight;
    private short team;

    private boolean open;

    private Rectangle scissorArea;
    private Rectangle drawRect;
    private float drawWidth;

    public SpawnDoor(GameWorld world,
                     short team,
                     Vector2 position) {

        // Team 1 gets the blu region and a 1.3000001 width; any other team gets the red region and
        // 1.2; both are 3 high.
        this(world, team, position, team == 1 ? "spawndoors_blu" : "spawndoors_red",
                team == 1 ? 1.3000001f : 1.2f,
                3f);

    }

    public SpawnDoor(GameWorld world,
                     short team,
                     Vector2 position,
                     String regionName,
                     float width,
                     float height) {
        super(world);

        renderOffsetX = width;
        renderOffsetY = height;

        this.team = team;

        closedPosition = position;
        // The open position sits the door height minus 0.1 above the closed one; for a height of 3
        // the door rises 2.9.
        openPosition = new Vector2(position.x, position.y + renderOffsetY - 0.1f);

        // body

        BodyDef def = new BodyDef();

        def.type =BodyDef.BodyType.StaticBody;
        def.fixedRotation = true;

        def.position.set(position);
        def.gravityScale = 0;

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(renderOffsetX / 2,
                renderOffsetY / 2);

        Body body = world.getPhysicsWorld().createBody(def);

        body.setFixedRotation(true);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;

        fixtureDef.filter.categoryBits = 2;

        body.createFixture(fixtureDef);

        body.resetMassData();

        shape.dispose();

        setBody(body);
        this.body.setUserData(this);

        targetY = position.y;

        if(getWorld().isActive()) {


            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

            // Only teams 1 and 2 set a region here; render draws nothing while region is null.
            if(team == 1) {
                setRegion(atlas.findRegion(regionName));
            } else if(team == 2) {
                setRegion(atlas.findRegion(regionName));
            }

            scissorArea = new Rectangle();
            drawRect = new Rectangle();
            drawWidth = getWidth() * 2.0f;

        }
    }

    private void updateVisibleHeight() {
        float delta = getY() - closedPosition.y;
        // visibleHeight shrinks by how far the door has risen: height 3 risen by 1 gives 2, and
        // the clip then spans closed y - 0.5 to closed y + 1.5.
        visibleHeight = renderOffsetY - delta;
    }

    private void open() {
        open = true;
        targetY = openPosition.y;

        for(Fixture fixture : body.getFixtureList()) {
            Filter filterData = fixture.getFilterData();
            // A zero mask makes the door collide with nothing while it is open.
            filterData.maskBits = 0;
            fixture.setFilterData(filterData);
        }

        if(getWorld().isActive()) {
            getWorld().getSpatialAudioManager().playAt("spawndoors_open", getPosition());
        }

    }

    private void close() {
        open = false;
        targetY = closedPosition.y;

        for(Fixture fixture : body.getFixtureList()) {
            Filter filterData = fixture.getFilterData();
            // 32767 has the low 15 mask bits set, so the closed door again collides with fixtures
            // in any of those categories.
            filterData.maskBits = 32767;
            fixture.setFilterData(filterData);
        }

        if(getWorld().isActive()) {
            getWorld().getSpatialAudioManager().playAt("spawndoors_close", getPosition());
        }


    }

    private boolean isOpen() {
        return open;
    }

    @Override
    public void advanceTime(float delta) {

        int numPlayers = 0;


        for(int i = 0; i < getWorld().getPlayerCount(); i++) {
            Player player = getWorld().getPlayers().get(i);
            if(player.getTeamId() != team) { continue; }

            // check horizontal dist

            if(Math.abs(player.getX() - closedPosition.x) < 2){

                // A teammate counts only when within 2 horizontally, no higher than the open
                // position, and less than 1.9 vertically from the closed centre. Example: a door
                // closed at y 5 with height 3 opens at 7.9; a player at y 6.5 counts, one at y 7
                // does not.
                if(player.getY() <= openPosition.y) {

                    if(Math.abs(closedPosition.y - player.getY()) < 1.9f) {
                        numPlayers += 1;
                    }
                }
            }
        }


        if(numPlayers > 0 && !isOpen()) {
            open();
        } else if(numPlayers == 0 && isOpen()) {
            close();
        }

        // The 0.001 tolerance stops the position being rewritten once the door has arrived.
        if(Math.abs(getY() - targetY) > 0.001f) {
            float distance = 25f;

            Vector2 pos = getPosition();

            if(getY() - targetY > 0) {
                // At 25 units per second and delta 0.016 the door moves 0.4 per tick, so a 2.9
                // rise takes about 8 ticks; the clamp stops it at targetY.
                pos.y -= (distance) * delta;
                if(pos.y < targetY) {
                    pos.y = targetY;
                }
            } else {
                pos.y += distance * delta;
                if(pos.y > targetY) {
                    pos.y = targetY;
                }
            }

            setPosition(pos);
        }


    }

    @Override
    public void render(SpriteRenderer renderer) {
        if(region == null  || destroyed || !isInView()) {
            return;
        }

        updateVisibleHeight();
        drawRect.x = getX() - renderOffsetX / 2.0f;
        drawRect.y = getY() - renderOffsetY / 2f;
        drawRect.width = drawWidth;
        drawRect.height = visibleHeight;

        // Converts the world-space drawRect into screen scissors using the camera and renderer
        // transform, so queueClipped draws only the visible part of the door.
        ScissorStack.calculateScissors(getWorld().getCamera().getCamera(), renderer.getTransform(), drawRect, scissorArea);
        renderer.queueClipped(region, getX() - renderOffsetX / 2, getY() - renderOffsetY / 2, RenderLayer.spawnDoors,
                renderOffsetX / 2, renderOffsetY / 2, renderOffsetX, renderOffsetY,
                1, 1, getRotationDegrees(), scissorArea);

    }
}
