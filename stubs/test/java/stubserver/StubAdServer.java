/*
 * Stand-in ad server for the SDK tests: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers each path with what the test gives it (status, content
 * type, body, Location) and 404 otherwise. It records every request it gets. A test may also use
 * it as an HTTP proxy, since it matches on the request's path alone.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubAdServer implements AutoCloseable {
    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        Answer(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    /** Each request as it arrived: the request URI (absolute when sent through a proxy). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StubAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port of this server. */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    public StubAdServer serve(String path, int status, String contentType, byte[] body, String location) {
        answers.put(path, new Answer(status, contentType, body, location));
        return this;
    }

    public StubAdServer serve(String path, String contentType, String body) {
        return serve(path, 200, contentType, body.getBytes(StandardCharsets.UTF_8), null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Answer answer = answers.get(exchange.getRequestURI().getPath());
        if (answer == null) {
            answer = new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
        if (answer.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        }
        if (answer.location != null) {
            exchange.getResponseHeaders().set("Location", answer.location);
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
