/*
 * Holds one trail puff's launch data plus the last drawn point that Scout.drawTrail uses for its
 * heading.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

class TrailPuff
{
  public float    spawnTime;
  public Vector2 spawnPosition;
  public Vector2 spawnVelocity;
  public float prevX, prevY;
  public boolean hasPrev;
  public float angle;
  final Scout owner;

  TrailPuff(Scout scout)
  {
    owner = scout;
  }

}
