package unnamed;

import com.badlogic.gdx.scenes.scene2d.Action;

class ResetDialogAction extends Action {
    final RoundOverDialog dialog;

    ResetDialogAction(RoundOverDialog roundOverDialog) {
        dialog = roundOverDialog;
    }

    @Override
	public boolean act(float delta) {
		dialog.winnerSprites.clear();
		dialog.loserSprites.clear();
		
		if (dialog.frameBuffer != null) {
			dialog.frameBuffer.dispose();
			// Nulled, so a later show or reset does not dispose the same buffer twice.
			dialog.frameBuffer = null;
		}
		return true;
	}
}
