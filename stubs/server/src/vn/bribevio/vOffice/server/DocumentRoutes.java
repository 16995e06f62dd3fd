package vn.bribevio.vOffice.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Part of the server stand-in (see StubServer): incoming (receivedDocument 1) and outgoing (0) documents, their
 *  readers and forwards, and the document counts of the home screen. */
final class DocumentRoutes extends Routes {
    private static final String[] LIST = {"historyId", "id", "title", "documentNumber", "receivedNumber", "externalFromDivision",
            "signedBy", "documentDate", "attachmentName", "attachmentPath", "receivedDocument", "documentInfo"};
    private static final String[] DETAIL = {"id", "documentNumber", "receivedNumber", "title", "documentDate", "receivedDate",
            "receivedDocument", "departmentId", "externalFromDivision", "recipientsDivision", "signedBy", "documentBookAddedOn",
            "numberOfCopies", "numberOfPages", "note", "legalDocument", "attachmentName", "attachmentPath", "createdOn", "editedOn",
            "originalSavingPlace", "docType", "userName", "fullName", "documentBookAdded", "editByText", "secretLevelText", "urgencyLevelText"};

    DocumentRoutes(StubServer s) {
        super(s);
        on("GET api/DocumentReceived/Search", r -> page(search(r), r, 1000));
        on("GET api/DocumentReceived/SearchListDocument", r -> list(search(r)));
        on("GET api/DocumentReceived/Get/{}", this::detail);
        on("GET api/DocumentDelivered/Get/{}", this::detail);
        on("GET api/DocumentReceived/GetDocumentDetail/{}", this::detail);
        on("GET api/DocumentHistory/GetHistoryDocument", this::readers);
        on("GET api/DocumentFieldDepartment/GetDocFieldDeaprtmentByDocIdAndReceivedDoc", r -> {
            List<Object> fields = new ArrayList<>();
            Object names = get(byId("documents", r.p("documentId")), "fields");
            if (names instanceof List) for (Object n : (List<?>) names)
                fields.add(map("id", fields.size() + 1, "documentId", num(r.p("documentId")), "receivedDocument", "true".equals(r.p("receivedDocument")),
                        "name", n, "title", n, "fieldName", n, "documentFieldName", n, "documentFieldTitle", n));
            Map<String, Object> e = list(fields);
            e.put("value", fields);
            return e;
        });
        on("PUT api/DocumentReceived/ForwardDocument", r -> {
            for (Map<String, Object> f : r.arr()) {
                Map<String, Object> doc = byId("documents", get(f, "documentId"));
                if (doc == null || str(f, "userId") == null) return fail("Không tìm thấy văn bản hoặc người nhận");
                if (!where("forwards", x -> same(x.get("documentId"), doc.get("id")) && same(x.get("userId"), get(f, "userId"))).isEmpty()) continue;
                String by = str(f, "createdBy") != null ? str(f, "createdBy") : r.uid();
                insert("forwards", map("documentId", doc.get("id"), "receivedDocument", bool(f, "receivedDocument"), "userId", str(f, "userId"),
                        "departmentId", num(f, "departmentId"), "forwarded", bool(f, "forwarded"), "assigned", bool(f, "assigned"),
                        "addedDocumentBook", bool(f, "addedDocumentBook"), "forSending", bool(f, "forSending"), "createdOn", now(), "createdBy", by));
                notify(str(f, "userId"), by, 0, "Văn bản mới", "đã chuyển tiếp cho bạn văn bản <b>" + doc.get("title") + "</b>",
                        doc.get("id"), null, (String) doc.get("documentNumber"));
            }
            return ok(null);
        });
        on("POST api/DocumentHistory/Add", r -> {
            Map<String, Object> b = r.obj();
            String user = str(b, "userId") != null ? str(b, "userId") : r.uid();
            Map<String, Object> h = history(get(b, "documentId"), user);
            if (h == null && byId("documents", get(b, "documentId")) != null)
                h = insert("docHistory", map("documentId", num(b, "documentId"), "receivedDocument", bool(b, "receivedDocument"), "userId", user,
                        "attempOn", date(get(b, "attempOn")) != null ? date(get(b, "attempOn")) : now()));
            return h == null ? fail("Không tìm thấy văn bản") : ok(h.get("id"));
        });
        on("GET api/DocumentReceived/CountUserDocument", this::count);
    }

    Map<String, Object> history(Object documentId, Object userId) {
        return t("docHistory").stream().filter(h -> same(h.get("documentId"), documentId) && same(h.get("userId"), userId)).findFirst().orElse(null);
    }

