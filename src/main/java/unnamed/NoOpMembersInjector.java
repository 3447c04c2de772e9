/*
 * Single-instance injector that sets nothing but still rejects a null instance with
 * NullPointerException.
 */
package unnamed;

import dagger.MembersInjector;

enum NoOpMembersInjector implements MembersInjector<Object> {
  INSTANCE;

  @Override
  public void injectMembers(Object instance) {
    Preconditions.checkNotNull(instance);
  }
}
