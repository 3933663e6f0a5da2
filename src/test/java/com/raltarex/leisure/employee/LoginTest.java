/*
 * Drives the employee login screen against the test backend. enter() types the phone number, puts
 * one PIN digit in each of four fields, and taps login. The tests cover a successful login and
 * what it stores, and how the splash screen flags an employee start. They also check that an
 * archived employee is logged out at the next start, that the screen stays usable after a refusal
 * without text, and that a wrong PIN is refused.
 */
package com.raltarex.leisure.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.alverex.wemalibrary.SharedPreferenceHelper;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.helper.ConstantsKt;
import com.raltarex.leisure.flavor.controller.Dashboard;
import com.raltarex.leisure.flavor.controller.SplashScreen;
import com.raltarex.leisure.flavor.controller.more.employee.EmployeeDashboard;
import com.raltarex.leisure.flavor.controller.more.employee.LoginScreen;
import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends EmployeeAppTest {
    private LoginScreen enter(String phone, String pin) {
        LoginScreen screen = launch(LoginScreen.class);
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        int[] digits = {R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4};
        // The PIN must have at least four characters. For "1234" the fields get 1, 2, 3 and 4.
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(digits[i])).setText(pin.substring(i, i + 1));
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }

    @Test
    public void phoneAndPinLogInAndKeepTheEmployee() throws Exception {
        LoginScreen screen = enter("0612345678", "1234");
        follow(screen, EmployeeDashboard.class);
        // On success the login screen finishes itself once the dashboard starts.
        assertTrue(screen.isFinishing());
        assertEquals("Anna de Vries", storage.getEmployee().getName().getString());
        assertEquals("emp-1", pref(ConstantsKt.EMPLOYEE_ID));
        String session = pref(SharedPreferenceHelper.SESSION_TOKEN);
        // The backend's sessions object maps the stored session token to the employee id, here
        // emp-1.
        assertEquals("emp-1", backend().getJSONObject("sessions").getString(session));
    }

    @Test
    public void theNextStartChecksTheEmployeeAndLogsAnArchivedOneOut() throws Exception {
        login("0612345678", "1234");
        // Set before each splash launch, in which this test expects Dashboard to start.
        SharedPreferenceHelper.INSTANCE.savePreferenceBoolean("LANGUAGE_SET", true);
        assertTrue(startsAsEmployee());
        assertEquals("emp-1", storage.getEmployee().get_id());

        // Archives the first employee in the backend. The next start must then report no employee
        // and clear storage and both preferences.
        editBackend(state -> state.getJSONArray("employees").getJSONObject(0).put("archived", true));
        assertFalse(startsAsEmployee());
        assertNull(storage.getEmployee());
        assertEquals("", pref(ConstantsKt.EMPLOYEE_ID));
        assertEquals("", pref(SharedPreferenceHelper.SESSION_TOKEN));
    }

    private boolean startsAsEmployee() {
        SplashScreen splash = launch(SplashScreen.class);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // consumes it.
        waitFor("the dashboard", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Dashboard.class.getName(), next[0].getComponent().getClassName());
        // A missing isEmployee extra counts as false.
        return next[0].getBooleanExtra("isEmployee", false);
    }

    @Test
    public void aRefusalWithoutATextKeepsTheScreenForTheRightPin() throws Exception {
        // Makes the login_failed translation JSON null, so the refusal of PIN 1235 has no text to
        // show.
        editBackend(state -> state.getJSONObject("translations").getJSONObject("nl").put("login_failed", JSONObject.NULL));
        LoginScreen screen = enter("0612345678", "1235");
        ((EditText) screen.findViewById(R.id.number_4)).setText("4");
        // Correcting the last digit to 4 gives 1234. The dashboard must then open, which proves
        // the screen stayed usable after the refusal.
        screen.findViewById(R.id.login_btn).performClick();
        follow(screen, EmployeeDashboard.class);
    }

    @Test
    public void aWrongPinIsRefused() {
        LoginScreen screen = enter("0612345678", "4321");
        waitFor("the refusal", () -> texts(screen.findViewById(android.R.id.content)).contains("E-mailadres of wachtwoord onjuist"));
        // A refused login stores no employee, saves no employee id and starts no activity.
        assertNull(storage.getEmployee());
        assertEquals("", pref(ConstantsKt.EMPLOYEE_ID));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
