/*
 * Robolectric tests of the opening times overview. A strip of days selects which day's times the
 * list below shows, and the selected day gets its own text color. A recycled row rebound to a
 * facility without an image must show no image.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.junit.Test;

public class OpeningTimeTest extends HomeAreaTest {
    @Test
    public void dayStripShowsTheChosenDaysTimes() {
        open(R.id.openingTimeOverview);
        RecyclerView days = screen().findViewById(R.id.day_list);
        // The strip shows three days with their weekday and date; the first is selected and lists
        // two facilities.
        assertEquals(Arrays.asList("ma", "3", "di", "4", "wo", "5"), texts(days));
        assertEquals(Arrays.asList("Zwembad", "09:00 - 18:00", "Restaurant", "11:00 - 22:00"), texts(screen().findViewById(R.id.openingtime_list)));

        // Day position 2 (wo 5) adds Zwemmeer and other times, and only that day takes the
        // selected color.
        tapRow(days, 2);
        assertEquals(Arrays.asList("Zwembad", "09:00 - 20:00", "Zwemmeer", "10:00 - 18:00", "Restaurant", "11:00 - 23:00"),
                texts(screen().findViewById(R.id.openingtime_list)));
        int selected = host.getColor(R.color.openingTimesDayListSelectedTextColor);
        assertEquals(selected, ((TextView) days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.day_btn)).getCurrentTextColor());
        assertEquals(host.getColor(R.color.openingTimesDayListUnSelectedTextColor),
                ((TextView) days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.day_btn)).getCurrentTextColor());
    }

    @Test
    public void aRecycledRowShowsNoImageForAFacilityWithout() {
        open(R.id.openingTimeOverview);
        tapRow(screen().findViewById(R.id.day_list), 2);
        RecyclerView times = screen().findViewById(R.id.openingtime_list);
        RecyclerView.ViewHolder lake = times.findViewHolderForAdapterPosition(1);
        ImageView image = lake.itemView.findViewById(R.id.openingtime_img);
        waitFor("the lake's image", () -> image.getDrawable() != null);
        ((RecyclerView.Adapter) times.getAdapter()).bindViewHolder(lake, 0);
        idle();
        assertEquals("Zwembad", texts(lake.itemView).get(0));
        assertNull(image.getDrawable());
    }
}
