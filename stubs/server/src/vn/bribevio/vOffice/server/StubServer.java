package vn.bribevio.vOffice.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's organisation server (an ASP.NET-style REST API: {@code POST token}, then {@code api/...}),
 * which cannot be had: a small working replacement on this machine. It listens on 127.0.0.1 (port from the command
 * line or the system property {@code server.port}), keeps everything in memory, seeded from one data file
 * ({@code stubs/server/seed.json}), answers only callers that bring the bearer token it issued (except the three
 * uploads, ForgotPassword and the push channel), and does the work of every endpoint the app calls: searches filter
 * and page, counts are counted, and what one call writes the next reads back. As the push service, it queues each
 * notification for the phones its user registered, until the phone takes it ({@code GET push?clientId=}).
 * Start: {@code java -cp ... vn.bribevio.vOffice.server.StubServer PORT [seedfile]}; tests: {@link #start(int)}.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern BEARER = Pattern.compile("(?i)bearer (\\S+)");
    private static final Pattern RELATIVE = Pattern.compile("@(-?\\d+)(?: (\\d\\d:\\d\\d))?");
    private static final Set<String> OPEN = Set.of("POST token", "POST api/account/forgotpassword",
            "POST api/fileupload/postavatarasync", "POST api/fileupload/postasynctaskattachment",
            "POST api/fileupload/postasynctaskopinionattachment", "GET push");

    /** The store: table name (users, departments, tasks, opinions, ...) to its rows, as loaded from the seed. */
    public final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    /** Served files: relative path (as the app gets it) to content. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Issued tokens to the userId they stand for. */
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    public static StubServer start(int port, String seedFile) throws IOException {
        StubServer s = new StubServer();
        s.load(seedPath(seedFile));
        new AccountRoutes(s);
        new DocumentRoutes(s);
        new TaskRoutes(s);
        new EventRoutes(s);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        StubServer s;
        try {
            s = start(port, args.length > 1 ? args[1] : null);
        } catch (BindException e) {
            System.err.println("vOffice server stand-in: cannot listen on 127.0.0.1:" + port + " (" + e.getMessage() + ")");
            System.exit(1);
            return;
        }
        System.out.println("vOffice server stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The rows of one table (created empty when missing). */
    public synchronized List<Map<String, Object>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    void route(String key, Route r) {
        String[] p = key.split(" ", 2);
        routes.put(p[0] + " " + p[1].toLowerCase(), r);
    }

    /** Seed file: the given path, else system property server.seed, else stubs/server/seed.json from the working
     *  directory or from a parent of where this class was loaded (target/test-classes). */
    static Path seedPath(String given) {
        String p = given != null ? given : System.getProperty("server.seed");
        if (p != null) return Paths.get(p);
        Path rel = Paths.get("stubs/server/seed.json");
        if (Files.exists(rel)) return rel;
        try {
            Path c = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; c != null; c = c.getParent()) if (Files.exists(c.resolve(rel))) return c.resolve(rel);
        } catch (Exception ignored) {
        }
        return rel;
    }

    @SuppressWarnings("unchecked")
    private void load(Path seed) throws IOException {
        Map<String, Object> m = (Map<String, Object>) norm(GSON.fromJson(new String(Files.readAllBytes(seed), UTF_8), Object.class), true);
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, Object> f : ((Map<String, Object>) e.getValue()).entrySet())
                    files.put(f.getKey(), Files.readAllBytes(seed.resolveSibling(String.valueOf(f.getValue()))));
            } else {
                table(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
            }
        }
    }

    /** Gson's maps and lists made plain: whole numbers become Long; in the seed, "@N" / "@N HH:mm" become the date
     *  N days from today (yyyy-MM-ddTHH:mm:ss). */
    @SuppressWarnings("unchecked")
    static Object norm(Object v, boolean seed) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> out.put(k, norm(x, seed)));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) v) out.add(norm(x, seed));
            return out;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return ((Double) v).longValue();
        Matcher m = seed && v instanceof String ? RELATIVE.matcher((String) v) : null;
        if (m != null && m.matches())
            return LocalDate.now().plusDays(Long.parseLong(m.group(1))) + "T" + (m.group(2) == null ? "00:00" : m.group(2)) + ":00";
        return v;
    }

    private void serve(HttpExchange x) throws IOException {
        Reply rep;
        try {
            Req r = new Req(x);
            synchronized (this) {
                rep = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rep = Reply.json(200, Routes.fail(String.valueOf(e)));
        }
        x.getResponseHeaders().set("Content-Type", rep.type);
        x.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
        if (rep.body.length > 0) x.getResponseBody().write(rep.body);
        x.close();
    }

    private Reply dispatch(Req r) throws Exception {
        if (r.method.equals("GET") && files.containsKey(r.path)) {
            String type = URLConnection.guessContentTypeFromName(r.path);
            return new Reply(200, files.get(r.path), type == null ? "application/octet-stream" : type);
        }
        String key = r.method + " " + r.path.toLowerCase();
        Route route = routes.get(key);
        int slash = r.path.lastIndexOf('/');
        if (route == null && slash > 0) {
            route = routes.get(r.method + " " + r.path.substring(0, slash).toLowerCase() + "/{}");
            r.tail = r.path.substring(slash + 1);
        }
        if (route == null) return Reply.json(404, Routes.map("message", "No HTTP resource was found that matches the request URI."));
        if (!OPEN.contains(key)) {
            String a = r.header("Authorization");
            Matcher m = BEARER.matcher(a == null ? "" : a.trim());
            if (!m.matches() || !tokens.containsKey(m.group(1)))
                return Reply.json(401, Routes.map("message", "Authorization has been denied for this request."));
            for (Map<String, Object> u : table("users"))
                if (tokens.get(m.group(1)).equals(u.get("userId"))) r.user = u;
        }
        Object out = route.handle(r);
        return out instanceof Reply ? (Reply) out : Reply.json(200, out);
    }
}

