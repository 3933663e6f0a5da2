package com.raltarex.leisure.booking;

import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import com.alverex.wemalibrary.ApplicationActivity;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.NavControllerKt;

/** A plain screen for the tests: hosts the app's nav graph, opened at the "start" extra's destination if any. */
public class BookingHost extends ApplicationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        int start = getIntent().getIntExtra("start", 0);
        if (start == 0) return;
        NavHostFragment host = new NavHostFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavController controller = host.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_graph);
        graph.setStartDestination(start);
        controller.setGraph(graph);
        NavControllerKt.setNavController(controller);
    }
}
