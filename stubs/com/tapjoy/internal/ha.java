// Stand-in for the Tapjoy SDK's core (com.tapjoy.internal.ha), with the members that unnamed.TapjoyFacade calls:
// connecting succeeds at once; listeners, purchases and activity sessions are recorded.
package com.tapjoy.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.MessageListener;
import unnamed.OfferListener;
import unnamed.VideoListener2;

public class ha {
    private static final ha instance = new ha();

    private boolean connected;
    private boolean debug;
    private Activity activity;
    public final Hashtable<Integer, MessageListener> messageListeners = new Hashtable<>();
    public OfferListener offerListener;
    public VideoListener2 videoListener;
    public final List<String> purchases = new ArrayList<>();

    public static ha a() {
        return instance;
    }

    public void a(int type, MessageListener listener) {
        messageListeners.put(type, listener);
    }

    public boolean g() {
        return connected;
    }

    /** An activity session starts. */
    public void a(Activity activity) {
        this.activity = activity;
    }

    /** Connects with the given key and flags. */
    public boolean a(Context context, String key, Hashtable flags, Object listener) {
        Log.i("Tapjoy", "connect " + key);
        connected = true;
        return true;
    }

    /** The activity session ends. */
    public void b(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void a(boolean debug) {
        this.debug = debug;
    }

    public void a(OfferListener listener) {
        offerListener = listener;
    }

    public void a(VideoListener2 listener) {
        videoListener = listener;
    }

    public void a(String itemName, String currency, double price, String placement) {
        purchases.add(itemName + " " + price + " " + currency);
    }
}
