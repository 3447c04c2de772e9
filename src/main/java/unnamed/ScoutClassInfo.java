/*
 * Adapts a Scout to the Player type that ItemManager needs when building its weapon. Position,
 * size, velocity and facing are read from the owner on each call. getPosition and getVelocity
 * return the owner's own vectors, so later movement shows through.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

class ScoutClassInfo extends Player
{
  private int classId, teamId;
  final Scout owner;
  public ScoutClassInfo(Scout scout, PlayerRenderData renderer, int classId, int teamId)
  {
    owner = scout;
    this.renderer = renderer;
    this.classId = classId;
    this.teamId = teamId;
  }

  /**
   * teamId is kept as an int and narrowed to short on return.
   */
  @Override public short getTeamId()
  {
    return (short) teamId;
  }

  @Override public float getX()
  {
    return owner.position.x;
  }

  @Override public float getY()
  {
    return owner.position.y;
  }

  @Override public Vector2 getPosition()
  {
    return owner.position;
  }

  @Override public float getWidth()
  {
    return owner.width;
  }

  @Override public float getHeight()
  {
    return owner.height;
  }

  @Override public Vector2 getVelocity()
  {
    return owner.velocity;
  }

  @Override public boolean isFacingRight()
  {
    return owner.fromLeft;
  }

  @Override public short getClassId()
  {
    return (short) classId;
  }
}
