package vn.bribevio.vOffice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import vn.bribevio.vOffice.activity.LoginActivity;
import vn.bribevio.vOffice.activity.MainActivity;
import vn.bribevio.vOffice.nets.BaseAPI;
import vn.bribevio.vOffice.server.StubServer;
import vn.bribevio.vOffice.sharepreference.StatusSharePrefence;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh server stand-in on a free port for each test, and the steps a user takes
 * from the program's start (sign in on LoginActivity, land on MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    /** A seeded user of the server stand-in (stubs/server/seed.json). */
    protected static final String USER = "admin";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        settle(); // a call still running would answer into the next test
        server.stop();
    }

    /** Runs the main looper until the condition holds, as a phone does while the app waits for the server. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether no call to the server is running and the main looper has nothing left to do. */
    protected static boolean settled() {
        OkHttpClient client = (OkHttpClient) BaseAPI.getClient().callFactory();
        return client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Waits until no call to the server is running and the main looper has nothing left to do. */
    protected void settle() {
        waitUntil(AppTest::settled);
    }

    /** Waits for the next activity the app starts and opens it as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        // system screens (the permission request) have no component: the app's next screen is the one with one
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the app's DialogPlus error dialog (dialog_login_fail) on the screen, if one is shown. */
    protected static String dialogText(Activity screen) {
        TextView body = screen.findViewById(R.id.text_body_error);
        return body == null ? null : body.getText().toString();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the server's address, the user and the password on the login screen and taps the login button. */
    protected LoginActivity tryLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_url, "127.0.0.1:" + server.port());
        type(login, R.id.edit_username, user);
        type(login, R.id.edit_password, password);
        click(login, R.id.text_login);
        return login;
    }

    /** Signs in from the start and returns the main screen once it has loaded the statuses. */
    protected MainActivity signIn(String user, String password) {
        tryLogin(user, password);
        MainActivity main = next(MainActivity.class);
        waitUntil(() -> new StatusSharePrefence().getAllStatus(main) != null);
        return main;
    }
}
