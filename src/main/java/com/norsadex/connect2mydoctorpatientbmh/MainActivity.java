/*
 * The launch screen: buttons open sign-in, the ECG device screen and the doctor search, and a
 * container hosts FragmentAppointmentRequestHistory. The history is added only once MyPrefs holds
 * a country code. On first launch getcountrycode fetches the code with a one-request queue, stores
 * it and then adds the fragment, so the container stays empty until that reply arrives. onRestart
 * asks a history that is already hosted to search again.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norsadex.connect2mydoctorpatientbmh.ECGDeviceFiles.ECGDevice;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: the hub that opens the screens nothing else starts, and hosts the patient's
 * appointment requests.
 */
public class MainActivity extends AppCompatActivity {

    private static final String COUNTRY_CODE = "country_code";
    private static final String MyPREFERENCES = "MyPrefs" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        findViewById(R.id.btn_ecg_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ECGDevice.class));
            }
        });

        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // null, not an empty string, marks a missing code; a stored empty string counts as present
        // and skips the fetch.
        if (sharedpreferences.getString(COUNTRY_CODE, null) == null) {
            getcountrycode();
        } else {
            showRequestHistory();
        }

        findViewById(R.id.find_a_doctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchOutlet.class));
            }
        });
    }

    /** Hosts the patient's appointment requests, which need the stored country code. */
    private void showRequestHistory() {
        // The reply can arrive after the activity has begun finishing, and then no fragment is
        // added; commitAllowingStateLoss lets the transaction run after state is saved, where
        // commit would throw.
        if (!isFinishing()) {
            // replace rather than add, so a second call swaps the fragment instead of stacking two
            // histories.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.request_history_container, FragmentAppointmentRequestHistory.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /** Back at the start (after signing in or booking): the requests are loaded again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a fragment already in the container is refreshed; if the country code fetch never
        // succeeded there is none, and nothing happens.
        Fragment history = getSupportFragmentManager().findFragmentById(R.id.request_history_container);
        if (history instanceof FragmentAppointmentRequestHistory) {
            ((FragmentAppointmentRequestHistory) history).SearchRequest();
        }
    }

    /** Fetches and stores the country code as HospitalActivity does. */
    public void getcountrycode() {
        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(MainActivity.this);
        String url = "https://api.clinicportal.example/c2mydrrest/v1/c2mdapi/getcountrycode";
        JSONObject parentData = new JSONObject();

        JSONObject dataParam = new JSONObject();
        try {
            parentData.put("requestType", "1015");
            parentData.put("data",dataParam);
            dataParam.put("clientname","");
            dataParam.put("Ipaddress",AppInfo.getIPAddress());
            dataParam.put("useragent",AppInfo.useragent());
            dataParam.put("Os",AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                try {
                    // The Country value of the reply's data object is stored; a reply
                    // {"data":{"Country":"IN"}} stores "IN" and then shows the history.
                    String country_code = response.getJSONObject("data").getString("Country");
                    SharedPreferences shp = getApplicationContext().getSharedPreferences(
                            MyPREFERENCES, Context.MODE_PRIVATE);
                    shp.edit().putString(COUNTRY_CODE, country_code).apply();
                    showRequestHistory();
                } catch (Exception e) {
                    // A missing data or Country stores nothing, so the history stays hidden and
                    // the next launch fetches again.
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the next onCreate tries the fetch again, since
                // no code was stored.
                Log.d("Response", String.valueOf(error));
            }
        });
        queue.add(request);
    }
}
