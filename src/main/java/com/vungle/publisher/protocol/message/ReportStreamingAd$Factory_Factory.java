/*
 * Provider for ReportStreamingAd$Factory: it holds one MembersInjector given at construction and,
 * on each get, creates a new ReportStreamingAd$Factory and routes it through
 * MembersInjectors.injectAndReturn.
 */
package com.vungle.publisher.protocol.message;

import dagger.MembersInjector;

import unnamed.DelegateProvider;
import unnamed.MembersInjectors;

public final class ReportStreamingAd$Factory_Factory implements DelegateProvider<ReportStreamingAd$Factory> {
  private final MembersInjector<ReportStreamingAd$Factory> membersInjector;

  public ReportStreamingAd$Factory_Factory(MembersInjector<ReportStreamingAd$Factory> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Nothing is cached here; each call makes a new object before the injection step.
   */
  @Override
  public final ReportStreamingAd$Factory get() {
    return MembersInjectors.injectAndReturn(membersInjector, new ReportStreamingAd$Factory());
  }

  public static  DelegateProvider<ReportStreamingAd$Factory> create(MembersInjector<ReportStreamingAd$Factory> membersInjector) {
    return new ReportStreamingAd$Factory_Factory(membersInjector);
  }
}
