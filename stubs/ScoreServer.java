import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Stand-in for the game's score server, which is not rebuilt: a small HTTP server on this machine
 * that keeps, in memory, every score sent to /wapsite/SubmitScore.asp and answers
 * /wapsite/ShowScore.asp with the highest ones. Start it with: java stubs/ScoreServer.java PORT
 */
public class ScoreServer {

	final Vector names = new Vector();
	final Vector scores = new Vector();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Score server on port " + args[0]);
	}

	// Listens on the loopback address; port 0 takes a free one.
	public static final HttpServer start(int port) throws IOException {
		final ScoreServer store = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wapsite/SubmitScore.asp", exchange -> {
			store.add(param(exchange, "name"), Integer.parseInt(param(exchange, "score")));
			answer(exchange, "OK");
		});
		server.createContext("/wapsite/ShowScore.asp", exchange -> {
			String top = param(exchange, "top");
			answer(exchange, store.show(top == null ? 10 : Integer.parseInt(top)));
		});
		server.start();
		return server;
	}

	// Keeps the table ordered, highest score first.
	final synchronized void add(String name, int score) {
		int i = 0;
		while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score)
			i++;
		names.insertElementAt(name, i);
		scores.insertElementAt(Integer.valueOf(score), i);
	}

	// The first top entries as name~~score~~name~~score.
	final synchronized String show(int top) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < scores.size() && i < top; i++) {
			if (i > 0)
				sb.append("~~");
			sb.append(names.elementAt(i)).append("~~").append(scores.elementAt(i));
		}
		return sb.toString();
	}

	static final String param(HttpExchange exchange, String key) {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				if (eq > 0 && pairs[i].substring(0, eq).equals(key))
					return URLDecoder.decode(pairs[i].substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static final void answer(HttpExchange exchange, String body) throws IOException {
		byte[] data = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
