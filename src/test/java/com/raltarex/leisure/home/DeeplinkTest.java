/*
 * Robolectric test of the home screen buttons as configured by the stub backend. The first button
 * navigates to the map, and the second navigates to the swimming pool's facility detail. The slide
 * button on the third slide starts an external ACTION_VIEW intent, and the navigation stays on the
 * home screen.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.glide.slider.library.tricks.ViewPagerEx;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import org.junit.Test;

public class DeeplinkTest extends HomeAreaTest {
    @Test
    public void homeButtonsOpenTheOverviewTheDetailOrTheWebPageTheyPointAt() {
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        open(R.id.homeScreen);
        screen().findViewById(R.id.first_btn).performClick();
        idle();
        assertEquals(R.id.mapScreen, destination());

        // Each button is tried from the home screen, so the test pops back and idles before the
        // next one.
        nav.popBackStack();
        idle();
        screen().findViewById(R.id.second_btn).performClick();
        idle();
        assertEquals(R.id.facilityDetail, destination());
        assertEquals("Zwembad", texts(screen()).get(0));

        nav.popBackStack();
        idle();
        ((ViewPagerEx) ((ViewGroup) screen().findViewById(R.id.sliderLayout)).getChildAt(0)).setCurrentItem(2);
        screen().findViewById(R.id.home_btn).performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org", browser.getDataString());
        assertEquals(R.id.homeScreen, destination());
    }
}
