/*
 * Drives the rental shop screen by screen, from the category list through period, products,
 * options, customer data, overview and payment to the order history, checking each screen's text
 * and the shared RentalHelper and CoreDataStorage singletons. The private helpers build on each
 * other: categories() feeds products(), which feeds orderOverview(), which feeds placeOrder(), so
 * every later test starts from the same cart. That cart is a city bike, the e-bike and two helmets
 * for place B12. Backend state is set with post and markCheckout and read back through backend(),
 * so tests can simulate other guests and payment providers.
 */
package com.raltarex.leisure.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.helper.RentalHelper;
import com.raltarex.leisure.core.model.Reservation;
import com.raltarex.leisure.core.model.UserData;
import com.raltarex.leisure.flavor.controller.more.rental.CategoryOverview;
import com.raltarex.leisure.flavor.controller.more.rental.DateTimeScreen;
import com.raltarex.leisure.flavor.controller.more.rental.UserDataScreen;
import com.raltarex.leisure.flavor.controller.more.rental.history.HistoryDetail;
import com.raltarex.leisure.flavor.controller.more.rental.history.HistoryOverview;
import com.raltarex.leisure.flavor.controller.more.rental.option.OptionsOverview;
import com.raltarex.leisure.flavor.controller.more.rental.order_overview.OrderOverviewScreen;
import com.raltarex.leisure.flavor.controller.more.rental.payment.PaymentMethodScreen;
import com.raltarex.leisure.flavor.controller.more.rental.payment.PaymentSuccesScreen;
import com.raltarex.leisure.flavor.controller.more.rental.product.ProductDetail;
import com.raltarex.leisure.flavor.controller.more.rental.product.ProductOverview;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The rental shop from the categories to the paid order and its history. */
public class RentalTest extends RentalAreaTest {
    /**
     * Order template for a competing guest: the two %d take the period's first and last moment in
     * epoch seconds, and the total of 70.0 is the 20.0 subtotal plus the 50.0 deposit.
     */
    private static final String E_BIKE_ORDER = "{\"category\":\"cat-bikes\",\"period_start_ts\":%d,\"period_end_ts\":%d,"
            + "\"customer\":{\"name\":\"Piet\",\"email\":\"piet@example.org\",\"phone\":\"0611\",\"place\":\"C3\"},"
            + "\"subtotal\":20.0,\"deposit\":50.0,\"total\":70.0,\"product\":[{\"id\":\"prd-ebike\",\"amount\":1}]}";

    private CategoryOverview categories() {
        CategoryOverview screen = launch(CategoryOverview.class);
        // The list fills asynchronously, so the screen is only returned once both category rows
        // exist; later row lookups by text would otherwise find nothing.
        waitFor("the categories", () -> ((RecyclerView) screen.findViewById(R.id.category_list)).getChildCount() == 2);
        return screen;
    }

    /** Fietsen for 6 and 7 July 2030. */
    private ProductOverview products() {
        CategoryOverview categories = categories();
        // Picking the bikes category leads to the period screen; the chosen days end up in
        // RentalHelper's start and end time, which the product list uses to compute what is still
        // free.
        row(categories.findViewById(R.id.category_list), "Fietsen").performClick();
        DateTimeScreen period = follow(categories, DateTimeScreen.class);
        pickDate(period.findViewById(R.id.start_date), 2030, 7, 6);
        pickDate(period.findViewById(R.id.end_date), 2030, 7, 7);
        period.findViewById(R.id.next_btn).performClick();
        return follow(period, ProductOverview.class);
    }

    /**
     * Settles after every tap so the next row lookup sees the list after it was laid out again;
     * aQuickSecondTapCountsBeforeTheListIsLaidOutAgain deliberately skips this.
     */
    private static void plus(View root, String name, int times) {
        for (int i = 0; i < times; i++) {
            row(root, name).findViewById(R.id.plus_btn).performClick();
            settle();
        }
    }

    /**
     * Always subtotal, deposit, total in that order, so assertions compare a three-element list of
     * formatted euro strings.
     */
    private static List<String> totals(android.app.Activity screen) {
        return List.of(text(screen, R.id.subtotal_label), text(screen, R.id.deposit_label), text(screen, R.id.total_label));
    }

