package com.raltarex.leisure.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.controller.LanguageHelper;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.helper.RentalHelper;
import com.raltarex.leisure.core.model.AnimationProgramResponse;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the rental and programme tests share: a fresh app state, the texts, and a few gestures. */
public abstract class RentalAreaTest extends AppTest {
    @Before
    public void freshState() throws Exception {
        JSONObject nl = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/rental.json")), "UTF-8"))
                .getJSONObject("translations").getJSONObject("nl");
        Map<String, String> texts = new HashMap<>();
        for (Iterator<String> keys = nl.keys(); keys.hasNext(); ) {
            String key = keys.next();
            texts.put(key, nl.getString(key));
        }
        LanguageHelper.INSTANCE.setTranslations(texts);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putString("DEVICE_TOKEN_ID", "device-1").commit();
        RentalHelper.INSTANCE.startRental();
        RentalHelper.INSTANCE.setSelectedCategory(null);
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        CoreDataStorage.INSTANCE.setUser(null);
        CoreDataStorage.INSTANCE.setAnimationProgram(new AnimationProgramResponse());
        CoreDataStorage.INSTANCE.setSelectedWeekFilter(null);
        CoreDataStorage.INSTANCE.setSelectedAgeFilter(null);
        CoreDataStorage.INSTANCE.setPendingRegistration(null);
    }

    /** Posts a call to the backend as another guest's device would. */
    protected JSONObject post(String module, String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder("module=" + module + "&action=" + action);
        for (int i = 0; i < params.length; i += 2)
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://localhost:" + Integer.getInteger("backend.port", 8090) + "/api").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("X-App-Token", "leisure-app-token");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Sets the checkout's status as the payment provider does; the app never can. */
    protected void markCheckout(String id, String status) throws Exception {
        editBackend(state -> state.getJSONObject("checkouts").getJSONObject(id).put("status", status));
    }

    /** The intent that the checkout's return link makes, checked to reach the expected screen. */
    protected Intent paymentReturn(String checkoutId, Class<? extends Activity> expected) throws Exception {
        String link = backend().getJSONObject("checkouts").getJSONObject(checkoutId).getString("redirectUrl");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing opens " + link, target);
        assertEquals(expected.getName(), target.activityInfo.name);
        return intent;
    }

    /** Every text on the activity's window, snackbars included. */
    protected static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list row (or card) under the root that shows the text. */
    protected static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Waits until the activity starts another one and gives its intent. */
    protected Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a screen to be started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the date field and sets the day in the picker that it opens (month 1-12). */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Runs what the last gesture posted: dialog buttons, list layouts, snackbars. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits until the activity shows the text (a snackbar, a dialog's result, a loaded list). */
    protected void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\"", () -> shown(activity).contains(text));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean finished(Activity activity) {
        return activity.isFinishing();
    }
}
