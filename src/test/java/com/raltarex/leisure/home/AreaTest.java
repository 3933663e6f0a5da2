package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.junit.Test;

public class AreaTest extends HomeAreaTest {
    @Test
    public void tripsByCategoryOpenTheirDetail() {
        open(R.id.areaOverview);
        assertEquals(Arrays.asList("Omgeving", "Natuur", "Duinwandeling", "4.5km", "Boswachterspad", "12km", "Steden", "Oude binnenstad"),
                texts(screen()));

        RecyclerView nature = ((RecyclerView) screen().findViewById(R.id.area_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.facility_list);
        tapRow(nature, 1);
        assertEquals(R.id.areaDetail, destination());
        assertEquals(Arrays.asList("Boswachterspad", "Met de boswachter op pad."), trimmed(texts(screen())));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.slider).getVisibility());
    }
}
