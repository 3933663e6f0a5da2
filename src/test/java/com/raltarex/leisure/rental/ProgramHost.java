package com.raltarex.leisure.rental;

import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import com.alverex.wemalibrary.ApplicationActivity;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.NavControllerKt;

/** Hosts the app's nav graph, started at the programme, as the dashboard's NavHost does. */
public class ProgramHost extends ApplicationActivity {
    @Override
    protected void onCreate(Bundle state) {
        setTheme(R.style.AppTheme);
        super.onCreate(state);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.R.id.custom);
        setContentView(frame);
        NavHostFragment host = new NavHostFragment();
        getSupportFragmentManager().beginTransaction().add(frame.getId(), host).setPrimaryNavigationFragment(host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.navigation.nav_graph);
        graph.setStartDestination(R.id.programScreen);
        host.getNavController().setGraph(graph);
        NavControllerKt.setNavController(host.getNavController());
    }
}
