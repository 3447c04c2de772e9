/*
 * Applies the server's invite check to the free-items screen. On failure it hides the pending
 * label; on success it rewrites and re-centres the label and grants 50 points per newly gained
 * invite.
 */
package unnamed;

class PendingPointsHandler implements InviteCheckCallback {
    final FreeItemsScreen screen;


    PendingPointsHandler(FreeItemsScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onInvitesChecked(boolean success, int gained, int totalAccepted) {

        if (!success) {
            // hide pending counter if check won't work
            screen.updatingLabel.setVisible(false);
        } else {
            int sent = GameUtils.extractSuffixes(PrefsStore.getInstance().getFbSentRequests()).size();
            // show pending counter even if server says there is no sent invites
            // but invites have already been sent locally
            int total = Math.max(sent, totalAccepted);
            screen.updatingLabel.setVisible(total != 0);
            screen.updatingLabel.setText(LocalizedText.formatText("accepted_formatted", totalAccepted, total));
            // The text has changed, so it is measured again before the label is resized and
            // centred 2 units below the invite button.
            screen.textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), screen.updatingLabel.getText());
            screen.updatingLabel.setSize(screen.textMeasurer.width * screen.updatingLabel.getFontScaleX(), screen.textMeasurer.height * screen.updatingLabel.getFontScaleY());
            screen.updatingLabel.setPosition(screen.inviteGroup.getX() + screen.inviteGroup.getWidth() / 2.0f - screen.updatingLabel.getWidth() / 2.0f,
                    screen.inviteGroup.getY() - screen.updatingLabel.getHeight() - screen.width * 2 / 281);
            // For example, gained 2 adds 100 points, which givePoints stores at once.
            screen.givePoints(gained * 50);
        }
    }
}
