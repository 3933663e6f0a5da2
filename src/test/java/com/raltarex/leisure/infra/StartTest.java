/*
 * Drives the app's start from SplashScreen. With a language stored in the shared preferences, the
 * splash goes on to the Dashboard. Without one, it shows language buttons and starts itself again
 * in the chosen language. A higher play_store_version in the backend state sends it to the
 * UpdateScreen instead. Each test sets the preferences or the backend state first and launches
 * SplashScreen after that, and pushProfile reads the backend record kept under the device token id
 * from the same preferences.
 */
package com.raltarex.leisure.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import com.alverex.controller.LanguageHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.flavor.controller.Dashboard;
import com.raltarex.leisure.flavor.controller.SplashScreen;
import com.raltarex.leisure.flavor.controller.UpdateScreen;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@org.robolectric.annotation.Config(qualifiers = "h1200dp")
/** The app's start: the chain from SplashScreen to the Dashboard, the first language choice, the forced update. */
public class StartTest extends AppTest {
    /**
     * Writes both preferences that mark a language as already chosen, so the splash goes straight
     * on. commit writes synchronously, so the values are in place before the next launch.
     */
    static void chooseLanguage(String code) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putBoolean("LANGUAGE_SET", true).putString("LANGUAGE", code).commit();
    }

    /**
     * Collects the bottom bar's menu titles in menu order, so they can be compared with the
     * expected tab names of the chosen language.
     */
    static List<String> tabs(Dashboard dashboard) {
        List<String> titles = new ArrayList<>();
        BottomNavigationView bar = dashboard.findViewById(R.id.navigation);
        for (int i = 0; i < bar.getMenu().size(); i++) titles.add(bar.getMenu().getItem(i).getTitle().toString());
        return titles;
    }

    /** Also the README's start command: it prints the screens that the start reaches and what they show. */
    @Test
    public void startShowsScreens() throws Exception {
        chooseLanguage("nl");
        SplashScreen splash = launch(SplashScreen.class);
        Dashboard dashboard = follow(splash, Dashboard.class);
        // These printed lines are what the start command shows.
        System.out.println("SplashScreen -> Dashboard");
        System.out.println("  bottom bar: " + tabs(dashboard));
        System.out.println("  drawer: " + texts(dashboard.findViewById(R.id.menu_list)));
        System.out.println("  home screen: " + texts(dashboard.findViewById(R.id.mainFragment)));

        // The Dutch titles show that the stored "nl" choice was applied to the Dashboard.
        assertEquals(List.of("Home", "Kaart", "Programma", "Faciliteiten", "Meer"), tabs(dashboard));
        // Reaching the Dashboard also filled the shared CoreDataStorage with the backend's home
        // response and the animation programme.
        assertEquals("Huisregels", CoreDataStorage.INSTANCE.getHomeResponse().getInfoPage().get(0).getTitle().getString());
        assertFalse(CoreDataStorage.INSTANCE.getAnimationProgram().getWeekDays().isEmpty());
        // The device registered itself, then appended its push token and its language.
        waitFor("the push profile's language", () -> pushProfile().optString("language").equals("nl"));
        assertFalse(pushProfile().getString("push_token").isEmpty());
    }

    /** This device's push profile at the backend. */
    JSONObject pushProfile() {
        try {
            // The backend keeps each push profile under the device token id, which is read from
            // the same preferences file the app uses.
            String device = RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).getString("DEVICE_TOKEN_ID", "");
            return backend().getJSONObject("push_profiles").getJSONObject(device);
        } catch (Exception e) {
            // Any JSON failure becomes an assertion error, so the waitFor lambdas that call this
            // need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstStartAsksForTheLanguageAndStartsAgainInIt() {
        SplashScreen splash = launch(SplashScreen.class);
        View deutsch = splash.findViewById(R.id.textView45);
        // Without a stored language, the splash shows these buttons and starts no other screen, as
        // the next assertion checks.
        waitFor("the language buttons", () -> deutsch.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);

        // The tap stores "de" and makes the splash start a new SplashScreen, which then goes on to
        // the Dashboard; hence the two nested follow calls.
        deutsch.performClick();
        assertEquals("de", LanguageHelper.INSTANCE.getCurrentLanguage());
        Dashboard dashboard = follow(follow(splash, SplashScreen.class), Dashboard.class);
        assertEquals(List.of("Start", "Karte", "Programm", "Einrichtungen", "Mehr"), tabs(dashboard));
    }

    @Test
    public void newerStoreVersionOpensTheUpdateScreen() throws Exception {
        // Raising the backend's play_store_version makes the splash start the UpdateScreen rather
        // than the Dashboard.
        editBackend(state -> state.getJSONObject("settings").put("play_store_version", 41));
        chooseLanguage("nl");
        UpdateScreen update = follow(launch(SplashScreen.class), UpdateScreen.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button leads to the store, and that intent is started later, so
        // the test polls for it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] store = new Intent[1];
        waitFor("the store", () -> (store[0] = shadowOf(update).getNextStartedActivity()) != null);
        assertEquals("market://details?id=com.raltarex.leisure", store[0].getDataString());
    }
}
