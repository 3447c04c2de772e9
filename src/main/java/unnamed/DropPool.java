/*
 * Recycles Gib drops for a GoldenHat: obtain reuses a pooled Gib or builds one in the owner's
 * world, and recycle hides a Gib before pooling it again.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class DropPool {
    final GoldenHat owner;
    private Array<Gib> pool;

    public DropPool(GoldenHat owner) {
        this.owner = owner;

        pool = new Array<Gib>();
    }

    public Gib obtain() {
        Gib gib = null;

        try {
            if (pool.size == 0) {
                gib = new Gib(owner.getWorld(), "hat_goldendrop");
            } else {
                gib = pool.get(0);
                pool.removeValue(gib, true);
            }
        } catch (Exception e) {
            // Any failure is printed, and obtain then returns null.
            e.printStackTrace();
        }

        return gib;
    }

    public void recycle(Gib gib) {
        gib.setVisible(false);
        pool.add(gib);
    }
}
