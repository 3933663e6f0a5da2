/*
 * Robolectric tests of the Dashboard's bottom bar and its right-hand drawer of menu rows, all
 * started through SplashScreen with Dutch chosen. Rows come from the backend's config and home
 * flags. Some rows navigate within the main nav host, others start their own activities, and the
 * push, language and waiting list rows have their own behavior. The push test checks the
 * PUSH_ENABLED preference, the topics that Firebase Messaging stores in its preferences, and the
 * device's profile at the backend. The h1200dp qualifier keeps every drawer row laid out at once.
 */
package com.raltarex.leisure.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.helper.NavControllerKt;
import com.raltarex.leisure.core.model.Employee;
import com.raltarex.leisure.flavor.controller.Dashboard;
import com.raltarex.leisure.flavor.controller.SplashScreen;
import com.raltarex.leisure.flavor.controller.WaitScreen;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Dashboard's bottom bar and drawer, and the drawer's own rows: info page, push, language, waiting list. */
@Config(qualifiers = "h1200dp")
public class DashboardTest extends AppTest {
    private Dashboard start() {
        StartTest.chooseLanguage("nl");
        // The booking prompt stays away (the booking tests cover it).
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit().putInt("BOOKING_PENDING_COUNT", -1).commit();
        // SplashScreen leads on to the Dashboard, which follow returns once it has started.
        return follow(launch(SplashScreen.class), Dashboard.class);
    }

    /**
     * Reads the destination from the app-wide nav controller that NavControllerKt gives, rather
     * than from a field of the test.
     */
    private static int destination() {
        return NavControllerKt.getNavController().getCurrentDestination().getId();
    }