    /** The documents a user may see: his department tree and the listed sub-departments (all for a super leader),
     *  and those forwarded to him. */
    private List<Map<String, Object>> visible(Req r, String user) {
        Set<String> depts = deptTree(r.p("DepartmentId") != null ? r.p("DepartmentId") : ofUser(user, "departmentId"));
        depts.addAll(split(r.p("ListSubDepartmentId")));
        boolean all = bool(user(user), "superLeader");
        return where("documents", d -> !bool(d, "deleted") && (all || depts.contains(str(d.get("departmentId")))
                || !where("forwards", f -> same(f.get("documentId"), d.get("id")) && same(f.get("userId"), user)).isEmpty()));
    }

    private List<Object> search(Req r) {
        String user = uid(r, "UserId");
        int type = num(r.p("Type"), 0);
        LocalDate from = day(r.p("StartDate")), to = day(r.p("EndDate"));
        String kw = fold(r.p("Keyword"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : visible(r, user)) {
            LocalDate at = day(d.get("documentDate"));
            boolean received = num(d.get("receivedDocument"), 1) == 1;
            if (type == 1 && !received || type == 2 && received) continue;
            if (from != null && (at == null || at.isBefore(from)) || to != null && (at == null || at.isAfter(to))) continue;
            if (!kw.isEmpty() && !fold(d.get("title") + " " + d.get("documentNumber") + " " + d.get("receivedNumber") + " "
                    + d.get("externalFromDivision") + " " + d.get("signedBy")).contains(kw)) continue;
            rows.add(d);
        }
        return each(sorted(rows, by("documentDate").thenComparing(d -> num(d.get("id"), 0)).reversed()), d -> {
            Map<String, Object> m = pick(d, LIST);
            Map<String, Object> h = history(d.get("id"), user);
            m.put("historyId", h == null ? null : h.get("id"));
            return m;
        });
    }

    private Object detail(Req r) {
        Map<String, Object> d = byId("documents", r.tail);
        if (d == null) return fail("Không tìm thấy văn bản");
        Map<String, Object> m = pick(d, DETAIL);
        m.put("userName", ofUser(d.get("createdBy"), "userName"));
        m.put("fullName", ofUser(d.get("createdBy"), "fullName"));
        return ok(m);
    }

    /** The document's audience (its department tree, those it was forwarded to, those who read it) and who has read it. */
    private Object readers(Req r) {
        Map<String, Object> d = byId("documents", r.p("documentId"));
        if (d == null) return fail("Không tìm thấy văn bản");
        Set<String> people = new LinkedHashSet<>();
        Set<String> depts = deptTree(d.get("departmentId"));
        for (Map<String, Object> u : t("users")) if (depts.contains(str(u.get("departmentId"))) && !bool(u, "deleted")) people.add(str(u.get("userId")));
        for (Map<String, Object> f : where("forwards", f -> same(f.get("documentId"), d.get("id")))) people.add(str(f.get("userId")));
        for (Map<String, Object> h : where("docHistory", h -> same(h.get("documentId"), d.get("id")))) people.add(str(h.get("userId")));
        List<Object> out = new ArrayList<>();
        for (String p : people) {
            Map<String, Object> u = user(p), h = history(d.get("id"), p);
            if (u == null) continue;
            out.add(map("userId", p, "fullName", u.get("fullName"), "firstName", u.get("firstName"), "attempOn", h == null ? null : h.get("attempOn"),
                    "state", h != null, "position", u.get("position"), "name", dept(u.get("departmentId")).get("name"), "avatar", u.get("avatar")));
        }
        return list(out);
    }

    /** Per month or week (oldest first, the current one last): received, delivered, not read by the user, not yet
     *  entered in the document book. */
    private Object count(Req r) {
        String user = uid(r, "userId");
        int n = Math.max(1, num(r.p("numberOfMonthsOrWeeks"), 6));
        boolean week = "WEEK".equalsIgnoreCase(r.p("typeOfTime"));
        LocalDate today = LocalDate.now(), first = week ? today.with(DayOfWeek.MONDAY).minusWeeks(n - 1) : today.withDayOfMonth(1).minusMonths(n - 1);
        Long[][] c = new Long[4][n];
        for (Long[] row : c) java.util.Arrays.fill(row, 0L);
        for (Map<String, Object> d : visible(r, user)) {
            LocalDate at = day(d.get("documentDate"));
            if (at == null || at.isBefore(first)) continue;
            int i = (int) (week ? java.time.temporal.ChronoUnit.WEEKS.between(first, at) : java.time.temporal.ChronoUnit.MONTHS.between(first, at.withDayOfMonth(1)));
            if (i >= n) continue;
            c[num(d.get("receivedDocument"), 1) == 1 ? 0 : 1][i]++;
            if (history(d.get("id"), user) == null) c[2][i]++;
            if (str(d.get("documentBookAddedOn")) == null) c[3][i]++;
        }
        return ok(map("numberDocumentReceived", c[0], "numberDocumentDelivered", c[1], "numberDocumentHaveNotRead", c[2],
                "numberDocumentHaventAddedDocumentBook", c[3]));
    }
}
