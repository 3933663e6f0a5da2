package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.DeeplinkPush;
import com.raltarex.leisure.flavor.controller.Dashboard;
import java.util.List;
import org.junit.Test;

public class PushTest extends HomeAreaTest {
    @Test
    public void aPushOpensTheDetailItPointsAt() {
        start();
        CoreDataStorage.INSTANCE.setDeeplink(new DeeplinkPush("news", "news-market", null));
        Dashboard dashboard = launch(Dashboard.class);
        idle();
        NavHostFragment main = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        assertEquals(R.id.newsDetail, main.getNavController().getCurrentDestination().getId());
        List<Fragment> shown = main.getChildFragmentManager().getFragments();
        assertEquals("Markt op het plein", texts(shown.get(shown.size() - 1).requireView()).get(0));
    }
}
