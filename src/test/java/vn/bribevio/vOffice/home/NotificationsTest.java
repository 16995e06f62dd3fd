/*
 * Robolectric tests that drive the signed-in MainActivity's notification list, the push-message
 * service and the token-refresh service against the `server` field inherited from AppTest. The
 * tests seed its tables before acting and read them afterwards to check what the app sent back.
 * `notifications` opens the list and waits until its first page is laid out, and `row` brings one
 * position on screen. `pull` fires a refresh the way a finger does. `notification` reads a seeded
 * row back by id. Every test signs in first.
 */
package vn.bribevio.vOffice.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.CommentActivity;
import vn.bribevio.vOffice.activity.DetailTaskActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.firebaseservice.VofficeFireBaseIdService;
import vn.bribevio.vOffice.firebaseservice.VofficeFireBaseMessageService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-33: the notifications list of MainActivity, a push message arriving, the push token reaching the server. */
public class NotificationsTest extends AppTest {
    /**
     * The id the seeded rows are addressed to; the token test expects it as the signed-in user's
     * id, so signing in as USER must map to it.
     */
    private static final String ADMIN = "6f1c2a10-0001-4a6e-9d01-000000000001";

    /**
     * The id is compared with equals against the Long ids stored in the table, so callers pass an
     * int such as 1, which widens to long and boxes to Long. A missing id makes get() throw
     * NoSuchElementException.
     */
    private Map<String, Object> notification(long id) {
        return server.table("notifications").stream().filter(n -> n.get("id").equals(id)).findFirst().get();
    }

    /** Opens the notifications from the navigation bar and returns the list once its first page is shown. */
    private RecyclerView notifications(MainActivity main, int rows) {
        click(main, R.id.nav_notification);
        RecyclerView list = main.findViewById(R.id.recycler_list_notification);
        // The adapter holds one item more than the notification rows. With the three seeded rows
        // this is 4. Waiting also for the layout pass to end lets callers look up view holders
        // right away.
        waitUntil(() -> list.getAdapter().getItemCount() == rows + 1 && !list.isLayoutRequested());
        return list;
    }

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A RecyclerView binds holders only for positions it has laid out, so the lookup returns
        // null until the scroll has taken effect.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theListPagesAndATappedNotificationIsSeenAndOpensItsTask() {
        // Adds nine seen notifications, ids 100 to 108, dated 30 to 38 days back so they sort
        // after the existing ones. The list then holds 12 rows: a first page of 10 rows gives 11
        // items, and the full list gives 13.
        for (long i = 0; i < 9; i++)
            server.table("notifications").add(new HashMap<>(Map.of("id", 100 + i, "title", "Công việc mới", "content", "thông báo cũ " + i,
                    "recordId", 1L, "recordNumber", "CV-0001", "type", 1L, "receivedUserId", ADMIN, "haveSeen", true,
                    "createdBy", "6f1c2a10-0002-4a6e-9d01-000000000002", "createdOn", LocalDate.now().minusDays(30 + i) + "T08:00:00")));
        MainActivity main = signIn(USER, PASSWORD);
        RecyclerView list = notifications(main, 10);
        // Scrolling far past the end makes the list fetch its next page. It then shows 12 rows
        // plus the extra item, which is 13.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        TextView first = row(list, 0).findViewById(R.id.text_content_notification);
        assertEquals("Trần Thị Bình đã giao cho bạn xử lý chính công việc CV-0003: Tổng hợp báo cáo tháng", first.getText().toString());
        // Rows show the sender's full name before the content. The list is newest first, so the
        // last row, index 11, is the oldest one, i = 8.
        assertEquals("Trần Thị Bình thông báo cũ 8", ((TextView) row(list, 11).findViewById(R.id.text_content_notification)).getText().toString());

