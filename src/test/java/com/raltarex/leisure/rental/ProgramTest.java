/*
 * Exercises the animation programme against the test backend: the day list and its rows, the week
 * and age filter, an item's detail, and free or paid registrations. Each test starts the host on
 * the programme screen, then opens further screens by clicking and launching the intent that the
 * click recorded. Results are handed back by hand with receiveResult, because Robolectric only
 * records started activities. Backend state is set with post or markCheckout before the host is
 * launched, so the screens load it.
 */
package com.raltarex.leisure.rental;

import com.raltarex.leisure.TestHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.helper.NavControllerKt;
import com.raltarex.leisure.flavor.controller.more.program.FilterScreen;
import com.raltarex.leisure.flavor.controller.more.program.ProgramAdapter;
import com.raltarex.leisure.flavor.controller.more.program.RegisterCompleteScreen;
import com.raltarex.leisure.flavor.controller.more.program.RegisterScreen;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The animation programme: days, filters, details and registrations. */
public class ProgramTest extends RentalAreaTest {
    /**
     * Two persons in the JSON array form that the backend takes as its names parameter; one test
     * appends a third person to it.
     */
    private static final String TWO = "[{\"firstName\":\"Els\",\"lastName\":\"Smit\"},{\"firstName\":\"Bas\",\"lastName\":\"Smit\"}]";

    /**
     * Launches TestHost on the programme destination and waits until the list has rows, because
     * the programme is loaded and bound after launch.
     */
    private TestHost programme() {
        TestHost host = launch(TestHost.class, new android.content.Intent().putExtra("start", R.id.programScreen));
        waitFor("the programme", () -> list(host) != null && list(host).getChildCount() > 0);
        return host;
    }

    private static RecyclerView list(Activity host) {
        return host.findViewById(R.id.program_list);
    }

    /** Opens the item's detail on the day and waits for its registration state. */
    private View detail(TestHost host, String day, String title) {
        // The day has to be selected first, since the list holds only that day's items; settle
        // lets the list rebind before the item's row is searched.
        row(host.findViewById(R.id.day_list), day).performClick();
        settle();
        row(list(host), title).performClick();
        // The view R.id.textView13 exists only once the detail is showing.
        waitFor("the detail", () -> host.findViewById(R.id.textView13) != null);
        View button = host.findViewById(R.id.register_btn);
        // Either outcome ends the wait: an open registration gets a click listener, and a closed
        // one is dimmed below full alpha.
        waitFor("the registration state", () -> button.hasOnClickListeners() || button.getAlpha() < 1);
        return button;
    }

    /** Opens the registration from the item's detail. */
    private RegisterScreen register(TestHost host, String day, String title) {
        // The detail's button starts the RegisterScreen, which is launched here from the intent
        // the host recorded.
        detail(host, day, title).performClick();
        return launch(RegisterScreen.class, started(host));
    }

