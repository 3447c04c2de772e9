/*
 * After an invite is sent, a successful result with a non-null friend list refreshes the screen's
 * pending-invite label; failures and the error text are ignored.
 */
package unnamed;

import java.util.ArrayList;

class InviteHandler implements ListCallback {
    final InviteListener parent;


    InviteHandler(InviteListener parent) {
        this.parent = parent;
    }


    @Override
    public void onList(boolean success, String error, ArrayList<String> friends) {
        if (success && friends != null) {
            parent.screen.updatePendingLabel();
        }
    }
}
