/*
 * In onCreate, the screen reads its extras, builds the time-zone string once, and wires two text
 * views to the shared static pickers chooseDate and chooseTime, which the booking wizard also
 * calls. Each picker hands its formatted choice to a Consumer, which stores it in alternateDate or
 * alternateTime and shows it. The button posts only after both have been chosen. The post is made
 * with Volley and reports back through setResult.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Moves an appointment request to a new date and time. The request history opens it for result
 * with doctorId, duration, appointmentId and bookingType "request"; the patient picks the date
 * ("dd-MMM-yyyy") and the time ("hh:mm a", in steps of the appointment's duration) and the change
 * goes to the backend as request type 600 with process "reschedule". A successful change returns
 * result 2, on which the history reloads.
 */
public class AppointmentRescheduleActivity extends AppCompatActivity {

    /**
     * All four come from the intent extras in onCreate. duration also sets the time picker's step.
     */
    String doctorId, duration, appointmentId, bookingType;
    /**
     * An empty string means "not chosen yet". The reschedule button checks both before posting.
     */
    String alternateDate = "", alternateTime = "";
    /**
     * Built once in onCreate, so a zone change while the screen is open is not picked up.
     */
    String time_zone;
    TextView reschedule_date, reschedule_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_reschedule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.reschedule_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        doctorId = extras.getString("doctorId");
        duration = extras.getString("duration");
        appointmentId = extras.getString("appointmentId");
        bookingType = extras.getString("bookingType");

        // The zone as the request history sends it, e.g. "GMT%2B05:30".
        Calendar calendar = Calendar.getInstance();
        // The offset is in milliseconds and includes daylight saving for the current moment.
        int offset = TimeZone.getTimeZone(calendar.getTimeZone().getID()).getOffset(calendar.getTimeInMillis());
        // For +5:30 the offset is 19800000. Dividing by 3600000 gives 5 hours, and 330 minutes %
        // 60 gives 30, which yields "GMT%2B05:30". For -3:30, the divisions truncate to -3 and
        // -30, and Math.abs turns them into "GMT%2D03:30". %2B and %2D are the percent-encoded +
        // and -.
        time_zone = "GMT" + (offset >= 0 ? "%2B" : "%2D")
                + String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));

        reschedule_date = (TextView) findViewById(R.id.reschedule_date);
        reschedule_time = (TextView) findViewById(R.id.reschedule_time);
        reschedule_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a date again replaces the previous choice.
                chooseDate(AppointmentRescheduleActivity.this, new Consumer<String>() {
                    @Override
                    public void accept(String date) {
                        alternateDate = date;
                        reschedule_date.setText(alternateDate);
                    }
                });
            }
        });
        reschedule_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step depends on the duration extra; the same picker is reused on each tap.
                chooseTime(AppointmentRescheduleActivity.this, duration, new Consumer<String>() {
                    @Override
                    public void accept(String time) {
                        alternateTime = time;
                        reschedule_time.setText(alternateTime);
                    }
                });
            }
        });
        findViewById(R.id.bt_reschedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must be chosen; until then only a toast is shown and nothing is
                // sent.
                if (alternateDate.equals("") || alternateTime.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.reschedule_choose, Toast.LENGTH_SHORT).show();
                } else {
                    rescheduleRequestedAppointment();
                }
            }
        });
    }

    /** A light date picker from today on; hands on the date chosen as "dd-MMM-yyyy". */
    static void chooseDate(AppCompatActivity activity, final Consumer<String> chosen) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // monthOfYear is zero-based, like Calendar's months. The time of day keeps its
                // current value, but only the date is formatted.
                cal.set(year, monthOfYear, dayOfMonth);
                // Locale.ENGLISH gives three-letter English month names whatever the device
                // language is.
                chosen.accept(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(cal.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));
        // Days before today cannot be picked.
        datePicker.setMinDate(today);
        datePicker.show(activity.getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * A time picker in steps of the appointment's duration where an hour holds whole steps;
     * hands on the time chosen as "hh:mm a".
     */
    static void chooseTime(AppCompatActivity activity, String duration, final Consumer<String> chosen) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                // For hour 14 and minute 30 this gives "02:30 PM". Locale.ENGLISH keeps AM/PM in
                // English.
                chosen.accept(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(cal.getTime()));
            }
        }, now.get(Calendar.HOUR_OF_DAY), 0, false);
        try {
            // A null or non-numeric duration throws NumberFormatException. That case is logged,
            // and the picker then allows any minute.
            int minutes = Integer.parseInt(duration);
            // Only a duration that divides 60 sets a step. "15" gives quarter hours, while "45"
            // leaves 15 as the remainder, so no step is set and any minute stays allowed. Zero is
            // skipped, which also avoids dividing by zero.
            if (minutes > 0 && 60 % minutes == 0) {
                timePicker.setTimeInterval(1, minutes);
            }
        } catch (NumberFormatException e) {
            Log.d("duration", String.valueOf(duration));
        }
        timePicker.setThemeDark(false);
        timePicker.setAccentColor(activity.getResources().getColor(R.color.colorPrimary));
        timePicker.show(activity.getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Posts request type 600 with process "reschedule", as the history's cancel does with
     * "cancel". A reply whose info is not "Failed" returns result 2; a failed one shows the
     * backend's message and keeps the screen open.
     */
    private void rescheduleRequestedAppointment() {
        // The spinner is dismissed in both the success and error listeners, so it closes however
        // the request ends.
        final ProgressDialog progress = new ProgressDialog(AppointmentRescheduleActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        final JSONObject parentData = new JSONObject();
        JSONObject dataParam = new JSONObject();
        // A JSONException here is printed, and the request is still sent with whatever fields were
        // set.
        try {
            parentData.put("requestType", "600");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", dataParam);
            dataParam.put("browserTimeZone", time_zone);
            dataParam.put("process", "reschedule");
            dataParam.put("appointmentId", appointmentId);
            dataParam.put("reasonForCancel", "nill");
            dataParam.put("alternateDate", alternateDate);
            dataParam.put("alternateTime", alternateTime);
            dataParam.put("message", "nill");
            dataParam.put("cancelledBy", "Patient");
            dataParam.put("Ipaddress", AppInfo.getIPAddress());
            dataParam.put("useragent", AppInfo.useragent());
            dataParam.put("Os", AppInfo.Os());
            Log.d("parentData", String.valueOf(parentData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update the UI and finish
        // the activity directly.
        JsonObjectRequest rescheduleRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-service.example/c2mydrrest/v1/c2mdapi/getappointmentdetails", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Log.d("Response", String.valueOf(response));
                        try {
                            // A reply without data or info throws here. It is caught below, so the
                            // screen stays open with nothing shown.
                            JSONObject data = response.getJSONObject("data");
                            // Only the exact text "Failed" counts as failure; any other info value
                            // is treated as success.
                            if (data.getString("info").equals("Failed")) {
                                Toast.makeText(getApplicationContext(), data.optString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                // Result 2 is the value the caller checks before reloading.
                                setResult(2);
                                finish();
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only closes the spinner and logs, so the patient can
                // press the button again.
                progress.dismiss();
                Log.d("Response", String.valueOf(error));
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(rescheduleRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving by the home arrow sets no result, so the caller does not reload.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
