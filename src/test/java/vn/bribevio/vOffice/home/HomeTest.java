/*
 * Checks the home screen's charts, schedule and recent activity against the seeded data. The
 * expected chart counts come from days offset from today, computed by in() for the month and then
 * the week. Bar and pie taps are real touch events at computed points. Each tap opens a dialog,
 * which is read through dialog() and closed with close() before the next tap.
 */
package vn.bribevio.vOffice.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-8: the home screen MainActivity opens with (dashboard charts, today's and tomorrow's events, recent activity). */
public class HomeTest extends AppTest {
    /**
     * Every expected count and title is derived from this date.
     */
    private final LocalDate today = LocalDate.now();

    /** A finger's short tap at (x, y) of the view. */
    private static void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart read as a tap. Idling afterwards lets the
        // chart's tap handler open its dialog.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open DialogPlus dialog: the layout around its OK button that holds its title. */
    private static View dialog(Activity screen) {
        // Walks up from the OK button to the first ancestor that contains the title, so text() can
        // read both the title and the counts.
        View view = screen.findViewById(R.id.text_ok);
        while (view.findViewById(R.id.text_title) == null) view = (View) view.getParent();
        return view;
    }

    private void close(Activity screen, View dialog) {
        dialog.findViewById(R.id.text_ok).performClick();
        // The next tap needs the previous dialog gone, or dialog() could find the old one.
        waitUntil(() -> screen.findViewById(R.id.text_ok) == null);
    }

    /** How many of the seeded dates (days from today) fall in the period starting on the given day. */
    private String in(LocalDate from, int... days) {
        // An offset counts when today plus the offset is not before from. On the 10th of a month,
        // with from on the 1st, offsets 0, -20 and -5 give 10th in, previous month's 20th out and
        // 5th in, so the result is "2".
        int n = 0;
        for (int d : days) if (!today.plusDays(d).isBefore(from)) n++;
        return String.valueOf(n);
    }

    @Test
    public void theDashboardCountsTheSeededDocumentsAndTasksByMonthAndWeek() {
        MainActivity main = signIn(USER, PASSWORD);
        CombinedChart chart = main.findViewById(R.id.chart1);
        PieChart pie = main.findViewById(R.id.pie_chart);
        waitUntil(() -> chart.getData() != null && settled());
        // The first pass checks the month view, the second the week view.
        for (boolean week : new boolean[]{false, true}) {
            if (week) {
                Object bars = chart.getData();
                click(main, R.id.linear_2);
                click(main, R.id.linear_4);
                // The clicks must replace the chart's data object, so the week pass reads new
                // figures rather than the month ones.
                waitUntil(() -> chart.getData() != bars && settled());
            }
            LocalDate from = week ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
            // the user's documents: incoming @0 (unread), @-20 (read, not booked), @-5 (forwarded, unread); outgoing @0 (unread)
            tap(chart, chart.getWidth() * 0.87f, chart.getHeight() / 2f);
            View bar = dialog(main);
            assertEquals(week ? today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    : "Tháng " + today.format(DateTimeFormatter.ofPattern("MM/yyyy")), text(bar, R.id.text_title));
            assertEquals(in(from, -20), text(bar, R.id.text_chua_vao_so));
            assertEquals(in(from, 0, -20, -5), text(bar, R.id.text_van_ban_den));
            // The one outgoing document is dated today, which is in every period, so its count is
            // always 1.
            assertEquals("1", text(bar, R.id.text_van_ban_di));
            assertEquals(in(from, 0, 0, -5), text(bar, R.id.text_chua_doc));
            close(main, bar);

            // the user's tasks: not handled (created @-1), in process (@-3), overdue (@-10)
            String[] names = {"Chưa xử lý", "Đang xử lý", "Quá hạn"};
            String[] counts = {in(from, -1), in(from, -3), in(from, -10)};
            // Entry indices of the three statuses in the pie's data set.
            int[] slice = {0, 1, 5};
            for (int i = 0; i < 3; i++) {
                if (counts[i].equals("0")) continue; // on a Monday or the 1st, none of the three is in the period and the pie is empty
                PieDataSet set = pie.getData().getDataSet();
                float start = 0;
                // The y values before the slice are summed and taken as a fraction of the circle.
                // With earlier slices of 0.25 and a slice of 0.5, the middle is 0.5, which is 180
                // degrees, so the tap lands left of centre.
                for (int j = 0; j < slice[i]; j++) start += set.getEntryForIndex(j).getY();
                double angle = Math.toRadians((start + set.getEntryForIndex(slice[i]).getY() / 2) * 360);
                // A quarter of the smaller side puts the tap inside the pie, away from its edge.
                float r = Math.min(pie.getWidth(), pie.getHeight()) / 4f;
                tap(pie, pie.getWidth() / 2f + r * (float) Math.cos(angle), pie.getHeight() / 2f + r * (float) Math.sin(angle));
                View dialog = dialog(main);
                assertEquals(names[i], text(dialog, R.id.text_title));
                assertEquals(counts[i], text(dialog, R.id.text_body));
                close(main, dialog);
            }
        }
    }

    @Test
    public void aRefusedPieReplyEmptiesThePie() {
        MainActivity main = signIn(USER, PASSWORD);
        waitUntil(() -> ((CombinedChart) main.findViewById(R.id.chart1)).getData() != null && settled());
        server.tokens.clear();
        click(main, R.id.linear_4);
        settle();
        assertNull(((PieChart) main.findViewById(R.id.pie_chart)).getData());
    }

    @Test
    public void theHomeScreenShowsTodaysAndTomorrowsEvents() {
        MainActivity main = signIn(USER, PASSWORD);
        View home = main.getWindow().getDecorView();
        waitUntil(() -> text(home, R.id.textView_ScheduleTomorrow).length() > 0 && text(home, R.id.textView_ScheduleToday).length() > 0);
        assertEquals("08:00 Họp giao ban Phòng Hành chính", text(home, R.id.textView_ScheduleToday));
        assertEquals("14:00 Làm việc với Sở Nội vụ về hội nghị tổng kết", text(home, R.id.textView_ScheduleTomorrow));
        // Tapping the schedule header collapses the event list.
        click(main, R.id.linear_header_home_schedule);
        assertEquals(View.GONE, main.findViewById(R.id.linear_schedule_home).getVisibility());
    }

    @Test
    public void recentActivityListsTheUsersLatestOpinionsAndActivitiesAndOpensTheTask() {
        MainActivity main = signIn(USER, PASSWORD);
        ListView list = main.findViewById(R.id.list_reccent_activity);
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Each row comes from getView, so rows are read whether or not the ListView has laid them
        // out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(text(list.getAdapter().getView(i, null, list), R.id.text_body));
        assertEquals(asList("Nguyễn Văn An đã bình luận: Nhớ bổ sung danh sách đại biểu khách mời.",
                "Lê Thị Hoa đã bình luận: Em đã bắt đầu soạn báo cáo tổng kết.", "Bắt đầu thực hiện công việc"), rows);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Peeking leaves the intent queued, so next() can still open DetailTaskActivity from it.
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", open.getBundleExtra("BUNDLE").getString("TASKID"));
        View detail = next(DetailTaskActivity.class).getWindow().getDecorView();
        waitUntil(() -> text(detail, R.id.text_task_code_title).length() > 0);
        assertEquals("CV-0001 - Chuẩn bị tài liệu hội nghị tổng kết", text(detail, R.id.text_task_code_title));
    }
}
