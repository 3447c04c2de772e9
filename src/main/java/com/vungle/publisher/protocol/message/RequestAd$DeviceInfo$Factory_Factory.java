/*
 * Provides RequestAd$DeviceInfo$Factory objects: one MembersInjector is captured at construction
 * and applied, via MembersInjectors.injectAndReturn, to a newly built instance on every get.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$DeviceInfo$Factory_Factory implements DelegateProvider<RequestAd$DeviceInfo$Factory> {
  private final MembersInjector<RequestAd$DeviceInfo$Factory> membersInjector;

  public RequestAd$DeviceInfo$Factory_Factory(MembersInjector<RequestAd$DeviceInfo$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAd$DeviceInfo$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$DeviceInfo$Factory());
  }

  /**
   * Returns a new provider on each call; providers made from the same injector behave alike.
   */
  public static  DelegateProvider<RequestAd$DeviceInfo$Factory> create(MembersInjector<RequestAd$DeviceInfo$Factory> membersInjector) {
    return new RequestAd$DeviceInfo$Factory_Factory(membersInjector);
  }
}
