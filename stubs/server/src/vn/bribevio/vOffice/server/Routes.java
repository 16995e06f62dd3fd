package vn.bribevio.vOffice.server;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Part of the server stand-in (see StubServer): the helpers every endpoint family shares — the reply envelope,
 *  lenient reading of values, dates, and the store. */
abstract class Routes {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String[] CONTACT = {"id", "staffCode", "firstName", "lastName", "fullName", "userId", "email", "phoneNumber",
            "dateOfBirth", "gender", "address", "avatar", "order", "leader", "seniorLeader", "signedBy", "active", "deleted",
            "createdOn", "createdBy", "editedOn", "editedBy"};
    static final String[] NOTIFICATION = {"id", "title", "deviceId", "content", "avatar", "fullName", "recordId",
            "relateRecordId", "subRelateRecordId", "recordNumber", "type", "receivedUserId", "haveSeen", "createdBy", "createdOn"};
    final StubServer s;

    Routes(StubServer s) {
        this.s = s;
    }

    void on(String key, Route r) {
        s.route(key, r);
    }

    List<Map<String, Object>> t(String name) {
        return s.table(name);
    }

    // ---- the envelope -------------------------------------------------------------------------------------------

    static Map<String, Object> env(Object value, List<?> data) {
        return map("isSuccess", true, "isValid", true, "showNotification", false, "message", "", "brokenRules", List.of(),
                "value", value, "data", data, "totalItems", data.size(), "pageNumber", 1, "pageSize", data.size(), "pagesCount", 1);
    }

    static Map<String, Object> ok(Object value) {
        return env(value, List.of());
    }

    static Map<String, Object> list(List<?> data) {
        return env(null, data);
    }

    static Map<String, Object> fail(String rule) {
        Map<String, Object> e = env(null, List.of());
        e.put("isSuccess", false);
        e.put("isValid", false);
        e.put("brokenRules", List.of(map("propertyName", "", "rule", rule, "regularExpression", null)));
        return e;
    }

