/*
 * Registers, in the constructor, handlers that map a method and path to lambdas reading and
 * changing in-memory tables such as tasks, taskAssignees, opinions, activities and attachments.
 * New tasks get defaults from newTask, and fill then copies the body's fields, dropping project,
 * type and customer ids not found in their tables and making a CV-nnnn code when none is given.
 * addSet sorts the body's list entries into people rows and document links and rejects a code
 * already used in the department before inserting them. involved and expired decide which tasks
 * search, recent and count return and how they classify them. Adding people or opinions also sends
 * notifications.
 */
package vn.bribevio.vOffice.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Part of the server stand-in (see StubServer): tasks, their people, documents, files, opinions and activities,
 *  statuses, task types, projects and customers, and the task figures of the home screen. */
final class TaskRoutes extends Routes {
    static final String[] TASK = {"id", "code", "title", "description", "departmentId", "projectId", "taskTypeId", "statusId", "order",
            "priority", "dueDate", "startDate", "estimated", "timeSpent", "endDate", "expcDate", "customerId", "contactInformation",
            "rating", "result", "assign", "active", "deleted", "createdOn", "createdBy", "editedOn", "editedBy"};
    private static final String[] AUDIT = {"active", "deleted", "createdOn", "createdBy", "editedOn", "editedBy"};
    private static final String[] OPINION = {"id", "content", "taskId", "parentId", "active", "deleted", "createdOn", "createdBy", "editedOn", "editedBy"};
    private static final String[] ASSIGNEE = {"id", "taskId", "userId", "assignee", "coprocessor", "supervisor", "order", "viewDetail",
            "viewOn", "createdOn", "createdBy", "fullName", "avatar"};
    private static final String[] ATTACHMENT = {"id", "fileName", "filePath", "recordId", "type", "active", "deleted", "createdOn",
            "createdBy", "editedOn", "editedBy"};
    private static final Pattern CODE = Pattern.compile("CV-(\\d+)");

