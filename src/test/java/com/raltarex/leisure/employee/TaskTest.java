/*
 * Tests the guest task screens against the test backend. Before each test a guest device token is
 * saved. The overview must list that device's two tasks, with their state colours. The form tests
 * pick a category from a dialog and attach a photo by feeding back a chooser result. Saving must
 * add a fourth task to the backend and show a thank-you whose wording depends on the hour.
 * Choosing the reception category swaps the form for a phone row.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.more.task.RequestTaskScreen;
import com.raltarex.leisure.flavor.controller.more.task.TaskOverview;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalTime;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class TaskTest extends EmployeeAppTest {
    @Before
    public void guestDevice() {
        // The saved task's push_profile must equal this token, so tasks are tied to this device.
        SharedPreferenceHelper.INSTANCE.savePreferenceString(SharedPreferenceHelper.DEVICE_TOKEN_ID, "guest-device-1");
    }

    private TaskOverview overview() {
        TaskOverview screen = launch(TaskOverview.class);
        // The backend holds two tasks for this device.
        waitFor("the tasks", () -> rows(screen, R.id.task_list) == 2);
        return screen;
    }

    private RequestTaskScreen form() {
        TaskOverview screen = overview();
        screen.findViewById(R.id.new_btn).performClick();
        return follow(screen, RequestTaskScreen.class);
    }

    /**
     * The category is a zero-based index into the dialog's items. Index 0 maps to cat-1 and index
     * 2 is reception.
     */
    private void choose(RequestTaskScreen form, int category) {
        form.findViewById(R.id.type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(category);
    }

    @Test
    public void overviewShowsTheGuestsTasksWithTheirState() {
        TaskOverview screen = overview();
        // Row texts come in order: state, date and time, then description.
        assertEquals(Arrays.asList("In behandeling", "03-06-2026 09:00", "Vloer in de keuken is vies"), texts(row(screen, R.id.task_list, 0)));
        // Row 0 is in progress and row 1 resolved. Each state colours its label with its own
        // resource.
        assertEquals(ContextCompat.getColor(screen, R.color.in_progress), ((TextView) row(screen, R.id.task_list, 0).findViewById(R.id.state)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(screen, R.color.resolved), ((TextView) row(screen, R.id.task_list, 1).findViewById(R.id.state)).getCurrentTextColor());
    }

    @Test
    public void aTaskIsSentWithItsPhotoAndTheAnswerTellsTheServiceHours() throws Exception {
        RequestTaskScreen form = form();
        choose(form, 0);
        assertEquals("Storing in accommodatie", ((EditText) form.findViewById(R.id.type)).getText().toString());
        ((EditText) form.findViewById(R.id.task_title)).setText("Kraan");
        ((EditText) form.findViewById(R.id.description)).setText("De kraan lekt");

        // Both camera and storage permissions are granted, so the add-image button starts the
        // chooser at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.add_img_btn).performClick();
        // The chooser intent is kept so the result below is delivered for that same request.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(form.getCacheDir(), "kraan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 8×8 PNG, so the uploaded image has a size above 0, as checked below.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as RESULT_OK must add one row to image_list.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, rows(form, R.id.image_list));

        form.findViewById(R.id.save_btn).performClick();
        // The backend starts with three tasks, so the new task is the fourth, at index 3.
        waitFor("the task", () -> state().optJSONArray("tasks").length() == 4);
        JSONObject task = state().getJSONArray("tasks").getJSONObject(3);
        // Category 0 is stored as cat-1, and a new task starts in state open.
        assertEquals(Arrays.asList("guest-device-1", "cat-1", "Kraan", "De kraan lekt", "open"), Arrays.asList(task.getString("push_profile"),
                task.getString("category"), task.getString("title"), task.getString("description"), task.getString("state")));
        JSONArray images = task.getJSONArray("images");
        assertEquals(1, images.length());
        assertTrue(images.getJSONObject(0).getInt("size") > 0);
        assertTrue(form.isFinishing());
        // Before 17:00 local time the message promises a visit today, otherwise the next morning.
        String expected = LocalTime.now().isBefore(LocalTime.of(17, 0))
                ? "Bedankt! Onze technische dienst komt vandaag nog langs." : "Bedankt! Onze technische dienst komt morgenochtend langs.";
        assertEquals(expected, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theReceptionCategoryShowsItsPhoneRowInsteadOfTheForm() throws Exception {
        RequestTaskScreen form = form();
        // Saving before any category is chosen must not create a task, as the final count of 3
        // confirms.
        form.findViewById(R.id.save_btn).performClick();
        choose(form, 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.reception_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.form_layout).getVisibility());
        // The reception row shows 0201234567, and tapping it dials that number.
        assertEquals("0201234567", ((TextView) form.findViewById(R.id.textView20)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        form.findViewById(R.id.calling_layout).performClick();
        assertEquals("tel:0201234567", shadowOf(form).getNextStartedActivity().getDataString());

        // Choosing a form category again hides the reception row and shows the form.
        choose(form, 0);
        assertEquals(View.GONE, form.findViewById(R.id.reception_layout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.form_layout).getVisibility());
        assertEquals(3, state().getJSONArray("tasks").length());
    }
}
