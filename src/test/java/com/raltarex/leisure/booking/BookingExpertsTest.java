/*
 * Drives the Booking Experts screens against the stub backend. The tests cover linking a
 * reservation from AddBookingScreen, the prompt's postpone and employee paths, and the booking
 * dashboard's summary, extras and licence plates. Each test calls start() first. Tests that need a
 * linked reservation then call link(), which goes through CoreApi instead of the screen. Results
 * are checked three ways: in CoreDataStorage, in the screen texts that shown() joins, and in the
 * backend's stored JSON, which reservation() and backend() read back after each call.
 */
package com.raltarex.leisure.booking;

import com.raltarex.leisure.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import com.alverex.wemalibrary.DeviceProfileHelper;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.api.CoreApi;
import com.raltarex.leisure.core.helper.BookingNavigationKt;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.Employee;
import com.raltarex.leisure.core.model.ExtraBookingItem;
import com.raltarex.leisure.core.model.Reservation;
import com.raltarex.leisure.flavor.controller.more.booking.bookingexpert.AddBookingScreen;
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard;
import com.raltarex.leisure.flavor.controller.more.employee.LoginScreen;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Booking Experts flow (booking_enviroment BOOKING_EXPERT, the default). */
public class BookingExpertsTest extends BookingTest {
    /**
     * Picks the stored reservation by how the number ends. "BEX-24017" ends in 17 and reads index
     * 0, and any other number, such as "BEX-24018", reads index 1. So the stub state must keep
     * these two in that order.
     */
    private JSONObject reservation(String number) throws Exception {
        return backend().getJSONObject("booking_experts").getJSONArray("reservations").getJSONObject(number.endsWith("17") ? 0 : 1);
    }

    /** Links BEX-24017 through the app's call, as the booking screen does. */
    private void link() {
        // A one-element array lets the callback flip a flag that the lambda can capture. The
        // callback runs on the main looper, which waitFor idles.
        boolean[] done = {false};
        CoreApi.INSTANCE.requestBooking("BEX-24017", "1234 AB", () -> { done[0] = true; return Unit.INSTANCE; });
        waitFor("the booking to be linked", () -> done[0]);
    }

    @Test
    public void linksBookingFromThePrompt() throws Exception {
        TestHost host = start();
        BookingNavigationKt.goToBookingLoginPage(true);
        // goToBookingLoginPage(true) starts AddBookingScreen for a result, with request code 200
        // and the isPendingScreen flag set. The test then launches that same intent itself.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(200, next.requestCode);
        assertTrue(next.intent.getBooleanExtra("isPendingScreen", false));
        AddBookingScreen screen = launch(AddBookingScreen.class, next.intent);
        type(screen, R.id.reservation_no, "BEX-24017");
        // Typed in lowercase and without the space that link() sends, so the test expects the zip
        // code match to ignore both case and spacing.
        type(screen, R.id.zipcode, "1234ab");
        click(screen, R.id.send_button);
        waitFor("the reservation to be kept", () -> CoreDataStorage.INSTANCE.getBookingExperts() != null);
        assertEquals("Chalet Duinzicht 12", CoreDataStorage.INSTANCE.getBookingExperts().getAccomodation());
        assertTrue(screen.isFinishing());
        // Pausing and resuming the host acts as the return from the finished AddBookingScreen,
        // after which the host shows the confirmation text.
        comeBack(host);
        assertTrue(shown(host).contains("Je boeking is aangevraagd"));
        // The backend keeps its links keyed by device profile id, so this device's id must map to
        // the linked number.
        String profile = DeviceProfileHelper.INSTANCE.getProfileId();
        assertEquals("BEX-24017", backend().getJSONObject("booking_experts").getJSONObject("links").getString(profile));
    }

