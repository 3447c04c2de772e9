/*
 * Provider for RequestConfigResponse$Factory: one MembersInjector kept from construction is paired
 * on each get with a newly constructed instance, and the output of
 * MembersInjectors.injectAndReturn is returned.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestConfigResponse$Factory_Factory implements DelegateProvider<RequestConfigResponse$Factory> {
  private final MembersInjector<RequestConfigResponse$Factory> membersInjector;

  /**
   * Takes the injector directly or through create, since both paths end here, and the only check
   * on it is the assert below.
   */
  public RequestConfigResponse$Factory_Factory(MembersInjector<RequestConfigResponse$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestConfigResponse$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestConfigResponse$Factory());
  }

  public static  DelegateProvider<RequestConfigResponse$Factory> create(MembersInjector<RequestConfigResponse$Factory> membersInjector) {
    return new RequestConfigResponse$Factory_Factory(membersInjector);
  }
}
