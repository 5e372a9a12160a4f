package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's own backend at api.example, which can't be had; it is not part of the
 * app, only the start and the tests run it. It listens on 127.0.0.1:80 (stubs/hosts points
 * api.example there). /andmsg/METHOD.php answers the JSON that reply() set for METHOD, else the
 * file data/METHOD.json beside this folder; any other path is served from data/.
 */
public class Backend {
    private final File data = new File("stubs/backend/data");
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** The path and query of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void reply(String method, String json) {
        replies.put(method, json);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        byte[] body = null;
        if (path.startsWith("/andmsg/") && path.endsWith(".php")) {
            String method = path.substring("/andmsg/".length(), path.length() - ".php".length());
            String json = replies.get(method);
            if (json != null) {
                body = json.getBytes(StandardCharsets.UTF_8);
            } else {
                path = "/" + method + ".json";
            }
        }
        File file = new File(data, path.substring(1));
        if (body == null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
