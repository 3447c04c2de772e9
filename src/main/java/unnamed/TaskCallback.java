/*
 * Receives a task's start and stop, and each jr event in between.
 */
package unnamed;

public interface TaskCallback {

    public abstract void onStart() ;

    public abstract void onStop();
    public abstract void onEvent(com.tapjoy.internal.jr taskEvent);
}
