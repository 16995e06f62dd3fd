package vn.bribevio.vOffice.server;

import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the server stand-in (see StubServer): sign-in, accounts and staff, notifications. */
final class AccountRoutes extends Routes {
    private static final String[] TOKEN = {"userId", "fullName", "firstName", "email", "username", "position", "staffCode",
            "phoneNumber", "dateOfBirth", "gender", "avatar", "leader", "seniorLeader", "superLeader", "signedBy", "googleAccount", "departmentId"};
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(StubServer s) {
        super(s);
        on("POST token", this::token);
        on("POST api/Account/ForgotPassword", r -> r.obj().values().stream().anyMatch(v -> !where("users",
                u -> str(v) != null && str(v).equalsIgnoreCase(str(u.get("email")))).isEmpty())
                ? ok(null) : Reply.json(400, fail("Email không tồn tại")));
        on("POST api/LoginHistory/Add", r -> ok(insert("loginHistory", r.obj()).get("id")));
        on("GET api/Staff/GetAll", r -> list(each(where("users", u -> !bool(u, "deleted")), this::contact)));
        on("GET api/Staff/GetStaffProfile", this::profile);
        on("GET api/Staff/GetByDepartment", r -> list(each(where("users", u -> !bool(u, "deleted") && (ref(r.q, "departmentId") == null
                || deptTree(r.p("departmentId")).contains(str(u.get("departmentId"))))), u -> {
            Map<String, Object> m = pick(u, "aspNetUserId", "userName", "id", "fullName", "firstName", "userId", "email", "avatar", "order",
                    "subDepartmentName", "position");
            m.put("aspNetUserId", u.get("userId"));
            m.put("subDepartmentName", dept(u.get("departmentId")).get("name"));
            return m;
        })));
        on("POST api/Account/ChangePassword", this::changePassword);
        on("PUT api/Staff/Update", this::update);
        on("POST api/FileUpload/PostAvatarAsync", r -> {
            List<Map<String, Object>> f = store(r);
            Map<String, Object> e = list(f);
            e.put("message", f.isEmpty() ? "" : f.get(0).get("filePath"));
            return e;
        });
        on("PUT api/Staff/UpdateStaffGeneralCalendar", r -> {
            Map<String, Object> u = user(str(r.obj(), "userId") != null ? str(r.obj(), "userId") : r.uid());
            if (u == null) return fail("Không tìm thấy cán bộ");
            u.put("generalCalendar", txt(r.obj(), "generalCalendar"));
            return ok(null);
        });
        on("GET api/Staff/GetStaffGeneralCalendar", r -> ok(map("generalCalendar", ofUser(uid(r, "userid"), "generalCalendar"))));
        on("GET api/AspNetRole/CheckPermission", r -> {
            Object roles = ofUser(uid(r, "userId"), "roles");
            return ok(roles instanceof List && ((List<?>) roles).stream().anyMatch(x -> String.valueOf(x).equalsIgnoreCase(r.p("roleName"))));
        });
        on("POST api/UserNotification/Add", r -> {
            Map<String, Object> b = r.obj();
            t("clientIds").removeIf(c -> same(c.get("userId"), get(b, "userId")) && same(c.get("deviceId"), get(b, "deviceId")));
            return ok(insert("clientIds", b).get("id"));
        });
        // the push service's channel (no app endpoint): a phone takes the pushes waiting for its token
        on("GET push", r -> {
            List<Map<String, Object>> waiting = where("pushes", p -> same(p.get("clientId"), r.p("clientId")));
            t("pushes").removeAll(waiting);
            return list(waiting.stream().map(p -> p.get("data")).collect(java.util.stream.Collectors.toList()));
        });
        on("GET api/NotificationCenter/GetNotificationCenter", r -> page(sorted(where("notifications",
                n -> same(n.get("receivedUserId"), uid(r, "userId"))), by("createdOn").thenComparing(m -> num(m.get("id"), 0)).reversed())
                .stream().map(this::shown).collect(java.util.stream.Collectors.toList()), r, 10));
        on("PUT api/NotificationCenter/Update", r -> {
            Map<String, Object> n = byId("notifications", get(r.obj(), "id"));
            if (n != null && bool(r.obj(), "haveSeen")) n.put("haveSeen", true);
            return ok(null);
        });
        on("GET api/NotificationCenter/GetCountNotificationUnread", r -> ok(where("notifications",
                n -> same(n.get("receivedUserId"), uid(r, "userId")) && !bool(n, "haveSeen")).size()));
    }

