/*
 * Registers a patient account. The screen collects a name, an email or mobile number and a
 * password, checks the mobile number with a server-issued one-time code, shows the terms of
 * service, then posts the signup request and stores the returned account data in shared
 * preferences. Control runs from the sign-up button, or the Enter key on the last-name field, into
 * attemptSignUp, which validates the fields and opens the terms dialog; accepting the terms calls
 * loginService. The verify link calls mobileOtp, whose response opens the code bottom sheet, and a
 * matching code sets otpVerification, which attemptSignUp requires in both signup modes. The
 * callbacks share loginType, otpVerification, otp and resendOtpCount, and any edit to the mobile
 * field resets verification.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatientbmh.Utils.LoginManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener and Volley callback in this activity runs on the main thread, because Volley
 * delivers responses there by default. The shared fields below are therefore read and written
 * without locking, and the last callback to run decides their value.
 */
public class SignUpActivity extends AppCompatActivity {

    /**
     * Country code picker preset in onCreate from the stored country code. Its selected dialling
     * code, with the plus sign percent-encoded, is put in front of every mobile number sent to the
     * server, both for the code request and for the signup body.
     */
    CountryCodePicker ccp;
    /**
     * Read once in onCreate from the MyPrefs file. It chooses which terms text
     * showTermServicesDialog displays and is sent unchanged as accessCountry in the signup body.
     */
    String currentCountryCode;
    /**
     * Key of the time zone field in the signup response's data object. Its value is stored under
     * CURRENT_TIME_ZONE, not under this key.
     */
    private static final String TIMEZONE = "timezone";

    //sharedpreferences
    private static final String REG_ID = "signinregid";
    /**
     * Key of the country code in the MyPrefs file. This activity only reads it. The keys below it
     * are written only after a successful signup response.
     */
    private static final String COUNTRY_CODE = "country_code";
    /**
     * TODAY_RATE is used twice: as the name of the nested object in the signup response and as the
     * preference key under which that object's "todayRate" string is stored.
     */
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String CURRENCY = "currency";
    /**
     * Written as the string "1" on every successful signup. Nothing in this class reads it back.
     */
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String CURRENT_TIME_ZONE = "current_time_zone";

    String deviceId;
    private View bottom_sheet;
    String enteredOtp;

    //signin variables
    public static String TAG = "FCM";
    /**
     * One progress dialog field shared by loginService and mobileOtp. Each call replaces it with a
     * new spinner, and the response and error callbacks dismiss whatever instance the field holds
     * when they run.
     */
    ProgressDialog progress;
    /**
     * Either "signUpByEmail" or "signUpByMobile". It selects the validation branch in
     * attemptSignUp and is passed to loginService, which sends it as the request's "type".
     */
    String loginType = "";
    Boolean isFromMobile;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * The one-time code returned by the server in the "info" field of the code response. The
     * bottom sheet's continue button compares the typed code against it.
     */
    String otp;
    /**
     * True only after a matching code is entered, or after the server answers "technical error".
     * Every edit to the mobile field sets it back to false, and attemptSignUp refuses to continue
     * while it is false.
     */
    Boolean otpVerification = false;
    /**
     * Counts successful code responses, not taps. Requests are allowed while it is 0, 1 or 2, so
     * after the third response arrives it reaches 3 and both the verify link and the resend button
     * show the contact dialog instead. It is never reset, not even when the number changes.
     */
    Integer resendOtpCount = 0;

    private View parent_view;
    LinearLayout ly_email,ly_mobile;
    Button btn_login;
    TextView mobile_otp_verify;
    ImageView otp_success;
    TextInputEditText ed_login_email,ed_login_pass,ed_login_mobile,ed_first_name, ed_last_name;

