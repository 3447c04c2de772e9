package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

class LifecycleCallbackRegistry 
{
	/**
	 * The application used to register or unregister callbacks.
	 */
	private final Application application;

	/**
	 * Storage of the forwarding lifecycle callbacks which are registered with
	 * the application.
	 */
	private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<Application.ActivityLifecycleCallbacks>();

	LifecycleCallbackRegistry(Application application) {
		this.application = application;
	}

	/**
	 * Unregister all the lifecycle listeners which have been registered to the
	 * application.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void unregisterAll() {
		// Only wrappers created by register are removed; callbacks registered on the application
		// elsewhere stay.
		for (Application.ActivityLifecycleCallbacks callback : callbacks) {
			application.unregisterActivityLifecycleCallbacks(callback);
		}
	}

	/**
	 * Register a lifecycle listener with the application.
	 * 
	 * @param listener
	 *            The lifecycle listener to register
	 * @return <code>false</code> if the listener could not be registered
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final boolean register(Application.ActivityLifecycleCallbacks listener) {
		// Each call makes a new wrapper, so registering one listener twice delivers every event to
		// it twice. The wrapper joins the set only after the application accepts it; with a null
		// application, false is returned.
		boolean registered = false;
		if (application != null) {
			Application.ActivityLifecycleCallbacks forwardingCallbacks = new ForwardingLifecycleCallbacks(
					this, listener);
			application.registerActivityLifecycleCallbacks(forwardingCallbacks);
			callbacks.add(forwardingCallbacks);
			registered = true;
		}
		return registered;
	}

}
