// Stand-in for the app backend's payment services (not part of the app): Razorpay signature
// verification with the stand-in's own key secret, the saving of a paid appointment into the
// shared in-memory store (Appointments), and payment notifications, kept in memory.
// Nothing pays under Robolectric: only a test signs a payment, with TEST_SECRET.
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Payments {

    /** The stand-in's Razorpay key secret, for tests only: a test signs its payments with it. */
    public static final String TEST_SECRET = "stand-in-razorpay-test-secret";

    /** Payment ids whose signature was verified, with their order ids. */
    private static final Map<String, String> VERIFIED = new ConcurrentHashMap<>();
    /** The payment notifications received: the request's data objects. */
    static final List<JSONObject> NOTIFICATIONS = new CopyOnWriteArrayList<>();

    private Payments() {
    }

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("signatureverification", Payments::verify);
        endpoints.put("payment", Payments::payment);
        endpoints.put("sentpaymentnotification", Payments::notification);
    }

    /**
     * requestType 1025: a payment's signature is the hex HMAC-SHA256 of "order_id|payment_id"
     * under the key secret, as Razorpay defines it; data.status is "Failed" when it does not match.
     */
    private static JSONObject verify(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        String orderId = data.optString("razorpay_order_id");
        String paymentId = data.optString("razorpay_payment_id");
        String signature = data.optString("razorpay_signature");
        boolean valid = !orderId.isEmpty() && !paymentId.isEmpty() && MessageDigest.isEqual(
                hmacSha256Hex(orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8));
        if (valid) {
            VERIFIED.put(paymentId, orderId);
        }
        return new JSONObject().put("status", "true")
                .put("data", new JSONObject().put("status", valid ? "Success" : "Failed"));
    }

    /**
     * requestType 313: saves the appointment of a verified payment. The blocked slot or request
     * the payment is for (blockId) becomes "Booked"; without one, the booking is added as a new
     * record. info is the appointment id, or "Failed" for a payment that was not verified.
     */
    private static JSONObject payment(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        String paymentId = data.optString("razorpayId", data.optString("transactionId"));
        if (paymentId.isEmpty() || !VERIFIED.containsKey(paymentId)) {
            return info("Failed");
        }
        JSONObject record = Appointments.find(data.optString("blockId"));
        if (record == null) {
            // A record as the booking requests keep it: the booking itself under appointmentDetails.
            JSONObject booking = new JSONObject(data.toString());
            booking.put("patientId", data.optString("userId"));
            booking.put("appointmentDetails", data.getJSONObject("appointmentDetails").getJSONObject("appointmentBook"));
            record = Appointments.add(booking, "Booked");
        } else {
            record.put("status", "Booked");
        }
        record.put("transactionId", paymentId);
        record.put("orderId", VERIFIED.get(paymentId));
        return info(record.getString("appointmentId"));
    }

    /** requestType 314: a payment's outcome for its booking, kept. */
    private static JSONObject notification(JSONObject request) throws Exception {
        NOTIFICATIONS.add(request.getJSONObject("data"));
        return info("Success");
    }

    private static JSONObject info(String info) throws Exception {
        return new JSONObject().put("status", "true").put("data", new JSONObject().put("info", info));
    }

    private static String hmacSha256Hex(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(TEST_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
