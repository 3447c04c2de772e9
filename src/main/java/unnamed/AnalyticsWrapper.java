/*
 * Reports analytics through the GameAnalytics SDK. init declares the allowed values of two custom
 * dimensions, sets the build and debug logging, starts the SDK, and sets the class dimension to
 * its fallback. Later calls set those dimensions, send design and business events, and forward
 * activity lifecycle changes on older Android versions.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.badlogic.gdx.pay.Transaction;
import com.gameanalytics.sdk.GAPlatform;
import com.gameanalytics.sdk.GameAnalytics;

public class AnalyticsWrapper implements PurchaseListener {
    
    private Activity activity;
    
    public static final String GAMEANALYTICS_GAMEKEY = "YOUR_GAMEANALYTICS_GAME_KEY";
    public static final String GAMEANALYTICS_SECRETKEY = "YOUR_GAMEANALYTICS_SECRET_KEY";
    
    /**
     * Index 0 is the fallback; indexes 1 to 9 are the class numbers setActiveClass accepts.
     */
    private final String[] classNames = new String[] {"unknown", "scout", "soldier", "pyro", "demoman", "heavy", "engineer", "medic", "sniper", "spy"};
    
    private final String[] isPirateValues = new String[] {"non-pirate", "pirate" };
    
    public AnalyticsWrapper(Activity activity){
        this.activity = activity;
    }
    
    public void init() {
        GameAnalytics.configureAvailableCustomDimensions01(classNames);
        GameAnalytics.configureAvailableCustomDimensions02(isPirateValues);
        
        GameAnalytics.configureBuild("android 1.0");

        if(DebugOverlay.isDebugEnabled()){
            GameAnalytics.setEnabledInfoLog(true);
            GameAnalytics.setEnabledVerboseLog(true);
        }
        
        GameAnalytics.initializeWithGameKey(activity, GAMEANALYTICS_GAMEKEY, GAMEANALYTICS_SECRETKEY);
        
        setActiveClass(0);
    }

    public void setActiveClass(int activeClass) {
        // Any number outside 1 to 9, including 0 and negatives, maps to "unknown"; 3 gives "pyro".
        if(activeClass >= 1 && activeClass <= 9){
            GameAnalytics.setCustomDimension01(classNames[activeClass]);
        } else {
            GameAnalytics.setCustomDimension01(classNames[0]);
        }
    }

    @Override
    public void logEvent(GameMode type, String eventId) {
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    /**
     * A verified purchase is a business event: its price in cents and currency, and the item's id.
     */
    @Override
    public void handlePurchaseTransaction(Transaction transaction) {
        GameAnalytics.addBusinessEventWithCurrency(transaction.getPurchaseCostCurrency(), transaction.getPurchaseCost(), "item", transaction.getIdentifier(), "shop");
    }
    
    public void setIsPirate(boolean isPirate) {
        // true picks index 1, false picks index 0.
        GameAnalytics.setCustomDimension02(isPirateValues[isPirate ? 1 : 0]);
    }
    
    public void pauseAnalytics(Activity activity) {
        // All three lifecycle forwards act only below API level 14; on newer devices they do
        // nothing.
        if (Build.VERSION.SDK_INT < 14) {
            GAPlatform.onActivityPaused(activity);
        }
    }
    
    public void stopAnalytics(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            GAPlatform.onActivityStopped(activity);
        }
    }
    
    public void resumeAnalytics(Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            GAPlatform.onActivityResumed(activity);
        }
    }
}
