/*
 * Caching Provider around a DelegateProvider that uses the same double-checked locking as
 * DoubleCheckLazy. The delegate's get runs at most once, and later calls return the stored value,
 * null included. Unlike DoubleCheckLazy.lazy, provider() always wraps. With a SettableProvider
 * delegate, the first get must come after setDelegate.
 */
package unnamed;

import dagger.Lazy;

import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Lazy<T>, Provider<T> {
  private static final Object UNINITIALIZED = new Object();

  private final DelegateProvider<T> delegate;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheckProvider(DelegateProvider<T> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static <T> Provider<T> provider(DelegateProvider<T> delegate) {
    if (delegate == null) {
      throw new NullPointerException();
    }
    return new DoubleCheckProvider<T>(delegate);
  }

  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          instance = result = delegate.get();
        }
      }
    }
    return (T) result;
  }
}
