/*
 * Robolectric tests of the countdown calendar screen. A reservation stored in CoreDataStorage sets
 * the days remaining and the action for each day: a notification text, a sound or a YouTube video.
 * The grid counts down from day 21 to day 0, and a day opens only once it is reached. Opened days
 * are stored in the CALENDAR_CHECKED preference as a "|"-joined string, and a later launch reads
 * it back to show stickers. ShadowMediaPlayer simulates playback, its MediaInfo giving each data
 * source a duration and a preparation delay.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.api.Router;
import com.alverex.controller.LanguageHelper;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.google.gson.Gson;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.Reservation;
import com.raltarex.leisure.flavor.controller.more.calendar.CalendarScreen;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CalendarTest extends AppTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void countdownAndOpenDaysThatPlayTheirSoundOrVideoAndStayOpened() {
        LanguageHelper.INSTANCE.setTranslations(Map.of("calendar_day_disabled_snackbar", "Deze dag kun je nog niet openen"));
        // Arrival falls five days and two hours from now, so whenever the test runs the countdown
        // lands on five days, as remainingDays also says.
        String arrival = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 5 * DAY + 2 * 3600 * 1000L));
        CoreDataStorage.INSTANCE.setBookingExperts(new Gson().fromJson("{booking_nr: 'BE-1', date_of_arrival: '" + arrival + "', remainingDays: 5,"
                + " countdownConfiguration: {"
                + "  '5': {notification_text: {string: 'Nog 5 nachtjes slapen!'}, in_app_action: {string: 'sound'}, in_app_action_sound: {stringarray: ['day-5.mp3']}},"
                + "  '6': {in_app_action: {string: 'youtube'}, in_app_action_youtube: {string: 'M7lc1UVf-VE'}}}}", Reservation.class));
        CalendarScreen screen = launch(CalendarScreen.class);
        // With five days remaining, the title comes from the configuration entry for day 5.
        assertEquals("Nog 5 nachtjes slapen!", ((TextView) screen.findViewById(R.id.title_label)).getText().toString());
        assertEquals("05", texts(screen.findViewById(R.id.countdown)).get(0));
        RecyclerView days = screen.findViewById(R.id.calendar_list);
        // The first cell is day 21, because the grid counts down.
        assertEquals("21", texts(days).get(0));

        // Day 4 lies below the five days remaining, so it is still closed and the tap shows the
        // disabled notice.
        cell(days, 4).performClick();
        waitFor("the disabled day's notice", () -> texts(screen.findViewById(android.R.id.content)).contains("Deze dag kun je nog niet openen"));

        // The day's mp3 URL gets a 3000 ms duration and no preparation delay, so the player can
        // prepare and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Router.INSTANCE.getMediaUrl("day-5.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        cell(days, 5).performClick();
        waitFor("the sound", () -> screen.getMediaPlayer().isPlaying());
        assertTrue(screen.getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.replay_btn).getVisibility());

        // Replay once the sound has ended, from a slow source: the old player is freed, the tap does not wait
        MediaPlayer first = screen.getMediaPlayer();
        waitFor("the sound to end", () -> !first.isPlaying());
        // The same source now takes 2000 ms to prepare; the tap must return sooner than that, and
        // the first player must already be in the END state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Router.INSTANCE.getMediaUrl("day-5.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 2000));
        long tapped = SystemClock.uptimeMillis();
        screen.findViewById(R.id.replay_btn).performClick();
        assertTrue("the tap waited for the source", SystemClock.uptimeMillis() - tapped < 2000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        waitFor("the replay", () -> screen.getMediaPlayer().isPlaying());

        // Day 6 is configured for YouTube, so no media player remains, the YouTube view shows,
        // replay hides, and both opened days are stored as "|5|6".
        cell(days, 6).performClick();
        assertNull(screen.getMediaPlayer());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtube_player).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.replay_btn).getVisibility());
        assertEquals("|5|6", SharedPreferenceHelper.INSTANCE.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, ""));

        // A fresh launch reads the preference back: day 5 shows its sticker, and day 7, never
        // opened, shows none.
        RecyclerView again = launch(CalendarScreen.class).findViewById(R.id.calendar_list);
        assertEquals(View.VISIBLE, cell(again, 5).findViewById(R.id.sticker).getVisibility());
        assertEquals(View.GONE, cell(again, 7).findViewById(R.id.sticker).getVisibility());
    }

    @Test
    public void withoutAReservationEveryDayStaysClosed() {
        LanguageHelper.INSTANCE.setTranslations(Map.of("calendar_day_disabled_snackbar", "Deze dag kun je nog niet openen"));
        // With no reservation the countdown shows 00, even day 21 stays closed, and nothing is
        // written to CALENDAR_CHECKED.
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        CalendarScreen screen = launch(CalendarScreen.class);
        assertEquals("00", texts(screen.findViewById(R.id.countdown)).get(0));
        cell(screen.findViewById(R.id.calendar_list), 21).performClick();
        waitFor("the closed day's notice", () -> texts(screen.findViewById(android.R.id.content)).contains("Deze dag kun je nog niet openen"));
        assertEquals("", SharedPreferenceHelper.INSTANCE.getPreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, ""));
    }

    /**
     * The h240dp qualifier makes the screen short, so the grid must scroll and recycle its cells.
     */
    @Test
    @Config(qualifiers = "h240dp")
    public void scrolledUpAndDownRecycledCellsShowTheStickerOnTheOpenedDaysOnly() {
        launch(CalendarScreen.class);
        // The preference is written between two launches, so the second screen reads "|5|6" when
        // it builds its cells.
        SharedPreferenceHelper.INSTANCE.savePreferenceString(SharedPreferenceHelper.CALENDAR_CHECKED, "|5|6"); // opened on that visit
        RecyclerView days = launch(CalendarScreen.class).findViewById(R.id.calendar_list);
        assertTrue(days.canScrollVertically(1));
        // Steps 0–11 and 24–35 scroll down by 32 px and steps 12–23 and 36–47 scroll back up,
        // twice 384 px each way; every cell on screen is then checked by its day number, with a
        // sticker only on days 5 and 6.
        for (int step = 0; step < 48; step++) {
            days.scrollBy(0, step % 24 < 12 ? 32 : -32);
            for (int i = 0; i < days.getChildCount(); i++) {
                View shown = days.getChildAt(i);
                String number = ((TextView) shown.findViewById(R.id.day)).getText().toString();
                assertEquals(number, number.equals("5") || number.equals("6") ? View.VISIBLE : View.GONE, shown.findViewById(R.id.sticker).getVisibility());
            }
        }
    }

    /** The grid's cell of the day (the grid counts down from 21 to 0), scrolled into view. */
    private View cell(RecyclerView days, int day) {
        // The position is counted from the top of the grid: day 21 is at position 0 and day 5 at
        // position 16.
        int position = 21 - day;
        days.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the holder can be null until the layout has
        // run.
        waitFor("day " + day, () -> days.findViewHolderForAdapterPosition(position) != null);
        return days.findViewHolderForAdapterPosition(position).itemView;
    }
}
