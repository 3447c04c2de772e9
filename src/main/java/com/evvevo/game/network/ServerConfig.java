/*
 * Server listing entry with ports, address, map, title and limits. toString joins title, map and
 * players/max_players with " | ".
 */
package com.evvevo.game.network;

public class ServerConfig
{
	public int udp_port;
	public int tcp_port;
	public String ip;
	public String map;
	public String title;
	public int players;
	public int min_version_code;
	public int max_players;
	public int max_multiplayer_server_bot_count;
	public boolean isSingleplayer;
	public int max_ping;
	public int class_limit;
	public int team_difference_limit;

	@Override
	public String toString()
	{
		return this.title + " | " + this.map + " | " + this.players + "/" + this.max_players;
	}
}
