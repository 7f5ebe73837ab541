// Part of the backend stand-in (not part of the app): appointment booking. It blocks doctors'
// slots, stores bookings and requests in the shared appointment store (Appointments), checks
// coupons from stubs/data/coupons.csv, confirms bookings that a coupon made free, and keeps the
// files that patients upload. Slots, orders and files are kept in memory.
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Bookings {

    /** The reply to a booking of a slot that is already blocked, as the app looks for it. */
    static final String SLOT_TAKEN = "Time slot already choosen by some other person. Please try with different slot, Sorry for the inconvenience.";

    /** Blocked slots, "doctorId|date|time", each with the appointment id that holds it. */
    private static final Map<String, String> SLOTS = new ConcurrentHashMap<>();
    /** Uploaded files by the name they are kept under. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    private static final AtomicInteger NEXT_FILE = new AtomicInteger(1);
    private static final Pattern AMOUNT = Pattern.compile("\\d+(?:\\.\\d+)?");

    private Bookings() {
    }

    static void register(Map<String, Backend.Endpoint> endpoints, Map<String, Backend.Upload> uploads) {
        endpoints.put("appointments", Bookings::appointments);
        endpoints.put("services", Bookings::services);
        uploads.put("uploadfiles", Bookings::upload);
    }

    /**
     * requestType 161: bookingType "Book" blocks the doctor's slot (date and time as sent) and
     * answers the block id as info, with a payment order when there is a fee to pay; "Request"
     * stores a request without a slot.
     */
    private static JSONObject appointments(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        JSONObject details = data.getJSONObject("appointmentDetails");
        if (doctor(details.optString("doctorId")) == null) {
            return reply(new JSONObject().put("info", "Failed"));
        }
        String bookingType = details.optString("bookingType");
        if (bookingType.equals("Request")) {
            JSONObject record = Appointments.add(data, "Requested");
            return reply(new JSONObject().put("info", record.getString("appointmentId")));
        }
        if (!bookingType.equals("Book")) {
            return reply(new JSONObject().put("info", "Failed"));
        }
        String slot = details.getString("doctorId") + "|" + details.optString("appointmentDate") + "|"
                + details.optString("appointmentTime");
        JSONObject record;
        synchronized (SLOTS) {
            if (SLOTS.containsKey(slot)) {
                return reply(new JSONObject().put("info", SLOT_TAKEN));
            }
            record = Appointments.add(data, "Blocked");
            SLOTS.put(slot, record.getString("appointmentId"));
        }
        JSONObject answer = new JSONObject().put("info", record.getString("appointmentId"));
        // A coupon that waived the fee leaves the fee split at nothing; else the fees are due.
        boolean waived = details.has("doctorfees") && amount(details.optString("doctorfees"))
                + amount(details.optString("c2mdfees")) + amount(details.optString("gstamount")) == 0;
        double fee = waived ? 0 : amount(details.optString("fees"));
        if (fee > 0) {
            String orderId = String.format("order_SI%010d", NEXT_ORDER.getAndIncrement());
            record.put("orderId", orderId);
            record.put("orderAmount", Doctors.inr(fee));
            answer.put("orderId", orderId).put("paymentgatewaykey", Requests.PAYMENT_KEY);
        }
        return reply(answer);
    }

    /** The services of the booking summary: 172 checks a coupon, 159 confirms a free booking. */
    private static JSONObject services(JSONObject request) throws Exception {
        String requestType = request.optString("requestType");
        JSONObject data = request.getJSONObject("data");
        if (requestType.equals("172")) {
            return coupon(data);
        }
        if (requestType.equals("159")) {
            return confirmFree(data);
        }
        return new JSONObject().put("status", "false").put("info", "Unknown request");
    }

    /**
     * requestType 172: a coupon that takes the whole fee off answers info "Success"; one that
     * takes a part off answers the discounted fees; any other answers why it does not apply.
     */
    private static JSONObject coupon(JSONObject data) throws Exception {
        String code = data.optString("couponCode").trim();
        String[] coupon = coupon(code);
        if (coupon == null) {
            return reply(new JSONObject().put("info", "Invalid coupon code"));
        }
        String refusal = refusal(coupon, data.optString("doctorId"));
        if (refusal != null) {
            return reply(new JSONObject().put("info", refusal));
        }
        int percent = Integer.parseInt(coupon[1].trim());
        if (percent >= 100) {
            return reply(new JSONObject().put("info", "Success"));
        }
        double fees = amount(data.optString("fees"));
        double discounted = Math.round(fees * (100 - percent)) / 100.0;
        return reply(new JSONObject()
                .put("couponCode", coupon[0].trim())
                .put("discountPercent", percent)
                .put("actualFees", Doctors.inr(fees))
                .put("discountedFees", Doctors.inr(discounted)));
    }

    /**
     * requestType 159: books a blocked slot without payment when nothing is to be paid for it:
     * no fee was due, or the coupon sent takes the whole fee off. Answers the appointment id as
     * info, else "Failed".
     */
    private static JSONObject confirmFree(JSONObject data) throws Exception {
        JSONObject record = Appointments.find(data.optString("blockId"));
        if (record == null || !record.optString("status").equals("Blocked")) {
            return reply(new JSONObject().put("info", "Failed"));
        }
        String doctorId = record.getJSONObject("appointmentDetails").optString("doctorId");
        String code = data.optString("couponCode").trim();
        String[] coupon = coupon(code);
        boolean free = !record.has("orderId") || (coupon != null && refusal(coupon, doctorId) == null
                && Integer.parseInt(coupon[1].trim()) >= 100);
        if (!free) {
            return reply(new JSONObject().put("info", "Failed"));
        }
        record.put("status", "Booked");
        record.put("transactionPG", data.optString("transactionPG"));
        record.put("couponCode", code);
        return reply(new JSONObject().put("info", record.getString("appointmentId")));
    }

    /**
     * A multipart upload of a patient's files: each part with a file name is kept, under a name
     * of its own; the answer is that name (the names, comma-separated, for several files).
     */
    private static JSONObject upload(String contentType, byte[] body) throws Exception {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return new JSONObject().put("status", "false").put("data", new JSONObject().put("info", "Not a file upload"));
        }
        // ISO-8859-1 keeps every byte as one char, so the files come back byte for byte.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String userId = "";
        List<String> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                names.add(file.group(1));
                contents.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find() && name.group(1).equals("userId")) {
                userId = content.trim();
            }
        }
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String keptName = userId + "_" + NEXT_FILE.getAndIncrement() + "_" + names.get(i);
            FILES.put(keptName, contents.get(i));
            kept.add(keptName);
        }
        return new JSONObject().put("status", "true")
                .put("data", new JSONObject().put("fileName", String.join(",", kept)));
    }

    /** The coupon of the data file with that code (any case); null when there is none. */
    private static String[] coupon(String code) throws Exception {
        for (String line : Backend.data("coupons.csv")) {
            String[] f = line.split(",");
            if (f[0].trim().equalsIgnoreCase(code)) {
                return f;
            }
        }
        return null;
    }

    /** Why the coupon does not apply to the doctor today; null when it does. */
    private static String refusal(String[] coupon, String doctorId) {
        if (LocalDate.now().isAfter(LocalDate.parse(coupon[3].trim()))) {
            return "This coupon code has expired";
        }
        String doctors = coupon[2].trim();
        if (!doctors.equals("*") && !Arrays.asList(doctors.split(";")).contains(doctorId)) {
            return "This coupon code is not valid for this doctor";
        }
        return null;
    }

    private static JSONObject doctor(String doctorId) throws Exception {
        for (JSONObject doctor : Doctors.all()) {
            if (doctor.getString("doctorId").equals(doctorId)) {
                return doctor;
            }
        }
        return null;
    }

    /** The number in an amount as the app sends it ("INR 894.40", "0"); 0 when none. */
    private static double amount(String text) {
        Matcher m = AMOUNT.matcher(text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    private static JSONObject reply(JSONObject data) throws Exception {
        return new JSONObject().put("status", "true").put("data", data);
    }
}
