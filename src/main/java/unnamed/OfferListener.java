package unnamed;

/**
 * The offer wall's listener, handed to the Tapjoy SDK through TapjoyFacade.setOfferListener.
 */
public interface OfferListener {
    void onEarnedCurrency(String currencyName, int amount);
}
