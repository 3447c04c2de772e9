/*
 * Receives the outcome of an invite check, with new and total acceptor counts.
 */
package unnamed;

public interface InviteCheckCallback {
	void onInvitesChecked(boolean success, int newAcceptors, int acceptorCount);
}