    TaskRoutes(StubServer s) {
        super(s);
        on("GET api/Status/GetAll", r -> list(each(t("statuses"), x -> pick(x, "id", "code", "title", "type", "active", "deleted",
                "createdOn", "createdBy", "editedOn", "editedBy"))));
        on("GET api/TaskType/GetByDepartment", r -> catalogue("taskTypes", r, "id", "code", "title", "departmentId"));
        on("GET api/Project/GetByDepartment", r -> catalogue("projects", r, "id", "code", "title", "managerId", "departmentId"));
        on("GET api/Customer/GetByDepartment", r -> catalogue("customers", r, "id", "code", "title", "shortTitle", "departmentId", "order",
                "address", "phoneNumber", "fax", "taxNumber", "bankName", "bankAccountNumber"));
        on("GET api/Task/GetTaskCode", r -> ok(nextCode(r.p("DepartmentId"))));
        on("GET api/Task/SearchMobile", this::search);
        on("GET api/Task/GetTaskDeTail/{}", this::detail);
        on("POST api/Task/AddSetOfTask", this::addSet);
        on("POST api/Task/Add", r -> ok(pick(insert("tasks", fill(newTask(r), r.obj())), TASK)));
        on("PUT api/Task/Update", r -> {
            Map<String, Object> task = byId("tasks", get(r.obj(), "id"));
            if (task == null) return fail("Không tìm thấy công việc");
            Map<String, Object> b = r.obj();
            b.keySet().removeIf(k -> k.equalsIgnoreCase("createdOn") || k.equalsIgnoreCase("createdBy"));
            fill(task, b);
            task.put("editedOn", now());
            task.put("editedBy", r.uid());
            return ok(pick(task, TASK));
        });
        on("POST api/TaskAssignee/Add", r -> people(r.arr(), r.uid()));
        on("PUT api/TaskAssignee/AddMoreTaskAssignee", r -> people(r.arr(), r.uid()));
        on("PUT api/TaskAssignee/UpdateTaskAssigneeAssignee", r -> people(List.of(map("taskId", get(r.obj(), "taskId"),
                "userId", get(r.obj(), "userId"), "assignee", true)), r.uid()));
        on("GET api/TaskAssignee/GetByTask", r -> list(assignees(r.p("taskId"))));
        on("GET api/TaskAssignee/GetTaskAssigneeViewDetail", r -> list(assignees(r.p("taskId"))));
        on("PUT api/TaskAssignee/ViewTaskDetail", r -> {
            for (Map<String, Object> a : where("taskAssignees", a -> same(a.get("taskId"), r.p("taskId")) && same(a.get("userId"), uid(r, "userId"))))
                if (!bool(a, "viewDetail")) a.putAll(map("viewDetail", true, "viewOn", now()));
            return ok(null);
        });
        on("POST api/TaskDocuments/Add", r -> documents(r.arr(), null, r.uid()));
        on("GET api/TaskDocuments/GetByTask", r -> list(each(where("taskDocuments", l -> same(l.get("taskId"), r.p("taskId"))), l -> {
            Map<String, Object> d = byId("documents", l.get("documentId"));
            Map<String, Object> m = map("countRead", where("docHistory", h -> same(h.get("documentId"), l.get("documentId"))).size(),
                    "taskDocumentId", l.get("id"), "taskId", l.get("taskId"));
            m.putAll(pick(d, "id", "receivedDocument", "documentNumber", "documentDate", "title", "attachmentName", "attachmentPath",
                    "documentInfo", "deleted", "retrieved"));
            m.putAll(map("id", l.get("documentId"), "receivedDocument", num(get(d, "receivedDocument"), 1) == 1, "retrieved", bool(d, "retrieved")));
            return m;
        })));
        on("POST api/FileUpload/PostAsyncTaskAttachment", r -> list(store(r)));
        on("POST api/FileUpload/PostAsyncTaskOpinionAttachment", r -> list(store(r)));
        on("POST api/TaskAttachment/AddListAttachment", r -> {
            for (Map<String, Object> a : r.arr())
                insert("attachments", map("fileName", str(a, "fileName"), "filePath", str(a, "filePath"), "recordId", num(a, "recordId"),
                        "type", num(a, "type"), "active", true, "deleted", false, "createdOn", now(), "createdBy", by(a, r), "editedOn", now(), "editedBy", by(a, r)));
            return ok(null);
        });
        on("GET api/TaskAttachment/GetByTask", r -> list(each(where("attachments", a -> !bool(a, "deleted")
                && same(a.get("type"), r.p("type")) && same(a.get("recordId"), r.p("recordId"))), a -> pick(a, ATTACHMENT))));
        on("POST api/TaskOpinion/Add", this::addOpinion);
        on("PUT api/TaskOpinion/Update", r -> {
            Map<String, Object> op = byId("opinions", get(r.obj(), "id"));
            if (op == null || bool(op, "deleted")) return fail("Không tìm thấy bình luận");
            if (!same(op.get("createdBy"), r.uid())) return fail("Bạn chỉ sửa được bình luận của mình");
            if (bool(r.obj(), "deleted")) op.put("deleted", true);
            else op.put("content", txt(r.obj(), "content"));
            op.putAll(map("editedOn", now(), "editedBy", r.uid()));
            return ok(pick(op, OPINION));
        });
        on("POST api/TaskActivity/Add", r -> {
            Map<String, Object> b = r.obj();
            Map<String, Object> a = map("recordId", num(b, "recordId"));
            for (String k : new String[]{"action", "type", "display", "flowDescription", "description", "taskField", "oldValue", "newValue"})
                a.put(k, txt(b, k));
            a.putAll(map("createdOn", now(), "createdBy", by(b, r), "editedOn", now(), "editedBy", by(b, r)));
            return byId("tasks", a.get("recordId")) == null ? fail("Không tìm thấy công việc") : ok(insert("activities", a));
        });
        on("GET api/TaskActivity/GetTaskOpinionAndActivityByTaskId/{}", r -> {
            List<Map<String, Object>> feed = new ArrayList<>();
            for (Map<String, Object> o : where("opinions", o -> same(o.get("taskId"), r.tail) && !bool(o, "deleted") && ref(o, "parentId") == null))
                feed.add(item(o, false));
            for (Map<String, Object> a : where("activities", a -> same(a.get("recordId"), r.tail))) feed.add(item(a, true));
            return list(sorted(feed, by("createdOn")));
        });
        on("GET api/TaskOpinion/GetTaskOpinionByOpinionId/{}", r -> {
            Map<String, Object> o = byId("opinions", r.tail);
            return o == null || bool(o, "deleted") ? fail("Không tìm thấy bình luận") : ok(item(o, false));
        });
        on("GET api/TaskActivity/GetTaskOpinionAndActivityByUserId", this::recent);
        on("GET api/Task/CountUserTask", this::count);
    }

