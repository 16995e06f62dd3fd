/*
 * Tests of the profile screens reached from MainActivity's navigation: the read-only profile; the
 * editable own-profile form with its field edits, avatar upload and password change; and the
 * contacts list with its accent-insensitive search, calls and detail screen. Expected values come
 * from the server's "users" table, not from literals, so the assertions follow the seed. `admin`
 * reads the signed-in user's row, and tests call it again after each change to see the server's
 * current values. `myInfo` and `contacts` open a screen and wait for its server data before
 * returning.
 */
package vn.bribevio.vOffice.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.fragment.FragmentAllImage;
import vn.bribevio.vOffice.fragment.InfoAccountDetailsFragment;
import vn.bribevio.vOffice.fragment.InfoAccountFragment;
import vn.bribevio.vOffice.fragment.InfoFragment;
import vn.bribevio.vOffice.fragment.MyInfoFragment;
import vn.bribevio.vOffice.utils.Singleton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    private Map<String, Object> admin() {
        // Matches on userName; get() throws NoSuchElementException if the seed has no such user.
        return server.table("users").stream().filter(u -> USER.equals(u.get("userName"))).findFirst().get();
    }

    /** Opens the own-profile form from the main screen and waits for the server's data. */
    private MyInfoFragment myInfo(MainActivity main) {
        click(main, R.id.nav_my_info);
        MyInfoFragment my = next(MyInfoFragment.class);
        // The name field fills only once the server's reply is bound, so an empty field means the
        // form is not ready.
        waitUntil(() -> !text(my.getWindow().getDecorView(), R.id.edit_name).isEmpty());
        return my;
    }

    private List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each item with a null convertView reads every entry in adapter order,
            // including entries that are not on screen.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.text_name));
        }
        return names;
    }

    private ListView contacts(MainActivity main) {
        click(main, R.id.nav_contacts);
        InfoAccountFragment screen = next(InfoAccountFragment.class);
        ListView list = screen.findViewById(R.id.list_account);
        // The adapter is set only after the contacts have arrived.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void profileShowsTheSignedInUser() {
        click(signIn(USER, PASSWORD), R.id.nav_info);
        InfoFragment info = next(InfoFragment.class);
        View v = info.getWindow().getDecorView();
        assertEquals(admin().get("fullName"), text(v, R.id.text_name));
        assertEquals(admin().get("email"), text(v, R.id.text_email));
        assertEquals(admin().get("phoneNumber"), text(v, R.id.text_phone));
        assertEquals("Phòng Hành chính", text(v, R.id.text_department_name));
    }

    @Test
    public void anEditIsHeldByTheServerAndShownAgain() {
        MainActivity main = signIn(USER, PASSWORD);
        MyInfoFragment my = myInfo(main);
        type(my, R.id.edit_name, "Nguyễn Văn Anh");
        type(my, R.id.edit_phone_number, "0912345678");
        type(my, R.id.edit_address, "1 Hàng Bài, Hà Nội");
        click(my, R.id.text_update);
        // The Singleton's name changing marks the app having handled the server's reply; only then
        // are the stored phone and address checked.
        waitUntil(() -> "Nguyễn Văn Anh".equals(Singleton.getInstance().getName()));
        assertEquals("0912345678", admin().get("phoneNumber"));
        assertEquals("1 Hàng Bài, Hà Nội", admin().get("address"));

        View again = myInfo(main).getWindow().getDecorView();
        assertEquals("Nguyễn Văn Anh", text(again, R.id.text_name));
        assertEquals("0912345678", text(again, R.id.edit_phone_number));
        // A field left untouched keeps the server's seeded birth date, shown in day/month/year
        // form.
        assertEquals("12/05/1980", text(again, R.id.edit_date_of_birth));
    }

    @Test
    public void anUploadedAvatarBecomesTheUsersAvatar() throws Exception {
        // Writes the decoded bytes to a cache file; the same bytes are later compared with what
        // the server stores.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(image.toPath(), png);
        // The phone's media store holds one picture: its row gives the file's path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query gets one row, whatever it asks. MatrixCursor.addRow needs exactly as
            // many values as columns, so the app's query must request two columns, the first of
            // them for the path.
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(new Object[]{image.getPath(), 1});
                return rows;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        MyInfoFragment my = myInfo(signIn(USER, PASSWORD));
        click(my, R.id.linear_change_image);
        // The result request is kept so the picker's answer can be handed back to it.
        Intent pick = shadowOf(my).peekNextStartedActivityForResult().intent;
        FragmentAllImage picker = next(FragmentAllImage.class);
        RecyclerView grid = picker.findViewById(R.id.rcl_image);
        View cell = grid.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Taps the centre of the first grid cell with a down and an up event; the cell must
        // already be laid out, or getChildAt(0) is null.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the finished picker's result back by itself, so it is
        // delivered here with receiveResult.
        shadowOf(my).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        click(my, R.id.text_update);
        // The upload is done when the server's avatar path equals the image the app holds. The
        // path must start with the avatar prefix, and the stored file must hold the same bytes.
        waitUntil(() -> admin().get("avatar") != null && admin().get("avatar").equals(Singleton.getInstance().getImage()));
        String avatar = (String) admin().get("avatar");
        assertTrue(avatar, avatar.startsWith("Uploads/PHC/Avatar-"));
        assertArrayEquals(png, server.files.get(avatar));
    }

    /**
     * Only opens the dialog and types into it; each caller chooses whether to submit.
     */
    private MyInfoFragment passwordDialog(String old, String nw, String confirm) {
        MyInfoFragment my = myInfo(signIn(USER, PASSWORD));
        click(my, R.id.text_change_pass);
        type(my, R.id.edit_old_pass, old);
        type(my, R.id.edit_new_pass, nw);
        type(my, R.id.edit_re_new_pass, confirm);
        return my;
    }

    @Test
    public void aChangedPasswordSignsInAndTheOldOneNoLongerDoes() {
        MyInfoFragment my = passwordDialog(PASSWORD, "abc789", "abc789");
        click(my, R.id.text_ok);
        waitUntil(() -> "Cập nhật mật khẩu thành công".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in again by hand, not with the credentials the app remembered.
        my.getSharedPreferences("user", 0).edit().clear().commit();
        tryLogin(USER, "abc789");
        next(MainActivity.class);
        // The old password must now be refused, with the same failure text as any wrong password.
        LoginActivity login = tryLogin(USER, PASSWORD);
        waitUntil(() -> login.findViewById(R.id.text_body_error) != null);
        assertEquals("Tài khoản sai", text(login.getWindow().getDecorView(), R.id.text_body_error));
    }

    @Test
    public void aShortNewPasswordOrADifferentConfirmationIsNotSent() {
        MyInfoFragment my = passwordDialog(PASSWORD, "abc12", "abc12");
        // The length message appears while typing: five characters fall below the six-character
        // minimum.
        assertEquals("Mật khẩu phải có ít nhất 6 kí tự", text(my.getWindow().getDecorView(), R.id.text_check_new_pass));
        Dialog before = ShadowDialog.getLatestDialog();
        click(my, R.id.text_ok);
        type(my, R.id.edit_new_pass, "abc123");
        type(my, R.id.edit_re_new_pass, "abc124");
        // Two new entries that differ by one character give the mismatch message.
        assertEquals("Không khớp mật khẩu", text(my.getWindow().getDecorView(), R.id.text_check_re_pass));
        click(my, R.id.text_ok);
        // Sending would have shown the progress dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The stored password is unchanged after both refused submissions.
        assertEquals(PASSWORD, admin().get("password"));
    }

    @Test
    public void contactsHoldTheSeededStaffAndTheSearchIgnoresAccents() {
        ListView list = contacts(signIn(USER, PASSWORD));
        List<String> staff = new ArrayList<>();
        server.table("users").forEach(u -> staff.add((String) u.get("fullName")));
        // The list shows every user in the table's order.
        assertEquals(staff, names(list));

        InfoAccountFragment screen = (InfoAccountFragment) list.getContext();
        click(screen, R.id.image_filter);
        MaterialSearchView search = screen.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());
        // Passing false filters the list without submitting the query. "van" without accents must
        // match exactly two accented names.
        search.setQuery("van", false);
        assertEquals(List.of("Nguyễn Văn An", "Phạm Văn Minh"), names(list));
        // the second row, built for Trần Thị Bình, now calls the contact it shows
        waitUntil(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.text_name).equals("Phạm Văn Minh"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.linear_contact_phone).performClick();
        // With the permission granted, the row starts an intent whose tel: URI holds the phone of
        // the contact it now shows.
        assertEquals("tel:0901000004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aContactsDetailShowsPhoneAndEmailAndCalls() {
        ListView list = contacts(signIn(USER, PASSWORD));
        waitUntil(() -> list.getChildCount() > 2);
        View row = null;
        // Looks through the laid-out rows for the contact. If it is not on screen, row stays null
        // and the click throws NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.text_name).equals("Lê Thị Hoa")) row = list.getChildAt(i);
        }
        row.findViewById(R.id.linear_item).performClick();
        InfoAccountDetailsFragment detail = next(InfoAccountDetailsFragment.class);
        View v = detail.getWindow().getDecorView();
        // The detail screen fills its phone field only after its own server reply.
        waitUntil(() -> !text(v, R.id.text_phone).isEmpty());
        assertEquals("0901000003", text(v, R.id.text_phone));
        assertEquals("hoa.lt@bribevio.vn", text(v, R.id.text_email));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.linear_phone);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail screen dials directly with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0901000003", call.getDataString());
    }
}
