package com.evvevo.game.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.IabBroadcastListener;

/**
 * Forwards every received broadcast to the listener; a broadcast that arrives while no listener is
 * set is dropped.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	private IabBroadcastListener listener;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (this.listener != null)
			this.listener.onBroadcastReceived();
	}
}
