/*
 * Base for the employee tests. Before each test it empties the shared singleton storage and starts
 * Host. It then requests all translations and waits until their callback has run. The helpers log
 * in through the app's API call, read the backend state and preferences, and count or lay out rows
 * of a RecyclerView for assertions.
 */
package com.raltarex.leisure.employee;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.controller.LanguageHelper;
import com.alverex.wemalibrary.ApplicationActivity;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.core.api.CoreApi;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.NotificationResponse;
import com.raltarex.leisure.core.model.TaskResponse;
import java.util.Collections;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Before;

/** Fresh storage and the backend's Dutch texts for every test; logs an employee in on request. */
public abstract class EmployeeAppTest extends AppTest {
    /** A screen that only gives the app a context before the one under test starts. */
    public static class Host extends ApplicationActivity {}

    /**
     * A process-wide singleton, so data from one test would leak into the next without the reset
     * in freshState.
     */
    protected final CoreDataStorage storage = CoreDataStorage.INSTANCE;

    @Before
    public void freshState() {
        // Clears the employee and every stored list, and replaces both responses with empty ones,
        // so each test starts logged out and with no cached data.
        storage.setEmployee(null);
        storage.setEmployees(Collections.emptyList());
        storage.setToolbox(Collections.emptyList());
        storage.setRegulation(Collections.emptyList());
        storage.setNotificationResponse(new NotificationResponse());
        storage.setTaskResponse(new TaskResponse());
        launch(Host.class);
        // A one-element array so the lambda can set the flag while the local stays effectively
        // final.
        boolean[] loaded = {false};
        // The callback returns Unit.INSTANCE because it implements a Kotlin function type
        // returning Unit.
        LanguageHelper.INSTANCE.getAllTranslations(() -> { loaded[0] = true; return Unit.INSTANCE; });
        waitFor("translations", () -> loaded[0]);
    }

    /** Logs in through the app's call, as the login screen does. */
    protected void login(String phone, String pin) {
        // The callback does nothing. Completion is detected by polling storage until an employee
        // is set.
        CoreApi.INSTANCE.employeeLogin(phone, pin, () -> Unit.INSTANCE);
        waitFor("the employee", () -> storage.getEmployee() != null);
    }

    /** The backend's stored state, for use inside waitFor. */
    protected JSONObject state() {
        // Wraps any checked exception from backend() in a RuntimeException, so callers need no
        // throws clause.
        try {
            return backend();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static String pref(String key) {
        // An absent key yields "", which is what tests compare against to check a cleared
        // preference.
        return SharedPreferenceHelper.INSTANCE.getPreferenceString(key, "");
    }

    protected static View row(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // Measuring and laying out at 1080×5000 px makes the RecyclerView bind holders for the
        // positions that fit. Without this, findViewHolderForAdapterPosition returns null and
        // itemView throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // Before the screen sets its adapter the count is 0, so waitFor can poll this safely from
        // launch onward.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
