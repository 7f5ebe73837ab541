/*
 * Runs one step of an ECG session through the device SDK, chosen by the lead_type extra. onCreate
 * labels the screen and wires its single button. For lead1_v6 the button requests the 12-lead
 * report, and for each of the eight lead names it records that lead, passing its SDK number
 * counted from 1. Both paths clear the result text and hand the SDK a callback. Each success or
 * error message then goes through show, which appends it on the UI thread.
 */
package com.norsadex.connect2mydoctorpatientbmh.ECGDeviceFiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanketlife.callbacks.PdfCallback;
import com.ixviza.sanketlife.callbacks.ResponseCallback;
import com.ixviza.sanketlife.development.EcgConfig;
import com.ixviza.sanketlife.development.Errors;
import com.ixviza.sanketlife.development.InitiateEcg;
import com.ixviza.sanketlife.development.Success;
import com.ixviza.sanketlife.development.UserDetails;
import com.norsadex.connect2mydoctorpatientbmh.R;

/**
 * The screen for one recording, opened by ECGDevice with a lead_type: lead_one, chest_v1_lead to
 * chest_v6_lead and lead_two take that lead's ECG through the SDK (leads 1 to 8: I, V1..V6, II);
 * lead1_v6 makes the 12-lead report of the leads recorded so far. What the SDK reports is shown
 * on the screen.
 */
public class ECGLeadOne extends AppCompatActivity {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String USER_NAME = "user_name";
    /**
     * SECRET_ID goes to takeEcg and CLIENT_ID to makeEcgReport.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String SECRET_ID = "YOUR_SECRET_ID";
    /** lead_type values in the SDK's lead order 1..8. */
    private static final String[] LEAD_TYPES = {"lead_one", "chest_v1_lead", "chest_v2_lead", "chest_v3_lead",
            "chest_v4_lead", "chest_v5_lead", "chest_v6_lead", "lead_two"};
    /**
     * Parallel to LEAD_TYPES: index i of both arrays is the same lead, so the two must keep the
     * same order and length.
     */
    private static final int[] LEAD_NAMES = {R.string.l1, R.string.v1, R.string.v2, R.string.v3,
            R.string.v4, R.string.v5, R.string.v6, R.string.l2};

    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_lead_one);
        TextView txtLeadName = findViewById(R.id.txt_lead_name);
        Button btnStart = findViewById(R.id.btn_start);
        txtResult = findViewById(R.id.txt_result);

        // A null or unknown lead_type matches neither branch, leaving the button with its layout
        // text and no click listener.
        String leadType = getIntent().getStringExtra("lead_type");
        if ("lead1_v6".equals(leadType)) {
            txtLeadName.setText(R.string.ecg_twelve_lead);
            btnStart.setText(R.string.ecg_make_report);
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeReport();
                }
            });
            return;
        }
        for (int i = 0; i < LEAD_TYPES.length; i++) {
            if (LEAD_TYPES[i].equals(leadType)) {
                // SDK leads count from 1, so index 0 (lead_one) becomes lead 1 and index 7
                // (lead_two) becomes lead 8.
                final int lead = i + 1;
                txtLeadName.setText(LEAD_NAMES[i]);
                btnStart.setText(R.string.ecg_take);
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getReadingForECG(lead);
                    }
                });
            }
        }
    }

    /** Records one lead (1 to 8) in the SDK's recording screen. */
    private void getReadingForECG(int lead) {
        // Clearing first means the text shows only this recording's messages after each tap.
        txtResult.setText("");
        InitiateEcg initiateEcg = new InitiateEcg();
        initiateEcg.takeEcg(this, SECRET_ID, lead, new ResponseCallback() {
            @Override
            public void onSuccess(Success success) {
                Log.e("Reading Success:", success.getSuccessMsg());
                show(success.getSuccessMsg());
            }

            @Override
            public void onError(Errors errors) {
                Log.e("Reading failure:", errors.getErrorMsg());
                show(errors.getErrorMsg());
            }
        });
    }

    /** The 12-lead report, with the signed-in user's details. */
    private void makeReport() {
        txtResult.setText("");
        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The name and registration id that LoginActivity stored identify the patient in the
        // report; before sign-in both default to empty strings.
        UserDetails userDetails = new UserDetails(prefs.getString(USER_NAME, ""), prefs.getString(REG_ID, ""), "");
        InitiateEcg initiateEcg = new InitiateEcg();
        initiateEcg.makeEcgReport(this, userDetails, false, CLIENT_ID, new PdfCallback() {
            @Override
            public void onPdfAvailable(EcgConfig ecgConfig) {
                Log.e("Report:", "" + ecgConfig.getFileUrl());
                show(getString(R.string.ecg_twelve_lead) + ": " + ecgConfig.getFileUrl());
            }

            @Override
            public void onError(Errors error) {
                Log.e("Report failure:", error.getErrorMsg());
                show(error.getErrorMsg());
            }
        });
    }

    /** Adds a line to the result text; the SDK may call back on another thread. */
    private void show(String text) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so callbacks from any thread can touch txtResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A newline is prefixed only when text is already present, so a success followed
                // by an error shows as two lines with no blank first line.
                txtResult.append(txtResult.length() == 0 ? text : "\n" + text);
            }
        });
    }
}
