/*
 * Drives the documents screens through the real activities, then checks two things: what the lists
 * show, and the rows the server's tables hold after each action. documents() opens a tab and waits
 * until its list has loaded and stopped changing. titles() binds every row, not only the rows on
 * screen. sheet() taps an action on one row, which needs documents() to have laid the rows out
 * first. has() checks the server's tables for a row.
 */
package vn.bribevio.vOffice.document;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import mabbas007.tagsedittext.TagsEditText;
import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.FilterDocumentActivity;
import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.adapter.ViewPagerAdapter;
import vn.bribevio.vOffice.fragment.DocumentDetailFragment;
import vn.bribevio.vOffice.fragment.ForwardFragment;
import vn.bribevio.vOffice.fragment.HandingProcessFragment;
import vn.bribevio.vOffice.fragment.PersonWatchFragment;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 9-17: the documents tab of MainActivity and the screens its rows open. */
public class DocumentsTest extends AppTest {
    /**
     * User ids as the server stores them, compared with the userId and createdBy columns of rows
     * the app writes.
     */
    private static final String ADMIN = "6f1c2a10-0001-4a6e-9d01-000000000001";
    private static final String HOA = "6f1c2a10-0003-4a6e-9d01-000000000003";
    private static final String LAN = "6f1c2a10-0006-4a6e-9d01-000000000006";
    /**
     * Titles of two seeded incoming documents, used where a search or filter should leave only one
     * row.
     */
    private static final String CONG_VAN = "Công văn về việc tổ chức hội nghị tổng kết năm";
    private static final String QUYET_DINH = "Quyết định ban hành quy chế làm việc";

    /** Opens the documents screen from the navigation bar and the given tab (0 all, 1 incoming, 2 outgoing), and returns
     *  its list once the tab has loaded again on being shown: its list unchanged for a second of the phone's clock, which
     *  covers the reload a shown tab starts after 150 ms, and no call to the server left running. */
    private RecyclerView documents(MainActivity main, int tab) {
        click(main, R.id.nav_document);
        ((TabLayout) main.findViewById(R.id.tab_layout_task)).getTabAt(tab).select();
        ViewPager pager = main.findViewById(R.id.viewPagerTask);
        // The all tab uses a different list layout from the incoming and outgoing tabs, hence the
        // two ids.
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(tab == 0 ? R.id.list_table_work : R.id.recycler_document_in);
        // seen holds the adapter last seen and the uptime when it first appeared. Any new adapter
        // restarts the one-second clock.
        Object[] seen = {null, SystemClock.uptimeMillis()};
        waitUntil(() -> {
            if (list.getAdapter() != seen[0]) {
                seen[0] = list.getAdapter();
                seen[1] = SystemClock.uptimeMillis();
            }
            // Waiting for isLayoutRequested to clear means the rows have views, which sheet() and
            // getChildAt rely on.
            return seen[0] != null && SystemClock.uptimeMillis() - (long) seen[1] > 1000 && settled() && !list.isLayoutRequested();
        });
        return list;
    }

