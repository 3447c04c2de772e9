/*
 * Places a figure holding its arms overhead beyond one screen edge and, through getAltRunFrame,
 * walks it horizontally across the screen. draw renders the leg frame and then stacks an arm
 * sprite on top of it. The constructor picks a random start past the left edge when fromLeft is
 * true, otherwise past the right edge. Each getAltRunFrame call moves the figure toward the other
 * side and sets velocity, which draw passes to getLegFrame. One texel spans screen height / 150
 * pixels, and inherited offsets are kept at a tenth of that scale, hence the repeated "/ 0.1f /
 * 150f".
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class Arms extends PlayerRenderData
{
  public Weapon    equipment;
  final RoundOverDialog game;

  protected float  width,                                           size;
  public Vector2   position, velocity;
  protected boolean fromLeft;
  private Vector2   flipScale;

  public Arms(RoundOverDialog game, int classId, int teamId, boolean fromLeft)
  {
    super(classId, teamId, true, 0.1f);
    this.game = game;
    this.fromLeft = fromLeft;

    // Sprites are mirrored when the figure enters from the right; because each draw uses the
    // sprite's center as origin, the mirror leaves the sprite in place.
    flipScale = new Vector2(fromLeft ? 1.f : -1.f, 1.f);
    
    // The figure is 19 texels tall; at a 750 pixel screen height size is 95 and width is 95 * 0.9
    // / 1.9 = 45.
    size = 19f * Gdx.graphics.getHeight() / 150f;
    width = size * 0.90000004f / 1.9f;
    // position is the body center, so y = size / 2 puts the feet on y = 0.
    position = new Vector2(0, size / 2);
    // The start lies 2.5 to 10 body widths beyond the chosen edge; with width 45 a left start
    // falls between -112.5 and -450.
    if (fromLeft)
      position.x = -MathUtils.random(width / 2 * 5,width / 2 * 20);
    else
      position.x = Gdx.graphics.getWidth() + MathUtils.random(width / 2 * 5,width / 2 * 20);
    velocity = new Vector2(0, 0);
  }

  /**
   * Returns a per-class horizontal nudge for the arm sprite, negated when left is false; classes 1
   * and 9 get 0.1, classes 2 to 4 get 0.05, and all others get 0. draw scales it like other
   * tenth-texel offsets, so 0.05 becomes 5 pixels at a 1500 pixel screen height.
   */
  public float getDirectionalSpeed(boolean left)
  {
    float walkSpeed = 0.1f;
    switch(classId)
    {
    case 4:
      walkSpeed = 0.05f;
      break;
    case 6:
      walkSpeed = 0f;
      break;
    case 5:
      walkSpeed = 0f;
      break;
    case 7:
      walkSpeed = 0f;
      break;
    case 3:
      walkSpeed = 0.05f;
      break;
    case 1:
      walkSpeed = 0.1f;
      break;
    case 8:
      walkSpeed = 0f;
      break;
    case 2:
      walkSpeed = 0.05f;
      break;
    case 9:
      walkSpeed = 0.1f;
      break;
    default:
      walkSpeed = 0f;
      break;
    }
    
    return left ? walkSpeed : -walkSpeed;
  }

  /**
   * Legs are drawn first, then the arms with their bottom at the top of the leg frame; both share
   * bobY, and the arms add the body bob and the class nudge.
   */
  public void draw(SpriteBatch batch)
  {
    final float scale = ScaleSettings.getTime();
    float classSpeed = Player.getClassSpeed(classId);
    Vector2 pos = position;
    float bobY = getBobOffset() * Gdx.graphics.getHeight() / 0.1f / 150f;

    TextureRegion region = getLegFrame(true, true,
                                       classSpeed,
                                       velocity,
                                       scale,
                                       equipment, true);

    // Frames convert from texels to pixels at screen height / 150 and keep their aspect ratio.
    float regionHeight = region.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    float regionWidth = regionHeight * region.getRegionWidth() / region.getRegionHeight();

    // x centers the frame on position.x by shifting the body's left edge by half the width
    // difference.
    batch.draw(region,
               pos.x - (width / 2) - (regionWidth - width) / 2,
               pos.y - size / 2 + bobY,
               regionWidth / 2,
               regionHeight / 2,
               regionWidth,
               regionHeight,
               flipScale.x,
               flipScale.y,
               0);

    // The arm sprite is looked up by name in the sprite atlas on each draw.
    TextureRegion armsRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion(getArmsSpriteName());

    float armsHeight = armsRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    float armsWidth = armsHeight * armsRegion.getRegionWidth() / armsRegion.getRegionHeight();

    float armsbob = getBodyBobY() * Gdx.graphics.getHeight() / 0.1f / 150f;
    float directionalSpeed = getDirectionalSpeed(fromLeft) * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    batch.draw(armsRegion,
               directionalSpeed + (pos.x - (width / 2) - (armsWidth - width) / 2),
               pos.y - size / 2 + regionHeight + bobY + armsbob,
               armsWidth / 2,
               armsHeight / 2,
               armsWidth,
               armsHeight,
               flipScale.x,
               flipScale.y,
               0);
  }

  /**
   * Advances the figure toward the opposite edge by 4 texels * class speed * delta, and pins
   * velocity.x at 2 for getLegFrame in draw.
   */
  public void getAltRunFrame(float delta)
  {
    float speed = 4f * Gdx.graphics.getHeight() / 150f;
    position.x += (fromLeft ? 1f : -1f) * Player.getClassSpeed(classId) * delta * speed;
    velocity.x = 2f;
  }

  /**
   * The atlas name depends on teamId, where 2 selects the red set and any other value the blu set,
   * and on classId; a class id outside 1 to 9 yields null.
   */
  public String getArmsSpriteName()
  {
    String result = null;
    switch(classId)
    {
    case 4:
      result = teamId == 2 ? "red_demoman_armsoverhead" : "blu_demoman_armsoverhead";
      break;
    case 6:
      result = teamId == 2 ? "red_engineer_armsoverhead" : "blu_engineer_armsoverhead";
      break;
    case 5:
      result = teamId == 2 ? "red_heavy_armsoverhead" : "blu_heavy_armsoverhead";
      break;
    case 7:
      result = teamId == 2 ? "red_medic_armsoverhead" : "blu_medic_armsoverhead";
      break;
    case 3:
      result = teamId == 2 ? "red_pyro_armsoverhead" : "blu_pyro_armsoverhead";
      break;
    case 1:
      result = teamId == 2 ? "red_scout_armsoverhead" : "blu_scout_armsoverhead";
      break;
    case 8:
      result = teamId == 2 ? "red_sniper_armsoverhead" : "blu_sniper_armsoverhead";
      break;
    case 2:
      result = teamId == 2 ? "red_soldier_armsoverhead" : "blu_soldier_armsoverhead";
      break;
    case 9:
      result = teamId == 2 ? "red_spy_armsoverhead" : "blu_spy_armsoverhead";
      break;
    default:
      break;
    }
    return result;
  }
}
