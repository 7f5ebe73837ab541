/*
 * Screen for an ECG device: it can register the device through the SDK's InitiateEcg class and
 * open ECGLeadOne for a chosen lead. onCreate sets up the toolbar and status bar, shows a
 * non-cancelable dialog when there is no network, logs a Firebase Analytics event, and reads
 * stored user values from SharedPreferences. It then wires each lead button to start ECGLeadOne
 * with a lead_type extra naming that lead. registerDevice, getReadingForECG and
 * getlongReadingForECG each build a new InitiateEcg and report the result through log lines and
 * toasts. These calls use mContext, which is set in onCreate, so they must not run before it.
 */
package com.norsadex.connect2mydoctorpatientbmh.ECGDeviceFiles;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixviza.sanketlife.callbacks.RegisterDeviceResponse;
import com.ixviza.sanketlife.callbacks.ResponseCallback;
import com.ixviza.sanketlife.development.Errors;
import com.ixviza.sanketlife.development.InitiateEcg;
import com.ixviza.sanketlife.development.Success;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norsadex.connect2mydoctorpatientbmh.R;
import com.norsadex.connect2mydoctorpatientbmh.TypefaceUtil;

public class ECGDevice extends AppCompatActivity {
    /**
     * Holds the application context from onCreate; it is used to start ECGLeadOne, show toasts and
     * pass to the SDK.
     */
    private Context mContext;
    ImageButton backButton;
    Toolbar toolbar;
    TextView toolbar_title;
    Button btnRegisterDevice, btnLeadOne, btnLeadTwo, btnLeadV1, btnLeadV2, btnLeadV3, btnLeadV4, btnLeadV5,
            btnLeadV6, btnLead1_V6;

    private EditText editTextTime;
    private static final int TIME_MAX = 15;

    /**
     * Sent as the item name in the SELECT_CONTENT analytics event logged by onCreate.
     */
    String fileName = "My Doctor List";
    private FirebaseAnalytics firebaseAnalytics;
    Button btnTakeSingleLeadECG, btnLeadV7, btnLeadV8, btnLeadV9, btnLeadV10, btnLeadV11, btnLeadV12, btnCreatePDF,
            btnCreateLongPDF, btnLongECG;

    private int leadCount = 1;
    /**
     * Filled from SharedPreferences in onCreate; each is the empty string when its key has never
     * been stored.
     */
    String USER_ID, CountryID, Currency, ActualRate, TodayRate;
    /**
     * Name of the SharedPreferences file, followed by the keys read from it in onCreate.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";

    /**
     * CLIENT_ID goes with device registration, and SECRET_ID goes with both the single and the
     * long reading requests.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String SECRET_ID = "YOUR_SECRET_ID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_device);
        // These lookups come after setContentView, since before it findViewById finds nothing.
        btnRegisterDevice = findViewById(R.id.btnRegisterDevice);
        btnLeadOne = findViewById(R.id.btnLeadOne);
        btnLeadTwo = findViewById(R.id.btnLeadTwo);
        btnLeadV1 = findViewById(R.id.btnLeadV1);
        btnLeadV2 = findViewById(R.id.btnLeadV2);
        btnLeadV3 = findViewById(R.id.btnLeadV3);
        btnLeadV4 = findViewById(R.id.btnLeadV4);
        btnLeadV5 = findViewById(R.id.btnLeadV5);
        btnLeadV6 = findViewById(R.id.btnLeadV6);
        btnLead1_V6 = findViewById(R.id.btnLead1_V6);


        /**-----------Logo + TOOLBAR START */
        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        // The title and back button are looked up under the toolbar view, not the whole layout.
        toolbar_title = (TextView)toolbar.findViewById(R.id.txt_boardName);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Regular.ttf");
        toolbar_title.setTypeface(custom_font);
        toolbar_title.setText("Sanket Life");
        toolbar_title.setVisibility(View.VISIBLE);

        backButton =(ImageButton) toolbar.findViewById(R.id.imgbtn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**-----------Logo + TOOLBAR END */

        mContext = getApplicationContext();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // setStatusBarColor exists only from API 21. It takes effect only once the window draws
        // system bar backgrounds and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));

        }

        // If the device is offline, this shows a dialog, and onCreate still goes on to set up the
        // rest of the screen underneath it.
        noNetwork();

        // Logs one SELECT_CONTENT event each time the screen is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, fileName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Durations are in milliseconds, so 20000 means 20 seconds and 1800000 30 minutes.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(1800000);

        // Reads from the private "MyPrefs" file; missing keys fall back to "".
        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        TodayRate = prefs.getString(TODAY_RATE, "");

