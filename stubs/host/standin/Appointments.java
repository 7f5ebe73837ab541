// Part of the backend stand-in (not part of the app): the appointments and appointment requests
// that bookings made, kept in memory. The booking endpoints add to it; the request list's
// endpoints read and change it.
package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class Appointments {

    /**
     * Each record is the booking's "data" object as the app sent it, plus "appointmentId" and
     * "status" set here.
     */
    static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    private Appointments() {
    }

    static JSONObject add(JSONObject data, String status) throws Exception {
        JSONObject record = new JSONObject(data.toString());
        record.put("appointmentId", String.valueOf(NEXT_ID.getAndIncrement()));
        record.put("status", status);
        RECORDS.add(record);
        return record;
    }

    static JSONObject find(String appointmentId) {
        for (JSONObject record : RECORDS) {
            if (record.optString("appointmentId").equals(appointmentId)) {
                return record;
            }
        }
        return null;
    }
}
