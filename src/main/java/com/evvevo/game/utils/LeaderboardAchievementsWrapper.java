/*
 * Declares leaderboard and achievement calls: setup, score and achievement reports, and opening
 * dialogs.
 */
package com.evvevo.game.utils;

public interface LeaderboardAchievementsWrapper
{
	void initialize();
	void reportAchievementEvent(int classId);
	void reportScore(boolean myself, int score);
	void openLeaderboardDialog();
	void openAchievementsDialog();
}
