package unnamed;

import com.badlogic.gdx.pay.Transaction;

/**
 * Analytics: events of the game and verified purchases.
 */
public interface PurchaseListener {
    void logEvent(GameMode type, String eventId);

    void handlePurchaseTransaction(Transaction transaction);
}
