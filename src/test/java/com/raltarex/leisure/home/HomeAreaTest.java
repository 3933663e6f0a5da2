package com.raltarex.leisure.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.controller.LanguageHelper;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.core.api.CoreApi;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import java.util.List;
import kotlin.Unit;

/** Loads the app's home data and translations from the stub backend, and hosts a screen of this area. */
public abstract class HomeAreaTest extends AppTest {
    protected HomeHost host;
    protected NavController nav;

    protected void open(int destination) {
        host = launch(HomeHost.class);
        boolean[] loaded = new boolean[2];
        CoreApi.INSTANCE.getHomeCall(() -> { loaded[0] = true; return Unit.INSTANCE; });
        LanguageHelper.INSTANCE.getAllTranslations(() -> { loaded[1] = true; return Unit.INSTANCE; });
        waitFor("home data and translations", () -> loaded[0] && loaded[1]);
        nav = host.show(destination);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    protected View screen() {
        List<Fragment> shown = host.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1).requireView();
    }

    /** Taps the row of the list (found in the shown screen by id) at position. */
    protected void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected int destination() {
        return nav.getCurrentDestination().getId();
    }
}
