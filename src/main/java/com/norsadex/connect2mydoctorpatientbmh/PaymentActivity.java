/*
 * Runs the Razorpay checkout for a doctor appointment and then records the outcome with the clinic
 * backend. onCreate gathers booking, fee and order details from intent extras and
 * SharedPreferences, derives the charge currency and amount, and opens checkout at once. Razorpay
 * calls back onPaymentSuccess or onPaymentError. Success goes through signature verification and,
 * only if that does not report "Failed", through saving the appointment; both outcomes also send a
 * payment notification. The three backend calls share activity fields such as the booking form
 * values re-read from preferences, and each path ends by showing DialogPaymentSuccessFragment with
 * a thank-you or sorry message.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the Razorpay result listener, so checkout results arrive at onPaymentSuccess and
 * onPaymentError on this same instance.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private GoogleApiClient client;
    /**
     * Keys into the "MyPrefs" preferences file. The booking form values stored under them are read
     * back before each backend request, and most are removed once the appointment save gets a
     * response.
     */
    private static final String REG_ID ="signinregid";
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String COUNTRY_NAME = "country_name";
    private static final String TIMEZONE = "timezone";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String RELATIONSHIP = "relationship";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String ALLERGY = "allergy";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    private static final String MORE_INFO = "more_info";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String USER_GENDER = "user_gender";
    private static final String GENDER="gender";
    private static final String USER_NAME = "user_name";
    private static final String USER_DOB = "user_dob";
    private static final String PATIENT_EMAIL = "patient_email";
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String DOB = "dob";
    /**
     * Fee breakdown taken from the extras "c2mdfees", "gstamount" and "doctorfees" and forwarded
     * unchanged in both appointment payloads.
     */
    String c2mdfees = "";
    String gstamount = "";
    String doctorfees = "";
    /**
     * Filled from preferences by RequestForSaveAppointment and paymentNotification. choose_date
     * and choose_time are also shown in the result dialog, so one of those methods must have run
     * before the dialog appears.
     */
    String countryName,countryCode,CountryID,curren_cy,Currency,currentCurrency,appointment_for,for_first_name, for_last_name, for_relation, reason_for_visit,choose_date,choose_time,medical_prescription,allergy,surgery_details,
            hospital_reference_id,more_info,mode_of_consultation,time, time_zone, fees;
    /**
     * Copy of the "bookingFrom" extra. The value "request" makes the payloads send bookingFrom
     * "Request" with the block id as referenceId; any other value sends "AppointmentBooking" with
     * an empty referenceId. It must not be null, because equals is called on it.
     */
    String requestbooknow;
    /**
     * Razorpay key id from the "rayzorPayKey" extra; onCreate replaces a null or empty value with
     * a fixed default before checkout opens.
     */
    String rayzorPayKey;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * basicFees and discountDetails come from extras, while USER_ID, TodayRate and ActualRate are
     * refreshed from preferences before each request.
     */
    String ActualRate, TodayRate, USER_ID, basicFees, discountDetails;
    /**
     * Doctor, slot and display details from the intent extras. onCreate rewrites discount_rate and
     * discount_fee when it parses the charge amount.
     */
    String todayrate="",actualrate="",app_block_id="",doctorId="",patientId="",discount_rate="",fee="",duration="",dr_name="",rating="",checkBookingType="",yr_exp="",
            doctor_graduation="",discount_fee="",dr_speciality="",selectTime="",selectedDate="",consultationMode="",userTimeZone="",strUser="",co_code="",reminder_no="",bookingFrom="";


    /**
     * orderId is the order passed as "order_id". It is sent to checkout and again to signature
     * verification, so both refer to the same order.
     */
    String gender="",dob="",orderId="";
    String fileName = "Razorpay Payment";
    private String couponCode = "";
    /**
     * Parsed from the "doctor_details" extra and attached to the payment notification.
     */
    JSONObject doctorDetails;
    /**
     * Sets up the screen state and starts checkout immediately. No content view is set, so the
     * user sees only the Razorpay checkout and the result dialogs.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 5.0 and later the status bar is coloured with R.color.status_bar; the
        // translucent flag is cleared so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = PaymentActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(PaymentActivity.this.getResources().getColor(R.color.status_bar));
        }
        // Shows the no-internet dialog when offline; onCreate continues afterwards either way.
        noNetwork();
        // Logs a select_content event with the item name "Razorpay Payment", then sets analytics
        // session limits of 20000 ms minimum and 1800000 ms (30 minutes) timeout.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, fileName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(1800000);
        // Builds the device's current UTC offset, including daylight saving, as "GMT±hh:mm" with a
        // URL-encoded sign. For +5:30 the offset is 19800000 ms, giving 5 hours and 330 % 60 = 30
        // minutes, so "GMT%2B05:30". For -3:30 both parts come out negative, -3 and -30, and
        // Math.abs turns them into "GMT%2D03:30".
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        String hm = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        // URL-encoded sign: %2B is '+', %2D is '-'
        time_zone = "GMT" + (mGMTOffset >= 0 ? "%2B": "%2D") + hm;

        // The defaults are "", so missing keys give empty strings rather than null.
        SharedPreferences sp = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        countryName = sp.getString(COUNTRY_NAME, "");
        countryCode = sp.getString(COUNTRY_CODE, "");
        curren_cy = sp.getString(CURRENCY, "");
        actualrate = sp.getString(ACTUAL_RATE, "");
        todayrate = sp.getString(TODAY_RATE, "");
        USER_ID = sp.getString(REG_ID, "");

        // Every value below comes from getExtras(), so the activity must be started with an extras
        // bundle; a missing key yields null.
        app_block_id = getIntent().getExtras().getString("app_block_id");
        doctorId= getIntent().getExtras().getString("doctorId");
        patientId= getIntent().getExtras().getString("patientId");
        discount_rate= getIntent().getExtras().getString("discount_rate");
        fee= getIntent().getExtras().getString("fee");
        duration= getIntent().getExtras().getString("duration");
        dr_name= getIntent().getExtras().getString("dr_name");
        rating= getIntent().getExtras().getString("rating");
        checkBookingType = getIntent().getExtras().getString("checkBookingType");
        yr_exp= getIntent().getExtras().getString("yr_exp");
        doctor_graduation= getIntent().getExtras().getString("doctor_graduation");
        discount_fee= getIntent().getExtras().getString("discount_fee");
        dr_speciality= getIntent().getExtras().getString("dr_speciality") ;
        selectTime= getIntent().getExtras().getString("selectTime");
        selectedDate=getIntent().getExtras().getString("selectedDate");
        consultationMode= getIntent().getExtras().getString("consultationMode");
        userTimeZone= getIntent().getExtras().getString("userTimeZone");
        strUser=getIntent().getExtras().getString("strUser");
        co_code= getIntent().getExtras().getString("co_code");
        fees= getIntent().getExtras().getString("fees");
        reminder_no= getIntent().getExtras().getString("reminder_no");
        bookingFrom= getIntent().getExtras().getString("bookingFrom");
        basicFees= getIntent().getExtras().getString("basicFees");
        discountDetails= getIntent().getExtras().getString("discountDetails");
        // Reads the same "bookingFrom" extra as bookingFrom above.
        requestbooknow= getIntent().getExtras().getString("bookingFrom");
        c2mdfees= getIntent().getExtras().getString("c2mdfees");
        doctorfees= getIntent().getExtras().getString("doctorfees");
        gstamount= getIntent().getExtras().getString("gstamount");
        rayzorPayKey= getIntent().getExtras().getString("rayzorPayKey");
        // The coupon code goes into both the save and the notification payloads.
        couponCode= getIntent().getExtras().getString("couponCode");

        orderId= getIntent().getExtras().getString("order_id");

        // A parse failure is only logged, and doctorDetails then stays null.
        try {
            doctorDetails=new JSONObject(getIntent().getExtras().getString("doctor_details"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // discount_rate holds "<currency> <amount>"; split it into the currency and the amount's digits
        discount_fee = discount_rate;
        // discount_fee keeps the full text, for example "INR 500.00", for the result dialog. The
        // split needs a space before the amount, because st[1] is read without a length check.
        String[] st =discount_fee.split(" ");
        discount_rate= st[1];
        currentCurrency=st[0];
        // Keeps digits only, so "500.00" becomes "50000", which checkout receives as the amount in
        // currency subunits, alongside the "INR" prefix as the currency.
        discount_rate = discount_rate.replaceAll("[^\\d]", "");
        Log.d("discount_rate",discount_rate);
        Log.d("currentCurrency",currentCurrency);

        if(rayzorPayKey==null||rayzorPayKey.equals(""))
        {
            rayzorPayKey="YOUR_RAZORPAY_KEY_ID";
        }
        startPayment();
    }

    /**
     * Opens the Razorpay checkout for orderId, using the currency and amount parsed in onCreate;
     * the result returns through onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */

        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setKeyID(rayzorPayKey);

        try {

            co.setImage(R.drawable.ic_launcher_patient);

            // The amount is the digit string from onCreate, for example "50000".
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name_reference));
            options.put("description", "Payment");
            options.put("order_id", orderId);
            options.put("currency", currentCurrency);
            options.put("amount", discount_rate);//pass amount in currency subunits
            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            // Any failure while building the options or opening checkout is reported only in a
            // short toast, and no backend call is made.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Saves the paid appointment with the backend; it is reached only after signature verification
     * did not report "Failed". It re-reads the booking form from preferences and nests it as
     * data.appointmentDetails.appointmentBook. When a response arrives, it clears the stored form
     * and shows a thank-you or sorry dialog based on data.info.
     */
    public void RequestForSaveAppointment(String appt_block_id,String transactionId) {
        // Preferences are re-read here rather than in onCreate, so the most recently stored form
        // values are sent. The response listener also uses sp to clear them.
        SharedPreferences sp = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sp.getString(REG_ID, "");
        CountryID = sp.getString(COUNTRY_CODE, "");
        Currency = sp.getString(CURRENCY, "");
        TodayRate = sp.getString(TODAY_RATE, "");
        ActualRate = sp.getString(ACTUAL_RATE, "");
        appointment_for = sp.getString(APPOINTMENT_FOR, "");
        for_first_name = sp.getString(FIRST_NAME, "");
        for_last_name = sp.getString(LAST_NAME, "");
        for_relation = sp.getString(RELATIONSHIP, "");
        reason_for_visit = sp.getString(REASON_FOR_VISIT, "");
        choose_date=sp.getString(CHOOSE_DATE, "");
        choose_time=sp.getString(CHOOSE_TIME, "");
        medical_prescription=sp.getString(MEDICAL_PRESCRIPTION, "");
        allergy=sp.getString(ALLERGY, "");
        surgery_details=sp.getString(SURGERY_DETAILS, "");
        hospital_reference_id=sp.getString(HOSPITAL_REFERENCE_ID, "");
        more_info=sp.getString(MORE_INFO, "");
        mode_of_consultation=sp.getString(MODE_OF_CONSULTATION, "");
        gender=sp.getString(GENDER,"");
        dob=sp.getString(DOB,"");

        // The nesting is parentObj, then data (childObject), then appointmentDetails (object),
        // then appointmentBook (res_obj). org.json keeps nested objects by reference, so children
        // filled after being attached still appear in the body.
        JSONObject parentObj = new JSONObject();
        JSONObject childObject = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject res_obj = new JSONObject();

        try {
            parentObj.put("requestType", "313");
            parentObj.put("token", "YOUR_API_TOKEN");
            parentObj.put("data", childObject);
            childObject.put("userId", USER_ID);
            // time_zone was built in onCreate, for example "GMT%2B05:30".
            childObject.put("browserTimeZone", time_zone);
            // Report files are sent as the string "[]", not as a JSON array.
            childObject.put("attachedReportFiles", "[]");
            childObject.put("actualRate", ActualRate);
            childObject.put("IsfromMobile", true);
            childObject.put("todayRate", TodayRate);
            childObject.put("blockId", appt_block_id);
            childObject.put("Ipaddress", AppInfo.getIPAddress());
            childObject.put("useragent", AppInfo.useragent());
            childObject.put("Os", AppInfo.Os());
            // The Razorpay payment id is sent under both transactionId and razorpayId.
            childObject.put("transactionId", transactionId);
            childObject.put("razorpayId", transactionId);
            childObject.put("transactionPG", "RAZORPAY");
            childObject.put("couponCode", couponCode);
            // The same branch is repeated in res_obj below, so both levels carry bookingFrom and
            // referenceId.
            if(requestbooknow.equals("request"))
            {
                childObject.put("bookingFrom","Request");
                childObject.put("referenceId", appt_block_id);

            }else
            {
                childObject.put("bookingFrom","AppointmentBooking");
                childObject.put("referenceId", "");

            }
            childObject.put("hosiptalUserDetails", (Object) null);
            childObject.put("appointmentDetails", object);
            object.put("appointmentBook", res_obj);
            object.put("bookingId", appt_block_id);
            object.put("couponCode", couponCode);
            object.put("appointmentBook", res_obj);


            res_obj.put("appointmentFor", appointment_for);
            res_obj.put("relationship", for_relation);
            res_obj.put("firstName", for_first_name);
            res_obj.put("lastName", for_last_name);
            res_obj.put("status", "Non critical");
            res_obj.put("doctorId", doctorId);
            res_obj.put("appointmentDate", choose_date);
            res_obj.put("appointmentTime", choose_time);
            res_obj.put("duration", duration);
            res_obj.put("modeOfConsultation", mode_of_consultation);
            // The reason text is sent with a fixed marker suffix appended, the same as in
            // paymentNotification.
            res_obj.put("reasonForVisit", "" + reason_for_visit + "!./ReasonOther/.!");
            res_obj.put("notesToDoctor", more_info);
            res_obj.put("reminderNumber", reminder_no);
            res_obj.put("bookingType", "Book");
            res_obj.put("fees", fees);
            res_obj.put("c2mdfees", c2mdfees);
            res_obj.put("doctorfees", doctorfees);
            res_obj.put("gstamount", gstamount);
            res_obj.put("dob", dob);
            res_obj.put("gender", gender);
            res_obj.put("basicFees", basicFees);
            // noOfBooking is always 1 from this screen.
            res_obj.put("noOfBooking", 1);
            res_obj.put("blockId", appt_block_id);
            if(requestbooknow.equals("request"))
            {
                res_obj.put("bookingFrom","Request");
                res_obj.put("referenceId", appt_block_id);

            }else
            {
                res_obj.put("bookingFrom","AppointmentBooking");
                res_obj.put("referenceId", "");

            }
            res_obj.put("hospitalid", hospital_reference_id);
            res_obj.put("dentalInfo","[]");
            res_obj.put("allergies", allergy);
            res_obj.put("medications", medical_prescription);
            res_obj.put("surgerydetails", surgery_details);
            // discountDetails is included only when the extra was present and non-empty.
            if(discountDetails!=null&&!discountDetails.equals("")) {
                res_obj.put("discountDetails", discountDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers responses on the main thread, so the listener can touch preferences and
        // fragments directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic.example/rest/v1/api/payment", parentObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentObj));
                        Log.d("Response", String.valueOf(response));
                        Log.d("Response", String.valueOf(response));

                        try {
                            // The stored booking form is removed whatever data.info says. For a
                            // "Self" booking, dob and gender are first copied to USER_DOB and
                            // USER_GENDER.
                            final SharedPreferences.Editor editor = sp.edit();

                            if (appointment_for.equals("Self")) {
                                editor.putString(USER_DOB, dob);
                                editor.putString(USER_GENDER, gender);
                            }
                            editor.remove(MEDICAL_PRESCRIPTION);
                            editor.remove(ALLERGY);
                            editor.remove(SURGERY_DETAILS);
                            editor.remove(APPOINTMENT_FOR);
                            editor.remove(FIRST_NAME);
                            editor.remove(LAST_NAME);
                            editor.remove(RELATIONSHIP);
                            editor.remove(REASON_FOR_VISIT);
                            editor.remove(CHOOSE_DATE);
                            editor.remove(CHOOSE_TIME);
                            editor.remove(CHOOSE_DATE);
                            editor.remove(MORE_INFO);
                            editor.remove(HOSPITAL_REFERENCE_ID);
                            editor.remove(REPORTS_UPLOAD);
                            editor.remove(DOB);
                            editor.remove(GENDER);
                            editor.apply();
                            editor.clear();

                            // If the data object or the info field is missing, the parse throws
                            // and is only logged, so no dialog appears.
                            JSONObject appResponse = new JSONObject(response.toString());

                            JSONObject jobjdata = appResponse.getJSONObject("data");
                            String strinfo = jobjdata.getString("info");
                            // On success the info string itself is passed as the appointment id
                            // shown in the dialog; on "Failed" the block id is shown instead.
                            if (strinfo.equals("Failed")) {

                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee, choose_date, choose_time, app_block_id);
                            }
                            else {

                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", dr_name, discount_fee, choose_date, choose_time, strinfo);
                            }
                        } catch (Exception ex) {
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or server error shows the sorry dialog; the stored form is kept.
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee, choose_date, choose_time, app_block_id);
            }
        }) {
        };


        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(PaymentActivity.this);
        // A 20 s timeout with zero retries and backoff multiplier 1, so the save POST is sent only
        // once, even if it times out.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you would like to go back from the Payment section?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the buttons only after show(), so their colours are set after the
        // dialog is displayed.
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        negativeButton.setBackgroundColor(Color.TRANSPARENT);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        positiveButton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns true when an active network is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Only when isOnline is false, shows a non-cancelable dialog built from
     * R.layout.activity_no_internet_alert; when online it does nothing.
     */
    public void noNetwork()
    {
        if (!isOnline()) {
            final Dialog myDialog = new Dialog(PaymentActivity.this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.activity_no_internet_alert);
            myDialog.setCancelable(false);
            // Lato fonts are loaded from the app assets under www/fonts, and both text views use
            // the bold face.
            TypefaceUtil.overrideFont(this.getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
            TextView titleText = (TextView) myDialog.findViewById(R.id.text1);
            TextView messageText = (TextView) myDialog.findViewById(R.id.text2);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Bold.ttf");
            titleText.setTypeface(typeface);
            messageText.setTypeface(typeface);
            Button retryButton = (Button) myDialog.findViewById(R.id.button1);
            Button settingsButton = (Button) myDialog.findViewById(R.id.button2);
            // button1 clears all WebView cookies and restarts this activity, with its extras, as the
            // root of a new task, with earlier activities cleared.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CookieSyncManager.createInstance(PaymentActivity.this);
                    CookieManager.getInstance().removeAllCookie();
                    Intent openMainActivity = new Intent(PaymentActivity.this, PaymentActivity.class);
                    openMainActivity.putExtras(getIntent());
                    openMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(openMainActivity);
                }
            });
            // button2 opens the system Settings screen with request code 0.
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });

            myDialog.show();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows DialogPaymentSuccessFragment over the whole window (android.R.id.content) and adds it
     * to the back stack, so Back removes it first. Nothing is added when the activity is already
     * finishing.
     */
    private void showDialogPaymentSuccess(String st_thank, String st_success_msg, String st_dr_name,
                                          String st_fees, String st_app_date, String st_app_time,String st_app_id) {
        FragmentManager manager = this.getSupportFragmentManager();
        DialogPaymentSuccessFragment dialogFragment = new DialogPaymentSuccessFragment();

        if (!this.isFinishing()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.add(android.R.id.content, dialogFragment)
                    .addToBackStack(null).commit();
        }
        // commit() only schedules the transaction, so the arguments set here are in place before
        // the fragment's lifecycle reads them. requestSlotAvailable is always "false" from this
        // screen.
        Bundle mArgs = new Bundle();
        mArgs.putString("st_thank", st_thank);
        mArgs.putString("st_success_msg", st_success_msg);
        mArgs.putString("st_dr_name", st_dr_name);
        mArgs.putString("st_fees", st_fees);
        mArgs.putString("st_app_date", st_app_date);
        mArgs.putString("st_app_time", st_app_time);
        mArgs.putString("st_app_id", st_app_id);
        mArgs.putString("requestSlotAvailable", "false");
        dialogFragment.setArguments(mArgs);
    }
    /**
     * Razorpay success callback. It takes the payment id and signature from paymentData, and the
     * verification request and the payment notification started here run independently of each
     * other.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        try {
            Log.d("razorpayPaymentID",paymentData.getPaymentId());

            // Verification is started first, but its response arrives later on the main thread. By
            // then paymentNotification below has already reloaded choose_date and the other form
            // fields that the result dialog needs.
            signatureVerification(paymentData.getSignature(),paymentData.getPaymentId());
            // The status sent is "Completed-with " followed by the payment id.
            paymentNotification(app_block_id, paymentData.getPaymentId(),"Completed-with "+paymentData.getPaymentId());

        } catch (Exception e) {

            Log.e(TAG, "Exception in onPaymentSuccess", e);

        }
    }

    /**
     * Razorpay failure callback. The notification carries the error description as its status with
     * an empty transaction id, and it also reloads the form fields shown in the sorry dialog.
     */
    @Override
    public void onPaymentError(int code, String description,  PaymentData paymentData) {

        try {
            paymentNotification(app_block_id, "",description);
            // A description exactly equal to "Payment Cancelled" hands result code 3 back to the
            // caller and finishes the activity.
            if(description.equals("Payment Cancelled")) {
                setResult(3, new Intent());
                finish();
            }
            showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee, choose_date, choose_time, app_block_id);

        } catch (Exception e) {

            Log.e(TAG, "Exception in onPaymentError", e);

        }
    }


    /**
     * Sends the payment id, orderId and signature to the verification endpoint behind an
     * indeterminate spinner. Only a data.status other than "Failed" goes on to
     * RequestForSaveAppointment, so a payment is never saved as an appointment without passing
     * this step.
     */
    public void signatureVerification(String razorpaySignature,String razorpayPaymentID) {
        final ProgressDialog progress = new ProgressDialog(PaymentActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        JSONObject parentObj = new JSONObject();
        JSONObject childObject = new JSONObject();
        try {
            parentObj.put("requestType", "1025");
            parentObj.put("token", "YOUR_API_TOKEN");
            parentObj.put("data", childObject);
            childObject.put("razorpay_payment_id", razorpayPaymentID);
            childObject.put("razorpay_order_id", orderId);
            childObject.put("razorpay_signature", razorpaySignature);
            childObject.put("Ipaddress", AppInfo.getIPAddress());
            childObject.put("useragent", AppInfo.useragent());
            childObject.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic.example/rest/v1/api/signatureverification", parentObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is closed on both the success and the error path.
                        progress.cancel();

                        Log.e("Response", String.valueOf(response));

                        try {
                            JSONObject appResponse = new JSONObject(response.toString());

                            JSONObject jobjdata = appResponse.getJSONObject("data");
                            String status = jobjdata.getString("status");

                            if (status.equals("Failed")) {

                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee, choose_date, choose_time, app_block_id);
                            }
                            else {

                                RequestForSaveAppointment(app_block_id, razorpayPaymentID);
                            }
                        } catch (Exception ex) {
                            // A response without data.status is only logged; neither a dialog nor
                            // a save follows.
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner is closed and the sorry dialog is shown; nothing is
                // saved.
                progress.cancel();
                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee, choose_date, choose_time, app_block_id);
            }
        }) {
        };


        // No retry policy is set here, so Volley's default applies, unlike the 20 s single-attempt
        // policy of the other two requests.
        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(PaymentActivity.this);
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }


    /**
     * Reports a payment outcome to the backend, with the patient name, id and email from
     * preferences plus the full booking, and uses the given text as status. The response is only
     * logged, so this call never changes what the user sees, but it refreshes the shared form
     * fields that the result dialog uses.
     */
    public void paymentNotification(String appt_block_id, String transactionId,String status) {
        // On the success path this runs before the save response clears the stored form, so it
        // still finds the booking values.
        SharedPreferences sp = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sp.getString(REG_ID, "");
        CountryID = sp.getString(COUNTRY_CODE, "");
        Currency = sp.getString(CURRENCY, "");
        TodayRate = sp.getString(TODAY_RATE, "");
        ActualRate = sp.getString(ACTUAL_RATE, "");
        appointment_for = sp.getString(APPOINTMENT_FOR, "");
        for_first_name = sp.getString(FIRST_NAME, "");
        for_last_name = sp.getString(LAST_NAME, "");
        for_relation = sp.getString(RELATIONSHIP, "");
        reason_for_visit = sp.getString(REASON_FOR_VISIT, "");
        choose_date=sp.getString(CHOOSE_DATE, "");
        choose_time=sp.getString(CHOOSE_TIME, "");
        medical_prescription=sp.getString(MEDICAL_PRESCRIPTION, "");
        allergy=sp.getString(ALLERGY, "");
        surgery_details=sp.getString(SURGERY_DETAILS, "");
        hospital_reference_id=sp.getString(HOSPITAL_REFERENCE_ID, "");
        more_info=sp.getString(MORE_INFO, "");
        mode_of_consultation=sp.getString(MODE_OF_CONSULTATION, "");
        gender=sp.getString(GENDER,"");
        dob=sp.getString(DOB,"");


        JSONObject parentObj = new JSONObject();
        JSONObject childObject = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject res_obj = new JSONObject();

        try {
            parentObj.put("requestType", "314");
            parentObj.put("token", "YOUR_API_TOKEN");
            parentObj.put("data", childObject);

            childObject.put("Ipaddress", AppInfo.getIPAddress());
            childObject.put("useragent", AppInfo.useragent());
            childObject.put("Os", AppInfo.Os());
            childObject.put("patientName", sp.getString(USER_NAME, ""));
            childObject.put("patientId", USER_ID);
            childObject.put("patientemail", sp.getString(PATIENT_EMAIL, ""));
            childObject.put("status", status);
            // Under data, blockId holds the whole booking object rather than an id; the id itself
            // is sent as bookingId inside that object.
            childObject.put("blockId",object);
            object.put("url", "http://localhost:8080/");
            object.put("compatibilityDetails", "");
            object.put("appointmentBook",res_obj);
            object.put("doctorDetails",doctorDetails);
            object.put("couponCode",couponCode);
            object.put("bookingId",appt_block_id);
            res_obj.put("appointmentFor", appointment_for);
            res_obj.put("relationship", for_relation);
            res_obj.put("firstName", for_first_name);
            res_obj.put("lastName", for_last_name);
            res_obj.put("status", "Non critical");
            res_obj.put("doctorId", doctorId);
            res_obj.put("appointmentDate", choose_date);
            res_obj.put("appointmentTime", choose_time);
            res_obj.put("duration", duration);
            res_obj.put("modeOfConsultation", mode_of_consultation);
            res_obj.put("reasonForVisit", "" + reason_for_visit + "!./ReasonOther/.!");
            res_obj.put("notesToDoctor", more_info);
            res_obj.put("reminderNumber", reminder_no);
            res_obj.put("bookingType", "Book");
            res_obj.put("fees", fees);
            res_obj.put("c2mdfees", c2mdfees);
            res_obj.put("doctorfees", doctorfees);
            res_obj.put("gstamount", gstamount);
            res_obj.put("dob", dob);
            res_obj.put("gender", gender);
            res_obj.put("basicFees", basicFees);
            res_obj.put("noOfBooking", 1);
            res_obj.put("blockId", appt_block_id);
            if(requestbooknow.equals("request"))
            {
                res_obj.put("bookingFrom","Request");
                res_obj.put("referenceId", appt_block_id);

            }else
            {
                res_obj.put("bookingFrom","AppointmentBooking");
                res_obj.put("referenceId", "");

            }
            res_obj.put("hospitalid", hospital_reference_id);
            res_obj.put("dentalInfo","[]");
            res_obj.put("allergies", allergy);
            res_obj.put("medications", medical_prescription);
            res_obj.put("surgerydetails", surgery_details);
            if(discountDetails!=null&&!discountDetails.equals("")) {
                res_obj.put("discountDetails", discountDetails);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Request", String.valueOf(parentObj));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic.example/rest/v1/api/sentpaymentnotification", parentObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Request", String.valueOf(parentObj));
                        Log.e("Response", String.valueOf(response));

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
        };


        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(PaymentActivity.this);
        // Uses the same 20 s, no-retry policy as the save request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }
}
