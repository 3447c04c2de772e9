package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

/**
 * A two-column grid of items that scrolls vertically. Cell i sits in row i / 2, and odd indexes
 * are the right column. Touching a cell selects it and tells the listener; the selected cell is
 * drawn opaque and the others faded.
 */
public class ItemGrid extends Group {
	private final ItemSelectListener listener;
	private final Table table;
	private final ScrollPane scrollPane;
	private final Array<ItemEntry> entries = new Array<>();
	private final Array<Actor> cells = new Array<>();
	private int selectedIndex = -1;

	public ItemGrid(ItemSelectListener listener) {
		this.listener = listener;
		table = new Table();
		table.top().left();
		scrollPane = new ScrollPane(table);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setOverscroll(false, false);
		addActor(scrollPane);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		scrollPane.setSize(getWidth(), getHeight());
	}

	/**
	 * One cell per item id with a definition, in the given order.
	 */
	public void setItems(ArrayList<Integer> itemIds) {
		table.clearChildren();
		entries.clear();
		cells.clear();
		float cellSize = getWidth() / 2f;
		for (Integer itemId : itemIds) {
			ItemDef definition = ItemManager.getInstance().getItemDef(itemId);
			if (definition == null) {
				continue;
			}
			ItemEntry entry = new ItemEntry(definition, entries.size);
			Actor cell;
			if (definition.storeImage != null) {
				TextureRegion region = ResourceManager.getInstance().getUiAtlas().findRegion(definition.storeImage);
				Image icon = new Image(region);
				icon.setScaling(Scaling.fit);
				cell = icon;
			} else {
				Label title = new Label(definition.title, new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("ece4cc")));
				title.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));
				title.setAlignment(Align.center);
				title.setWrap(true);
				cell = title;
			}
			cell.addListener(new CellClickListener(entry.slot));
			entries.add(entry);
			cells.add(cell);
			// Each cell takes half the width: the icon fills 80% of it and the rest is padding.
			table.add(cell).size(cellSize * 0.8f).pad(cellSize * 0.1f);
			if (entries.size % 2 == 0) {
				table.row();
			}
		}
		// The first cell starts selected, without telling the listener.
		selectedIndex = entries.size > 0 ? 0 : -1;
		table.layout();
		refresh();
	}

	public int getItemCount() {
		return entries.size;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the cell and tells the listener; an index outside the grid changes nothing.
	 */
	public void selectIndex(int index) {
		if (index < 0 || index >= entries.size) {
			return;
		}
		selectedIndex = index;
		listener.onItemSelected(entries.get(index));
	}

	/**
	 * Selects the first cell holding the item; notify tells the listener too.
	 */
	public void selectById(int itemId, boolean notify) {
		for (ItemEntry entry : entries) {
			if (entry.definition.id == itemId) {
				if (notify) {
					selectIndex(entry.slot);
				} else {
					selectedIndex = entry.slot;
				}
				return;
			}
		}
	}

	/**
	 * Redraws the highlight and scrolls the selected cell into view.
	 */
	public void refresh() {
		for (int i = 0; i < cells.size; i++) {
			cells.get(i).getColor().a = i == selectedIndex ? 1f : 0.5f;
		}
		if (selectedIndex >= 0) {
			Actor cell = cells.get(selectedIndex);
			scrollPane.layout();
			scrollPane.scrollTo(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
		}
	}

	public ItemEntry getSelectedEntry() {
		return selectedIndex >= 0 ? entries.get(selectedIndex) : null;
	}

	/**
	 * -1 when nothing is selected.
	 */
	public int getSelectedItemId() {
		return selectedIndex >= 0 ? entries.get(selectedIndex).definition.id : -1;
	}

	public ItemSelectListener getListener() {
		return listener;
	}

	private class CellClickListener extends ClickListener {
		private final int slot;

		CellClickListener(int slot) {
			this.slot = slot;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			selectIndex(slot);
			refresh();
		}
	}
}
