/*
 * Builds ReportStreamingAd$Factory$PlayFactory$UserActionFactory instances for a provider lookup:
 * create wraps a MembersInjector in this provider, and each get call constructs a new object with
 * the no-argument constructor and hands it with that injector to MembersInjectors.injectAndReturn,
 * whose result is returned.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class ReportStreamingAd$Factory$PlayFactory$UserActionFactory_Factory implements DelegateProvider<ReportStreamingAd$Factory$PlayFactory$UserActionFactory> {
  /**
   * Fixed at construction and shared by every get call, so all instances from this provider go
   * through the same injector.
   */
  private final MembersInjector<ReportStreamingAd$Factory$PlayFactory$UserActionFactory> membersInjector;

  public ReportStreamingAd$Factory$PlayFactory$UserActionFactory_Factory(MembersInjector<ReportStreamingAd$Factory$PlayFactory$UserActionFactory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final ReportStreamingAd$Factory$PlayFactory$UserActionFactory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new ReportStreamingAd$Factory$PlayFactory$UserActionFactory());
  }

  public static  DelegateProvider<ReportStreamingAd$Factory$PlayFactory$UserActionFactory> create(MembersInjector<ReportStreamingAd$Factory$PlayFactory$UserActionFactory> membersInjector) {
    return new ReportStreamingAd$Factory$PlayFactory$UserActionFactory_Factory(membersInjector);
  }
}
