/*
 * Null checks that return their argument, so they can wrap an expression inline. The two-argument
 * form puts errorMessage into the NullPointerException.
 */
package unnamed;

public final class Preconditions {
	public static <T> T checkNotNull(T arg) {
		if (arg == null) {
			throw new NullPointerException();
		}
		return arg;
	}

	public static <T> T checkNotNull(T arg, String errorMessage) {
		if (arg == null) {
			throw new NullPointerException(errorMessage);
		}
		return arg;
	}
}
