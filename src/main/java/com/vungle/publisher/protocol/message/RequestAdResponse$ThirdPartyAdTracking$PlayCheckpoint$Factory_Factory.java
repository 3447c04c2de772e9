/*
 * Supplies RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory objects through
 * DelegateProvider: the constructor keeps one MembersInjector, and get creates a fresh instance
 * each call and returns it as processed by MembersInjectors.injectAndReturn.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory_Factory implements DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory> {
  private final MembersInjector<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory> membersInjector;

  public RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory_Factory(MembersInjector<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * No result is cached, so each call repeats both construction and the injector step.
   */
  @Override
  public final RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory());
  }

  /**
   * Same as the public constructor, typed as the DelegateProvider interface.
   */
  public static  DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory> create(MembersInjector<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory> membersInjector) {
    return new RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$Factory_Factory(membersInjector);
  }
}
