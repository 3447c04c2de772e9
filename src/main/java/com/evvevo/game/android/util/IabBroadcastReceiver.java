/*
 * Android broadcast receiver that passes each broadcast it gets to the IabBroadcastListener given
 * at construction, calling onBroadcastReceived without the context or intent.
 */
package com.evvevo.game.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.IabBroadcastListener;

public class IabBroadcastReceiver extends BroadcastReceiver {
	/** The store's broadcast that purchases changed. */
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

	private IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// With a null listener, broadcasts are ignored instead of throwing.
		if (this.listener != null)
			this.listener.onBroadcastReceived();
	}
}