interface Route {
    Object handle(Req r) throws Exception;
}

final class Reply {
    final int status;
    final byte[] body;
    final String type;

    Reply(int status, byte[] body, String type) {
        this.status = status;
        this.body = body;
        this.type = type;
    }

    static Reply json(int status, Object o) {
        return new Reply(status, StubServer.GSON.toJson(o).getBytes(UTF_8), "application/json; charset=utf-8");
    }
}

/** One request: query and form fields (case-insensitive keys), JSON body, multipart parts, the signed-in user. */
final class Req {
    final String method, path;
    final Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final List<Part> parts = new ArrayList<>();
    private final HttpExchange x;
    Object json;
    String tail;
    Map<String, Object> user;

    static final class Part {
        String name, fileName;
        byte[] data;
    }

    Req(HttpExchange x) throws IOException {
        this.x = x;
        method = x.getRequestMethod().toUpperCase();
        path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        fields(x.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = x.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(header("Content-Type")).toLowerCase();
        String text = new String(body, UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) fields(text);
        else if (type.startsWith("multipart/")) multipart(body, type);
        else if (text.startsWith("{") || text.startsWith("[")) json = StubServer.norm(StubServer.GSON.fromJson(text, Object.class), false);
    }

    String header(String name) {
        return x.getRequestHeaders().getFirst(name);
    }

    /** A query or form field; "" and "null" count as absent. */
    String p(String k) {
        return Routes.str(q.get(k));
    }

    String uid() {
        return user == null ? null : (String) user.get("userId");
    }

    /** The body as one object: the JSON object, or the form fields. */
    @SuppressWarnings("unchecked")
    Map<String, Object> obj() {
        if (json instanceof Map) return (Map<String, Object>) json;
        if (json instanceof List && !((List<?>) json).isEmpty()) return (Map<String, Object>) ((List<?>) json).get(0);
        return new TreeMap<>(q);
    }

    /** The body as a list of objects (a single object counts as a list of one). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> arr() {
        if (json instanceof List) return (List<Map<String, Object>>) json;
        return json instanceof Map ? List.of((Map<String, Object>) json) : List.of();
    }

    private void fields(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Just enough of multipart/form-data: each part's name, file name and bytes; text parts become fields. */
    private void multipart(byte[] b, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(header("Content-Type"));
        if (!bm.find()) return;
        byte[] sep = ("--" + bm.group(1)).getBytes(UTF_8);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(b, sep, start);
            if (next < 0 || start >= b.length) break;
            int head = indexOf(b, "\r\n\r\n".getBytes(UTF_8), start);
            if (head < 0 || head > next) break;
            String headers = new String(b, start, head - start, UTF_8);
            Part p = new Part();
            Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            p.name = n.find() ? n.group(1) : "";
            p.data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            if (f.find()) {
                p.fileName = f.group(1);
                parts.add(p);
            } else {
                q.put(p.name, new String(p.data, UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }
}
