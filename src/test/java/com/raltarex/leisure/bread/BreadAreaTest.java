package com.raltarex.leisure.bread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.controller.LanguageHelper;
import com.alverex.wemalibrary.DialogHelper;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.helper.ProductServiceHelper;
import com.raltarex.leisure.core.model.HomeResponse;
import com.raltarex.leisure.core.model.Reservation;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bread service and shop screens, for a guest whose Booking Experts stay runs from yesterday to three days on. */
@Config(qualifiers = "w411dp-h1400dp")
public abstract class BreadAreaTest extends AppTest {
    protected static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUpGuest() throws Exception {
        JSONObject nl = backend().getJSONObject("translations").getJSONObject("nl");
        Map<String, String> texts = new HashMap<>();
        for (Iterator<String> keys = nl.keys(); keys.hasNext(); ) {
            String key = keys.next();
            texts.put(key, nl.getString(key));
        }
        LanguageHelper.INSTANCE.setTranslations(texts);
        DialogHelper.INSTANCE.setProgressDialog(null);
        Reservation reservation = new Reservation();
        reservation.setBooking_nr("R-100");
        reservation.setDate_of_arrival(TODAY.minusDays(1).toString());
        reservation.setDate_of_departure(TODAY.plusDays(3).toString());
        CoreDataStorage.INSTANCE.setBookingExperts(reservation);
        CoreDataStorage.INSTANCE.setHomeResponse(new HomeResponse());
        ProductServiceHelper.INSTANCE.getProducts().clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putString("USER_NAME", "guest@example.org").commit();
    }

    /** A call to the backend as another device makes it (an earlier order). */
    protected JSONObject post(String module, String action, String... pairs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + Integer.getInteger("backend.port", 8090) + "/api").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("X-App-Token", "leisure-app-token");
        StringBuilder body = new StringBuilder("module=" + module + "&action=" + action + "&language=nl");
        for (int i = 0; i < pairs.length; i += 2) body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The row at the position once the list has laid it out. */
    protected View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of the list's row, the row laid out anew before each tap. */
    protected void tap(Activity screen, int listId, int position, int viewId, int times) {
        for (int i = 0; i < times; i++) row(screen, listId, position).findViewById(viewId).performClick();
    }

    /** Taps the option of the choice dialog that the field opens. */
    protected void choose(Activity screen, int fieldId, int option) {
        screen.findViewById(fieldId).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** Waits until the screen opens a link in the browser and returns it. */
    protected Uri openedLink(Activity screen) {
        Intent[] next = new Intent[1];
        waitFor("a link to be opened", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        if (!Intent.ACTION_VIEW.equals(next[0].getAction())) throw new AssertionError("not a link: " + next[0]);
        return next[0].getData();
    }

    /** The checkout paid (as only the payment provider, here the test, marks it), and its return link. */
    protected Intent payAndReturn(String checkoutId) throws Exception {
        pay(checkoutId);
        return returnLink(checkoutId);
    }

    protected void pay(String checkoutId) throws Exception {
        editBackend(state -> state.getJSONObject("checkouts").getJSONObject(checkoutId).put("status", "paid"));
    }

    /** Opens the return link with the screen the system resolves it to, which must be the expected one. */
    protected <T extends Activity> T open(Intent link, Class<T> expected) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        return launch(expected, link);
    }

    protected Intent returnLink(String checkoutId) throws Exception {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(backend().getJSONObject("checkouts").getJSONObject(checkoutId).getString("redirectUrl")));
    }
}
