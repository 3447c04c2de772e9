package unnamed;

import dagger.MembersInjector;

/**
 * Static convenience methods that provide {@link MembersInjector} instances.
 */
public final class MembersInjectors {

  /**
   * Returns a no-op {@link MembersInjector} which does nothing when
   * {@linkplain MembersInjector#injectMembers(Object) requested} to inject an instance.
   */
  @SuppressWarnings("unchecked")
  public static <T> MembersInjector<T> noOpInjector() {
    // One shared instance serves every T because it uses nothing type-specific.
    return (MembersInjector<T>) NoOpMembersInjector.INSTANCE;
  }
  
  /**
   * Returns the same instance it injected, so the call fits inside an expression.
   */
  public static <T> T injectAndReturn(MembersInjector<T> injector, T instance) {
	  injector.injectMembers(instance);
	  return instance;
  }
}
