/*
 * Provider whose delegate can be set exactly once. A null delegate throws
 * IllegalArgumentException, a second setDelegate throws IllegalStateException, and get before any
 * delegate is set throws IllegalStateException.
 */
package unnamed;

import javax.inject.Provider;

public final class SettableProvider<T> implements DelegateProvider<T> {
  private javax.inject.Provider<T> provider;

  public void setDelegate(javax.inject.Provider<T> delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException();
    } else if (this.provider == null) {
      this.provider = delegate;
    } else {
      throw new IllegalStateException();
    }
  }

  @Override
  public T get() {
    if (provider == null) {
      throw new IllegalStateException();
    }
    return provider.get();
  }
}
