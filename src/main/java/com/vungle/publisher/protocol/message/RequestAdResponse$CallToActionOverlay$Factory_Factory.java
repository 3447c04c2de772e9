/*
 * Supplies RequestAdResponse$CallToActionOverlay$Factory instances: create or the constructor
 * records a MembersInjector, and each get constructs a new object with the no-argument constructor
 * and returns the value MembersInjectors.injectAndReturn gives for that object and injector.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestAdResponse$CallToActionOverlay$Factory_Factory implements DelegateProvider<RequestAdResponse$CallToActionOverlay$Factory> {
  private final MembersInjector<RequestAdResponse$CallToActionOverlay$Factory> membersInjector;

  public RequestAdResponse$CallToActionOverlay$Factory_Factory(MembersInjector<RequestAdResponse$CallToActionOverlay$Factory> membersInjector) {
    // Only enforced with assertions enabled; without them a null is stored and reaches
    // injectAndReturn on each get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestAdResponse$CallToActionOverlay$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestAdResponse$CallToActionOverlay$Factory());
  }

  public static  DelegateProvider<RequestAdResponse$CallToActionOverlay$Factory> create(MembersInjector<RequestAdResponse$CallToActionOverlay$Factory> membersInjector) {
    return new RequestAdResponse$CallToActionOverlay$Factory_Factory(membersInjector);
  }
}