        // Row 0 is the task notice with id 1. Tapping it must open its task with TASKID "3" in the
        // BUNDLE extra and, asynchronously, mark it seen on the server.
        row(list, 0).performClick();
        DetailTaskActivity detail = next(DetailTaskActivity.class);
        assertEquals("3", detail.getIntent().getBundleExtra("BUNDLE").getString("TASKID"));
        waitUntil(() -> Boolean.TRUE.equals(notification(1).get("haveSeen")));
    }

    /** A finger pulling the list down from its top. Robolectric does not run the spinner's view animation at whose end the
     *  swipe calls its refresh listener, so that call is made here as the swipe makes it. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // Every event shares the down time t. The moves run from y = 50 to 450 in steps of 100, a
        // drag long enough that the layout enters its refreshing state, which the assertion
        // checks.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 450; y += 100) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 450, 0));
        assertTrue(swipe.isRefreshing());
        // Reads the library's private listener field by reflection; if that field were renamed,
        // getDeclaredField would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aPullShowsNewNotificationsUnreadOnesStandOutAndADocumentOneReturnsToTheMainScreen() throws Exception {
        MainActivity main = signIn(USER, PASSWORD);
        RecyclerView list = notifications(main, 3);
        // An unseen document notice (type 0), dated at the end of today so it sorts first. It is
        // added after the list loaded, so only a refresh can show it.
        server.table("notifications").add(new HashMap<>(Map.of("id", 200L, "title", "Văn bản mới", "content", "đã chuyển tiếp cho bạn văn bản",
                "recordId", 1L, "recordNumber", "125/SNV-VP", "type", 0L, "receivedUserId", ADMIN, "haveSeen", false,
                "createdBy", "6f1c2a10-0004-4a6e-9d01-000000000004", "createdOn", LocalDate.now() + "T23:59:00")));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_notification);
        pull(swipe);
        // Four rows plus the extra item; the wait also needs the spinner to have stopped.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && !swipe.isRefreshing());
        // The expected pattern is that unseen rows take the colorHaveSeen colour and seen rows
        // white: new row, two seeded unseen rows, with a seen one third.
        int unread = ContextCompat.getColor(main, R.color.colorHaveSeen), seen = ContextCompat.getColor(main, R.color.colorWhite);
        int[] colors = new int[4];
        // The cast assumes each row's background is a plain ColorDrawable; any other drawable
        // would throw ClassCastException.
        for (int i = 0; i < 4; i++) colors[i] = ((ColorDrawable) row(list, i).getBackground()).getColor();
        assertArrayEquals(new int[]{unread, unread, seen, unread}, colors);
        // A document notice does not open a detail screen: the current MainActivity finishes, a
        // new one starts with a fragment in frame_container, and the server marks id 200 seen.
        row(list, 0).performClick();
        assertTrue(main.isFinishing());
        MainActivity again = next(MainActivity.class);
        waitUntil(() -> Boolean.TRUE.equals(notification(200).get("haveSeen")));
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
    }

    @Test
    public void aPullWithARefusedSessionSaysTheServerCannotBeReached() throws Exception {
        MainActivity main = signIn(USER, PASSWORD);
        notifications(main, 3);
        // Dropping every session token makes the server refuse the refresh request, which the app
        // reports with its connection-error toast.
        server.tokens.clear();
        pull(main.findViewById(R.id.swipe_refresh_notification));
        waitUntil(() -> "Lỗi kết nối với máy chủ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPushMessagePostsASystemNotificationThatOpensItsScreen() throws Exception {
        signIn(USER, PASSWORD);
        // The payload is split over two Map.of calls because Map.of takes at most ten pairs and
        // this one needs thirteen. Type "2" is a comment notice.
        Map<String, String> data = new HashMap<>(Map.of("id", "7", "title", "Bình luận mới", "content", "đã bình luận trong công việc CV-0001",
                "avatar", "", "fullName", "Lê Thị Hoa", "recordId", "1", "relateRecordId", "1", "recordNumber", "CV-0001", "type", "2",
                "receivedUserId", ADMIN));
        data.putAll(Map.of("haveSeen", "false", "createdBy", "6f1c2a10-0003-4a6e-9d01-000000000003", "createdOn", "2024-03-18T08:00:00"));
        // Builds and creates the service under Robolectric and hands it messages directly, without
        // any delivery through Firebase.
        VofficeFireBaseMessageService service = Robolectric.buildService(VofficeFireBaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // a later message on another comment keeps the first notification's own target
        Thread.sleep(1100);
        // The second message differs only in its id and relateRecordId.
        data.putAll(Map.of("id", "8", "relateRecordId", "2"));
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Set<String> targets = new HashSet<>();
        for (Notification n : posted) {
            // A notification's PendingIntent can hold a back stack; the last saved intent is the
            // screen that opens. Its OPINIONID must carry that message's relateRecordId.
            Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
            targets.add(intents[intents.length - 1].getBundleExtra("BUNDLE").getString("OPINIONID"));
        }
        // Comparing a set keeps the check independent of the order in which the shadow returns the
        // posted notifications.
        assertEquals(Set.of("1", "2"), targets);
        Notification shown = posted.get(0);
        assertEquals("Bình luận mới", shown.extras.getString(Notification.EXTRA_TITLE));
        // The shown text is the fullName field, a space, then the content field.
        assertEquals("Lê Thị Hoa đã bình luận trong công việc CV-0001", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(CommentActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void aRefreshedTokenReachesTheServerWithTheDeviceId() {
        // Writes a fixed ANDROID_ID before the service runs, so the deviceId it sends can be
        // compared exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0ffee0d1ce42");
        signIn(USER, PASSWORD);
        // create() followed by startCommand drives the service through its lifecycle as a system
        // start would.
        Robolectric.buildService(VofficeFireBaseIdService.class).create().startCommand(0, 1);
        waitUntil(() -> !server.table("clientIds").isEmpty());
        // Exactly one registration must arrive, carrying the current Firebase token, the signed-in
        // user's id and the device id written above.
        assertEquals(1, server.table("clientIds").size());
        Map<String, Object> registered = server.table("clientIds").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registered.get("clientId"));
        assertEquals(ADMIN, registered.get("userId"));
        assertEquals("5a1c0ffee0d1ce42", registered.get("deviceId"));
    }
}
