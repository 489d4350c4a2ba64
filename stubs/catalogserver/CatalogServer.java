// Stand-in for the promo catalog server (banners.example, apps.example): serves the catalog lists and icons from data files over HTTP on 127.0.0.1.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers every path by its last segment: a list "x.php" is the data file "x.json" (with "{server}"
 * replaced by this server's address, for the icon links), anything else is the file of that name.
 * The app is pointed at it by the system property "catalog.server" (see HttpFetcher).
 * Run: java -cp target/classes catalogserver.CatalogServer stubs/catalogserver/data 8080
 */
public final class CatalogServer {
	private final HttpServer server;
	private final File dataDir;

	public CatalogServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** The value for "catalog.server". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.php$", ".json");
		File file = new File(dataDir, name);
		byte[] body = new byte[0];
		int status = 404;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			if (name.endsWith(".json")) {
				body = new String(body, StandardCharsets.UTF_8).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "image/png");
			status = 200;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		CatalogServer catalogServer = new CatalogServer(new File(args.length > 0 ? args[0] : "stubs/catalogserver/data"),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("catalog.server=" + catalogServer.url());
	}
}
