/*
 * Stand-in for the phone: a plain device that hosts the app in Robolectric. It opens the activity that the
 * manifest names as launcher, runs the main looper with its clock following real time while the app talks to its
 * server, and saves what the screen shows as a PNG under target/screens/ (its topmost window drawn over the
 * activity). A person drives it through standard input, one action a line, on what the screen shows: views are named
 * by id name or by the text they show, looked for in the topmost window first (pop-up, drop-down, dialog, then the
 * activity), and only where a finger can reach them; a row out of sight is looked for down its list.
 *   click <id or text> [n]              taps it (the n-th one shown, from 1)
 *   long <id or text> [n]               presses it long
 *   row <list id> <n>                   taps the n-th row (from 1) of a ListView, ExpandableListView or RecyclerView
 *   type <id> [text]                    types into a field, over its text (in a tag field after its tags; nothing
 *                                       empties it); the suggestions of a field that has them then show
 *   swipe <id or text> [n] left|right|up|down   slides a finger across it (scrolls a list, uncovers a row's buttons)
 *   refresh <id>                        pulls a list down to refresh it
 *   back                                presses the back key
 *   notification [n]                    pulls the notification shade down and taps the n-th one (newest first)
 *   wait [seconds]                      lets the app run (1 second if not given)
 *   shot                                saves the screen (also done after every action)
 * As a phone does, it opens each activity the app starts over the one before and, when it finishes, shows that one
 * again with the result it asked for; gives the window focus to the topmost window that takes it; allows the
 * permissions the app asks for; has a mail app and storage (target/phone/, system property device.storage), whose
 * pictures its gallery (the media store) lists; and once the app has closed, "click <app label>" opens it again. It
 * prints each activity opened, each toast, each notification posted, and what the app hands to another app or to the
 * download manager. Its push service (given the server stand-in's address as system property device.push) hands the
 * app a token for this phone once the app holds a session (its saved sign-in token, which the app registers it with)
 * and then delivers the pushes the server queues for that token.
 * Run it with JUnit's runner (see README): it is not a test.
 */
package vn.bribevio.vOffice.device;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.firebase.iid.FirebaseInstanceId;

