// Stand-in for the servers the app names (ads.example, store.example, www.photostore.example,
// wallpaper-cdn.example): one HTTP server on 127.0.0.1:80 that answers from the files of a folder.
// The JVM finds those names on this machine through stubs/hosts (-Djdk.net.hosts.file).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public final class StandInServer {
    public static final File DATA = new File("stubs/data").getAbsoluteFile();
    private static final int PAGE_SIZE = 12;
    private static final String SERVER = "standin.server";
    private static final String ROOT = "standin.root";

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each of its sandboxes, so
     * the running server and the served folder are kept in the system properties, which all share.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.getProperties().put(SERVER, server);
    }

    /** Serves another folder; null serves stubs/data again. */
    public static void useRoot(File dir) {
        System.setProperty(ROOT, (dir == null ? DATA : dir).getAbsolutePath());
    }

    private static File root() {
        return new File(System.getProperty(ROOT, DATA.getPath()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        exchange.getRequestBody().readAllBytes();
        String name = new File(path).getName();
        if (name.equals("appscenery.php") || name.equals("appsticker.php")) {
            String folder = name.equals("appscenery.php") ? "scenery" : "sticker";
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "application/json", storePage(folder, host, pageIndex(query)));
        } else {
            File file = new File(root(), path.endsWith(".php") ? path.replaceAll("\\.php$", ".json") : path);
            if (file.isFile()) {
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static int pageIndex(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("pageindex=")) {
                    return Integer.parseInt(pair.substring("pageindex=".length()));
                }
            }
        }
        return 1;
    }

    /** A page of the folder's images, in name order, as the store's JSON list. */
    private static byte[] storePage(String folder, String host, int page) {
        String[] names = new File(root(), folder).list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"success\":1,\"data\":[");
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < Math.min(names.length, from + PAGE_SIZE); i++) {
            json.append(i > from ? "," : "").append("{\"image_url\":\"http://").append(host)
                    .append('/').append(folder).append('/').append(names[i]).append("\"}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "text/html";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
