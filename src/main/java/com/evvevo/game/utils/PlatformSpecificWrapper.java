/*
 * Gives access to per-platform services: the Facebook, leaderboard, analytics and ads wrappers,
 * pirate flag, client version and platform ids, network checks, and game request invite state.
 */
package com.evvevo.game.utils;

import com.evvevo.game.Application;

public interface PlatformSpecificWrapper
{
	void initialize(Application app);
	
	FacebookWrapper getFacebookWrapper();
	LeaderboardAchievementsWrapper getLeaderboard();
	AnalyticsWrapper getAnalyticsWrapper();
	AdsWrapper getAdsWrapper();
	
	boolean isPirate();
	int getClientVersion();
	int getClientPlatform();
	
	boolean isInternetConnectionSlowButAvailable();
	boolean isInternetConnectionTooSlow();
	boolean isNetworkAvailable();
	boolean wasInvitedByGameRequest();
	String getGameRequestInvitedIp();
	void consumeGameRequestInvite();
}
