// Stand-in for the game's server, which is not rebuilt here: on 127.0.0.1 with a free port, it takes the
// push registration that ServerUtilities POSTs, keeps and prints what it received, and answers with the
// status that it is set to (200, or another to refuse).
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	public final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
	public volatile int status = HttpURLConnection.HTTP_OK;
	private final HttpServer server;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/register", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] keyValue = pair.split("=", 2);
				form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
			System.out.println("GameServer received " + form + ", answers " + status);
			if (status == HttpURLConnection.HTTP_OK) {
				synchronized (registrations) {
					registrations.add(form);
				}
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
	}

	public void stop() {
		server.stop(0);
	}
}
