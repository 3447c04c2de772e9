/*
 * Shows servers as a three-column table (title, map, players) and tracks which row is highlighted.
 * addServer appends one table row and a matching ServerRow, so an entry's index equals its table
 * row. Each row's labels share one LabelStyle and one RowClickListener. A click calls selectRow to
 * restyle the rows, and getSelectedServer reads the config back from entries.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

class ServerListTable extends Table {

	/**
	 * Starts at 0 and is not reset by clear(), so getSelectedServer checks it against the entry
	 * count.
	 */
	private int selectedIndex;

	private Array<ServerRow> entries = new Array<>();

	final ServerBrowserScreen screen;

	float scale;

	float nameWidth;
	float mapWidth;
	float playersWidth;

	/**
	 * The three fractions add up to about 1, so the columns share the scale between them; e.g.
	 * scale 518 gives columns of 320, 118 and 80.
	 */
	public ServerListTable(ServerBrowserScreen screen, float scale) {
		super();
		this.screen = screen;
		this.scale = scale;

		// Column widths as fractions of the given scale
		nameWidth = 0.6177606f * scale;
		mapWidth = 0.22779922f * scale;
		playersWidth = 0.15444015f * scale;
	}

	/**
	 * Changing the row's shared LabelStyle recolours all three of its labels at once. Every other
	 * row is reset, so at most one row looks selected. index must lie within entries.
	 */
	void selectRow(int index) {
		selectedIndex = index;

		TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

		entries.get(index).style.fontColor = Color.valueOf("262322");
		entries.get(index).style.background = new TextureRegionDrawable(atlas.findRegion("servers_list_selected_bg"));
		for (int i = 0; i < entries.size; i++)
			if (i != index)
				deselectRow(i);
	}

	private void deselectRow(int i) {
		entries.get(i).style.fontColor = Color.valueOf("8f846e");
		entries.get(i).style.background = null;
	}

	final ServerConfig getSelectedServer() {
		// Returns null when the list is empty or has shrunk below the stored index. If rows exist
		// but none was clicked, it returns row 0.
		return entries.size > selectedIndex ? entries.get(selectedIndex).config : null;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void addServer(ServerConfig config) {

		if (config == null)
			return;

		top();
		left();

		// Each row gets a fresh LabelStyle, so selectRow can restyle one row without touching the
		// others.
		LabelStyle style = new LabelStyle(ResourceManager.getInstance().getPixel4Font(), Color.valueOf("8f846e"));

		Label titleLabel = new Label(" " + config.title.toLowerCase(), style);
		titleLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, screen.screenWidth, true));
		titleLabel.setAlignment(Align.center);

		Cell titleCell = add(titleLabel);
		titleCell.width(nameWidth);
		titleCell.height(8.0f);

		Label mapLabel = new Label(config.map.toLowerCase(), style);
		mapLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, screen.screenWidth, true));
		mapLabel.setAlignment(Align.center);

		Cell mapCell = add(mapLabel);
		mapCell.width(mapWidth);
		mapCell.height(8.0f);

		Label playersLabel = new Label(config.players + "/" + config.max_players, style);
		playersLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, screen.screenWidth, true));
		playersLabel.setAlignment(Align.center);

		Cell playersCell = add(playersLabel);
		playersCell.width(playersWidth);
		playersCell.height(8.0f);

		// Ends the table row so the next server starts on a new line.
		row();

		entries.add(new ServerRow(this, config, titleLabel, mapLabel, playersLabel, style));

		// The new row's position in entries, which the listener later passes to selectRow.
		int index = entries.size - 1;

		RowClickListener listener = new RowClickListener(this, index);
		titleLabel.addListener(listener);
		mapLabel.addListener(listener);
		playersLabel.addListener(listener);
	}

	public int getRowCount() {
		return entries.size;
	}

	@Override
	public void clear() {
		// Clearing entries along with the table keeps new row indices starting at 0.
		super.clear();
		entries.clear();
	}
}
