/*
 * Callable that returns its stored InterstitialAd when called; the InterstitialProcessorOperation
 * key is held alongside it but call does not read it.
 */
package com.fyber.tracking;

import java.util.concurrent.Callable;

import unnamed.InterstitialAd;
import unnamed.InterstitialProcessorOperation;

public final class ValueCallable implements Callable {
    final InterstitialProcessorOperation key;
    final InterstitialAd value;

    public ValueCallable(InterstitialProcessorOperation key, InterstitialAd value) {
        this.key = key;
        this.value = value;
    }

    public final Object call() {
        return (value);
    }
}
