/*
 * Provider for RequestAdResponse$ThirdPartyAdTracking$Factory: it holds a single MembersInjector
 * and on every get builds a new instance, passes it with that injector to
 * MembersInjectors.injectAndReturn and returns the result.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAdResponse$ThirdPartyAdTracking$Factory_Factory implements DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$Factory> {
  /**
   * Final and assigned once, so the injector cannot change between get calls and all instances
   * from this provider are handled by the same one.
   */
  private final MembersInjector<RequestAdResponse$ThirdPartyAdTracking$Factory> membersInjector;

  public RequestAdResponse$ThirdPartyAdTracking$Factory_Factory(MembersInjector<RequestAdResponse$ThirdPartyAdTracking$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAdResponse$ThirdPartyAdTracking$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAdResponse$ThirdPartyAdTracking$Factory());
  }

  public static  DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$Factory> create(MembersInjector<RequestAdResponse$ThirdPartyAdTracking$Factory> membersInjector) {
    return new RequestAdResponse$ThirdPartyAdTracking$Factory_Factory(membersInjector);
  }
}
