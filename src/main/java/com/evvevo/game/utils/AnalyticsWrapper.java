/*
 * Declares analytics hooks for init, pirate flag, active class and named events.
 */
package com.evvevo.game.utils;

public interface AnalyticsWrapper
{
	void init();
	void setIsPirate(boolean isPirate);
	void setActiveClass(int classId);
	void reportEvent(String eventName);
}