    private static String by(Map<String, Object> b, Req r) {
        return str(b, "createdBy") != null ? str(b, "createdBy") : r.uid();
    }

    private Map<String, Object> status(Object id) {
        Map<String, Object> st = byId("statuses", id);
        return st == null ? Map.of() : st;
    }

    private Object catalogue(String table, Req r, String... keys) {
        Set<String> depts = ref(r.q, "departmentId") == null ? null : deptUp(r.p("departmentId"));
        String kw = fold(r.p("keyword"));
        String[] all = java.util.stream.Stream.concat(java.util.Arrays.stream(keys), java.util.Arrays.stream(AUDIT)).toArray(String[]::new);
        return list(each(where(table, x -> !bool(x, "deleted") && (depts == null || depts.contains(str(x.get("departmentId"))))
                && fold(x.get("title")).contains(kw)), x -> pick(x, all)));
    }

    private String nextCode(Object dept) {
        int max = 0;
        for (Map<String, Object> task : where("tasks", x -> same(x.get("departmentId"), dept))) {
            Matcher m = CODE.matcher(String.valueOf(task.get("code")));
            if (m.matches()) max = Math.max(max, Integer.parseInt(m.group(1)));
        }
        return String.format("CV-%04d", max + 1);
    }

    private Map<String, Object> newTask(Req r) {
        Map<String, Object> task = new java.util.LinkedHashMap<>();
        for (String k : TASK) task.put(k, null);
        task.putAll(map("statusId", 1L, "priority", 1L, "assign", false, "active", true, "deleted", false, "createdOn", now(), "createdBy", by(r.obj(), r),
                "editedOn", now(), "editedBy", by(r.obj(), r), "departmentId", num(r.user == null ? null : r.user.get("departmentId"))));
        return task;
    }

    /** Copies the task fields a body carries ("" and "null" as null), checking ids against their tables. */
    private Map<String, Object> fill(Map<String, Object> task, Map<String, Object> b) {
        for (String k : TASK) {
            if (!has(b, k) || k.equals("id")) continue;
            Object v;
            switch (k) {
                case "departmentId": case "statusId": case "priority": v = num(b, k) == null ? task.get(k) : num(b, k); break;
                case "projectId": v = byId("projects", ref(b, k)) == null ? null : ref(b, k); break;
                case "taskTypeId": v = byId("taskTypes", ref(b, k)) == null ? null : ref(b, k); break;
                case "customerId": v = byId("customers", ref(b, k)) == null ? null : ref(b, k); break;
                case "order": case "estimated": case "timeSpent": case "rating": v = num(b, k); break;
                case "dueDate": case "startDate": case "endDate": case "expcDate": case "createdOn": case "editedOn": v = date(get(b, k)); break;
                case "assign": case "active": case "deleted": v = bool(b, k); break;
                default: v = k.equals("description") || k.equals("result") || k.equals("contactInformation") ? txt(b, k) : str(b, k);
            }
            task.put(k, v);
        }
        if (byId("statuses", task.get("statusId")) == null) task.put("statusId", 1L);
        if (str(task.get("code")) == null || "auto_generate".equals(task.get("code"))) task.put("code", nextCode(task.get("departmentId")));
        return task;
    }

    @SuppressWarnings("unchecked")
    private Object addSet(Req r) {
        Map<String, Object> b = r.obj();
        List<Map<String, Object>> people = new ArrayList<>(), docs = new ArrayList<>();
        for (Object v : b.values())
            if (v instanceof List) for (Object e : (List<Object>) v)
                if (e instanceof Map) {
                    Map<String, Object> m = (Map<String, Object>) e;
                    if (has(m, "assignee") || has(m, "coprocessor") || has(m, "supervisor")) people.add(m);
                    else if (has(m, "documentId")) docs.add(m);
                }
        Map<String, Object> task = fill(newTask(r), b);
        if (str(task.get("title")) == null) return fail("Chưa nhập tên công việc");
        if (!where("tasks", x -> !bool(x, "deleted") && same(x.get("departmentId"), task.get("departmentId"))
                && String.valueOf(x.get("code")).equalsIgnoreCase(str(task.get("code")))).isEmpty()) {
            Map<String, Object> e = fail("Mã công việc đã tồn tại");
            e.put("brokenRules", List.of(map("propertyName", "Code", "rule", "Mã công việc đã tồn tại", "regularExpression", null)));
            return e;
        }
        Map<String, Object> created = insert("tasks", task);
        people.forEach(p -> p.put("taskId", created.get("id")));
        docs.forEach(d -> d.put("taskId", created.get("id")));
        people(people, r.uid());
        documents(docs, created.get("id"), r.uid());
        return ok(pick(created, TASK));
    }

