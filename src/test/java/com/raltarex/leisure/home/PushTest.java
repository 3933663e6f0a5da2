package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;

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
    @Test
    public void aPushOpensTheDetailItPointsAt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).edit()
                .putBoolean("LANGUAGE_SET", true).putInt("BOOKING_PENDING_COUNT", -1).commit();
        SplashScreen splash = launch(SplashScreen.class, new Intent().putExtra("type", "news").putExtra("id", "news-market"));
        Dashboard dashboard = follow(splash, Dashboard.class);
        NavHostFragment main = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        waitFor("the news detail", () -> main.getNavController().getCurrentDestination().getId() == R.id.newsDetail);
        List<Fragment> shown = main.getChildFragmentManager().getFragments();
        assertEquals("Markt op het plein", texts(shown.get(shown.size() - 1).requireView()).get(0));
    }
}
