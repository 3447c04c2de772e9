// Stand-in for the program's HTTP APIs (server list, account, Facebook invites, inventory, item store, reward
// item, purchase verify), on the JDK's HttpServer on this machine. It keeps its own state (users by device id, the
// items each owns, the store's items, accepted invites) and answers in the JSON shapes that the program's handlers
// parse. The server list names the game server stand-in on this machine, with the player count that it reports to
// /players. Purchases are never accepted (unpaid).
// The program reaches it when started with -Dapi.host=http://127.0.0.1:<port> (see unnamed.ApiHost).
// Usage: HttpApiStandIn [httpPort] [gameServerMap] [gameServerTcpPort] [gameServerUdpPort], by default
// 8080 gts_gantown 55693 55694
package com.evvevo.game.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HttpApiStandIn {

	static class User {
		String apiKey = UUID.randomUUID().toString();
		String email = "";
		boolean purchasedAnything;
		List<Integer> items = new ArrayList<>();
		Set<String> countedInvites = new HashSet<>();
	}

	static class StoreEntry {
		int itemid;
		int priceusd;
		String sku;

		StoreEntry(int itemid, int priceusd) {
			this.itemid = itemid;
			this.priceusd = priceusd;
			this.sku = "item_" + itemid;
		}
	}

	final ServerConfig gameServer = new ServerConfig();
	final Map<String, User> usersByDevice = new HashMap<>();
	final Map<String, User> usersByKey = new HashMap<>();
	final List<StoreEntry> storeItems = new ArrayList<>();
	final List<StoreEntry> discountedItems = new ArrayList<>();
	final Set<String> acceptedInvites = new HashSet<>();
	final Gson gson = new Gson();
	private HttpServer server;

	public HttpApiStandIn(String map, int tcpPort, int udpPort) {
		gameServer.ip = "127.0.0.1";
		gameServer.tcp_port = tcpPort;
		gameServer.udp_port = udpPort;
		gameServer.map = map;
		gameServer.title = "local stand-in server";
		gameServer.max_players = 16;
		gameServer.max_ping = 500;
		gameServer.class_limit = 16;
		gameServer.team_difference_limit = 16;

		// Hats (1-30, 42-45) and the extra weapons (46-51) are sold; the default weapons are not.
		for (int id = 1; id <= 30; id++)
			storeItems.add(new StoreEntry(id, id % 3 == 0 ? 199 : 99));
		for (int id = 42; id <= 45; id++)
			storeItems.add(new StoreEntry(id, 199));
		for (int id : new int[] { 46, 47, 48, 50, 51 })
			storeItems.add(new StoreEntry(id, 299));
		discountedItems.add(new StoreEntry(22, 49));
		discountedItems.add(new StoreEntry(47, 149));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String map = args.length > 1 ? args[1] : "gts_gantown";
		int tcpPort = args.length > 2 ? Integer.parseInt(args[2]) : 55693;
		int udpPort = args.length > 3 ? Integer.parseInt(args[3]) : 55694;
		new HttpApiStandIn(map, tcpPort, udpPort).start(port);
		System.out.println("HTTP API stand-in on http://127.0.0.1:" + port);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		System.out.println(exchange.getRequestMethod() + " " + path + " " + params.keySet());

		Object answer;
		User user = usersByKey.get(params.get("api_key"));
		JsonObject result = new JsonObject();
		switch (path) {
		case "/servers":
			answer = new ServerConfig[] { gameServer };
			break;
		case "/players":
			// The game server stand-in's count of its players, sent at each join and leave.
			if (String.valueOf(gameServer.tcp_port).equals(params.get("tcp_port")))
				gameServer.players = Integer.parseInt(params.get("players"));
			answer = result;
			break;
		case "/authenticate":
			user = usersByDevice.get(params.get("uuid"));
			if (user == null) {
				user = new User();
				user.email = params.getOrDefault("email", "");
				usersByDevice.put(params.get("uuid"), user);
				usersByKey.put(user.apiKey, user);
			}
			result.addProperty("success", true);
			result.addProperty("api_key", user.apiKey);
			result.addProperty("email", user.email);
			result.addProperty("purchased_anything", user.purchasedAnything);
			answer = result;
			break;
		case "/updateemail":
			if (user != null)
				user.email = params.getOrDefault("email", "");
			result.addProperty("success", user != null);
			answer = result;
			break;
		case "/acceptfbinvite":
			if (user != null)
				acceptedInvites.add(params.get("request_id"));
			result.addProperty("success", user != null);
			answer = result;
			break;
		case "/checkfbinvites":
			// Each sent request reads "requestId_recipientId"; it counts once accepted, and is new until reported.
			int total = 0, fresh = 0;
			if (user != null && params.get("requests") != null) {
				for (String sent : params.get("requests").split(",")) {
					String requestId = sent.split("_")[0];
					if (!acceptedInvites.contains(requestId))
						continue;
					total++;
					if (user.countedInvites.add(requestId))
						fresh++;
				}
			}
			result.addProperty("success", user != null);
			result.addProperty("new_acceptors_count", fresh);
			result.addProperty("total_accepted_count", total);
			answer = result;
			break;
		case "/inventory":
			result.addProperty("success", user != null);
			result.add("items", gson.toJsonTree(user != null ? user.items : new ArrayList<Integer>()));
			answer = result;
			break;
		case "/itemstore":
			result.addProperty("success", true);
			result.add("items", gson.toJsonTree(storeItems));
			result.add("discounted_items", gson.toJsonTree(discountedItems));
			answer = result;
			break;
		case "/rewarditem":
			if (user != null && !user.items.contains(Integer.valueOf(params.get("itemId"))))
				user.items.add(Integer.valueOf(params.get("itemId")));
			result.addProperty("success", user != null);
			answer = result;
			break;
		case "/verify":
			// The purchase data is a Base64 transaction; no store stands behind it, so it is never accepted.
			String transaction = params.get("data") != null ? new String(Base64.getDecoder().decode(params.get("data")), StandardCharsets.UTF_8) : null;
			System.out.println("verify " + transaction);
			result.addProperty("success", user != null && transaction != null);
			result.addProperty("accepted", false);
			result.addProperty("reason", 1);
			answer = result;
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		if (form == null || form.isEmpty())
			return params;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}
}