    private static void persons(RegisterScreen screen, String... names) {
        // Typing the count first makes the screen build one name row per person, which the loop
        // then fills. A count above the free places is cleared instead, so the caller must pass no
        // more names than are free.
        type(screen, R.id.person_count, String.valueOf(names.length));
        ViewGroup rows = screen.findViewById(R.id.names_list);
        for (int i = 0; i < names.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.name1)).setText(names[i]);
            ((EditText) rows.getChildAt(i).findViewById(R.id.last_name)).setText("Smit");
        }
        // B12 reappears as campID in the stored registration.
        type(screen, R.id.phone, "0612345678");
        type(screen, R.id.email, "smit@example.org");
        type(screen, R.id.camp_name, "B12");
    }

    @Test
    public void theDaysShowTheirProgrammesWithAgeIcons() {
        TestHost host = programme();
        assertEquals("Programma", text(host, R.id.toolbar_title));
        // Without a tap the first day is already selected, so its date parts and its items show at
        // once.
        assertTrue(shown(host).containsAll(List.of("ma", "06", "di", "07", "wo", "08", "10:00", "Klimmen", "Klimwand",
                "Klimmen onder begeleiding", "Aanmelden", "19:00", "Kinderdisco", "Theater")));
        // Kinderdisco has two age icons. Rebinding through notifyDataSetChanged must leave the
        // count at 2, so binding replaces the icons instead of adding to them.
        LinearLayout icons = row(list(host), "Kinderdisco").findViewById(R.id.age_icon_layout);
        assertEquals(2, icons.getChildCount());
        list(host).getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(2, ((ViewGroup) row(list(host), "Kinderdisco").findViewById(R.id.age_icon_layout)).getChildCount());

        // A row's own button starts a screen with the item's link as the url extra, not the
        // RegisterScreen.
        row(list(host), "Klimmen").findViewById(R.id.register_btn).performClick();
        assertEquals("https://example.org/klimmen", started(host).getStringExtra("url"));

        // Choosing "di" replaces the list with that day's items, so Klimmen from the first day
        // disappears.
        row(host.findViewById(R.id.day_list), "di").performClick();
        settle();
        assertTrue(shown(host).containsAll(List.of("Knutselen", "Kinderclub", "Bingo")));
        assertFalse(shown(host).contains("Klimmen"));
    }

    @Test
    public void aRowBoundAgainShowsNoPictureOfTheProgrammeBefore() {
        RecyclerView list = list(programme());
        ImageView disco = row(list, "Kinderdisco").findViewById(R.id.program_img);
        waitFor("the picture", () -> disco.getDrawable() != null);
        // As in a scrolled list, each row is bound again to another programme.
        ProgramAdapter adapter = (ProgramAdapter) list.getAdapter();
        // The reversal works on a copy, so the list that getAnimations returned is not changed
        // before setAnimations swaps it in.
        List<com.raltarex.leisure.core.model.AnimationProgram> swapped = new ArrayList<>(adapter.getAnimations());
        Collections.reverse(swapped);
        adapter.setAnimations(swapped);
        adapter.notifyDataSetChanged();
        settle();
        // Klimmen's row gets a null drawable, so binding a row clears the picture it showed for
        // the disco before.
        assertEquals(null, ((ImageView) row(list, "Klimmen").findViewById(R.id.program_img)).getDrawable());
    }

    @Test
    public void theFilterChoosesTheWeekAndTheAgeGroup() {
        TestHost host = programme();
        host.findViewById(R.id.filter_btn).performClick();
        // This request intent is kept, because receiveResult later needs it to route the filter's
        // result back to the host.
        Intent request = started(host);
        FilterScreen filter = launch(FilterScreen.class, request);
        filter.findViewById(R.id.week_btn).performClick();
        // Item 1 of the week dialog and item 2 of the age dialog give "Week 29" and "Iedereen", as
        // the next assertion confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        filter.findViewById(R.id.age_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(List.of("Week 29", "Iedereen"), List.of(text(filter, R.id.week_btn), text(filter, R.id.age_filter)));
        filter.findViewById(R.id.apply_filter_btn).performClick();
        // Applying the filter sets the result and finishes the filter screen.
        waitFor("the week's programme", () -> finished(filter));

        // The filter's result code and intent are passed back to the host by hand, because
        // Robolectric does not deliver results itself.
        shadowOf(host).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Day 13 appearing shows that the list has moved to week 29.
        waitFor("the filtered programme", () -> shown(host).contains("13"));
        // Week 29 has only the disco, which is not for every age.
        assertTrue(shown(host).containsAll(List.of("13", "14", "Geen activiteiten op deze dag")));
        // No day of the earlier week remains.
        assertFalse(shown(host).contains("06"));
    }

    @Test
    public void theDetailShowsTheItemAndLetsAnOpenRegistrationStart() {
        TestHost host = programme();
        View button = detail(host, "di", "Knutselen");
        assertTrue(shown(host).containsAll(List.of("Programma", "Knutselen", "07-07-2026", "14:00 - 15:30", "Kinderclub",
                "Leeftijd: 0 - 4 jaar", "Inschrijven")));
        // Knutselen is for ages 0 to 4, which shows as a single age icon.
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.age_layout)).getChildCount());
        button.performClick();
        assertEquals(RegisterScreen.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void aClosedRegistrationAndAPaidOneCannotBeMade() throws Exception {
        // The paid registration for two on the canoe run uses push profile device-1, the token
        // that freshState stores for this device. The detail later treats the device as already
        // registered.
        JSONObject checkout = post("AnimationProgram", "getPaymentUrl", "runTimeID", "run-canoe-1", "persons", "2",
                "amount", "12.5", "camp_id", "B12", "phone", "06", "email", "a@b.nl", "names", TWO, "push_profile", "device-1");
        // With the checkout marked paid, tapping the canoe detail's button later refuses with the
        // already-paid message.
        markCheckout(checkout.getJSONObject("data").getString("id"), "paid");
        TestHost host = programme();
        View bingo = detail(host, "di", "Bingo");
        // Bingo's registration is closed, so its button says so and has no click listener.
        assertEquals("Inschrijving gesloten", ((TextView) bingo).getText().toString());
        assertFalse(bingo.hasOnClickListeners());

        // Going back to the day list lets detail select another day and item.
        NavControllerKt.getNavController().popBackStack();
        settle();
        View canoe = detail(host, "wo", "Kanotocht");
        // An existing registration for this device turns the button into the change option.
        assertEquals("Inschrijving wijzigen", ((TextView) canoe).getText().toString());
        canoe.performClick();
        assertEquals("U bent al ingeschreven en heeft betaald.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aFreeRegistrationIsStoredAtOnce() throws Exception {
        RegisterScreen screen = register(programme(), "di", "Knutselen");
        assertEquals("Inschrijven voor Knutselen", text(screen, R.id.register_title));
        persons(screen, "Els", "Bas");
        screen.findViewById(R.id.register_btn).performClick();
        Intent complete = started(screen);
        assertEquals(RegisterCompleteScreen.class.getName(), complete.getComponent().getClassName());
        // The free item is stored with no checkout id in mollie_id, and the camp, device and
        // second person come from the form.
        JSONObject stored = backend().getJSONObject("animation").getJSONArray("registrations").getJSONObject(0);
        assertEquals(List.of("run-craft-1", "", "B12", "device-1", "Bas"), List.of(stored.getString("runTimeID"), stored.getString("mollie_id"),
                stored.getString("campID"), stored.getString("push_profile"), stored.getJSONArray("persons").getJSONObject(1).getString("firstName")));

        // The completion screen returns RESULT_OK. Handed back to the RegisterScreen, that makes
        // the RegisterScreen finish with code 201 and the registration JSON in its result.
        RegisterCompleteScreen done = launch(RegisterCompleteScreen.class, complete);
        done.findViewById(R.id.update_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        shadowOf(screen).receiveResult(complete, Activity.RESULT_OK, null);
        assertEquals(201, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("registration").contains("\"campID\":\"B12\""));
    }

    @Test
    public void theSpotsLeftAndTheMaximumLimitARegistration() throws Exception {
        // Device-2 first takes three places on the same run. After that, typing 5 is rejected with
        // a four-places message and the field is cleared.
        post("AnimationProgram", "register", "runTimeID", "run-craft-1", "camp_id", "A1", "phone", "06", "email", "a@b.nl",
                "names", TWO.replace("}]", "},{\"firstName\":\"Ed\",\"lastName\":\"Smit\"}]"), "push_profile", "device-2");
        RegisterScreen screen = register(programme(), "di", "Knutselen");
        type(screen, R.id.person_count, "5");
        assertEquals("", text(screen, R.id.person_count));
        assertEquals("Er zijn nog 4 plaatsen vrij", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        persons(screen, "Els", "Bas", "Ed");
        screen.findViewById(R.id.register_btn).performClick();
        // Three names are refused as well: the screen reports two places, and the backend still
        // holds only device-2's registration.
        waitForText(screen, "Er zijn nog 2 plaatsen vrij");
        assertEquals(1, backend().getJSONObject("animation").getJSONArray("registrations").length());
    }

    @Test
    public void aPaidRegistrationGoesThroughTheCheckoutWhoseStatusDecidesTheEnd() throws Exception {
        TestHost host = programme();
        detail(host, "wo", "Kanotocht").performClick();
        Intent registration = started(host);
        RegisterScreen screen = launch(RegisterScreen.class, registration);
        persons(screen, "Els", "Bas");
        screen.findViewById(R.id.departure).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        screen.findViewById(R.id.register_btn).performClick();
        Intent checkout = started(screen);
        // The pending registration keeps the checkout id, which is the key of the backend's
        // checkout record.
        String id = CoreDataStorage.INSTANCE.getPendingRegistration().getMollie_id();
        JSONObject stored = backend().getJSONObject("checkouts").getJSONObject(id);
        // For a paid item, the register tap opens the checkout URL in a VIEW intent, and the
        // checkout stays pending with an amount of 25.0.
        assertEquals(List.of(Intent.ACTION_VIEW, stored.getString("checkoutURL"), "pending", 25.0),
                List.of(checkout.getAction(), checkout.getDataString(), stored.getString("status"), stored.getDouble("amount")));
        JSONObject made = backend().getJSONObject("animation").getJSONArray("registrations").getJSONObject(0);
        // The registration is stored before payment, with the checkout id and the departure chosen
        // as dialog item 1.
        assertEquals(List.of(id, "dep-11"), List.of(made.getString("mollie_id"), made.getString("departure_time")));

        // paymentReturn checks that the checkout's return link resolves to RegisterCompleteScreen.
        // While the checkout is pending, that screen's button finishes it with RESULT_CANCELED.
        RegisterCompleteScreen unpaid = launch(RegisterCompleteScreen.class, paymentReturn(id, RegisterCompleteScreen.class));
        View update = unpaid.findViewById(R.id.update_btn);
        // The button gets its listener only after the checkout status has been fetched.
        waitFor("the status", update::hasOnClickListeners);
        update.performClick();
        assertTrue(finished(unpaid));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());

        // Once the checkout is paid, the same return link leads to RESULT_OK.
        markCheckout(id, "paid");
        RegisterCompleteScreen paid = launch(RegisterCompleteScreen.class, paymentReturn(id, RegisterCompleteScreen.class));
        View done = paid.findViewById(R.id.update_btn);
        waitFor("the status", done::hasOnClickListeners);
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());

        // The checkout intent is answered as canceled, and the RegisterScreen's own result is then
        // passed to the host. The host's button then shows the change option.
        shadowOf(screen).receiveResult(checkout, Activity.RESULT_CANCELED, null);
        shadowOf(host).receiveResult(registration, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor("the registration", () -> text(host, R.id.register_btn).equals("Inschrijving wijzigen"));
    }
}
