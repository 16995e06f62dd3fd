/*
 * Stand-in for the phone: a plain device that hosts the app in Robolectric. It opens the activity that the
 * manifest names as launcher, runs the main looper while the app talks to its server, and saves what the
 * screen shows as a PNG under target/. A person drives it through standard input, one action a line:
 *   type <view id name> <text>   types into a view of the screen shown
 *   click <view id name>         taps a view
 *   wait <seconds>               lets the app run
 *   shot                         saves the screen (also done after every action and at the end)
 * Run it with JUnit's runner (see README): it is not a test.
 */
package vn.bribevio.vOffice.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Device {
    private Activity screen;
    private int shots;

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        screen = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class),
                launcher).setup().get();
        settle(3);
        shot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split(" ", 3);
            if (word[0].equals("type")) {
                ((TextView) find(word[1])).setText(word.length > 2 ? word[2] : "");
            } else if (word[0].equals("click")) {
                find(word[1]).performClick();
            } else if (word[0].equals("wait")) {
                settle(Double.parseDouble(word[1]));
            }
            settle(2);
            shot();
        }
    }

    private View find(String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View view = screen.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + screen.getClass().getSimpleName());
        }
        return view;
    }

    /** Runs the main looper for a while, following the app from screen to screen as a phone would. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup().get();
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot() throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("device.screens", "target/screens"), String.format("screen-%02d.png", shots++));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen.getClass().getSimpleName() + " saved to " + file);
    }
}