    @Test
    public void linkChecksNumberAndZipCodeAndKeepsOnlyAnAuthorizedReservation() {
        start();
        // found starts as a non-null placeholder, so the wait for null passes only once getBooking
        // has answered with no linked booking.
        Reservation[] found = {new Reservation()};
        CoreApi.INSTANCE.getBooking(it -> { found[0] = it; return Unit.INSTANCE; });
        waitFor("no linked booking", () -> found[0] == null);

        AddBookingScreen screen = launch(AddBookingScreen.class);
        type(screen, R.id.reservation_no, "BEX-24017");
        // A zip code that does not belong to BEX-24017 gets the refusal text, and the screen stays
        // open.
        type(screen, R.id.zipcode, "9999 ZZ");
        click(screen, R.id.send_button);
        waitFor("the refusal", () -> shown(screen).contains("Geen boeking gevonden met dit reserveringsnummer en deze postcode"));
        assertFalse(screen.isFinishing());

        type(screen, R.id.reservation_no, "BEX-24018");
        type(screen, R.id.zipcode, "5678 CD");
        click(screen, R.id.send_button);
        // BEX-24018 with its own zip code closes the screen, yet nothing is kept locally. The
        // backend still links it, with authorized false, as the next lookup shows.
        waitFor("the request", screen::isFinishing);
        assertNull(CoreDataStorage.INSTANCE.getBookingExperts());
        CoreApi.INSTANCE.getBooking(it -> { found[0] = it; return Unit.INSTANCE; });
        waitFor("the linked booking", () -> found[0] != null);
        assertEquals("BEX-24018", found[0].getBooking_nr());
        assertFalse(found[0].getAuthorized());
    }

    @Test
    public void promptCanBePostponedOrSilenced() {
        start();
        // With isPendingScreen set, textView5 opens a dialog instead of closing the screen. When
        // the screen is opened without the flag, as from the menu further down, the same tap
        // finishes it at once.
        AddBookingScreen screen = launch(AddBookingScreen.class, new Intent().putExtra("isPendingScreen", true));
        click(screen, R.id.textView5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.ignore_switch)).setChecked(true);
        // Turning ignore_switch on stores -1 in BOOKING_PENDING_COUNT, and turning it off stores
        // 1. The preference is written as the switch changes, with no button pressed.
        assertEquals(-1, SharedPreferenceHelper.INSTANCE.getPreferenceInteger("BOOKING_PENDING_COUNT", 0));
        ((Switch) dialog.findViewById(R.id.ignore_switch)).setChecked(false);
        assertEquals(1, SharedPreferenceHelper.INSTANCE.getPreferenceInteger("BOOKING_PENDING_COUNT", 0));
        // The no button dismisses only the dialog, while yes, pressed on a freshly opened dialog,
        // finishes the screen.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        click(screen, R.id.textView5);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());

