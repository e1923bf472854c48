/*
 * Stand-in for the app stores and the update site, which can't be reached here: a small HTTP proxy
 * that answers from files. Run as `java stubs/SiteServer.java PORT DIR` and point the JVM's
 * http.proxyHost/http.proxyPort at it; `GET http://host/path?query` is answered with the file
 * DIR/host/path?query (the ?query part only when there is one), 404 when there is none.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class SiteServer {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
            String name = u.getRawPath() + (u.getRawQuery() != null ? "?" + u.getRawQuery() : "");
            Path f = dir.resolve(host + name);
            byte[] body = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
            ex.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.out.println("SiteServer on port " + args[0] + ", files from " + dir);
    }
}
