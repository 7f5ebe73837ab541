/*
 * Checks the payment screen from the moment the booking summary opens it. The screen must start
 * checkout for the given order, and a success report from checkout must have its signature checked
 * and then be saved before "Thank You!" shows. open builds the screen from fixed extras, pay plays
 * checkout's success callback with a signature made by sign, and shown reads the outcome views.
 * Backend.calls counts requests per endpoint, so each test compares counts before and after to
 * prove whether a save happened. Offline cuts the server off partway through the flow.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.Backend;
import standin.Host;
import standin.Offline;
import standin.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The order id is passed into the screen and also returned by the payment data in pay, so the
     * checkout options and the signed message can both be matched against it.
     */
    private static final String ORDER = "order_StandIn0001";

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Puts a patient id under signinregid and a chosen slot into the shared preferences before
        // any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("country_code", "IN").putString("signinregid", "1001")
                .putString("appointment_for", "Self").putString("choose_date", "21-Dec-2026")
                .putString("choose_time", "10:15 AM").putString("mode_of_consultation", "Video").commit();
    }

    @Test
    public void openingFromTheSummaryStartsCheckoutForTheOrderAndNothingPays() throws Exception {
        int saves = Backend.calls("payment");
        PaymentActivity payment = open();

        ShadowActivity.IntentForResult checkout = shadowOf(payment).peekNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        assertEquals(Checkout.RZP_REQUEST_CODE, checkout.requestCode);
        JSONObject options = new JSONObject(checkout.intent.getStringExtra("OPTIONS"));
        assertEquals(ORDER, options.getString("order_id"));
        assertEquals("INR", options.getString("currency"));
        // The amount is the fee in the smallest currency unit: INR 944.00 × 100 = 94400.
        assertEquals("94400", options.getString("amount"));
        assertEquals("rzp_test_StandIn", options.getString("key"));

        // A one-second pause; with no success callback there must still be no save, and the screen
        // must stay open.
        Host.waitUntil(() -> false, 1000);
        assertEquals(saves, Backend.calls("payment"));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aSignedPaymentIsVerifiedSavedAndShownAndClosingGivesResult2() throws Exception {
        int saves = Backend.calls("payment");
        PaymentActivity payment = open();
        pay(payment, "pay_StandIn0001", sign(ORDER + "|pay_StandIn0001"));

        assertTrue(Host.waitUntil(() -> "Thank You!".equals(shown(payment, R.id.tv_thank)), 10000));
        assertEquals(saves + 1, Backend.calls("payment"));
        assertTrue(shown(payment, R.id.tv_app_id).matches("\\d+"));
        assertEquals("INR 944.00", shown(payment, R.id.tv_fees));

        payment.findViewById(R.id.bt_close).performClick();
        assertTrue(payment.isFinishing());
        // Closing after a completed payment hands result code 2 back to the caller.
        assertEquals(2, shadowOf(payment).getResultCode());
    }

    @Test
    public void aPaymentsRequestsLeaveNoDispatcherThreadsRunning() throws Exception {
        PaymentActivity payment = open();
        long before = dispatchers();
        pay(payment, "pay_StandIn0005", sign(ORDER + "|pay_StandIn0005"));
        assertTrue(Host.waitUntil(() -> "Thank You!".equals(shown(payment, R.id.tv_thank)), 10000));
        // The dispatcher threads started for the verification and save requests must stop within
        // five seconds, bringing the count back to what it was before paying.
        assertTrue(Host.waitUntil(() -> dispatchers() <= before, 5000));
    }

    @Test
    public void aBadSignatureFailsAndSavesNothing() throws Exception {
        int saves = Backend.calls("payment");
        PaymentActivity payment = open();
        // The signature is made for a different payment id from the one reported, so it cannot
        // match.
        pay(payment, "pay_StandIn0002", sign(ORDER + "|pay_StandIn0001"));

        assertTrue(Host.waitUntil(() -> "Sorry!".equals(shown(payment, R.id.tv_thank)), 10000));
        assertEquals(saves, Backend.calls("payment"));
    }

    @Test
    public void aVerificationOrASaveThatCannotReachTheServerShowsSorry() throws Exception {
        int saves = Backend.calls("payment");
        PaymentActivity unverified = open();
        // The server is unreachable from the start, so the verification request itself fails.
        Offline.set(true);
        try {
            pay(unverified, "pay_StandIn0003", sign(ORDER + "|pay_StandIn0003"));
            assertTrue(Host.waitUntil(() -> "Sorry!".equals(shown(unverified, R.id.tv_thank)), 10000));
            Offline.set(false);

            PaymentActivity unsaved = open();
            int verifications = Backend.calls("signatureverification");
            pay(unsaved, "pay_StandIn0004", sign(ORDER + "|pay_StandIn0004"));
            // Polls until the verification request has reached the backend, so going offline next
            // can only break the save that follows it.
            for (long end = System.currentTimeMillis() + 10000; Backend.calls("signatureverification") == verifications
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
            Offline.set(true);
            assertTrue(Host.waitUntil(() -> "Sorry!".equals(shown(unsaved, R.id.tv_thank)), 10000));
            // Neither of the two attempts may have saved a payment.
            assertEquals(saves, Backend.calls("payment"));
        } finally {
            Offline.set(false);
        }
    }

    @Test
    public void retryingOfflineReopensCheckoutForTheOrder() throws Exception {
        // The active network is removed before the screen opens, so it takes its offline path; the
        // retry button of the dialog it shows is pressed below.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PaymentActivity payment = open();
        // Takes whatever the first screen started off the queue, so the next call returns what the
        // retry starts.
        shadowOf(payment).getNextStartedActivity();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The retry starts a fresh PaymentActivity; building it from that intent checks that the
        // order is carried into its new checkout.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals(ORDER, new JSONObject(shadowOf(again).getNextStartedActivity().getStringExtra("OPTIONS")).getString("order_id"));
    }

    /** PaymentActivity with the extras the summary gives it after blocking a slot. */
    private static PaymentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("app_block_id", "B-1");
        intent.putExtra("order_id", ORDER);
        intent.putExtra("doctorId", "D101");
        intent.putExtra("patientId", "");
        // discount_rate and fees are both INR 944.00, the amount checkout is expected to charge.
        intent.putExtra("discount_rate", "INR 944.00");
        intent.putExtra("fees", "INR 944.00");
        intent.putExtra("rayzorPayKey", "rzp_test_StandIn");
        intent.putExtra("duration", "15");
        intent.putExtra("dr_name", "Dr. Asha Rao");
        intent.putExtra("consultationMode", "Video");
        intent.putExtra("couponCode", "");
        intent.putExtra("reminder_no", "9800000001");
        intent.putExtra("bookingFrom", "");
        intent.putExtra("basicFees", "INR 800.00");
        intent.putExtra("discountDetails", "");
        intent.putExtra("doctor_details", "{\"doctorId\":\"D101\"}");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Razorpay reports a payment with this id and signature for the order. */
    private static void pay(PaymentActivity payment, String paymentId, String signature) {
        // Calls the screen's success callback directly, as checkout would after a payment; the
        // data always reports ORDER as its order.
        payment.onPaymentSuccess(paymentId, new PaymentData() {
            @Override
            public String getPaymentId() {
                return paymentId;
            }

            @Override
            public String getOrderId() {
                return ORDER;
            }

            @Override
            public String getSignature() {
                return signature;
            }
        });
    }

    /** Razorpay's payment signature: hex HMAC-SHA256 of "order_id|payment_id" under the key secret. */
    private static String sign(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Payments.TEST_SECRET.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes("UTF-8"))) {
            // "%02x" writes each byte as two lowercase hex digits, so the 32-byte HMAC becomes a
            // 64-character string.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Volley's network dispatcher threads now running. */
    private static long dispatchers() {
        // Counts the live threads of Volley's NetworkDispatcher type across the whole JVM, not
        // only those of this screen's queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is absent, so a wait built on it keeps polling instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }
}
