package com.raltarex.leisure;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against stubs/server.py, started fresh for every test on the
 * port that the iapp_url resource names (Maven's backend.port).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final int PORT = Integer.getInteger("backend.port", 8090);
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private Process server;
    private File state;

    @Before
    public void startBackend() throws Exception {
        // The app's state objects outlive a test (one class loader): each test starts with none.
        CoreDataStorage.INSTANCE.setEmployee(null);
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        CoreDataStorage.INSTANCE.setDeeplink(null);
        state = File.createTempFile("backend-state", ".json");
        state.delete();
        startServer();
    }

    private void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(PORT), "--state", state.getPath())
                .inheritIO().start();
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket socket = new Socket("localhost", PORT)) {
                return;
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("stub backend did not start");
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopBackend() throws Exception {
        server.destroy();
        server.waitFor();
        state.delete();
    }

    /** A change to the backend's stored state that only a test makes (e.g. a checkout paid, a setting). */
    protected interface BackendEdit {
        void apply(JSONObject state) throws Exception;
    }

    /** Stops the backend, changes its stored state and starts it again on that state. */
    protected void editBackend(BackendEdit edit) throws Exception {
        server.destroy();
        server.waitFor();
        JSONObject stored = backend();
        edit.apply(stored);
        Files.write(state.toPath(), stored.toString().getBytes("UTF-8"));
        startServer();
    }

    /** The backend's stored state, as the last call left it. */
    protected JSONObject backend() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(state.toPath()), "UTF-8"));
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /** Brings a launched screen back to the front, as when the screen above it has finished. */
    protected void comeBack(Activity screen) {
        controllers.get(screen).pause().resume();
    }

    /** Waits until the activity starts another one, checks its class and brings it up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        if (!next[0].getComponent().getClassName().equals(expected.getName()))
            fail("expected " + expected.getName() + " but " + next[0].getComponent().getClassName() + " was started");
        return launch(expected, next[0]);
    }

    /** Every text shown in the view's tree, in order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }
}
