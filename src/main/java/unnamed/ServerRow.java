package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvevo.game.network.ServerConfig;

/**
 * One row of the server list: its server and its three labels, which share one style.
 */
class ServerRow {
	final ServerListTable table;
	final ServerConfig config;
	final Label title;
	final Label map;
	final Label players;
	final Label.LabelStyle style;

	ServerRow(ServerListTable table, ServerConfig config, Label title, Label map, Label players, Label.LabelStyle style) {
		this.table = table;
		this.config = config;
		this.title = title;
		this.map = map;
		this.players = players;
		this.style = style;
	}
}
