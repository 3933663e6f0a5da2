/*
 * Robolectric tests of the bread service: choosing days of the stay, choosing products per day,
 * the order overview, the payment and delivery step, the return from a checkout, and the order
 * history. Setup comes from BreadAreaTest, which gives a guest whose stay runs from yesterday to
 * three days on. The helpers chain from openDays to chooseDays to toPayment, and each follows the
 * next screen the previous one starts. Assertions compare shown texts, the days held by
 * BreadServiceHelper, and the orders and checkouts in the backend state. A checkout counts as paid
 * only after the test marks it paid in that state and opens the return link.
 */
package com.raltarex.leisure.bread;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.BreadServiceHelper;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.flavor.controller.more.bread_service.BreadServiceDayScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryDetailScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.history.HistoryScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.request.MethodSelectionScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.request.OrderCompletionScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.request.second_screen.BreadServiceProductScreen;
import com.raltarex.leisure.flavor.controller.more.bread_service.request.third_screen.SandwichOrderOverview;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BreadServiceTest extends BreadAreaTest {
    /**
     * Monday comes first because DayOfWeek.getValue runs from 1 for Monday to 7 for Sunday. For
     * example, a Wednesday gives 3, which is index 2, "wo".
     */
    private static final List<String> WEEKDAYS = asList("ma", "di", "wo", "do", "vr", "za", "zo");

    private static String weekday(LocalDate day) {
        return WEEKDAYS.get(day.getDayOfWeek().getValue() - 1);
    }

    /**
     * Reads texts from the whole decor view, so snackbars count as well as the content view.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.total_price)).getText().toString();
    }

    /**
     * Orders are kept in the order they were placed, so index 1 is the second order of a test.
     */
    private JSONObject order(int index) throws Exception {
        return backend().getJSONObject("bread_service").getJSONArray("orders").getJSONObject(index);
    }

    private BreadServiceDayScreen openDays() {
        BreadServiceDayScreen screen = launch(BreadServiceDayScreen.class);
        // The day list's adapter is only set once the days have loaded. Waiting for it keeps row
        // lookups from racing the load.
        waitFor("the days", () -> ((RecyclerView) screen.findViewById(R.id.day_list)).getAdapter() != null);
        return screen;
    }

    /**
     * Each position is a tap that selects a day row. Tapping the same position twice would toggle
     * it back.
     */
    private BreadServiceProductScreen chooseDays(int... positions) {
        BreadServiceDayScreen screen = openDays();
        for (int position : positions) row(screen, R.id.day_list, position).performClick();
        screen.findViewById(R.id.next_btn).performClick();
        return follow(screen, BreadServiceProductScreen.class);
    }

    /** Two white breads (5,00) for tomorrow, up to the payment step. */
    private MethodSelectionScreen toPayment() {
        return toPayment(0, 2);
    }

    /**
     * Selects only the first offered day, tomorrow, then taps plus on the product row the given
     * number of times and continues through the overview.
     */
    private MethodSelectionScreen toPayment(int product, int amount) {
        BreadServiceProductScreen products = chooseDays(0);
        tap(products, R.id.product_list, product, R.id.plus_btn, amount);
        products.findViewById(R.id.next_btn).performClick();
        SandwichOrderOverview overview = follow(products, SandwichOrderOverview.class);
        overview.findViewById(R.id.next_btn).performClick();
        return follow(overview, MethodSelectionScreen.class);
    }

    @Test
    public void theGuestChoosesDaysOfTheStay() {
        BreadServiceDayScreen screen = openDays();
        // The stay runs from yesterday to three days on, but only tomorrow through the departure
        // day are offered, which makes 3 rows. Today is not among them.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.day_list)).getAdapter().getItemCount());
        LocalDate first = TODAY.plusDays(1), last = TODAY.plusDays(3);
        assertEquals(asList(first.getDayOfMonth() + "\n" + weekday(first)), texts(row(screen, R.id.day_list, 0)));
        screen.findViewById(R.id.next_btn).performClick();
        // Continuing with no day selected is refused with a snackbar, and the screen stays.
        waitFor("the snackbar", () -> shown(screen).contains("Kies ten minste één dag"));

        row(screen, R.id.day_list, 0).performClick();
        row(screen, R.id.day_list, 2).performClick();
        screen.findViewById(R.id.next_btn).performClick();
        BreadServiceProductScreen products = follow(screen, BreadServiceProductScreen.class);
        // Waits for the second day tab to be laid out before all texts of the day list are read.
        row(products, R.id.day_list, 1);
        assertEquals(asList(weekday(first), "" + first.getDayOfMonth(), weekday(last), "" + last.getDayOfMonth()),
                texts(products.findViewById(R.id.day_list)));
        assertEquals(asList("Wit brood", "Croissant", "Krentenbol"), asList(
                texts(row(products, R.id.product_list, 0)).get(0), texts(row(products, R.id.product_list, 1)).get(0),
                texts(row(products, R.id.product_list, 2)).get(0)));
    }

    /**
     * A departure of today leaves no day to order. The screen then shows the closed message in its
     * label and in a dialog, and its next button turns into a cancel button. A missing booking
     * gives another message instead.
     */
    @Test
    public void aClosedServiceOrAMissingBookingShowsTheMessageAndCloses() {
        CoreDataStorage.INSTANCE.getBookingExperts().setDate_of_departure(TODAY.toString());
        String closed = "De broodservice is gesloten: uw verblijf heeft geen dagen meer om te bestellen.";
        BreadServiceDayScreen screen = launch(BreadServiceDayScreen.class);
        waitFor("the message", () -> closed.equals(((TextView) screen.findViewById(R.id.select_days_label)).getText().toString()));
        assertEquals("Annuleren", ((TextView) screen.findViewById(R.id.next_btn)).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(closed, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", screen::isFinishing);

        CoreDataStorage.INSTANCE.setBookingExperts(null);
        BreadServiceDayScreen noBooking = launch(BreadServiceDayScreen.class);
        waitFor("the message", () -> shown(noBooking).contains("Voor de broodservice heeft u een boeking nodig."));
        noBooking.findViewById(R.id.next_btn).performClick();
        // Without a booking the next button finishes the screen at once, so no wait is needed.
        assertTrue(noBooking.isFinishing());
    }

    @Test
    public void productsAreChosenPerDayOrRepeatedForAllDays() {
        BreadServiceProductScreen screen = chooseDays(0, 1);
        assertEquals("Totaal € 0,00 incl. btw", total(screen));
        // Three plus taps and one minus tap leave 2 white breads on the first day: 2 × 2,50 =
        // 5,00.
        tap(screen, R.id.product_list, 0, R.id.plus_btn, 3);
        tap(screen, R.id.product_list, 0, R.id.min_btn, 1);
        assertEquals("Totaal € 5,00 incl. btw", total(screen));

        // Next moves to the second chosen day, whose amounts start at 0.
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("0", ((TextView) row(screen, R.id.product_list, 0).findViewById(R.id.amount)).getText().toString());
        tap(screen, R.id.product_list, 1, R.id.plus_btn, 1);
        // One croissant at 1,20 is added to the first day's 5,00, giving 6,20.
        assertEquals("Totaal € 6,20 incl. btw", total(screen));

        // Repeating copies the second day's choice to the first.
        screen.findViewById(R.id.repeat_switch).performClick();
        // The repeat switch overwrites the first day with the second day's choice. That leaves 2
        // days × 1 croissant × 1,20 = 2,40, with no white bread left on the first day.
        assertEquals("Totaal € 2,40 incl. btw", total(screen));
        assertEquals(1, BreadServiceHelper.INSTANCE.getSelectedDays().get(0).getProducts().get(1).getAmount());
        assertEquals(0, BreadServiceHelper.INSTANCE.getSelectedDays().get(0).getProducts().get(0).getAmount());
        screen.findViewById(R.id.next_btn).performClick();
        follow(screen, SandwichOrderOverview.class);
    }

    @Test
    public void theOverviewShowsEachDayAndChangesAmounts() {
        BreadServiceProductScreen products = chooseDays(0, 1);
        tap(products, R.id.product_list, 0, R.id.plus_btn, 1);
        // The first next moves to the second day. The second next, with no more days, opens the
        // overview.
        products.findViewById(R.id.next_btn).performClick();
        products.findViewById(R.id.next_btn).performClick();
        SandwichOrderOverview overview = follow(products, SandwichOrderOverview.class);
        assertEquals("Totaal € 2,50 incl. btw", total(overview));

        DateTimeFormatter dayMonth = DateTimeFormatter.ofPattern("dd-MM");
        View first = row(overview, R.id.product_list, 0);
        assertEquals(asList(TODAY.plusDays(1).format(dayMonth), "Wit brood", "Per stuk € 2,50", "−", "1", "+"), texts(first));
        // A chosen day without products still gets a row, with the empty-day message.
        assertEquals(asList(TODAY.plusDays(2).format(dayMonth), "Geen producten voor deze dag"), texts(row(overview, R.id.product_list, 1)));
        RecyclerView lines = first.findViewById(R.id.product_list);
        // Each day row holds a nested product list. Its plus button changes the helper's amount
        // for that day, here from 1 to 2, so the total becomes 5,00.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plus_btn).performClick();
        assertEquals("Totaal € 5,00 incl. btw", total(overview));
        assertEquals(2, BreadServiceHelper.INSTANCE.getSelectedDays().get(0).getProducts().get(0).getAmount());

        overview.findViewById(R.id.next_btn).performClick();
        follow(overview, MethodSelectionScreen.class);
    }

    @Test
    public void theOrderIsSentWithPaymentDeliveryAndPickUpTime() throws Exception {
        MethodSelectionScreen screen = toPayment();
        assertEquals("€ 5,00", total(screen));
        // Payment option 1 is payment at reception, and service option 1 is pick-up. Pick-up makes
        // the time slot field visible, and it then has to be filled.
        choose(screen, R.id.payment_method, 1);
        choose(screen, R.id.service_method, 1);
        assertEquals("Betalen bij de receptie", ((TextView) screen.findViewById(R.id.payment_method)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_slot).getVisibility());
        screen.findViewById(R.id.next_btn).performClick();
        waitFor("the snackbar", () -> shown(screen).contains("Kies een ophaaltijd"));

        choose(screen, R.id.time_slot, 0);
        screen.findViewById(R.id.next_btn).performClick();
        follow(screen, OrderCompletionScreen.class);
        JSONObject order = order(0);
        // With reception payment no checkout is made, so the checkout id is sent empty. The total
        // is sent with two decimals and a point.
        assertEquals(asList("R-100", "guest@example.org", "reception", "pick_up", "early", "5.00", ""), asList(order.getString("reservation_id"),
                order.getString("customer_email"), order.getString("payment_method"), order.getString("transfer_method"),
                order.getString("timeslot"), order.getString("total_price"), order.getString("mollie_id")));
        JSONObject day = order.getJSONArray("delivery_schedule").getJSONObject(0);
        assertEquals(TODAY.plusDays(1).toString(), day.getString("date"));
        assertEquals(2, day.getJSONArray("product").getJSONObject(0).getInt("amount"));
    }

    @Test
    public void aPaidCheckoutCompletesTheOrderAndClosingOpensItInTheHistory() throws Exception {
        MethodSelectionScreen screen = toPayment();
        // Option 0 of both fields is online payment with delivery, and delivery hides the time
        // slot.
        choose(screen, R.id.payment_method, 0);
        choose(screen, R.id.service_method, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.time_slot).getVisibility());
        screen.findViewById(R.id.next_btn).performClick();
        String link = openedLink(screen).toString();
        String checkout = order(0).getString("mollie_id");
        JSONObject made = backend().getJSONObject("checkouts").getJSONObject(checkout);
        // The screen opens exactly the checkout URL the backend made for the order's checkout id,
        // for the order's amount.
        assertEquals(made.getString("checkoutURL"), link);
        assertEquals(5.0, made.getDouble("amount"), 0.001);

        OrderCompletionScreen done = open(payAndReturn(checkout), OrderCompletionScreen.class);
        View close = done.findViewById(R.id.close_btn);
        // The close button gets its listener only after the completion screen has reloaded the
        // order, so that listener signals the reload is done.
        waitFor("the reloaded order", close::hasOnClickListeners);
        assertTrue(shown(done).contains("Bedankt voor uw bestelling"));
        close.performClick();
        HistoryDetailScreen detail = follow(done, HistoryDetailScreen.class);
        // Closing the completion screen also finishes the payment screen, so going back does not
        // return to an order already placed.
        assertTrue(screen.isFinishing());
        assertTrue(shown(detail).containsAll(asList("iDEAL", "Bezorgen", "Wit brood", "€ 5,00")));
    }

    /**
     * Returning from a checkout that was never paid shows the payment error. Closing finishes only
     * the completion screen, leaving the payment screen open to try again.
     */
    @Test
    public void anUnpaidCheckoutShowsTheErrorAndTheOrderStaysOutOfTheHistory() throws Exception {
        MethodSelectionScreen screen = toPayment();
        choose(screen, R.id.payment_method, 0);
        choose(screen, R.id.service_method, 0);
        screen.findViewById(R.id.next_btn).performClick();
        openedLink(screen);

        OrderCompletionScreen done = open(returnLink(order(0).getString("mollie_id")), OrderCompletionScreen.class);
        waitFor("the payment error", () -> shown(done).containsAll(asList("Betaling niet gelukt",
                "Uw bestelling is niet betaald. Probeer het opnieuw.")));
        done.findViewById(R.id.close_btn).performClick();
        assertTrue(done.isFinishing());
        assertFalse(screen.isFinishing());
        // The history is asked for as another device would ask for it, so the check does not
        // depend on what the app has cached.
        JSONArray history = post("BreadService", "getBreadService", "reservation_id", "R-100", "from", TODAY.toString(),
                "till", TODAY.plusDays(3).toString()).getJSONObject("data").getJSONArray("history");
        assertEquals(0, history.length());
    }

    @Test
    public void anotherPaymentMethodAfterAnAbandonedCheckoutLeavesTheCheckoutOut() throws Exception {
        MethodSelectionScreen screen = toPayment();
        choose(screen, R.id.payment_method, 0);
        choose(screen, R.id.service_method, 0);
        screen.findViewById(R.id.next_btn).performClick();
        openedLink(screen);

        // After an abandoned checkout, switching to reception places a second order with no
        // checkout id.
        choose(screen, R.id.payment_method, 1);
        screen.findViewById(R.id.next_btn).performClick();
        follow(screen, OrderCompletionScreen.class);
        assertEquals(asList("reception", ""), asList(order(1).getString("payment_method"), order(1).getString("mollie_id")));
    }

    @Test
    public void threeCroissantsAreSentAtTheirExactTotal() {
        MethodSelectionScreen screen = toPayment(1, 3);
        // Three croissants at 1,20 make 3,60.
        assertEquals("€ 3,60", total(screen));
        // The value must print as 3.6 exactly, so a sum that has drifted in floating point, such
        // as 3.5999999999999996, fails this check.
        assertEquals("3.6", String.valueOf(screen.getTotalPrice()));
    }

    @Test
    public void theHistoryListsOrdersAndShowsTheirDetail() throws Exception {
        post("BreadService", "getBreadService", "reservation_id", "R-100", "from", TODAY.toString(), "till", TODAY.plusDays(3).toString());
        // The order is placed as another device would place it: 2 white breads and 1 croissant for
        // two days on, at 2 × 2,50 + 1,20 = 6,20, with the late pick-up slot.
        post("BreadService", "placeOrder", "order", "{\"reservation_id\": \"R-100\", \"total_price\": \"6.2\", \"payment_method\": \"reception\","
                + " \"transfer_method\": \"pick_up\", \"timeslot\": \"late\", \"delivery_schedule\": [{\"date\": \"" + TODAY.plusDays(2)
                + "\", \"product\": [{\"id\": \"bread-white\", \"amount\": 2}, {\"id\": \"bread-croissant\", \"amount\": 1}]}]}");

        BreadServiceDayScreen screen = openDays();
        screen.findViewById(R.id.history_btn).performClick();
        HistoryScreen history = follow(screen, HistoryScreen.class);
        View first = row(history, R.id.history_list, 0);
        // The history row shows the order number the backend assigned, the date it was placed
        // (today) and its total.
        assertEquals(asList("Bestelling 1001", TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "€ 6,20"), texts(first));
        first.performClick();
        HistoryDetailScreen detail = follow(history, HistoryDetailScreen.class);
        row(detail, R.id.product_list, 0);
        // The detail lists each product with its own line total, 5,00 and 1,20, and shows the late
        // slot as its time range.
        assertTrue(shown(detail).containsAll(asList(TODAY.plusDays(2).toString(), "Wit brood", "Totaal: € 5,00", "Croissant",
                "Totaal: € 1,20", "Betalen bij de receptie", "Ophalen", "08:30 - 09:30", "€ 6,20")));
    }
}
