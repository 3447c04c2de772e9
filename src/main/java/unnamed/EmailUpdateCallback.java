/*
 * Bridges the email update back to authentication: whatever result arrives, it reports true to the
 * AuthResponseHandler's callback.
 */
package unnamed;

class EmailUpdateCallback implements ResultCallback {

    private final AuthResponseHandler owner;

    EmailUpdateCallback(AuthResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onToggled(boolean enabled) {
        owner.callback.onToggled(true);
    }
}
