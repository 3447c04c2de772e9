/*
 * Supplies RequestAd$DeviceInfo$DisplayDimension$Factory instances through DelegateProvider:
 * create or the constructor captures one MembersInjector, and get makes a new object each time and
 * returns what MembersInjectors.injectAndReturn yields for it and that injector.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$DeviceInfo$DisplayDimension$Factory_Factory implements DelegateProvider<RequestAd$DeviceInfo$DisplayDimension$Factory> {
  private final MembersInjector<RequestAd$DeviceInfo$DisplayDimension$Factory> membersInjector;

  public RequestAd$DeviceInfo$DisplayDimension$Factory_Factory(MembersInjector<RequestAd$DeviceInfo$DisplayDimension$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * This method keeps no cache; every call starts from a newly constructed object.
   */
  @Override
  public final RequestAd$DeviceInfo$DisplayDimension$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$DeviceInfo$DisplayDimension$Factory());
  }

  public static  DelegateProvider<RequestAd$DeviceInfo$DisplayDimension$Factory> create(MembersInjector<RequestAd$DeviceInfo$DisplayDimension$Factory> membersInjector) {
    return new RequestAd$DeviceInfo$DisplayDimension$Factory_Factory(membersInjector);
  }
}
