/*
 * Robolectric tests of the home screen on the HomeAreaTest host. The first checks the texts of
 * slides, buttons and news, links a reservation through CoreApi so that the waiting list button
 * starts WaitScreen, and opens a news item. The second edits the backend config to empty the
 * slider and give the second button a url action. The third shows that the waiting list button
 * asks for a booking when none is linked, and that it hides once the reservation holds the waiting
 * list extra.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.wemalibrary.DeviceProfileHelper;
import com.glide.slider.library.tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.api.CoreApi;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.Reservation;
import com.raltarex.leisure.flavor.controller.WaitScreen;
import java.util.Arrays;
import kotlin.Unit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends HomeAreaTest {
    @Test
    public void homeShowsSlidesButtonsNewsAndTheWaitingListButton() {
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        open(R.id.homeScreen);
        assertEquals(Arrays.asList("Naar het programma", "Plattegrond", "Zwembad", "Zet me op de wachtlijst",
                "Het zwembad is weer open", "01-05-2024", "Markt op het plein", "12-06-2024"), texts(screen()));

        ViewPagerEx slides = (ViewPagerEx) ((ViewGroup) screen().findViewById(R.id.sliderLayout)).getChildAt(0);
        // There are three slides, and the home button's text follows the current one: on slide 1
        // it reads "Lees het nieuws".
        assertEquals(3, slides.getAdapter().getCount());
        slides.setCurrentItem(1);
        assertEquals("Lees het nieuws", ((TextView) screen().findViewById(R.id.home_btn)).getText().toString());

        boolean[] linked = new boolean[1];
        // The booking request runs only after device registration completes, nested in its
        // callback; once the booking is linked, the wait button starts WaitScreen instead of
        // asking for a booking.
        DeviceProfileHelper.INSTANCE.registerDevice(() -> {
            CoreApi.INSTANCE.requestBooking("BEX-24017", "1234 AB", () -> { linked[0] = true; return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        waitFor("the reservation to be linked", () -> linked[0]);
        screen().findViewById(R.id.wait_btn).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in next[0]
        // for the checks that follow.
        waitFor("the waiting list screen", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(WaitScreen.class.getName(), next[0].getComponent().getClassName());

        // Row 1 of the home list is the second news item, so the detail shows "Markt op het
        // plein".
        tapRow(screen().findViewById(R.id.home_item_list), 1);
        assertEquals(R.id.newsDetail, destination());
        assertEquals("Markt op het plein", texts(screen()).get(0));
    }

    @Test
    public void secondButtonOpensItsOwnLinkAndTheSlideButtonWithoutSlidesStays() throws Exception {
        // homeSlider becomes empty and btn_2_action becomes a url type with an empty action and
        // detail page; the home button then stays on home, and the second button opens the pool's
        // web link.
        editBackend(state -> state.getJSONObject("home").put("homeSlider", new JSONArray()).getJSONObject("defaultConfig")
                .put("btn_2_action", new JSONObject("{type: 'url', data: {action: '', detail_page: ''}}")));
        open(R.id.homeScreen);
        screen().findViewById(R.id.home_btn).performClick();
        assertEquals(R.id.homeScreen, destination());
        screen().findViewById(R.id.second_btn).performClick();
        assertEquals("https://example.org/zwembad", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void waitingListButtonAsksForABookingAndHidesOnceTheWaitingListIsBooked() {
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        open(R.id.homeScreen);
        screen().findViewById(R.id.wait_btn).performClick();
        // With no reservation, the wait button shows an AlertDialog asking the user to link a
        // booking first.
        waitFor("the booking question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Koppel eerst je boeking, dan zetten we je op de wachtlijst.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A reservation that already holds the bex-waitinglist extra is booked, so the rebuilt
        // home screen hides the wait button.
        CoreDataStorage.INSTANCE.setBookingExperts(new Gson().fromJson("{booking_nr: 'BEX-24017', chosen_item: [{extra_id: 'bex-waitinglist'}]}", Reservation.class));
        nav.navigate(R.id.homeScreen);
        idle();
        assertEquals(View.GONE, screen().findViewById(R.id.wait_btn).getVisibility());
    }
}
