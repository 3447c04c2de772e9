/*
 * Receives display strings, optionally with an int code; registered through
 * TapjoyFacade.setMessageListener.
 */
package unnamed;

public interface MessageListener {
	public void onMessage(String displayString);
	public void onMessageWithCode(String displayString, int code);
}
