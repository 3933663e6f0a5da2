/*
 * Tests the colleague list and contact card against the test backend. Each test but the last logs
 * the employee in through colleagues() and waits for three rows. From there a test either filters
 * the list, refreshes it, or opens a row's card. Card tests check the intents started by the call,
 * chat and mail buttons, the photo dialog, and the snackbar for a colleague without mail. The last
 * test skips the login and expects the backend's refusal.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.more.employee.users.UserDetail;
import com.raltarex.leisure.flavor.controller.more.employee.users.UserOverview;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ColleaguesTest extends EmployeeAppTest {
    /**
     * Logs in with the phone and PIN the backend accepts, then waits for three rows. Every test
     * but the last builds on that count of three.
     */
    private UserOverview colleagues() {
        login("0612345678", "1234");
        UserOverview screen = launch(UserOverview.class);
        waitFor("the colleagues", () -> rows(screen, R.id.users_list) == 3);
        return screen;
    }

    @Test
    public void listSearchesAndRefreshes() throws Exception {
        UserOverview screen = colleagues();
        assertEquals(Arrays.asList("Anna de Vries", "Receptie"), texts(row(screen, R.id.users_list, 0)));
        ((EditText) screen.findViewById(R.id.search_bar)).setText("TECHNISCH");
        // The count is read right after setText with no wait, so the filter must apply
        // synchronously as the search text changes.
        assertEquals(1, rows(screen, R.id.users_list));
        assertEquals("Joost Bakker", texts(row(screen, R.id.users_list, 0)).get(0));
        ((EditText) screen.findViewById(R.id.search_bar)).setText("");

        // Cuts the stored list down to the first employee. The wait below then passes only if the
        // refresh reloads all three colleagues from the backend.
        storage.setEmployees(storage.getEmployees().subList(0, 1));
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // onRefresh is called directly, as a pull gesture would. This breaks if the library
        // renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor("the refreshed list", () -> rows(screen, R.id.users_list) == 3);
    }

    @Test
    public void contactCardCallsChatsMailsAndShowsThePhoto() {
        UserOverview screen = colleagues();
        // Row 0 is Anna de Vries, whose card is checked below.
        row(screen, R.id.users_list, 0).performClick();
        UserDetail card = follow(screen, UserDetail.class);
        List<String> shown = texts(card.findViewById(android.R.id.content));
        // The assertion message is the full list of texts, so a failure shows what the card did
        // display.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Anna de Vries", "Receptie", "anna@park.example", "06-12 34 56 78")));

        // CALL_PHONE is granted first because this test expects ACTION_CALL to be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial string uses the raw digits, while the card shows the formatted 06-12 34 56 78.
        assertEquals("tel:0612345678", call.getDataString());
        card.findViewById(R.id.chat_btn).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The leading 0 of 0612345678 becomes +31, giving +31612345678 in the chat link.
        assertEquals("https://api.whatsapp.com/send?phone=+31612345678", chat.getDataString());
        card.findViewById(R.id.mail_btn).performClick();
        // The started intent carries the mailto intent in EXTRA_INTENT, so the inner one is
        // unwrapped before its data is checked.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:anna@park.example", mail.getDataString());

        card.findViewById(R.id.profile_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chatOpensWithoutTheCallPermission() {
        UserOverview screen = colleagues();
        row(screen, R.id.users_list, 0).performClick();
        UserDetail card = follow(screen, UserDetail.class);
        card.findViewById(R.id.chat_btn).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        // No call permission is granted here. A null intent fails as an assertion mismatch instead
        // of a NullPointerException.
        assertEquals("com.whatsapp", chat == null ? null : chat.getPackage());
    }

    @Test
    public void aCardWithoutMailSaysSo() {
        UserOverview screen = colleagues();
        // Row 1 is a colleague without a mail address. The card shows the placeholder text for it.
        row(screen, R.id.users_list, 1).performClick();
        UserDetail card = follow(screen, UserDetail.class);
        View content = card.findViewById(android.R.id.content);
        assertTrue(texts(content).contains("Niet ingevuld"));
        card.findViewById(R.id.mail_btn).performClick();
        // The snackbar appears after the click, so its text is polled rather than asserted at
        // once.
        waitFor("the snackbar", () -> texts(content).contains("Geen e-mailadres bekend"));
    }

    @Test
    public void withoutAnEmployeeTheBackendRefusesTheColleagues() {
        // Launched without login, so no employee is stored.
        UserOverview screen = launch(UserOverview.class);
        View content = screen.findViewById(android.R.id.content);
        waitFor("the refusal", () -> texts(content).contains("Log opnieuw in als medewerker"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.placeholder).getVisibility());
    }
}