import mabbas007.tagsedittext.TagsEditText;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Device {
    /** The activities of the app's task, the one shown last, and the start of each (its request code, -1 for none). */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
    private View focused;
    private long clock = System.currentTimeMillis();
    private int shots, toasts, downloads;
    /** The push service: this phone's token once handed to the app, when it last asked for pushes, what the shade shows. */
    private String pushToken;
    private long polled;
    private final Set<Notification> shade = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        File storage = new File(System.getProperty("device.storage", "target/phone")).getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery(storage));
        // the phone's mail app, which takes the e-mails the app starts (mailto:)
        ComponentName mail = new ComponentName("phone.mail", "phone.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        File[] old = new File(System.getProperty("device.screens", "target/screens")).listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        String icon = found.get(0).loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString();
        open(new ShadowActivity.IntentForResult(launcher, -1, null));
        settle(3);
        shot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+", 2);
            String rest = word.length > 1 ? word[1] : "";
            try {
                if (screens.isEmpty() && !word[0].equals("wait") && !word[0].equals("notification")) {
                    // the app has closed: the phone shows its home screen, where the app's icon opens it again
                    if (!line.trim().equals("click " + icon)) throw new IllegalArgumentException("the app has closed: click " + icon + " opens it");
                    open(new ShadowActivity.IntentForResult(new Intent(launcher), -1, null));
                } else if (word[0].equals("type")) {
                    String[] part = rest.split(" ", 2);
                    type(find(part[0], 1), part.length > 1 ? part[1] : "");
                } else if (word[0].equals("click") || word[0].equals("long")) {
                    tap(find(rest), word[0].equals("long"));
                } else if (word[0].equals("swipe")) {
                    Matcher m = Pattern.compile("(.+?)(?:\\s+(\\d+))?\\s+(left|right|up|down)").matcher(rest);
                    if (!m.matches()) throw new IllegalArgumentException("swipe <id name or shown text> [n] left|right|up|down");
                    swipe(find(m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2))), m.group(3));
                } else if (word[0].equals("row")) {
                    String[] part = rest.split("\\s+");
                    row(find(part[0], 1), Integer.parseInt(part[1]) - 1);
                } else if (word[0].equals("refresh")) {
                    pull(find(rest, 1));
                } else if (word[0].equals("back")) {
                    back();
                } else if (word[0].equals("notification")) {
                    notification(rest.isEmpty() ? 1 : Integer.parseInt(rest));
                } else if (word[0].equals("wait")) {
                    settle(rest.isEmpty() ? 1 : Double.parseDouble(rest));
                } else if (!word[0].equals("shot") && !word[0].isEmpty()) {
                    System.out.println("no action " + word[0]);
                }
                settle(2);
            } catch (RuntimeException e) {
                System.out.println(line + ": " + (e instanceof IllegalArgumentException ? e.getMessage() : "the app failed: " + e));
            }
            if (!screens.isEmpty()) shot();
        }
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The windows of the screen shown, topmost first: its pop-ups, drop-downs and dialogs, then the activity's own. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object owner = root.getContext();
            for (ActivityController<? extends Activity> screen : screens) {
                if (screen.get().getWindow().peekDecorView() == root) owner = screen.get();
            }
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (root.isShown() && (owner == top() || !(owner instanceof Activity))) windows.add(0, root);
        }
        return windows;
    }

    /** The view named by "name [n]" (a shown text that ends in a number is taken whole). */
    private View find(String named) throws Exception {
        Matcher m = Pattern.compile("(.+?)\\s+(\\d+)").matcher(named);
        if (m.matches() && shown(named(named)).isEmpty()) return find(m.group(1), Integer.parseInt(m.group(2)));
        return find(named, 1);
    }

    /** The n-th view shown with that id name or text, topmost window first, down to the first window that keeps the
     *  finger from those below it (a dialog, a menu); a view that something else covers is not counted. Not in sight,
     *  it is looked for down the lists shown, from their top, as a finger scrolls them. */
    private View find(String name, int n) throws Exception {
        List<View> found = shown(named(name));
        for (View list : found.size() < n ? shown(v -> v instanceof RecyclerView || v instanceof AbsListView) : found) {
            if (found.size() >= n || !list.canScrollVertically(-1) && !list.canScrollVertically(1)) continue;
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(0);
            else ((AbsListView) list).setSelection(0);
            do {
                settle(0.2);
                found = shown(named(name));
                if (found.size() >= n || !list.canScrollVertically(1)) break;
                if (list instanceof RecyclerView) list.scrollBy(0, list.getHeight() * 2 / 3);
                else ((AbsListView) list).scrollListBy(list.getHeight() * 2 / 3);
            } while (true);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no " + (n > 1 ? n + "th " : "") + name + " shown on " + top().getClass().getSimpleName());
        }
        return found.get(n - 1);
    }

    /** A view with that id name (the app's or Android's) or showing that text (in any case, as capitals show it). */
    private Predicate<View> named(String name) {
        int own = top().getResources().getIdentifier(name, "id", top().getPackageName());
        int id = own != 0 ? own : top().getResources().getIdentifier(name, "id", "android");
        return v -> id != 0 && v.getId() == id || v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(name);
    }

    private List<View> shown(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            collect(window, match, found);
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break;
        }
        return found;
    }

    private void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0
                || v.getParent() instanceof ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX()) {
            return; // hidden, or a page of a pager that is not the one shown
        }
        if (match.test(v)) {
            // in sight, a finger on it must reach it (or the row or button it is part of); out of sight, it is scrolled to
            Rect r = new Rect();
            View hit = v.getGlobalVisibleRect(r) ? hit(v.getRootView(), r.exactCenterX(), r.exactCenterY()) : null;
            if (hit == null || within(hit, v) || within(v, hit)) found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** Whether the view is the other or lies inside it. */
    private static boolean within(View view, View other) {
        for (View u = view; u != null; u = u.getParent() instanceof View ? (View) u.getParent() : null) {
            if (u == other) return true;
        }
        return false;
    }

    /** A finger on the view (scrolled into sight first), lifted at once or after a long press: on its middle, or if a
     *  button inside it lies there, on the first of its edges that is the view itself. */
    private void tap(View view, boolean longPress) throws Exception {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(0.2);
        int w = view.getWidth(), h = view.getHeight();
        float[][] points = {{w / 2f, h / 2f}, {4, h / 2f}, {w - 4, h / 2f}, {w / 2f, 4}, {w / 2f, h - 4}};
        float[] point = points[0];
        for (float[] p : points) {
            View hit = hit(view, p[0], p[1]);
            if (hit == null || hit == view) {
                point = p;
                break;
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + point[0], y = at[1] + point[1];
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        run(longPress ? ViewConfiguration.getLongPressTimeout() * 2 : 60);
        touch(root, down, MotionEvent.ACTION_UP, x, y);
    }

    /** The innermost view under the point (in the view's own coordinates) that a tap would click, if any. */
    private static View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX(), cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View hit = hit(c, cx, cy);
                    if (hit != null) return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger sliding from the middle of the view across two thirds of the screen, as to scroll a list or to
     *  uncover what a row hides. */
    private void swipe(View view, String direction) {
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) throw new IllegalArgumentException("not in sight");
        View root = view.getRootView();
        float x = r.exactCenterX(), y = r.exactCenterY();
        float dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0, dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        float tx = Math.max(1, Math.min(root.getWidth() - 1, x + dx * root.getWidth() * 2 / 3));
        float ty = Math.max(1, Math.min(root.getHeight() - 1, y + dy * root.getHeight() * 2 / 3));
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            run(20);
            touch(root, down, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10);
        }
        touch(root, down, MotionEvent.ACTION_UP, tx, ty);
    }

    /** Taps a row of a list, scrolled into sight. */
    private void row(View list, int position) throws Exception {
        View row = null;
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            settle(0.3);
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else if (list instanceof AbsListView) {
            AbsListView rows = (AbsListView) list;
            if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) rows.setSelection(position);
            settle(0.3);
            row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        }
        if (row == null) throw new IllegalArgumentException("no row " + (position + 1) + " in this list");
        tap(row, false);
    }

    /** A finger pulling the list down from its top. */
    private void pull(View view) throws Exception {
        while (view != null && !(view instanceof SwipeRefreshLayout)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new IllegalArgumentException("this list is not refreshed by a pull");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view;
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        float x = at[0] + swipe.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(swipe.getRootView(), down, MotionEvent.ACTION_DOWN, x, at[1] + 10);
        for (int y = 50; y <= 450; y += 100) {
            run(20);
            touch(swipe.getRootView(), down, MotionEvent.ACTION_MOVE, x, at[1] + y);
        }
        touch(swipe.getRootView(), down, MotionEvent.ACTION_UP, x, at[1] + 450);
        if (swipe.isRefreshing()) {
            // The spinner calls the app's listener at the end of its view animation, which Robolectric does not run
            // to its end: the call is made here as the spinner makes it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        }
    }

    /** Types into a field as a keyboard does once the field has the focus: over all its text, or in a tag field after its
     *  tags (typing nothing there deletes them). */
    private void type(View view, String text) {
        EditText field = view instanceof EditText ? (EditText) view : view instanceof ViewGroup ? field((ViewGroup) view) : null;
        if (field == null) throw new IllegalArgumentException("no field to type into");
        field.requestFocus();
        Editable typed = field.getText();
        typed.replace(field instanceof TagsEditText && !text.isEmpty() ? typed.length() : 0, typed.length(), text);
        field.setSelection(field.length());
    }

    /** The first field inside a view (a search box). */
    private static EditText field(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            EditText inner = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? field((ViewGroup) v) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The back key, to the window that has focus. */
    private void back() throws Exception {
        View window = focused != null ? focused : top().getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the main looper for a while, its clock following real time, and follows the app as a phone would. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            long now = System.currentTimeMillis();
            run(Math.min(Math.max(now - clock, 1), 100));
            clock = now;
            follow();
            push();
            shade();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end && !screens.isEmpty());
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the activities the app starts, closes the finished ones, and shows what a phone shows around the app. */
    private void follow() throws Exception {
        for (ShadowActivity.IntentForResult start; !screens.isEmpty() && (start = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            Intent intent = start.intent;
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                System.out.println("permissions allowed: " + String.join(", ", asked));
            } else if (intent.getComponent() != null) {
                open(start);
            } else {
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("handed to another app: " + shown.getAction() + " " + (shown.getData() != null ? shown.getData() : "")
                        + (shown.getType() != null ? " " + shown.getType() : ""));
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) close(i);
        }
        if (screens.isEmpty()) return;
        // the topmost window that takes input has the focus
        View focus = null;
        for (View window : windows()) {
            if (window.getViewRootImpl() != null && (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                focus = window;
                break;
            }
        }
        if (focus != focused) {
            if (focused != null && focused.getViewRootImpl() != null) {
                ((ShadowViewRootImpl) Shadow.extract(focused.getViewRootImpl())).callWindowFocusChanged(false);
            }
            focused = focus;
            if (focus != null) ((ShadowViewRootImpl) Shadow.extract(focus.getViewRootImpl())).callWindowFocusChanged(true);
        }
        ShadowDownloadManager downloads = shadowOf((DownloadManager) top().getSystemService(Context.DOWNLOAD_SERVICE));
        if (downloads.getRequestCount() > this.downloads) {
            System.out.println("handed to the download manager: " + shadowOf(downloads.getRequest(this.downloads++)).getUri());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The phone's push service: once the app holds a session, it hands the app this phone's token; then, each second,
     *  it takes the pushes the server queued for that token and hands each to the app's messaging service. */
    private void push() throws Exception {
        String server = System.getProperty("device.push");
        if (server == null) return;
        if (pushToken == null) {
            if (new TokenSharePreference().getAccount(RuntimeEnvironment.getApplication()).isEmpty()) return;
            service("com.google.firebase.INSTANCE_ID_EVENT", new Intent());
            pushToken = FirebaseInstanceId.getInstance().getToken();
            System.out.println("push service: token handed to the app");
        } else if (System.currentTimeMillis() - polled >= 1000) {
            polled = System.currentTimeMillis();
            JSONArray pushes;
            try (InputStream in = new URL("http://" + server + "/push?clientId=" + URLEncoder.encode(pushToken, "UTF-8")).openStream()) {
                pushes = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data");
            } catch (IOException e) {
                return; // the server is away: asked again in a second
            }
            for (int i = 0; i < pushes.length(); i++) {
                Intent message = new Intent();
                JSONObject data = pushes.getJSONObject(i);
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.putExtra(key, data.getString(key));
                }
                service("com.google.firebase.MESSAGING_EVENT", message);
            }
        }
    }

    /** Starts the app's service that takes the given action. */
    private static void service(String action, Intent intent) throws Exception {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class), intent.setAction(action))
                .create().startCommand(0, 1);
    }

    /** The notifications shown, newest first; each new one is printed. */
    private List<StatusBarNotification> shade() {
        List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()));
        shown.sort(Comparator.comparingLong((StatusBarNotification n) -> n.getNotification().when).reversed());
        for (StatusBarNotification n : shown) {
            if (shade.add(n.getNotification())) System.out.println("notification: " + n.getNotification().extras.get(Notification.EXTRA_TITLE)
                    + ": " + n.getNotification().extras.get(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** Taps the n-th notification of the shade: its screens open in a new task, in place of the app's. */
    private void notification(int n) throws Exception {
        List<StatusBarNotification> shown = shade();
        if (n < 1 || n > shown.size()) throw new IllegalArgumentException("the shade shows " + shown.size() + " notifications");
        StatusBarNotification entry = shown.get(n - 1);
        Notification tapped = entry.getNotification();
        if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(entry.getTag(), entry.getId());
        }
        Intent[] intents = shadowOf(tapped.contentIntent).getSavedIntents();
        int old = (intents[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? screens.size() : 0;
        for (Intent intent : intents) open(new ShadowActivity.IntentForResult(intent, -1, null));
        for (int i = old - 1; i >= 0; i--) close(i);
    }

    /** A new activity covers the one shown. */
    private void open(ShadowActivity.IntentForResult start) throws Exception {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) below.pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class), start.intent);
        screens.add(screen);
        starts.add(start);
        System.out.println("opens " + start.intent.getComponent().getShortClassName());
        screen.setup();
        if (below != null) below.stop();
    }

    /** A finished activity goes; if it was shown, the one below it comes back, with its result if it asked for one. */
    private void close(int i) {
        ActivityController<? extends Activity> screen = screens.remove(i);
        ShadowActivity.IntentForResult start = starts.remove(i);
        if (i == screens.size()) {
            screen.pause();
            if (i > 0) {
                if (start.requestCode >= 0) {
                    shadowOf(screens.get(i - 1).get()).receiveResult(start.intent, shadowOf(screen.get()).getResultCode(),
                            shadowOf(screen.get()).getResultIntent());
                }
                screens.get(i - 1).restart().resume();
            }
            screen.stop();
        }
        screen.destroy();
        focused = null;
        if (screens.isEmpty()) System.out.println("the app has closed");
    }

    /** Draws the activity's window and, over it, each window above it at its place, into the next PNG. */
    private void shot() throws Exception {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        Map<IBinder, Point> places = new HashMap<>();
        for (int w = windows.size() - 1; w >= 0; w--) {
            View window = windows.get(w);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window != screen && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.LEFT : params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            Point base = places.getOrDefault(params.token, new Point()); // a pop-up is placed in the window it belongs to
            Point place = window == screen ? new Point() : new Point(base.x + at.left, base.y + at.top);
            places.put(window.getWindowToken(), place);
            canvas.save();
            canvas.translate(place.x, place.y);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("device.screens", "target/screens"), String.format("screen-%03d.png", shots++));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + top().getClass().getSimpleName() + " saved to " + file);
    }

    /** The phone's media store: the pictures in its storage. */
    private static ContentProvider gallery(File storage) {
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                List<File> folders = new ArrayList<>(List.of(storage));
                for (int i = 0; i < folders.size(); i++) {
                    File[] files = folders.get(i).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        if (f.isDirectory()) {
                            folders.add(f);
                        } else if (f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)")) {
                            Object[] row = new Object[columns.length];
                            for (int c = 0; c < columns.length; c++) {
                                row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? f.getPath() : rows.getCount() + 1;
                            }
                            rows.addRow(row);
                        }
                    }
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }
}
