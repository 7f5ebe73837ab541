/*
 * Checks the start screen's list of appointment requests and the three actions on each row:
 * cancel, reschedule and book now. Each test stores its requests directly with request, which
 * builds the JSON the booking summary sends and hands it to Store. The test then starts
 * MainActivity and waits with loaded until the list holds the expected number of rows. row lays
 * the list out so its children exist, and texts reads a row's five fields. next, pickDate and
 * pickTime drive the pickers of the reschedule screen.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.Host;
import standin.Offline;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestHistoryTest {

    private SharedPreferences prefs;
    private String patientId;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // A nanosecond-based id gives each test its own patient, so requests stored for other
        // patients don't match the signed-in id.
        patientId = "P" + System.nanoTime();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("country_code", "IN").putString("signinregid", patientId).commit();
    }

    @Test
    public void theStartListsTheSignedInPatientsRequests() throws Exception {
        request(patientId, "D103", "12-Jan-2031", "09:15 AM", "Chest pain", 600);
        // This request belongs to another patient and must not appear, so the list holds two rows,
        // not three.
        request("someone else", "D103", "13-Jan-2031", "09:30 AM", "Cough", 600);
        request(patientId, "D302", "14-Jan-2031", "10:30 AM", "Back pain", 900);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loaded(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.noResult).getVisibility());
        // The fee shown is the stored total: 600 × 1.118 = 670.80, and 900 × 1.118 = 1006.20
        // below.
        assertEquals(Arrays.asList("Dr. Kavita Nair", "Chest pain", "12-Jan-2031 09:15 AM", "Requested", "INR 670.80"),
                texts(row(list, 0)));
        assertEquals(Arrays.asList("Dr. Meera Iyer", "Back pain", "14-Jan-2031 10:30 AM", "Requested", "INR 1006.20"),
                texts(row(list, 1)));
    }

    @Test
    public void noRequestsShowTheNoResultViewAndBackAtTheStartTheListReloads() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View noResult = main.findViewById(R.id.noResult);
        // With no requests, the load must end with the no-result view showing.
        assertTrue(Host.waitUntil(() -> noResult.getVisibility() == View.VISIBLE, 10000));

        request(patientId, "D103", "12-Jan-2031", "09:15 AM", "Chest pain", 600);
        // Cycling through stop and restart back to resume makes the screen load again, and it now
        // finds the request stored after it first opened.
        controller.pause().stop().restart().start().resume();
        loaded(main, 1);
        assertEquals(View.GONE, noResult.getVisibility());
    }

    @Test
    public void aLoadThatCannotReachTheServerEndsWithTheNoResultView() throws Exception {
        Offline.set(true);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(Host.waitUntil(() -> main.findViewById(R.id.noResult).getVisibility() == View.VISIBLE, 10000));
            // The progress view must also be hidden once the failed load ends.
            assertTrue(Host.runUntil(() -> main.findViewById(R.id.lyt_progress).getVisibility() == View.GONE, 1000));
        } finally {
            Offline.set(false);
        }
    }

    @Test
    public void cancelRemovesARequestAfterTheConfirmation() throws Exception {
        String first = request(patientId, "D103", "12-Jan-2031", "09:15 AM", "Chest pain", 600);
        request(patientId, "D302", "14-Jan-2031", "10:30 AM", "Back pain", 900);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loaded(main, 2);

        row(list, 0).findViewById(R.id.bt_cancel).performClick();
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the confirmation changes nothing by itself; the status stays Requested until the
        // positive button is pressed.
        assertEquals("Requested", Store.find(first).getString("status"));
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After confirming, the cancelled row leaves the list and the other request moves up to
        // position 0.
        assertTrue(Host.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("Dr. Meera Iyer", texts(row(list, 0)).get(0));
        assertEquals("Cancelled", Store.find(first).getString("status"));
    }

    @Test
    public void rescheduleMovesTheRequestWithinTheDoctorsDaysAndTheListReloads() throws Exception {
        String id = request(patientId, "D103", "12-Jan-2031", "09:15 AM", "Chest pain", 600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loaded(main, 1);

        row(list, 0).findViewById(R.id.bt_reschedule).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        Intent intent = opened.intent;
        assertEquals(AppointmentRescheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("appointmentId"));
        // The reschedule screen receives the request's id and is told the booking is a request.
        assertEquals("request", intent.getStringExtra("bookingType"));
        AppointmentRescheduleActivity reschedule =
                Robolectric.buildActivity(AppointmentRescheduleActivity.class, intent).setup().get();

        // Dr. Kavita Nair sees patients from Monday to Friday, 09:00 to 11:00.
        reschedule.findViewById(R.id.reschedule_date).performClick();
        pickDate(reschedule, next(Calendar.SATURDAY));
        reschedule.findViewById(R.id.reschedule_time).performClick();
        // The time is picked only once and is kept when the date changes to a Monday below.
        pickTime(reschedule, 10, 0);
        reschedule.findViewById(R.id.bt_reschedule).performClick();
        // Saturday is outside the doctor's working days, so the screen refuses with a toast and
        // stays open.
        assertTrue(Host.waitUntil(() -> "The doctor does not see patients on Sat".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(reschedule.isFinishing());

        Calendar monday = next(Calendar.MONDAY);
        reschedule.findViewById(R.id.reschedule_date).performClick();
        pickDate(reschedule, monday);
        reschedule.findViewById(R.id.bt_reschedule).performClick();
        assertTrue(Host.waitUntil(reschedule::isFinishing, 10000));
        // Result code 2 tells the list screen that the move succeeded.
        assertEquals(2, shadowOf(reschedule).getResultCode());

        // The expected value uses the stored dates' dd-MMM-yyyy English format, followed by the
        // 10:00 picked earlier, written as 10:00 AM.
        String moved = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(monday.getTime()) + " 10:00 AM";
        // Handing result 2 to the start screen makes it reload, so the row's date and time become
        // the new slot.
        shadowOf(main).receiveResult(intent, 2, null);
        assertTrue(Host.waitUntil(() -> moved.equals(texts(row(list, 0)).get(2)), 10000));
    }

    @Test
    public void bookNowOpensPaymentWithTheRequestsOrder() throws Exception {
        String id = request(patientId, "D302", "14-Jan-2031", "10:30 AM", "Back pain", 900);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loaded(main, 1);

        row(list, 0).findViewById(R.id.bt_book_now).performClick();
        assertTrue(Host.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 10000));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("app_block_id"));
        // GST is 18 % of the 10 % platform charge: 900 × 0.10 × 0.18 = 16.20.
        assertEquals("INR 16.20", intent.getStringExtra("gstamount"));
        // Book now also writes the request's date and time into the shared preferences.
        assertEquals("14-Jan-2031", prefs.getString("choose_date", null));
        assertEquals("10:30 AM", prefs.getString("choose_time", null));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        JSONObject checkout = new JSONObject(shadowOf(payment).getNextStartedActivity().getStringExtra("OPTIONS"));
        assertEquals(Store.find(id).getString("orderId"), checkout.getString("order_id"));
        // Checkout charges the full stored fee in the smallest unit: INR 1006.20 becomes 100620.
        assertEquals("100620", checkout.getString("amount"));

    }

    /**
     * Stores a request as the booking summary's "Request" sends it, for a doctor's basic fee in
     * INR with the platform's charge (10 %) and its GST (18 %) on top; returns its id.
     */
    private static String request(String patient, String doctorId, String date, String time, String reason,
                                  double fee) throws Exception {
        // reasonForVisit has a marker appended after the reason, yet the first test expects the
        // row to show only the reason text.
        JSONObject details = new JSONObject()
                .put("appointmentFor", "Self").put("relationship", "").put("firstName", "Asha")
                .put("lastName", "Rao").put("dob", "01-Jan-1990").put("gender", "Female")
                .put("status", "Non critical").put("doctorId", doctorId)
                .put("appointmentDate", date).put("appointmentTime", time).put("duration", "15")
                .put("modeOfConsultation", "Video").put("reasonForVisit", reason + "!./ReasonOther/.!")
                .put("notesToDoctor", "").put("reminderNumber", "9800000000")
                .put("typeofconsultation", "First consultation").put("bookingType", "Request")
                .put("fees", String.format(Locale.ROOT, "INR %.2f", fee * 1.118))
                .put("basicFees", String.format(Locale.ROOT, "INR %.2f", fee))
                .put("noOfBooking", 1).put("blockId", "").put("bookingFrom", "AppointmentBooking")
                .put("referenceId", "").put("hospitalid", "").put("dentalInfo", "[]").put("allergies", "")
                .put("medications", "").put("surgerydetails", "").put("emergencyrelation", "")
                .put("emergencyphone", "").put("emergencyname", "");
        JSONObject data = new JSONObject()
                .put("patientId", patient).put("browserTimeZone", "GMT%2B05:30").put("attachedReportFiles", "[]")
                .put("actualRate", "1").put("IsfromMobile", true).put("todayRate", "1")
                .put("appointmentDetails", details)
                .put("Ipaddress", "10.0.2.15").put("useragent", "Android").put("Os", "Android");
        // The returned id is what the tests later pass to Store.find and compare with the extras
        // the screens send.
        return Store.add(data, "Requested");
    }

    /** The request list of the start, once it holds that many rows. */
    private static RecyclerView loaded(MainActivity main, int rows) throws InterruptedException {
        // Polls for up to ten seconds until the list exists, has an adapter, and holds exactly
        // that many rows.
        assertTrue(Host.waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView_request_app);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        }, 10000));
        return main.findViewById(R.id.recyclerView_request_app);
    }

    /** A row of the list, laid out on a tall screen. */
    private static View row(RecyclerView list, int position) {
        // Without a measure and layout, the RecyclerView creates no child views. A 20000-pixel
        // height leaves room for every row, so a position maps directly onto getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    private static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.title, R.id.reason, R.id.date_time, R.id.status, R.id.fees}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The first such weekday after today. */
    private static Calendar next(int weekday) {
        Calendar day = Calendar.getInstance();
        // The do-while always moves at least one day, so asking for today's own weekday gives the
        // date seven days ahead.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        return day;
    }

    /** Picks the day in the date picker that the activity opened. */
    static void pickDate(AppCompatActivity activity, Calendar day) throws Exception {
        // A short pause lets the click that opened the picker show it before the fragment is
        // looked up by its tag.
        Host.waitUntil(() -> false, 100);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Selecting the day only updates the picker; pressing its OK button is what delivers the
        // date to the activity.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        Host.waitUntil(() -> false, 100);
    }

    /** Picks the time in the time picker that the activity opened. */
    static void pickTime(AppCompatActivity activity, int hour, int minute) throws Exception {
        Host.waitUntil(() -> false, 100);
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        // The time listener is called directly with zero seconds, and the dialog is then dismissed
        // by hand instead of through a button.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        Dialog dialog = picker.getDialog();
        dialog.dismiss();
    }
}
