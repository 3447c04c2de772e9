/*
 * Provider with no extra methods, used as the delegate type of DoubleCheckProvider.
 */
package unnamed;

import javax.inject.Provider;

public interface DelegateProvider<T> extends Provider<T> {}
