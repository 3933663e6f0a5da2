/*
 * Robolectric tests of the area screens on the HomeAreaTest host. The overview groups trips under
 * category headers, and each category row holds its own nested RecyclerView of trips. One test
 * taps a trip into its detail, where the slider is shown. The other rebinds a card that showed an
 * image to a trip that has neither distance nor image, and checks that the recycled card keeps
 * none of the old values.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;

public class AreaTest extends HomeAreaTest {
    @Test
    public void tripsByCategoryOpenTheirDetail() {
        open(R.id.areaOverview);
        assertEquals(Arrays.asList("Omgeving", "Natuur", "Duinwandeling", "4.5km", "Boswachterspad", "12km", "Steden", "Oude binnenstad"),
                texts(screen()));

        // Outer position 0 is the nature category, and its facility_list holds that category's
        // trips, so row 1 is Boswachterspad.
        RecyclerView nature = ((RecyclerView) screen().findViewById(R.id.area_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.facility_list);
        tapRow(nature, 1);
        assertEquals(R.id.areaDetail, destination());
        assertEquals(Arrays.asList("Boswachterspad", "Met de boswachter op pad."), trimmed(texts(screen())));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.slider).getVisibility());
    }

    @Test
    public void aRecycledCardShowsNoDistanceOrImageForATripWithout() throws Exception {
        // The added nature trip has only a title and a category, and it lands at position 2 of the
        // nature list, after the two trips already there.
        editBackend(state -> state.getJSONObject("home").getJSONArray("area_trip").put(new JSONObject(
                "{_id: 'trip-heath', title: {string: 'Heidepad'}, category: {string: 'trip-nature'}}")));
        open(R.id.areaOverview);
        RecyclerView nature = ((RecyclerView) screen().findViewById(R.id.area_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.facility_list);
        RecyclerView.ViewHolder dunes = nature.findViewHolderForAdapterPosition(0);
        ImageView image = dunes.itemView.findViewById(R.id.imageView4);
        waitFor("the dunes' image", () -> image.getDrawable() != null);
        ((RecyclerView.Adapter) nature.getAdapter()).bindViewHolder(dunes, 2);
        idle();
        assertEquals(Arrays.asList("Heidepad"), texts(dunes.itemView));
        assertNull(image.getDrawable());
    }
}