    /** One page (1-based) of rows, with the paging keys. */
    static Map<String, Object> page(List<?> all, Req r, int defSize) {
        int size = Math.max(1, num(r.p("PageSize"), defSize)), number = Math.max(1, num(r.p("PageNumber"), 1));
        int from = Math.min(all.size(), (number - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> e = env(null, new ArrayList<>(all.subList(from, to)));
        e.putAll(map("totalItems", all.size(), "pageNumber", number, "pageSize", size, "pagesCount", (all.size() + size - 1) / size));
        return e;
    }

    // ---- values, read leniently ---------------------------------------------------------------------------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The value under a key, matched case-insensitively. */
    static Object get(Map<String, ?> m, String k) {
        if (m == null) return null;
        if (m.containsKey(k)) return m.get(k);
        for (Map.Entry<String, ?> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return null;
    }

    static boolean has(Map<String, ?> m, String k) {
        return m.keySet().stream().anyMatch(k::equalsIgnoreCase);
    }

    /** Text of a value; null, "" and "null" are null. */
    static String str(Object v) {
        String t = v == null ? null : String.valueOf(v).trim();
        return t == null || t.isEmpty() || t.equals("null") ? null : t;
    }

    static String str(Map<String, ?> m, String k) {
        return str(get(m, k));
    }

    /** Text as sent ("" kept, "null" is null). */
    static String txt(Map<String, ?> m, String k) {
        Object v = get(m, k);
        return v == null || "null".equals(v) ? null : String.valueOf(v);
    }

    static Long num(Object v) {
        try {
            return str(v) == null ? null : Long.valueOf(str(v));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int num(Object v, int def) {
        Long n = num(v);
        return n == null ? def : n.intValue();
    }

    static Long num(Map<String, ?> m, String k) {
        return num(get(m, k));
    }

    /** An id: a number other than 0. */
    static Long ref(Map<String, ?> m, String k) {
        Long n = num(m, k);
        return n == null || n == 0 ? null : n;
    }

    static boolean bool(Map<String, ?> m, String k) {
        String v = str(get(m, k));
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static boolean same(Object a, Object b) {
        return str(a) != null && str(a).equals(str(b));
    }

    static Set<String> split(String list) {
        Set<String> out = new LinkedHashSet<>();
        if (list != null) for (String p : list.split(",")) if (str(p) != null) out.add(p.trim());
        return out;
    }

    /** Lower case without accents, for keyword matching. */
    static String fold(Object v) {
        String t = v == null ? "" : String.valueOf(v).toLowerCase().replace('đ', 'd');
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** A map with exactly these keys (null when missing); "active" and "deleted" default to true and false. */
    static Map<String, Object> pick(Map<String, ?> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, get(m, k));
        if (out.containsKey("active") && out.get("active") == null) out.put("active", true);
        if (out.containsKey("deleted") && out.get("deleted") == null) out.put("deleted", false);
        return out;
    }

    // ---- dates --------------------------------------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().format(ISO);
    }

    /** Reads yyyy-MM-ddTHH:mm:ss (any tail), yyyy-MM-dd, yyyy/MM/dd, MM/dd/yyyy; null when it is none of them. */
    static LocalDateTime dt(Object v) {
        String t = str(v);
        if (t == null) return null;
        try {
            if (t.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
                String[] p = t.split("[/ ]");
                return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1])).atStartOfDay();
            }
            t = t.replace('/', '-').replace(' ', 'T');
            // Hours and minutes may come unpadded ("T9:5:00"), as the add-event form sends them.
            if (t.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d?:\\d\\d?(:\\d\\d?)?")) return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'H:m[:s]"));
            if (t.length() >= 19) return LocalDateTime.parse(t.substring(0, 19), ISO);
            if (t.length() >= 16) return LocalDateTime.parse(t.substring(0, 16) + ":00", ISO);
            return LocalDate.parse(t.substring(0, Math.min(10, t.length()))).atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String date(Object v) {
        LocalDateTime d = dt(v);
        return d == null ? null : d.format(ISO);
    }

    static LocalDate day(Object v) {
        LocalDateTime d = dt(v);
        return d == null ? null : d.toLocalDate();
    }

    // ---- the store ----------------------------------------------------------------------------------------------

    List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    Map<String, Object> byId(String table, Object id) {
        return t(table).stream().filter(m -> same(m.get("id"), id)).findFirst().orElse(null);
    }

    /** Adds a row under the next free id. */
    Map<String, Object> insert(String table, Map<String, Object> row) {
        long id = t(table).stream().mapToLong(m -> num(m.get("id"), 0)).max().orElse(0) + 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        row.forEach((k, v) -> { if (!k.equalsIgnoreCase("id")) m.put(k, v); });
        t(table).add(m);
        return m;
    }

    static <T> List<Object> each(List<T> rows, Function<T, Object> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> sorted(List<T> rows, Comparator<T> c) {
        rows.sort(c);
        return rows;
    }

    static Comparator<Map<String, Object>> by(String key) {
        return Comparator.comparing(m -> String.valueOf(m.get(key)));
    }

    Map<String, Object> user(Object userId) {
        return t("users").stream().filter(u -> same(u.get("userId"), userId)).findFirst().orElse(null);
    }

    String uid(Req r, String key) {
        return str(r.p(key)) != null ? r.p(key) : r.uid();
    }

    Object ofUser(Object userId, String key) {
        return get(user(userId), key);
    }

    Map<String, Object> dept(Object id) {
        Map<String, Object> d = byId("departments", id);
        return d == null ? Map.of() : d;
    }

    /** A department and all below it, as id texts. */
    Set<String> deptTree(Object id) {
        Set<String> out = new LinkedHashSet<>();
        if (str(id) != null) out.add(str(id));
        for (int n = -1; n != out.size(); ) {
            n = out.size();
            for (Map<String, Object> d : t("departments")) if (out.contains(str(d.get("parentId")))) out.add(str(d.get("id")));
        }
        return out;
    }

    /** A department and all above it, as id texts. */
    Set<String> deptUp(Object id) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> d = byId("departments", id); d != null && out.add(str(d.get("id"))); )
            d = byId("departments", d.get("parentId"));
        return out;
    }

    Map<String, Object> contact(Map<String, Object> u) {
        Map<String, Object> m = pick(u, CONTACT);
        for (String k : Arrays.asList("leader", "seniorLeader", "signedBy")) m.put(k, bool(u, k));
        return m;
    }

    /** A notification for one user (none to the actor himself), also pushed to each phone that user registered: the
     *  push service's queue (table pushes), which a phone takes at GET push?clientId=, the fields as text. */
    void notify(Object to, String by, int type, String title, String content, Object recordId, Object relateId, String number) {
        if (str(to) == null || same(to, by)) return;
        Map<String, Object> data = new LinkedHashMap<>();
        shown(insert("notifications", map("title", title, "deviceId", null, "content", content, "recordId", recordId,
                "relateRecordId", relateId, "subRelateRecordId", null, "recordNumber", number, "type", type,
                "receivedUserId", to, "haveSeen", false, "createdBy", by, "createdOn", now()))).forEach((k, v) -> data.put(k, String.valueOf(v)));
        for (Map<String, Object> c : where("clientIds", c -> same(c.get("userId"), to)))
            t("pushes").add(map("clientId", c.get("clientId"), "data", data));
    }

    /** A notification as the app gets it: with its sender's name and avatar. */
    Map<String, Object> shown(Map<String, Object> n) {
        Map<String, Object> m = pick(n, NOTIFICATION);
        m.put("fullName", ofUser(n.get("createdBy"), "fullName"));
        m.put("avatar", ofUser(n.get("createdBy"), "avatar"));
        m.put("haveSeen", bool(n, "haveSeen"));
        return m;
    }

    /** Keeps the files of a multipart upload under Uploads/<part name>...; returns their fileName/filePath. */
    List<Map<String, Object>> store(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        for (Req.Part p : r.parts) {
            String name = p.name.replace("..", "").replaceAll("[^A-Za-z0-9._/-]", "_").replaceFirst("^/+", "");
            String path = "Uploads/" + name + (name.endsWith("-") ? "" : "-") + stamp + "-" + (s.files.size() + 1) + "-" + p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            s.files.put(path, p.data);
            out.add(map("fileName", p.fileName, "filePath", path));
        }
        return out;
    }
}
