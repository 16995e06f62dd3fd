package vn.bribevio.vOffice.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Part of the server stand-in (see StubServer): departments, meeting rooms, leaders, and the calendar (events by
 *  week, by day for the home screen, by leader). */
final class EventRoutes extends Routes {
    private static final String[] EVENT = {"id", "departmentId", "occurDate", "content", "place", "meetingRoomId", "participant",
            "startTime", "startTimeUnderfined", "endTime", "endTimeUndefined", "morning", "public", "important", "notificationTimeSpan",
            "leaderId", "accepted", "acceptedBy", "acceptedOn", "canceled", "canceledBy", "canceledOn", "active", "deleted",
            "createdOn", "createdBy", "editedOn", "editedBy"};
    private static final String[] FLAGS = {"startTimeUnderfined", "endTimeUndefined", "morning", "public", "important", "accepted", "canceled"};
    private static final String[] DAYS = {"Thứ Hai", "Thứ Ba", "Thứ Tư", "Thứ Năm", "Thứ Sáu", "Thứ Bảy", "Chủ Nhật"};
    private static final DateTimeFormatter DM = DateTimeFormatter.ofPattern("dd/MM"), DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    EventRoutes(StubServer s) {
        super(s);
        on("GET api/Department/Search", r -> list(each(sorted(where("departments", d -> (!"true".equals(r.p("Active")) || !"false".equals(str(d.get("active"))))
                && fold(d.get("name") + " " + d.get("shortName")).contains(fold(r.p("Keyword")))), java.util.Comparator.comparing((Map<String, Object> d) -> ref(d, "parentId") != null)
                .thenComparing(d -> num(d.get("order"), 0)).thenComparing(d -> num(d.get("id"), 0))),
                d -> pick(d, "id", "name", "shortName", "parentId", "order", "active", "deleted"))));
        on("GET api/MeetingRoom/GetAll", r -> list(each(where("meetingRooms", m -> !bool(m, "deleted")), m -> pick(m, "id", "code", "title",
                "description", "address", "capacity", "splittable", "shareable", "departmentId", "order", "active", "deleted", "createdOn",
                "createdBy", "editedOn", "editedBy"))));
        on("GET api/Staff/GetSeniorLeaderStaff", r -> list(each(leaders(r.p("deparmentId")), this::contact)));
        on("POST api/Event/AddComplexEvent", this::add);
        on("GET api/Event/GetDeparmentEventOfWeek", r -> list(week(day(r.p("date")), e -> same(e.get("departmentId"), r.p("departmentId")))));
        on("GET api/Event/GetMultiDeparmentEventOfWeek", r -> list(week(day(r.p("date")), e -> split(r.p("listDepartmentId")).contains(str(e.get("departmentId"))))));
        on("GET api/Event/GetDeparmentLeaderEventOfWeek", this::leaderWeek);
        on("GET api/Event/GetEventAcceptedOfDepartment", r -> {
            LocalDate at = day(r.p("date")) == null ? LocalDate.now() : day(r.p("date"));
            Set<String> depts = deptTree(r.p("departmentId"));
            return list(each(sorted(events(e -> at.equals(day(e.get("occurDate"))) && bool(e, "accepted") && depts.contains(str(e.get("departmentId")))),
                    by("startTime")), this::event));
        });
    }

    private List<Map<String, Object>> events(Predicate<Map<String, Object>> p) {
        return where("events", e -> !bool(e, "deleted") && p.test(e));
    }

    /** Senior leaders of a department, else of the nearest department above it that has some, else all of them. */
    private List<Map<String, Object>> leaders(Object dept) {
        for (String d : deptUp(dept)) {
            List<Map<String, Object>> l = where("users", u -> bool(u, "seniorLeader") && !bool(u, "deleted") && same(u.get("departmentId"), d));
            if (!l.isEmpty()) return l;
        }
        return where("users", u -> bool(u, "seniorLeader") && !bool(u, "deleted"));
    }

    private Map<String, Object> event(Map<String, Object> e) {
        Map<String, Object> m = pick(e, EVENT);
        for (String k : FLAGS) m.put(k, bool(e, k));
        m.put("notificationTimeSpan", num(e.get("notificationTimeSpan"), 0));
        return m;
    }