        // Registration runs only when the user taps this button, not automatically on start.
        btnRegisterDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDevice();
            }
        });

        // The lead listeners differ only in the lead_type string they put on the intent: lead_one,
        // lead_two, chest_v1_lead through chest_v6_lead, and lead1_v6.
        btnLeadOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "lead_one");
                startActivity(intent);

            }
        });

        btnLeadTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "lead_two");
                startActivity(intent);
            }
        });

        btnLeadV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v1_lead");
                startActivity(intent);
            }
        });

        btnLeadV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v2_lead");
                startActivity(intent);
            }
        });

        btnLeadV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v3_lead");
                startActivity(intent);
            }
        });

        btnLeadV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v4_lead");
                startActivity(intent);
            }
        });

        btnLeadV5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v5_lead");
                startActivity(intent);
            }
        });

        btnLeadV6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "chest_v6_lead");
                startActivity(intent);
            }
        });

        btnLead1_V6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ECGLeadOne.class);
                intent.putExtra("lead_type", "lead1_v6");
                startActivity(intent);
            }
        });
    }

    /**
     * Registers the ECG device with the SDK
     */
    public void registerDevice(){
        // A new InitiateEcg is built per call, so this class keeps no SDK state between
        // registration and readings.
        InitiateEcg initiateEcg = new InitiateEcg();
        // On success the toast shows fixed text while the SDK's message is only logged. On error,
        // the SDK's message is both logged and toasted.
        initiateEcg.registerDevice(mContext, CLIENT_ID, new RegisterDeviceResponse() {
            @Override
            public void onSuccess(String successMsg) {

                Log.e("On Success:", successMsg);
                Toast.makeText(mContext, "Registered Successfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Errors error) {
                Log.e("On Error:", error.getErrorMsg());
                Toast.makeText(mContext, error.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * To get the reading from the device
     * @param ecgDuration duration of the recording
     */
    public void getReadingForECG(int ecgDuration){
        InitiateEcg initiateEcg = new InitiateEcg();
        // ecgDuration is passed to the SDK unchanged, along with SECRET_ID.
        initiateEcg.takeEcg(mContext, SECRET_ID, ecgDuration, new ResponseCallback() {
            @Override
            public void onSuccess(Success success) {
                Log.e("Reading Success:", success.getSuccessMsg());
                Toast.makeText(mContext, success.getSuccessMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Errors errors) {
                // A failed single reading is only logged; unlike the long reading, the user sees
                // no toast.
                Log.e("Reading failure:", errors.getErrorMsg());
            }
        });
    }

    /**
     * Starts a long recording; durationType and duration go to takeLongEcg unchanged, and both
     * success and failure reach the user as a toast.
     */
    public void getlongReadingForECG(int durationType, int duration){
        InitiateEcg initiateEcg = new InitiateEcg();
        initiateEcg.takeLongEcg(mContext.getApplicationContext(), SECRET_ID, durationType, duration,new ResponseCallback() {
            @Override
            public void onSuccess(Success success) {
                Log.e("Reading Success:", success.getSuccessMsg());
                Toast.makeText(mContext, success.getSuccessMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Errors errors) {
                Log.e("Reading failure:", errors.getErrorMsg());
                Toast.makeText(mContext, errors.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isOnline() {
        // Looks up the system connectivity service on each call, so the answer reflects the
        // current network state.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null network info means no default network; a network that is still connecting counts
        // as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * No internet connection wifi one line alert
     */
    public void noNetwork() {
        // The dialog is built and shown only when isOnline reports no network.
        if (!isOnline()) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_no_internet_alert);
            // Being non-cancelable, the dialog ignores back presses and outside taps, so the user
            // must pick one of its two buttons.
            dialog.setCancelable(false);

            /**--------alert dialog custom font START-----------*/
            TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");

            // set the custom dialog components - text and buttons
            TextView text1 = (TextView) dialog.findViewById(R.id.text1);
            TextView text2 = (TextView) dialog.findViewById(R.id.text2);
            Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Bold.ttf");

            // Both dialog texts get the bold Lato face loaded from assets.
            text1.setTypeface(boldTypeface);
            text2.setTypeface(boldTypeface);
            Button buttonOK = (Button) dialog.findViewById(R.id.button1);
            Button buttonWifi = (Button) dialog.findViewById(R.id.button2);
            /**--------alert dialog custom font END-----------*/

            // clear cookies and restart this activity in a new task
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CookieSyncManager.createInstance is called before CookieManager so that
                    // older platform versions have the sync manager in place.
                    CookieSyncManager.createInstance(ECGDevice.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    Intent i = new Intent(ECGDevice.this, ECGDevice.class);
                    // CLEAR_TASK with NEW_TASK drops this activity and its open dialog, so the new
                    // instance runs onCreate and the connectivity check again.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });

            buttonWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the general system Settings screen, and the dialog stays up behind it
                    // while the user is there.
                    Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(dialogIntent, 0);
                }
            });
            // Shown last, once both texts and both buttons are set up.
            dialog.show();

        }

    }
}
