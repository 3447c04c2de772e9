package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class LifecycleRegistrar {

	/**
	 * The application used to monitor its lifecycle.
	 */
	private final Application application;

	/**
	 * Manages the lifecycle callbacks on the application.
	 */
	private LifecycleCallbackRegistry registry;

	public LifecycleRegistrar(Context context) {
		// The cast throws ClassCastException if the application context is not an Application.
		application = (Application) context.getApplicationContext();
		// Activity lifecycle callbacks exist only from API 14. Below that registry stays null,
		// register returns false and unregisterAll does nothing.
		if (Build.VERSION.SDK_INT >= 14) {
			registry = new LifecycleCallbackRegistry(application);
		}
	}

	/**
	 * Unregister all the lifecycle listeners which have been registered to the
	 * application.
	 */
	public void unregisterAll() {
		if (registry != null) {
			registry.unregisterAll();
		}
	}

	/**
	 * Register a lifecycle listener with the application.
	 * 
	 * @param listener
	 *            The lifecycle listener to register
	 * @return <code>false</code> if the listener could not be registered
	 */
	public boolean register(Application.ActivityLifecycleCallbacks listener) {
		return registry != null && registry.register(listener);
	}
}