    @SuppressWarnings("unchecked")
    private Object add(Req r) {
        Map<String, Object> b = r.obj();
        if (date(get(b, "occurDate")) == null) return fail("Chưa chọn ngày diễn ra");
        Map<String, Object> e = new java.util.LinkedHashMap<>();
        for (String k : EVENT) e.put(k, str(b, k));
        for (String k : FLAGS) e.put(k, bool(b, k));
        for (String k : new String[]{"occurDate", "startTime", "endTime", "acceptedOn", "canceledOn"}) e.put(k, date(get(b, k)));
        Long dept = ref(b, "departmentId");
        e.putAll(map("departmentId", dept != null ? dept : num(r.user.get("departmentId")), "meetingRoomId", ref(b, "meetingRoomId"),
                "leaderId", ref(b, "leaderId"), "notificationTimeSpan", num(get(b, "notificationTimeSpan"), 0), "active", true, "deleted", false,
                "content", txt(b, "content"), "createdOn", now(), "createdBy", r.uid(), "editedOn", now(), "editedBy", r.uid(),
                "leaderEvents", get(b, "leaderEvents") instanceof List ? get(b, "leaderEvents") : List.of()));
        if (e.get("leaderId") == null && !((List<?>) e.get("leaderEvents")).isEmpty())
            e.put("leaderId", ref((Map<String, Object>) ((List<?>) e.get("leaderEvents")).get(0), "leaderId"));
        return ok(event(insert("events", e)));
    }

    /** Morning when it starts before noon; when the time is not set, by its morning flag. */
    private static boolean morning(Map<String, Object> e) {
        LocalDateTime at = dt(e.get("startTime"));
        return at == null || bool(e, "startTimeUnderfined") ? bool(e, "morning") : at.getHour() < 12;
    }

    private static String weekText(LocalDate monday) {
        return "Tuần " + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + " (từ ngày " + monday.format(DMY) + " đến ngày " + monday.plusDays(6).format(DMY) + ")";
    }

    private Map<String, Object> entry(Map<String, Object> e) {
        LocalDateTime at = dt(e.get("startTime"));
        return map("title", at == null || bool(e, "startTimeUnderfined") ? null : String.format("%02d:%02d", at.getHour(), at.getMinute()),
                "content", e.get("content"), "participant", e.get("participant"), "place", e.get("place"), "accepted", bool(e, "accepted"),
                "canceled", bool(e, "canceled"), "important", bool(e, "important"), "blue", !bool(e, "public"),
                "shortDepartment", dept(e.get("departmentId")).get("shortName"));
    }

    private List<Object> half(List<Map<String, Object>> day, boolean am) {
        return each(day.stream().filter(e -> morning(e) == am).collect(Collectors.toList()), this::entry);
    }

    /** Monday to Sunday of the week holding the date, each day with its morning and afternoon events. */
    private List<Object> week(LocalDate at, Predicate<Map<String, Object>> p) {
        LocalDate monday = (at == null ? LocalDate.now() : at).with(DayOfWeek.MONDAY);
        List<Map<String, Object>> all = sorted(events(e -> p.test(e) && day(e.get("occurDate")) != null && !day(e.get("occurDate")).isBefore(monday)
                && day(e.get("occurDate")).isBefore(monday.plusDays(7))), by("occurDate").thenComparing(by("startTime")));
        String important = all.stream().filter(e -> bool(e, "important") && bool(e, "accepted"))
                .map(e -> "<b>" + day(e.get("occurDate")).format(DM) + "</b> " + e.get("content")).collect(Collectors.joining("<br />"));
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            List<Map<String, Object>> today = all.stream().filter(e -> d.equals(day(e.get("occurDate")))).collect(Collectors.toList());
            days.add(map("title", DAYS[i] + " <br /> " + d.format(DM), "week", weekText(monday), "importantJobString", important.isEmpty() ? null : important,
                    "noteJobString", null, "contentMornings", half(today, true), "contentAfternoons", half(today, false)));
        }
        return days;
    }

    /** Each day of the week: the department's senior leaders, each with the events he leads. */
    @SuppressWarnings("unchecked")
    private Object leaderWeek(Req r) {
        LocalDate monday = (day(r.p("date")) == null ? LocalDate.now() : day(r.p("date"))).with(DayOfWeek.MONDAY);
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            List<Object> people = new ArrayList<>();
            for (Map<String, Object> u : leaders(r.p("departmentId"))) {
                List<Map<String, Object>> led = sorted(events(e -> d.equals(day(e.get("occurDate"))) && (same(e.get("leaderId"), u.get("id"))
                        || e.get("leaderEvents") instanceof List && ((List<Map<String, Object>>) e.get("leaderEvents")).stream()
                        .anyMatch(l -> same(get(l, "leaderId"), u.get("id"))))), by("startTime"));
                people.add(map("leaderFullName", u.get("fullName"), "position", u.get("position"), "contentMornings", half(led, true),
                        "contentAfternoons", half(led, false)));
            }
            days.add(map("title", DAYS[i] + " <br /> " + d.format(DM), "week", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
                    "fromDate", monday.atStartOfDay().format(ISO), "toDate", monday.plusDays(6).atStartOfDay().format(ISO), "eventLeaders", people));
        }
        return list(days);
    }
}
