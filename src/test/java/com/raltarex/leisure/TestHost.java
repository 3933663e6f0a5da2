package com.raltarex.leisure;

import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import com.alverex.wemalibrary.ApplicationActivity;
import com.raltarex.leisure.core.helper.NavControllerKt;

/**
 * A plain screen for the tests: hosts the app's nav graph as the Dashboard's NavHostFragment does,
 * started at the "start" extra's destination or at the one that show() names.
 */
public class TestHost extends ApplicationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        int start = getIntent().getIntExtra("start", 0);
        if (start != 0) show(start);
    }

    /** Shows the destination as the graph's start, with the app's navController driving it. */
    public NavController show(int destination) {
        NavHostFragment host = new NavHostFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavController controller = host.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_graph);
        graph.setStartDestination(destination);
        controller.setGraph(graph);
        NavControllerKt.setNavController(controller);
        return controller;
    }
}
