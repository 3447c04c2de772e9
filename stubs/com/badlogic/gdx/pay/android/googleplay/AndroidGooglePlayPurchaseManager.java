// Stand-in for gdx-pay's Google Play store manager (Google Play billing; not served): the store answers unpaid.
// Installing succeeds, a purchase ends cancelled, a restore finds nothing, and no price is known.
package com.badlogic.gdx.pay.android.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class AndroidGooglePlayPurchaseManager implements PurchaseManager {
    private final Activity activity;
    private final int requestCode;
    private PurchaseObserver observer;

    public AndroidGooglePlayPurchaseManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public String storeName() {
        return "GooglePlay";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer != null) {
            observer.handlePurchaseCanceled();
        }
    }

    @Override
    public void purchaseRestore() {
        if (observer != null) {
            observer.handleRestore(new Transaction[0]);
        }
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    /** The store's purchase screen reports back here; the stand-in opens none, so nothing is handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
