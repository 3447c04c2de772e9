/*
 * Provider for RequestStreamingAdResponse$Factory: create or the constructor stores one
 * MembersInjector, and each get returns the result of MembersInjectors.injectAndReturn applied to
 * a newly constructed instance and that injector.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestStreamingAdResponse$Factory_Factory implements DelegateProvider<RequestStreamingAdResponse$Factory> {
  private final MembersInjector<RequestStreamingAdResponse$Factory> membersInjector;

  public RequestStreamingAdResponse$Factory_Factory(MembersInjector<RequestStreamingAdResponse$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Every call constructs its own object first, so the only thing shared between calls is the
   * stored injector.
   */
  @Override
  public final RequestStreamingAdResponse$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestStreamingAdResponse$Factory());
  }

  public static  DelegateProvider<RequestStreamingAdResponse$Factory> create(MembersInjector<RequestStreamingAdResponse$Factory> membersInjector) {
    return new RequestStreamingAdResponse$Factory_Factory(membersInjector);
  }
}
