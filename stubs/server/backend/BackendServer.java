package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

/**
 * Stands in for the app's backend: every http(s) host the app posts to. One plain HTTP server on
 * 127.0.0.1 that the app reaches through AppConfig.proxyHost/proxyPort, so it sees absolute URIs.
 * A request goes to the operation registered under the first of these names that exists:
 * "dir/file.do#commandType", "commandType", "dir/file.do", "file.do", the first path segment
 * ("img"). Each area registers its operations in its own class, called from the constructor.
 * Every request line is logged to stdout; log() adds lines there (the "SMS" too).
 */
public class BackendServer {

	/** One operation: computes the reply from the request and the store. */
	public interface Operation {
		/** A {@link Raw} is sent as is, null gives 404, anything else is sent as JSON. */
		Object handle(Request req) throws Exception;
	}

	/** A reply sent as given bytes (images, pages, files). */
	public static class Raw {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Raw(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** One received request. */
	public static class Request {
		public final String method;
		public final URI uri;
		/** Path segments of the URI, without empty ones. */
		public final String[] segments;
		public final byte[] body;
		/** The body parsed as JSON (inflated first when zlib-deflated), or null. */
		public final JSONObject json;

		Request(String method, URI uri, byte[] body) {
			this.method = method;
			this.uri = uri;
			this.segments = uri.getPath().replaceAll("^/+", "").split("/+");
			this.body = body;
			this.json = parse(body);
		}

		public String commandType() {
			return json == null ? null : json.getString("commandType");
		}

		/** The request's commandInfo, never null. */
		public JSONObject cmd() {
			JSONObject c = json == null ? null : json.getJSONObject("commandInfo");
			return c == null ? new JSONObject() : c;
		}

		/** A commandInfo field, "" when absent. */
		public String arg(String key) {
			String v = cmd().getString(key);
			return v == null ? "" : v;
		}

		public String last(int n) {
			int from = Math.max(0, segments.length - n);
			return String.join("/", java.util.Arrays.copyOfRange(segments, from, segments.length));
		}

		private static JSONObject parse(byte[] body) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (!text.startsWith("{")) {
				text = inflate(body);
			}
			try {
				return text == null ? null : JSON.parseObject(text);
			} catch (RuntimeException e) {
				return null;
			}
		}

		private static String inflate(byte[] body) {
			Inflater inflater = new Inflater();
			inflater.setInput(body);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(buf);
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						return null;
					}
					out.write(buf, 0, n);
				}
				return out.toString(StandardCharsets.UTF_8);
			} catch (Exception e) {
				return null;
			} finally {
				inflater.end();
			}
		}
	}

	public final Store store = new Store();
	private final Map<String, Operation> operations = new ConcurrentHashMap<>();
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public BackendServer() throws IOException {
		this(0);
	}

	public BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(executor);
		StartOperations.register(this);
		TicketOperations.register(this);
		HomeOperations.register(this);
		AccountOperations.register(this);
		MineOperations.register(this);
		ScanOperations.register(this);
		MessageOperations.register(this);
		ExchangeOperations.register(this);
		GiftOperations.register(this);
		RecordOperations.register(this);
		AboutOperations.register(this);
	}

	/** Registers an operation under a commandType, a path ("dir/file.do", "img") or "path#commandType". */
	public BackendServer on(String name, Operation operation) {
		operations.put(name, operation);
		return this;
	}

	public BackendServer start() {
		http.start();
		log("listening on 127.0.0.1:" + port());
		return this;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** An absolute URL of this server for a path such as "img/original/x.png". */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + "/" + path;
	}

	public void log(String line) {
		System.out.println("[backend] " + line);
	}

	/** The reply envelope the app reads: {"result":{"code","businessCode","msg"},"reply":{...}}. */
	public static JSONObject reply(int code, int businessCode, String msg, Object reply) {
		JSONObject result = new JSONObject(true);
		result.put("code", code);
		result.put("businessCode", businessCode);
		result.put("msg", msg);
		JSONObject root = new JSONObject(true);
		root.put("result", result);
		root.put("reply", reply == null ? new JSONObject() : reply);
		return root;
	}

	public static JSONObject ok(Object reply) {
		return reply(0, 0, "成功", reply);
	}

	private Operation find(Request req) {
		String cmd = req.commandType();
		// The host of the absolute URI plays no part in this lookup. Equal paths on different
		// hosts the app posts to therefore reach the same operation.
		String[] names = {req.last(2) + "#" + cmd, cmd, req.last(2), req.last(1), req.segments[0]};
		for (String name : names) {
			if (name != null && operations.containsKey(name)) {
				return operations.get(name);
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		Request req = new Request(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestBody().readAllBytes());
		int status = 500;
		byte[] out = new byte[0];
		String type = "text/plain;charset=UTF-8";
		try {
			Operation op = find(req);
			Object result = op == null ? null : op.handle(req);
			if (result instanceof Raw) {
				Raw raw = (Raw) result;
				status = raw.status;
				type = raw.contentType;
				out = raw.body;
			} else if (result != null) {
				status = 200;
				type = "application/json;charset=UTF-8";
				out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cmd = req.commandType();
		String args = cmd == null ? "" : " " + cmd + " " + req.cmd();
		log(req.method + " " + req.uri + (args.length() > 300 ? args.substring(0, 300) + "…" : args) + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
