/*
 * Provider for RequestAd$DeviceInfo$DisplayDimension that stores a MembersInjector and, on each
 * get, builds a new instance and returns it via MembersInjectors.injectAndReturn.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$DeviceInfo$DisplayDimension_Factory implements DelegateProvider<RequestAd$DeviceInfo$DisplayDimension> {
  private final MembersInjector<RequestAd$DeviceInfo$DisplayDimension> membersInjector;

  public RequestAd$DeviceInfo$DisplayDimension_Factory(MembersInjector<RequestAd$DeviceInfo$DisplayDimension> membersInjector) {
    // Assertions are off by default in Java, so this check usually does not run and a null
    // injector would be accepted and later passed to injectAndReturn.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAd$DeviceInfo$DisplayDimension get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$DeviceInfo$DisplayDimension());
  }

  public static  DelegateProvider<RequestAd$DeviceInfo$DisplayDimension> create(MembersInjector<RequestAd$DeviceInfo$DisplayDimension> membersInjector) {
    return new RequestAd$DeviceInfo$DisplayDimension_Factory(membersInjector);
  }
}
