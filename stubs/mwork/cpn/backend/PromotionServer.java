// Stand-in for the cross-promotion backend (cms.example and promo.example), an ad service that
// can't be had here: the JDK's HttpsServer, with the key of the JVM's default key store
// (javax.net.ssl.keyStore), answering what mwork.cpn calls. It keeps each device
// registration posted to it, answers the popup and the more-games page it is given, and serves
// the images of push messages.
package mwork.cpn.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.json.simple.JSONObject;

public class PromotionServer {
	private final HttpsServer server;
	private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
	private final List<String> requests = new ArrayList<String>();
	private final List<String> games = new ArrayList<String>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private JSONObject popup;

	public PromotionServer(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/metropolis/console/default/receive", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				synchronized (registrations) {
					registrations.add(form);
				}
				answer(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
			}
		});
		server.createContext("/receiver/popup", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				log(exchange);
				if (popup == null)
					answer(exchange, 404, "text/plain", new byte[0]);
				else
					answer(exchange, 200, "application/json", popup.toJSONString().getBytes("UTF-8"));
			}
		});
		server.createContext("/receiver/moregames", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				log(exchange);
				StringBuilder page = new StringBuilder("<html><body>");
				synchronized (games) {
					for (String game : games)
						page.append("<a href=\"market://details?id=").append(game).append("\">").append(game).append("</a><br>");
				}
				answer(exchange, 200, "text/html", page.append("</body></html>").toString().getBytes("UTF-8"));
			}
		});
		server.createContext("/images/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] image = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
				if (image == null)
					answer(exchange, 404, "text/plain", new byte[0]);
				else
					answer(exchange, 200, "application/octet-stream", image);
			}
		});
		server.start();
	}

	@SuppressWarnings("unchecked")
	public void setPopup(String title, String message, String id, String url) {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("message", message);
		json.put("id", id);
		json.put("url", url);
		popup = json;
	}

	public void addGame(String packageName) {
		synchronized (games) {
			games.add(packageName);
		}
	}

	/** Serves the image under https://host/images/name. */
	public void putImage(String name, byte[] image) {
		images.put(name, image);
	}

	public List<Map<String, String>> getRegistrations() {
		synchronized (registrations) {
			return new ArrayList<Map<String, String>>(registrations);
		}
	}

	/** The paths and queries of the popup and more-games requests, in order. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void log(HttpExchange exchange) {
		synchronized (requests) {
			requests.add(exchange.getRequestURI().toString());
		}
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
