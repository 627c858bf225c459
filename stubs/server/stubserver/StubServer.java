/*
 * Stand-in for the app's own HTTP server, which can't be had. It does the server's real work in
 * memory, following the contract in shared/gaps/api.md and the app's callers (com.britetro.network):
 * accounts with tokens, programme and journey progress, timers, courses, experiences, favourites,
 * bell settings, assessment answers and the history computed from them. Nothing is answered from
 * a canned reply; state starts empty at each start and is lost when it stops.
 *
 * - POST /apis/<path>: JSON object in, JSON object out, always HTTP 200 with errorCode/errorMessage
 *   at the top level (see Backend for the endpoints and error codes).
 * - POST /app-login-redirect.html: body {"token":..., "url":...}; redirects (303) to url on this
 *   server and sets a token cookie when the token is known.
 * - GET anything else: a file from the data directory (pages such as mobile-news.html, media under
 *   uploads/ and audio/). A missing media file under uploads/ or audio/ is answered with the
 *   placeholder of its type from data/placeholder/, since the content lists and the app's bundled
 *   assets name many media paths. JSON data files are never served.
 *
 * Content (stage and journey file lists, courses with their passwords, difficulties, bell rules,
 * banners, assessment dimensions) is read from the data directory (default stubs/server/data,
 * relative to the working directory); "{server}" in it becomes this server's address.
 *
 * Use: StubServer.start(0) in tests (binds 127.0.0.1 on a free port), url(), stop();
 * or run main with an optional port (default 8080) and data directory.
 * Only the JDK (com.sun.net.httpserver) and Gson are used.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    static {
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("wav", "audio/wav");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
    }
    private static final String[] MEDIA = {"mp3", "wav", "mp4", "png", "jpg"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    private final String url;
    private final Backend backend;
    private volatile boolean verbose;
    private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        if (!Files.isDirectory(this.dataDir)) {
            throw new IOException("data directory not found: " + this.dataDir);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(this.dataDir, url);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data in stubs/server/data. */
    public static StubServer start(int port) {
        return start(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the domain the app joins "/apis/..." and page paths to. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The request bodies received so far for one API path, oldest first. */
    public synchronized List<JsonObject> received(String name) {
        return new ArrayList<>(received.getOrDefault(name, new ArrayList<>()));
    }

    /** Forgets every token issued so far, so the next request carrying one is answered with errorCode 91. */
    public void expireAllTokens() {
        backend.expireAllTokens();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in app server listening on " + server.url()
                + " (API under " + server.url() + "/apis/, data from " + server.dataDir + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/apis/")) {
                api(ex, path.substring("/apis/".length()));
            } else if (path.equals("/app-login-redirect.html")) {
                loginRedirect(ex);
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject request;
        try {
            JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("not an object");
            }
            request = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 400, Backend.error(400, "The request body must be a JSON object."));
            return;
        }
        synchronized (this) {
            received.computeIfAbsent(name, k -> new ArrayList<>()).add(request.deepCopy());
        }
        JsonObject reply = backend.handle(name, request);
        if (reply == null) {
            sendJson(ex, 404, Backend.error(404, "Unknown API: " + name));
            return;
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " /apis/" + name + " -> errorCode " + reply.get("errorCode"));
        }
        sendJson(ex, 200, reply);
    }

    /** The page the web views post to: it signs the user in (cookie) and redirects to "url". */
    private void loginRedirect(HttpExchange ex) throws IOException {
        String target = null;
        String token = null;
        try {
            JsonElement parsed = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                JsonObject o = parsed.getAsJsonObject();
                target = o.has("url") && o.get("url").isJsonPrimitive() ? o.get("url").getAsString() : null;
                token = o.has("token") && o.get("token").isJsonPrimitive() ? o.get("token").getAsString() : null;
            }
        } catch (RuntimeException ignored) {
            // no usable body
        }
        URI uri = null;
        try {
            uri = target == null ? null : URI.create(target);
        } catch (IllegalArgumentException ignored) {
            // bad url
        }
        if (uri == null || uri.getHost() == null || uri.getPort() != http.getAddress().getPort()
                || !("127.0.0.1".equals(uri.getHost()) || "localhost".equalsIgnoreCase(uri.getHost()))) {
            send(ex, 400, "text/html; charset=utf-8",
                    "<html><body><p>No page of this server to go to.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (token != null && backend.userIdOfToken(token) != null) {
            ex.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/; HttpOnly");
        }
        ex.getResponseHeaders().set("Location", target);
        ex.sendResponseHeaders(303, -1);
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String ext = extension(path);
        Path file = dataDir.resolve(path.replaceFirst("^/+", "")).normalize();
        boolean inside = file.startsWith(dataDir) && !file.equals(dataDir);
        if (inside && !"json".equals(ext) && Files.isRegularFile(file)) {
            serve(ex, file, ext);
            return;
        }
        if (inside && (path.startsWith("/uploads/") || path.startsWith("/audio/")) && isMedia(ext)) {
            Path placeholder = dataDir.resolve("placeholder").resolve("placeholder." + ext);
            if (Files.isRegularFile(placeholder)) {
                serve(ex, placeholder, ext);
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange ex, Path file, String ext) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), bytes);
    }

    private static boolean isMedia(String ext) {
        for (String m : MEDIA) {
            if (m.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static String extension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }
}
