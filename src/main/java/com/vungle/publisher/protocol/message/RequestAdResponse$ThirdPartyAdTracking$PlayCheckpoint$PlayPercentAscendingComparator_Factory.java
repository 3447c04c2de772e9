/*
 * Hands out RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator
 * objects from a single enum constant, with no MembersInjector involved.
 */
package com.vungle.publisher.protocol.message;

import unnamed.DelegateProvider;

public enum RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator_Factory implements DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator> {
  INSTANCE;

  /**
   * Always returns the one INSTANCE, while get still makes a new comparator on each call.
   */
  public static  DelegateProvider<RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator> create() {
    return INSTANCE;
  }

  @Override
  public final RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator get() {
    return new RequestAdResponse$ThirdPartyAdTracking$PlayCheckpoint$PlayPercentAscendingComparator();
  }
}
