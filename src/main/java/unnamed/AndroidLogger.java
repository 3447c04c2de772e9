package unnamed;

import android.util.Log;

/**
 * Logger that writes through android.util.Log and filters by one minimum level, set at
 * construction or left at Log.INFO by default. Each two-argument method forwards to its
 * three-argument form with a null Throwable, and every path checks isLoggable first.
 */
public class AndroidLogger implements Logger {
	private int level = Log.INFO;
	
	public AndroidLogger(int level) {
		this.level = level;
	}
	
	public AndroidLogger() { 
	}
	
	@Override
	public void println(int l, String tag, String message) {
		println(l, tag, message, false);
	}
	
	@Override
	public void println(int l, String tag, String message, boolean override) {
		// A true override skips the level check entirely, so the message is printed even below the
		// threshold.
		if (override || isLoggable(tag, l)) Log.println(l, tag, message);
	}
	
	@Override
	public void debug(String tag, String message) {
		debug(tag, message, null);
	}

	@Override
	public void debug(String tag, String message, Throwable thrown) {
		if (isLoggable(tag, Log.DEBUG)) Log.d(tag, message, thrown);
	}

	@Override
	public boolean isLoggable(String tag, int option) {
		// The tag is ignored and only the level counts. With the default INFO (4), debug (3) is
		// dropped and warn (5) passes.
		return level <= option;
	}

	@Override
	public void verbose(String tag, String message) {
		verbose(tag, message, null);
	}

	public void verbose(String tag, String message, Throwable thrown) {
		if (isLoggable(tag, Log.VERBOSE)) Log.v(tag, message, thrown);
	}

	@Override
	public void info(String tag, String message) {
		info(tag, message, null);
	}

	public void info(String tag, String message, Throwable thrown) {
		if (isLoggable(tag, Log.INFO)) Log.i(tag, message, thrown);
	}

	@Override
	public void warn(String tag, String message) {
		warn(tag, message, null);
	}

	@Override
	public void warn(String tag, String message, Throwable thrown) {
		if (isLoggable(tag, Log.WARN)) Log.w(tag, message, thrown);
	}

	@Override
	public void error(String tag, String message) {
		error(tag, message, null);
	}

	@Override
	public void error(String tag, String message, Throwable thrown) {
		if (isLoggable(tag, Log.ERROR)) Log.e(tag, message, thrown);
	}
}
