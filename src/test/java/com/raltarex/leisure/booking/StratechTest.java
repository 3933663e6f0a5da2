/*
 * Robolectric tests that drive the booking screens of this flow against the test backend: login
 * and its failure paths, the booking list and detail, and the editing screens for fellow
 * travellers, extras and licence plates. Most tests reach a booking's detail through the detail
 * helper, which logs in through CoreApi, opens the dashboard and taps a booking row. The editing
 * screens are then followed from that detail. Assertions check what the screens show and also what
 * the backend state, CoreDataStorage and the shared preferences hold afterwards, so each test
 * depends on the backend fixture it starts from.
 */
package com.raltarex.leisure.booking;

import com.raltarex.leisure.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.api.CoreApi;
import com.raltarex.leisure.core.helper.BookingNavigationKt;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.flavor.controller.AppWebview;
import com.raltarex.leisure.flavor.controller.more.booking.stratech.GuestListScreen;
import com.raltarex.leisure.flavor.controller.more.booking.stratech.LicensePlateScreen;
import com.raltarex.leisure.flavor.controller.more.booking.stratech.LoginStratechScreen;
import com.raltarex.leisure.flavor.controller.more.booking.stratech.extra.BookExtraScreen;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Stratech flow: booking_enviroment STRATECH, which values-mcc999 sets. */
@Config(qualifiers = "mcc999")
public class StratechTest extends BookingTest {
    /**
     * Reads a booking straight from the backend's state so a test can see what a save wrote. The
     * tests treat index 0 as the booking that the detail helper opens.
     */
    private JSONObject booking(int index) throws Exception {
        return backend().getJSONObject("stratech").getJSONArray("bookings").getJSONObject(index);
    }

    /** The detail of booking 550123, reached from the booking list after a login through the app's call. */
    private TestHost detail() {
        start();
        // A one-element array lets the lambda set the flag, because a lambda may only capture
        // effectively final locals.
        boolean[] done = {false};
        // The callback is a Kotlin function type returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        CoreApi.INSTANCE.login("eva@example.org", "Zomer2027", () -> { done[0] = true; return Unit.INSTANCE; });
        // The login must have finished before the dashboard opens, otherwise the booking list
        // could be built without a session.
        waitFor("the login", () -> done[0]);
        TestHost host = open(R.id.stratechDashboard);
        // Picks the list row that shows this booking number. Its click opens the detail inside the
        // same host.
        row(host, R.id.booking_list, "#550123").performClick();
        // The guest count text only appears once the detail has loaded, so it serves as the ready
        // signal.
        waitFor("the booking's detail", () -> shown(host).contains("3 personen"));
        return host;
    }

