/*
 * Listener shared by the three labels of one server row. A click on any of them selects that fixed
 * row index in ServerListTable, then passes on to ClickListener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RowClickListener extends ClickListener {

	final ServerListTable table;
	final int row;

	RowClickListener(ServerListTable table, int row) {
		this.table = table;
		this.row = row;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		table.selectRow(row);
		super.clicked(event, x, y);
	}
}
