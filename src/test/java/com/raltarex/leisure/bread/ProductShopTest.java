/*
 * Robolectric tests of the product shop: products per category with a running total, a cart line
 * dropped when its product is withdrawn, the order overview sending the order and opening its
 * checkout, the paid and unpaid returns, and the order history. The cart lives in
 * ProductServiceHelper, which BreadAreaTest empties before each test, so amounts carry over
 * between shop screens within a test. History tests place and pay orders through the backend
 * directly and then read them back through the app.
 */
package com.raltarex.leisure.bread;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.ProductServiceHelper;
import com.raltarex.leisure.flavor.controller.more.product.OrderOverviewScreen;
import com.raltarex.leisure.flavor.controller.more.product.ProductOrderCompletionScreen;
import com.raltarex.leisure.flavor.controller.more.product.ProductOverview;
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryDetailScreen;
import com.raltarex.leisure.flavor.controller.more.product.history.HistoryScreen;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

public class ProductShopTest extends BreadAreaTest {
    /**
     * Reads texts from the whole decor view, so dialogs and snackbars attached to the window count
     * too.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.total_price)).getText().toString();
    }

    private ProductOverview openShop() {
        ProductOverview shop = launch(ProductOverview.class);
        // The category list gets its adapter once the shop has loaded, so it serves as the ready
        // signal.
        waitFor("the shop", () -> ((RecyclerView) shop.findViewById(R.id.category_list)).getAdapter() != null);
        return shop;
    }

    /** Two bottles of wine (17,00) ordered up to the opened checkout; returns the checkout's id. */
    private String orderWine(ProductOverview shop) throws Exception {
        // Product 0 of the first category is the wine at 8,50, so two of them make 17,00.
        tap(shop, R.id.product_list, 0, R.id.plus_btn, 2);
        shop.findViewById(R.id.next_btn).performClick();
        OrderOverviewScreen overview = follow(shop, OrderOverviewScreen.class);
        overview.findViewById(R.id.next_btn).performClick();
        openedLink(overview);
        // Only one order exists at this point, so index 0 holds the checkout id this helper
        // returns.
        return backend().getJSONObject("product_shop").getJSONArray("orders").getJSONObject(0).getString("mollie_id");
    }

    @Test
    public void theShopShowsProductsPerCategoryWithAmountsAndTotal() {
        ProductOverview shop = openShop();
        // Waits for the second category row so that both categories are laid out before the list's
        // texts are read.
        row(shop, R.id.category_list, 1);
        assertEquals(asList("Dranken", "Souvenirs"), texts(shop.findViewById(R.id.category_list)));
        assertEquals(asList("Rode wijn", "€ 8,50", "−", "0", "+"), texts(row(shop, R.id.product_list, 0)));
        assertEquals(2, ((RecyclerView) shop.findViewById(R.id.product_list)).getAdapter().getItemCount());
        tap(shop, R.id.product_list, 0, R.id.plus_btn, 2);
        assertEquals("Totaal € 17,00 incl. btw", total(shop));

        // Switching category keeps the earlier amounts in the cart, so the total is 17,00 + 6,00 =
        // 23,00 over 2 cart products.
        row(shop, R.id.category_list, 1).performClick();
        assertEquals(asList("Mok met logo", "€ 6,00", "−", "0", "+"), texts(row(shop, R.id.product_list, 0)));
        tap(shop, R.id.product_list, 0, R.id.plus_btn, 1);
        assertEquals("Totaal € 23,00 incl. btw", total(shop));
        assertEquals(2, ProductServiceHelper.INSTANCE.getProducts().size());
        // The shop's active booking ends on the stay's departure date.
        assertEquals(TODAY.plusDays(3).toString(), ProductServiceHelper.INSTANCE.getActiveBooking().getTill());
    }

    @Test
    public void aProductNoLongerOfferedLeavesTheCart() throws Exception {
        ProductOverview shop = openShop();
        tap(shop, R.id.product_list, 0, R.id.plus_btn, 1);
        tap(shop, R.id.product_list, 1, R.id.plus_btn, 1);
        // Removes the first product, the wine, from the backend's offer while it is in the cart.
        editBackend(state -> state.getJSONObject("product_shop").getJSONArray("products").remove(0));
        ProductOverview again = openShop();
        // Reopening the shop drops the withdrawn wine and keeps only the juice at 2,25.
        assertEquals("Totaal € 2,25 incl. btw", total(again));
        again.findViewById(R.id.next_btn).performClick();
        OrderOverviewScreen overview = follow(again, OrderOverviewScreen.class);
        assertEquals(1, ((RecyclerView) overview.findViewById(R.id.product_list)).getAdapter().getItemCount());
        assertEquals(asList("Appelsap", "€ 2,25", "−", "1", "+"), texts(row(overview, R.id.product_list, 0)));
    }

