/*
 * Provider for RequestAd$Demographic$Location: get constructs a new instance per call and returns
 * the result of handing it and the stored MembersInjector to MembersInjectors.injectAndReturn.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$Demographic$Location_Factory implements DelegateProvider<RequestAd$Demographic$Location> {
  /**
   * Set once in the constructor and final, so the same injector serves every instance this
   * provider returns.
   */
  private final MembersInjector<RequestAd$Demographic$Location> membersInjector;

  public RequestAd$Demographic$Location_Factory(MembersInjector<RequestAd$Demographic$Location> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAd$Demographic$Location get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$Demographic$Location());
  }

  public static  DelegateProvider<RequestAd$Demographic$Location> create(MembersInjector<RequestAd$Demographic$Location> membersInjector) {
    return new RequestAd$Demographic$Location_Factory(membersInjector);
  }
}
