// Part of the backend stand-in (not part of the app): the doctor search and the hospital list,
// worked out from the data files stubs/data/doctors.txt, sub-specialities.txt and hospitals.csv.
// Fees are the doctor's fee in INR; the platform adds its charge and GST on that charge.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class Doctors {

    /** The platform's charge on a doctor's fee, and the GST on that charge. */
    static final double CHARGE_RATE = 0.10;
    static final double GST_RATE = 0.18;

    private Doctors() {
    }

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("searchDoctor", Doctors::searchDoctor);
        endpoints.put("gethospitalshome", Doctors::hospitals);
    }

    /**
     * requestType 604: the doctors of the speciality (any when none is given) whose name holds
     * searchName, with the letters, sub-specialities and cities of those doctors for the filter.
     */
    private static JSONObject searchDoctor(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        String speciality = data.optString("speciality").trim();
        String name = data.optString("searchName").trim().toLowerCase(Locale.ROOT);
        String city = data.optString("City").trim();
        Map<String, String> subSpecialities = new TreeMap<>();
        for (String line : Backend.data("sub-specialities.txt")) {
            String[] f = line.split("\\|");
            subSpecialities.put(f[0].trim(), f[1].trim());
        }

        JSONArray found = new JSONArray();
        TreeSet<String> letters = new TreeSet<>();
        TreeSet<String> cities = new TreeSet<>();
        JSONArray secondary = new JSONArray();
        TreeSet<String> secondaryIds = new TreeSet<>();
        for (JSONObject doctor : all()) {
            if ((!speciality.isEmpty() && !speciality.equalsIgnoreCase(doctor.getString("specialization")))
                    || !doctor.getString("doctorName").toLowerCase(Locale.ROOT).contains(name)
                    || (!city.isEmpty() && !city.equalsIgnoreCase(doctor.getString("city")))) {
                continue;
            }
            found.put(doctor);
            letters.add(doctor.getString("doctorFirstName").substring(0, 1).toUpperCase(Locale.ROOT));
            cities.add(doctor.getString("city"));
            String id = doctor.getString("secondarySpecialityId");
            if (!id.isEmpty() && secondaryIds.add(id)) {
                secondary.put(new JSONObject().put("id", id).put("name", subSpecialities.get(id)));
            }
        }
        return new JSONObject().put("status", "true").put("data", new JSONObject()
                .put("doctorDetails", found)
                .put("indexCharacters", String.join(",", letters))
                .put("secondarySpecialities", secondary.toString())
                .put("citiesSet", String.join(",", cities)));
    }

    /** Every doctor of the data file, with the keys the search results read. */
    static List<JSONObject> all() throws Exception {
        Map<String, String> logos = new TreeMap<>();
        for (String line : Backend.data("hospitals.csv")) {
            String[] f = line.split(",");
            logos.put(f[0].trim(), f[2].trim());
        }
        List<JSONObject> doctors = new ArrayList<>();
        for (String line : Backend.data("doctors.txt")) {
            String[] f = line.split("\\|", -1);
            int fee = Integer.parseInt(f[13].trim());
            JSONArray types = new JSONArray();
            for (String type : f[18].split(";")) {
                String[] t = type.split(":");
                int typeFee = Integer.parseInt(t[2].trim());
                types.put(new JSONObject()
                        .put("typeofappointment", t[0].trim())
                        .put("availableType", t[1].trim())
                        .put("normalfees", inr(typeFee))
                        .put("C2mdcharges", inr(charge(typeFee)))
                        .put("Gstamount", inr(gst(typeFee)))
                        .put("fees", inr(typeFee + charge(typeFee) + gst(typeFee))));
            }
            String[] slots = f[11].trim().split("-");
            doctors.add(new JSONObject()
                    .put("doctorId", f[0].trim())
                    .put("doctorName", f[1].trim())
                    .put("doctorFirstName", f[2].trim())
                    .put("gender", f[3].trim())
                    .put("qualification", f[4].trim())
                    .put("specialization", f[5].trim())
                    .put("secondarySpecialityId", f[6].trim())
                    .put("city", f[7].trim())
                    .put("languages", new JSONArray(f[8].trim().split(";")))
                    .put("services", f[9].trim())
                    .put("availableDays", f[10].trim())
                    .put("slotStartTime", slots[0])
                    .put("slotEndTime", slots[1])
                    .put("duration", f[12].trim())
                    .put("basicFees", inr(fee))
                    .put("doctorfee", inr(fee))
                    .put("fees", inr(fee))
                    .put("c2mdcharges", inr(charge(fee)))
                    .put("gstamount", inr(gst(fee)))
                    .put("patientpay", inr(fee + charge(fee) + gst(fee)))
                    .put("requestSlotAvailable", f[14].trim())
                    .put("onlineStatus", f[15].trim())
                    .put("rating", f[16].trim())
                    .put("clinicLogo", logos.getOrDefault(f[17].trim(), ""))
                    .put("doctorImage", "")
                    .put("typeofappointment", types.toString()));
        }
        return doctors;
    }

    static double charge(double fee) {
        return Math.round(fee * CHARGE_RATE * 100) / 100.0;
    }

    static double gst(double fee) {
        return Math.round(charge(fee) * GST_RATE * 100) / 100.0;
    }

    /** An amount as the app shows and splits it: "INR 500.00". */
    static String inr(double amount) {
        return String.format(Locale.ROOT, "INR %.2f", amount);
    }

    /** requestType 566: the hospitals of the data file. */
    private static JSONObject hospitals(JSONObject request) throws Exception {
        JSONArray list = new JSONArray();
        for (String line : Backend.data("hospitals.csv")) {
            String[] f = line.split(",");
            list.put(new JSONObject().put("clinicname", f[0].trim())
                    .put("clinicUrl", f[1].trim()).put("cliniclogo", f[2].trim()));
        }
        return new JSONObject().put("status", "true").put("data", list);
    }
}