    /**
     * Covers the whole login screen: the navigation that opens it, the two web pages it links to,
     * and a successful login that stores the session, the user name, the bookings and the profile.
     */
    @Test
    public void logsInAndKeepsSessionBookingsAndUser() {
        TestHost host = start();
        BookingNavigationKt.goToBookingLoginPage(false);
        // The navigation starts the login screen for a result, so the intent is read from the
        // for-result queue rather than the plain one.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginStratechScreen.class.getName(), next.intent.getComponent().getClassName());
        // Launching with the captured intent gives the screen the same extras the navigation
        // passed.
        LoginStratechScreen screen = launch(LoginStratechScreen.class, next.intent);
        click(screen, R.id.forgot_password);
        // Each getNextStartedActivity call consumes one started intent, so the call after the
        // register click sees the register page and not the forgot-password one.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("https://boeken.example.org/wachtwoord-vergeten", page.getStringExtra("url"));
        click(screen, R.id.register_btn);
        assertEquals("https://boeken.example.org/registreren", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        type(screen, R.id.email, "eva@example.org");
        type(screen, R.id.password, "Zomer2027");
        click(screen, R.id.login_btn);
        waitFor("the login", screen::isFinishing);
        // The login screen reports success with result code 200, not RESULT_OK.
        assertEquals(200, shadowOf(screen).getResultCode());
        assertFalse(SharedPreferenceHelper.INSTANCE.getPreferenceString("SESSION", "").isEmpty());
        assertEquals("eva@example.org", SharedPreferenceHelper.INSTANCE.getPreferenceString("USER_NAME", ""));
        // The fixture account has two bookings, and the login loads both into CoreDataStorage.
        assertEquals(2, CoreDataStorage.INSTANCE.getBookingStratech().size());
        assertEquals("1", CoreDataStorage.INSTANCE.getUser().getProfile().getCountry());
    }

    /**
     * A refused login must leave the screen open with no session stored. A session the backend no
     * longer knows must be cleared when bookings are fetched.
     */
    @Test
    public void wrongPasswordOrLostSessionKeepsNoSession() {
        start();
        LoginStratechScreen screen = launch(LoginStratechScreen.class);
        type(screen, R.id.email, "eva@example.org");
        type(screen, R.id.password, "winter");
        click(screen, R.id.login_btn);
        waitFor("the refusal", () -> shown(screen).contains("E-mailadres of wachtwoord onjuist"));
        assertFalse(screen.isFinishing());
        assertEquals("", SharedPreferenceHelper.INSTANCE.getPreferenceString("SESSION", ""));

        // Stores a session value the backend never issued, to stand for one that has expired.
        SharedPreferenceHelper.INSTANCE.savePreferenceString("SESSION", "forgotten");
        boolean[] done = {false};
        CoreApi.INSTANCE.getBookings(() -> { done[0] = true; return Unit.INSTANCE; });
        waitFor("the bookings", () -> done[0]);
        assertEquals("", SharedPreferenceHelper.INSTANCE.getPreferenceString("SESSION", ""));
    }

    @Test
    public void listsBookingsAndShowsPaymentsMembersAndArticles() {
        TestHost host = detail();
        String shown = shown(host);
        for (String text : new String[]{"#550123", "Kampeerplaats B14", "03-07-2027", "17-07-2027", "Eva de Vries",
                "Restbetaling", "€ 412,50", "Elektra 10A", "€ 42,00"})
            assertTrue(text + " in " + shown, shown.contains(text));
        assertEquals(View.VISIBLE, host.findViewById(R.id.extra_btn).getVisibility());
    }

    /**
     * Fills in the second traveller through the date picker and saves. The backend's members array
     * must then hold the unchanged first traveller followed by the new one.
     */
    @Test
    public void savesFellowTravellers() throws Exception {
        TestHost host = detail();
        click(host, R.id.my_data_btn);
        GuestListScreen screen = follow(host, GuestListScreen.class);
        // Assumes the guest list already holds at least two rows, the second still blank for the
        // traveller to be added.
        View second = ((android.view.ViewGroup) screen.findViewById(R.id.guest_list)).getChildAt(1);
        type(second, R.id.first_name, "Noor");
        type(second, R.id.last_name, "de Vries");
        second.findViewById(R.id.birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2015, 5, 1) is 1 June 2015. The row shows it as
        // 01-06-2015 and the backend stores it as 2015-06-01.
        picker.updateDate(2015, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work so the picker's callback has updated the row before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(second).contains("01-06-2015"));
        click(screen, R.id.save_btn);
        waitFor("the guest list to be saved", screen::isFinishing);
        JSONArray members = booking(0).getJSONArray("members");
        assertEquals("[{\"first_name\":\"Eva\",\"last_name\":\"de Vries\",\"birthdate\":\"1988-04-12\"},"
                + "{\"first_name\":\"Noor\",\"last_name\":\"de Vries\",\"birthdate\":\"2015-06-01\"}]", members.toString());
    }

    @Test
    public void booksExtrasFromTheArticleOptions() throws Exception {
        TestHost host = detail();
        click(host, R.id.extra_btn);
        BookExtraScreen screen = follow(host, BookExtraScreen.class);
        row(screen, R.id.extra_list, "Fietsverhuur").findViewById(R.id.value).performClick();
        // Item 1 is the second value in the option's choice dialog. The row then shows it as "2
        // fietsen".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(texts(row(screen, R.id.extra_list, "Fietsverhuur")).contains("2 fietsen"));
        click(screen, R.id.save_btn);
        waitFor("the extras to be booked", screen::isFinishing);
        JSONArray articles = booking(0).getJSONArray("articles");
        // The booked extra is appended, so it is the last article, labelled with the option and
        // the chosen value.
        assertEquals("Fietsverhuur: 2 fietsen", articles.getJSONObject(articles.length() - 1).getString("label"));
    }

    @Test
    public void aPickedValueStaysWithItsOptionWhenTheListScrolls() throws Exception {
        // Adds 20 one-value options to booking 0 so the extras list outgrows the screen and its
        // rows get recycled while scrolling.
        editBackend(state -> {
            JSONArray options = state.getJSONObject("stratech").getJSONArray("bookings").getJSONObject(0).getJSONArray("article_options");
            for (int i = 0; i < 20; i++)
                options.put(new JSONObject().put("id", "4" + i).put("label", "Optie " + i).put("price", "€ 1,00").put("values", new JSONArray().put("Ja")));
        });
        TestHost host = detail();
        click(host, R.id.extra_btn);
        BookExtraScreen screen = follow(host, BookExtraScreen.class);
        row(screen, R.id.extra_list, "Fietsverhuur").findViewById(R.id.value).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        RecyclerView list = screen.findViewById(R.id.extra_list);
        // 50 steps of 40 px scroll 2000 px down. A recycled row must show the placeholder "Kies"
        // for an unpicked option, not the value picked in another row.
        for (int i = 0; i < 50; i++) list.scrollBy(0, 40);
        assertTrue(texts(row(screen, R.id.extra_list, "Optie 19")).contains("Kies"));
        assertFalse(shown(screen).contains("2 fietsen"));
        // Scrolling back the same 2000 px rebinds the first option, whose picked value must still
        // be there.
        for (int i = 0; i < 50; i++) list.scrollBy(0, -40);
        assertTrue(texts(row(screen, R.id.extra_list, "Fietsverhuur")).contains("2 fietsen"));
    }

    @Test
    public void savesTwoLicencePlatesWithTheCountryBadge() throws Exception {
        TestHost host = detail();
        click(host, R.id.license_plate_btn);
        LicensePlateScreen screen = follow(host, LicensePlateScreen.class);
        View first = screen.findViewById(R.id.first_license_plate), second = screen.findViewById(R.id.second_license_plate);
        // Only the first plate comes preloaded from the user's vehicles, yet both fields show the
        // NL country badge.
        assertTrue(texts(first).contains("AB.12.CD") && texts(first).contains("NL") && texts(second).contains("NL"));
        type(second, R.id.license_plate_txt, "xy 99 z");
        // Typed lowercase input with spaces is shown in uppercase with dots between the groups.
        assertTrue(texts(second).contains("XY.99.Z"));
        click(screen, R.id.save_btn);
        waitFor("the plates to be saved", screen::isFinishing);
        assertEquals(200, shadowOf(screen).getResultCode());
        JSONArray vehicles = backend().getJSONObject("stratech").getJSONObject("users").getJSONObject("str-guest-1").getJSONArray("vehicles");
        // The first vehicle keeps its id, so saving updates the existing vehicle instead of
        // replacing it. Plates are stored with spaces rather than dots.
        assertEquals("veh-1", vehicles.getJSONObject(0).getString("id"));
        assertEquals("AB 12 CD", vehicles.getJSONObject(0).getString("licence_plate"));
        assertEquals("XY 99 Z", vehicles.getJSONObject(1).getString("licence_plate"));
        assertEquals(2, CoreDataStorage.INSTANCE.getUser().getVehicles().size());
    }
}
