/*
 * Tests of the schedule screen's tabs and of the add-event form hosted in MainActivity. `schedule`
 * signs in, opens a tab and waits for its week label. `days` flattens an expandable list into each
 * day header mapped to all the text under it. `events` picks seeded events by department and week
 * from the server's table, so the expected content comes from the seed. `under` and `assertShown`
 * check that each such event's content appears below its own day. The `main` field holds the
 * activity for later clicks.
 */
package vn.bribevio.vOffice.schedule;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 40-45: the schedule tabs of MainActivity (department week, other department, PDF, leaders, combined) and adding an event. */
public class ScheduleTest extends AppTest {
    /**
     * Set by schedule(), addEvent() and the combined-tab test before any click on views hosted in
     * the activity.
     */
    private MainActivity main;

    /** Signs in as the user, opens the schedule and returns the page of the given tab once all tabs have loaded. */
    private View schedule(String user, int tab) {
        main = signIn(user, PASSWORD);
        click(main, R.id.nav_schema);
        ViewPager pager = main.findViewById(R.id.viewPagerTask);
        pager.setCurrentItem(tab);
        // The tab's page is taken from the pager adapter's fragment. Its week label fills only
        // after loading, and settle() runs before callers read the lists.
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        waitUntil(() -> page != null && ((TextView) page.findViewById(R.id.text_week)).length() > 0);
        settle();
        return page;
    }

