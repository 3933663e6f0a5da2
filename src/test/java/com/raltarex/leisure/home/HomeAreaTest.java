package com.raltarex.leisure.home;

import com.raltarex.leisure.TestHost;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
    protected TestHost host;
    protected NavController nav;

    protected void open(int destination) {
        start();
        show(destination);
    }

    /** The host screen, once the app has its home data and translations. */
    protected void start() {
        host = launch(TestHost.class);
        boolean[] loaded = new boolean[2];
        CoreApi.INSTANCE.getHomeCall(() -> { loaded[0] = true; return Unit.INSTANCE; });
        LanguageHelper.INSTANCE.getAllTranslations(() -> { loaded[1] = true; return Unit.INSTANCE; });
        waitFor("home data and translations", () -> loaded[0] && loaded[1]);
    }

    protected void show(int destination) {
        nav = host.show(destination);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Draws the window once, as a frame on screen does, which moves animations such as a drawer's on. */
    protected void draw() {
        View window = host.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The screen on top of the nav host. */
    protected Fragment shown() {
        List<Fragment> fragments = host.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    protected View screen() {
        return shown().requireView();
    }

    /** Taps the row of the list (found in the shown screen by id) at position. */
    protected void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The texts without the line breaks that HTML content ends in. */
    protected static List<String> trimmed(List<String> texts) {
        texts.replaceAll(String::trim);
        return texts;
    }

    protected int destination() {
        return nav.getCurrentDestination().getId();
    }
}
