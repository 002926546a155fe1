/*
 * Stand-in for the game's score server, which is not rebuilt here. It keeps the submitted scores
 * in memory and answers the two requests the game makes:
 *   /backend/scoresubmission.asp?game=..&name=..&score=..&series=..&email=..&country=..&UID=..
 *   /backend/globalhighscore1.asp?game=..&name=..&email=..
 * The game reaches it as its HTTP proxy (http.proxyHost and http.proxyPort), so the request URIs
 * it receives are absolute. Run: java stubs/ScoreServer.java 8080
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
	/** Submissions, highest score first: name, score, email. */
	static final List<String[]> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ScoreServer::handle);
		server.start();
		System.out.println("score server on port " + server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String path = ex.getRequestURI().getPath();
		String body;
		int code = 200;
		synchronized (scores) {
			if (path.endsWith("/scoresubmission.asp")) {
				String[] entry = { q.get("name"), q.get("score"), q.get("email") };
				int i = 0;
				while (i < scores.size() && Integer.parseInt(scores.get(i)[1]) >= Integer.parseInt(entry[1])) {
					i++;
				}
				scores.add(i, entry);
				System.out.println("submitted: name " + entry[0] + ", score " + entry[1] + ", email " + entry[2]);
				body = "OK";
			} else if (path.endsWith("/globalhighscore1.asp")) {
				body = board(q.get("name"), q.get("email"));
			} else {
				code = 404;
				body = "Not found";
			}
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** The ten best "name-score~~", after "your rank is N~~" when this name and email submitted. */
	static String board(String name, String email) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			String[] s = scores.get(i);
			if (s[0].equals(name) && s[2].equals(email)) {
				sb.append("your rank is ").append(i + 1).append("~~");
				break;
			}
		}
		for (int i = 0; i < scores.size() && i < 10; i++) {
			sb.append(scores.get(i)[0]).append('-').append(scores.get(i)[1]).append("~~");
		}
		return sb.toString();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