    /** Adds people to tasks (one main assignee per task: a new one replaces the old), skipping rows already there. */
    private Object people(List<Map<String, Object>> rows, String by) {
        for (Map<String, Object> p : rows) {
            Map<String, Object> task = byId("tasks", get(p, "taskId"));
            String user = str(p, "userId");
            if (task == null || user == null) return fail("Không tìm thấy công việc hoặc cán bộ");
            boolean a = bool(p, "assignee"), c = bool(p, "coprocessor"), sv = bool(p, "supervisor");
            if (!where("taskAssignees", x -> same(x.get("taskId"), task.get("id")) && same(x.get("userId"), user) && bool(x, "assignee") == a
                    && bool(x, "coprocessor") == c && bool(x, "supervisor") == sv).isEmpty()) continue;
            if (a) t("taskAssignees").removeIf(x -> same(x.get("taskId"), task.get("id")) && bool(x, "assignee"));
            insert("taskAssignees", map("taskId", task.get("id"), "userId", user, "assignee", a, "coprocessor", c, "supervisor", sv,
                    "order", num(p, "order"), "viewDetail", false, "viewOn", null, "createdOn", now(), "createdBy", str(p, "createdBy") != null ? str(p, "createdBy") : by,
                    "documentId", ref(p, "documentId"), "receivedDocument", bool(p, "receivedDocument")));
            notify(user, by, 1, "Công việc mới", "đã giao cho bạn " + (a ? "xử lý chính" : c ? "phối hợp" : "giám sát") + " công việc <b>"
                    + task.get("code") + "</b>: " + task.get("title"), task.get("id"), null, (String) task.get("code"));
        }
        return ok(null);
    }

    private Object documents(List<Map<String, Object>> rows, Object taskId, String by) {
        for (Map<String, Object> d : rows) {
            Object task = taskId != null ? taskId : num(d, "taskId");
            if (byId("tasks", task) == null || byId("documents", get(d, "documentId")) == null) return fail("Không tìm thấy công việc hoặc văn bản");
            if (where("taskDocuments", x -> same(x.get("taskId"), task) && same(x.get("documentId"), get(d, "documentId"))).isEmpty())
                insert("taskDocuments", map("taskId", num(task), "documentId", num(d, "documentId"), "receivedDocument", bool(d, "receivedDocument"),
                        "createdOn", now(), "createdBy", str(d, "createdBy") != null ? str(d, "createdBy") : by));
        }
        return ok(null);
    }

    private List<Object> assignees(Object taskId) {
        return each(sorted(where("taskAssignees", a -> same(a.get("taskId"), taskId)), Comparator.comparing((Map<String, Object> a) -> !bool(a, "assignee"))
                .thenComparing(a -> !bool(a, "coprocessor")).thenComparing(a -> num(a.get("id"), 0))), a -> {
            Map<String, Object> m = pick(a, ASSIGNEE);
            m.put("fullName", ofUser(a.get("userId"), "fullName"));
            m.put("avatar", ofUser(a.get("userId"), "avatar"));
            return m;
        });
    }

    private String mainAssignee(Object taskId) {
        return t("taskAssignees").stream().filter(a -> same(a.get("taskId"), taskId) && bool(a, "assignee"))
                .map(a -> str(a.get("userId"))).findFirst().orElse("");
    }

    /** The user's tasks: main assignee, coprocessor, supervisor (or creator), any of them when no tab is asked. */
    private boolean involved(Map<String, Object> task, String user, boolean a, boolean c, boolean sv) {
        boolean any = !a && !c && !sv;
        for (Map<String, Object> x : where("taskAssignees", x -> same(x.get("taskId"), task.get("id")) && same(x.get("userId"), user)))
            if ((a || any) && bool(x, "assignee") || (c || any) && bool(x, "coprocessor") || (sv || any) && bool(x, "supervisor")) return true;
        return (sv || any) && same(task.get("createdBy"), user);
    }

    private boolean expired(Map<String, Object> task) {
        String code = str(status(task.get("statusId")).get("code"));
        LocalDateTime due = dt(task.get("dueDate"));
        return "HH".equals(code) || due != null && due.toLocalDate().isBefore(LocalDate.now()) && !"RESOLVED".equals(code) && !"CLOSED".equals(code);
    }