    @Test
    public void theOrderOverviewSendsTheOrderAndOpensItsCheckout() throws Exception {
        ProductOverview shop = openShop();
        tap(shop, R.id.product_list, 0, R.id.plus_btn, 2);
        tap(shop, R.id.product_list, 1, R.id.plus_btn, 1);
        shop.findViewById(R.id.next_btn).performClick();
        OrderOverviewScreen overview = follow(shop, OrderOverviewScreen.class);
        // 2 × 8,50 + 1 × 2,25 = 19,25.
        assertEquals("Totaal € 19,25 incl. btw", total(overview));
        View juice = row(overview, R.id.product_list, 1);
        assertEquals(asList("Appelsap", "€ 2,25", "−", "1", "+"), texts(juice));
        // Taking the juice down to 0 removes it from the order, so the sent order has one line
        // totalling 17,00.
        juice.findViewById(R.id.min_btn).performClick();
        assertEquals("Totaal € 17,00 incl. btw", total(overview));

        overview.findViewById(R.id.next_btn).performClick();
        String link = openedLink(overview).toString();
        JSONObject order = backend().getJSONObject("product_shop").getJSONArray("orders").getJSONObject(0);
        assertEquals(asList("R-100", "guest@example.org", "17.00", 1), asList(order.getString("reservation_id"),
                order.getString("customer_email"), order.getString("total_price"), order.getJSONArray("product").length()));
        assertEquals(2, order.getJSONArray("product").getJSONObject(0).getInt("amount"));
        assertEquals(backend().getJSONObject("checkouts").getJSONObject(order.getString("mollie_id")).getString("checkoutURL"), link);
    }

    @Test
    public void aPaidOrderEmptiesTheCartAndClosingOpensItInTheHistory() throws Exception {
        ProductOverview shop = openShop();
        ProductOrderCompletionScreen done = open(payAndReturn(orderWine(shop)), ProductOrderCompletionScreen.class);
        View close = done.findViewById(R.id.close_btn);
        waitFor("the reloaded shop", close::hasOnClickListeners);
        // A paid return empties the cart once the completion screen has reloaded the shop.
        assertTrue(ProductServiceHelper.INSTANCE.getProducts().isEmpty());
        close.performClick();
        HistoryDetailScreen detail = follow(done, HistoryDetailScreen.class);
        assertTrue(shop.isFinishing());
        assertTrue(shown(detail).contains("Bestelling 1001"));
    }

    @Test
    public void anUnpaidOrderShowsThePaymentErrorAndKeepsTheCart() throws Exception {
        ProductOverview shop = openShop();
        ProductOrderCompletionScreen done = open(returnLink(orderWine(shop)), ProductOrderCompletionScreen.class);
        waitFor("the payment error", () -> shown(done).contains("Betaling niet gelukt"));
        done.findViewById(R.id.close_btn).performClick();
        assertTrue(done.isFinishing());
        assertFalse(shop.isFinishing());
        // An unpaid return leaves the cart as it was, still with two bottles of wine.
        assertEquals(2, ProductServiceHelper.INSTANCE.getProducts().get(0).getAmount());
    }

    /** An order of the lines paid by checkout, placed as another device places it. */
    private void paidOrder(String total, String lines) throws Exception {
        // Asks for a checkout for the amount first, so that the placed order can carry its id. The
        // checkout is then marked paid.
        String checkout = post("ProductOrder", "getCheckoutUrl", "amount", total).getJSONObject("data").getString("id");
        post("ProductOrder", "placeOrder", "order", "{\"reservation_id\": \"R-100\", \"total_price\": \"" + total + "\", \"mollie_id\": \""
                + checkout + "\", \"product\": [" + lines + "]}");
        pay(checkout);
    }

    private HistoryScreen openHistory() {
        ProductOverview shop = openShop();
        shop.findViewById(R.id.history_btn).performClick();
        return follow(shop, HistoryScreen.class);
    }

    @Test
    public void aRecycledHistoryRowOfAProductWithoutImageShowsNone() throws Exception {
        // 10.75 is one wine at 8,50 plus one juice at 2,25.
        paidOrder("10.75", "{\"id\": \"wine\", \"amount\": 1}, {\"id\": \"juice\", \"amount\": 1}");
        HistoryScreen history = openHistory();
        row(history, R.id.history_list, 0).performClick();
        HistoryDetailScreen detail = follow(history, HistoryDetailScreen.class);
        ImageView image = row(detail, R.id.product_list, 0).findViewById(R.id.product_img);
        // The wine's image loads asynchronously, so the row is only checked once a drawable is
        // set.
        waitFor("the wine's image", () -> image.getDrawable() != null);
        RecyclerView list = detail.findViewById(R.id.product_list);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertNull(image.getDrawable());
    }

    @Test
    public void theHistoryShowsPaidOrdersAndTheirDetail() throws Exception {
        // The total is sent as 8.5 and shown as "€ 8,50", both in the list row and in the detail.
        paidOrder("8.5", "{\"id\": \"wine\", \"amount\": 1}");
        HistoryScreen history = openHistory();
        String date = TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        View first = row(history, R.id.history_list, 0);
        assertEquals(asList("Bestelling 1001", date, "€ 8,50"), texts(first));
        first.performClick();
        HistoryDetailScreen detail = follow(history, HistoryDetailScreen.class);
        row(detail, R.id.product_list, 0);
        assertTrue(shown(detail).containsAll(asList("Bestelling 1001", date, "Rode wijn", "Totaal € 8,50",
                "Ophalen bij de receptie, 09:00 - 17:00", "Totaal € 8,50 incl. btw")));
    }
}
