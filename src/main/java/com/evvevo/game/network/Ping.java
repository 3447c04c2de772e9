/*
 * Kryo-registered ping packet: an id that matches a reply to its request, and a flag that marks
 * replies.
 */
package com.evvevo.game.network;

public class Ping {
	public int id;
	public boolean isReply;

	public Ping() {
	}
}
