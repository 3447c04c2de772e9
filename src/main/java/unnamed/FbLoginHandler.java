/*
 * Receives the Facebook login result for the free-items screen. Only a successful finish stores
 * the login flag, grants 80 points and refreshes which buttons are shown.
 */
package unnamed;

class FbLoginHandler implements ResponseCallback {
    final FbLoginListener parent;


    FbLoginHandler(FbLoginListener parent1) {
        parent = parent1;
    }


    @Override
    public void onSuccess(Object response) {
    }


    @Override
    public void onDone(boolean success) {
        if (!success) {
            return;
        }
        PrefsStore.getInstance().putBoolean("free_items_fb_loggedin", true);
        parent.screen.givePoints(80);
        parent.screen.refreshButtons();
    }
}
