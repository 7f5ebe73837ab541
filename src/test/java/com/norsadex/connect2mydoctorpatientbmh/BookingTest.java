/*
 * Drives the appointment flow from a doctor search through the booking wizard to the summary
 * screen, coupons, the payment hand-off and the outcome fragment, against Backend and Store.
 * Helpers build each stage on the one before: wizard opens a doctor from SearchResult, summary
 * picks mode, type and slot in the wizard, book ticks both consents and taps save, and payment and
 * outcome read what the summary started or showed. setUp writes a signed-in patient into
 * "MyPrefs", whose name the summary shows for a booking for Self. failing marks one endpoint down
 * in Backend for a tap and checks that the spinner closes with the given message.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.Supplier;

import standin.Backend;
import standin.Host;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Compared with equals, so it must match the server's refusal text exactly.
     */
    private static final String SLOT_TAKEN = "Time slot already choosen by some other person. Please try with different slot, Sorry for the inconvenience.";

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Clearing first drops leftovers such as reports_upload; the three keys then make the
        // patient signed in.
        prefs.edit().clear().putString("country_code", "IN").putString("signinregid", "P-booking")
                .putString("user_name", "Test Patient").commit();
    }

    @Test
    public void theWizardPassesModeAndTypeAndOpensTheSummaryWithTheTypesFees() throws Exception {
        AppointmentBookingActivity wizard = wizard("Asha");
        // Row 0 of the mode list is video; choosing it stores the mode and moves the pager to its
        // second page.
        row(wizard.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("Video", prefs.getString("mode_of_consultation", null));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) wizard.findViewById(R.id.view_pager)).getCurrentItem());

        // Row 1 of the type list is the follow-up type.
        row(wizard.findViewById(R.id.recyclerViewTypeOfConsultation), 1).performClick();
        // A scheduled type asks for the date, then the time, before the summary opens.
        RequestHistoryTest.pickDate(wizard, new GregorianCalendar(2031, Calendar.JANUARY, 15));
        RequestHistoryTest.pickTime(wizard, 10, 45);
        // The wizard starts the summary once the time is picked.
        Activity summary = Host.startNext(wizard);
        assertEquals(AppointmentBookingSummaryActivity.class, summary.getClass());
        // Date and time are joined by a newline; hour 10 and minute 45 show as 10:45 AM.
        assertEquals("15-Jan-2031\n10:45 AM", text(summary, R.id.rv_date_time));
        assertEquals("Self", text(summary, R.id.rv_app_for_relation));
        assertEquals("Test Patient", text(summary, R.id.rv_app_for));
        assertEquals("Follow-up", text(summary, R.id.rv_type_of_consultation));
        // The total is 400.00 consultation plus 40.00 c2MD fee plus 7.20, which is 18% of the
        // 40.00: 447.20, also shown in doctor_fees.
        assertEquals("INR 447.20", text(summary, R.id.totalFeeTextView));
        assertEquals("INR 400.00", text(summary, R.id.consultationFeeTextView));
        assertEquals("INR 40.00", text(summary, R.id.c2MDFeeTextView));
        assertEquals("INR 7.20", text(summary, R.id.gstTextView));
        assertEquals("INR 447.20", text(summary, R.id.doctor_fees));
        assertEquals("Dr. Asha Rao", text(summary, R.id.doctor_name));
    }

    @Test
    public void theBookButtonStopsOnEachUntickedConsent() throws Exception {
        // Consultation type 0, scheduled at hour 11.
        Activity summary = summary("Asha", 0, new GregorianCalendar(2031, Calendar.JANUARY, 13), 11);
        // Counted so the test can show no appointment request left the app.
        int before = Backend.calls("appointments");
        summary.findViewById(R.id.bt_save).performClick();
        // With nothing ticked, the consent form is checked first.
        assertEquals("Please accept the Patient Consent Form", latestMessage());

        // The consent link opens the form; accepting it ticks the box.
        link(summary, R.id.consent_form, "Patient Consent Form").onClick(summary.findViewById(R.id.consent_form));
        // Accepting the form's dialog ticks its box.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_accept).performClick();
        assertTrue(((CheckBox) summary.findViewById(R.id.ch_constent_form)).isChecked());
        summary.findViewById(R.id.bt_save).performClick();
        // Only the terms box is left unticked.
        assertEquals("Please accept the Terms of Use and Privacy Policy", latestMessage());

        // The links of the terms line sit on their words.
        link(summary, R.id.terms_condition, "Terms and Conditions");
        // link throws AssertionError when no span covers exactly these words, so each line is an
        // assertion.
        link(summary, R.id.terms_condition, "Privacy Policy");
        link(summary, R.id.terms_condition, "Read prescription policy");
        // Neither refusal reached the server.
        assertEquals(before, Backend.calls("appointments"));
    }

    @Test
    public void aCouponThatWaivesTheFeeBooksWithoutPayment() throws Exception {
        Activity summary = summary("Neha", 0, new GregorianCalendar(2031, Calendar.JANUARY, 16), 11);
        // The coupon applies asynchronously; the wait is on the applied mark.
        coupon(summary, "FREECONSULT");
        assertTrue(Host.waitUntil(() -> summary.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 10000));
        // A waived fee shows as plain "0", with no currency prefix.
        assertEquals("0", text(summary, R.id.doctor_fees));
        assertEquals("0", text(summary, R.id.consultationFeeTextView));

        book(summary);
        // The outcome fragment is found among the summary's fragments.
        Fragment done = outcome(summary);
        assertEquals("Thank You!", done.getArguments().getString("st_thank"));
        assertEquals("16-Jan-2031", done.getArguments().getString("st_app_date"));
        // Hour 11 from summary() shows as 11:00 AM.
        assertEquals("11:00 AM", done.getArguments().getString("st_app_time"));
        // No payment screen was started.
        assertNull(payment(summary));
    }

    @Test
    public void aBlockOrFreeSaveThatFailsClosesTheSpinnerAndSaysSo() throws Exception {
        Activity summary = summary("Neha", 0, new GregorianCalendar(2031, Calendar.JANUARY, 23), 11);
        coupon(summary, "FREECONSULT");
        assertTrue(Host.waitUntil(() -> summary.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 10000));
        // First the save of a free booking fails on appointments and shows a toast.
        failing("appointments", () -> book(summary), ShadowToast::getTextOfLatestToast,
                "Your appointment could not be booked. Please try again.");
        // With appointments answering again, another tap gets past the save and fails on services
        // instead.
        failing("services", () -> summary.findViewById(R.id.bt_save).performClick(), ShadowToast::getTextOfLatestToast,
                "Your appointment could not be confirmed. Please try again.");
    }

    @Test
    public void aRefusedCouponLeavesTheFeeAndAPartOneLowersIt() throws Exception {
        Activity summary = summary("Neha", 0, new GregorianCalendar(2031, Calendar.JANUARY, 20), 12);
        // A coupon refused for this doctor shows the server's message.
        coupon(summary, "HEART20");
        assertTrue(Host.waitUntil(() -> "This coupon code is not valid for this doctor".equals(latestMessage()), 10000));
        // The refused coupon leaves the total at 559.00, which is 1.118 × 500.00, the same ratio
        // as 447.20 to 400.00.
        assertEquals("INR 559.00", text(summary, R.id.doctor_fees));

        // A coupon that lowers part of the fee halves the total to 279.50 while the consultation
        // line keeps 500.00.
        coupon(summary, "HALFOFF");
        assertTrue(Host.waitUntil(() -> summary.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 10000));
        assertEquals("INR 279.50", text(summary, R.id.doctor_fees));
        assertEquals("INR 279.50", text(summary, R.id.totalFeeTextView));
        assertEquals("INR 500.00", text(summary, R.id.consultationFeeTextView));
    }

    @Test
    public void aFeeBookingBlocksTheSlotAndOpensPaymentAndTheSlotIsThenTaken() throws Exception {
        Activity summary = summary("Rohan", 0, new GregorianCalendar(2031, Calendar.JANUARY, 17), 17);
        // Kept to build a second summary for the same doctor, type and slot.
        Intent intent = summary.getIntent();
        book(summary);
        // A one-element array lets the lambda keep what payment() returns, since each call drains
        // the started intents.
        Intent[] payment = {null};
        assertTrue(Host.waitUntil(() -> (payment[0] = payment(summary)) != null, 10000));
        // The order id has the "order_" prefix, and the amount handed to payment is the summary's
        // total, 726.70.
        assertTrue(payment[0].getStringExtra("order_id").startsWith("order_"));
        assertEquals("INR 726.70", payment[0].getStringExtra("discount_rate"));
        // The block id is the key of the record Store holds; its details show the slot, with hour
        // 17 stored as 05:00 PM.
        JSONObject booked = Store.find(payment[0].getStringExtra("app_block_id")).getJSONObject("appointmentDetails");
        assertEquals("17-Jan-2031", booked.getString("appointmentDate"));
        assertEquals("05:00 PM", booked.getString("appointmentTime"));
        assertEquals("Self", booked.getString("appointmentFor"));

        // A second summary built from the same intent asks for the slot the block now holds.
        Activity again = Robolectric.buildActivity(AppointmentBookingSummaryActivity.class, intent).setup().get();
        book(again);
        // It is refused with SLOT_TAKEN and opens no payment screen.
        assertTrue(Host.waitUntil(() -> SLOT_TAKEN.equals(latestMessage()), 10000));
        assertNull(payment(again));

        // Tapped again, the summary asks for the slot again rather than paying for the refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Counted just before the second tap, which must send exactly one more request.
        int asked = Backend.calls("appointments");
        again.findViewById(R.id.bt_save).performClick();
        assertTrue(Host.waitUntil(() -> Backend.calls("appointments") == asked + 1, 10000));
        assertNull(payment(again));
    }

    @Test
    public void withReportsAHeldBlockThatACouponMadeFreeIsSavedWithoutPayment() throws Exception {
        // With a stored report, the fee booking first goes to payment, which holds the slot.
        storeReport();
        Activity summary = summary("Neha", 0, new GregorianCalendar(2031, Calendar.JANUARY, 27), 11);
        book(summary);
        assertTrue(Host.waitUntil(() -> payment(summary) != null, 10000));
        // The coupon is applied after the payment screen was already started.
        coupon(summary, "FREECONSULT");
        assertTrue(Host.waitUntil(() -> summary.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 10000));
        // Counted so the test can show the report is not uploaded again.
        int uploads = Backend.calls("uploadfiles");
        summary.findViewById(R.id.bt_save).performClick();
        assertEquals("Thank You!", outcome(summary).getArguments().getString("st_thank"));
        assertNull(payment(summary));
        // Saving again completes the booking without payment and without another upload.
        assertEquals(uploads, Backend.calls("uploadfiles"));
    }

    @Test
    public void aRequestOnlyDoctorSendsARequestWithTheUploadedReport() throws Exception {
        // The report is stored before the flow starts, and uploads are counted so exactly one is
        // expected.
        storeReport();
        int uploads = Backend.calls("uploadfiles");

        // A null day: this doctor's type 0 takes no slot, so the wizard goes straight to the
        // summary.
        Activity summary = summary("Kavita", 0, null, 0);
        // For this doctor the save button reads "Send request" and the coupon button is hidden.
        assertEquals("Send request", text(summary, R.id.bt_save));
        assertEquals(View.GONE, summary.findViewById(R.id.bt_coupon_apply).getVisibility());
        book(summary);
        Fragment done = outcome(summary);
        assertEquals("Your request was successful", done.getArguments().getString("st_success_msg"));
        // One upload goes out, and the stored report list is removed after the request.
        assertEquals(uploads + 1, Backend.calls("uploadfiles"));
        assertTrue(Host.waitUntil(() -> !prefs.contains("reports_upload"), 1000));
        assertNull(payment(summary));
    }

    @Test
    public void aFailedUploadOrRequestClosesTheSpinnerAndSaysSo() throws Exception {
        storeReport();
        Activity summary = summary("Kavita", 0, null, 0);
        // A failed upload shows its message in an alert dialog.
        failing("uploadfiles", () -> book(summary), BookingTest::latestMessage,
                "Your file has not been uploaded. Please try again.");
        // With uploads working again, the failed request shows its message as a toast.
        failing("appointments", () -> summary.findViewById(R.id.bt_save).performClick(), ShadowToast::getTextOfLatestToast,
                "Your request could not be sent. Please try again.");
    }

    /** The booking wizard, opened from the doctor's sheet of a search by name. */
    private static AppointmentBookingActivity wizard(String name) throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResult.class);
        search.putExtra("name", name);
        SearchResult result = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // The list fills after the search answers, so the adapter is awaited before a row is
        // taken.
        assertTrue(Host.waitUntil(() -> list.getAdapter() != null, 10000));
        row(list, 0).performClick();
        // The doctor's sheet is the latest dialog; its submit_rating button starts the wizard.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_rating).performClick();
        return (AppointmentBookingActivity) Host.startNext(result);
    }

    /**
     * The booking summary for the doctor's consultation type of that row, by video, on that day
     * at that hour when the type is scheduled (day null when it is not).
     */
    private static Activity summary(String name, int type, Calendar day, int hour) throws Exception {
        AppointmentBookingActivity wizard = wizard(name);
        // Mode row 0 is video, as the wizard test shows.
        row(wizard.findViewById(R.id.recyclerView), 0).performClick();
        row(wizard.findViewById(R.id.recyclerViewTypeOfConsultation), type).performClick();
        if (day != null) {
            RequestHistoryTest.pickDate(wizard, day);
            // Minute 0, so hour 11 shows as 11:00 AM and hour 17 as 05:00 PM.
            RequestHistoryTest.pickTime(wizard, hour, 0);
        }
        return Host.startNext(wizard);
    }

    /** Ticks both consents and taps the book button. */
    private static void book(Activity summary) {
        ((CheckBox) summary.findViewById(R.id.ch_constent_form)).setChecked(true);
        ((CheckBox) summary.findViewById(R.id.ch_term_policy)).setChecked(true);
        // The boxes are ticked directly with setChecked, without going through the consent dialog.
        summary.findViewById(R.id.bt_save).performClick();
    }

    /**
     * Returns before the server answers, so callers wait on tv_coupon_applied or a message.
     */
    private static void coupon(Activity summary, String code) {
        summary.findViewById(R.id.bt_coupon_apply).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.ed_coupon_code)).setText(code);
        sheet.findViewById(R.id.btn_verify).performClick();
    }

    /** The payment screen that the summary asked for since it was last looked; null if none. */
    private static Intent payment(Activity summary) {
        // Each call removes intents from the shadow's queue and drops the ones that are not
        // payment, so a later call sees only activities started after it.
        for (Intent next; (next = shadowOf(summary).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, so only explicit starts of PaymentActivity
            // count.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(PaymentActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The outcome the summary shows once the booking is through. */
    private static Fragment outcome(Activity summary) throws InterruptedException {
        // The holder lets the lambda keep its find; the loop overwrites it, so the last matching
        // fragment in the list is returned.
        Fragment[] found = {null};
        assertTrue(Host.waitUntil(() -> {
            for (Fragment f : ((AppointmentBookingSummaryActivity) summary).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogPaymentSuccessFragment) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** Stores a report to upload with the booking. */
    private void storeReport() throws Exception {
        // A temporary file with a PDF header, so the upload has a real file to read.
        File report = File.createTempFile("report", ".pdf");
        Files.write(report.toPath(), "%PDF-1.4 report".getBytes("UTF-8"));
        // The JSON lists one entry, with the file's path as fileUri and a fixed fileName.
        prefs.edit().putString("reports_upload", "[{\"fileUri\":\"" + report.getPath() + "\",\"fileName\":\"report.pdf\"}]").commit();
    }

    /** A tap whose call to this endpoint gets a server error closes the spinner and shows the message. */
    private static void failing(String endpoint, Runnable tap, Supplier<String> shown, String message) throws Exception {
        // DOWN is cleared whole in finally, not only this endpoint, so no test leaves the backend
        // failing.
        Backend.DOWN.add(endpoint);
        try {
            tap.run();
            assertTrue(Host.waitUntil(() -> message.equals(shown.get()), 10000));
            // No ProgressDialog among the dialogs shown is still showing.
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            Backend.DOWN.clear();
        }
    }

    /** The link of a text view that covers exactly those words. */
    private static ClickableSpan link(Activity activity, int id, String words) {
        // The cast to Spanned needs text that carries spans, as the link views do.
        Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The covered text must equal the words exactly; a span over longer text would not
            // match.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                return span;
            }
        }
        throw new AssertionError("no link on " + words);
    }

    /** A row of a list, laid out on a tall screen. */
    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates child views only when laid out; 1080 wide by 20000 tall gives
        // room for the rows these tests use, so getChildAt(i) finds row i instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Layout starts at the top, so child index i is row i.
        return list.getChildAt(i);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestMessage() {
        // Null when no alert dialog has been shown; otherwise the message as a String.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
