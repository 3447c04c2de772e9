/*
 * Provider for RequestAd$Demographic$Factory that pairs a fresh no-argument instance with a stored
 * MembersInjector on each get, returning the result of MembersInjectors.injectAndReturn.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$Demographic$Factory_Factory implements DelegateProvider<RequestAd$Demographic$Factory> {
  private final MembersInjector<RequestAd$Demographic$Factory> membersInjector;

  public RequestAd$Demographic$Factory_Factory(MembersInjector<RequestAd$Demographic$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAd$Demographic$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$Demographic$Factory());
  }

  /**
   * Static entry point equivalent to calling the public constructor; it returns the provider typed
   * as DelegateProvider so callers depend only on get.
   */
  public static  DelegateProvider<RequestAd$Demographic$Factory> create(MembersInjector<RequestAd$Demographic$Factory> membersInjector) {
    return new RequestAd$Demographic$Factory_Factory(membersInjector);
  }
}
