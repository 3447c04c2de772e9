/*
 * Provides RequestAd$Demographic$Location$Factory objects: the constructor keeps one
 * MembersInjector, and every get call builds a new instance and returns it as passed through
 * MembersInjectors.injectAndReturn with that injector.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAd$Demographic$Location$Factory_Factory implements DelegateProvider<RequestAd$Demographic$Location$Factory> {
  private final MembersInjector<RequestAd$Demographic$Location$Factory> membersInjector;

  public RequestAd$Demographic$Location$Factory_Factory(MembersInjector<RequestAd$Demographic$Location$Factory> membersInjector) {
    // Null checking relies on assert, which is skipped unless assertions are enabled, so a null
    // argument can be stored silently.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAd$Demographic$Location$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAd$Demographic$Location$Factory());
  }

  public static  DelegateProvider<RequestAd$Demographic$Location$Factory> create(MembersInjector<RequestAd$Demographic$Location$Factory> membersInjector) {
    return new RequestAd$Demographic$Location$Factory_Factory(membersInjector);
  }
}
