/*
 * Robolectric test of the facility overview: categories with nested lists of facilities. Tapping a
 * facility opens its detail with a text and an image slider, and tapping a slide opens a
 * full-screen dialog that pages through the facility's images.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.glide.slider.library.SliderLayout;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FacilityTest extends HomeAreaTest {
    @Test
    public void overviewByCategoryOpensDetailWithImagesAndContent() {
        open(R.id.facilityOverview);
        assertEquals(Arrays.asList("Faciliteiten", "Water", "Zwembad", "Zwemmeer", "Eten en drinken", "Restaurant"), texts(screen()));

        // Outer position 0 is the water category, and row 0 of its nested list is Zwembad.
        RecyclerView water = ((RecyclerView) screen().findViewById(R.id.facility_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.facility_list);
        tapRow(water, 0);
        assertEquals(R.id.facilityDetail, destination());
        assertEquals(Arrays.asList("Zwembad", "Binnenbad met glijbaan."), trimmed(texts(screen())).subList(0, 2));

        SliderLayout slider = screen().findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        ((ViewGroup) slider.getChildAt(0)).getChildAt(0).performClick();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        RecyclerView pages = (RecyclerView) ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
    }
}
