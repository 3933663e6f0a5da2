/*
 * Robolectric test of the park map on the HomeAreaTest host. The map screen lists one pin per
 * facility. The legend button opens a right-hand drawer listing the categories, and a close
 * control hides it again. A tap on a pin's position opens that facility's detail.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.controller.map.CoreMapScreen;
import com.raltarex.leisure.core.controller.map.CorePinView;
import com.raltarex.leisure.core.model.PinPoint;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class MapTest extends HomeAreaTest {
    @Test
    public void pinsOpenTheirFacilityAndTheLegendDrawerListsTheLegend() {
        open(R.id.mapScreen);
        CoreMapScreen map = (CoreMapScreen) shown();
        List<String> pinned = map.getPointList().stream().map(p -> p.getFacility().getTitle().getString()).collect(Collectors.toList());
        assertEquals(Arrays.asList("Zwembad", "Zwemmeer", "Restaurant"), pinned);

        DrawerLayout drawer = screen().findViewById(R.id.legend_drawer);
        screen().findViewById(R.id.legend_btn).performClick();
        // Each poll draws the window once, which moves the drawer animation on until the drawer is
        // fully open.
        waitFor("the legend to open", () -> { draw(); return drawer.isDrawerOpen(Gravity.RIGHT); });
        assertEquals(Arrays.asList("Water", "Eten en drinken"), texts(screen().findViewById(R.id.legend_list)));
        screen().findViewById(R.id.imageView14).performClick();
        // isDrawerVisible stays true while the drawer slides, so this waits for it to be fully
        // closed.
        waitFor("the legend to close", () -> { draw(); return !drawer.isDrawerVisible(Gravity.RIGHT); });

        CorePinView view = screen().findViewById(R.id.map);
        // The coordinate conversion only works once the map image has loaded, so the test waits
        // for the view to be ready.
        waitFor("the map image", view::isReady);
        PinPoint lake = map.getPointList().get(1);
        // The lake's source point is converted to view coordinates, and the tap lands 20 px above
        // it; the test expects that spot to hit the lake's pin.
        PointF at = view.sourceToViewCoord(lake.getPoint());
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same spot, 50 ms apart, make up the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 20, 0));
        idle();
        assertEquals(R.id.facilityDetail, destination());
        assertEquals("Zwemmeer", texts(screen()).get(0));
    }
}
