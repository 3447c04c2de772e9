/*
 * On click, sends a Facebook invite with the localized message and no extra data; InviteHandler
 * then refreshes the pending-invite label.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InviteListener extends ClickListener {
    final FreeItemsScreen screen;


    InviteListener(FreeItemsScreen screen) {

        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        ListCallback callback = new InviteHandler(this);
        AppGame.getContext().getFacebookWrapper().sendInvite(LocalizedText.getText("check_this_game"), (String) null, callback);
    }
}