    private Object search(Req r) {
        String user = uid(r, "UserId");
        boolean a = "true".equals(r.p("AssignToMe")), c = "true".equals(r.p("CoprocessorToMe")), sv = "true".equals(r.p("RelativeToMe"));
        Set<String> st = split(r.p("ListStatusId"));
        String hh = t("statuses").stream().filter(x -> "HH".equals(x.get("code"))).map(x -> str(x.get("id"))).findFirst().orElse("");
        List<Map<String, Object>> rows = where("tasks", x -> !bool(x, "deleted") && involved(x, user, a, c, sv)
                && (st.isEmpty() || st.contains(str(x.get("statusId"))) || st.contains(hh) && expired(x)));
        return page(each(sorted(rows, by("createdOn").thenComparing(x -> num(x.get("id"), 0)).reversed()), x -> {
            Map<String, Object> m = pick(x, "id", "code", "title", "type", "createdOn", "createdBy", "startDate", "countComment", "endDate",
                    "dueDate", "status", "statusCode", "expired", "avatar", "assigneeId", "supervisorId");
            Map<String, Object> st1 = status(x.get("statusId"));
            m.putAll(map("type", get(byId("taskTypes", x.get("taskTypeId")), "title"),
                    "countComment", where("opinions", o -> same(o.get("taskId"), x.get("id")) && !bool(o, "deleted")).size(),
                    "status", st1.get("title"), "statusCode", st1.get("code"), "expired", expired(x), "avatar", ofUser(mainAssignee(x.get("id")), "avatar"),
                    "assigneeId", mainAssignee(x.get("id")), "supervisorId", where("taskAssignees", p -> same(p.get("taskId"), x.get("id"))
                            && bool(p, "supervisor")).stream().map(p -> str(p.get("userId"))).collect(Collectors.joining(","))));
            return m;
        }), r, 10);
    }

    private Object detail(Req r) {
        Map<String, Object> task = byId("tasks", r.tail);
        if (task == null || bool(task, "deleted")) return fail("Không tìm thấy công việc");
        Map<String, Object> m = pick(task, TASK);
        Map<String, Object> st = status(task.get("statusId"));
        m.putAll(map("priority", num(task.get("priority"), 1), "fullName", ofUser(task.get("createdBy"), "fullName"),
                "customerName", get(byId("customers", task.get("customerId")), "title"), "taskTypeTitle", get(byId("taskTypes", task.get("taskTypeId")), "title"),
                "projectTitle", get(byId("projects", task.get("projectId")), "title"), "statusTitle", st.get("title"),
                "userName", ofUser(task.get("createdBy"), "userName"), "statusCode", st.get("code")));
        return ok(m);
    }

    private Object addOpinion(Req r) {
        Map<String, Object> b = r.obj();
        Map<String, Object> task = byId("tasks", get(b, "taskId"));
        Long parent = ref(b, "parentId");
        if (task == null || parent != null && byId("opinions", parent) == null) return fail("Không tìm thấy công việc hoặc bình luận");
        Map<String, Object> op = insert("opinions", map("content", txt(b, "content"), "taskId", task.get("id"), "parentId", parent,
                "active", true, "deleted", false, "createdOn", now(), "createdBy", by(b, r), "editedOn", now(), "editedBy", by(b, r)));
        Set<String> to = new LinkedHashSet<>();
        to.add(str(task.get("createdBy")));
        for (Map<String, Object> a : where("taskAssignees", a -> same(a.get("taskId"), task.get("id")))) to.add(str(a.get("userId")));
        if (parent != null) to.add(str(byId("opinions", parent).get("createdBy")));
        for (String u : to)
            notify(u, by(b, r), 2, "Bình luận mới", (parent == null ? "đã bình luận trong" : "đã trả lời một bình luận trong") + " công việc <b>"
                    + task.get("code") + "</b>", task.get("id"), parent != null ? parent : op.get("id"), (String) task.get("code"));
        return ok(pick(op, OPINION));
    }

