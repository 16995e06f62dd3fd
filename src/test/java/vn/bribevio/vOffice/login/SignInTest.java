/*
 * Robolectric tests of signing in through LoginActivity against AppTest's server. A good sign-in
 * lands on the chart home screen with the token and account stored. A wrong or empty password
 * shows the failure dialog. Credentials saved in the "user" shared preferences sign in again
 * through LoginMidActivity and are wiped when the server rejects them. The forgot-password form
 * reaches the server, and each navigation item opens its screen. `saveCredentials` writes the same
 * preference keys that the app reads back at start-up.
 */
package vn.bribevio.vOffice.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.bribevio.vOffice.AppTest;
import vn.bribevio.vOffice.R;
import vn.bribevio.vOffice.activity.AddTaskActivity;
import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.activity.LoginMidActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.fragment.AddEventFragment;
import vn.bribevio.vOffice.fragment.ChartFragment;
import vn.bribevio.vOffice.fragment.DocumentFragment;
import vn.bribevio.vOffice.fragment.InfoAccountFragment;
import vn.bribevio.vOffice.fragment.InfoFragment;
import vn.bribevio.vOffice.fragment.MyInfoFragment;
import vn.bribevio.vOffice.fragment.NotificationFragments;
import vn.bribevio.vOffice.fragment.SchemaFragment;
import vn.bribevio.vOffice.fragment.TaskFragment;
import vn.bribevio.vOffice.sharepreference.TokenSharePreference;
import vn.bribevio.vOffice.sharepreference.UserAccountSharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    @Test
    public void signInLandsOnHomeWithTheAccountSaved() {
        MainActivity main = signIn(USER, PASSWORD);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof ChartFragment);
        // Both stores must be filled: a non-empty token and an account entry containing the user
        // name.
        assertFalse(new TokenSharePreference().getAccount(main).isEmpty());
        assertTrue(new UserAccountSharePreference().getAccount(main).contains(USER));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheFailureDialog() {
        LoginActivity login = tryLogin(USER, "wrong");
        waitUntil(() -> dialogText(login) != null);
        assertEquals("Tài khoản sai", dialogText(login));

        // The same dialog view reports both cases, so only its text tells an empty field from a
        // rejected password.
        LoginActivity empty = tryLogin(USER, "");
        waitUntil(() -> dialogText(empty) != null);
        assertEquals("Vui lòng nhập đầy đủ thông tin", dialogText(empty));
    }

    @Test
    public void savedCredentialsSignInAgainAndAFailureWipesThem() {
        saveCredentials(PASSWORD);
        // With valid saved credentials, LoginActivity goes on to LoginMidActivity, which reaches
        // MainActivity with nothing typed.
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(LoginMidActivity.class);
        next(MainActivity.class);

        // The saved password "changed" is refused. Confirming the dialog must return to
        // LoginActivity and remove the saved userName.
        saveCredentials("changed");
        Robolectric.buildActivity(LoginActivity.class).setup();
        LoginMidActivity mid = next(LoginMidActivity.class);
        waitUntil(() -> dialogText(mid) != null);
        click(mid, R.id.text_ok);
        next(LoginActivity.class);
        assertNull(mid.getSharedPreferences("user", 0).getString("userName", null));
    }

    @Test
    public void forgotPasswordReachesTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_url, "127.0.0.1:" + server.port());
        click(login, R.id.text_forgot_password);
        type(login, R.id.edit_email, "an.nv@bribevio.vn");
        click(login, R.id.text_ok);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thành công, vui lòng kiểm tra email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityOpensEachScreenOfItsNavigation() {
        MainActivity main = signIn(USER, PASSWORD);
        // The six fragment screens are visited in turn. nav_home comes last, which checks that the
        // home screen can be brought back after others.
        int[] fragments = {R.id.nav_document, R.id.nav_schema, R.id.nav_task, R.id.nav_notification, R.id.nav_add_event, R.id.nav_home};
        Class<?>[] shown = {DocumentFragment.class, SchemaFragment.class, TaskFragment.class, NotificationFragments.class,
                AddEventFragment.class, ChartFragment.class};
        for (int i = 0; i < fragments.length; i++) {
            click(main, fragments[i]);
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        int[] activities = {R.id.nav_add_task, R.id.nav_info, R.id.nav_my_info, R.id.nav_contacts};
        Class<?>[] started = {AddTaskActivity.class, InfoFragment.class, MyInfoFragment.class, InfoAccountFragment.class};
        for (int i = 0; i < activities.length; i++) {
            click(main, activities[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(started[i].getName(), intent.getComponent().getClassName());
        }
    }

    private void saveCredentials(String password) {
        // commit() writes synchronously, so an activity built right after this call reads the new
        // values.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("userName", USER)
                .putString("passWord", password).putString("url", "http://127.0.0.1:" + server.port()).commit();
    }
}
