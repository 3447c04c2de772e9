/*
 * Keeps hidden Bullet objects for the Minigun to reuse. obtain hands out a pooled bullet or builds
 * a new one in the minigun's world, and release hides a bullet and stores it for the next obtain.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ProjectilePool {
    final Minigun owner;
    private Array<Bullet> pool;

    public ProjectilePool(Minigun owner) {
        this.owner = owner;
        this.pool = new Array();
    }

    // Reuses a released bullet if one is available, otherwise creates a new one
    public Bullet obtain() {
        Bullet bullet;
        try {
            if (this.pool.size == 0) {
                bullet = new Bullet(this.owner.getWorld());
            } else {
                // Takes the first stored bullet and removes that same instance, comparing by
                // identity.
                bullet = (Bullet)this.pool.get(0);
                this.pool.removeValue(bullet, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bullet = null;
        }

        return bullet;
    }

    public void release(Bullet bullet) {
        // Hidden first, so a released bullet is no longer visible while it waits in the pool.
        bullet.setVisible(false);
        this.pool.add(bullet);
    }
}
