// Stand-in for the servers the app names (ads.example, store.example, www.photostore.example,
// wallpaper-cdn.example): one HTTP server on 127.0.0.1:80 that answers from the files of a folder.
// The JVM finds those names on this machine through stubs/hosts (-Djdk.net.hosts.file).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

public final class StandInServer {
    public static final File DATA = new File("stubs/data").getAbsoluteFile();
    private static final int PAGE_SIZE = 12;
    private static HttpServer server;
    private static volatile File root = DATA;

    private StandInServer() {
    }

    /** Starts the server once per JVM; while another run on this machine holds the port, it waits. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80);
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(address, 0);
            } catch (BindException e) {
                if (tries == 900) {
                    throw e;
                }
                LockSupport.parkNanos(200_000_000L);
            }
        }
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** Serves another folder; null serves stubs/data again. */
    public static void useRoot(File dir) {
        root = dir == null ? DATA : dir;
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
            File file = new File(root, path.endsWith(".php") ? path.replaceAll("\\.php$", ".json") : path);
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
        String[] names = new File(root, folder).list();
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
