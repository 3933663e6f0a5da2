/*
 * Gives the booking tests a common base on AppTest. start() clears the kept reservation, employee
 * and user, installs an empty HomeResponse, launches a TestHost and waits until translations and
 * device registration have both answered. open() shows a nav destination in a new TestHost. The
 * type, click, text, row and shown helpers drive and read views, and they idle the main looper so
 * that posted work has run before a test asserts.
 */
package com.raltarex.leisure.booking;

import com.raltarex.leisure.TestHost;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import androidx.recyclerview.widget.RecyclerView;
import com.alverex.controller.LanguageHelper;
import com.alverex.wemalibrary.DeviceProfileHelper;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.core.helper.CoreDataStorage;
import com.raltarex.leisure.core.model.HomeResponse;
import kotlin.Unit;

/** What the booking tests share: a started app (translations loaded, device registered) and taps. */
abstract class BookingTest extends AppTest {
    /** A host screen once the app has its translations and this device its push profile. */
    protected TestHost start() {
        // AppTest already clears the employee and the reservation. Here the user is cleared too
        // and HomeResponse is replaced, so any flag a test sets on it starts from a new object.
        CoreDataStorage.INSTANCE.setBookingExperts(null);
        CoreDataStorage.INSTANCE.setEmployee(null);
        CoreDataStorage.INSTANCE.setUser(null);
        CoreDataStorage.INSTANCE.setHomeResponse(new HomeResponse());
        TestHost host = launch(TestHost.class);
        // There is one flag per callback, since the two requests may answer in either order.
        boolean[] done = new boolean[2];
        LanguageHelper.INSTANCE.getAllTranslations(() -> { done[0] = true; return Unit.INSTANCE; });
        DeviceProfileHelper.INSTANCE.registerDevice(() -> { done[1] = true; return Unit.INSTANCE; });
        waitFor("translations and push profile", () -> done[0] && done[1]);
        return host;
    }

    protected TestHost open(int destination) {
        // TestHost reads the start extra in onCreate and shows that destination as the start of
        // the nav graph.
        return launch(TestHost.class, new Intent().putExtra("start", destination));
    }

    /**
     * Searching within a given view, not the whole screen, reaches a field whose id repeats in
     * several rows.
     */
    protected static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    protected static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Idling runs whatever the click posted to the main looper before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The row of the list whose texts include the given one. */
    protected static View row(Activity screen, int list, String text) {
        // The 100 ms of looper time lets the RecyclerView lay out its rows. Only attached children
        // are searched, so the row must be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recycler = screen.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++)
            if (texts(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(recycler));
    }

    protected static String shown(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Texts are joined with " | " so that a single contains() call can search the whole
        // screen.
        return String.join(" | ", texts(screen.getWindow().getDecorView()));
    }
}