    /**
     * userName and password are filled in by loginService. password holds the hex SHA-512 digest
     * from encryptThisString, never the typed text.
     */
    String source,userName, password;
    /**
     * Offset string such as "GMT%2B0530", built once in onCreate and sent as browserTimeZone. The
     * plus or minus sign is already percent-encoded.
     */
    String time_zone;
    /**
     * Name of the private shared preferences file used both to read the country code and to store
     * the signup results.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    Geocoder geocoder;
    Location location;
    List<Address> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Otherwise each lookup returns
        // null and the listener setup fails.
        setContentView(R.layout.activity_sign_up);

        parent_view = findViewById(android.R.id.content);

        ly_email = findViewById(R.id.ly_email);
        ly_mobile = findViewById(R.id.ly_mobile);
        ccp = findViewById(R.id.ccp);
        ed_login_email = findViewById(R.id.ed_login_email_id);
        ed_login_pass = findViewById(R.id.ed_login_pass);
        ed_login_mobile = findViewById(R.id.ed_login_mobile);
        ed_first_name = findViewById(R.id.ed_first_name);
        ed_last_name = findViewById(R.id.ed_last_name);
        btn_login = findViewById(R.id.btn_login);
        mobile_otp_verify = findViewById(R.id.mobile_otp_verify);
        otp_success = findViewById(R.id.otp_success);

        //bottomsheet
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // Behaviour of the bottom_sheet view embedded in the layout. It is used only so
        // showBottomSheetDialog can collapse that sheet before opening the modal code sheet.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        // Email mode is the starting mode until onRadioButtonClicked switches it. Email mode still
        // requires a verified mobile number.
        loginType = "signUpByEmail";
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // If no country code was stored yet, the empty default is passed to the picker and sent as
        // accessCountry. Only the stored value "IN" selects the first terms text.
        currentCountryCode = prefs.getString(COUNTRY_CODE, "");

        ccp.setCountryForNameCode(currentCountryCode);
        Calendar mCalendar = Calendar.getInstance();

        // The offset is taken at the current instant, so daylight saving time in effect now is
        // included in it.
        TimeZone mTimeZone = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        // Hours and minutes come from the absolute offset, each padded to two digits. For example,
        // +5:30 is 19,800,000 ms, which gives 5 hours and 330 % 60 = 30 minutes, so "0530". For
        // -3:00 the result is "0300" and the sign is added separately.
        String valueTimeZone = String.format("%02d%02d", TimeUnit.MILLISECONDS.toHours(Math.abs(mGMTOffset)), TimeUnit.MILLISECONDS.toMinutes(Math.abs(mGMTOffset)) % 60);
        // The sign is written percent-encoded ("%2B" for plus, "%2D" for minus), the same
        // convention used for the plus sign in the mobile numbers. A zero offset counts as
        // positive.
        String sign = mGMTOffset >= 0 ? "%2B" : "%2D";
        time_zone =  "GMT" + sign + valueTimeZone ;

        mobile_otp_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The limit check happens before any request is sent. Counts 0, 1 and 2 go
                // through. Because the counter rises only when a response arrives, several quick
                // taps before the first response can all pass.
                if (resendOtpCount <=2) {

                    // Builds the number as the percent-encoded dialling code, a space, then the
                    // typed digits. For example, code +91 and digits 9000000000 give "%2B91
                    // 9000000000".
                    String mobile_number = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + ed_login_mobile.getText();
                    mobileOtp(mobile_number);

                } else {
                    // Shown once three code responses have been received. It cannot be cancelled
                    // by tapping outside, and Ok only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                    builder.setCancelable(false);

                    builder.setMessage("We are unable to proceed. Please contact us at support@careportal.example.");

                    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    // Both buttons are looked up after show(), because getButton returns null
                    // until the dialog is fully created. Only a positive button was set, and the
                    // negative one is styled as well.
                    Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                    Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);

                }
            }
        });

        ed_login_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the number, even retyping the same digits, drops a previous
                // verification: the success tick hides and otpVerification becomes false. The
                // verify link shows only while the field is not empty.
                int textlength = s.length();
                if(textlength == 0){
                    mobile_otp_verify.setVisibility(View.GONE);
                    otp_success.setVisibility(View.GONE);
                    otpVerification = false;
                }else{
                    otp_success.setVisibility(View.GONE);
                    otpVerification = false;
                    mobile_otp_verify.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed_last_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Enter or D-pad centre on the last-name field
                // submits the form like the sign-up button and consumes the key. Every other key
                // returns false so normal typing still works.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            attemptSignUp();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts validation only. No request is sent until the user accepts the terms
                // dialog that attemptSignUp opens.
                attemptSignUp();
            }
        });

        findViewById(R.id.btn_login_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen and finishes this one, so going back from login does not
                // return to a half-filled signup form.
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Receives the clicked radio button. Both branches set loginType, even when the click leaves
     * the button unchecked.
     */
    public void onRadioButtonClicked(View view) {
        RadioButton radio_email = findViewById(R.id.radio_email);
        RadioButton radio_mobile = findViewById(R.id.radio_mobile);

        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.radio_email:
                if (checked) {
                    // In email mode the mobile section is made visible as well, because email
                    // signup also needs a verified mobile number.
                    ly_mobile.setVisibility(View.VISIBLE);
                }
                ly_email.setVisibility(View.VISIBLE);
                loginType ="signUpByEmail";
                break;
            case R.id.radio_mobile:
                if (checked) {
                    // In mobile mode the email section is hidden, so only the mobile section stays
                    // visible.
                    ly_email.setVisibility(View.GONE);
                }
                ly_mobile.setVisibility(View.VISIBLE);
                loginType ="signUpByMobile";
                break;
        }
    }


    /**
     * Validates the form for the current loginType, flags errors on the fields and moves focus to
     * the last field flagged. It opens the terms dialog only if no check failed; the signup
     * request itself comes later from that dialog's accept button.
     */
    private void attemptSignUp() {

        // Only the email and password errors are cleared here. The mobile field's error is cleared
        // when verification succeeds in the bottom sheet or in mobileOtp.
        ed_login_email.setError(null);
        ed_login_pass.setError(null);

        // Store values at the time of the login attempt.
        String userEmail = ed_login_email.getText().toString();
        String userMobile = ed_login_mobile.getText().toString();

        // Trimmed the same way loginService trims it before hashing, so the check and the hash see
        // the same text. A password made only of spaces counts as empty.
        String userPass = ed_login_pass.getText().toString().trim();
        String firstName = ed_first_name.getText().toString();

        // cancel records that some check failed. focusView is set together with cancel in every
        // branch, so it is never null when cancel is true.
        boolean cancel = false;
        View focusView = null;

        // Email mode: the email, mobile number, verification, password and first name are all
        // required. The last name is never checked.
        if (loginType.equals("signUpByEmail")) {
            if (TextUtils.isEmpty(userEmail)) {
                ed_login_email.setError("Field required");
                focusView = ed_login_email;
                cancel = true;
            } else if (!isEmailValid(userEmail)) {
                ed_login_email.setError("Invalid email");
                focusView = ed_login_email;
                cancel = true;
            }

            // Each later check repeats the earlier conditions, so a field is checked only when the
            // fields before it pass. For example, an invalid email flags only the email field, and
            // the mobile check is skipped.
            if (!TextUtils.isEmpty(userEmail) && isEmailValid(userEmail) && TextUtils.isEmpty(userMobile) ) {
                ed_login_mobile.setError("Field required");
                focusView = ed_login_mobile;
                cancel = true;
            }
            // A filled but unverified number both flags the field and opens a blocking dialog. The
            // password and first-name checks below can still run, so focus may end on one of them
            // instead.
            if (!TextUtils.isEmpty(userEmail) && isEmailValid(userEmail) && !TextUtils.isEmpty(userMobile) && (otpVerification == false)) {
                ed_login_mobile.setError("Not verified");
                focusView = ed_login_mobile;

                AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                builder.setCancelable(false);

                builder.setMessage("Please verify your number");

                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
                Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
                Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);

                cancel = true;
            }

            // The password check does not require verification, so "Not verified" and "Field
            // required" on the password can appear together.
            if (!TextUtils.isEmpty(userEmail) && isEmailValid(userEmail) && !TextUtils.isEmpty(userMobile) && TextUtils.isEmpty(userPass) ) {
                ed_login_pass.setError("Field required");
                focusView = ed_login_pass;
                cancel = true;
            }
            // First name is checked only once the email, mobile and password are present.
            if (!TextUtils.isEmpty(userEmail) && isEmailValid(userEmail) && !TextUtils.isEmpty(userMobile) && !TextUtils.isEmpty(userPass) &&  TextUtils.isEmpty(firstName) ) {
                ed_first_name.setError("Field required");
                focusView = ed_first_name;
                cancel = true;
            }
        } else {

            // Mobile mode: the email is not looked at, and the mobile field, its verification, the
            // password and the first name are checked in the same chained way.
            if (TextUtils.isEmpty(userMobile)) {
                ed_login_mobile.setError("Field required");
                focusView = ed_login_mobile;
                cancel = true;
            }
            if (!TextUtils.isEmpty(userMobile) && (otpVerification == false)) {
                ed_login_mobile.setError("Not verified");
                focusView = ed_login_mobile;
                cancel = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                builder.setCancelable(false);

                builder.setMessage("Please verify your number");

                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
                Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
                Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
            }

            if (!TextUtils.isEmpty(userMobile) && TextUtils.isEmpty(userPass) ) {
                ed_login_pass.setError("Field required");
                focusView = ed_login_pass;
                cancel = true;
            }
            // As in email mode, the last name is optional and is sent as typed, even if empty.
            if (!TextUtils.isEmpty(userMobile) && !TextUtils.isEmpty(userPass) &&  TextUtils.isEmpty(firstName)) {
                ed_first_name.setError("Field required");
                focusView = ed_first_name;
                cancel = true;
            }
        }

        if (cancel) {
            // Focus goes to the last field flagged, because each failing check overwrote
            // focusView.
            focusView.requestFocus();
        } else {
            showTermServicesDialog();
        }
    }

    private boolean isEmailValid(String email) {
        // TextUtils.isEmpty also treats null as empty. The pattern must match the whole string, so
        // surrounding spaces make an address invalid.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns the lowercase hex SHA-512 of a fixed prefix followed by the input. The result is
     * always 128 characters, two for each of the 64 digest bytes, so equal passwords always give
     * equal strings.
     */
    public static String encryptThisString(String input)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            String base64_salt = "C2MD|";
            // The fixed prefix is put in front of the input before hashing, so the digest differs
            // from a plain SHA-512 of the same password.
            input= base64_salt+ input;

            // getBytes() without an argument uses the platform's default charset. The same charset
            // must be used anywhere this digest is compared.
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            for(int i=0; i<messageDigest.length; i++)
                hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
            return String.valueOf(hexString);

        }
        catch (NoSuchAlgorithmException e) {
            // SHA-512 is a standard MessageDigest algorithm. If it were missing, the checked
            // exception is rethrown unchecked and the signup attempt stops.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds and posts the signup request for the given mode. It shows a spinner, hashes the
     * password, assembles the JSON body from the form fields, the picker code and device details,
     * and handles the reply. A reply without "info" means success: a welcome dialog is shown and
     * the account values are saved.
     */
    public void loginService(String signin_type) {

        // Replaces any spinner still held in progress. The response and error callbacks below
        // dismiss this one.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String emailId,mobileNumber;

        // In mobile mode the full encoded number is the user name and the email is sent empty.
        if (signin_type.equals("signUpByMobile")) {
            mobileNumber = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + ed_login_mobile.getText();
            userName = mobileNumber;
            emailId = "";
        } else {
            // In email mode the email is the user name, and the encoded mobile number is still
            // sent, since email signup also collects it.
            userName = ed_login_email.getText().toString();
            mobileNumber = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + ed_login_mobile.getText();
            emailId = userName;
        }

        String userPassword = ed_login_pass.getText().toString().trim();
        // Only the digest leaves the device. The same value is also kept in the password field.
        password =  encryptThisString(userPassword);


        JSONObject parentData = new JSONObject();
        JSONObject bodyData = new JSONObject();
        try {
            // Outer envelope: a request type, a token and the data object. The data object is
            // attached first and filled afterwards, which works because put stores the object
            // itself, not a copy.
            parentData.put("requestType","2");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data",bodyData);
            bodyData.put("userType","Patient");
            bodyData.put("password", password);
            // The same digest is sent under both "password" and "hashPassword".
            bodyData.put("hashPassword", password);
            bodyData.put("speciality","");
            bodyData.put("department","");
            bodyData.put("referenceOTP","");
            // First and last names are sent untrimmed, exactly as typed.
            bodyData.put("firstName",ed_first_name.getText().toString());
            bodyData.put("lastName",ed_last_name.getText().toString());
            bodyData.put("emailId", emailId);
            bodyData.put("signupFrom","babymemorial");
            bodyData.put("type", signin_type);
            bodyData.put("source","AndroidApp");
            bodyData.put("mobileNumber", mobileNumber);
            // Offset string computed once in onCreate. If the device time zone changes while the
            // screen is open, the old value is still sent.
            bodyData.put("browserTimeZone",time_zone);
            bodyData.put("accessCountry",currentCountryCode);
            bodyData.put("isFromMobile",true);
            bodyData.put("signupclient","babymemorial");
            // Client details come from the static AppInfo helpers and are sent as they return
            // them.
            bodyData.put("Ipaddress",AppInfo.getIPAddress());
            bodyData.put("useragent",AppInfo.useragent());
            bodyData.put("Os",AppInfo.Os());
            bodyData.put("appname",getString(R.string.app_name_reference));
            LoginManager lmanager=new LoginManager(SignUpActivity.this);
            // The messaging token stored by LoginManager is sent as deviceId.
            String fcmToken=lmanager.getFCM();
            bodyData.put("deviceId",fcmToken);
            bodyData.put("clinicId","14");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts parentData as the JSON body. Volley calls exactly one of the two listeners with
        // the parsed JSON reply or the error.
        JsonObjectRequest signUpRequest = new JsonObjectRequest(Request.Method.POST, "https://www.careportal.example/rest/v1/api/signup", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject initialResponse) {
                Log.d("Response", String.valueOf(initialResponse));
                // The spinner is dismissed before parsing, so it closes even if the reply cannot
                // be read.
                progress.dismiss();

                try {
                    // Copies the reply through its string form. Every key below is then read from
                    // this copy.
                    JSONObject response= new JSONObject(initialResponse.toString());
                    JSONObject object= response.getJSONObject("data");
                    String userId;

                    // Success is decided only by the absence of "info" in data. Any "info" value
                    // is treated as a server message and shown as it is.
                    if (!object.has("info")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                        builder.setCancelable(false);

                        // Welcome text built from three string resources: the first part, a space,
                        // the app name, then the second part directly after it.
                        builder.setMessage(getString(R.string.signup_welcome_text_1)+ " "+getString(R.string.app_name_reference)+getString(R.string.signup_welcome_text_2));

                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Ok closes the dialog and finishes the activity, so signing up
                                // leads back to the screen underneath and not to the login screen.
                                finish();

                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);


                        // These reads happen after the welcome dialog is already showing. If
                        // userId, the time zone or the rate object is missing, getString or
                        // getJSONObject throws, the catch below logs it, and nothing is stored.
                        userId = object.getString("userId");
                        String current_time_zone = object.getString(TIMEZONE);
                        JSONObject todayRateJsonObject = object.getJSONObject(TODAY_RATE);

                        String today_rate = todayRateJsonObject.getString("todayRate");
                        String currency = todayRateJsonObject.getString("currency");
                        String actual_rate = todayRateJsonObject.getString("actualRate");

                        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor subEditor = sharedpreferences.edit();

                        subEditor.putString(REG_ID, userId);
                        subEditor.putString(TODAY_RATE, today_rate);
                        subEditor.putString(ACTUAL_RATE, actual_rate);
                        subEditor.putString(CURRENCY, currency);
                        subEditor.putString(REFRESH_FLAG, "1");
                        subEditor.putString(CURRENT_TIME_ZONE, current_time_zone);
                        // apply() saves in the background. The values are visible through this
                        // same preferences object right away, even before they reach disk.
                        subEditor.apply();

                    } else {
                        // The server's message is shown in a dialog that only closes. The form
                        // stays as it is, so the user can correct it and accept the terms again.
                        String info = object.getString("info").toString();

                        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                        builder.setCancelable(false);

                        builder.setMessage(info);

                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                    }

                }catch (Exception e) {        //This is where it goes if the response can't be parsed
                    // Parse failures are only logged. The user sees no message beyond a dialog
                    // that may already be showing.
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the spinner closes and a long toast appears. The terms
                // dialog stays open, so tapping accept again retries.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Your account could not be created. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        // A new request queue is created on every call. Volley.newRequestQueue returns a queue
        // that is already running.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(signUpRequest);
        mRequestQueue.start();
    }

    /**
     * Shows the terms in a full-screen dialog. The close and decline buttons only dismiss it.
     * Accept calls loginService with the current loginType and leaves the dialog open, so it stays
     * beneath the spinner and the result dialog until the activity finishes.
     */
    private void showTermServicesDialog(){

        final Dialog dialog = new Dialog(this);

        // The title bar has to be removed before setContentView, because requesting a window
        // feature after content is set throws an exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);

        dialog.setCancelable(true);
        // Set dialog size relative to its parent
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes and only changes width and height to fill
        // the screen. These values are applied after show() further down.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView description_details = dialog.findViewById(R.id.description_details);

        // Only the stored country code "IN" gets this text. Every other value, including a missing
        // code, gets the text in the else branch.
        if(currentCountryCode.equals("IN")) {
            description_details.setText("1. Terms of Use\n" +
                    "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CAREPORTAL. These terms were most recently updated on 18 October 2019.\n" +
                    "\n" +
                    "These Terms of Use constitute an agreement between you and Acme Health India Pvt Ltd (“We” or “Us” or “CarePortal”, as the context may be). There are rules you agree to follow when using www.careportal.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n" +
                    "\n" +
                    "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n" +
                    "\n" +
                    "2. Who we are\n" +
                    "CarePortal is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n" +
                    "\n" +
                    "www.careportal.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Pty Ltd. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 1 Sample Street, Sampletown 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “CarePortal”. Acme Health India Pvt Ltd, a wholly owned subsidiary of Acme Health manages CarePortal in India. Acme Health India Private Limited, (CIN: U00000XX0000PTC000000) is a company duly registered under applicable Indian law and having its registered office at #1, Sample Road, Sample Nagar, Bangalore, Karnataka-000000.\n" +
                    "\n" +
                    "By accessing and signing up for the CarePortal service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n" +
                    "\n" +
                    "3. Nature of Service\n" +
                    "CarePortal is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n" +
                    "\n" +
                    "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n" +
                    "\n" +
                    "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n" +
                    "\n" +
                    "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of CarePortal our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n" +
                    "\n" +
                    "CarePortal shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n" +
                    "\n" +
                    "By using the services of CarePortal, you unconditionally agree to receive automated SMS text notifications relevant to services from CarePortal, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n" +
                    "\n" +
                    "CarePortal is merely a Technology Solution provider and this contract is for the use of technology and tools provided by CarePortal, which may be revoked by CarePortal without prior notice via email or SMS or any such communication.\n" +
                    "\n" +
                    "4. Service Providers\n" +
                    "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of CarePortal.\n" +
                    "\n" +
                    "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n" +
                    "\n" +
                    "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n" +
                    "\n" +
                    "5. User Account\n" +
                    "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n" +
                    "\n" +
                    "By using the services provided on our web portal, you enter into a contract with CarePortal. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n" +
                    "\n" +
                    "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and CarePortal assumes no liability for it.\n" +
                    "\n" +
                    "CarePortal is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on CarePortal. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n" +
                    "\n" +
                    "CarePortal shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n" +
                    "\n" +
                    "While CarePortal will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n" +
                    "\n" +
                    "6. Your Responsibilities\n" +
                    "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n" +
                    "\n" +
                    "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                    "You will adhere to the “Terms of Use” and “Privacy Policy” at all times\n" +
                    "You will not authorize others to use your account;\n" +
                    "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                    "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                    "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                    "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                    "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                    "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                    "You will provide us with whatever proof of identity we may reasonably request;\n" +
                    "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                    "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the CarePortal or Acme Health brand or health platform;\n" +
                    "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization.\n" +
                    "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                    "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                    "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                    "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app\n" +
                    "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +
                    "7. Fees and Payment\n" +
                    "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n" +
                    "\n" +
                    "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n" +
                    "\n" +
                    "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n" +
                    "\n" +
                    "All fees listed or new fees may be added or removed without prior notice.\n" +
                    "\n" +
                    "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n" +
                    "\n" +
                    "All fees paid is inclusive of all taxes unless explicitly stated by us.\n" +
                    "\n" +
                    "8. Refunds and Cancellation Charges\n" +
                    "The following terms and conditions on Cancellation of the appointment booked by the user\n" +
                    "\n" +
                    "100% refund to the patient if Doctor cancels the appointment.\n" +
                    "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                    "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                    "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation.\n" +
                    "\n" +
                    "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment.\n" +
                    "\n" +
                    "Late or missing refunds (if applicable)\n" +
                    "\n" +
                    "It may take between 10 to 15 days to process a refund request. Even where CarePortal processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n" +
                    "\n" +
                    "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n" +
                    "\n" +
                    "If the user has done this and still have not received your refund yet, please contact at refunds@careportal.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n" +
                    "\n" +
                    "9. Warranties\n" +
                    "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n" +
                    "\n" +
                    "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n" +
                    "\n" +
                    "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n" +
                    "\n" +
                    "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n" +
                    "\n" +
                    "10. Security\n" +
                    "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n" +
                    "\n" +
                    "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n" +
                    "\n" +
                    "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n" +
                    "\n" +
                    "11. Content\n" +
                    "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n" +
                    "\n" +
                    "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n" +
                    "\n" +
                    "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of CarePortal or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n" +
                    "\n" +
                    "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n" +
                    "\n" +
                    "12. Continued Development\n" +
                    "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n" +
                    "\n" +
                    "13. Privacy Policy\n" +
                    "These Terms are subject to our Privacy Policy and accessible at Privacy Policy .\n" +
                    "\n" +
                    "14. Links\n" +
                    "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                    "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                    "You must not establish a link to our Site in any website that is not owned by you.\n" +
                    "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                    "We reserve the right to withdraw linking permission without notice.\n" +
                    "The website in which you are linking must comply in all respects with our content standards.\n" +
                    "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@careportal.example.\n" +
                    "15. Off-Site Conduct\n" +
                    "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n" +
                    "\n" +
                    "16. Termination\n" +
                    "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n" +
                    "\n" +
                    "17. Disclaimer and Limitation of Liability\n" +
                    "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n" +
                    "\n" +
                    "You agree that Acme Health and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n" +
                    "\n" +
                    "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n" +
                    "\n" +
                    "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n" +
                    "\n" +
                    "18. Indemnity\n" +
                    "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n" +
                    "\n" +
                    "19. Reporting\n" +
                    "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@careportal.example. So that we can efficiently deal with your report, please ensure that your report:\n" +
                    "\n" +
                    "a. states the reason for your concern/s; and\n" +
                    "b.clearly identifies the content by providing:\n" +
                    "i. a description of it; and\n" +
                    "ii. a hyperlink to the specific page (if applicable).\n" +
                    "20. Confidentiality\n" +
                    "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@careportal.example.\n" +
                    "\n" +
                    "21. Applicable Law\n" +
                    "These Terms and Use will be governed by and construed in accordance with the laws of India. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Bangalore, Karnataka, India.\n" +
                    "\n" +
                    "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n" +
                    "\n" +
                    "22. Contact\n" +
                    "If you have any questions or concerns regarding these Terms of Use please contact us at support@careportal.example .");

        } else {
            // Terms text shown for every country code other than "IN".
            description_details.setText("1. Terms of Use\n" +
                    "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CAREPORTAL. These terms were most recently updated on 18 October 2019.\n" +
                    "\n" +
                    "These Terms of Use constitute an agreement between you and Acme Health Pty Ltd (“We” or “Us” or “CarePortal”, as the context may be). There are rules you agree to follow when using www.careportal.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n" +
                    "\n" +
                    "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n" +
                    "\n" +
                    "2. Who we are\n" +
                    "CarePortal is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n" +
                    "\n" +
                    "www.careportal.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Pty Ltd. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 1 Sample Street, Sampletown 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “CarePortal”.\n" +
                    "\n" +
                    "By accessing and signing up for the CarePortal service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n" +
                    "\n" +
                    "3. Nature of Service\n" +
                    "CarePortal is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n" +
                    "\n" +
                    "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n" +
                    "\n" +
                    "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n" +
                    "\n" +
                    "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of CarePortal our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n" +
                    "\n" +
                    "CarePortal shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n" +
                    "\n" +
                    "By using the services of CarePortal, you unconditionally agree to receive automated SMS text notifications relevant to services from CarePortal, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n" +
                    "\n" +
                    "CarePortal is merely a Technology Solution provider and this contract is for the use of technology and tools provided by CarePortal, which may be revoked by CarePortal without prior notice via email or SMS or any such communication.\n" +
                    "\n" +
                    "4. Service Providers\n" +
                    "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of CarePortal.\n" +
                    "\n" +
                    "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n" +
                    "\n" +
                    "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n" +
                    "\n" +
                    "5. User Account\n" +
                    "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n" +
                    "\n" +
                    "By using the services provided on our web portal, you enter into a contract with CarePortal. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n" +
                    "\n" +
                    "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and CarePortal assumes no liability for it.\n" +
                    "\n" +
                    "CarePortal is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on CarePortal. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n" +
                    "\n" +
                    "CarePortal shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n" +
                    "\n" +
                    "While CarePortal will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n" +
                    "\n" +
                    "6. Your Responsibilities\n" +
                    "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n" +
                    "\n" +
                    "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                    "You will adhere to the “General Terms of Use” and “Privacy Policy” at all times\n" +
                    "You will not authorize others to use your account;\n" +
                    "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                    "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                    "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                    "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                    "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                    "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                    "You will provide us with whatever proof of identity we may reasonably request;\n" +
                    "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                    "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the CarePortal or Acme Health brand or health platform;\n" +
                    "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization;\n" +
                    "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                    "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                    "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                    "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app.\n" +
                    "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +
                    "7. Fees and Payment\n" +
                    "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n" +
                    "\n" +
                    "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n" +
                    "\n" +
                    "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n" +
                    "\n" +
                    "All fees listed or new fees may be added or removed without prior notice.\n" +
                    "\n" +
                    "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n" +
                    "\n" +
                    "All fees paid is inclusive of all taxes unless explicitly stated by us.\n" +
                    "\n" +
                    "8. Refunds and Cancellation Charges\n" +
                    "The following terms and conditions on Cancellation of the appointment booked by the user:\n" +
                    "\n" +
                    "100% refund to the patient if Doctor cancels the appointment.\n" +
                    "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                    "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                    "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation .\n" +
                    "\n" +
                    "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment\n" +
                    "\n" +
                    "Late or missing refunds (if applicable)\n" +
                    "\n" +
                    "It may take between 10 to 15 days to process a refund request. Even where CarePortal processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n" +
                    "\n" +
                    "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n" +
                    "\n" +
                    "If the user has done this and still have not received your refund yet, please contact at refunds@careportal.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n" +
                    "\n" +
                    "9. Warranties\n" +
                    "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n" +
                    "\n" +
                    "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n" +
                    "\n" +
                    "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n" +
                    "\n" +
                    "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n" +
                    "\n" +
                    "10. Security\n" +
                    "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n" +
                    "\n" +
                    "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n" +
                    "\n" +
                    "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n" +
                    "\n" +
                    "11. Content\n" +
                    "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n" +
                    "\n" +
                    "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n" +
                    "\n" +
                    "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of CarePortal or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n" +
                    "\n" +
                    "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n" +
                    "\n" +
                    "12. Continued Development\n" +
                    "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n" +
                    "\n" +
                    "13. Privacy Policy\n" +
                    "These Terms are subject to our Privacy Policyand accessible at Privacy Policy.\n" +
                    "\n" +
                    "14. Links\n" +
                    "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                    "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                    "You must not establish a link to our Site in any website that is not owned by you.\n" +
                    "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                    "We reserve the right to withdraw linking permission without notice.\n" +
                    "The website in which you are linking must comply in all respects with our content standards.\n" +
                    "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@careportal.example.\n" +
                    "15. Off-Site Conduct\n" +
                    "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n" +
                    "\n" +
                    "16. Termination\n" +
                    "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n" +
                    "\n" +
                    "17. Disclaimer and Limitation of Liability\n" +
                    "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n" +
                    "\n" +
                    "You agree that Acme Health and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n" +
                    "\n" +
                    "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n" +
                    "\n" +
                    "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n" +
                    "\n" +
                    "18. Indemnity\n" +
                    "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n" +
                    "\n" +
                    "19. Reporting\n" +
                    "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@careportal.example. So that we can efficiently deal with your report, please ensure that your report:\n" +
                    "\n" +
                    "a. states the reason for your concern/s; and\n" +
                    "b.clearly identifies the content by providing:\n" +
                    "i. a description of it; and\n" +
                    "ii. a hyperlink to the specific page (if applicable).\n" +
                    "20. Confidentiality\n" +
                    "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@careportal.example.\n" +
                    "\n" +
                    "21. Applicable Law\n" +
                    "These Terms and Use will be governed by and construed in accordance with the laws of Victoria, Australia. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Victoria, Australia.\n" +
                    "\n" +
                    "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n" +
                    "\n" +
                    "22. Contact\n" +
                    "If you have any questions or concerns regarding these Terms of Use please contact us at support@careportal.example.");
        }
        // Init dialog button
        ImageButton bt_close =  dialog.findViewById(R.id.bt_close);
        // Closes without signing up. The form keeps its values and verification state.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Init dialog button
         final Button bt_accept =  dialog.findViewById(R.id.bt_accept);
        // Each tap starts another signup request with its own spinner, because the dialog is not
        // dismissed and nothing here blocks repeated taps.
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginService(loginType);
            }
        });

        // Decline only closes the dialog, the same as the close button.
        Button bt_decline =  dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The full-screen size is applied only after show(), when the dialog window exists with
        // its attributes in place.
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Shows a small dialog sized to its content from the info layout. Its close button toasts the
     * button's own label followed by " Clicked", then dismisses the dialog.
     */
    private void showCustomDialog(){

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        dialog.setCancelable(true);
        // Set dialog size relative to its parent
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Sized to its content, unlike the full-screen terms dialog. These attributes are applied
        // after show() like the terms dialog's.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Init dialog button
        AppCompatButton bt_close =  dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show toast
                Toast.makeText(getApplicationContext(), ((AppCompatButton) v).getText().toString() + " Clicked", Toast.LENGTH_SHORT).show();

                // Dismiss dialog
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens a modal bottom sheet that asks for the texted code for the given number. Continue
     * compares the typed code with otp and, on a match, marks the number verified and hides the
     * sheet. Resend repeats the request through mobileOtp within the same three-response limit.
     * Each call builds a new dialog and stores it in mBottomSheetDialog.
     */
    private void showBottomSheetDialog(final String passMobileNumber) {
        // If the persistent sheet embedded in the layout is open, it is collapsed first so it does
        // not stay expanded behind the modal sheet.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated without a parent. The sheet's container becomes its parent only when
        // setContentView is called below.
        final View view = getLayoutInflater().inflate(R.layout.mobile_otp_verification, null);
        TextView tv_confirmation_msg = view.findViewById(R.id.tv_confirmation_msg);
        // The number shown here is whatever the caller passed in; mobileOtp passes the raw field
        // text without the dialling code.
        tv_confirmation_msg.setText("We've sent you a message to the phone number " + passMobileNumber + ". Enter the 5 digit OTP number sent to your mobile.");

        TextView tv_check_type = view.findViewById(R.id.tv_check_type);
        tv_check_type.setText("Check your Phone");

        TextInputEditText otpField = view.findViewById(R.id.ed_mobile_otp);
        otpField.setVisibility(View.VISIBLE);

        // hide() only makes the sheet invisible and does not dismiss it, so the dismiss listener
        // does not run and mBottomSheetDialog keeps its reference.
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.hide();
            }
        });

        view.findViewById(R.id.btn_send_again).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same limit as the verify link: resend is allowed while fewer than three code
                // responses have been received. The sheet is hidden before the new request, and
                // the response opens a new one.
                if (resendOtpCount <=2) {
                    mBottomSheetDialog.hide();

                    // Resends with passMobileNumber, the value this sheet was opened with.
                    mobileOtp(passMobileNumber);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                    builder.setCancelable(false);

                    builder.setMessage("We are unable to proceed. Please contact us at support@careportal.example.");

                    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                    Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        view.findViewById(R.id.btn_confirmation_continue).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View clicked) {

                // Reads the field from the inflated sheet view each time, so the check always uses
                // the current text.
                final TextInputEditText ed_mobile_otp = view.findViewById(R.id.ed_mobile_otp);
                enteredOtp = ed_mobile_otp.getText().toString();
                View focusView = null;

                boolean cancel = false;

                // An empty entry only flags the field. The comparison below is skipped.
                if ((TextUtils.isEmpty(enteredOtp))) {
                    ed_mobile_otp.setError("Field required");
                    focusView = ed_mobile_otp;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // Exact string comparison with the last code the server returned. No trimming
                    // is done, so a trailing space does not match.
                    if (otp.equals(enteredOtp)) {
                        mobile_otp_verify.setVisibility(View.GONE);
                        otp_success.setVisibility(View.VISIBLE);
                        ed_login_mobile.setError(null);
                        // Verification state is set here and read by attemptSignUp. It stays true
                        // until the mobile field is edited again.
                        otpVerification = true;
                        mBottomSheetDialog.hide();
                    } else {
                        // On a wrong code the sheet stays open behind the message, so the user can
                        // try again. There is no limit on wrong attempts.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                        builder.setCancelable(false);

                        builder.setMessage("Invalid OTP ! Try again!");

                        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            }
        });

        // The dialog is created after all listeners are attached to the view. The listeners reach
        // it through the field, which holds this new dialog once this line runs.
        mBottomSheetDialog = new BottomSheetDialog(SignUpActivity.this);
        mBottomSheetDialog.setContentView(view);

        // Translucent status bar for the sheet's window, requested only on API 21 and above, where
        // this code sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The dismiss listener is attached after show(). It still runs for any later dismissal,
        // for example the back key or a tap outside the sheet.
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field only on a real dismissal. After that, any code that calls
                // mBottomSheetDialog.hide() would fail until showBottomSheetDialog runs again.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Asks the server to text a one-time code to the given number. The reply's "info" value
     * decides what follows: a toast for a rejected number, immediate verification for "technical
     * error", or, for any other value, the code itself, which opens the bottom sheet.
     */
    public void mobileOtp(final String mobileNumber) {
        // Replaces the shared spinner. It is dismissed after a successful parse or in the error
        // listener.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        JSONObject parentData= new JSONObject();
        JSONObject bodyData= new JSONObject();

        try {
            // Smaller envelope than the signup request: a request type and the number only, with
            // no token.
            parentData.put("requestType","25");
            parentData.put("data",bodyData);
            bodyData.put("mobileNumber",mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest OTPRequest = new JsonObjectRequest(Request.Method.POST, "https://www.careportal.example/rest/v1/api/getmobileotp", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject initialResponse) {
                try {
                    // Incremented for every reply that reaches this listener, before any parsing.
                    // Replies without "info" and failed parses still use up one of the three
                    // allowed requests.
                    resendOtpCount++;
                    JSONObject response= new JSONObject(initialResponse.toString());
                    JSONObject object= response.getJSONObject("data");

                    if (object.has("info")) {
                        // Matching ignores case because info is lowercased first. The toasts and
                        // the stored code use the unchanged value.
                        String info = object.getString("info").toLowerCase();
                        if (info.equals("please enter correct number")) {
                            Toast.makeText(getApplicationContext(),object.getString("info"),Toast.LENGTH_LONG).show();
                        } else if (info.equals("technical error")) {
                            // This server reply marks the number as verified without any code
                            // being entered. The tick and the error state change just as after a
                            // correct code.
                            mobile_otp_verify.setVisibility(View.GONE);
                            otp_success.setVisibility(View.VISIBLE);
                            ed_login_mobile.setError(null);
                            otpVerification = true;
                        } else if (info.equals("number error")) {
                            Toast.makeText(getApplicationContext(),object.getString("info"),Toast.LENGTH_LONG).show();
                        } else {
                            // any other info value is the OTP itself
                            showBottomSheetDialog(ed_login_mobile.getText().toString());
                            // Stored after the sheet opens. That works because the continue button
                            // can only be pressed on a later event, after this assignment.
                            otp = object.getString("info");
                        }
                    }
                    // The spinner is dismissed only if all the steps above succeed. The catch
                    // below just logs.
                    progress.dismiss();
                } catch (Exception e) {        //This is where it goes if the response can't be parsed
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or HTTP failure the counter does not change, so a failed request does
                // not count toward the three-reply limit.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "The OTP could not be sent. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        // A new queue is built on every code request, as in loginService.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.add(OTPRequest);
        mRequestQueue.start();
    }
}
