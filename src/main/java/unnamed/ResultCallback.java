/*
 * Callback with one method that receives a single boolean through onToggled.
 */
package unnamed;

public interface ResultCallback {
    void onToggled(final boolean p0);
}
