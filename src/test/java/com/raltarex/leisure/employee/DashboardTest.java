/*
 * Checks the employee dashboard. After login it builds a NavController on the dashboard and
 * registers a stub fragment navigator. It then loads the app's nav graph and hands the controller
 * to NavControllerKt. The test waits for four buttons with their badges, then clicks each button
 * in turn and checks which screen class it starts.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.NavControllerKt;
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DashboardTest extends EmployeeAppTest {
    /** Stands in for the Dashboard's fragment host, so that the real nav graph loads. */
    @Navigator.Name("fragment")
    public static class Fragments extends Navigator<NavDestination> {
        @NonNull @Override public NavDestination createDestination() { return new NavDestination(this); }
        /**
         * Returns the destination without any fragment transaction, so moving through the graph
         * never touches a fragment manager.
         */
        @Override public NavDestination navigate(@NonNull NavDestination destination, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) { return destination; }
        /**
         * Always reports a successful pop, so going back never fails in the test.
         */
        @Override public boolean popBackStack() { return true; }
    }

    @Test
    public void buttonsShowTheirBadgesAndOpenTheirPart() {
        login("0612345678", "1234");
        EmployeeDashboard dashboard = launch(EmployeeDashboard.class);
        NavController nav = new NavController(dashboard);
        // Must come before setGraph. Loading the graph resolves its destinations through the
        // navigator named "fragment", and without one that call fails.
        nav.getNavigatorProvider().addNavigator(new Fragments());
        nav.setGraph(R.navigation.nav_graph);
        // Registers the controller with the app's helper before the buttons are clicked.
        NavControllerKt.setNavController(nav);

        // Two unread messages and two toolboxes not done yet.
        waitFor("the badges", () -> rows(dashboard, R.id.button_list) == 4
                && row(dashboard, R.id.button_list, 2).findViewById(R.id.badge).getVisibility() == View.VISIBLE
                && row(dashboard, R.id.button_list, 1).findViewById(R.id.badge).getVisibility() == View.VISIBLE);
        // Index 2 is the messages button and index 1 the toolbox button, matching the opened list
        // below.
        assertEquals("2", ((TextView) row(dashboard, R.id.button_list, 2).findViewById(R.id.badge)).getText().toString());
        assertEquals("2", ((TextView) row(dashboard, R.id.button_list, 1).findViewById(R.id.badge)).getText().toString());
        // The colleagues button at index 0 has no count, and its badge is GONE, not INVISIBLE.
        assertEquals(View.GONE, row(dashboard, R.id.button_list, 0).findViewById(R.id.badge).getVisibility());

        List<String> opened = Arrays.asList("users.UserOverview", "toolbox.ToolboxOverview", "message.MessageOverview", "regulation.RegulationScreen");
        // Each click starts one activity. getNextStartedActivity consumes it, so each iteration
        // reads only the intent its own click started.
        for (int i = 0; i < 4; i++) {
            row(dashboard, R.id.button_list, i).performClick();
            assertEquals("com.raltarex.leisure.flavor.controller.more.employee." + opened.get(i),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        // Label of the first button, read after all clicks, from the same row that opens
        // UserOverview.
        assertEquals("Collega's", ((TextView) row(dashboard, R.id.button_list, 0).findViewById(R.id.button_name)).getText().toString());
    }
}
