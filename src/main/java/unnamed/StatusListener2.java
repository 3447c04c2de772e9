/*
 * Receives events as a transaction type string paired with an int value.
 */
package unnamed;

public interface StatusListener2
{
	public void onEvent (String transactionType, int value);

}
