/*
 * Signs a patient in: attemptLogin checks that both fields are filled, then loginService picks
 * e-mail or mobile sign-in from the shape of the user text and posts a JSON request behind a
 * progress dialog. On success the response's user id, exchange rates, currency, time zone, name
 * and e-mail are written to MyPrefs and the activity finishes. A reply carrying info is shown in a
 * dialog instead. The country picker starts on the code stored in MyPrefs, and the sign-up button
 * replaces this screen with SignUpActivity.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatientbmh.Utils.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with the e-mail address or the mobile number and the password of an account made by
 * SignUpActivity. A successful sign-in stores the account in MyPrefs and returns to the screen
 * that opened this one.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Key of the time zone in the login response, stored under CURRENT_TIME_ZONE.
     */
    private static final String TIMEZONE = "timezone";

    //sharedpreferences
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String CURRENCY = "currency";
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String CURRENT_TIME_ZONE = "current_time_zone";
    private static final String USER_NAME = "user_name";
    private static final String PATIENT_EMAIL = "patient_email";

    CountryCodePicker ccp;
    String currentCountryCode;
    ProgressDialog progress;
    TextInputEditText ed_login_user, ed_login_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ccp = findViewById(R.id.ccp);
        ed_login_user = findViewById(R.id.ed_login_user);
        ed_login_pass = findViewById(R.id.ed_login_pass);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        currentCountryCode = prefs.getString(COUNTRY_CODE, "");
        // A stored code that is still empty, before MainActivity has fetched one, is given to the
        // picker unchanged; the same value is sent as accessCountry.
        ccp.setCountryForNameCode(currentCountryCode);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(i);
                // finish removes the sign-in screen, so going back from sign-up does not return
                // here.
                finish();
            }
        });
    }

    private void attemptLogin() {
        ed_login_user.setError(null);
        ed_login_pass.setError(null);

        // Both values are trimmed, so a password of only spaces counts as empty, and leading or
        // trailing spaces are never sent.
        String user = ed_login_user.getText().toString().trim();
        String userPass = ed_login_pass.getText().toString().trim();

        // Only the first missing field gets the error and focus; the request goes out only when
        // both are non-empty.
        if (TextUtils.isEmpty(user)) {
            ed_login_user.setError("Field required");
            ed_login_user.requestFocus();
        } else if (TextUtils.isEmpty(userPass)) {
            ed_login_pass.setError("Field required");
            ed_login_pass.requestFocus();
        } else {
            loginService(user, userPass);
        }
    }

    public void loginService(String user, String userPassword) {

        // A new dialog on each call; both response listeners dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String signin_type, userName;
        if (Patterns.EMAIL_ADDRESS.matcher(user).matches()) {
            signin_type = "signInByEmail";
            userName = user;
        } else {
            // Sign-up keeps the number as the country code (its '+' sent as %2B), a space, the number.
            signin_type = "signInByMobile";
            // With India selected, 9876543210 is sent as "%2B91 9876543210".
            userName = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + user;
        }
        // The same derived value is sent under both password and hashPassword.
        String password = SignUpActivity.encryptThisString(userPassword);

        JSONObject parentData = new JSONObject();
        JSONObject bodyData = new JSONObject();
        try {
            parentData.put("requestType","1");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            // bodyData is attached before it is filled; JSONObject keeps the reference, so the
            // puts below still reach the request.
            parentData.put("data",bodyData);
            bodyData.put("userType","Patient");
            bodyData.put("userName", userName);
            bodyData.put("password", password);
            bodyData.put("hashPassword", password);
            bodyData.put("type", signin_type);
            bodyData.put("source","AndroidApp");
            bodyData.put("accessCountry",currentCountryCode);
            bodyData.put("isFromMobile",true);
            bodyData.put("Ipaddress",AppInfo.getIPAddress());
            bodyData.put("useragent",AppInfo.useragent());
            bodyData.put("Os",AppInfo.Os());
            bodyData.put("appname",getString(R.string.app_name_reference));
            bodyData.put("deviceId",new LoginManager(LoginActivity.this).getFCM());
            bodyData.put("clinicId","14");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, "https://www.careportal.example/rest/v1/api/login", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                progress.dismiss();

                try {
                    JSONObject object = response.getJSONObject("data");

                    // An info key in data carries the server's refusal message. Without it,
                    // today_rate, userId and timezone must all be present, or a getter throws into
                    // the catch and nothing is stored, since apply is never reached.
                    if (!object.has("info")) {
                        JSONObject todayRateJsonObject = object.getJSONObject(TODAY_RATE);
                        // optString gives "" for a missing part and trim drops the joining space,
                        // so a first name alone has no trailing space and two missing names give
                        // "".
                        String name = (object.optString("firstName") + " " + object.optString("lastName")).trim();

                        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor subEditor = sharedpreferences.edit();
                        subEditor.putString(REG_ID, object.getString("userId"));
                        subEditor.putString(TODAY_RATE, todayRateJsonObject.getString("todayRate"));
                        subEditor.putString(ACTUAL_RATE, todayRateJsonObject.getString("actualRate"));
                        subEditor.putString(CURRENCY, todayRateJsonObject.getString("currency"));
                        subEditor.putString(REFRESH_FLAG, "1");
                        subEditor.putString(CURRENT_TIME_ZONE, object.getString(TIMEZONE));
                        subEditor.putString(USER_NAME, name);
                        subEditor.putString(PATIENT_EMAIL, object.optString("emailId"));
                        // apply writes to disk later but updates the in-memory preferences at
                        // once, so a screen reading MyPrefs after finish sees the new values.
                        subEditor.apply();

                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        // Not cancelable, so only Ok closes it.
                        builder.setCancelable(false);
                        builder.setMessage(object.getString("info"));
                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                        // getButton returns the button only after show, so the styling has to come
                        // last.
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        pbutton.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (Exception e) {        //This is where it goes if the response can't be parsed
                    // Parse failures are only logged; the progress dialog was already dismissed at
                    // the start of onResponse.
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response", String.valueOf(error));
                // Network or HTTP errors only log and dismiss the dialog; the user sees no
                // message.
                progress.dismiss();
            }
        });

        // Each sign-in attempt creates its own queue, which starts dispatching as soon as it is
        // made.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(loginRequest);
    }
}
