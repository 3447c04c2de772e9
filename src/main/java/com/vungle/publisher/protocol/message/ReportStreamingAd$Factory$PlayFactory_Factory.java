/*
 * Supplies ReportStreamingAd$Factory$PlayFactory objects: create stores a MembersInjector, and get
 * builds a fresh instance per call and returns whatever MembersInjectors.injectAndReturn gives
 * back for it.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class ReportStreamingAd$Factory$PlayFactory_Factory implements DelegateProvider<ReportStreamingAd$Factory$PlayFactory> {
  private final MembersInjector<ReportStreamingAd$Factory$PlayFactory> membersInjector;

  public ReportStreamingAd$Factory$PlayFactory_Factory(MembersInjector<ReportStreamingAd$Factory$PlayFactory> membersInjector) {
    // The assert runs only when Java assertions are enabled; otherwise a null injector is kept and
    // passed to every later get call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final ReportStreamingAd$Factory$PlayFactory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new ReportStreamingAd$Factory$PlayFactory());
  }

  public static  DelegateProvider<ReportStreamingAd$Factory$PlayFactory> create(MembersInjector<ReportStreamingAd$Factory$PlayFactory> membersInjector) {
    return new ReportStreamingAd$Factory$PlayFactory_Factory(membersInjector);
  }
}
