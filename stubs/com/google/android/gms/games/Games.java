// Stand-in for Google Play games services (AAR only): scores and achievement steps are recorded, and the
// leaderboard and achievements screens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each leaderboard keeps its last submitted score, not its best, and achievement steps add up in
 * public maps; nothing reaches Google Play as with the real API.
 */
public final class Games {
    public static final Object API = new Object();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static class LeaderboardsApi {
        public final Map<String, Long> scores = new LinkedHashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static class AchievementsApi {
        public final Map<String, Integer> steps = new LinkedHashMap<>();

        public void increment(GoogleApiClient client, String achievementId, int numSteps) {
            Integer current = steps.get(achievementId);
            steps.put(achievementId, (current == null ? 0 : current) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