    /** Another guest rents the only e-bike from the first to the last day (seconds). */
    private void eBikeRented(long first, long last) throws Exception {
        // Stores the order directly on the backend, bypassing the app, so the app sees the e-bike
        // as taken only when it next asks for availability.
        post("Rental", "placeOrder", "order", String.format(E_BIKE_ORDER, first, last), "payment_method", "iDEAL");
    }

    private static String amount(View root, String name) {
        return ((TextView) row(root, name).findViewById(R.id.amount)).getText().toString();
    }

    /** A city bike, the e-bike and two helmets, for the customer Jan of B12. */
    private OrderOverviewScreen orderOverview() {
        ProductOverview products = products();
        plus(products.findViewById(R.id.product_list), "Stadsfiets", 1);
        plus(products.findViewById(R.id.product_list), "E-bike", 1);
        // textView28 is the continue button on the product, options and overview screens alike.
        products.findViewById(R.id.textView28).performClick();
        OptionsOverview options = follow(products, OptionsOverview.class);
        plus(options.findViewById(R.id.options_list), "Helm", 2);
        options.findViewById(R.id.textView28).performClick();
        UserDataScreen data = follow(options, UserDataScreen.class);
        type(data, R.id.name, "Jan");
        type(data, R.id.email, "jan@example.org");
        type(data, R.id.phone, "0612345678");
        type(data, R.id.camp_place, "B12");
        data.findViewById(R.id.user_data_btn).performClick();
        return follow(data, OrderOverviewScreen.class);
    }

    /** Places the order of orderOverview() with iDEAL; gives the screen that opened the checkout. */
    private PaymentMethodScreen placeOrder() {
        OrderOverviewScreen overview = orderOverview();
        overview.findViewById(R.id.textView28).performClick();
        PaymentMethodScreen payment = follow(overview, PaymentMethodScreen.class);
        RecyclerView methods = payment.findViewById(R.id.payment_list);
        row(methods, "iDEAL").performClick();
        payment.findViewById(R.id.next_btn).performClick();
        // Consumes the checkout intent so later started() calls in a test only see what happens
        // afterwards.
        started(payment);
        return payment;
    }

    /** The payment's return to the app once the provider has set the checkout's status. */
    private PaymentSuccesScreen paymentResult(String status) throws Exception {
        // The checkout id only exists after placeOrder(); without it getCheckoutResponse() would
        // be null and this line would throw.
        String checkout = RentalHelper.INSTANCE.getCheckoutResponse().getId();
        markCheckout(checkout, status);
        // The result screen is opened with the return intent rather than by the app, as it is when
        // the payment provider sends the guest back.
        return launch(PaymentSuccesScreen.class, paymentReturn(checkout, PaymentSuccesScreen.class));
    }

