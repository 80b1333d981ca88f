package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the platform's server (DESIGN.md section 4): serves /mobile/<path> on the host and
 * port of the zjwl.url property from its in-memory State. Each area registers its routes from its
 * own class, listed in areas().
 */
public class StubServer {

	/** What a route does with a request: returns the reply (serialised by Gson, or a Raw) or throws Fail. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	/** The areas of the protocol; each adds its routes. */
	static void areas(StubServer s) {
		Oauth.register(s);
		UserInfo.register(s);
		Money.register(s);
		Messages.register(s);
		Invest.register(s);
		Loans.register(s);
		Personal.register(s);
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The name of the thread that keeps a running server, whichever class loader started it. */
	private static final String KEEPER = "stubserver";
	private static StubServer running;

	public final State state;
	public final String url;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;
	private final Thread keeper;
	boolean verbose;

	StubServer(String url, State state) throws IOException {
		this.url = url.endsWith("/") ? url : url + "/";
		this.state = state;
		areas(this);
		URI uri = URI.create(this.url);
		http = HttpServer.create();
		for (int i = 0;; i++) {
			try {
				http.bind(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
				break;
			} catch (BindException e) {
				// a server just stopped in another class loader may take a moment to free the port
				if (i == 50) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		http.createContext("/", this::serve);
		http.start();
		keeper = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				http.stop(0);
			}
		}, KEEPER);
		keeper.setDaemon(true);
		keeper.start();
	}

	/** Adds a route for /mobile/path (case-sensitive); a later one for the same path replaces it. */
	public void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** The address of path on this server, as the app would build it. */
	public String url(String path) {
		return url + "mobile/" + path;
	}

	/**
	 * For tests: starts the server once per JVM at zjwl.url. A server that another class loader
	 * started (Robolectric loads these classes again in its sandbox) is stopped first, so the State
	 * that tests see is the one that serves.
	 */
	public static synchronized StubServer start() {
		if (running == null || !running.keeper.isAlive()) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (KEEPER.equals(t.getName())) {
					t.interrupt();
					try {
						t.join(10000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			try {
				running = new StubServer(System.getProperty("zjwl.url", "http://127.0.0.1:18080/"), State.load());
			} catch (IOException e) {
				throw new IllegalStateException("stub server: " + e, e);
			}
		}
		return running;
	}

	/** The state of the server that start() runs. */
	public static State state() {
		return start().state;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(System.getProperty("zjwl.url", "http://127.0.0.1:18080/"), State.load());
		s.verbose = true;
		System.out.println("stub server at " + s.url + "mobile/ (Ctrl-C stops it)");
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Object reply;
		String path = ex.getRequestURI().getRawPath();
		try {
			Request req = new Request(this, ex);
			if (verbose) {
				System.out.println(req.method + " " + path + " " + req.params.keySet());
			}
			Handler h = path.startsWith("/mobile/") ? routes.get(path.substring(8)) : null;
			if (h == null) {
				status = 404;
				reply = Json.code(0, "no such path: " + path);
			} else {
				synchronized (state) {
					reply = h.handle(req);
				}
			}
		} catch (Fail f) {
			reply = Json.code(f.code, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = Json.code(0, "server error: " + e);
		}
		byte[] body;
		String type;
		if (reply instanceof Raw) {
			body = ((Raw) reply).bytes;
			type = ((Raw) reply).type;
		} else {
			body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A reply sent as it is, such as a page or an image. */
	public static class Raw {
		public final String type;
		public final byte[] bytes;

		public Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}

		public static Raw html(String html) {
			return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}
}
