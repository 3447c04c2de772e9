/*
 * Lazy wrapper that calls its Provider at most once and caches the result. lazy() returns a
 * provider that is already Lazy unwrapped.
 */
package unnamed;

import dagger.Lazy;

import javax.inject.Provider;

public final class DoubleCheckLazy<T> implements Lazy<T> {
  private static final Object UNINITIALIZED = new Object();

  private final javax.inject.Provider<T> provider;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheckLazy(Provider<T> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static <T> Lazy<T> lazy(javax.inject.Provider<T> provider) {
    if (provider == null) {
      throw new NullPointerException();
    }
    if (provider instanceof Lazy) {
      @SuppressWarnings("unchecked")
      Lazy<T> lazy = (Lazy<T>) provider;
      return lazy;
    }
    return new DoubleCheckLazy<T>(provider);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    // Double-checked locking: the unlocked read of the volatile field keeps the cached path
    // lock-free. The second read under the lock stops a thread that waited there from calling the
    // provider again. The non-null sentinel lets a null result be cached too.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          instance = result = provider.get();
        }
      }
    }
    return (T) result;
  }
}
