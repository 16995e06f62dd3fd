/*
 * Robolectric tests for the task lists on the tasks tab of MainActivity, run against the tables of
 * AppTest's test server. Some tests first edit or add server rows so the app loads them. Each test
 * calls openTasks, which signs in, stores the activity in main and returns the chosen tab's list.
 * It then taps a row's button or menu entry, waits through dialog for the dialog to become usable,
 * and confirms. Results are polled with waitUntil until the server row and the shown row both
 * change. dialog and menu read main, so openTasks must run before either.
 */
package vn.bribevio.vOffice.task;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabbas007.tagsedittext.TagsEditText;
import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.TaskViewPagerAdapter;
import vn.bribevio.vOffice.fragment.ListTaskFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 18, 19, 24, 26, 27, 28: the task lists of the tasks tab and what a row offers. */
public class TaskListTest extends AppTest {
    /**
     * User name passed to signIn by the tests that act as this user.
     */
    private static final String HOA = "hoa";
    /**
     * Compared with the userId of a taskAssignees row once a task has been forwarded.
     */
    private static final String AN = "6f1c2a10-0001-4a6e-9d01-000000000001";

    /**
     * Set only by openTasks; dialog and menu look fragments and entries up through it.
     */
    private MainActivity main;

    /** Signs in and opens the tasks tab; returns the list of the given tab once it shows its rows. */
    private RecyclerView openTasks(String user, int tab) {
        main = signIn(user, PASSWORD);
        click(main, R.id.nav_task);
        ViewPager pager = main.findViewById(R.id.viewPagerTask);
        ((TabLayout) main.findViewById(R.id.tab_layout_task)).getTabAt(tab).select();
        // The adapter's getItem(tab) is taken to be the fragment the pager shows for that tab, so
        // this is the list on screen.
        RecyclerView list = ((ListTaskFragment) ((TaskViewPagerAdapter) pager.getAdapter()).getItem(tab)).getRecyclerView();
        // Waits for more than one adapter item and a bound first row. Row counts in these tests
        // run one above the task count (two tasks give 3), and row skips that last position.
        waitUntil(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * Returns the bound row whose code field equals code, searching positions 0 to count-2. Only
     * rows that are laid out have a holder, so the wanted row must be within the part of the list
     * that is in view.
     */
    private View row(RecyclerView list, String code) {
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            if (code.equals(text(v, R.id.text_task_code))) return v;
        }
        throw new AssertionError("no row " + code);
    }

    /**
     * Linear search of the server's tasks table. Ids are compared as longs through Number, so
     * Integer and Long ids both match; returns null when no row has the id.
     */
    private Map<String, Object> task(long id) {
        for (Map<String, Object> t : server.table("tasks")) if (((Number) t.get("id")).longValue() == id) return t;
        return null;
    }

    /**
     * Requires the task to exist, since a null from task would fail here.
     */
    private long status(long id) {
        return ((Number) task(id).get("statusId")).longValue();
    }

    /** The dialog shown under this tag, once its update button works (after it has loaded the task). */
    private View dialog(String tag, int button) {
        // The fragment, its view and a click listener on the button must all be present. The doc
        // comment ties the listener to the task having loaded, and tapping earlier would do
        // nothing.
        waitUntil(() -> {
            DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && d.getView() != null && d.getView().findViewById(button).hasOnClickListeners();
        });
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps an entry of a row's menu once the tab has all it hands the entry's dialog (the colleagues come in a call of their own). */
    private void menu(RecyclerView list, String code, int item) {
        // settle runs before the tap so the colleagues' separate call has finished before the
        // entry's dialog is built.
        settle();
        row(list, code).findViewById(R.id.image_button_more).performClick();
        // The menu entry is looked up and clicked through main, not through the row.
        click(main, item);
    }

    @Test
    public void startingATaskPutsItInProgress() {
        RecyclerView list = openTasks(HOA, 0);
        // Tapping the row's start button opens a confirmation dialog tagged "Dialog".
        row(list, "CV-0002").findViewById(R.id.button_start_progress).performClick();
        dialog("Dialog", R.id.button_update).findViewById(R.id.button_update).performClick();
        // Both the stored statusId and the row's status label must change; the start button must
        // then be hidden on the refreshed row.
        waitUntil(() -> status(2) == 2 && text(row(list, "CV-0002"), R.id.text_task_status).equals("Đang xử lý"));
        assertEquals(View.GONE, row(list, "CV-0002").findViewById(R.id.button_start_progress).getVisibility());
    }

    @Test
    public void finishingATaskResolvesIt() {
        RecyclerView list = openTasks(HOA, 0);
        row(list, "CV-0001").findViewById(R.id.button_finish_progress).performClick();
        dialog("DialogFinishedTask", R.id.button_update).findViewById(R.id.button_update).performClick();
        waitUntil(() -> status(1) == 3 && text(row(list, "CV-0001"), R.id.text_task_status).equals("Đã hoàn thành"));
        // Finishing also stores an endDate on the server row.
        assertNotNull(task(1).get("endDate"));
    }

    @Test
    public void aCreatorClosesAndReopensATask() {
        RecyclerView list = openTasks(USER, 2);
        menu(list, "CV-0001", R.id.linear_close_task);
        View close = dialog("DialogOpenCloseTask", R.id.button_update);
        ((TextView) close.findViewById(R.id.edit_comment)).setText("Đã bàn giao");
        close.findViewById(R.id.button_update).performClick();
        waitUntil(() -> status(1) == 4 && text(row(list, "CV-0001"), R.id.text_task_status).equals("Đã đóng"));
        assertEquals("Đã bàn giao", task(1).get("result"));

        // Closing and reopening use the same dialog tag, so the test waits for the closing dialog
        // to go first; otherwise dialog could return the old one.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("DialogOpenCloseTask") == null);
        menu(list, "CV-0001", R.id.linear_reopen_task);
        dialog("DialogOpenCloseTask", R.id.button_update).findViewById(R.id.button_update).performClick();
        // Reopening sets yet another statusId and status label.
        waitUntil(() -> status(1) == 5 && text(row(list, "CV-0001"), R.id.text_task_status).equals("Mở lại"));
    }

    @Test
    public void forwardingATaskGivesItANewMainAssigneeAndANameOfNoColleagueIsRefused() {
        RecyclerView list = openTasks(HOA, 0);
        menu(list, "CV-0001", R.id.linear_forward_task);
        View forward = dialog("DialogUpdateAssignees", R.id.text_button_ok);
        TagsEditText tags = forward.findViewById(R.id.tags_edit_update_assignee);
        // The forward dialog opens with the current main assignee already as its first tag.
        assertEquals("Lê Thị Hoa", tags.getTags().get(0));
        // A name matching no colleague is entered and confirmed with DONE. Tapping OK then raises
        // the choose-main-assignee toast instead of saving.
        tags.setText("Không Ai");
        tags.onEditorAction(EditorInfo.IME_ACTION_DONE);
        forward.findViewById(R.id.text_button_ok).performClick();
        assertEquals("Chọn người xử lý chính", ShadowToast.getTextOfLatestToast());
        tags.setText("Nguyễn Văn An");
        tags.onEditorAction(EditorInfo.IME_ACTION_DONE);
        forward.findViewById(R.id.text_button_ok).performClick();
        // Once the task is forwarded it leaves this user's tab 0 list, so the count drops from 3
        // to 2 and the other task moves to position 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("CV-0002", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_task_code));
        // The flag makes sure at least one main-assignee row exists for task 1, and every such row
        // must belong to AN.
        boolean anIsMain = false;
        for (Map<String, Object> a : server.table("taskAssignees"))
            if (((Number) a.get("taskId")).longValue() == 1 && Boolean.TRUE.equals(a.get("assignee"))) {
                assertEquals(AN, a.get("userId"));
                anIsMain = true;
            }
        assertTrue(anIsMain);
    }

    @Test
    public void aSupervisorForwardsATaskWhoseMainAssigneeIsNotAmongTheirUsers() {
        // Sets the task's statusId to 1 on the server and adds a copy of assignee row 8 with a new
        // id and another user. Both changes must happen before signIn so the app loads them.
        task(4).put("statusId", 1L);
        Map<String, Object> watch = new HashMap<>(server.table("taskAssignees").get(8));
        watch.putAll(Map.of("id", 50L, "userId", "6f1c2a10-0003-4a6e-9d01-000000000003"));
        server.table("taskAssignees").add(watch);
        RecyclerView list = openTasks(HOA, 2);
        menu(list, "CV-0001", R.id.linear_forward_task);
        View forward = dialog("DialogUpdateAssignees", R.id.text_button_ok);
        TagsEditText tags = forward.findViewById(R.id.tags_edit_update_assignee);
        // No tag is prefilled when the current main assignee is not among the signed-in user's
        // users.
        assertTrue(tags.getTags().isEmpty());
        tags.setText("Ngô Thị Lan");
        tags.onEditorAction(EditorInfo.IME_ACTION_DONE);
        forward.findViewById(R.id.text_button_ok).performClick();
        // Passes once task 4 has a main-assignee row for the chosen user.
        waitUntil(() -> server.table("taskAssignees").stream().anyMatch(a -> ((Number) a.get("taskId")).longValue() == 4
                && Boolean.TRUE.equals(a.get("assignee")) && "6f1c2a10-0006-4a6e-9d01-000000000006".equals(a.get("userId"))));
    }

    @Test
    public void theFilterShowsOnlyTheChosenStatusesAndAsksWhenNoneIsChosen() {
        RecyclerView list = openTasks(HOA, 0);
        // Two task rows plus the extra item, as before filtering.
        assertEquals(3, list.getAdapter().getItemCount());
        click(main, R.id.ic_search);
        View filter = dialog("DialogFilterStatus", R.id.text_button_ok);
        // After this tap no status is ticked, as the toast shows, so OK is refused. The dialog
        // stays open and the list keeps its 3 items.
        filter.findViewById(R.id.linear_status7).performClick();
        filter.findViewById(R.id.text_button_ok).performClick();
        assertEquals("Bạn chưa chọn trạng thái!", ShadowToast.getTextOfLatestToast());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DialogFilterStatus"));
        assertEquals(3, list.getAdapter().getItemCount());

        filter.findViewById(R.id.linear_status2).performClick();
        filter.findViewById(R.id.text_button_ok).performClick();
        // Ticking status2 alone leaves one task, so 2 items, and the dialog closes.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Đang xử lý", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_task_status));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogFilterStatus"));
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        List<Map<String, Object>> tasks = server.table("tasks"), people = server.table("taskAssignees");
        // Adds twelve copies of task 2 (ids and codes 100 to 111) with matching copies of assignee
        // row 2. This gives this user 14 tasks.
        for (long i = 100; i < 112; i++) {
            Map<String, Object> t = new HashMap<>(task(2)), a = new HashMap<>(people.get(2));
            t.put("id", i);
            t.put("code", "CV-0" + i);
            a.put("id", i);
            a.put("taskId", i);
            tasks.add(t);
            people.add(a);
        }
        RecyclerView list = openTasks(HOA, 0);
        // First page: 10 task rows plus the extra item.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        // the next page (the last 4 of hoa's 14 tasks) comes in once, however many scroll callbacks follow
        waitUntil(() -> list.getAdapter().getItemCount() > 11);
        // A further 1.5 seconds of wall-clock time lets any second load of the same page arrive
        // before the count is checked. 14 tasks plus the extra item give 15.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