    /** The titles of all rows of a list, each bound as the list binds a row. */
    private List<String> titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows the list has not laid
            // out are read too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.text_number_document)).getText().toString());
        }
        return titles;
    }

    /** Opens the action sheet of one row of the incoming tab and taps one of its actions. */
    private View sheet(MainActivity main, RecyclerView list, int row, int action) {
        // findViewHolderForAdapterPosition is null for a row that is not laid out, which is why
        // callers get the list from documents().
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(R.id.image_more).performClick();
        click(main, action);
        return item;
    }

    /** Types names into a tag field as a user does, each ended by a comma. */
    private void pick(Activity screen, int field, String... names) {
        // Appending to the existing text, rather than replacing it, keeps earlier tags and adds
        // one more per name.
        for (String name : names) {
            ((EditText) screen.findViewById(field)).getText().append(name + ",");
        }
    }

    private Intent started() {
        Intent[] intent = new Intent[1];
        // Unlike next(), this accepts an intent with no component, such as one that carries only
        // the attachment's address.
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * pairs alternates column name and expected value. Both sides are compared as String.valueOf,
     * so 1 matches a stored 1 or "1", and true matches "true". For example, has("docHistory",
     * "documentId", 1, "userId", ADMIN) is true if any row matches both.
     */
    private boolean has(String table, Object... pairs) {
        return server.table(table).stream().anyMatch(row -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (!String.valueOf(pairs[i + 1]).equals(String.valueOf(row.get((String) pairs[i])))) return false;
            }
            return true;
        });
    }

    /**
     * Checks the incoming tab's rows in order. The bold first row is the unread state that the
     * reading test later expects to turn normal.
     */
    @Test
    public void incomingTabListsTheSeededIncomingDocuments() {
        RecyclerView list = documents(signIn(USER, PASSWORD), 1);
        assertEquals(Arrays.asList(CONG_VAN, "Thông báo kế hoạch bảo trì hệ thống", QUYET_DINH, "Hướng dẫn công tác văn thư lưu trữ"),
                titles(list));
        assertEquals(Typeface.BOLD, ((TextView) list.getChildAt(0).findViewById(R.id.text_number_document)).getTypeface().getStyle());
    }

    /**
     * The one outgoing document is newest, so it leads, ahead of the four incoming ones.
     */
    @Test
    public void theAllTabMergesIncomingAndOutgoingNewestFirst() {
        RecyclerView list = documents(signIn(USER, PASSWORD), 0);
        assertEquals(Arrays.asList("Báo cáo tình hình hoạt động tháng", CONG_VAN, "Thông báo kế hoạch bảo trì hệ thống", QUYET_DINH,
                "Hướng dẫn công tác văn thư lưu trữ"), titles(list));
    }

    @Test
    public void aTabThatCannotReachTheServerSaysSo() {
        MainActivity main = signIn(USER, PASSWORD);
        // Loading a tab first lets the screen's start-up calls finish while the server is up, so
        // only the outgoing tab's load fails.
        documents(main, 1);
        server.stop();
        ((TabLayout) main.findViewById(R.id.tab_layout_task)).getTabAt(2).select();
        waitUntil(() -> "Có lỗi xảy ra".equals(dialogText(main)));
    }

    @Test
    public void aRefusedSessionReturnsToLogin() {
        MainActivity main = signIn(USER, PASSWORD);
        server.tokens.clear();
        click(main, R.id.nav_document);
        next(LoginActivity.class);
        assertEquals("", new TokenSharePreference().getAccount(main));
    }

    @Test
    public void theSearchViewNarrowsTheLoadedList() {
        MainActivity main = signIn(USER, PASSWORD);
        RecyclerView list = documents(main, 1);
        click(main, R.id.ic_search);
        MaterialSearchView search = main.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());
        search.setQuery("Sở Nội vụ", false);
        assertEquals(Arrays.asList(CONG_VAN), titles(list));
    }

    @Test
    public void searchIgnoresAccentsAndCaseInTitleAndSender() {
        MainActivity main = signIn(USER, PASSWORD);
        RecyclerView list = documents(main, 0);
        click(main, R.id.ic_search);
        MaterialSearchView search = main.findViewById(R.id.search_view);
        search.setQuery("HOI NGHI", false);
        assertEquals(Arrays.asList(CONG_VAN), titles(list));
        search.setQuery("ubnd thanh pho", false);
        assertEquals(Arrays.asList(QUYET_DINH), titles(list));
    }

    @Test
    public void theFilterNarrowsByDatesAndKeyword() {
        MainActivity main = signIn(USER, PASSWORD);
        documents(main, 1);
        click(main, R.id.image_search);
        FilterDocumentActivity filter = next(FilterDocumentActivity.class);
        RecyclerView list = filter.findViewById(R.id.recycler_document_filter);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        click(filter, R.id.linear_from_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -3);
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the values pass
        // straight through.
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker must be closed, its date taken, before the filter menu item reads it.
        waitUntil(() -> !picker.isShowing());
        shadowOf(filter).clickMenuItem(R.id.filter_document);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        type(filter, R.id.edit_filter_document, "hội nghị");
        shadowOf(filter).clickMenuItem(R.id.filter_document);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(CONG_VAN), titles(list));

        server.stop();
        shadowOf(filter).clickMenuItem(R.id.filter_document);
        waitUntil(() -> "Có lỗi xảy ra".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readingOpensTheAttachmentAndMarksItReadOnTheServer() {
        MainActivity main = signIn(USER, PASSWORD);
        RecyclerView list = documents(main, 1);
        View row = sheet(main, list, 0, R.id.linear_read);
        assertEquals("http://127.0.0.1:" + server.port() + "/Uploads/Documents/vanban.pdf", started().getDataString());
        TextView title = row.findViewById(R.id.text_number_document);
        waitUntil(() -> title.getTypeface() == null || title.getTypeface().getStyle() == Typeface.NORMAL);
        assertTrue(has("docHistory", "documentId", 1, "userId", ADMIN));
    }

    @Test
    public void downloadEnqueuesTheAttachment() {
        MainActivity main = signIn(USER, PASSWORD);
        sheet(main, documents(main, 1), 0, R.id.linear_download);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1:" + server.port() + "/Uploads/Documents/vanban.pdf",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    /** Opens the detail of "Quyết định ban hành quy chế làm việc", read by two people. */
    private DocumentDetailFragment detail() {
        MainActivity main = signIn(USER, PASSWORD);
        sheet(main, documents(main, 1), 2, R.id.linear_info);
        DocumentDetailFragment detail = next(DocumentDetailFragment.class);
        // text_3 holds the reader count line that the tests below read and tap.
        TextView readers = detail.findViewById(R.id.text_3);
        // the reader count and the detail come in separate replies; the readers open only once the detail is there
        waitUntil(() -> readers.getText().toString().contains("người") && ((TextView) detail.findViewById(R.id.text_1)).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheFieldsAndTheReaderCount() {
        DocumentDetailFragment detail = detail();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.text_linhvuc)).length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.text_1)).getText().toString().startsWith("08/QĐ-UBND - Quyết định ban hành quy chế làm việc ("));
        assertEquals("Tổ chức cán bộ", ((TextView) detail.findViewById(R.id.text_linhvuc)).getText().toString());
        assertEquals("2 người đã đọc văn bản", ((TextView) detail.findViewById(R.id.text_3)).getText().toString());
    }

    @Test
    public void readersAreSplitIntoTabsWithCounts() {
        DocumentDetailFragment detail = detail();
        click(detail, R.id.text_3);
        PersonWatchFragment readers = next(PersonWatchFragment.class);
        TabLayout tabs = readers.findViewById(R.id.tab_layout_task);
        waitUntil(() -> tabs.getTabAt(1).getText().toString().equals("Đã xem (2)"));
        assertEquals("Tất cả (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Chưa xem (1)", tabs.getTabAt(2).getText().toString());
        ViewPager pager = readers.findViewById(R.id.viewPagerTask);
        RecyclerView seen = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_list_task);
        waitUntil(() -> seen.getAdapter() != null && seen.getAdapter().getItemCount() == 2);
    }

    private ForwardFragment forward() {
        MainActivity main = signIn(USER, PASSWORD);
        sheet(main, documents(main, 1), 0, R.id.linear_chuyen_tiep);
        ForwardFragment forward = next(ForwardFragment.class);
        // A non-null autocomplete adapter means the colleague list has loaded, so the picked names
        // can become tags.
        waitUntil(() -> ((AutoCompleteTextView) forward.findViewById(R.id.tags_edit_xu_ly_chinh)).getAdapter() != null);
        return forward;
    }

    @Test
    public void forwardingToTwoColleaguesMakesTheServerHoldTheForward() {
        ForwardFragment forward = forward();
        pick(forward, R.id.tags_edit_xu_ly_chinh, "Lê Thị Hoa", "Ngô Thị Lan");
        click(forward, R.id.text_update2);
        waitUntil(() -> dialogText(forward) != null);
        assertEquals("Chuyển tiếp thành công", dialogText(forward));
        assertTrue(has("forwards", "documentId", 1, "userId", HOA, "createdBy", ADMIN));
        assertTrue(has("forwards", "documentId", 1, "userId", "6f1c2a10-0006-4a6e-9d01-000000000006", "createdBy", ADMIN));
    }

    @Test
    public void forwardingWithNoOnePickedIsRefused() {
        ForwardFragment forward = forward();
        click(forward, R.id.text_update2);
        assertEquals("Chưa chọn người chuyển tiếp", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("forwards").size());
    }

    @Test
    public void assigningHandlingCreatesTheTaskTheServerLists() {
        MainActivity main = signIn(USER, PASSWORD);
        sheet(main, documents(main, 1), 0, R.id.linear_giao_xu_ly);
        HandingProcessFragment handing = next(HandingProcessFragment.class);
        waitUntil(() -> ((AutoCompleteTextView) handing.findViewById(R.id.tags_edit_xu_ly_chinh)).getAdapter() != null
                && ((TextView) handing.findViewById(R.id.text_1)).length() > 0);
        // only one main handler: a second one picked is dropped, on the screen and in what is sent
        pick(handing, R.id.tags_edit_xu_ly_chinh, "Lê Thị Hoa", "Ngô Thị Lan");
        assertEquals(List.of("Lê Thị Hoa"), ((TagsEditText) handing.findViewById(R.id.tags_edit_xu_ly_chinh)).getTags());
        type(handing, R.id.edit_body, "Chuẩn bị hội trường");
        click(handing, R.id.text_update);
        waitUntil(() -> dialogText(handing) != null);
        assertEquals("Giao xử lý thành công", dialogText(handing));
        Map<String, Object> task = server.table("tasks").stream()
                .filter(t -> CONG_VAN.equals(t.get("title"))).findFirst().get();
        assertTrue(has("taskAssignees", "taskId", task.get("id"), "userId", HOA, "assignee", true));
        assertFalse(has("taskAssignees", "taskId", task.get("id"), "userId", LAN));
        assertTrue(has("taskDocuments", "taskId", task.get("id"), "documentId", 1));
    }
}
