package unnamed;

/**
 * ConnectListener
 * 
 * Notifies of the success or failure of connecting.
 */

public interface ConnectListener 
{
	/*
	 * Success callback
	 */
	
	public void onConnectSuccess();
	
	/*
	 * Failure callback
	 */
	
	public void onConnectFailure();
	
}
