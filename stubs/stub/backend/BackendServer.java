// Stand-in for the app's backend: a small HTTP server on the loopback interface that serves the
// endpoints of the app's service interfaces from its own in-memory state (seeded from seed.json).
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start() listens on 127.0.0.1 (port 0 picks a free one); baseUrl() is the address to give the
 * app through the system property app.host. lastSmsCode(phone) reads the code last "sent".
 * main(port) runs it on its own, e.g. for the start command.
 */
public final class BackendServer {

    /** Where the seed data lives, relative to the project directory. */
    public static final String SEED_PATH = "stubs/stub/backend/seed.json";

    private final int requestedPort;
    private final Store store;
    private final Router router;
    private final WebEndpoints web;
    private HttpServer server;

    public BackendServer() throws IOException {
        this(0);
    }

    public BackendServer(int port) throws IOException {
        this(port, new File(SEED_PATH));
    }

    public BackendServer(int port, File seed) throws IOException {
        this.requestedPort = port;
        try (Reader reader = openSeed(seed)) {
            this.store = new Store(reader);
        }
        this.router = new Router(store);
        new CityEndpoints(router);
        new UserEndpoints(router);
        new AccountEndpoints(router);
        new SignInEndpoints(router);
        new ResumeEndpoints(router);
        ExperienceEndpoints experience = new ExperienceEndpoints(router);
        new AdEndpoints(router);
        FamousEndpoints famous = new FamousEndpoints(router);
        WorkDetailEndpoints details = new WorkDetailEndpoints(router);
        details.jobs().addAll(famous.details());
        this.web = new WebEndpoints(details);
        new JobEndpoints(router);
        new HomeEndpoints(router);
        new CompanyEndpoints(router, details.jobs(), famous.internships());
        new DetailExtraEndpoints(router, experience);
    }

    private static Reader openSeed(File seed) throws IOException {
        if (seed.isFile()) {
            return Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8);
        }
        InputStream resource = BackendServer.class.getResourceAsStream("seed.json");
        if (resource == null) {
            throw new IOException("seed data not found: " + seed.getAbsolutePath());
        }
        return new InputStreamReader(resource, StandardCharsets.UTF_8);
    }

    public synchronized BackendServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
            server.createContext("/", this::serve);
            server.createContext("/web/", web);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:54321/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** The SMS code last sent to the phone and not used yet, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            Router.Request request = new Router.Request(
                    exchange.getRequestMethod().toUpperCase(),
                    exchange.getRequestURI().getPath(),
                    headers,
                    exchange.getRequestURI().getRawQuery(),
                    headers.get("content-type"),
                    readBody(exchange.getRequestBody()));
            Router.Reply reply;
            try {
                reply = router.dispatch(request);
            } catch (RuntimeException e) {
                reply = new Router.Reply(500, "{\"success\":false,\"errCode\":500,\"errMsg\":\"server error\",\"data\":null}");
                e.printStackTrace();
            }
            byte[] bytes = reply.json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the server until the process ends; argument: port (default 0, a free one). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer(port).start();
        System.out.println("[backend] listening on " + backend.baseUrl());
    }
}