    /** Each day header of the page's list with all the text shown under it. */
    private static Map<String, String> days(View page, int list) {
        ExpandableListView view = page.findViewById(list);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        Map<String, String> days = new LinkedHashMap<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder under = new StringBuilder();
            // getGroupView and getChildView with a null convertView build fresh views for every
            // group and child, visible or not. Each child's texts are appended in view order, one
            // per line.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) texts(adapter.getChildView(g, c, false, null, view), under);
            // The LinkedHashMap keeps the list's header order; two headers with the same title
            // would collapse into one entry.
            days.put(text(adapter.getGroupView(g, true, null, view), R.id.text_title), under.toString());
        }
        return days;
    }

    private static Map<String, String> days(View page) {
        return days(page, R.id.listView);
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        // Collects every TextView depth-first, including subclasses such as buttons, each followed
        // by a newline.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The seeded events of the department in the week that is the given number of weeks from this one. */
    private List<Map<String, Object>> events(long department, int weeks) {
        // with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, so a Sunday maps
        // back six days. The accepted range then runs from that Monday up to, but not including,
        // the next Monday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(weeks);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : server.table("events")) {
            LocalDate day = day(e);
            // departmentId is read as a Number so that both Integer and Long values in the seed
            // match.
            if (((Number) e.get("departmentId")).longValue() == department && !day.isBefore(monday) && day.isBefore(monday.plusDays(7)))
                found.add(e);
        }
        return found;
    }

    private static LocalDate day(Map<String, Object> event) {
        // Keeps the first ten characters, the ISO date before the time part.
        return LocalDate.parse(String.valueOf(event.get("occurDate")).substring(0, 10));
    }

    /** The text shown under the day of the event. */
    private static String under(Map<String, String> days, Map<String, Object> event) {
        String date = day(event).format(DateTimeFormatter.ofPattern("dd/MM"));
        // Headers end with the day and month, so matching that suffix finds the event's day
        // whatever text comes before it.
        for (Map.Entry<String, String> d : days.entrySet()) if (d.getKey().endsWith(date)) return d.getValue();
        throw new AssertionError("no day " + date + " in " + days.keySet());
    }

    private static void assertShown(Map<String, String> days, List<Map<String, Object>> events) {
        // Without this, a week with no seeded events would pass without checking anything.
        assertFalse(events.isEmpty());
        for (Map<String, Object> e : events) assertTrue(String.valueOf(e.get("content")), under(days, e).contains((String) e.get("content")));
    }

    @Test
    public void theDepartmentWeekShowsItsEventsUnderTheirDays() {
        View page = schedule(USER, 0);
        // Department 3 is the signed-in user's own department; a title of another department's
        // event must not appear.
        assertEquals("Phòng Hành chính", text(page, R.id.text_name_company));
        assertShown(days(page), events(3, 0));
        assertFalse(days(page).toString().contains("Họp Ban Giám đốc"));
    }

    @Test
    public void nextWeekShowsTheNextWeeksEvents() {
        View page = schedule(USER, 0);
        String week = text(page, R.id.text_week);
        // The week label changing marks the next week's data as loaded.
        page.findViewById(R.id.linear_next_week).performClick();
        waitUntil(() -> !text(page, R.id.text_week).equals(week));
        settle();
        assertShown(days(page), events(3, 1));
        assertFalse(days(page).toString().contains("Họp giao ban Phòng Hành chính"));
    }

    @Test
    public void anotherDepartmentShowsItsOwnEvents() {
        View page = schedule(USER, 0);
        page.findViewById(R.id.text_name_company).performClick();
        ListView names = main.findViewById(R.id.list_name_company);
        int at = 0;
        while (!"Ban Giám đốc".equals(text(names.getAdapter().getView(at, null, names), R.id.text_name_company))) at++;
        names.performItemClick(null, at, at);
        waitUntil(() -> text(page, R.id.text_name_company).equals("Ban Giám đốc"));
        settle();
        assertShown(days(page), events(2, 0));
        assertFalse(days(page).toString().contains("Họp giao ban Phòng Hành chính"));
    }

    @Test
    public void printWritesTheWeekToAPdf() throws Exception {
        View page = schedule(USER, 0);
        File pdf = new File(Environment.getExternalStorageDirectory(), "vOffice/LichCoQuan.pdf");
        // Fires the list's refresh through its listener before printing.
        refresh(page.findViewById(R.id.swipe_refresh));
        settle();
        click(main, R.id.linear_print);
        waitUntil(() -> "Đã tạo xong!".equals(ShadowToast.getTextOfLatestToast()));
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(new PdfTextExtractor(reader).getTextFromPage(p));
        // PDF text extraction spaces and splits words unpredictably, so whitespace is stripped
        // from both the extracted text and every expected string.
        String all = text.toString().replaceAll("\\s", "");
        assertTrue(all, all.contains("Lịchcơquan") && all.contains("PhòngHànhchính"));
        // The week label, then Monday to Friday with their events as the screen shows them; the key-tasks row is no day.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertTrue(all, all.contains("Tuần") && all.contains(monday.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        // The Friday header reads as the day name, a dash and the day/month.
        assertTrue(all, all.contains("ThứSáu-" + monday.plusDays(4).format(DateTimeFormatter.ofPattern("dd/MM"))));
        assertFalse(all, all.contains("Sựkiệnquantrọng") || all.contains("<b>ĐĐ:"));
        int printed = 0;
        for (Map<String, Object> e : events(3, 0)) {
            // Only Monday to Friday are printed; DayOfWeek compares by its order from MONDAY to
            // SUNDAY, so weekend events are skipped.
            if (day(e).getDayOfWeek().compareTo(DayOfWeek.FRIDAY) <= 0) {
                assertTrue(all, all.contains(((String) e.get("content")).replaceAll("\\s", "")));
                printed++;
            }
        }
        assertTrue(printed > 0);
    }

    @Test
    public void theLeaderTabListsTheLeadersEvents() {
        View page = schedule(USER, 1);
        waitUntil(() -> ((ExpandableListView) page.findViewById(R.id.list_leader)).getExpandableListAdapter() != null);
        Map<String, String> days = days(page, R.id.list_leader);
        // The leader tab has one group for each of the seven days.
        assertEquals(7, days.size());
        List<Map<String, Object>> led = new ArrayList<>();
        // Only events whose leaderId is 1 belong on this tab.
        for (Map<String, Object> e : events(3, 0)) if (Long.valueOf(1).equals(e.get("leaderId"))) led.add(e);
        assertShown(days, led);
        // The first day opens with the leader's role, then the leader's name.
        assertTrue(days.values().iterator().next().startsWith("Trưởng phòng\nNguyễn Văn An"));
        assertFalse(days.toString().contains("Kiểm tra công tác văn thư") || days.toString().contains("<b>"));
    }

    @Test
    public void addingADepartmentTagSavesItAndShowsItsEventsInEachWeek() {
        // Copies a department-2 event into next week by replacing the ten-character date prefix of
        // its three time fields and keeping their times, so that next week also has an event of
        // that department to check.
        Map<String, Object> visit = new HashMap<>(events(2, 0).get(0));
        String nextMonday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1).toString();
        for (String key : new String[]{"occurDate", "startTime", "endTime"}) visit.put(key, nextMonday + String.valueOf(visit.get(key)).substring(10));
        visit.put("id", 100L);
        visit.put("content", "Tiếp đoàn kiểm tra của Sở");
        server.table("events").add(visit);
        View page = schedule(USER, 2);
        ((TextView) page.findViewById(R.id.tags_edit_name_company)).append("BGD,");
        waitUntil(() -> days(page).toString().contains("Họp Ban Giám đốc"));
        settle();
        // The user's stored list now holds the own department 3, then the added department 2.
        assertEquals(",3,2", user(USER).get("generalCalendar"));
        assertShown(days(page), events(2, 0));
        assertShown(days(page), events(3, 0));
        // the next week is that of the departments now chosen
        String week = text(page, R.id.text_week);
        page.findViewById(R.id.linear_next_week).performClick();
        waitUntil(() -> !text(page, R.id.text_week).equals(week));
        settle();
        assertShown(days(page), events(2, 1));
        assertShown(days(page), events(3, 1));
    }

    @Test
    public void theCombinedTabClosesItsLoadingDialogWhenItsSessionIsRefusedOrTheServerCannotBeReached() {
        main = signIn(USER, PASSWORD);
        // Two failures are applied in turn: first every session is dropped, then the server is
        // stopped with the sessions still gone. After each, no progress dialog may still be
        // showing.
        for (Runnable cut : new Runnable[]{server.tokens::clear, server::stop}) {
            cut.run();
            click(main, R.id.nav_schema);
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private Map<String, Object> user(String name) {
        for (Map<String, Object> u : server.table("users")) if (name.equals(u.get("userName"))) return u;
        // A missing user fails the test with the name as its message.
        throw new AssertionError(name);
    }

    /** Signs in and opens the add-event form with its rooms and leaders loaded. */
    private View addEvent() {
        main = signIn(USER, PASSWORD);
        click(main, R.id.nav_add_event);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    @Test
    public void anAddedEventIsListedInItsWeek() {
        View form = addEvent();
        click(main, R.id.linear_time_start);
        // The time picker is looked up by its tag in the platform FragmentManager, not the support
        // one.
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("TimePicker")).getDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main, R.id.checkbox_khong_biet_diem_ket_thuc);
        click(main, R.id.linear_time_end);
        TimePickerDialog end = (TimePickerDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("TimePicker")).getDialog();
        end.updateTime(10, 30);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(main, R.id.edit_body, "Họp chuẩn bị hội nghị khách hàng");
        type(main, R.id.edit_par, "Lê Thị Hoa");
        type(main, R.id.edit_address, "Phòng họp tầng 2");
        AutoCompleteTextView leaders = form.findViewById(R.id.tags_edit_lanh_dao);
        leaders.append("Nguy");
        // Typing the prefix must narrow the leader suggestions to exactly one.
        waitUntil(() -> leaders.getAdapter().getCount() == 1);
        leaders.showDropDown(); // a phone shows and lays out the suggestions by itself
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Robolectric does not lay out the popup's list, and an unlaid list gives performItemClick
        // no row to click, so it is measured and laid out at 400 by 400 pixels.
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        popup.getListView().measure(size, size);
        popup.getListView().layout(0, 0, 400, 400);
        popup.performItemClick(0);
        click(main, R.id.text_update);
        waitUntil(() -> main.findViewById(R.id.text_body_error) != null);
        assertEquals("Thêm sự kiện thành công", ((TextView) main.findViewById(R.id.text_body_error)).getText().toString());

        // The new event is the last row of the table; its times combine today's date with the
        // picked 09:05 and 10:30.
        Map<String, Object> added = server.table("events").get(server.table("events").size() - 1);
        assertEquals("Họp chuẩn bị hội nghị khách hàng", added.get("content"));
        assertEquals(LocalDate.now() + "T09:05:00", added.get("startTime"));
        assertEquals(LocalDate.now() + "T10:30:00", added.get("endTime"));
        assertEquals(1L, added.get("leaderId"));
        // Submitting the same form again adds another event carrying one leader entry; after the
        // leader field is cleared, the next event carries none.
        int events = server.table("events").size();
        click(main, R.id.text_update);
        waitUntil(() -> server.table("events").size() == events + 1);
        assertEquals(1, ((List<?>) server.table("events").get(events).get("leaderEvents")).size());
        leaders.setText("");
        click(main, R.id.text_update);
        waitUntil(() -> server.table("events").size() == events + 2);
        assertEquals(0, ((List<?>) server.table("events").get(events + 1).get("leaderEvents")).size());
        // Switching to an unknown start time with the afternoon option must send
        // startTimeUnderfined true and morning false.
        click(main, R.id.checkbox_thoi_gian_khong_xac_dinh);
        click(main, R.id.radioButton_afternoon);
        click(main, R.id.text_update);
        waitUntil(() -> server.table("events").size() == events + 3);
        assertEquals(true, server.table("events").get(events + 2).get("startTimeUnderfined"));
        assertEquals(false, server.table("events").get(events + 2).get("morning"));
        click(main, R.id.nav_schema);
        View page = ((ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPagerTask)).getAdapter()).getItem(0).getView();
        waitUntil(() -> page != null && ((TextView) page.findViewById(R.id.text_week)).length() > 0);
        // The first event added must appear under its day with its start time before the content.
        assertTrue(under(days(page), added).contains("09:05 Họp chuẩn bị hội nghị khách hàng"));
    }

    @Test
    public void anEventWithoutContentIsNotSent() {
        addEvent();
        int before = server.table("events").size();
        // Only the participants field is filled. The content check must stop the send with a
        // toast, and the event count must stay the same.
        type(main, R.id.edit_par, "Lê Thị Hoa");
        click(main, R.id.text_update);
        settle();
        assertEquals("Trường nội dung không để trống", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("events").size());
    }

    /** Fires the list's pull-to-refresh, as its spinner does when a user's pull is let go (Robolectric draws no frames to run it). */
    private static void refresh(View swipe) throws Exception {
        // Reads the library's private listener field and calls it directly; a renamed field would
        // make getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
