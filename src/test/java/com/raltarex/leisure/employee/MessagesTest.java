/*
 * Checks the employee inbox. The inbox is built with an ActivityController so it can be paused and
 * resumed after a message is opened. Row overlays show read state. Opening a message must record a
 * read in the backend for emp-1 and show the message's texts and image slider. After resuming, the
 * inbox must show that message as read.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.more.employee.message.MessageDetail;
import com.raltarex.leisure.flavor.controller.more.employee.message.MessageOverview;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessagesTest extends EmployeeAppTest {
    private int overlay(MessageOverview inbox, int position) {
        return row(inbox, R.id.message_list, position).findViewById(R.id.overlay_view).getVisibility();
    }

    @Test
    public void openingAMessageMarksItReadAndShowsItsImages() {
        login("0612345678", "1234");
        // Kept as a controller rather than launched, because pause and resume are needed at the
        // end.
        ActivityController<MessageOverview> controller = Robolectric.buildActivity(MessageOverview.class).setup();
        MessageOverview inbox = controller.get();
        waitFor("the messages", () -> rows(inbox, R.id.message_list) == 3);
        // A GONE overlay marks an unread message and a VISIBLE one a read message, as the final
        // wait confirms for row 0.
        assertEquals(View.GONE, overlay(inbox, 0));
        assertEquals(View.VISIBLE, overlay(inbox, 2));

        row(inbox, R.id.message_list, 0).performClick();
        MessageDetail detail = follow(inbox, MessageDetail.class);
        // The backend's message_reads object lists the ids read by each employee id.
        waitFor("the read mark", () -> state().optJSONObject("message_reads").optJSONArray("emp-1").toString().contains("msg-1"));
        String shown = texts(detail.findViewById(android.R.id.content)).toString();
        for (String text : Arrays.asList("Personeelsfeest", "20-06-2026", "Op zaterdag is het personeelsfeest."))
            assertTrue(shown, shown.contains(text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.slider).getVisibility());

        // Pausing and resuming makes the inbox refresh, so row 0 then shows its overlay.
        controller.pause().resume();
        waitFor("the message shown as read", () -> overlay(inbox, 0) == View.VISIBLE);
    }
}
