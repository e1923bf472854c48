package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web sites the app calls, answered in-process for tests: an HTTP server on 127.0.0.1 set as
 * the JVM's http proxy, so every http URL of the app reaches it. A URL gets the answer of the
 * longest prefix given to answer(), else 404.
 */
public final class TestSites implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /** Each request as "URL Authorization-header". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public TestSites() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            requests.add(url + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            Object[] answer = {404, "not found"};
            int best = -1;
            for (Map.Entry<String, Object[]> e : answers.entrySet()) {
                if (url.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    answer = e.getValue();
                }
            }
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void answer(String urlPrefix, int status, String body) {
        answers.put(urlPrefix, new Object[] {status, body});
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
