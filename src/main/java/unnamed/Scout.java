/*
 * Runs a weapon-carrying figure in from beyond one screen edge, swinging its aim up and down and
 * launching trail puffs while it is on screen. getAltRunFrame is the per-frame update: it moves
 * the figure, sweeps swingAngle between swingMin and swingMax, and at the weapon's fire interval
 * spawns a TrailPuff and stamps lastShotTime. draw composes legs, arm, head, weapon, a brief
 * muzzle flash and an arm mask rendered through the game's frame buffer. drawTrail moves each puff
 * along a gravity arc computed from its launch data. draw needs the batch already begun, since it
 * ends and restarts it.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

class Scout extends PlayerRenderData
{
  public Weapon    equipment;
  final RoundOverDialog game;

  /**
   * swingAngle is the current aim tilt in degrees; lastShotTime is the ScaleSettings time of the
   * latest puff and also times the muzzle flash.
   */
  protected float  width,
          height,
          swingAngle, lastShotTime;
  public Vector2   position, velocity;
  /**
   * Starts false, so the first update pushes swingAngle below swingMin, snaps it there and begins
   * sweeping up.
   */
  boolean swingForward;
  float swingMax;
  float swingMin;
  protected boolean fromLeft;
  private Vector2   flipScale;
  /**
   * Puffs in launch order; getAltRunFrame reads the last one as the most recent shot.
   */
  private Array<TrailPuff>  trail = new Array<TrailPuff>();

  public Scout(RoundOverDialog game, int classId, short teamId, boolean fromLeft)
  {
    super(classId, teamId, true, 0.1f);
    this.game = game;

    this.fromLeft = fromLeft;

    // The weapon is the class default, built with a ScoutClassInfo wrapper that gives it live
    // access to this figure's position, size and facing.
    equipment = (Weapon) ItemManager.getInstance().createItemObject(Player.getDefaultWeaponId(classId), new ScoutClassInfo(this, this, classId, teamId), null, true);
    flipScale = new Vector2(fromLeft ? 1.f : -1.f, 1.f);
    
    // From the left the aim tilts 7 to 15 degrees up. From the right the bounds sit near 345 to
    // 353, and with the 180 added later totalAngle is about 525 to 533, which is 165 to 173
    // degrees, the mirrored tilt.
    if (fromLeft)
    {
      swingMax  = MathUtils.random(11f, 15f);
      swingMin  = MathUtils.random(7f, 9f);
    }
    else
    {
      swingMax = 360 - MathUtils.random(7f, 9f);
      swingMin = 360 - MathUtils.random(11f, 15f);
    }

    // The figure is 19 texels tall, with width 0.9 / 1.9 of that; the feet rest on y = 0 because
    // position is the body center.
    height = 19f * Gdx.graphics.getHeight() / 150f;
    width = height * 0.90000004f / 1.9f;
    position = new Vector2(0, height / 2);
    // The start lies 20 to 30 body widths beyond the edge; with width 45 a left start falls
    // between -900 and -1350.
    if (fromLeft)
      position.x = -(MathUtils.random(width / 2 * 10,
                                      width / 2 * 30) + width / 2 * 30);
    else
      position.x = Gdx.graphics.getWidth() + MathUtils.random(width / 2 * 10,
                                                              width / 2 * 30) + width / 2 * 30;
    velocity = new Vector2(0, 0);
  }
  
  /**
   * World point where the weapon's muzzleOffset lands after rotating it by angleDiff degrees about
   * the forearm joint. When left is false, the forearm is measured from the body's right side and
   * the offset's y is negated.
   */
  protected Vector2 getAttachPoint(float angleDiff, boolean left)
  {
    // bWidth is the arm region's width in pixels; the j and k values come from the inherited
    // hitbox offset and origin at the tenth-texel scale.
    float bWidth = Gdx.graphics.getHeight() * armRegion.getRegionWidth() / 150f;
    float jY = hitboxOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    float kX = hitboxOrigin.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    float kY = hitboxOrigin.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    Vector2 result = new Vector2();
    
    float jX = hitboxOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    // The joint sits jX in from the body's left edge, or measured in from the right edge less the
    // arm width when left is false, then shifted by the origin.
    result.x = (!left ? width - jX - bWidth : jX) + (position.x - width / 2) + kX;
    result.y = (position.y - height / 2) + jY + kY;

    float angle = angleDiff * MathUtils.degreesToRadians;

    float muzzleY = equipment.muzzleOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    // Negating y first keeps the muzzle on the upper side after the near-180 degree turn that a
    // right-side figure's aim carries.
    if (!left) muzzleY *= -1;
    float muzzleX = equipment.muzzleOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;

    // Standard 2D rotation of the offset about the joint: at 0 degrees (mx, my) is added as is,
    // and at 180 with y pre-negated it becomes (-mx, my), a horizontal mirror.
    result.x = (float) (result.x + (muzzleX * Math.cos(angle) - muzzleY * Math.sin(angle)));
    result.y = (float) (muzzleY * Math.cos(angle) + muzzleX * Math.sin(angle) + result.y);
    return result;
  }
  
  /**
   * Positions are not integrated: each call recomputes every puff's point from its age t as x0 +
   * vx * t * scale and y0 + (vy * t + g * t * t / 2) * scale, where g is world gravity times the
   * weapon's gravityScale.
   */
  public void drawTrail(float delta, SpriteBatch batch)
  {
    // Pixels per trail unit, 10.3 columns of a 281 wide grid: on a 1124 pixel wide screen this is
    // 41.2, so vx = 5 at age 0.5 moves a puff 103 pixels.
    float scale = 10.3f * Gdx.graphics.getWidth() / 281f;

    float trailGravity = AtlasPaths.gravity.y * equipment.gravityScale;
    
    Iterator<TrailPuff> iterator = trail.iterator();
    while(iterator.hasNext())
    {
      TrailPuff trailPuff = iterator.next();
      // puffs of class 3 expire after the weapon's trail lifetime
      if (classId == 3 && ScaleSettings.getTime() - trailPuff.spawnTime >= equipment.lifetimeMs / 1000f)
      {
        iterator.remove();
        continue;
      }
      
      float puffScale;

      puffScale = ScaleSettings.getTime() - trailPuff.spawnTime;
      float posX = trailPuff.spawnPosition.x + trailPuff.spawnVelocity.x * puffScale * scale;
      float posY = trailPuff.spawnPosition.y + (trailPuff.spawnVelocity.y * puffScale + 0.5f * trailGravity * puffScale * puffScale) * scale;
      
      puffScale = ScaleSettings.getTime() - trailPuff.spawnTime;
      TextureRegion currRegion;
      // Animated projectiles choose their frame from the puff's age.
      if (equipment.isAnimated())
        currRegion = equipment.getAnimation().getKeyFrame(puffScale);
      else
        currRegion = equipment.getProjectileFrame();
      
      float width = currRegion.getRegionWidth() * Gdx.graphics.getHeight() / 150f;
      float height = currRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;

      // The puff's corner sits on the path point and it turns about its center; the first draw
      // uses the launch angle, later draws the heading from the previous drawn point, so it tips
      // along the arc.
      batch.draw(currRegion,
                 posX,
                 posY,
                 width / 2,
                 height / 2,
                 width,
                 height,
                 1,
                 1,
                 trailPuff.hasPrev ? MathUtils.radiansToDegrees * MathUtils.atan2(posY - trailPuff.prevY, posX - trailPuff.prevX) : trailPuff.angle);

      // Stored for the next call's heading calculation.
      trailPuff.prevX = posX;
      trailPuff.prevY = posY;
      trailPuff.hasPrev = true;
    }
  }

  /**
   * Layers are drawn in order, so later ones cover earlier ones. As a side effect the weapon's aim
   * angle is set, and getAngleOffset then reads it for the mask rotation.
   */
  public void draw(SpriteBatch batch)
  {
    final float scale = ScaleSettings.getTime();
    float classSpeed = Player.getClassSpeed(classId);
    boolean facingRight = fromLeft;
    Vector2 pos = position;
    // bobY shifts every layer, and bobBodyY further shifts everything above the legs.
    float bobY = getBobOffset() * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    TextureRegion region = getLegFrame(false,
                                       true,
                                       classSpeed,
                                       velocity,
                                       scale,
                                       equipment,
                                       true);
    
    float regionHeight = region.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    float regionWidth = regionHeight * region.getRegionWidth() / region.getRegionHeight();
    
    batch.draw(region,
               pos.x - (width / 2) - (regionWidth - width) / 2,
               pos.y - height / 2 + bobY,
               regionWidth / 2,
               regionHeight / 2,
               regionWidth,
               regionHeight,  
               flipScale.x,
               flipScale.y,
               0);
    
    float bobBodyY = getBodyBobY() * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    // Sets the inherited armHeight and armWidth that the weapon placement below relies on; this
    // local armRegion shadows the field that getAttachPoint reads.
    TextureRegion armRegion = getArmFrame(true, velocity, scale);
    armHeight = armRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    armWidth = armHeight * armRegion.getRegionWidth() / armRegion.getRegionHeight();
    
    // armY is the top of the leg frame plus both bobs; the arm and the head rest on it.
    float armY = pos.y - height / 2 + regionHeight + bobY + bobBodyY;
    
    batch.draw(armRegion,
               pos.x - (width / 2) - (armWidth - width) / 2,
               armY,
               armWidth / 2,
               armHeight / 2,
               armWidth,
               armHeight,
               flipScale.x,
               flipScale.y,
               0);
    
    float headHeight = headRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    float headWidth = headHeight * headRegion.getRegionWidth() / headRegion.getRegionHeight();

    float headOffsetX = headOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    // Facing left, the head offset is mirrored horizontally.
    if (!facingRight) headOffsetX *= -1;
    float headOffsetY = headOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    batch.draw(headRegion,
               pos.x - (width / 2) - (headWidth - width) / 2 + headOffsetX,
               armY + headOffsetY,
               headWidth / 2,
               headHeight / 2,
               headWidth,
               headHeight,
               flipScale.x,
               flipScale.y,
               0);

    float bHeight = armRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;

    float bWidth = Gdx.graphics.getHeight() * armRegion.getRegionWidth() / 150f;
    float jX = hitboxOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    float jY = hitboxOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    TextureRegion equipmentRegion = equipment.getCurrentRegion();
    
    float equipmentWidth = equipmentRegion.getRegionWidth() * Gdx.graphics.getHeight() / 150f;
    float equipmentHeight = equipmentRegion.getRegionHeight() * Gdx.graphics.getHeight() / 150f;
    
    Vector2 offsetDrawPosition = new Vector2();
    // The weapon grip is jX + bWidth in from the arm sprite's left edge, mirrored across armWidth
    // when facing left, and the weapon is centered on that point.
    float offsetX = jX + bWidth;
    if (!facingRight) offsetX = armWidth - offsetX;
    float offsetY = jY + bobBodyY + bobY;
    
    float kX = hitboxOrigin.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    float kY = hitboxOrigin.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    offsetDrawPosition.x = (pos.x - width / 2) - (armWidth - width) / 2 + offsetX - equipmentWidth / 2;
    offsetDrawPosition.y = (pos.y - height / 2) + kY + offsetY - equipmentHeight / 2;
    
    // kickOffset is rotated by totalAngle to shift the weapon along its aim; y is negated when
    // facing left for the same reason as in getAttachPoint.
    float muzzleOffsetY = equipment.kickOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
    float muzzleOffsetX = equipment.kickOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;
    
    if (!facingRight) muzzleOffsetY *= -1;

    // 180 is added from the right so the weapon points across the screen: swingAngle 10 from the
    // left gives 10, and 350 from the right gives 530, that is 170, 10 degrees above the leftward
    // horizontal.
    float totalAngle = swingAngle + (fromLeft ? 0 : 180);
    float angle = MathUtils.degreesToRadians * totalAngle;
    if (!facingRight && totalAngle == 0)
    {
      angle = (float) Math.PI;
    }
    offsetDrawPosition.x = (float) (offsetDrawPosition.x + (muzzleOffsetX * Math.cos(angle) - muzzleOffsetY * Math.sin(angle)));
    offsetDrawPosition.y = (float) (muzzleOffsetY * Math.cos(angle) + muzzleOffsetX * Math.sin(angle) + offsetDrawPosition.y);
    
    // Facing left, swingAngle 350 gives 530 + 180 = 710, which is -10 degrees; that turns the
    // mirrored, left-pointing sprite 10 degrees up to match the 170 degree aim.
    batch.draw(equipmentRegion,
               offsetDrawPosition.x,
               offsetDrawPosition.y,
               equipmentWidth / 2,
               equipmentHeight / 2,
               equipmentWidth,
               equipmentHeight,
               flipScale.x,
               1,
               totalAngle + ((!facingRight && totalAngle != 0) ? 180 : 0));
    
    TextureRegion overlayRegion = equipment.muzzleFlashRegion;
    // The flash shows only within 0.02 time units after lastShotTime, which getAltRunFrame sets
    // when a puff spawns.
    if (overlayRegion != null && ScaleSettings.getTime() - lastShotTime < 0.02f)
    {
      // The flash sits at tipOffset rotated about the weapon grip, without the kick offset, and is
      // centered on that point.
      offsetDrawPosition.x = (pos.x - width / 2) - (armWidth - width) / 2 + offsetX;
      offsetDrawPosition.y = (pos.y - height / 2) + kY + offsetY;

      float overlayAngle = totalAngle * MathUtils.degreesToRadians;
      float overlayOffsetY = equipment.tipOffset.y * Gdx.graphics.getHeight() / 0.1f / 150f;
      if (!facingRight) overlayOffsetY *= -1;
      float overlayOffsetX = equipment.tipOffset.x * Gdx.graphics.getHeight() / 0.1f / 150f;
      
      offsetDrawPosition.x = (float) (offsetDrawPosition.x + (overlayOffsetX * Math.cos(overlayAngle) - overlayOffsetY * Math.sin(overlayAngle)));
      offsetDrawPosition.y = (float) (overlayOffsetY * Math.cos(overlayAngle) + overlayOffsetX * Math.sin(overlayAngle) + offsetDrawPosition.y);
      
      float overlayWidth = Gdx.graphics.getHeight() * overlayRegion.getRegionWidth() / 150f;
      float overlayHeight = Gdx.graphics.getHeight() * overlayRegion.getRegionHeight() / 150f;
      
      // Facing left flipScale is (-1, 1), so the flash gets (1, -1); a vertical flip turned by
      // about 170 degrees amounts to a horizontal mirror tilted with the aim.
      batch.draw(overlayRegion,
                 offsetDrawPosition.x - overlayWidth / 2,
                 offsetDrawPosition.y - overlayHeight / 2,
                 overlayWidth / 2,
                 overlayHeight / 2,
                 overlayWidth,
                 overlayHeight,
                 facingRight ? flipScale.x : -flipScale.x,
                 facingRight ? flipScale.y : -flipScale.y,
                 totalAngle);
    }

    offsetX = jX + bWidth;
    if (!facingRight) offsetX = (armWidth - offsetX);

    // Class 8 keeps an aim of 0, matching the fixed swingAngle of 0 it gets in getAltRunFrame.
    if (classId == 8)
    {
      equipment.setAimAngle(0);
    }
    else
    {
      equipment.setAimAngle(totalAngle);
    }
    
    // angleDiff is the rotation applied to the arm drawn into the frame buffer below.
    float angleDiff = equipment.getAngleOffset(fromLeft);
    
    if (!facingRight && equipment.getAimAngle() != 0f) angleDiff -= 180;

    // draw mask
    Matrix4 oldMatrix = batch.getProjectionMatrix().cpy();
    // The projection is copied before it is replaced below, and the batch is ended before the
    // frame buffer begins so sprites queued so far go to the screen rather than into the buffer.
    batch.end();
    ShaderProgram oldShader = batch.getShader();
    game.frameBuffer.begin();
    // Clearing to transparent leaves only the arm's pixels in the buffer.
    Gdx.gl.glClearColor(1, 1, 1, 0);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Inside the buffer the arm is drawn at texel scale from the corner and rotated about
    // hitboxOrigin converted from tenths to texels, with the default shader and a white tint.
    batch.setProjectionMatrix(game.frameCamera.combined);
    batch.setShader(null);
    batch.setColor(Color.WHITE);
    batch.begin();
    batch.draw(armRegion,
               0,
               0,
               hitboxOrigin.x / 0.1f,
               hitboxOrigin.y / 0.1f,
               armRegion.getRegionWidth(),
               armRegion.getRegionHeight(),
               flipScale.x,
               1,
               angleDiff);
    // Ending the batch before frameBuffer.end flushes the arm into the buffer.
    batch.end();
    game.frameBuffer.end();

    // apply the frame
    batch.setShader(oldShader);
    batch.setColor(Color.WHITE);
    // The batch is restarted with the saved shader and projection, so the caller still finds it
    // begun.
    batch.begin();
    batch.setProjectionMatrix(oldMatrix);
    // frameRegion is scaled at screen height / 150 per texel and centered near the arm joint, with
    // kX, kY as its origin and no rotation.
    batch.draw(game.frameRegion,
               (pos.x - width / 2) - (armWidth - width) / 2 - kX + offsetX - Gdx.graphics.getHeight() * game.frameRegion.getRegionWidth() / 2f / 150f,
               (pos.y - height / 2) + jY + bobY + bobBodyY - Gdx.graphics.getHeight() * game.frameRegion.getRegionHeight() / 2f / 150f,
               kX,
               kY,
               Gdx.graphics.getHeight() * game.frameRegion.getRegionWidth() / 150f,
               Gdx.graphics.getHeight() * game.frameRegion.getRegionHeight() / 150f,
               1,
               1,
               0);
  }

  /**
   * Moves the figure by 4 texels * class speed * delta, scaled by the weapon's speed multiplier
   * during the window described below, then swings the aim and fires.
   */
  public void getAltRunFrame(float delta)
  {
    float speed = 4f * Gdx.graphics.getHeight() / 150f;
    // Stays 1 when no puff exists; fireIntervalMs is in milliseconds, so an interval of 500 keeps
    // the multiplier for 0.5 time units after a launch.
    float trailSpeedMultiplier = 1f;
    
    // the weapon's speed multiplier applies while a shot is recent
    if (trail.size > 0 && ScaleSettings.getTime() - trail.get(trail.size - 1).spawnTime < equipment.fireIntervalMs / 1000f)
      trailSpeedMultiplier = equipment.getSpeedMultiplier();

    position.x += (fromLeft ? 1f : -1f) * (speed * (Player.getClassSpeed(classId) * delta) * trailSpeedMultiplier);
    // velocity feeds getLegFrame and getArmFrame in draw; class 8 uses a fixed 4.
    velocity.x = trailSpeedMultiplier * 1.8f;
    if (classId == 8) velocity.x = 4;
    
    // Class 8 never swings or fires, and its aim stays level.
    if (classId == 8)
    {
      swingAngle = 0;
    }
    else
    {
      // swing weapon
      if (swingForward)
      {
        // The aim sweeps 13 degrees per unit of delta, so with bounds 8 and 13 one sweep takes 5 /
        // 13, about 0.38 units. Clamping to the bound before reversing keeps the angle within
        // [swingMin, swingMax].
        swingAngle = 13 * delta + swingAngle;
        if (swingAngle > swingMax)
        {
          swingAngle = swingMax;
          swingForward = false;
        }
      }
      else
      {
  
        swingAngle -= 13 * delta;
        if (swingAngle < swingMin)
        {
          swingAngle = swingMin;
          swingForward = true;
        }
      }
      
      // The figure fires only when strictly inside the screen, so no puffs spawn while it
      // approaches or after it has passed.
      boolean onScreen = position.x > 0 && position.x < Gdx.graphics.getWidth();
      // spawn a trail puff at the weapon's interval while on screen
      if (onScreen && ScaleSettings.getTime() - lastShotTime >= equipment.fireIntervalMs / 1000f)
      {
        // This one stamp both gates the next shot and opens the 0.02 muzzle-flash window in draw.
        lastShotTime = ScaleSettings.getTime();
        TrailPuff puff = new TrailPuff(this);
        float totalAngle = (fromLeft ? 0 : 180) + swingAngle;
        puff.spawnTime = ScaleSettings.getTime();
        // The launch point is the muzzle for the current aim, taken from the same joint and
        // rotation scheme draw uses.
        puff.spawnPosition = new Vector2(getAttachPoint(totalAngle, fromLeft));
        puff.angle = totalAngle;
        // The puff is launched along the current aim at speed. An aim of 180 gives about
        // (-speed, 0).
        puff.spawnVelocity = new Vector2((float) Math.cos(totalAngle * MathUtils.degreesToRadians) * equipment.speed, (float)Math.sin(totalAngle * MathUtils.degreesToRadians) * equipment.speed);
        trail.add(puff);
      }
    }
    }

}
