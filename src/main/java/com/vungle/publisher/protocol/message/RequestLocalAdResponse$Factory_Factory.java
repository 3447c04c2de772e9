/*
 * Supplies RequestLocalAdResponse$Factory objects: get builds a new instance per call and returns
 * what MembersInjectors.injectAndReturn produces for it with the MembersInjector stored by the
 * constructor.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class RequestLocalAdResponse$Factory_Factory implements DelegateProvider<RequestLocalAdResponse$Factory> {
  private final MembersInjector<RequestLocalAdResponse$Factory> membersInjector;

  public RequestLocalAdResponse$Factory_Factory(MembersInjector<RequestLocalAdResponse$Factory> membersInjector) {
    assert membersInjector != null;
    // Assigned after an assert that is skipped unless assertions are enabled, so null is not
    // reliably rejected here.
    this.membersInjector = membersInjector;
  }

  @Override
  public final RequestLocalAdResponse$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new RequestLocalAdResponse$Factory());
  }

  public static  DelegateProvider<RequestLocalAdResponse$Factory> create(MembersInjector<RequestLocalAdResponse$Factory> membersInjector) {
    return new RequestLocalAdResponse$Factory_Factory(membersInjector);
  }
}
