/*
 * Declares an invite check that reports through a callback, and starting a friend invite toward a
 * given server config.
 */
package com.evvevo.game.utils;

import com.evvevo.game.network.ServerConfig;

public interface FacebookWrapper
{
	public interface OnInviteGameRequestChecked
	{
		public void onCompleted(boolean invited, String inviterFacebookId);		
	}
	
	void checkForInviteGameRequest(OnInviteGameRequestChecked callback);
	void initiateFriendInviteToJoin(ServerConfig targetServer);
}
