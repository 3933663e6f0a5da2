/*
 * Robolectric tests of the employee toolbox screens, run against the stub backend through helpers
 * that EmployeeAppTest provides. The first test goes from the overview list into a quiz detail and
 * checks the attachment and tooltip intents. It then shows that sending with a question unanswered
 * stores nothing, answers every question, checks the saved answers and the locked wrong answer,
 * and checks that the overview row turns to the finished background once the overview resumes. The
 * second test opens the other toolbox, which has no PDF button, and checks that its image starts
 * the full-screen video. Two private helpers read a row's status background and pick a radio
 * button by question and answer index.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.alverex.controller.YoutubeFullScreen;
import com.alverex.wemalibrary.DialogHelper;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.AppWebview;
import com.raltarex.leisure.flavor.controller.InfoScreen;
import com.raltarex.leisure.flavor.controller.more.employee.toolbox.ToolboxDetail;
import com.raltarex.leisure.flavor.controller.more.employee.toolbox.ToolboxOverview;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ToolboxTest extends EmployeeAppTest {
    /**
     * Drawables are compared by their ConstantState, not by instance, because each getDrawable
     * call builds a new Drawable while drawables made from the same resource share one constant
     * state; the result is true when the status image of the row at position uses that background
     * resource.
     */
    private boolean shows(ToolboxOverview list, int position, int background) {
        View status = row(list, R.id.default_list, position).findViewById(R.id.status_img);
        return status.getBackground().getConstantState() == ContextCompat.getDrawable(list, background).getConstantState();
    }

    /**
     * The question index is the child position in the survey layout, and the answer index is the
     * child position inside that question's radio group; for example, (1, 1) is the second option
     * of the second question.
     */
    private RadioButton answer(ToolboxDetail detail, int question, int answer) {
        View block = ((LinearLayout) detail.findViewById(R.id.toolbox_survey_layout)).getChildAt(question);
        return (RadioButton) ((RadioGroup) block.findViewById(R.id.radio_group)).getChildAt(answer);
    }

    @Test
    public void quizNeedsEveryAnswerThenShowsTheResult() throws Exception {
        login("0612345678", "1234");
        ActivityController<ToolboxOverview> overview = Robolectric.buildActivity(ToolboxOverview.class).setup();
        ToolboxOverview list = overview.get();
        // Both toolboxes must be listed before the first row is checked; it starts with the play
        // background and only shows the finished one after the quiz is sent.
        waitFor("the toolboxes", () -> rows(list, R.id.default_list) == 2);
        assertTrue(shows(list, 0, R.drawable.toolbox_play_background));
        row(list, R.id.default_list, 0).performClick();
        ToolboxDetail detail = follow(list, ToolboxDetail.class);
        View content = detail.findViewById(android.R.id.content);
        assertTrue(texts(content).toString().contains("Wat te doen bij brand op het park."));

        detail.findViewById(R.id.pdf_btn).performClick();
        Intent attachment = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppWebview.class.getName(), attachment.getComponent().getClassName());
        assertTrue(attachment.getStringExtra("url").endsWith("/media/brandprotocol.pdf"));
        ((LinearLayout) detail.findViewById(R.id.toolbox_survey_layout)).getChildAt(0).findViewById(R.id.info_btn).performClick();
        Intent tooltip = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoScreen.class.getName(), tooltip.getComponent().getClassName());
        assertEquals("<p>Denk aan je eigen veiligheid.</p>", tooltip.getStringExtra("description"));

        // Only question 0 is answered here, so sending must show the reminder and leave
        // toolbox_results absent from the backend state.
        answer(detail, 0, 1).performClick();
        detail.findViewById(R.id.send_btn).performClick();
        waitFor("the reminder", () -> texts(content).contains("Beantwoord alle vragen"));
        assertNull(state().optJSONObject("toolbox_results"));

        // Once both questions are answered the send stores one entry per question, so two entries
        // sit under employee emp-1 and toolbox tb-1.
        answer(detail, 1, 1).performClick();
        detail.findViewById(R.id.send_btn).performClick();
        waitFor("the result", () -> texts(content).contains("Je antwoorden zijn opgeslagen"));
        assertEquals(2, state().getJSONObject("toolbox_results").getJSONObject("emp-1").getJSONArray("tb-1").length());
        assertEquals("Afgerond", ((TextView) detail.findViewById(R.id.send_btn)).getText().toString());
        // After the send, the chosen option of question 1 stays checked but is disabled and its
        // text turns red.
        RadioButton wrong = answer(detail, 1, 1);
        assertTrue(wrong.isChecked());
        assertFalse(wrong.isEnabled());
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        // A tap on the button, which now reads Afgerond, must not start another request, so the
        // progress dialog stays hidden.
        detail.findViewById(R.id.send_btn).performClick();
        assertFalse(DialogHelper.INSTANCE.getProgressDialog().isShowing());

        // Pausing and resuming the overview makes it show the new state, and row 0 now has the
        // finished background.
        overview.pause().resume();
        assertTrue(shows(list, 0, R.drawable.toolbox_finished_background));
    }

    @Test
    public void aVideoToolboxPlaysItsVideo() {
        login("0612345678", "1234");
        ToolboxOverview list = launch(ToolboxOverview.class);
        waitFor("the toolboxes", () -> rows(list, R.id.default_list) == 2);
        row(list, R.id.default_list, 1).performClick();
        ToolboxDetail detail = follow(list, ToolboxDetail.class);
        // The video toolbox has no attachment, so its PDF button is gone; the image starts the
        // video screen with the video id as the "video" extra.
        assertEquals(View.GONE, detail.findViewById(R.id.pdf_btn).getVisibility());
        detail.findViewById(R.id.image).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(YoutubeFullScreen.class.getName(), video.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", video.getStringExtra("video"));
    }
}
