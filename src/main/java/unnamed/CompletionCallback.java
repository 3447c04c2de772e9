/*
 * Single no-argument callback, passed with reward and purchase requests to
 * TapjoyPlacementListener2.
 */
package unnamed;

public interface CompletionCallback {
    public abstract void completed();
}
