/*
 * Robolectric tests that drive task creation, the task detail, the list of who viewed a task,
 * comment threads, reply threads and a push notification. They check both the screens and the rows
 * written to the test server's tables. row and detail open a task from main's tasks tab. find
 * looks at the laid-out rows and scrolls one step on each miss, so polling it inside waitUntil
 * walks through the whole list. choose steps through the in-app file chooser folder by folder to a
 * real file made by file in the temporary folder. Every test sets main through signIn before any
 * helper that reads it runs.
 */
package vn.bribevio.vOffice.taskdetail;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mabbas007.tagsedittext.TagsEditText;
import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.AddTaskActivity;
import vn.bribevio.vOffice.activity.CommentActivity;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.HaveSeenActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.activity.SubCommentActivity;
import vn.bribevio.vOffice.adapter.TaskViewPagerAdapter;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.firebaseservice.VofficeFireBaseMessageService;
import vn.bribevio.vOffice.fragment.ListTaskFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-23, 25, 29 and 30: create a task, its detail, files and documents, co-processors, who viewed it, comments and replies. */
public class TaskDetailTest extends AppTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards; file creates its files here.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Texts of a comment and of one of its replies that already exist on the server; item and
     * shown locate rows by them.
     */
    private static final String COMMENT = "Em đã bắt đầu soạn báo cáo tổng kết.", REPLY = "Nhớ bổ sung danh sách đại biểu khách mời.";

    private MainActivity main;

    @Test
    public void aCreatedTaskIsListedDetailedAndItsFileIsOnTheServer() throws Exception {
        main = signIn("giamdoc", PASSWORD);
        click(main, R.id.nav_add_task);
        AddTaskActivity add = next(AddTaskActivity.class);
        // tag needs the assignee field's suggestion adapter, so the test waits for it and for the
        // generated task code.
        waitUntil(() -> text(add, R.id.edit_task_code).length() > 0 && ((TagsEditText) add.findViewById(R.id.tags_edit_assignee)).getAdapter() != null);
        type(add, R.id.edit_title, "Kiểm kê tài sản cuối năm");
        type(add, R.id.edit_stt, "1");
        // Each partial name must match exactly one colleague, because tag waits for a single
        // suggestion.
        tag(add, R.id.tags_edit_assignee, "Nguy");
        tag(add, R.id.tags_edit_coprocessor, "Hoa");
        tag(add, R.id.tags_edit_coprocessor, "Phạm");
        File file = file("ke-hoach.pdf", 2048);
        choose(add, R.id.button_add_files, file);
        assertEquals("ke-hoach.pdf", text(add, R.id.text_add_files));
        click(add, R.id.text_update_work);
        dialog(add, "DialogNotification").findViewById(R.id.button_ok).performClick();
        waitUntil(() -> row("attachments", "fileName", "ke-hoach.pdf") != null);
        Map<String, Object> task = row("tasks", "title", "Kiểm kê tài sản cuối năm");
        // The attachment is linked to the new task through recordId, which must equal the task's
        // id.
        assertEquals(task.get("id"), row("attachments", "fileName", "ke-hoach.pdf").get("recordId"));
        assertTrue(add.isFinishing());

        // The new task is looked up in tab 2 of the creator's list.
        DetailTaskActivity detail = detail(2, (String) task.get("code"));
        waitUntil(() -> text(detail, R.id.text_task_code_title).length() > 0 && text(detail, R.id.text_coprocessor).length() > 0
                && detail.findViewById(R.id.text_file1).getVisibility() == View.VISIBLE);
        assertEquals(task.get("code") + " - Kiểm kê tài sản cuối năm", text(detail, R.id.text_task_code_title));
        assertEquals("Nguyễn Văn An", text(detail, R.id.text_assignee));
        assertEquals("Lê Thị Hoa, Phạm Văn Minh", text(detail, R.id.text_coprocessor));
        click(detail, R.id.text_file1);
        // Tapping the file starts an activity whose data is the download URL on the test server.
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/"));
        byte[] served = server.files.get(url.substring(url.indexOf('/', 7) + 1));
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), served));
    }

    @Test
    public void theDetailOpensItsFileAndItsDocumentAndMarksTheDocumentRead() {
        main = signIn("hoa", PASSWORD);
        DetailTaskActivity detail = detail(0, "CV-0001");
        RecyclerView documents = detail.findViewById(R.id.recycler_document);
        waitUntil(() -> detail.findViewById(R.id.text_file1).getVisibility() == View.VISIBLE && documents.getAdapter() != null);
        click(detail, R.id.text_file1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith("/Uploads/Documents/vanban.pdf"));
        click(detail, R.id.button_document);
        waitUntil(() -> documents.findViewHolderForAdapterPosition(0) != null);
        // Records the history size before the tap, so exactly one new row can be checked.
        int read = server.table("docHistory").size();
        documents.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening the document adds one docHistory row, whose userId must be the signed-in user's.
        waitUntil(() -> server.table("docHistory").size() == read + 1);
        assertEquals("6f1c2a10-0003-4a6e-9d01-000000000003", server.table("docHistory").get(read).get("userId"));
    }

    @Test
    public void addedCoprocessorsAppearInTheDetail() {
        main = signIn(USER, PASSWORD);
        DetailTaskActivity detail = detail(2, "CV-0001");
        // the dialog is handed the colleagues, who come in a call of their own
        waitUntil(() -> text(detail, R.id.text_coprocessor).equals("Đỗ Minh Tuấn") && settled());
        click(detail, R.id.image_add_coprocessor);
        View add = dialog(detail, "DialogUpdateAssignees");
        TagsEditText tags = add.findViewById(R.id.tags_edit_update_assignee);
        tags.setText("Nguyễn Văn An");
        tags.onEditorAction(EditorInfo.IME_ACTION_DONE);
        add.findViewById(R.id.text_button_ok).performClick();
        // The added co-processor is appended after the existing one in the label.
        waitUntil(() -> text(detail, R.id.text_coprocessor).equals("Đỗ Minh Tuấn, Nguyễn Văn An"));
        assertEquals("Đã bổ sung cán bộ phối hợp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theViewersTabsCountWhoOpenedTheTask() {
        main = signIn(USER, PASSWORD);
        DetailTaskActivity detail = detail(0, "CV-0003");
        waitUntil(() -> text(detail, R.id.text_have_seen).equals("Có 1 người đã xem công việc"));
        for (Map<String, Object> a : server.table("taskAssignees"))
            if (Boolean.TRUE.equals(a.get("viewDetail"))) a.put("viewOn", LocalDate.now() + "T14:30:00");
        click(detail, R.id.linear_have_seen);
        Activity seen = next(HaveSeenActivity.class);
        ViewPager pager = seen.findViewById(R.id.viewpager_have_seen);
        // The viewer screen opens on its second tab.
        assertEquals(1, pager.getCurrentItem());
        // Expected item counts for the three tabs, in pager order.
        int[] counts = {3, 1, 2};
        RecyclerView[] lists = new RecyclerView[3];
        for (int i = 0; i < 3; i++) {
            // getView needs the tab's fragment view to exist. list and n are copied into locals so
            // the lambda can capture them.
            RecyclerView list = lists[i] = ((Fragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(i)).getView()
                    .findViewById(R.id.recycler_list_task);
            int n = counts[i];
            waitUntil(() -> list.getAdapter().getItemCount() == n && list.getChildCount() > 0);
        }
        assertEquals("Đã xem", ((TabLayout) seen.findViewById(R.id.tab_layout_have_seen)).getTabAt(1).getText());
        assertEquals("Nguyễn Văn An", ((TextView) lists[1].getChildAt(0).findViewById(R.id.text_seen_name)).getText().toString());
        // The time shows as dd/MM/yyyy followed by the literal text and the hour.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " Lúc 14:30",
                ((TextView) lists[1].getChildAt(0).findViewById(R.id.text_seen_time)).getText().toString());
    }

    @Test
    public void aCommentWithAFileShowsInTheThreadIsEditedThenDeleted() throws Exception {
        main = signIn("hoa", PASSWORD);
        row(0, "CV-0001").findViewById(R.id.button_comment).performClick();
        CommentActivity thread = next(CommentActivity.class);
        RecyclerView list = thread.findViewById(R.id.recycler_comment);
        waitUntil(() -> item(list, COMMENT) != null);
        type(thread, R.id.edit_comment, "Đã gửi bản nháp");
        choose(thread, R.id.image_button_file, file("nhap.docx", 1000));
        assertEquals("nhap.docx", text(thread, R.id.text_file_name));
        click(thread, R.id.image_button_send);
        waitUntil(() -> item(list, "Đã gửi bản nháp") != null && row("attachments", "fileName", "nhap.docx") != null);
        Map<String, Object> opinion = row("opinions", "content", "Đã gửi bản nháp");
        // The comment's file is linked to the new opinion row through recordId.
        assertEquals(opinion.get("id"), row("attachments", "fileName", "nhap.docx").get("recordId"));

        shown(list, "Đã gửi bản nháp").performLongClick();
        // In the long-press popup the second entry opens the edit dialog and the first opens the
        // delete confirmation.
        dialog(thread, "DialogPopUp2Item").findViewById(R.id.text_item_1).performClick();
        edit(thread, "Đã gửi bản nháp", "Đã gửi bản nháp lần 2");
        View edited = shown(list, "Đã gửi bản nháp lần 2");
        // Taken after the edit has settled, so the deletion is measured against a stable count.
        int shown = list.getAdapter().getItemCount();
        edited.performLongClick();
        dialog(thread, "DialogPopUp2Item").findViewById(R.id.text_item_0).performClick();
        click(thread, R.id.button_delete);
        // Deletion sets the opinion's deleted flag, and the thread shows one item fewer.
        waitUntil(() -> Boolean.TRUE.equals(opinion.get("deleted")) && list.getAdapter().getItemCount() == shown - 1);

        click(thread, R.id.image_button_file);
        // Tapping Open with no file ticked leaves the chooser open.
        dialog(thread, "DialogFileChooser").findViewById(R.id.text_button_open).performClick();
        assertTrue(thread.getSupportFragmentManager().findFragmentByTag("DialogFileChooser") != null);
    }

    @Test
    public void aReplyShowsUnderItsCommentIsEditedThenDeleted() {
        main = signIn("hoa", PASSWORD);
        row(0, "CV-0001").findViewById(R.id.button_comment).performClick();
        // Built through an ActivityController from the started intent rather than next, so the
        // thread can later be taken through its lifecycle.
        ActivityController<CommentActivity> thread = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = thread.get().findViewById(R.id.recycler_comment);
        shown(list, COMMENT).findViewById(R.id.text_reply).performClick();
        SubCommentActivity replies = next(SubCommentActivity.class);
        RecyclerView sub = replies.findViewById(R.id.recycler_comment);
        waitUntil(() -> item(sub, REPLY) != null);
        type(replies, R.id.edit_comment, "Em bổ sung ngay");
        click(replies, R.id.image_button_send);
        waitUntil(() -> item(sub, "Em bổ sung ngay") != null);
        // The reply is stored with parentId 1, the id of the comment it answers.
        assertEquals(1L, row("opinions", "content", "Em bổ sung ngay").get("parentId"));
        replies.finish();
        // Returning to the thread reloads it, so its nested reply list then holds 2 replies.
        thread.pause().stop().restart().start().resume();
        waitUntil(() -> ((RecyclerView) shown(list, COMMENT).findViewById(R.id.recycler_sub_comment)).getAdapter().getItemCount() == 2);

        shown(list, COMMENT).findViewById(R.id.linear_sub_comment).performClick();
        SubCommentActivity again = next(SubCommentActivity.class);
        RecyclerView sub2 = again.findViewById(R.id.recycler_comment);
        menu(shown(sub2, "Em bổ sung ngay"), R.id.menu_edit_comment);
        edit(again, "Em bổ sung ngay", "Em đã bổ sung");
        menu(shown(sub2, "Em đã bổ sung"), R.id.menu_delete_comment);
        click(again, R.id.button_delete);
        waitUntil(() -> sub2.getAdapter().getItemCount() == 1 && Boolean.TRUE.equals(row("opinions", "content", "Em đã bổ sung").get("deleted")));
    }

    @Test
    public void aReplyNotificationOpensTheRepliesOfItsComment() {
        main = signIn("hoa", PASSWORD);
        Map<String, String> push = new HashMap<>();
        // These keys get empty values; the following ones carry the notification's content.
        for (String k : new String[]{"deviceId", "avatar", "receivedUserId", "createdBy", "createdOn"}) push.put(k, "");
        push.putAll(Map.of("id", "5", "title", "Bình luận mới", "content", "đã trả lời", "fullName", "Nguyễn Văn An", "recordId", "1",
                "relateRecordId", "1", "subRelateRecordId", "2", "recordNumber", "CV-0001", "type", "3", "haveSeen", "false"));
        // The message is handed straight to the service, which posts a notification.
        Robolectric.setupService(VofficeFireBaseMessageService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The last saved intent of the notification's PendingIntent is the one that opens the
        // reply screen.
        Intent[] tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        SubCommentActivity replies = Robolectric.buildActivity(SubCommentActivity.class, tap[tap.length - 1]).setup().get();
        waitUntil(() -> item(replies.findViewById(R.id.recycler_comment), REPLY) != null);
        // Opening from the notification marks notification 5 as seen on the server. The key is 5L
        // because row compares with equals.
        waitUntil(() -> Boolean.TRUE.equals(row("notifications", "id", 5L).get("haveSeen")));
    }

    @Test
    public void savingWithoutAKnownMainAssigneeOrWithAFileOfFourMegabytesIsRefused() throws Exception {
        main = signIn(USER, PASSWORD);
        click(main, R.id.nav_add_task);
        AddTaskActivity add = next(AddTaskActivity.class);
        waitUntil(() -> text(add, R.id.edit_task_code).length() > 0);
        type(add, R.id.edit_title, "Việc chưa có người xử lý");
        type(add, R.id.edit_stt, "1");
        click(add, R.id.text_update_work);
        // Saving without a main assignee shows a toast and no confirmation dialog.
        assertEquals("Chọn người xử lý chính", ShadowToast.getTextOfLatestToast());
        assertNull(add.getSupportFragmentManager().findFragmentByTag("DialogNotification"));

        // A file of exactly 4 MiB is refused: the toast appears, the chooser stays open and no
        // file name is shown.
        choose(add, R.id.button_add_files, file("lon.pdf", 4 * 1024 * 1024));
        assertEquals("file phải nhỏ hơn 4MB", ShadowToast.getTextOfLatestToast());
        assertTrue(add.getSupportFragmentManager().findFragmentByTag("DialogFileChooser") != null);
        assertEquals("", text(add, R.id.text_add_files));

        ((TagsEditText) add.findViewById(R.id.tags_edit_assignee)).append("Không Ai,");
        click(add, R.id.text_update_work);
        dialog(add, "DialogNotification").findViewById(R.id.button_ok).performClick();
        assertEquals("Chọn người xử lý chính", ShadowToast.getTextOfLatestToast());
        assertNull(row("tasks", "title", "Việc chưa có người xử lý"));
    }

    /** Opens the task list of the signed-in user at that tab and returns the row of that task. */
    private View row(int tab, String code) {
        click(main, R.id.nav_task);
        ViewPager pager = main.findViewById(R.id.viewPagerTask);
        ((TabLayout) main.findViewById(R.id.tab_layout_task)).getTabAt(tab).select();
        RecyclerView list = ((ListTaskFragment) ((TaskViewPagerAdapter) pager.getAdapter()).getItem(tab)).getRecyclerView();
        // The lambda can only assign through an array, since captured locals must be effectively
        // final.
        View[] row = new View[1];
        // find scrolls on each miss, so repeated polls move through a long list until the code is
        // in view.
        waitUntil(() -> (row[0] = find(list, R.id.text_task_code, code)) != null);
        return row[0];
    }

    private DetailTaskActivity detail(int tab, String code) {
        row(tab, code).performClick();
        return next(DetailTaskActivity.class);
    }

    private static View item(RecyclerView list, String text) {
        // Comment rows are matched on their text_comment field.
        return find(list, R.id.text_comment, text);
    }

    /** That comment's row once no reply is left to come: each write and each return reloads the whole list. */
    private View shown(RecyclerView list, String text) {
        View[] row = new View[1];
        // settled comes first, so a row found before a pending reload has finished is never
        // returned.
        waitUntil(() -> settled() && (row[0] = item(list, text)) != null);
        return row[0];
    }

    /** Long-presses one's own reply and taps that entry of the menu it pops up. */
    private void menu(View reply, int entry) {
        reply.performLongClick();
        // The menu shows as a popup whose content view is a ListView of MenuItems.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every entry with the given id is clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == entry) items.performItemClick(null, i, 0);
    }

    /** In the open edit dialog, which shows the old text, types the new text and confirms. */
    private void edit(Activity screen, String old, String text) {
        View ok = screen.findViewById(R.id.text_ok);
        // The comment box is found through the OK button's grandparent, the dialog's layout. It
        // must already hold the old text.
        EditText box = ((View) ok.getParent().getParent()).findViewById(R.id.edit_comment);
        assertEquals(old, box.getText().toString());
        box.setText(text);
        ok.performClick();
    }

    /** Types part of a name into a tags field and taps the one suggestion, as a user does. */
    private void tag(Activity screen, int id, String typed) {
        TagsEditText tags = screen.findViewById(id);
        tags.append(typed);
        // Passes only when the typed text leaves exactly one suggestion.
        waitUntil(() -> tags.getAdapter().getCount() == 1);
        tags.showDropDown(); // a phone shows it by itself; Robolectric's window stays GONE, where the field does not
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    /** A real file of that size in a temporary folder. */
    private File file(String name, long size) throws Exception {
        // setLength gives the file its full size, zero-filled. The eight header bytes written at
        // offset 0 then fall inside it for every size used here, so the length stays as asked.
        File f = dir.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
            raf.write("%PDF-1.4".getBytes());
        }
        return f;
    }

    /** Opens the file chooser with the button, walks from the root folder to the file, ticks it and taps Open. */
    private void choose(FragmentActivity screen, int button, File file) {
        click(screen, button);
        View chooser = dialog(screen, "DialogFileChooser");
        RecyclerView files = chooser.findViewById(R.id.recyler_files);
        // Drops the leading '/' and clicks each folder, then the file, in turn. Each waits until
        // find brings that name into view.
        for (String name : file.getAbsolutePath().substring(1).split("/")) {
            View[] row = new View[1];
            waitUntil(() -> (row[0] = find(files, R.id.text_name_file, name)) != null);
            row[0].performClick();
        }
        chooser.findViewById(R.id.text_button_open).performClick();
        // Runs what the Open tap posted to the main looper, so the file name or toast is present
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text; with none in sight, scrolls on (round the list) for the next look. */
    private static View find(RecyclerView list, int id, String text) {
        // With no adapter yet, there is nothing to search or scroll.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Labels are compared after trim.
            if (t != null && text.equals(t.getText().toString().trim())) return list.getChildAt(i);
        }
        // On a miss, scrolls to the position after the last laid-out child and wraps to 0 at the
        // end. With 8 items and position 5 last in view, it scrolls to 6; with position 7 last, it
        // goes back to 0. With no children, last is -1 and it scrolls to 0.
        int last = list.getChildCount() == 0 ? -1 : list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
        list.scrollToPosition(last + 1 < list.getAdapter().getItemCount() ? last + 1 : 0);
        return null;
    }

    private View dialog(FragmentActivity screen, String tag) {
        // Waits only for the fragment and its view, not for any click listener.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private Map<String, Object> row(String table, String key, Object value) {
        // Returns the first row whose value is equal by equals, or null. Types must match, so a
        // Long value does not equal an Integer one.
        for (Map<String, Object> r : server.table(table)) if (value.equals(r.get(key))) return r;
        return null;
    }
}
