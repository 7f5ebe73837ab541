// Part of the backend stand-in (not part of the app): the patient's appointment requests, worked
// out from the requests that booking stored in Appointments (bookingType "Request") and the
// doctors of stubs/data/doctors.txt: the list of open requests (neither cancelled nor paid),
// cancel, reschedule within the doctor's days and hours, and the payment order for a request.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Requests {

    /** The payment gateway's key that the app hands to checkout. */
    static final String PAYMENT_KEY = "rzp_test_StandIn";
    /** What booking appends to the reason; the app shows the reason without it. */
    private static final String REASON_MARK = "!./ReasonOther/.!";
    private static final String CANCELLED = "Cancelled";
    /** What a paid request becomes (Payments): an appointment, no longer a request. */
    private static final String BOOKED = "Booked";
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(5001);

    private Requests() {
    }

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("getappointmentdetails", Requests::appointmentDetails);
        endpoints.put("requestordergeneration", Requests::order);
    }

    /** requestType 801: the patient's requests; 600: cancel or reschedule one of them. */
    private static JSONObject appointmentDetails(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        switch (request.optString("requestType")) {
            case "801":
                return list(data.optString("patientId"));
            case "600":
                return change(data);
            default:
                return failed("Unknown request type");
        }
    }

    private static JSONObject list(String patientId) throws Exception {
        JSONArray requests = new JSONArray();
        for (JSONObject record : Appointments.RECORDS) {
            if (patientId.isEmpty() || !patientId.equals(record.optString("patientId")) || !open(record)) {
                continue;
            }
            JSONObject details = record.getJSONObject("appointmentDetails");
            JSONObject doctor = doctor(details.optString("doctorId"));
            requests.put(new JSONObject()
                    .put("appointmentRequestId", record.getString("appointmentId"))
                    .put("appointmentStatus", record.getString("status"))
                    .put("doctorId", details.optString("doctorId"))
                    .put("doctorName", doctor.optString("doctorName"))
                    .put("doctorImage", doctor.optString("doctorImage"))
                    .put("reasonForVisit", reason(details.optString("reasonForVisit")))
                    .put("duration", details.optString("duration"))
                    .put("appointmentDate", details.optString("appointmentDate"))
                    .put("appointmentTime", details.optString("appointmentTime"))
                    .put("appointmentDetails", details)
                    .put("doctorDetails", fees(details.optString("basicFees"), doctor)));
        }
        return new JSONObject().put("status", "true")
                .put("data", new JSONObject().put("appointmentRequestDetails", requests));
    }

    /** process "cancel" cancels the request; "reschedule" moves it to alternateDate and alternateTime. */
    private static JSONObject change(JSONObject data) throws Exception {
        JSONObject record = Appointments.find(data.optString("appointmentId"));
        if (record == null || !open(record)) {
            return failed("No such appointment request");
        }
        JSONObject details = record.getJSONObject("appointmentDetails");
        switch (data.optString("process")) {
            case "cancel":
                record.put("status", CANCELLED);
                record.put("reasonForCancel", data.optString("reasonForCancel"));
                record.put("cancelledBy", data.optString("cancelledBy"));
                return new JSONObject().put("status", "true").put("data", new JSONObject().put("info", "Cancelled"));
            case "reschedule":
                String date = data.optString("alternateDate");
                String time = data.optString("alternateTime");
                String refusal = available(doctor(details.optString("doctorId")), date, time);
                if (refusal != null) {
                    return failed(refusal);
                }
                details.put("appointmentDate", date);
                details.put("appointmentTime", time);
                return new JSONObject().put("status", "true").put("data", new JSONObject().put("info", "Rescheduled"));
            default:
                return failed("Unknown process");
        }
    }

    /** requestType 1026: a payment order for the fees of an open request. */
    private static JSONObject order(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        JSONObject record = Appointments.find(data.optString("appointmentId"));
        if (record == null || !open(record)) {
            return failed("No such appointment request");
        }
        String orderId = "order_" + NEXT_ORDER.getAndIncrement();
        record.put("orderId", orderId);
        record.put("orderFees", data.optString("fees"));
        return new JSONObject().put("status", "true").put("data", new JSONObject()
                .put("orderId", orderId)
                .put("paymentgatewaykey", PAYMENT_KEY));
    }

    /** A request that is neither cancelled nor paid. */
    private static boolean open(JSONObject record) {
        JSONObject details = record.optJSONObject("appointmentDetails");
        return details != null && "Request".equals(details.optString("bookingType"))
                && !CANCELLED.equals(record.optString("status")) && !BOOKED.equals(record.optString("status"));
    }

    private static JSONObject doctor(String doctorId) throws Exception {
        for (JSONObject doctor : Doctors.all()) {
            if (doctor.getString("doctorId").equals(doctorId)) {
                return doctor;
            }
        }
        return new JSONObject();
    }

    /** The reason as the patient gave it: booking's mark taken out. */
    private static String reason(String reason) {
        StringBuilder text = new StringBuilder();
        for (String part : reason.split(java.util.regex.Pattern.quote(REASON_MARK))) {
            if (!part.trim().isEmpty()) {
                text.append(text.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        return text.toString();
    }

    /**
     * The fee split of a request's basic fee ("INR 600.00"; the doctor's fee when it has none):
     * the doctor's fee, the platform's charge, the GST on it (as gstfees and gstamount) and the
     * sum, in the basic fee's currency.
     */
    private static JSONObject fees(String basicFees, JSONObject doctor) throws Exception {
        String[] basic = (basicFees.trim().isEmpty() ? doctor.optString("basicFees", "INR 0") : basicFees).trim().split(" ");
        String currency = basic.length > 1 ? basic[0] : "INR";
        double fee = Double.parseDouble(basic[basic.length - 1].replaceAll("[^\\d.]", ""));
        double charge = Doctors.charge(fee);
        double gst = Doctors.gst(fee);
        return new JSONObject()
                .put("doctorId", doctor.optString("doctorId"))
                .put("doctorName", doctor.optString("doctorName"))
                .put("basicFees", amount(currency, fee))
                .put("doctorfees", amount(currency, fee))
                .put("c2mdfees", amount(currency, charge))
                .put("gstfees", amount(currency, gst))
                .put("gstamount", amount(currency, gst))
                .put("fees", amount(currency, fee + charge + gst))
                .put("paymentGatewayKey", PAYMENT_KEY);
    }

    private static String amount(String currency, double amount) {
        return String.format(Locale.ROOT, "%s %.2f", currency, amount);
    }

    /**
     * Why the doctor cannot see the patient on that date ("dd-MMM-yyyy") at that time ("hh:mm a"),
     * or null when the doctor works that day and the time lies within the doctor's hours.
     */
    private static String available(JSONObject doctor, String date, String time) throws Exception {
        Date day;
        Date at;
        try {
            day = strict("dd-MMM-yyyy").parse(date);
            at = strict("hh:mm a").parse(time);
        } catch (ParseException e) {
            return "Please choose a date and a time";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (day.before(today.getTime())) {
            return "Please choose a date from today on";
        }
        String weekday = new SimpleDateFormat("EEE", Locale.ENGLISH).format(day);
        boolean works = false;
        for (String d : doctor.optString("availableDays").split(",")) {
            works |= d.trim().equalsIgnoreCase(weekday);
        }
        if (!works) {
            return "The doctor does not see patients on " + weekday;
        }
        String minute = new SimpleDateFormat("HH:mm", Locale.ROOT).format(at);
        if (minute.compareTo(doctor.optString("slotStartTime")) < 0
                || minute.compareTo(doctor.optString("slotEndTime")) >= 0) {
            return "The doctor sees patients from " + doctor.optString("slotStartTime")
                    + " to " + doctor.optString("slotEndTime");
        }
        return null;
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        return format;
    }

    private static JSONObject failed(String message) throws Exception {
        return new JSONObject().put("status", "false")
                .put("data", new JSONObject().put("info", "Failed").put("message", message));
    }
}