        AddBookingScreen fromMenu = launch(AddBookingScreen.class);
        click(fromMenu, R.id.textView5);
        assertTrue(fromMenu.isFinishing());
    }

    @Test
    public void promptLeadsToTheEmployeeLoginOrDashboard() {
        start();
        // This HomeResponse is the new one that start() installed, so the module flag set here
        // holds only for this test.
        CoreDataStorage.INSTANCE.getHomeResponse().setEmployee_module_enabled(true);
        AddBookingScreen screen = launch(AddBookingScreen.class);
        // With the module on and no employee kept, textView37 opens LoginScreen for request code
        // 202 and finishes the prompt. Any non-null Employee sends the tap to EmployeeDashboard
        // instead.
        click(screen, R.id.textView37);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginScreen.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(202, next.requestCode);
        assertTrue(screen.isFinishing());

        CoreDataStorage.INSTANCE.setEmployee(new Employee());
        AddBookingScreen again = launch(AddBookingScreen.class);
        click(again, R.id.textView37);
        assertEquals(EmployeeDashboard.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        CoreDataStorage.INSTANCE.getHomeResponse().setEmployee_module_enabled(false);
        // With the module off, the employee link is not shown at all.
        assertEquals(View.GONE, launch(AddBookingScreen.class).findViewById(R.id.textView37).getVisibility());
    }

    @Test
    public void summaryShowsTheReservationWithItsBookedExtras() {
        start();
        link();
        List<ExtraBookingItem> extras = new ArrayList<>();
        // One dog extra is booked through the API before the dashboard opens, so the summary must
        // list it alongside the stay.
        extras.add(new ExtraBookingItem("bex-dog", 1));
        boolean[] done = {false};
        CoreApi.INSTANCE.bookExtras(extras, () -> { done[0] = true; return Unit.INSTANCE; });
        waitFor("the extra to be booked", () -> done[0]);

        TestHost host = open(R.id.bookingDashboard);
        String shown = shown(host);
        // Each expected text is checked on its own, and a failure message carries the whole joined
        // screen text.
        for (String text : new String[]{"Mijn boeking", "2 volwassenen\n1 kind", "7 nachten", "14-08-2027 15:00", "21-08-2027 10:00",
                "Chalet Duinzicht 12", "Toeristenbelasting", "Hond", "€ 35,00"})
            assertTrue(text + " in " + shown, shown.contains(text));
        // other_booking_btn starts AddBookingScreen.
        click(host, R.id.other_booking_btn);
        assertEquals(AddBookingScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void booksExtrasWithTheirQuantities() throws Exception {
        start();
        link();
        TestHost host = open(R.id.bookingDashboard);
        click(host, R.id.extra_add_btn);
        row(host, R.id.extra_list, "Bedlinnen").findViewById(R.id.value).performClick();
        // Item 1 of the quantity list is the second choice, which the backend records as quantity
        // 2 for bex-bedlinen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Tapping the Hond value once, with no dialog answered, books it at quantity 1, as the
        // stored chosen_item shows.
        row(host, R.id.extra_list, "Hond").findViewById(R.id.value).performClick();
        // Two bed linen at € 9,50 each show as "2x € 9,50 +", and the summary later totals them as
        // € 19,00.
        assertTrue(shown(host).contains("2x € 9,50 +"));
        click(host, R.id.add_extra_btn);
        // The snackbar lasts 2.75 s of the looper's clock, which runs ahead of the backend's answers: looked for at each step.
        boolean[] snackbar = {false};
        // The |= keeps the flag true once the snackbar text has been seen, and the same check also
        // requires the summary's info_list to be present.
        waitFor("the summary and the extras' snackbar", () -> (snackbar[0] |= shown(host).contains("Je extra's zijn geboekt")) && host.findViewById(R.id.info_list) != null);
        // The backend keeps the chosen extras in this order, bed linen first, each with its
        // quantity.
        assertEquals("[{\"extra_id\":\"bex-bedlinen\",\"quantity\":2},{\"extra_id\":\"bex-dog\",\"quantity\":1}]",
                reservation("BEX-24017").getJSONArray("chosen_item").toString());
        String shown = shown(host);
        assertTrue(shown, shown.contains("2x Bedlinnen") && shown.contains("€ 19,00") && shown.contains("Hond"));
    }

    @Test
    public void keepsLicencePlatesOfTheReservation() throws Exception {
        start();
        link();
        TestHost host = open(R.id.bookingDashboard);
        // The form shows at least two plate fields ("Kenteken 2") that share license_plate_txt, so
        // typing is scoped to first_license_plate.
        click(host, R.id.licence_plate_btn);
        assertTrue(shown(host).contains("Kenteken 2"));
        type(host.findViewById(R.id.first_license_plate), R.id.license_plate_txt, "ab-12-cd");
        click(host, R.id.save_btn);
        waitFor("the summary to come back", () -> host.findViewById(R.id.info_list) != null);
        // The plate typed in lowercase is stored in uppercase, and filling one field stores
        // exactly one plate.
        assertEquals("[\"AB-12-CD\"]", reservation("BEX-24017").getJSONArray("license_plates").toString());
        click(host, R.id.licence_plate_btn);
        // findViewById returns the first license_plate_txt in the tree, which holds the stored
        // plate once the form is reopened.
        assertEquals("AB-12-CD", text(host, R.id.license_plate_txt));
    }
}