    @Test
    public void categoriesShowTheIntroductionAndAnExternalOneOpensItsLink() {
        CategoryOverview screen = categories();
        assertTrue(text(screen, R.id.description).startsWith("Huur fietsen en meer"));
        // The first row is the entry to the order history, followed by each category with its
        // lowest price.
        assertTrue(shown(screen).containsAll(List.of("Mijn huurorders", "Fietsen", "Vanaf € 7,50", "Boten", "Vanaf € 25,00")));
        row(screen.findViewById(R.id.category_list), "Boten").performClick();
        // Boten is an external category, so instead of a period screen it starts a view intent for
        // its own link.
        Intent link = started(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/boten", link.getDataString());
    }

    @Test
    public void aPeriodLoadsTheProductsFreeThen() throws Exception {
        // Another guest has the only e-bike on 7 and 8 July.
        long day = 86400, seventh = new java.util.GregorianCalendar(2030, 6, 7).getTimeInMillis() / 1000;
        // The competing rental covers the whole second picked day, overlapping the chosen period.
        eBikeRented(seventh, seventh + day);

        ProductOverview screen = products();
        assertEquals("Fietsen huren", text(screen, R.id.toolbar_title));
        // The start time is the first picked day at midnight, one day of 86400 seconds before the
        // seventh, and the end time is the last picked day at midnight, not its end.
        assertEquals(seventh - day, RentalHelper.INSTANCE.getStartTime());
        assertEquals(seventh, RentalHelper.INSTANCE.getEndTime());
        assertTrue(shown(screen).containsAll(List.of("Stadsfiets", "€ 7,50", "E-bike", "€ 20,00", "Tandem")));
        // The only e-bike is taken, so the tap is refused and the amount stays 0 with a message
        // that none are available.
        plus(screen.findViewById(R.id.product_list), "E-bike", 1);
        assertEquals("0", amount(screen.findViewById(R.id.product_list), "E-bike"));
        waitForText(screen, "Er zijn er maar 0 beschikbaar");
    }

    @Test
    public void amountsAreCappedAtTheStockAlsoInTheProductDetail() {
        ProductOverview screen = products();
        View list = screen.findViewById(R.id.product_list);
        // Two taps on an item with stock 1 leave the amount at 1.
        plus(list, "E-bike", 2);
        assertEquals("1", amount(list, "E-bike"));
        waitForText(screen, "Er zijn er maar 1 beschikbaar");
        plus(list, "Stadsfiets", 1);
        // A city bike at 7,50 plus the e-bike at 20,00 gives 27,50; the deposits add up to 75,00,
        // and 27,50 + 75,00 = 102,50.
        assertEquals(List.of("€ 27,50", "€ 75,00", "€ 102,50"), totals(screen));

        row(list, "Stadsfiets").performClick();
        ProductDetail detail = follow(screen, ProductDetail.class);
        assertTrue(shown(detail).containsAll(List.of("Stadsfiets", "€ 7,50", "Inclusief slot.\n\n", "Versnellingen", "3", "1")));
        // Three taps from the cart amount of 1 ask for 4, one more than the 3 in stock.
        for (int i = 0; i < 3; i++) detail.findViewById(R.id.plus_btn).performClick();
        detail.findViewById(R.id.linearLayoutCompat).performClick();
        // Index 1 is the city bike because the e-bike was added to the cart first; the
        // confirmation was refused, so the cart keeps 1 and the detail stays open.
        assertEquals(1, RentalHelper.INSTANCE.getCartProducts().get(1).getAmount());
        waitForText(detail, "Er zijn er maar 3 beschikbaar");

        row(list, "Stadsfiets").performClick();
        // A new detail starts from the cart amount of 1, so two taps reach exactly the stock of 3,
        // which is accepted and closes the screen.
        ProductDetail again = follow(screen, ProductDetail.class);
        again.findViewById(R.id.plus_btn).performClick();
        again.findViewById(R.id.plus_btn).performClick();
        again.findViewById(R.id.linearLayoutCompat).performClick();
        assertEquals(3, RentalHelper.INSTANCE.getCartProducts().get(1).getAmount());
        assertTrue(finished(again));

        // A full entry can still be lowered.
        row(list, "Stadsfiets").performClick();
        ProductDetail lower = follow(screen, ProductDetail.class);
        // Lowering works even when the entry already equals the stock.
        lower.findViewById(R.id.min_btn).performClick();
        lower.findViewById(R.id.linearLayoutCompat).performClick();
        assertEquals(2, RentalHelper.INSTANCE.getCartProducts().get(1).getAmount());

        row(list, "Tandem").performClick();
        ProductDetail tandem = follow(screen, ProductDetail.class);
        // Tandem cannot be rented in this period, so the detail swaps the plus button for a
        // not-available button.
        assertEquals(View.VISIBLE, tandem.findViewById(R.id.not_available_button).getVisibility());
        assertEquals(View.GONE, tandem.findViewById(R.id.plus_btn).getVisibility());
    }

    @Test
    public void aQuickSecondTapCountsBeforeTheListIsLaidOutAgain() {
        ProductOverview screen = products();
        // The same row view is held across all taps, so the taps count even though the list has
        // not been laid out again in between: 3 − 1 = 2.
        View city = row(screen.findViewById(R.id.product_list), "Stadsfiets");
        city.findViewById(R.id.plus_btn).performClick();
        city.findViewById(R.id.plus_btn).performClick();
        city.findViewById(R.id.plus_btn).performClick();
        city.findViewById(R.id.min_btn).performClick();
        settle();
        assertEquals("2", amount(screen.findViewById(R.id.product_list), "Stadsfiets"));
    }

    @Test
    public void extrasAreChosenPerProductGroup() {
        ProductOverview products = products();
        plus(products.findViewById(R.id.product_list), "E-bike", 1);
        products.findViewById(R.id.textView28).performClick();
        OptionsOverview options = follow(products, OptionsOverview.class);
        View list = options.findViewById(R.id.options_list);
        assertTrue(shown(options).containsAll(List.of("Fietsaccessoires", "Helm", "Kinderzitje", "Extra accu", "€ 5,00")));
        plus(list, "Helm", 2);
        plus(list, "Kinderzitje", 2);
        // Kinderzitje has stock 1, so the second tap is refused and shows the message below.
        assertEquals(List.of("2", "1"), List.of(amount(list, "Helm"), amount(list, "Kinderzitje")));
        waitForText(options, "Er zijn er maar 1 beschikbaar");
        assertEquals(List.of("€ 27,00", "€ 50,00", "€ 77,00"), totals(options));
        options.findViewById(R.id.textView28).performClick();
        follow(options, UserDataScreen.class);
    }

    @Test
    public void customerDataComesFromTheBookingOrTheSavedDataAndIsSaved() {
        Reservation booking = new Reservation();
        booking.setBooking_nr("B-77");
        booking.getProfile().setFirst_name("Jan");
        booking.getProfile().setLast_name("Jansen");
        booking.getProfile().setEmail("jan@example.org");
        booking.getProfile().setPhone("0612345678");
        CoreDataStorage.INSTANCE.setBookingExperts(booking);
        UserDataScreen screen = launch(UserDataScreen.class);
        // The name joins the booking's first and last name with a space; the booking has no place,
        // so that field is empty.
        assertEquals(List.of("Jan Jansen", "jan@example.org", "0612345678", ""), List.of(text(screen, R.id.name),
                text(screen, R.id.email), text(screen, R.id.phone), text(screen, R.id.camp_place)));
        screen.findViewById(R.id.user_data_btn).performClick();
        // Without a place the button does nothing and no screen is started.
        assertNull("a place is needed", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.camp_place, "B12");
        // Turning the switch on saves the entered data for the next visit.
        screen.findViewById(R.id.data_save_switch).performClick();
        screen.findViewById(R.id.user_data_btn).performClick();
        assertEquals(OrderOverviewScreen.class.getName(), started(screen).getComponent().getClassName());
        // The customer also carries the booking number, which the form itself never shows.
        assertEquals(List.of("B-77", "Jan Jansen", "B12"), List.of(RentalHelper.INSTANCE.getCustomer().getBooking_nr(),
                RentalHelper.INSTANCE.getCustomer().getName(), RentalHelper.INSTANCE.getCustomer().getPlace()));

        // Changing the booking afterwards does not change the next form, because saved data is
        // used before the booking.
        booking.getProfile().setFirst_name("Piet");
        UserDataScreen next = launch(UserDataScreen.class);
        assertEquals(List.of("Jan Jansen", "B12"), List.of(text(next, R.id.name), text(next, R.id.camp_place)));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void stratechCustomerDataComesFromTheLoggedInUser() {
        UserData user = new UserData();
        user.getProfile().setFirstName("Eva");
        user.getProfile().setLastName("de Vries");
        CoreDataStorage.INSTANCE.setUser(user);
        assertEquals("Eva de Vries", text(launch(UserDataScreen.class), R.id.name));
    }

    @Test
    public void theOverviewShowsTotalsWithDepositAndAmountsStayEditable() {
        OrderOverviewScreen screen = orderOverview();
        assertTrue(shown(screen).containsAll(List.of("Fietsen", "Stadsfiets", "E-bike", "Helm", "2")));
        // 7,50 for the city bike plus 20,00 for the e-bike plus 4,00 for two helmets is 31,50;
        // only the bikes carry a deposit.
        assertEquals(List.of("€ 31,50", "€ 75,00", "€ 106,50"), totals(screen));
        plus(screen.findViewById(R.id.product_list), "Stadsfiets", 1);
        row(screen.findViewById(R.id.option_list), "Helm").findViewById(R.id.min_btn).performClick();
        settle();
        // A second city bike adds 7,50 and one helmet fewer takes off 2,00, so 31,50 + 7,50 − 2,00
        // = 37,00, and the deposit rises by 25,00 to 100,00.
        assertEquals(List.of("€ 37,00", "€ 100,00", "€ 137,00"), totals(screen));
        screen.findViewById(R.id.textView28).performClick();
        follow(screen, PaymentMethodScreen.class);
    }

    @Test
    public void placingTheOrderStoresItAndOpensItsCheckout() throws Exception {
        OrderOverviewScreen overview = orderOverview();
        overview.findViewById(R.id.textView28).performClick();
        PaymentMethodScreen payment = follow(overview, PaymentMethodScreen.class);
        // Continuing without choosing a method only shows a prompt; no order is placed yet.
        payment.findViewById(R.id.next_btn).performClick();
        waitForText(payment, "Kies een betaalmethode");

        row(payment.findViewById(R.id.payment_list), "iDEAL").performClick();
        payment.findViewById(R.id.next_btn).performClick();
        Intent checkout = started(payment);
        // The first stored order is the app's own, as no other guest ordered in this test.
        JSONObject order = backend().getJSONObject("rental").getJSONArray("orders").getJSONObject(0);
        JSONObject stored = backend().getJSONObject("checkouts").getJSONObject(RentalHelper.INSTANCE.getCheckoutResponse().getId());
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        assertEquals(stored.getString("checkoutURL"), checkout.getDataString());
        // The start day is sent as day-month-year with dashes, and the order also records the
        // device's push profile.
        assertEquals(List.of("iDEAL", "B12", "device-1", "06-07-2030"), List.of(order.getString("payment_method"),
                order.getJSONObject("customer").getString("place"), order.getString("push_profile"), order.getString("period_start")));
        assertEquals(106.5, order.getDouble("total"), 0.001);
        // The checkout is created pending for the same amount as the order total.
        assertEquals(List.of("pending", 106.5), List.of(stored.getString("status"), stored.getDouble("amount")));

        // A second tap opens the same checkout again instead of ordering twice.
        payment.findViewById(R.id.next_btn).performClick();
        // The stored checkout in RentalHelper is reused, so the link is the same and the backend
        // still holds one order.
        assertEquals(checkout.getDataString(), started(payment).getDataString());
        assertEquals(1, backend().getJSONObject("rental").getJSONArray("orders").length());
    }

    @Test
    public void anOrderBeyondWhatIsStillFreeIsRefused() throws Exception {
        OrderOverviewScreen overview = orderOverview();
        // Meanwhile another guest books the only e-bike for the same days.
        long start = RentalHelper.INSTANCE.getStartTime();
        // A zero-length period at the start moment still overlaps the rental and takes the only
        // e-bike.
        eBikeRented(start, start);
        overview.findViewById(R.id.textView28).performClick();
        PaymentMethodScreen payment = follow(overview, PaymentMethodScreen.class);
        row(payment.findViewById(R.id.payment_list), "iDEAL").performClick();
        payment.findViewById(R.id.next_btn).performClick();
        waitForText(payment, "Er ging iets mis, probeer het opnieuw");
        // A refused order leaves no checkout, and the single stored order is the other guest's.
        assertNull(RentalHelper.INSTANCE.getCheckoutResponse());
        assertEquals(1, backend().getJSONObject("rental").getJSONArray("orders").length());
    }

    @Test
    public void aPaidOrderShowsItsNumberPickupAndTotals() throws Exception {
        PaymentMethodScreen payment = placeOrder();
        PaymentSuccesScreen result = paymentResult("paid");
        // The order number comes from the backend once the checkout is paid.
        waitForText(result, "Uw ordernummer is R1001");
        assertEquals("Bedankt voor uw bestelling", text(result, R.id.toolbar_title));
        assertTrue(shown(result).containsAll(List.of("Ophalen bij de receptie vanaf 09:00 op de eerste huurdag.", "Fietsen", "Helm")));
        assertEquals(List.of("€ 31,50", "€ 75,00", "€ 106,50"), totals(result));
        result.findViewById(R.id.textView28).performClick();
        // Closing the result also closes the payment screen below it and clears the checkout so a
        // new order starts fresh.
        assertTrue(finished(result) && finished(payment));
        assertNull(RentalHelper.INSTANCE.getCheckoutResponse());
    }

    @Test
    public void anUnpaidReturnCanBeClosedAndACancelledPaymentEndsTheOrder() throws Exception {
        PaymentMethodScreen payment = placeOrder();
        String checkout = RentalHelper.INSTANCE.getCheckoutResponse().getId();
        // The checkout is still pending here, and that counts as not paid, so the failure layout
        // is shown.
        PaymentSuccesScreen pending = launch(PaymentSuccesScreen.class, paymentReturn(checkout, PaymentSuccesScreen.class));
        waitFor("the status", () -> pending.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        assertEquals("Betaling niet gelukt", text(pending, R.id.title_status));
        pending.findViewById(R.id.close_btn).performClick();
        assertTrue(finished(pending));
        // After a failed or unfinished payment the payment screen stays, so the guest can try
        // again with the same checkout.
        assertFalse(finished(payment));

        // A cancelled payment ends the order: closing finishes the payment screen too and drops
        // the checkout.
        PaymentSuccesScreen cancelled = paymentResult("cancelled");
        waitFor("the status", () -> cancelled.findViewById(R.id.failure_layout).getVisibility() == View.VISIBLE);
        cancelled.findViewById(R.id.close_btn).performClick();
        assertTrue(finished(cancelled) && finished(payment));
        assertNull(RentalHelper.INSTANCE.getCheckoutResponse());
    }

    @Test
    public void theHistoryListsPaidOrdersWithTheirDetail() throws Exception {
        placeOrder();
        // Only the backend status is changed, without a return to the app, yet the history lists
        // the order because it reads paid orders from the backend.
        markCheckout(RentalHelper.INSTANCE.getCheckoutResponse().getId(), "paid");
        CategoryOverview categories = categories();
        categories.findViewById(R.id.linearLayoutCompat).performClick();
        HistoryOverview history = follow(categories, HistoryOverview.class);
        waitFor("the orders", () -> ((RecyclerView) history.findViewById(R.id.history_list)).getChildCount() == 1);
        // Each row shows the order number with the category, the period's first and last day, and
        // the total.
        assertTrue(shown(history).containsAll(List.of("R1001 · Fietsen", "06-07-2030 - 07-07-2030", "€ 106,50")));
        row(history.findViewById(R.id.history_list), "R1001 · Fietsen").performClick();
        HistoryDetail detail = follow(history, HistoryDetail.class);
        assertEquals("R1001", text(detail, R.id.toolbar_title));
        assertTrue(shown(detail).containsAll(List.of("Fietsen", "Stadsfiets", "E-bike", "Helm", "€ 31,50", "€ 75,00", "€ 106,50")));
    }

    @Test
    public void aPeriodNeedsBothDaysInOrder() {
        CategoryOverview categories = categories();
        row(categories.findViewById(R.id.category_list), "Fietsen").performClick();
        DateTimeScreen period = follow(categories, DateTimeScreen.class);
        // Tapping next before any day is chosen starts nothing.
        period.findViewById(R.id.next_btn).performClick();
        pickDate(period.findViewById(R.id.start_date), 2030, 7, 8);
        // The end day lies before the start day, so the period is rejected with a message.
        pickDate(period.findViewById(R.id.end_date), 2030, 7, 6);
        period.findViewById(R.id.next_btn).performClick();
        waitForText(period, "Kies een geldige huurperiode");
        // getNextStartedActivity returns null only if neither tap on next started a screen.
        assertNull(org.robolectric.Shadows.shadowOf(period).getNextStartedActivity());
    }
}
