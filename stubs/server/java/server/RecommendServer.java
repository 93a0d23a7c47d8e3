// Stand-in for the recommend and update server: serves the files of stubs/server/www on
// 127.0.0.1, the address that res/values/config.xml gives the app.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class RecommendServer {
	public static final int PORT = 18089;
	private static HttpServer server;

	/**
	 * Starts the server once; later calls return the running one. Gives null where another
	 * process serves the port already (runs side by side).
	 */
	public static synchronized HttpServer start() throws IOException {
		if (server != null)
			return server;
		File root = new File(System.getProperty("stub.www", "stubs/server/www")).getCanonicalFile();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return null;
		}
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!file.isFile() || !file.getPath().startsWith(root.getPath())) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		// a held answer (the tests hold some) does not keep the others waiting
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}
}
