package com.raltarex.leisure.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import com.alverex.wemalibrary.ApplicationActivity;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.NavControllerKt;

/** Hosts this area's fragments on the app's nav graph, as the Dashboard's NavHostFragment does. */
public class HomeHost extends ApplicationActivity {
    private final int container = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(container);
        setContentView(root);
    }

    /** Shows the destination as the graph's start, with the app's navController driving it. */
    public NavController show(int destination) {
        NavHostFragment host = new NavHostFragment();
        getSupportFragmentManager().beginTransaction().add(container, host).setPrimaryNavigationFragment(host).commitNow();
        NavController controller = host.getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_graph);
        graph.setStartDestination(destination);
        controller.setGraph(graph);
        NavControllerKt.setNavController(controller);
        return controller;
    }
}
