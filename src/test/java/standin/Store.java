// For the tests (not part of the app): puts a booking's data into the backend stand-in's
// appointment store as the booking endpoint keeps it, and reads a record back.
package standin;

import org.json.JSONObject;

public final class Store {

    private Store() {
    }

    /** Keeps the booking's "data" object with the status; returns its appointmentId. */
    public static String add(JSONObject data, String status) throws Exception {
        return Appointments.add(data, status).getString("appointmentId");
    }

    public static JSONObject find(String appointmentId) {
        return Appointments.find(appointmentId);
    }
}
