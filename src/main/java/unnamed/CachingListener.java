/*
 * Callback that receives one int result when caching completes.
 */
package unnamed;

public interface CachingListener {
	
	public void onCachingComplete (int result);
	
}
