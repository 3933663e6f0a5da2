/*
 * Robolectric tests that start the app from a push. SplashScreen gets the push type and id, the
 * Dashboard follows it, and its main NavHostFragment must reach the expected destination. A known
 * id opens its detail, and an unknown program id ends on the program overview.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.Dashboard;
import com.raltarex.leisure.flavor.controller.SplashScreen;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {
    /** Starts the app from a push with the type and id, and waits for the destination it opens; its texts. */
    private List<String> push(String type, String id, int destination) {
        // LANGUAGE_SET skips the language choice and a BOOKING_PENDING_COUNT of -1 keeps the
        // booking prompt away, so the push's destination is the first screen shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putBoolean("LANGUAGE_SET", true).putInt("BOOKING_PENDING_COUNT", -1).commit();
        SplashScreen splash = launch(SplashScreen.class, new Intent().putExtra("type", type).putExtra("id", id));
        Dashboard dashboard = follow(splash, Dashboard.class);
        NavHostFragment main = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        // The texts are read from the last fragment of the nav host, which is the one on top once
        // the destination is reached.
        waitFor("the pushed page", () -> main.getNavController().getCurrentDestination().getId() == destination);
        List<Fragment> shown = main.getChildFragmentManager().getFragments();
        return texts(shown.get(shown.size() - 1).requireView());
    }

    @Test
    public void aPushOpensTheDetailItPointsAt() {
        assertEquals("Markt op het plein", push("news", "news-market", R.id.newsDetail).get(0));
    }

    @Test
    public void aProgramPushOpensTheActivitysDetailAndAnUnknownIdTheProgramme() {
        assertTrue(push("program", "prg-disco", R.id.programDetail).contains("Kinderdisco"));
        // prg-gone matches no activity, so the push ends on programScreen; reaching it is the
        // whole check.
        push("program", "prg-gone", R.id.programScreen);
    }
}
