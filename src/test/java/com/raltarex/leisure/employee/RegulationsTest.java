/*
 * Walks the regulations screens for a logged-in employee. The top list has two regulations, and
 * opening the first shows its text and one nested child. The file button offers attachments in a
 * dialog, and picking item 1 starts AppWebview with an embedded document-viewer URL. Opening the
 * child starts a second RegulationDetail with the child's own text.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.alverex.controller.AppWebview;
import com.raltarex.leisure.R;
import com.raltarex.leisure.flavor.controller.more.employee.regulation.RegulationDetail;
import com.raltarex.leisure.flavor.controller.more.employee.regulation.RegulationScreen;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegulationsTest extends EmployeeAppTest {
    @Test
    public void regulationsOpenNestedWithTheirAttachments() {
        login("0612345678", "1234");
        RegulationScreen screen = launch(RegulationScreen.class);
        waitFor("the regulations", () -> rows(screen, R.id.regulation_list) == 2);
        row(screen, R.id.regulation_list, 0).performClick();
        RegulationDetail detail = follow(screen, RegulationDetail.class);
        // Row 0 of regulation_content holds the text, trimmed because it may carry surrounding
        // whitespace.
        assertEquals("Regels voor alle medewerkers.", texts(row(detail, R.id.regulation_content, 0)).get(0).trim());
        assertEquals(Arrays.asList("Werktijden"), texts(row(detail, R.id.regulation_list, 0)));

        detail.findViewById(R.id.file_btn).performClick();
        // Zero-based, so this picks the second attachment in the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent file = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppWebview.class.getName(), file.getComponent().getClassName());
        // In the pattern, .* accepts any host before /media/, and the unescaped dots in
        // bijlage-a.pdf match any character.
        assertTrue(file.getStringExtra("url"), file.getStringExtra("url").matches("https://docs.google.com/gview\\?embedded=true&url=.*/media/bijlage-a.pdf"));

        row(detail, R.id.regulation_list, 0).performClick();
        // A child opens the same detail screen class, one level deeper.
        RegulationDetail child = follow(detail, RegulationDetail.class);
        assertEquals("Diensten beginnen om 08:00.", texts(row(child, R.id.regulation_content, 0)).get(0).trim());
    }
}
