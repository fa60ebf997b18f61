/*
 * Host-side stand-in: what the phone itself does for the app when Robolectric plays the phone.
 * It grants the permissions a user would grant, switches Bluetooth on, runs the app's
 * BluetoothLeService so that binding to it hands out its binder, gives MediaPlayer a length for
 * every sound, starts the server stand-in and points the app's server settings at it, and, like
 * the phone's activity manager, starts the screens the app asks for, hands results back and
 * brings the previous screen back when one finishes. Used by the start command and the tests.
 */
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.digitalNote.BluetoothLeService;
import com.elvitec.tiantianlianzi.http.UrlManage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Screens started for a result: the starting intent and the screen that waits for it. */
    private static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private static final Map<Activity, Activity> callers = new HashMap<>();

    /** Prepares the phone for the app; call before the first screen starts. */
    public static void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Intent bind = new Intent(app, BluetoothLeService.class);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        screens.clear();
        requests.clear();
        callers.clear();
    }

    /** Starts the server stand-in on 127.0.0.1 and points the app's four server settings at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start();
        UrlManage.baseUrl = server.baseUrl();
        UrlManage.classResourceUrl = server.baseUrl();
        UrlManage.knowWords = server.baseUrl() + "recognize";
        UrlManage.mediaUrl = server.baseUrl();
        return server;
    }

    /** Starts the launcher screen of the manifest, as a tap on the app's icon does. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(main);
    }

    /** Starts one screen with the given intent and makes it the front screen. */
    public static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            if (!screens.isEmpty()) {
                screens.peek().pause().stop();
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.push(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen in front. */
    public static Activity front() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /**
     * Lets the app run until the condition holds or the time is up: runs the main looper (where
     * server answers and pen events arrive), starts the screens the app asks for and closes the
     * ones that finished. Returns whether the condition held.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                continue;
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // the phone's clock moves on (delayed posts come due) while the server's answers arrive
            SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app run for the given time. */
    public static Activity settle(long millis) {
        runUntil(() -> false, millis);
        return front();
    }

    private static boolean step() {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = front();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == next) {
                shadowOf(top).getNextStartedActivityForResult();
            } else {
                forResult = null;
            }
            Activity started = start(next);
            if (started != null && forResult != null) {
                requests.put(started, forResult);
                callers.put(started, top);
            }
            if (top != null && top.isFinishing() && started != null) {
                ActivityController<? extends Activity> closed = screens.stream().filter(s -> s.get() == top).findFirst().get();
                screens.remove(closed);
                closed.destroy();
            }
            return started != null;
        }
        if (top != null && top.isFinishing()) {
            ActivityController<? extends Activity> done = screens.pop();
            done.pause().stop().destroy();
            ShadowActivity.IntentForResult request = requests.remove(top);
            Activity caller = callers.remove(top);
            if (request != null && caller != null) {
                shadowOf(caller).receiveResult(request.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            if (!screens.isEmpty()) {
                screens.peek().start().resume();
            }
            return true;
        }
        return false;
    }

    /** The texts a person sees on the screen: every shown text view that holds text, in order. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into target/<name>.png. */
    public static File screenshot(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
