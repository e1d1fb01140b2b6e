/*
 * Stand-in for the AccuWeather API server (and the other addresses the app reads: news page,
 * radar frames, images). A small local HTTP server: GET <path>?q=<value> answers first with the
 * file <dataDir>/<path>/<value>, or that plus .json; any GET <path> answers with the file
 * <dataDir>/<path>, or <dataDir>/<path>.json when that exists (the rest of the query string is
 * ignored), and 404 when there is neither or the file lies outside <dataDir>. It holds no data
 * of its own.
 *
 * Run: java -cp target/classes stubserver.StandInServer DATA_DIR 8080
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInServer {
    private final File dataDir;
    private final HttpServer server;

    /** port 0 takes any free port (see getPort). */
    public StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("q=") && (new File(dataDir, path + "/" + param.substring(2)).isFile()
                    || new File(dataDir, path + "/" + param.substring(2) + ".json").isFile())) {
                path = path + "/" + param.substring(2);
            }
        }
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.isFile()) {
            file = new File(dataDir, path + ".json").getCanonicalFile();
        }
        if (!file.isFile() || !file.toPath().startsWith(dataDir.toPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Serving " + server.dataDir + " at http://localhost:" + server.getPort() + "/");
    }
}
