/*
 * Boolean flag, initially true, read under the instance lock.
 */
package unnamed;

public class ThreadSafeFlag {

    private boolean enabled = true;

    public synchronized boolean isEnabled(){
        return enabled;
    }
}