    /** One entry of a task's feed: an opinion with its replies, or an activity. */
    private Map<String, Object> item(Map<String, Object> x, boolean activity) {
        String who = str(x.get("createdBy"));
        Map<String, Object> file = activity ? null : attachment(x.get("id"));
        Map<String, Object> m = map("id", x.get("id"), "opiniOnContent", activity ? "" : x.get("content"), "createdOn", x.get("createdOn"),
                "createdBy", who, "editedOn", x.get("editedOn"), "editedBy", x.get("editedBy"), "opinionFileName", get(file, "fileName"),
                "opinionFilePath", get(file, "filePath"), "newValue", activity ? x.get("newValue") : null,
                "activityContent", activity ? x.get("description") : null, "description", activity ? x.get("description")
                        : ofUser(who, "fullName") + " đã bình luận: " + x.get("content"),
                "fullName", ofUser(who, "fullName"), "avatar", ofUser(who, "avatar"), "model", activity ? "ACTIVITY" : "OPINION");
        List<Object> replies = new ArrayList<>();
        if (!activity) for (Map<String, Object> o : sorted(where("opinions", o -> same(o.get("parentId"), x.get("id")) && !bool(o, "deleted")), by("createdOn"))) {
            Map<String, Object> sub = pick(o, OPINION);
            Map<String, Object> f = attachment(o.get("id"));
            sub.putAll(map("fullName", ofUser(o.get("createdBy"), "fullName"), "avatar", ofUser(o.get("createdBy"), "avatar"),
                    "userName", ofUser(o.get("createdBy"), "userName"), "fileName", get(f, "fileName"), "filePath", get(f, "filePath")));
            replies.add(sub);
        }
        m.put("subComent", replies);
        return m;
    }

    private Map<String, Object> attachment(Object opinionId) {
        return t("attachments").stream().filter(a -> same(a.get("type"), 2) && same(a.get("recordId"), opinionId) && !bool(a, "deleted"))
                .findFirst().orElse(null);
    }

    /** Opinions and activities on the tasks the user is on or wrote, newest first. */
    private Object recent(Req r) {
        String user = uid(r, "userId");
        Set<String> tasks = where("tasks", x -> !bool(x, "deleted") && involved(x, user, false, false, false)).stream()
                .map(x -> str(x.get("id"))).collect(Collectors.toSet());
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Map<String, Object> o : where("opinions", o -> !bool(o, "deleted") && (tasks.contains(str(o.get("taskId"))) || same(o.get("createdBy"), user)))) {
            Map<String, Object> m = item(o, false);
            m.putAll(map("taskId", o.get("taskId"), "action", "COMMENT"));
            feed.add(m);
        }
        for (Map<String, Object> a : where("activities", a -> tasks.contains(str(a.get("recordId"))) || same(a.get("createdBy"), user))) {
            Map<String, Object> m = item(a, true);
            m.putAll(map("taskId", a.get("recordId"), "action", a.get("action")));
            feed.add(m);
        }
        return list(sorted(feed, by("createdOn").reversed()).stream().limit(Math.max(0, num(r.p("count"), 1000))).map(m -> {
            Map<String, Object> out = pick(m, "id", "taskId", "taskTitle", "opiniOnContent", "action", "createdOn", "createdBy", "editedOn",
                    "editedBy", "newValue", "activityContent", "description", "fullName", "avatar", "model");
            out.put("taskTitle", get(byId("tasks", m.get("taskId")), "title"));
            return out;
        }).collect(Collectors.toList()));
    }

    /** The user's tasks created in the current month or week, by status (overdue ones as expired). */
    private Object count(Req r) {
        String user = uid(r, "userId");
        LocalDate from = "WEEK".equalsIgnoreCase(r.p("timeType")) ? LocalDate.now().with(DayOfWeek.MONDAY) : LocalDate.now().withDayOfMonth(1);
        LocalDate to = "WEEK".equalsIgnoreCase(r.p("timeType")) ? from.plusWeeks(1) : from.plusMonths(1);
        Map<String, Object> n = map("defaultNumber", 0, "inprocessNumber", 0, "resolvedNumber", 0, "closedNumber", 0, "reopenNumber", 0, "expriedNumber", 0);
        for (Map<String, Object> x : where("tasks", x -> !bool(x, "deleted") && involved(x, user, false, false, false))) {
            LocalDate at = day(x.get("createdOn"));
            if (at == null || at.isBefore(from) || !at.isBefore(to)) continue;
            String key = expired(x) ? "expried" : String.valueOf(status(x.get("statusId")).get("code")).toLowerCase();
            n.computeIfPresent(key + "Number", (k, v) -> (Integer) v + 1);
        }
        return ok(n);
    }
}