    private Object token(Req r) {
        Map<String, Object> u = where("users", x -> !bool(x, "deleted") && String.valueOf(x.get("userName")).equalsIgnoreCase(r.p("username"))
                && String.valueOf(x.get("password")).equals(r.q.get("password"))).stream().findFirst().orElse(null);
        if (u == null || !"password".equals(r.p("grant_type")))
            return Reply.json(400, map("error", "invalid_grant", "error_description", "Tên đăng nhập hoặc mật khẩu không đúng."));
        String token = new java.math.BigInteger(160, random).toString(36);
        s.tokens.put(token, (String) u.get("userId"));
        Map<String, Object> d = dept(u.get("departmentId"));
        Map<String, Object> m = map("access_token", token, "token_type", "bearer", "expires_in", 1209599);
        m.putAll(pick(u, TOKEN));
        m.put("username", u.get("userName"));
        for (String k : new String[]{"leader", "seniorLeader", "superLeader", "signedBy"}) m.put(k, bool(u, k));
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        m.putAll(map("parentDepartmentId", d.get("parentId"), "office", null, "subDepartmentId", u.get("departmentId"),
                "ListSubDepartmentId", String.join(",", deptTree(u.get("departmentId"))), "departmentShortName", d.get("shortName"),
                "departmentName", d.get("name"), ".issued", DateTimeFormatter.RFC_1123_DATE_TIME.format(now),
                ".expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(now.plusSeconds(1209599))));
        return m;
    }

    private Object profile(Req r) {
        Map<String, Object> u = user(uid(r, "userId"));
        if (u == null) return fail("Không tìm thấy cán bộ");
        Map<String, Object> d = dept(u.get("departmentId"));
        List<String> up = new ArrayList<>(deptUp(d.get("id")));
        Map<String, Object> m = map("staffId", u.get("id"), "address", u.get("address"), "userId", u.get("userId"),
                "subDepartmentId", d.get("id"), "listSubDepartmentId", String.join(",", deptTree(d.get("id"))), "departmentId", d.get("id"),
                "rootDepartmentId", up.isEmpty() ? null : num(up.get(up.size() - 1)), "office", null, "subDepartmentName", d.get("name"),
                "subDepartmentShortName", d.get("shortName"), "departmentName", d.get("name"), "departmentShortName", d.get("shortName"),
                "parentId", d.get("parentId"), "position", u.get("position"), "mainDepartment", true, "subDepartmentOrder", d.get("order"),
                "departmentOrder", d.get("order"));
        m.putAll(pick(u, "staffCode", "fullName", "firstName", "email", "phoneNumber", "dateOfBirth", "gender", "avatar"));
        for (String k : new String[]{"leader", "seniorLeader", "superLeader", "signedBy"}) m.put(k, bool(u, k));
        m.put("googleAccount", u.get("googleAccount"));
        return ok(m);
    }

    private Object changePassword(Req r) {
        List<String> vals = new ArrayList<>();
        r.obj().values().forEach(v -> vals.add(String.valueOf(v)));
        while (vals.size() < 3) vals.add(null);
        String old = has(r.obj(), "oldPassword") ? txt(r.obj(), "oldPassword") : vals.get(0);
        String nw = has(r.obj(), "newPassword") ? txt(r.obj(), "newPassword") : vals.get(1);
        String confirm = has(r.obj(), "confirmPassword") ? txt(r.obj(), "confirmPassword") : vals.get(2);
        if (r.user == null || !String.valueOf(r.user.get("password")).equals(old) || str(nw) == null || !nw.equals(confirm))
            return Reply.json(400, fail("Mật khẩu cũ không đúng hoặc mật khẩu mới không khớp"));
        r.user.put("password", nw);
        return ok(null);
    }

    private Object update(Req r) {
        Map<String, Object> b = r.obj();
        Map<String, Object> u = user(str(b, "userId"));
        if (u == null) u = str(b, "userId") == null ? byId("users", get(b, "id")) : null;
        if (u == null) return fail("Không tìm thấy cán bộ");
        for (String k : new String[]{"firstName", "lastName", "fullName", "phoneNumber", "address", "avatar"})
            if (has(b, k)) u.put(k, txt(b, k));
        if (date(get(b, "dateOfBirth")) != null) u.put("dateOfBirth", date(get(b, "dateOfBirth")));
        if (num(b, "gender") != null) u.put("gender", num(b, "gender"));
        u.put("editedOn", now());
        u.put("editedBy", r.uid());
        return ok(contact(u));
    }
}