    /**
     * Only rows currently laid out as children are searched, so a row that is off screen fails as
     * not in the drawer.
     */
    private void tapRow(Dashboard dashboard, String title) {
        RecyclerView rows = dashboard.findViewById(R.id.menu_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.menu_title)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                // The condition is already true, so waitFor serves only as a settling step after
                // the tap.
                waitFor("the row's screen", () -> true);
                return;
            }
        throw new AssertionError(title + " is not in the drawer");
    }

    @Test
    public void barAndDrawerComeFromTheConfigAndTheHomeFlagsAndOpenTheirScreens() throws Exception {
        // Turning off rental and the task module removes their rows, giving the ten rows checked
        // next.
        editBackend(state -> state.getJSONObject("home").put("rental_enabled", false).put("task_module_enabled", false));
        Dashboard dashboard = start();
        assertEquals(List.of("Mijn boeking", "Nieuws", "Openingstijden", "Omgeving", "Aftelkalender", "Broodservice", "Winkel",
                "Huisregels", "Pushberichten", "Taal"), texts(dashboard.findViewById(R.id.menu_list)));

        BottomNavigationView bar = dashboard.findViewById(R.id.navigation);
        for (int tab : new int[] {R.id.mapScreen, R.id.programScreen, R.id.facilityOverview, R.id.homeScreen}) {
            bar.setSelectedItemId(tab);
            waitFor("the tab's screen", () -> destination() == tab);
        }
        // The more tab opens the drawer instead of navigating.
        bar.setSelectedItemId(R.id.more);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        // Robolectric draws no frames: computeScroll moves the drawer as a frame would.
        waitFor("the drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });

        // These parallel arrays pair each fragment row with the nav destination it must reach; the
        // failure message names the row.
        String[] fragments = {"Nieuws", "Openingstijden", "Omgeving", "Pushberichten"};
        int[] ids = {R.id.newsOverview, R.id.openingTimeOverview, R.id.areaOverview, R.id.settingsScreen};
        for (int i = 0; i < fragments.length; i++) {
            tapRow(dashboard, fragments[i]);
            assertEquals(fragments[i], ids[i], destination());
        }
        // These rows start activities, so the started intent's class name must end in the expected
        // simple name.
        String[] activities = {"Aftelkalender", "Broodservice", "Winkel"};
        String[] classes = {"CalendarScreen", "BreadServiceDayScreen", "ProductOverview"};
        for (int i = 0; i < activities.length; i++) {
            tapRow(dashboard, activities[i]);
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().endsWith("." + classes[i]));
        }
    }

    @Test
    public void infoRowShowsItsPage() {
        Dashboard dashboard = start();
        tapRow(dashboard, "Huisregels");
        View page = dashboard.findViewById(R.id.mainFragment);
        waitFor("the page", () -> texts(page).contains("Alle regels"));
        // The page also holds texts before the title, so the check starts at "Huisregels"; trim
        // removes the line breaks that the HTML content ends in.
        List<String> shown = texts(page).subList(texts(page).indexOf("Huisregels"), texts(page).size());
        assertEquals(List.of("Huisregels", "Rust op het park tussen 23:00 en 07:00.", "Alle regels"),
                shown.stream().map(String::trim).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void pushSwitchTurnsPushOffAndOnAndIsRemembered() throws Exception {
        Dashboard dashboard = start();
        tapRow(dashboard, "Pushberichten");
        SwitchCompat push = dashboard.findViewById(R.id.push_switch);
        // Push starts out enabled.
        assertTrue(push.isChecked());
        assertTrue(texts(dashboard.findViewById(R.id.mainFragment)).contains("Pushberichten ontvangen"));

        // Turning push off stores PUSH_ENABLED as false and drops the "all" topic.
        push.performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).getBoolean("PUSH_ENABLED", true));
        assertFalse(topics().contains("all"));

        // Removing the push_token from this device's backend profile shows that turning push on
        // again sends a fresh token.
        editBackend(state -> state.getJSONObject("push_profiles").getJSONObject(device()).remove("push_token"));
        push.performClick();
        assertTrue(topics().contains("all"));
        waitFor("the token at the backend", () -> !profile().optString("push_token").isEmpty());

        // Offline the token request fails: push is on again all the same.
        push.performClick();
        // With no active network, the token request made when push is turned on fails, yet the
        // "all" topic comes back.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        push.performClick();
        waitFor("the token request", () -> true);
        assertTrue(topics().contains("all"));
    }

    /**
     * The topics Firebase Messaging stores, or an empty set when none have been saved.
     */
    private static java.util.Set<String> topics() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", 0).getStringSet("topics", java.util.Set.of());
    }

    private static String device() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).getString("DEVICE_TOKEN_ID", "");
    }

    /**
     * The checked JSON exception is turned into an AssertionError, so profile() can be called
     * inside a waitFor lambda.
     */
    private JSONObject profile() {
        try {
            return backend().getJSONObject("push_profiles").getJSONObject(device());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void languageRowChoosesAnotherLanguageAndStartsAgain() {
        Dashboard dashboard = start();
        tapRow(dashboard, "Taal");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language choice starts SplashScreen again, and relaunching it with that
        // intent gives German tab titles.
        shadowOf(choice).clickOnItem(1);
        Intent restart = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        Dashboard again = follow(launch(SplashScreen.class, restart), Dashboard.class);
        assertEquals(List.of("Start", "Karte", "Programm", "Einrichtungen", "Mehr"), StartTest.tabs(again));
    }

    @Test
    public void waitingListRowBooksTheExtraAndGoesAway() throws Exception {
        // A wait_nl_position of "menu" places the waiting list row in the drawer.
        editBackend(state -> state.getJSONObject("home").getJSONObject("defaultConfig").put("wait_nl_position", new JSONObject().put("string", "menu")));
        Dashboard dashboard = start();
        // With no booking linked, the row asks for the booking first.
        tapRow(dashboard, "Zet me op de wachtlijst");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Linking the device to BEX-24017 at the backend lets the next start load the booking, so
        // the row opens WaitScreen instead of asking for a booking.
        editBackend(state -> state.getJSONObject("booking_experts").getJSONObject("links").put(device(), "BEX-24017"));
        dashboard = start();
        tapRow(dashboard, "Zet me op de wachtlijst");
        WaitScreen wait = follow(dashboard, WaitScreen.class);
        // The tap asks for confirmation; confirming books the extra, the success message shows,
        // and the backend's first reservation gains bex-waitinglist.
        wait.findViewById(R.id.textView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the success text", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("Je staat op de wachtlijst."));
        JSONArray chosen = backend().getJSONObject("booking_experts").getJSONArray("reservations").getJSONObject(0).getJSONArray("chosen_item");
        assertEquals("bex-waitinglist", chosen.getJSONObject(0).getString("extra_id"));

        // Confirming the success dialog finishes WaitScreen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the waiting list screen to close", wait::isFinishing);
        // An employee's row, put first when the dashboard comes back, moves the rest down.
        CoreDataStorage.INSTANCE.setEmployee(new Employee());
        comeBack(dashboard);
        View rows = dashboard.findViewById(R.id.menu_list);
        // On return the drawer no longer lists the waiting list row, because the booking now holds
        // the extra.
        waitFor("the waiting list row to go", () -> !texts(rows).contains("Zet me op de wachtlijst"));
        assertTrue(texts(rows).containsAll(List.of("Medewerkers", "Huisregels")));
    }
}
