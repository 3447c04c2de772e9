package unnamed;

/**
 * Leaderboards and achievements.
 */
public interface GameServices {
    /**
     * True while the sign-in to the game services is still running.
     */
    boolean isLoading();

    /**
     * Opens the leaderboard.
     */
    void startGame();

    /**
     * Opens the achievements.
     */
    void openShop();

    /**
     * Reports an achievement event by its number.
     */
    void incrementAchievement(int event);

    void submitScore(boolean botMatch, int score);
}
