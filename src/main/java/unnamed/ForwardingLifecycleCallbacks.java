/*
 * Wraps one ActivityLifecycleCallbacks and passes each of the seven activity events to it
 * unchanged, with the same arguments. LifecycleCallbackRegistry.register creates one wrapper per
 * call and registers the wrapper, not the listener, with the Application. It also keeps the
 * wrapper in its set so unregisterAll can later remove it. Registering the same listener twice
 * therefore makes two distinct wrappers, and every event is delivered twice.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ForwardingLifecycleCallbacks 
implements Application.ActivityLifecycleCallbacks {

    final LifecycleCallbackRegistry registry;

	final Application.ActivityLifecycleCallbacks listener;

	ForwardingLifecycleCallbacks(LifecycleCallbackRegistry registry,
			Application.ActivityLifecycleCallbacks listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Activity activity,Bundle savedInstanceState) {
		listener.onActivityCreated(activity, savedInstanceState);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		listener.onActivityDestroyed(activity);

	}

	@Override
	public void onActivityPaused(Activity activity) {
		listener.onActivityPaused(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		listener.onActivityResumed(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		listener.onActivitySaveInstanceState(activity, outState);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		listener.onActivityStarted(activity);

	}

	@Override
	public void onActivityStopped(Activity activity) {
		listener.onActivityStopped(activity);
	}
}
