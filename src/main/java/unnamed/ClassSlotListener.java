/*
 * Touch handler on the class grid. It selects the first slot whose centre lies within half a slot
 * width of the touch point, using the dialog's current team.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap.Entry;

class ClassSlotListener extends ClickListener {

	final ClassSelectionDialog dialog;

	ClassSlotListener(ClassSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		for (Entry<Integer, Vector2> entry : dialog.slotPositions) {
			Vector2 slotPos = entry.value;
			if (Vector2.dst(event.getStageX(), event.getStageY(),
					slotPos.x, slotPos.y) < dialog.slotWidth / 2) {

				dialog.selectClass(entry.key, dialog.team);

				break;
			}
		}
		// Returns true even when the touch lands between slots, where nothing changes.
		return true;
	}
}
