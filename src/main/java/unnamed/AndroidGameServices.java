/*
 * Wraps one GoogleApiClient for the Games API: connect() starts the connection, and every other
 * call checks isConnected() first. Calls that open a screen start a connection instead when none
 * is up, while achievement increments and score submissions are dropped silently. A failed
 * connection that has a resolution launches it under REQUEST_CODE, and onActivityResult reconnects
 * when that screen returns RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Leaderboards and achievements through Google Play games services.
 */
public class AndroidGameServices implements GameServices {
    /**
     * The sign-in resolution and both Games screens share this code, so onActivityResult cannot
     * tell them apart: any RESULT_OK from them while disconnected triggers a reconnect.
     */
    private static final int REQUEST_CODE = 9001;
    private static final String LEADERBOARD_ONLINE = "YOUR_ONLINE_LEADERBOARD_ID";
    private static final String LEADERBOARD_BOTS = "YOUR_BOTS_LEADERBOARD_ID";
    /** The achievement that each event (1..7) counts toward. */
    private static final String[] ACHIEVEMENTS = {"YOUR_ACHIEVEMENT_1_ID", "YOUR_ACHIEVEMENT_2_ID", "YOUR_ACHIEVEMENT_3_ID",
            "YOUR_ACHIEVEMENT_4_ID", "YOUR_ACHIEVEMENT_5_ID", "YOUR_ACHIEVEMENT_6_ID", "YOUR_ACHIEVEMENT_7_ID"};

    private final Activity activity;
    private final GoogleApiClient client;

    public AndroidGameServices(Activity activity) {
        this.activity = activity;
        this.client = new GoogleApiClient.Builder(activity).addApi(Games.API)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // A failure without a resolution is ignored, and the client stays
                        // disconnected until the next connect call.
                        if (result.hasResolution()) {
                            try {
                                result.startResolutionForResult(AndroidGameServices.this.activity, REQUEST_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                // When the resolution intent cannot be sent, a plain reconnect is
                                // tried at once.
                                connect();
                            }
                        }
                    }
                }).build();
    }

    public void connect() {
        client.connect();
    }

    @Override
    public boolean isLoading() {
        return client.isConnecting();
    }

    @Override
    public void startGame() {
        if (client.isConnected()) {
            // This opens the screen listing all leaderboards; when disconnected it only starts
            // connecting, so the caller must call again once connected.
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), REQUEST_CODE);
        } else {
            client.connect();
        }
    }

    @Override
    public void openShop() {
        if (client.isConnected()) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), REQUEST_CODE);
        } else {
            client.connect();
        }
    }

    @Override
    public void incrementAchievement(int event) {
        // Events are 1-based: event 1 uses index 0 and event 7 uses index 6, while 0, negatives
        // and 8 are ignored. Each call adds one step.
        if (client.isConnected() && event >= 1 && event <= ACHIEVEMENTS.length) {
            Games.Achievements.increment(client, ACHIEVEMENTS[event - 1], 1);
        }
    }

    @Override
    public void submitScore(boolean botMatch, int score) {
        if (client.isConnected()) {
            Games.Leaderboards.submitScore(client, botMatch ? LEADERBOARD_BOTS : LEADERBOARD_ONLINE, score);
        }
    }

    /**
     * A sign-in the player resolved in the services' screen connects again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && !client.isConnected()) {
            client.connect();
        }
    }
}
