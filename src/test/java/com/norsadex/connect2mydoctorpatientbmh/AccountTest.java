/*
 * Drives the patient app's sign-up and sign-in screens under Robolectric against Backend, reading
 * outcomes from the "MyPrefs" preferences, the latest alert dialog and the latest toast. Sign-up
 * goes through fill, then verifyMobile, which answers the OTP bottom sheet with the activity's own
 * otp field, then the login button and the terms dialog's accept button. signUp chains these, so
 * later tests use it to create an account before checking sign-in or a duplicate refusal. Each run
 * derives a fresh email and mobile from System.nanoTime, so accounts from earlier runs do not
 * collide. The one test that sets Offline resets it in a finally block.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;
import standin.Offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The app's preference file; the key signinregid marks a signed-in user.
     */
    private SharedPreferences prefs;
    private String email;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Country code IN is stored before any screen opens; the tests then expect currency INR
        // and rate "1".
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("country_code", "IN").commit();
        // Up to eight digits of the clock; %08d pads them, so 1234 gives mobile 9800001234 and the
        // number always has ten digits.
        long unique = System.nanoTime() % 100000000L;
        email = "patient" + unique + "@mail.example";
        mobile = String.format("98%08d", unique);
    }

    @Test
    public void signUpByEmailWithVerifiedMobileCreatesTheAccountAndSignsIn() throws Exception {
        // Starts from the launcher so the path through the sign-in and sign-up buttons is covered.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_sign_in).performClick();
        // next builds whichever activity the click started.
        Activity login = next(main);
        login.findViewById(R.id.btn_signup).performClick();
        SignUpActivity signUp = (SignUpActivity) next(login);

        signUp(signUp, email, mobile, "secret1");

        // signinregid appearing shows the account was created and the user signed in.
        assertTrue(Host.waitUntil(() -> prefs.contains("signinregid"), 10000));
        assertEquals("Welcome to Patient App! Your account has been created.", latestMessage());
        assertEquals("INR", prefs.getString("currency", null));
        assertEquals("1", prefs.getString("today_rate", null));
        // Confirming the welcome dialog finishes the sign-up screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitUntil(signUp::isFinishing, 1000));
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() throws Exception {
        // The first sign-up creates the account that the second one collides with.
        signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), email, mobile, "secret1");
        assertTrue(Host.waitUntil(() -> prefs.contains("signinregid"), 10000));
        // Removing the marker lets the test see that the refused attempt does not set it again.
        prefs.edit().remove("signinregid").commit();

        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Same email with "97" in place of "98", e.g. 9800001234 becomes 9700001234, so only the
        // email collides.
        signUp(again, email, "97" + mobile.substring(2), "secret2");

        // The server's message is shown as it is, and the screen stays open for the user to
        // correct the form.
        assertTrue(Host.waitUntil(() -> "This email id is already registered".equals(latestMessage()), 10000));
        assertFalse(prefs.contains("signinregid"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void formChecksStopBeforeAnyRequest() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Counted so the test can show that no signup request left the app.
        int before = Backend.calls("signup");

        // An empty email is refused first even though the other fields are valid.
        fill(activity, "", mobile, "secret1");
        assertRefused(activity, R.id.ed_login_email_id, "Field required");
        fill(activity, "not-an-address", mobile, "secret1");
        assertRefused(activity, R.id.ed_login_email_id, "Invalid email");
        // With a valid email, the refusal moves to the unverified mobile.
        fill(activity, email, mobile, "secret1");
        assertRefused(activity, R.id.ed_login_mobile, "Not verified");
        // After verification, a null mobile keeps the verified number, so only the empty password
        // is left to refuse.
        verifyMobile(activity);
        fill(activity, email, null, "");
        assertRefused(activity, R.id.ed_login_pass, "Field required");

        assertEquals(before, Backend.calls("signup"));
    }

    @Test
    public void mobileCheckRefusesAMalformedNumberAndAWrongCodeAndSendsAgain() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // "12" is refused with a toast, and no OTP sheet opens.
        fill(activity, email, "12", "secret1");
        activity.findViewById(R.id.mobile_otp_verify).performClick();
        assertTrue(Host.waitUntil(() -> "Please enter correct number".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        fill(activity, email, mobile, "secret1");
        activity.findViewById(R.id.mobile_otp_verify).performClick();
        assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Picks whichever of the two codes differs from the real one, so the entry is wrong
        // whatever otp was generated.
        String wrong = activity.otp.equals("11111") ? "22222" : "11111";
        ((TextView) sheet.findViewById(R.id.ed_mobile_otp)).setText(wrong);
        sheet.findViewById(R.id.btn_confirmation_continue).performClick();
        assertEquals("Invalid OTP ! Try again!", latestMessage());
        // The success mark stays hidden after a wrong code.
        assertEquals(View.GONE, activity.findViewById(R.id.otp_success).getVisibility());

        // Send again must open a new sheet instance, not leave the old one as the latest dialog.
        sheet.findViewById(R.id.btn_send_again).performClick();
        assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() != sheet
                && ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000));
    }

    @Test
    public void withoutANetworkTheOtpAndSignUpSpinnersCloseAndSaySo() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(activity, email, mobile, "secret1");
        // Offline is reset in finally so a failed assertion cannot leave later tests without a
        // network.
        try {
            Offline.set(true);
            activity.findViewById(R.id.mobile_otp_verify).performClick();
            // The spinner must close when the OTP request fails.
            assertTrue(Host.waitUntil(() -> !activity.progress.isShowing(), 10000));
            assertEquals("The OTP could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
            // The network comes back for verification, then goes off again for the sign-up request
            // itself.
            Offline.set(false);
            verifyMobile(activity);
            Offline.set(true);
            activity.findViewById(R.id.btn_login).performClick();
            // The sign-up request goes out only once the terms dialog is accepted.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
            assertTrue(Host.waitUntil(() -> !activity.progress.isShowing(), 10000));
            assertEquals("Your account could not be created. Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            Offline.set(false);
        }
    }

    @Test
    public void signInWithTheRightAndAWrongPassword() throws Exception {
        signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), email, mobile, "secret1");
        assertTrue(Host.waitUntil(() -> prefs.contains("signinregid"), 10000));
        // The id assigned at sign-up, later compared with the one sign-in stores.
        String userId = prefs.getString("signinregid", null);
        // Clearing signs the user out and drops the stored currency, so sign-in must store both
        // again; the country code is put back since sign-in expects it.
        prefs.edit().clear().putString("country_code", "IN").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A wrong password gets the server's refusal and leaves the user signed out.
        signIn(login, email, "wrong");
        assertTrue(Host.waitUntil(() -> "Invalid username or password".equals(latestMessage()), 10000));
        assertFalse(prefs.contains("signinregid"));

        signIn(login, email, "secret1");
        assertTrue(Host.waitUntil(() -> prefs.contains("signinregid"), 10000));
        assertEquals(userId, prefs.getString("signinregid", null));
        assertEquals("Asha Rao", prefs.getString("user_name", null));
        assertEquals(email, prefs.getString("patient_email", null));
        assertEquals("INR", prefs.getString("currency", null));
        assertTrue(login.isFinishing());

        prefs.edit().remove("signinregid").commit();
        LoginActivity byMobile = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The mobile number also works as the user name and signs in to the same account.
        signIn(byMobile, mobile, "secret1");
        assertTrue(Host.waitUntil(() -> userId.equals(prefs.getString("signinregid", null)), 10000));
    }

    /** Fills the sign-up form, verifies the mobile number through the OTP sheet, accepts the terms. */
    private void signUp(SignUpActivity activity, String email, String mobile, String password) throws Exception {
        fill(activity, email, mobile, password);
        verifyMobile(activity);
        // On this screen the login button submits the sign-up and opens the terms dialog.
        activity.findViewById(R.id.btn_login).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.bt_accept).performClick();
    }

    /**
     * The code typed is the one the activity holds in its otp field, so the check passes without a
     * message; the success mark becoming visible confirms it.
     */
    private void verifyMobile(SignUpActivity activity) throws Exception {
        activity.findViewById(R.id.mobile_otp_verify).performClick();
        assertTrue(Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.ed_mobile_otp)).setText(activity.otp);
        sheet.findViewById(R.id.btn_confirmation_continue).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp_success).getVisibility());
    }

    /** Sets the form's fields; a null mobile leaves the number (and its verification) as it is. */
    private static void fill(SignUpActivity activity, String email, String mobile, String password) {
        ((TextView) activity.findViewById(R.id.ed_login_email_id)).setText(email);
        if (mobile != null) {
            ((TextView) activity.findViewById(R.id.ed_login_mobile)).setText(mobile);
        }
        ((TextView) activity.findViewById(R.id.ed_login_pass)).setText(password);
        ((TextView) activity.findViewById(R.id.ed_first_name)).setText("Asha");
        ((TextView) activity.findViewById(R.id.ed_last_name)).setText("Rao");
    }

    /**
     * The dialog check passes if no new dialog appeared or the new one has no bt_accept, so it
     * fails only when the terms dialog opened, which would mean the form got through.
     */
    private static void assertRefused(SignUpActivity activity, int field, String error) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_login).performClick();
        // String.valueOf turns a missing error into "null", so the equals fails with a readable
        // message.
        assertEquals(error, String.valueOf(((TextView) activity.findViewById(field)).getError()));
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after == before || after.findViewById(R.id.bt_accept) == null);
    }

    /**
     * Only types and taps; callers wait on the preferences or a message for the result.
     */
    private static void signIn(LoginActivity activity, String user, String password) {
        ((TextView) activity.findViewById(R.id.ed_login_user)).setText(user);
        ((TextView) activity.findViewById(R.id.ed_login_pass)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each started activity is
     * built once; it must have started one.
     */
    private static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class is loaded from the name in the intent's component and built with the intent,
        // so its extras reach the new activity.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Null when no alert dialog has been shown; otherwise the message as a String.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
