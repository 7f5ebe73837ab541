/*
 * Shows the last review screen of a doctor appointment and carries the booking through from that
 * screen. It gathers the booking from two places: the shared preferences file filled by earlier
 * booking steps (patient, reason, date, medicines, allergies, reports) and the launching intent's
 * extras (doctor details and fee strings). The book button first checks two consent checkboxes. It
 * then may upload report files through Retrofit, and after that it either sends a request-only
 * booking or blocks the slot with a Volley POST. A blocked slot continues to PaymentActivity, or
 * is saved straight away when the payable amount is "0". A coupon bottom sheet can change the
 * payable amount. The fields discount_rate, app_block_id_for_check, orderId, couponCode and
 * progress carry state between these steps, and a successful save or request removes the booking
 * keys from preferences and shows a result fragment.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatientbmh.Models.Social;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatientbmh.Utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AppointmentBookingSummaryActivity extends AppCompatActivity {
    private View parent_view;
    /**
     * Coupon entry sheet. showBottomSheetDialog builds a new one on every open, and its dismiss
     * listener sets it back to null, so it holds a dialog only while the sheet is on screen.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Persistent sheet declared in the activity layout. Its BottomSheetBehavior is used only to
     * collapse it before the coupon sheet opens.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;



    /**
     * Booking details copied from preferences and intent extras. The request builders reload most
     * of them from preferences right before each call, so the values sent are the ones stored at
     * tap time. time_zone is computed once in onCreate, IPaddress comes from NetwordDetect, and
     * dob and gender are loaded only by RequestForBlockId and RequestForAppointmentRequest.
     */
    String ActualRate,rayzorPayKey,TodayRate,fees,duration,doctorName,docImage,docEdu,appointment_for,for_first_name,
            for_last_name,for_relation,reason_for_visit,choose_date, choose_time,USER_ID,
            CountryID,Currency,IPaddress,medical_prescription,mode_of_consultation,allergy,surgery_details,hospital_reference_id,
            more_info,remain_phone_number,eme_name,eme_relation,eme_remain_phone_number,time_zone,timezone,dob,gender,appointmentId;

    JSONArray req = new JSONArray();
    JSONArray  allergyReq= new JSONArray();
    JSONArray  reportsReq= new JSONArray();
    JSONArray  notebookUsers;
    /**
     * requestSlotAvailable is the string "true" when the booking goes out as a request with no
     * fixed slot; any other value follows the block-then-pay path. The three fee strings come from
     * the intent for display, and a fully waiving coupon sets them to "0".
     */
    String requestSlotAvailable,doctorfee,c2mdcharges,gstamount;

    String testName = "";
    ArrayList<String> mylist= new ArrayList<>();
    AdapterReports adapterReports;
    AdapterMedicine mAdapter;
    AdapterAllergy allergyAdapter;
    /**
     * basicFees comes from the intent and is forwarded unchanged in every payload and payment
     * intent. discountDetails stays null until VerifyCouponCode receives a reply without an "info"
     * key and stores that whole reply as JSON text for PaymentActivity.
     */
    String basicFees,discountDetails;

    /**
     * Targets of setItemToAdapter, setItemToAllergyAdapter and setItemToReportAdapter.
     * showAppointmentBookingSummary points them at its dialog's views, and later renders then
     * write there instead of into the activity layout.
     */
    TextView rv_app_medicine,rv_app_allergy,rv_app_report,rv_type_of_consultation;



    String  user_image,USER_NAMES,type_of_consultation;
    CircularNetworkImageView doctor_profile_image,user_profile_pic;
    TextView doctor_fees;
    LinearLayout ly_date_time;
    /**
     * Only ch_constent_form and ch_term_policy are bound in onCreate. Those two are the checks the
     * book button requires, in that order.
     */
    CheckBox ch_constent_form,ch_prescription_policy,ch_term_policy;

    /**
     * Holds the slot's block id once RequestForBlockId gets a reply. While it is empty, the book
     * button blocks the slot first. Once it is set, a later tap goes straight to payment or to a
     * direct save without blocking again.
     */
    String app_block_id_for_check="";

    /**
     * Created with the activity. The consent form's time stamp therefore shows when this screen
     * was opened, not when the form is read.
     */
    Date date = new Date();
    /**
     * One spinner shared by the network steps. Each request that shows a spinner replaces this
     * reference. Later code such as onActivityResult and RequestForSaveAppointment dismisses
     * whatever dialog the field holds at that moment.
     */
    private ProgressDialog progress;
    TextView consent_form,prescription_policy,terms_condition,c2mdFeeTextView,consultationFeeTextView,gstTextView,totalAmountTextView,discountFeeTextView;
    private static final String TAG = PaymentActivity.class.getSimpleName();
    List<Address> addresses;
    Location location;
    Geocoder geocoder;
    /**
     * Read from the same preference key as CountryID. The value "IN" selects the first set of
     * policy and terms texts in showTermServicesDialog, and any other value, including empty,
     * selects the second set.
     */
    String currentCountryCode;
    /**
     * Set from the "orderId" field of the block reply and passed to PaymentActivity. When the
     * button later reuses a known block id, this earlier value is sent again.
     */
    private String orderId;
    /**
     * Empty until VerifyCouponCode accepts a code. It is then sent with the payment intent and in
     * the direct-save payload.
     */
    String couponCode="";
    /**
     * Payable amount as shown to the user. It starts equal to the "fees" extra and a coupon can
     * rewrite it. The exact string "0" makes the booking skip PaymentActivity and save directly.
     */
    String discount_rate;
    /**
     * tv_coupon_applied is shown in place of bt_coupon_apply once a coupon is accepted. Tapping it
     * reopens the dialog with the resulting amount.
     */
    Button tv_coupon_applied,bt_coupon_apply;
    TextView tv_fee;
    Button bt_save,bt_lab_test_save,bt_lab_test_cancel,add_medicine;
    EditText  ed_relation;
    TextInputEditText ed_remain_mobile;
    CardView non_emergency;
    CountryCodePicker ccp,eme_ccp;
    LinearLayout discountLinearLayout,gstLinearLayout;
    ImageView fees_detailes;
    private AppCompatSpinner spn_consult_mode;



    /**
     * Doctor id from the intent. It is placed in the block, request, save and coupon payloads and
     * passed to PaymentActivity.
     */
    String doctorId;

    /**
     * Preference file shared with the earlier booking screens. The key constants below must match
     * the names those screens write, or every lookup here falls back to its default.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;
    private final static String REG_ID = "signinregid";
    private final static String COUNTRY_CODE = "country_code";
    private final static String CURRENCY = "currency";
    private final static String TODAY_RATE = "today_rate";
    private final static String ACTUAL_RATE = "actual_rate";
    private final static String APPOINTMENT_FOR = "appointment_for";
    private final static String FIRST_NAME = "first_Name";
    private final static String LAST_NAME = "last_Name";
    private final static String RELATIONSHIP = "relationship";
    private final static String REASON_FOR_VISIT = "reason_for_visit";
    private final static String CHOOSE_DATE = "choose_date";
    private final static String CHOOSE_TIME = "choose_time";
    private final static String APPOINTMENT_BLK_ID = "appblockid";
    private final static String AVAILABLE_TYPE= "available_type";


    /**
     * Booking keys. MEDICAL_PRESCRIPTION and REPORTS_UPLOAD hold JSON array text that this
     * activity parses. ALLERGY is parsed for display and also sent as raw text in the payloads.
     * The other keys hold plain strings.
     */
    private final static String MEDICAL_PRESCRIPTION = "medical_prescription";
    private final static String MODE_OF_CONSULTATION = "mode_of_consultation";
    private final static String MORE_INFO = "more_info";
    private final static String ALLERGY = "allergy";
    private final static String SURGERY_DETAILS = "surgery_details";
    private final static String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    private final static String REMAIN_PHONE_NUMBER = "remain_phone_number";
    private final static String TYPE_OF_CONSULTATION = "type_of_consultation";
    /**
     * Whether this key exists, not what it contains, decides whether booking starts with
     * uploadFile. A successful save or request removes it, so the next booking does not upload the
     * same files again.
     */
    private final static String REPORTS_UPLOAD = "reports_upload";
    private final static String LAB_TEST = "lab_test";

    /**
     * Filled by earlier steps and read only when a booking is sent. A successful save or request
     * removes both keys.
     */
    private final static String DOB = "dob";
    private final static String GENDER = "gender";

    /**
     * Emergency contact keys. Only the two "Book"/"Request" payload builders read them, and they
     * are not removed after a booking.
     */
    private final static String EME_NAME = "eme_name";
    private final static String EME_RELATION = "eme_relation";
    private final static String EME_REMAIN_PHONE_NUMBER = "eme_remain_phone_number";
    /**
     * Account holder's profile. USER_DOB and USER_GENDER are written back from DOB and GENDER
     * after a booking reply for "Self", so the profile keeps what was entered during booking.
     */
    private final static String USER_NAME = "user_name";
    private final static String USER_IMAGE = "user_image";
    private final static String USER_DOB = "user_dob";
    private final static String USER_GENDER = "user_gender";

    private RecyclerView recyclerView;




    /**
     * Builds the whole summary once. It reads preferences and intent extras, fills the views,
     * renders medicines, allergies and reports, finds the device IP and time zone, and wires the
     * consent links and buttons. The launching intent must carry extras. docImage,
     * requestSlotAvailable and fees have equals called on them, so they must be present as
     * non-null strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour can only be set from Lollipop on. Drawing system bar backgrounds must
        // be on and the translucent flag off, or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }
        // The layout must be set before initToolbar and every findViewById below, because those
        // lookups return null until it is set.
        setContentView(R.layout.activity_appointment_booking_summary);

        initToolbar();

        gstLinearLayout=findViewById(R.id.gstLinearLayout);
        discountLinearLayout = (LinearLayout) findViewById(R.id.discountLinearLayout);

        consultationFeeTextView = (TextView) findViewById(R.id.consultationFeeTextView);
        gstTextView = (TextView) findViewById(R.id.gstTextView);
        c2mdFeeTextView = (TextView) findViewById(R.id.c2MDFeeTextView);
        discountFeeTextView = (TextView) findViewById(R.id.discountTextView);
        totalAmountTextView = (TextView) findViewById(R.id.totalFeeTextView);
        rv_type_of_consultation = (TextView) findViewById(R.id.rv_type_of_consultation);
        fees_detailes=(ImageView)findViewById(R.id.fees_detailes);
        // The discount row is always hidden here, and nothing in this activity shows it again. A
        // coupon changes the total and fee views instead.
        discountLinearLayout.setVisibility(View.GONE);

        // Every value falls back to "" when its key is missing. The checks below compare against
        // "" instead of null for that reason.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));
        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));
        currentCountryCode = (shared.getString(COUNTRY_CODE, ""));
        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));
        mode_of_consultation = (shared.getString(MODE_OF_CONSULTATION, ""));
        USER_NAMES = (shared.getString(USER_NAME, ""));
        user_image = (shared.getString(USER_IMAGE, ""));


        type_of_consultation = (shared.getString(TYPE_OF_CONSULTATION, ""));

        // Bundle.getString returns null for a missing key without failing here. A missing extra
        // only fails later, at the first place equals is called on it.
        doctorId = getIntent().getExtras().getString("doctorId");
        basicFees = getIntent().getExtras().getString("basicFees");
        rayzorPayKey = getIntent().getExtras().getString("rayzorPayKey");
        fees = getIntent().getExtras().getString("fees");
        requestSlotAvailable = getIntent().getExtras().getString("requestSlotAvailable");
        // discount_rate reads the same "fees" extra as fees. The two stay equal until a coupon is
        // verified; a full waiver changes only discount_rate, a partial one changes both.
        discount_rate = getIntent().getExtras().getString("fees");
        duration = getIntent().getExtras().getString("duration");
        doctorName = getIntent().getExtras().getString("doctorName");
        docImage = getIntent().getExtras().getString("docImage");
        docEdu = getIntent().getExtras().getString("docEdu");
        c2mdcharges = getIntent().getExtras().getString("c2mdcharges");
        doctorfee = getIntent().getExtras().getString("doctorfee");
        gstamount = getIntent().getExtras().getString("gstamount");
        gstamount = getIntent().getExtras().getString("gstamount");
        Log.e("onResponse: ",c2mdcharges+doctorfee+gstamount);
        // The GST row shows only when the extra holds text. A null or empty gstamount hides the
        // row instead of showing an empty amount.
        if (null != gstamount && ! gstamount.equals("")) {
            gstLinearLayout.setVisibility(View.VISIBLE);
            gstTextView.setText(gstamount);
        } else {
            gstLinearLayout.setVisibility(View.GONE);
        }

        // These three views are more than display. RequestForBlockId and the post-upload payment
        // intent read the fee split back from them, so a coupon that writes "0" here also changes
        // what is sent.
        consultationFeeTextView.setText(doctorfee);
        c2mdFeeTextView.setText(c2mdcharges);
        totalAmountTextView.setText(fees);

        TextView doctor_edu = (TextView) findViewById(R.id.doctor_edu);
        TextView rv_app_for_relation = (TextView) findViewById(R.id.rv_app_for_relation);
        TextView doctor_name = (TextView) findViewById(R.id.doctor_name);
        TextView rv_app_for = (TextView) findViewById(R.id.rv_app_for);
        TextView rv_reason_visit = (TextView) findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = (TextView) findViewById(R.id.rv_date_time);
        final TextView rv_app_ref_patient_id = (TextView) findViewById(R.id.rv_app_ref_patient_id);
        final TextView rv_app_add_info = (TextView) findViewById(R.id.rv_app_add_info);
        final TextView rv_app_surgery = (TextView) findViewById(R.id.rv_app_surgery);

        final TextView profile_pic_name = (TextView) findViewById(R.id.profile_pic_name);

        doctor_fees = (TextView) findViewById(R.id.doctor_fees);
        ly_date_time = (LinearLayout) findViewById(R.id.ly_date_time);


        rv_app_medicine = (TextView) findViewById(R.id.rv_app_medicine);
        rv_app_allergy = (TextView) findViewById(R.id.rv_app_allergy);
        rv_app_report = (TextView) findViewById(R.id.rv_app_report);



        doctor_profile_image = (CircularNetworkImageView) findViewById(R.id.doctor_profile_image);
        user_profile_pic = (CircularNetworkImageView) findViewById(R.id.user_profile_pic);



        consent_form = (TextView) findViewById(R.id.consent_form);
        terms_condition = (TextView) findViewById(R.id.terms_condition);

        ch_constent_form = (CheckBox)findViewById(R.id.ch_constent_form);
        ch_term_policy = (CheckBox)findViewById(R.id.ch_term_policy);






        // The headline fee shows the payable amount, not the basic fee. VerifyCouponCode
        // overwrites it when a coupon applies.
        doctor_name.setText(doctorName);
        doctor_edu.setText(docEdu);
        rv_type_of_consultation.setText(type_of_consultation);

        doctor_fees.setText(discount_rate);
        Log.d("appointment_for",appointment_for);



        // The exact value "Self" shows the account holder's name and photo. Any other value counts
        // as a loved one and shows for_first_name with an initial avatar. For example, a first
        // name starting with "R" puts "R" in the avatar circle.
        if(appointment_for.equals("Self")){
            rv_app_for.setText(USER_NAMES);
            rv_app_for_relation.setText("Self");
            // An empty stored image URL means there is no photo. In that case an initial replaces
            // the image view.
            if(!user_image.equals("")) {

                try {
                    // Volley's ImageLoader uses the placeholder for both loading and error.
                    // setImageUrl then binds the same URL to the network image view. Exceptions
                    // are only printed, so the view stays as laid out if loading cannot start.
                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(AppointmentBookingSummaryActivity.this).getImageLoader();
                    imageLoader.get(user_image, ImageLoader.getImageListener(user_profile_pic,
                            R.drawable.user_placeholder, R.drawable.user_placeholder));
                    user_profile_pic.setImageUrl(user_image, imageLoader);
                    user_profile_pic.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // With no photo, the initial is built from the first character. It is only taken
                // when the name is non-empty, since charAt(0) on an empty string would throw and
                // stop onCreate.
                user_profile_pic.setBackgroundResource(R.drawable.user_placeholder);
                user_profile_pic.setVisibility(View.GONE);

                String str_first_letter="";
                if(!USER_NAMES.equals("") ) {
                    str_first_letter= "" + USER_NAMES.charAt(0);
                }
                profile_pic_name.setText(str_first_letter);
                profile_pic_name.setVisibility(View.VISIBLE);
                user_profile_pic.setVisibility(View.GONE);

            }
        }
       else  {
            // Loved-one bookings never show a photo. The avatar is always the first letter of
            // for_first_name, or blank when that name is empty.
            String str_first_letter="";
            if(!for_first_name.equals("") ) {
                str_first_letter= "" + for_first_name.charAt(0);
            }

            rv_app_for.setText(for_first_name);
            rv_app_for_relation.setText("Loved One");
            profile_pic_name.setVisibility(View.VISIBLE);
            profile_pic_name.setText(str_first_letter);
            user_profile_pic.setVisibility(View.GONE);



        }


        // An empty doctor image URL falls back to a placeholder background. A non-empty one is
        // loaded through the same Volley ImageLoader path as the patient photo.
        if(!docImage.equals("")) {

            try {
                ImageLoader imageLoader = CustomVolleyRequest.getInstance(AppointmentBookingSummaryActivity.this).getImageLoader();
                imageLoader.get(docImage, ImageLoader.getImageListener(doctor_profile_image,
                        R.drawable.user_placeholder, R.drawable.user_placeholder));
                doctor_profile_image.setImageUrl(docImage, imageLoader);
                doctor_profile_image.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            doctor_profile_image.setBackgroundResource(R.drawable.ic_person_placeholde);

        }

        rv_reason_visit.setText(reason_for_visit);

        // Blank optional answers get readable defaults, so the summary never shows an empty value
        // for notes, hospital id or surgery.
        if(more_info.equals("")){
            rv_app_add_info.setText("None");
        }else {
            rv_app_add_info.setText(more_info);
        }
        if(hospital_reference_id.equals("")){
            rv_app_ref_patient_id.setText("None");
        }else {
            rv_app_ref_patient_id.setText(hospital_reference_id);
        }
        if(surgery_details.equals("")){
            rv_app_surgery.setText("No recent Surgery/Procedure");
        }else {

            rv_app_surgery.setText(surgery_details);
        }


        // Date and time are stacked on two lines in one view, using the raw strings the date step
        // saved.
        rv_date_time.setText(choose_date+"\n"+choose_time);




        // calling the recycle view method
        setItemToAdapter();
        // Medicines are rendered by the call just above, and allergies and reports follow the same
        // pattern. Each reads its own preference key and writes into a TextView bound earlier in
        // this method, so these calls must stay after those lookups.
        setItemToAllergyAdapter();
        setItemToReportAdapter();
        // detect the device IP address
        NetwordDetect();


        // The font file must exist under the app's assets. Typeface.createFromAsset throws if the
        // path is wrong, which would stop onCreate here.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView tv_doctor_fees = (TextView) findViewById(R.id.doctor_fees);
        tv_doctor_fees.setTypeface(fontType);

        TextView tv_doctor_fees_text = (TextView) findViewById(R.id.doctor_fees_text);
        tv_doctor_fees_text.setTypeface(fontType);





        // Only the words "Patient Consent Form" act as a link. Tapping them opens the consent
        // text, and accepting it ticks ch_constent_form.
        SpannableString consent_form_ss = new SpannableString("I understand the Patient Consent Form");
        ClickableSpan consent_form_clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("consent_form");

            }
        };
        consent_form_ss.setSpan(consent_form_clickableSpan, 17, 37, 0);
        consent_form_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 17, 37, 0);
        // LinkMovementMethod is what routes taps to ClickableSpan. Without it the coloured words
        // would not respond.
        consent_form.setMovementMethod(LinkMovementMethod.getInstance());
        consent_form.setText(consent_form_ss, TextView.BufferType.SPANNABLE);
        consent_form.setSelected(false);




        // The sentence places the app name string resource twice before the linked phrases, so the
        // fixed span offsets below depend on that string's length.
        SpannableString terms_condition_ss = new SpannableString("I agree to the " + getString(R.string.app_name_reference) + " Terms and Conditions and Privacy Policy. I understand that " + getString(R.string.app_name_reference) + " does not replace personal doctor care and online consultations does not guarantee any prescription Read prescription policy.");

        ClickableSpan terms_ss = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("terms");

            }
        };
        ClickableSpan privacy_ss = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("policy");

            }
        };

        ClickableSpan prescription_ss = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("prescription_policy");

            }
        };

        terms_condition_ss.setSpan(terms_ss, 27, 47, 0);
        terms_condition_ss.setSpan(privacy_ss, 52, 66, 0);
        // With the same 11-character name, the second copy of the name ends at 97. The following
        // 100 characters bring "Read prescription policy" (24 characters) to 197 to 221, the end
        // of the text.
        terms_condition_ss.setSpan(prescription_ss, 197, 221, 0);

        terms_condition_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 27, 47, 0);
        terms_condition_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 52, 66, 0);
        terms_condition_ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 197, 221, 0);
        // This text needs the same movement method as the consent line, because its three spans
        // are separate click targets, each opening a different document type.
        terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        terms_condition.setText(terms_condition_ss, TextView.BufferType.SPANNABLE);
        terms_condition.setSelected(true);
        // end click term and conditions



        bt_save = (Button)findViewById(R.id.bt_save);


        // Hidden in the layout until VerifyCouponCode accepts a code. It then replaces the apply
        // button.
        tv_coupon_applied = (Button)findViewById(R.id.tv_coupon_applied);


        tv_fee = (TextView)findViewById(R.id.tv_fee);


        // ed_remain_mobile and ed_relation are looked up but never read when a booking is sent.
        // The reminder number sent comes from the preference key instead.
        ed_remain_mobile = (TextInputEditText) findViewById(R.id.ed_remain_mobile);
        ed_relation = (EditText) findViewById(R.id.ed_relation);





        // The apply button opens the coupon sheet. It is hidden for request-only bookings and
        // after a coupon has been accepted.
        bt_coupon_apply = (Button)findViewById(R.id.bt_coupon_apply);


        // get the bottom sheet view
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from requires bottom_sheet to be a direct child of a
        // CoordinatorLayout with a bottom sheet behavior, or it throws.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        // browser time zone as "GMT%2BHH:MM" / "GMT%2DHH:MM"
        Calendar mCalendar = Calendar.getInstance();
        // Offset in milliseconds at the current instant, so daylight saving in force now is
        // included. Integer division then splits it into whole hours and the leftover minutes.
        TimeZone tz = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        int mGMTOffset = tz.getOffset(mCalendar.getTimeInMillis());
        // Worked example for +5:30: offset 19800000 gives 19800000 / 3600000 = 5 hours and
        // (19800000 / 60000) % 60 = 330 % 60 = 30 minutes. For -3:30 both parts come out negative,
        // -3 and -30, which is why Math.abs is applied before formatting.
        int timezone_hour = mGMTOffset / 3600000 ;
        int timezone_min =( mGMTOffset / 60000)%60;
        String VarGmtOffset = String.format("%02d", Math.abs(timezone_hour)) + ":" + String.format("%02d", Math.abs(timezone_min));
        // The sign is sent percent-encoded: "%2B" is "+" and "%2D" is "-". The examples above
        // become "GMT%2B05:30" and "GMT%2D03:30". This is the browserTimeZone value in the block,
        // request and save payloads.
        String sign = (mGMTOffset >= 0 ? "%2B" : "%2D");
        time_zone="GMT"+sign + VarGmtOffset ;

        // Default label for the block-then-pay path. The request-only case below replaces it.
        bt_save.setText(getString(R.string.btn_book_now));
        tv_fee.setText(discount_rate);
        // In request-only mode there is no slot to show and no coupon step, so both are hidden and
        // the button sends a request instead of booking.
        if(requestSlotAvailable.equals("true")){
            bt_coupon_apply.setVisibility(View.GONE);
            ly_date_time.setVisibility(View.GONE);
            bt_save.setText(getString(R.string.btn_send_request));
        }



        // Booking entry point. The consent checkbox is checked first, then the terms checkbox,
        // then whether reports must be uploaded. After that the path splits into request-only,
        // reuse of a known block id, or a new block.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consent box is tested before the terms box, so when both are unticked only
                // the consent alert appears.
                if(ch_constent_form.isChecked()){
                    if(ch_term_policy.isChecked()){
                        SharedPreferences shared_lab = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                        // getString with a null default tells a missing key apart from a stored
                        // empty string. Any stored value, even "[]", sends the booking through
                        // uploadFile first, unless a block id is held: its block already carried
                        // the uploaded reports.
                        if( shared_lab.getString(REPORTS_UPLOAD, null) == null || !app_block_id_for_check.equals("")) {

                            // Request-only bookings skip blocking and payment. "No" tells the
                            // builder there is no uploaded report name to attach.
                            if(requestSlotAvailable.equals("true")){
                                RequestForAppointmentRequest("No");

                            }else{
                                // A non-empty block id means an earlier tap already blocked the
                                // slot. That happens when the user came back from PaymentActivity
                                // without paying, so the slot is not blocked a second time.
                                if(!app_block_id_for_check.equals("")){

                                    // Any amount other than the exact string "0" needs payment. A
                                    // full-waiver coupon sets it to "0", which leads to a direct
                                    // save.
                                    if(!discount_rate.equals("0")) {

                                        // PaymentActivity gets the stored block id and the orderId
                                        // from the earlier block reply. Many extras are
                                        // deliberately blank strings, and rayzorPayKey is put
                                        // twice with the same value.
                                        Intent intent = new Intent(AppointmentBookingSummaryActivity.this, PaymentActivity.class);

                                        intent.putExtra("order_id", orderId);
                                        intent.putExtra("app_block_id", app_block_id_for_check);
                                        intent.putExtra("doctorId", doctorId);
                                        intent.putExtra("patientId", "");
                                        intent.putExtra("discount_rate", discount_rate);
                                        intent.putExtra("fees", fees);
                                        intent.putExtra("rayzorPayKey", rayzorPayKey);
                                        intent.putExtra("duration", duration);
                                        intent.putExtra("dr_name", doctorName);
                                        intent.putExtra("rating", "");

                                        intent.putExtra("checkBookingType", "");
                                        intent.putExtra("yr_exp", "");
                                        intent.putExtra("doctor_graduation", "");
                                        intent.putExtra("discount_fee", "");
                                        intent.putExtra("dr_speciality", "");
                                        intent.putExtra("selectTime", "");
                                        intent.putExtra("selectedDate", "");
                                        intent.putExtra("consultationMode", mode_of_consultation);
                                        intent.putExtra("userTimeZone", "");
                                        intent.putExtra("strUser", "");
                                        intent.putExtra("couponCode", couponCode);
                                        intent.putExtra("reminder_no", remain_phone_number);
                                        intent.putExtra("bookingFrom", "");
                                        intent.putExtra("basicFees", basicFees);
                                        intent.putExtra("discountDetails", discountDetails);
                                        intent.putExtra("rayzorPayKey", rayzorPayKey);
                                        // SearchResult.doctorDetails is a static value from the
                                        // search screen, forwarded as it is. It must already be
                                        // set when this screen is reached.
                                        intent.putExtra("doctor_details", SearchResult.doctorDetails);


                                        // Request code 2 is the one onActivityResult checks. It
                                        // finishes this screen or just dismisses the spinner
                                        // depending on the payment result.
                                        startActivityForResult(intent,2);



                                    }else{

                                        // With nothing to pay, the known block id is confirmed
                                        // directly. RequestForSaveAppointment shows no spinner of
                                        // its own.
                                        RequestForSaveAppointment(app_block_id_for_check);
                                    }





                                }else{
                                    // No block id yet, so the slot is blocked first. "No" means no
                                    // report file name is attached to the payload.
                                    RequestForBlockId("No");
                                }
                            }



                        }else{
                            // With reports stored and no block held, uploading comes first.
                            // uploadFile's callback then continues with the same request or block
                            // choice, passing the uploaded file name.
                            uploadFile();
                        }


                    }else{
                        AlertCheckBokError("ch_term_policy");
                    }
                }else{
                    AlertCheckBokError("ch_constent_form");

                }

            }
        });



        // Shows the fee split in a small dialog. The amounts come from the current doctorfee,
        // c2mdcharges and gstamount strings, so a full-waiver coupon makes them all "0".
        fees_detailes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_fees_details, null);
                builder.setView(dialogView);
                TextView consultationFeesTextView = (TextView) dialogView.findViewById(R.id.consultationFeesTextView);
                TextView serviceFeesTextView = (TextView) dialogView.findViewById(R.id.serviceFeesTextView);
                TextView gstTexView = (TextView) dialogView.findViewById(R.id.gstTexView);
                TextView totalTextView = (TextView) dialogView.findViewById(R.id.totalTextView);
                ImageView img_close = (ImageView) dialogView.findViewById(R.id.img_close);

                consultationFeesTextView.setText(doctorfee);
                serviceFeesTextView.setText(c2mdcharges);
                gstTexView.setText(gstamount);
                // The total shown is discount_rate, the payable amount, not the original fees
                // extra.
                totalTextView.setText(discount_rate);
                // Layout params are changed after show(). Gravity END|TOP with x=0 and y=100
                // places the dialog at the top right, 100 pixels down.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams wlp = alertDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.END | Gravity.TOP;
                wlp.x=0;
                wlp.y=100;
                wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                alertDialog.getWindow().setAttributes(wlp);

                // The layout has its own close icon. The dialog is final so the listener can
                // dismiss it.
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            }
        });


        // Opens the coupon entry sheet. The sheet and its verify button are rebuilt on every tap.
        bt_coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });

        // Reopens the applied-coupon dialog with the current payable amount. It is only visible
        // after VerifyCouponCode accepted a code.
        tv_coupon_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_applied_coupon_details, null);
                builder.setView(dialogView);
                TextView tv_fees = (TextView) dialogView.findViewById(R.id.tv_fees);
                Button bt_done = (Button) dialogView.findViewById(R.id.bt_done);

                // Shows discount_rate, which is "0" after a full waiver or the discounted fee
                // after a partial one.
                tv_fees.setText(discount_rate);


                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });
            }
        });


    }
    /**
     * Uses the toolbar as the action bar with a back chevron. The home tap that arrow sends is
     * handled in onOptionsItemSelected, which finishes the activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Booking Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);

    }
    /**
     * The name passed in picks the message. "ch_constent_form" and "ch_term_policy" have their own
     * messages, and any other name gets the prescription policy message.
     */
    private void AlertCheckBokError(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
        builder.setCancelable(false);
        if(name.equals("ch_constent_form"))
            builder.setMessage("Please accept the Patient Consent Form");
        else if(name.equals("ch_term_policy"))
            builder.setMessage("Please accept the Terms of Use and Privacy Policy");
        else   builder.setMessage("Please accept the Prescription Policy");
            // The dialog cannot be cancelled by back or outside taps, so OK is the only way out
            // and the user has to acknowledge which box is missing.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            // Button colours are set after show(), because AlertDialog creates its buttons only
            // when it is shown; getButton returns null before that.
            AlertDialog alert = builder.create();
            alert.show();
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            nbutton.setBackgroundColor(Color.TRANSPARENT);
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            nbutton.setBackgroundColor(Color.TRANSPARENT);


    }
    /**
     * Builds and shows a fresh coupon sheet. Only a code that passes the empty check is sent to
     * VerifyCouponCode, which closes the sheet when the server accepts the code.
     */
    private void showBottomSheetDialog() {
        // Collapses the persistent layout sheet if it is open, so it does not stay expanded under
        // the coupon dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Inflated with no parent because BottomSheetDialog supplies the container when
        // setContentView is called.
        final View view = getLayoutInflater().inflate(R.layout.dialog_apply_coupon_code, null);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });


        // The input field is looked up inside the click handler, from the inflated view captured
        // as final.
        final Button btn_verify = (Button) view.findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                EditText ed_coupon_code = (EditText) view.findViewById(R.id.ed_coupon_code);
                ed_coupon_code.setError(null);
                // An empty field shows an inline error and sends nothing. The error is cleared
                // first so a previous message does not remain after a valid entry.
                if (TextUtils.isEmpty(ed_coupon_code.getText().toString())) {
                    ed_coupon_code.setError("Field required");
                }
                if(!TextUtils.isEmpty(ed_coupon_code.getText().toString())){
                    // This local shadows the couponCode field. The field is only set after the
                    // server accepts the code, inside VerifyCouponCode.
                    String  couponCode= ed_coupon_code.getText().toString();
                    VerifyCouponCode(couponCode);
                }

            }
        });

        // A new dialog is created on each open because the dismiss listener nulls the old one. The
        // content view only gets a parent after setContentView, so the transparent-background line
        // that follows depends on this order.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);



        // The translucent status flag lets the sheet draw under the status bar from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //for transparent background
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The dismiss listener is attached after show(), and it fires however the sheet closes:
        // close button, swipe, back, or the dismiss in VerifyCouponCode.
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Blocks the chosen slot by posting the full booking with bookingType "Book" and an empty
     * blockId. The reply's info becomes app_block_id_for_check, and the flow then continues to
     * payment, or to a direct save when discount_rate is "0". filePathUpload is the uploaded
     * report name from uploadFile, or "No" when there are none.
     */
    public  void RequestForBlockId(final String filePathUpload) {
        // The spinner stays up during the payment screen. It is dismissed by the slot-taken
        // alert's OK, by RequestForSaveAppointment, or by onActivityResult on result 3.
        progress = new ProgressDialog(AppointmentBookingSummaryActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // Reloads every booking field right before sending, so the payload matches the stored
        // booking even if an earlier step changed it while this screen was open.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));

        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));
        eme_name = (shared.getString(EME_NAME, ""));
        eme_relation = (shared.getString(EME_RELATION, ""));
        eme_remain_phone_number = (shared.getString(EME_REMAIN_PHONE_NUMBER, ""));
        mode_of_consultation = (shared.getString(MODE_OF_CONSULTATION, ""));
        // gender and dob are loaded only here and in RequestForAppointmentRequest.
        // RequestForSaveAppointment sends the values left in these fields without reading them
        // again.
        gender = (shared.getString(GENDER, ""));
        dob = (shared.getString(DOB, ""));
        type_of_consultation = (shared.getString(TYPE_OF_CONSULTATION, ""));

        // The same request type string is used by RequestForAppointmentRequest. The two payloads
        // differ by bookingType and by the fee split fields.
        String requestType="161";

        // Payload shape: {requestType, token, data{..., appointmentDetails{...}}}. org.json keeps
        // nested objects by reference, so filling data and appointmentDetails after attaching them
        // still ends up in the sent body.
        JSONObject data_jsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();


        JSONObject appointmentDetails = new JSONObject();


        try {

            jsonObject.put("requestType", requestType);
            jsonObject.put("token", "YOUR_API_TOKEN");
            jsonObject.put("data", data_jsonObject);
            data_jsonObject.put("patientId", USER_ID);
            data_jsonObject.put("browserTimeZone", time_zone);
            // Both "attachedReportFiles" here and "dentalInfo" below are sent as the text "[]",
            // not as JSON arrays.
            data_jsonObject.put("attachedReportFiles", "[]");
            data_jsonObject.put("actualRate", ActualRate);
            data_jsonObject.put("IsfromMobile", true);
            data_jsonObject.put("todayRate", TodayRate);

            data_jsonObject.put("appointmentDetails", appointmentDetails);
            appointmentDetails.put("appointmentFor", appointment_for);
            appointmentDetails.put("relationship", for_relation);
            appointmentDetails.put("firstName", for_first_name);
            appointmentDetails.put("lastName", for_last_name);
            appointmentDetails.put("dob", dob);
            appointmentDetails.put("gender", gender);
            // Every booking from this screen is sent with the same fixed status value.
            appointmentDetails.put("status", "Non critical");
            appointmentDetails.put("doctorId", doctorId);
            appointmentDetails.put("appointmentDate", choose_date);
            appointmentDetails.put("appointmentTime", choose_time);
            appointmentDetails.put("duration", duration);
            appointmentDetails.put("modeOfConsultation", mode_of_consultation);
            // The same literal marker is appended to the reason in all three booking payloads.
            // Keep them identical if the format changes.
            appointmentDetails.put("reasonForVisit", reason_for_visit+"!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            appointmentDetails.put("reminderNumber", remain_phone_number);
            appointmentDetails.put("typeofconsultation", type_of_consultation);
            appointmentDetails.put("bookingType", "Book");
            appointmentDetails.put("fees",fees);
            appointmentDetails.put("basicFees",basicFees);
            // The fee split is read from the summary views, not from the strings. After a
            // full-waiver coupon these views hold "0".
            appointmentDetails.put("c2mdfees",c2mdFeeTextView.getText().toString());
            appointmentDetails.put("doctorfees",consultationFeeTextView.getText().toString());
            appointmentDetails.put("gstamount",gstTextView.getText().toString());
            appointmentDetails.put("noOfBooking", 1);
            // Sent empty because this call is what creates the block. The id comes back in the
            // reply's info field.
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom",  "AppointmentBooking");
            appointmentDetails.put("referenceId", "");
            appointmentDetails.put("hospitalid", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies", allergy);
            appointmentDetails.put("medications", medical_prescription);
            appointmentDetails.put("surgerydetails", surgery_details);
            // "No" is the sentinel for no uploads. Any other value is the uploaded report name and
            // is attached as reports.
            if(!filePathUpload.equals("No")){
                appointmentDetails.put("reports", filePathUpload);

            }
            appointmentDetails.put("emergencyrelation", eme_relation);
            appointmentDetails.put("emergencyphone", eme_remain_phone_number);
            appointmentDetails.put("emergencyname", eme_name);

            // Device address, user agent and OS come from AppInfo and are sent with every booking
            // and coupon payload here.
            data_jsonObject.put("Ipaddress", AppInfo.getIPAddress());
            data_jsonObject.put("useragent", AppInfo.useragent());
            data_jsonObject.put("Os", AppInfo.Os());





        } catch (JSONException e) {
            // A JSON failure is only printed. The request is still sent with whatever fields were
            // already in place.
            e.printStackTrace();
        }




        // Appointments endpoint; RequestForAppointmentRequest posts to the same path, while
        // VerifyCouponCode and RequestForSaveAppointment use the services path of the same API.
        String url = "https://www.healthapp.example/c2mydrrest/v1/c2mdapi/appointments";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                try {

                    // The reply is parsed into its own object. A missing data or info key throws
                    // into the catch below, which only logs and leaves the spinner showing.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    // info is taken as the block id before any check; the slot-taken branch
                    // below clears it again, so the next tap blocks a slot afresh.
                    app_block_id_for_check = data.getString("info");
                    // Uses the preferences object from the enclosing method. The variable is never
                    // reassigned there, so it can be captured.
                    SharedPreferences.Editor editor = shared.edit();

                    // Only "Self" bookings copy dob and gender into the profile keys. A loved
                    // one's details never overwrite the account holder's.
                    if( appointment_for.equals("Self")) {
                        editor.putString(USER_DOB, dob);
                        editor.putString(USER_GENDER, gender);
                        editor.apply();
                    }

                    // Only this exact text is treated as the slot-taken reply. Any other info
                    // value is taken as a block id and moves on to payment or a save.
                    if(app_block_id_for_check.equals("Time slot already choosen by some other person. Please try with different slot, Sorry for the inconvenience.")){
                        app_block_id_for_check = "";
                        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage(data.getString("info"));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK also dismisses the spinner. On this path nothing else would
                                // close it.
                                dialog.dismiss();
                                progress.dismiss();

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        // Same "0" rule as the book button: a non-zero amount goes to payment, "0"
                        // goes to a direct save with the new block id.
                        if(!discount_rate.equals("0")) {


                            // orderId and the payment key come from the block reply. The key from
                            // this reply replaces the one passed in the intent before
                            // PaymentActivity starts.
                            orderId = data.getString("orderId");
                            rayzorPayKey = data.getString("paymentgatewaykey");



                            Intent intent = new Intent(AppointmentBookingSummaryActivity.this, PaymentActivity.class);

                            intent.putExtra("app_block_id", data.getString("info"));
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("patientId", "");
                            intent.putExtra("discount_rate", discount_rate);
                            intent.putExtra("fees", fees);
                            intent.putExtra("rayzorPayKey", rayzorPayKey);
                            intent.putExtra("duration", duration);
                            intent.putExtra("dr_name", doctorName);
                            intent.putExtra("rating", "");

                            intent.putExtra("checkBookingType", "");
                            intent.putExtra("yr_exp", "");
                            intent.putExtra("doctor_graduation", "");
                            intent.putExtra("discount_fee", "");
                            intent.putExtra("dr_speciality", "");
                            intent.putExtra("selectTime", "");
                            intent.putExtra("selectedDate", "");
                            intent.putExtra("consultationMode", mode_of_consultation);
                            intent.putExtra("userTimeZone", "");
                            intent.putExtra("strUser", "");
                            intent.putExtra("couponCode", couponCode);
                            intent.putExtra("reminder_no", remain_phone_number);
                            intent.putExtra("bookingFrom", "");
                            intent.putExtra("basicFees", basicFees);
                            intent.putExtra("discountDetails", discountDetails);

                            intent.putExtra("doctor_details", SearchResult.doctorDetails);


                            // Uses the same request code as the book button, so both launches are
                            // handled in onActivityResult.
                            startActivityForResult(intent,2);
                        }else{
                            // Nothing to pay, so the fresh block id from info is confirmed at
                            // once.
                            RequestForSaveAppointment(data.getString("info"));
                        }


                    }




                }catch (Exception e) {
                    // Parse errors are only logged. The spinner remains until the user leaves the
                    // screen.
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No reply (a timeout or a network failure) closes the spinner and says so; no
                // block id is kept, so the next tap blocks the slot afresh.
                progress.dismiss();
                Toast.makeText(AppointmentBookingSummaryActivity.this, "Your appointment could not be booked. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(this);
        // Timeout of 20000 ms with a retry count of 0, so each request is tried once and gives up
        // after 20 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
        queue.start();

    }



    /////////////Coupon Code Verify/////////////////////////
    public void VerifyCouponCode(final String couponCode){
        // Checks a coupon code for this doctor and fee. A reply with info "Success" waives
        // everything, a reply with other info text shows that text as an error, and a reply
        // without info carries discountedFees, which becomes the new payable amount. The spinner
        // is dismissed as soon as any reply arrives.
        progress = new ProgressDialog(AppointmentBookingSummaryActivity.this);
        progress.setMessage("Verifying code...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        // Reloads the country and rate fields sent in the coupon payload. CountryID goes out as
        // accessCountry.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));

        // Coupon checks use their own request type string on the services path.
        String requestType="172";

        JSONObject jsonObject = new JSONObject();
        JSONObject data_jsonObject = new JSONObject();


        JSONObject appointmentDetails = new JSONObject();






        try {

            jsonObject.put("requestType", requestType);
            jsonObject.put("token", "YOUR_API_TOKEN");
            jsonObject.put("data", data_jsonObject);
            data_jsonObject.put("doctorId", doctorId);
            data_jsonObject.put("accessCountry", CountryID);
            // Sends the current fees value. The apply button is hidden once a coupon is accepted,
            // so normally this is the original fee.
            data_jsonObject.put("fees", fees);
            data_jsonObject.put("couponCode", couponCode);
            data_jsonObject.put("actualRate", ActualRate);
            data_jsonObject.put("todayRate", TodayRate);

            data_jsonObject.put("Ipaddress", AppInfo.getIPAddress());
            data_jsonObject.put("useragent", AppInfo.useragent());
            data_jsonObject.put("Os", AppInfo.Os());








        } catch (JSONException e) {
            e.printStackTrace();
        }





        String url = "https://www.healthapp.example/c2mydrrest/v1/c2mdapi/services";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response", String.valueOf(response));

                // Dismissed before parsing, so every branch, including a parse error, leaves no
                // spinner behind.
                progress.dismiss();

                try {


                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject data = jsonObject.getJSONObject("data");

                    // Whether info is present decides the outcome: with info the reply is either a
                    // full waiver or an error message, and without info it carries a discounted
                    // fee.
                    if (data.has("info")) {

                        if(data.getString("info").equals("Success")){

                            // The parameter shadows the field, so the class-qualified name is
                            // needed to store the accepted code for the payment and save payloads.
                            AppointmentBookingSummaryActivity.this.couponCode = couponCode;
                            // Dismissing triggers the sheet's listener, which nulls
                            // mBottomSheetDialog.
                            mBottomSheetDialog.dismiss();


                            // A full waiver sets the payable amount and every fee view to "0". The
                            // book button then saves directly, with no PaymentActivity.
                            discount_rate = "0";
                            gstTextView.setText("0");
                            consultationFeeTextView.setText("0");
                            c2mdFeeTextView.setText("0");
                            totalAmountTextView.setText("0");


                            // The backing strings are zeroed too, because the fee details dialog
                            // reads these, not the views.
                            doctorfee = "0";
                            c2mdcharges = "0";
                            gstamount = "0";




                            // Swaps the apply button for the applied marker, so a second coupon
                            // cannot be entered on this screen.
                            tv_coupon_applied.setVisibility(View.VISIBLE);
                            bt_coupon_apply.setVisibility(View.GONE);
                            // The fee label is blanked while the headline fee shows "0".
                            tv_fee.setText(" ");
                            doctor_fees.setText(discount_rate);


                            // Confirms the result with the payable amount, which is "0" here.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_applied_coupon_details, null);
                            builder.setView(dialogView);
                            TextView tv_fees = (TextView) dialogView.findViewById(R.id.tv_fees);
                            Button bt_done = (Button) dialogView.findViewById(R.id.bt_done);

                            tv_fees.setText(discount_rate);


                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            bt_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });
                        }else{

                            // Any other info text is the server's rejection message and is shown
                            // as it is. The coupon state and fees are left unchanged.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(data.getString("info"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            nbutton.setBackgroundColor(Color.TRANSPARENT);
                            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            nbutton.setBackgroundColor(Color.TRANSPARENT);

                        }

                    }else{

                        // A reply without info is treated as an accepted coupon with a partial
                        // discount.
                        AppointmentBookingSummaryActivity.this.couponCode = couponCode;


                        // getString throws if discountedFees is missing. The catch then logs it
                        // with the code already stored but the amounts unchanged.
                        discount_rate = data.getString("discountedFees");


                        // The whole coupon reply is kept as JSON text and forwarded to
                        // PaymentActivity as discountDetails.
                        discountDetails = data.toString();

                        mBottomSheetDialog.dismiss();

                        tv_coupon_applied.setVisibility(View.VISIBLE);
                        bt_coupon_apply.setVisibility(View.GONE);
                        tv_fee.setText(discount_rate);
                        // fees follows the discounted amount in this branch only. The full-waiver
                        // branch leaves fees at its original value.
                        fees=discount_rate;
                        doctor_fees.setText(discount_rate);
                        // Total and headline fee both show the discounted amount. The fee split
                        // views keep their original values.
                        totalAmountTextView.setText(discount_rate);



                        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_applied_coupon_details, null);
                        builder.setView(dialogView);
                        TextView tv_fees = (TextView) dialogView.findViewById(R.id.tv_fees);
                        Button bt_done = (Button) dialogView.findViewById(R.id.bt_done);

                        tv_fees.setText(discount_rate);


                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                alertDialog.dismiss();
                            }
                        });
                    }



                }catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
            }
        }) {

        };

        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(this);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
        queue.start();

    }


    // save the appointment for an already blocked slot when nothing is left to pay
    public  void RequestForSaveAppointment(final String blockId) {

        // Confirms a booking with no payment for a block id already obtained. It posts
        // transactionPG "Coupon", an empty transactionId and every amount as "INR 0". It reloads
        // booking fields from preferences but not dob or gender, so those carry whatever
        // RequestForBlockId last loaded. It shows no spinner and dismisses the one held in the
        // progress field.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));
        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));
        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));
        mode_of_consultation = (shared.getString(MODE_OF_CONSULTATION, ""));
        type_of_consultation = (shared.getString(TYPE_OF_CONSULTATION, ""));




        // Services path, the same one VerifyCouponCode uses.
        String url = "https://www.healthapp.example/c2mydrrest/v1/c2mdapi/services";

        JSONObject jsonObject= new JSONObject();
        JSONObject data_jsonObject = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();
        // Request type for confirming an existing block. It is separate from the one used to
        // create the block.
        String requestType="159";


        try {

            jsonObject.put("requestType", requestType);
            jsonObject.put("token", "YOUR_API_TOKEN");
            jsonObject.put("data", data_jsonObject);
            data_jsonObject.put("patientId", USER_ID);
            data_jsonObject.put("browserTimeZone", time_zone);
            data_jsonObject.put("attachedReportFiles", "[]");
            data_jsonObject.put("actualRate", ActualRate);
            data_jsonObject.put("IsfromMobile", true);
            data_jsonObject.put("todayRate", TodayRate);
            // The block id goes both at the data level and inside appointmentDetails as bookingId,
            // and again as blockId in appointmentBook.
            data_jsonObject.put("blockId", blockId);
            data_jsonObject.put("referenceId", hospital_reference_id);
            data_jsonObject.put("transactionId", "");
            data_jsonObject.put("transactionPG", "Coupon");
            data_jsonObject.put("couponCode", couponCode);

            data_jsonObject.put("bookingFrom", "AppointmentBooking");
            // org.json removes a key when given null, so hosiptalUserDetails is left out of the
            // body, not sent as null.
            data_jsonObject.put("hosiptalUserDetails", null);

            data_jsonObject.put("appointmentDetails", appointmentDetails);

            // The booking itself is nested one level deeper than in RequestForBlockId:
            // data.appointmentDetails.appointmentBook.
            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", blockId);
            appointmentDetails.put("couponCode", couponCode);
            appointmentDetails.put("appointmentBook", appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            // dob and gender are the fields loaded by the last RequestForBlockId. They are empty
            // if that method never ran in this activity.
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration", duration);
            // All amounts are fixed zero strings with the currency prefix, whatever the fee views
            // show.
            appointmentBook.put("c2mdfees","INR 0");
            appointmentBook.put("doctorfees", "INR 0");
            appointmentBook.put("gstamount", "INR 0");
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            appointmentBook.put("reasonForVisit", reason_for_visit+"!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", remain_phone_number);
            appointmentBook.put("typeofconsultation", type_of_consultation);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees",  "INR 0");
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", blockId);
            appointmentBook.put("bookingFrom", "AppointmentBooking");
            appointmentBook.put("referenceId", hospital_reference_id);
            // The stored hospital reference id is sent both as referenceId and as hospitalid.
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            data_jsonObject.put("Ipaddress", AppInfo.getIPAddress());
            data_jsonObject.put("useragent", AppInfo.useragent());
            data_jsonObject.put("Os", AppInfo.Os());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));

                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    // info is either "Failed" or, on success, the value shown as the appointment
                    // id in the result fragment.
                    String msg = data.getString("info");

                    // "Failed" shows the Sorry result with the block id, and keeps all booking
                    // keys so the details are still there for a retry.
                    if (msg.equals("Failed")) {
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", doctorName, discount_rate, choose_date, choose_time, blockId,requestSlotAvailable,mode_of_consultation);
                        progress.dismiss();
                    }else{

                        // Success clears the per-booking keys. Profile, emergency contact and
                        // reminder number keys stay.
                        SharedPreferences.Editor editor_v = shared.edit();


                        if( appointment_for.equals("Self")) {
                            editor_v.putString(USER_DOB, dob);
                            editor_v.putString(USER_GENDER, gender);
                        }

                        // Removing REPORTS_UPLOAD here stops the next booking from uploading the
                        // same files again. CHOOSE_DATE is removed twice, which has no further
                        // effect.
                        editor_v.remove(MEDICAL_PRESCRIPTION);
                        editor_v.remove(MODE_OF_CONSULTATION);
                        editor_v.remove(ALLERGY);
                        editor_v.remove(SURGERY_DETAILS);
                        editor_v.remove(APPOINTMENT_FOR);
                        editor_v.remove(FIRST_NAME);
                        editor_v.remove(LAST_NAME);
                        editor_v.remove(RELATIONSHIP);
                        editor_v.remove(REASON_FOR_VISIT);
                        editor_v.remove(CHOOSE_DATE);
                        editor_v.remove(CHOOSE_TIME);
                        editor_v.remove(CHOOSE_DATE);
                        editor_v.remove(MORE_INFO);
                        editor_v.remove(HOSPITAL_REFERENCE_ID);
                        editor_v.remove(REPORTS_UPLOAD);
                        editor_v.remove(DOB);
                        editor_v.remove(GENDER);
                        editor_v.remove(TYPE_OF_CONSULTATION);

                        // apply() writes the removals in the background. Nothing on this screen
                        // reads these keys again before it moves on.
                        editor_v.apply();
                        editor_v.clear();


                        // On success the result fragment gets info as the appointment id, not the
                        // block id passed in.
                        showDialogPaymentSuccess("Thank You!", "Your transaction was successful", doctorName, discount_rate, choose_date, choose_time, msg,requestSlotAvailable,mode_of_consultation);
                        progress.dismiss();
                    }



                }catch (Exception e) {
                    // Parse errors are only logged. The spinner from the earlier step stays up.
                    Log.d("JSon parse error", String.valueOf(e));
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No reply closes the spinner and says so; the block id is kept for the next tap.
                progress.dismiss();
                Toast.makeText(AppointmentBookingSummaryActivity.this, "Your appointment could not be confirmed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(this);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
        queue.start();

    }





    /**
     * Sends a request-only booking: the same payload as RequestForBlockId but with bookingType
     * "Request" and without the fee split fields. No payment follows. The reply's info "Failed"
     * shows the Sorry result; anything else shows the Thank You result and clears the booking
     * keys. filePathUpload is the uploaded report name or "No".
     */
    public  void RequestForAppointmentRequest(final String filePathUpload) {
        // This spinner is always dismissed at the end of the reply handler, whichever branch ran.
        progress = new ProgressDialog(AppointmentBookingSummaryActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // Same reload as RequestForBlockId, including emergency contact, dob and gender, so
        // request payloads carry the latest stored values.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));

        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));
        eme_name = (shared.getString(EME_NAME, ""));
        eme_relation = (shared.getString(EME_RELATION, ""));
        eme_remain_phone_number = (shared.getString(EME_REMAIN_PHONE_NUMBER, ""));
        mode_of_consultation = (shared.getString(MODE_OF_CONSULTATION, ""));
        gender = (shared.getString(GENDER, ""));
        dob = (shared.getString(DOB, ""));
        type_of_consultation = (shared.getString(TYPE_OF_CONSULTATION, ""));

        // Same request type and endpoint as the block call. bookingType below is what tells the
        // two apart.
        String requestType="161";

        JSONObject data_jsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();


        JSONObject appointmentDetails = new JSONObject();


        try {

            jsonObject.put("requestType", requestType);
            jsonObject.put("token", "YOUR_API_TOKEN");
            jsonObject.put("data", data_jsonObject);
            data_jsonObject.put("patientId", USER_ID);
            data_jsonObject.put("browserTimeZone", time_zone);
            data_jsonObject.put("attachedReportFiles", "[]");
            data_jsonObject.put("actualRate", ActualRate);
            data_jsonObject.put("IsfromMobile", true);
            data_jsonObject.put("todayRate", TodayRate);

            data_jsonObject.put("appointmentDetails", appointmentDetails);
            appointmentDetails.put("appointmentFor", appointment_for);
            appointmentDetails.put("relationship", for_relation);
            appointmentDetails.put("firstName", for_first_name);
            appointmentDetails.put("lastName", for_last_name);
            appointmentDetails.put("dob", dob);
            appointmentDetails.put("gender", gender);
            appointmentDetails.put("status", "Non critical");
            appointmentDetails.put("doctorId", doctorId);
            appointmentDetails.put("appointmentDate", choose_date);
            appointmentDetails.put("appointmentTime", choose_time);
            appointmentDetails.put("duration", duration);
            appointmentDetails.put("modeOfConsultation", mode_of_consultation);
            appointmentDetails.put("reasonForVisit", reason_for_visit+"!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            appointmentDetails.put("reminderNumber", remain_phone_number);
            appointmentDetails.put("typeofconsultation", type_of_consultation);
            // "Request" instead of "Book" marks a booking with no chosen slot and no payment step.
            appointmentDetails.put("bookingType", "Request");
            // Only fees and basicFees are sent. The c2md, doctor and GST split fields that the
            // block call adds are left out.
            appointmentDetails.put("fees",fees);
            appointmentDetails.put("basicFees",basicFees);
            appointmentDetails.put("noOfBooking", 1);
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom",  "AppointmentBooking");
            appointmentDetails.put("referenceId", "");
            appointmentDetails.put("hospitalid", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies", allergy);
            appointmentDetails.put("medications", medical_prescription);
            appointmentDetails.put("surgerydetails", surgery_details);
            // Reports are attached only when uploadFile supplied a real file name.
            if(!filePathUpload.equals("No")){
                appointmentDetails.put("reports", filePathUpload);

            }
            appointmentDetails.put("emergencyrelation", eme_relation);
            appointmentDetails.put("emergencyphone", eme_remain_phone_number);
            appointmentDetails.put("emergencyname", eme_name);

            data_jsonObject.put("Ipaddress", AppInfo.getIPAddress());
            data_jsonObject.put("useragent", AppInfo.useragent());
            data_jsonObject.put("Os", AppInfo.Os());






        } catch (JSONException e) {
            e.printStackTrace();
        }



        String url = "https://www.healthapp.example/c2mydrrest/v1/c2mdapi/appointments";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));



                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    String msg = data.getString("info");
                    if (msg.equals("Failed")) {
                        // On failure the result fragment gets "Failed" as the appointment id, and
                        // the booking keys are kept.
                        showDialogPaymentSuccess("Sorry!", "Your request was unsuccessful", doctorName, discount_rate, choose_date, choose_time, msg,requestSlotAvailable,mode_of_consultation);
                        progress.dismiss();
                    }else{


                        // The success fragment is added before the preference clean-up. Both
                        // happen in the same callback, so the order has no visible effect.
                        showDialogPaymentSuccess("Thank You!", "Your request was successful", doctorName, discount_rate, choose_date, choose_time, msg,requestSlotAvailable,mode_of_consultation);



                        // Same key clean-up as RequestForSaveAppointment, so a request also ends
                        // the stored booking.
                        SharedPreferences.Editor editor_v = shared.edit();


                        if( appointment_for.equals("Self")) {
                            editor_v.putString(USER_DOB, dob);
                            editor_v.putString(USER_GENDER, gender);
                        }

                        editor_v.remove(MEDICAL_PRESCRIPTION);
                        editor_v.remove(MODE_OF_CONSULTATION);
                        editor_v.remove(ALLERGY);
                        editor_v.remove(SURGERY_DETAILS);
                        editor_v.remove(APPOINTMENT_FOR);
                        editor_v.remove(FIRST_NAME);
                        editor_v.remove(LAST_NAME);
                        editor_v.remove(RELATIONSHIP);
                        editor_v.remove(REASON_FOR_VISIT);
                        editor_v.remove(CHOOSE_DATE);
                        editor_v.remove(CHOOSE_TIME);
                        editor_v.remove(CHOOSE_DATE);
                        editor_v.remove(MORE_INFO);
                        editor_v.remove(HOSPITAL_REFERENCE_ID);
                        editor_v.remove(REPORTS_UPLOAD);
                        editor_v.remove(DOB);
                        editor_v.remove(GENDER);
                        editor_v.remove(TYPE_OF_CONSULTATION);

                        editor_v.apply();
                        editor_v.clear();





                    }



                }catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }

                // Outside the try, so the spinner closes once any reply arrives, even if parsing
                // failed.
                progress.dismiss();

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(AppointmentBookingSummaryActivity.this, "Your request could not be sent. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(this);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
        queue.start();

    }


    /**
     * Shows a single-choice relationship picker and writes the chosen label into the tapped
     * EditText. Only the ed_relation id fills the list and sets the title. Any other view gets an
     * empty, untitled list.
     */
    private void showStateDialog(View v) {
        String[] relation_array = new String[]{};
        // Labels are written back exactly as listed, and that text is what the field holds
        // afterwards.
        String[] relation_list = new String[]{"Father", "Mother", "Brother", "Sister", "Son", "Daughter", "Grandfather", "Grandmother", "Friend", "Wife", "Husband", "Cousin", "Aunt", "Uncle", "Other"};

        switch (v.getId()) {


            case R.id.ed_relation:
                relation_array = relation_list;



        }
        //show dialog
        final String[] finalRelation_array = relation_array;
        // The AndroidX dialog builder is used here, unlike the platform AlertDialog elsewhere in
        // this class.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        switch (v.getId()) {


            case R.id.ed_relation:
                dialog.setTitle("Relationship");


        }
        // -1 means no item is preselected. The index passed back indexes the same array that was
        // shown.
        dialog.setSingleChoiceItems(relation_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                ((EditText) v).setText(finalRelation_array[index]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the booking result as a fragment over the whole content area. The doctor's name is
     * read again from the launching intent, not from st_dr_name.
     */
    private void showDialogPaymentSuccess(String st_thank, String st_msg, String st_dr_name, String st_fees, String st_app_date, String st_app_time, String st_app_id,String requestSlotAvailable,String consultationMode ) {
        FragmentManager fm = getSupportFragmentManager();
        DialogPaymentSuccessFragment dialogFragment = new DialogPaymentSuccessFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack, so the back button removes the result fragment before it can
        // close this activity.
        ft.add(android.R.id.content, dialogFragment).addToBackStack(null).commit();
        doctorName = getIntent().getExtras().getString("doctorName");
        Bundle mArgs = new Bundle();
        // These argument keys must match the names DialogPaymentSuccessFragment reads.
        mArgs.putString("st_thank", st_thank);
        mArgs.putString("st_success_msg", st_msg);
        mArgs.putString("st_dr_name", doctorName);
        mArgs.putString("st_fees", st_fees);
        mArgs.putString("st_app_date", st_app_date);
        mArgs.putString("st_app_time", st_app_time);
        mArgs.putString("st_app_id", st_app_id);
        mArgs.putString("requestSlotAvailable", requestSlotAvailable);
        mArgs.putString("modeOfConsultation", consultationMode);

        // commit() runs later on the main thread, so arguments set right after it are in place
        // before the fragment is created.
        dialogFragment.setArguments(mArgs);

    }

    /**
     * Shows one of four full-screen documents picked by type: "policy", "terms", "consent_form" or
     * "prescription_policy". Policy and terms each have two fixed texts chosen by
     * currentCountryCode. The consent form is built as HTML with the patient's name. Accept and
     * Decline only change ch_constent_form, and only for the consent form.
     */
    private void showTermServicesDialog(final String type) {
        final Dialog dialog = new Dialog(this);
        // The title feature must be turned off before setContentView. Android rejects
        // requestWindowFeature after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);

        // Name, id and booking target are read again so the consent form names the right person.
        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        USER_NAMES = (shared.getString(USER_NAME, ""));
        USER_ID = (shared.getString(REG_ID, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));

        // For a loved one, the form names the account holder and adds the other person in
        // brackets, for example the holder's name followed by "(for " and the loved one's first
        // name.
        String patient_name = "";
        if(appointment_for.equals("Self")){
            patient_name=USER_NAMES;
        }else{
            patient_name=USER_NAMES+" (for "+for_first_name+")";
        }

        // HTML consent text. It ends with an "Official Purpose Only" block that stamps the user
        // id, device model, Android version, the IP found by NetwordDetect and the date field.
        String consent_form_text="I  <b>"+patient_name+"</b> hereby attest that I have requested an appointment for an online video consultation with, <b> "+doctorName+"</b>. I understand that \"the online video consultation\" includes the practice of health care delivery, diagnosis, consultation, treatment, transfer of medical data, and education using interactive audio, video, or data communications.\n" +
        "To facilitate this online video consultation and providing a diagnosis (may be provisional), I agree to share records or information pertaining to my health including medical history, pathology, laboratory and diagnostic results.\n" +
        "In addition, I understand and agree that:\n<br><br>" +
        "•\tThe online video consultation is solely based on the information provided by me and, in the absence of a physical evaluation, the doctor/specialist may not be aware of certain facts that may limit or affect his or her assessment or diagnosis of my condition and recommended treatment.\n" +
        "<br>" +
        "•\tThe online video consultation is very different from a regular face-to-face examination and that the doctor/specialist providing the consultation is limited by the information and imaging provided by me. Accordingly, the diagnosis I will receive is limited and provisional.\n" +
        "<br>•\tAn online video consultation is not intended to replace a full medical face-to-face evaluation by a physician.\n" +
        "<br>" +
        "•\tThe doctor/specialist is only rendering an online consultation and does not assume any responsibility for my continued medical care or treatment.\n" +
        "<br>•\tI am responsible for all the expenses related to my online consult request including, but not limited to, fees, medical report translation fees, and material shipment fees\n" +
        "<br>•\tMy medical information will be handled with strict confidentiality, privacy and security; however, I understand there are risks associated with any electronic transfer process from one location to another.\n" +
        "<br><br>"+"I solely assume the risk of the limitations set forth herein, and I further understand that no warranty or guarantee has been made to me concerning any particular result related to my condition or diagnosis.\n" +
        "The laws that protect the privacy and confidentiality of medical information also apply to online video consultation. No information obtained during an online video consult encounter which identifies me will be disclosed to researchers or other entities without my consent.\n" +
        "<br><b>Disclaimer and Release</b>\n<br>" +
        "I <b>"+patient_name+"</b> hereby completely and irrevocably release the doctor/specialist and the technology provider "+ getString(R.string.app_name_reference) +" and its parent and sister corporations and their respective medical staff members, physicians and other health care professionals, insurance providers, administrators, officers, employees and directors (collectively, the \"Released Parties\") of any and all errors and omissions, known or unknown, foreseen or unforeseen, knowingly or unknowingly, as well as all claims, actions or damages arising from or in connection with the online second opinion consult, conclusions or recommendations provided by the doctor/specialist.\n" +
        "Furthermore, I agree that the Released Parties have no liability or responsibility for the accuracy or completeness of the medical information submitted to them or for any errors in its electronic transmission. As a condition to receiving the online consult service for a non-emergency card, I have read and acknowledge that I have given this consent of my own free will.\n"+
        "<br>"+"I hereby give my informed consent for the use of telemedicine in my medical care. I hereby consent to and authorize <b> "+doctorName+ "</b> to use online video consultation in the course of my diagnosis and treatment.\n" +
        "<h6>Official Purpose Only</h6>\n" +
        "User ID - "+USER_ID+"\n" +
                "<br>Platform - "+android.os.Build.MODEL+" - Android Version"+android.os.Build.VERSION.RELEASE+"\n" +
                "<br>Device Location "+IPaddress+"\n<br>Time and Date Stamp - "+date+"\n";

        // Params are copied from the dialog's window and set to full size. They are applied after
        // show() at the end of the method.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;


        TextView description_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView policy_head = (TextView) dialog.findViewById(R.id.policy_head);


        // The policy text is plain text with newlines. currentCountryCode "IN" picks the first
        // version, and any other value the second.
        if(type.equals("policy")){
            policy_head.setText("PRIVACY POLICY");

            // Exact, case-sensitive match. A missing country preference ("") gets the second
            // version.
            if(currentCountryCode.equals("IN")) {
                description_details.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Example Care Software Co., (CIN: U00000XX0000XXX000000) ('we', 'us', 'our', 'Example Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. This Privacy Policy applies to your use of the healthapp.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. This Privacy Policy is published in compliance with, inter alia: Section 43A of the Information Technology Act, 2000; Regulation 4 of the Information Technology (Reasonable Security Practices and Procedures and Sensitive Personal Information) Rules, 2011 (the “SPI Rules”); and Regulation 3(1) of the Information Technology (Intermediaries Guidelines) Rules, 2011.\n" +
                        "\n" +
                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n" +
                        "\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version, clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App, activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +
                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. This information may be collected in a number of ways, including:\n" +
                        "\n" +
                        "Personal information collected by us may include:\n" +
                        "\n" +
                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication.\n" +
                        "We endeavour to only collect personal information about you from you, where it is reasonable and practical to do so.\n" +
                        "\n" +
                        "3. Use of Personal Information\n" +
                        "Example Health (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n" +
                        "\n" +
                        "We may use personal information you provide for evaluating, improving, personalising and developing our business, the Website, and the App our other products and services, and to protect our users. We may also use your personal information in the course of:\n" +
                        "\n" +
                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you, or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services. Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n" +
                        "\n" +
                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear to you if any information is being collected in a way that could personally identify you.\n" +
                        "\n" +
                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine the use of our Site, to prepare reports on its activities and share them with other Google services. Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n" +
                        "\n" +
                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n" +
                        "\n" +
                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law.\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional circumstances, such as if disclosure is required by law or is necessary to protect the rights or property of Example Health or any other individual, or to lessen a serious threat to a person’s health or safety. This may include if we have concerns that there is a serious threat to your health or safety.\n" +
                        "\n" +
                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information you create or post in these locations may be available and accessible to other users of the Website.\n" +
                        "\n" +
                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, information or other data, which may include your personal information. Any information that you choose to disclose by means of such features will become public information.\n" +
                        "\n" +
                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. You agree to assume all responsibility for all personal information that you have made public.\n" +
                        "\n" +
                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain the security of personal information we collect against misuse, interference, loss, unauthorised access, modification or disclosure.\n" +
                        "\n" +
                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. The Website and the App and our services have security measures in place designed to protect against the loss, misuse and alteration of the information under our control. The precautionary steps we take to protect personal information include:\n" +
                        "\n" +
                        "storing all our cloud information in India by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or protected from unauthorised access during storage therefore you provide your personal information to us at your own risk. Please contact us immediately if you become aware or have reason to believe there has been unauthorised use of your personal information in connection with the Website and the App.\n" +
                        "\n" +
                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n" +
                        "\n" +
                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, you may not be able to use some of the features of the Website or our other products and services.\n" +
                        "\n" +
                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique identifier and are used to track the online movements of users or to access cookies.\n" +
                        "\n" +
                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded invisibly on web pages (or in e-mail).\n" +
                        "\n" +
                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited certain pages and to understand usage patterns.\n" +
                        "\n" +
                        "Like many sites, we use web beacons to collect information which is done in accordance with this Privacy Policy.\n" +
                        "\n" +
                        "8. Links\n" +
                        "If you use a Link to access a third-party website, you do so entirely at your own risk. You should always read the applicable privacy policies on the other website.\n" +
                        "\n" +
                        "9. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n" +
                        "\n" +
                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App, please contact us by writing to our Privacy Officer at privacy@healthapp.example . We will reasonably endeavour to respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n" +
                        "\n" +
                        "If you wish to delete your profile from the Website, and the App please contact us by writing to our Privacy Officer at privacy@healthapp.example . Please be aware there may be residual information left behind on our servers from your profile / personal information which is beyond our control. If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over any of your requests.\n" +
                        "\n" +
                        "10. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices and group companies. This Privacy Policy will be governed and construed in accordance with the laws of Karnataka - India. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Bangalore India. If any provision of this Privacy Policy is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of this Privacy Policy which will continue in full force and effect.\n" +
                        "\n" +
                        "11. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time without further notice to you. Any variations made will be updated on the Website and the App. Your use of the Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n" +
                        "\n" +
                        "12. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@healthapp.example .\n" +
                        "\n" +
                        "13. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@healthapp.example. All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a response within 30 days of receipt of your complaint.");
            }
            else{

                // Second privacy text, used for every country code other than "IN".
                description_details.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Example Health Holdings Co. (ACN 000000000) ('we', 'us', 'our', 'Example Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. This Privacy Policy applies to your use of the healthapp.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. This Privacy Policy complies with the Privacy Act 1988 (Cth) ('the Privacy Act') and has been developed in line with the Australian Privacy Principles in the Privacy Act.\n" +
                        "\n" +
                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n" +
                        "\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version, clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App, activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +
                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. This information may be collected in a number of ways, including:\n" +
                        "\n" +
                        "Personal information collected by us may include:\n" +
                        "\n" +
                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication.\n" +
                        "We endeavour to only collect personal information about you from you, where it is reasonable and practical to do so.\n" +
                        "\n" +
                        "3. Use of Personal Information\n" +
                        "Example Health Holdings (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n" +
                        "\n" +
                        "We may use personal information you provide for evaluating, improving, personalising and developing our business, the Website, and the App our other products and services, and to protect our users. We may also use your personal information in the course of:\n" +
                        "\n" +
                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you, or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services. Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n" +
                        "\n" +
                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear to you if any information is being collected in a way that could personally identify you.\n" +
                        "\n" +
                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine the use of our Site, to prepare reports on its activities and share them with other Google services. Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n" +
                        "\n" +
                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n" +
                        "\n" +
                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional circumstances, such as if disclosure is required by law or is necessary to protect the rights or property of Example Health or any other individual, or to lessen a serious threat to a person’s health or safety. This may include if we have concerns that there is a serious threat to your health or safety.\n" +
                        "\n" +
                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information you create or post in these locations may be available and accessible to other users of the Website.\n" +
                        "\n" +
                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, information or other data, which may include your personal information. Any information that you choose to disclose by means of such features will become public information.\n" +
                        "\n" +
                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. You agree to assume all responsibility for all personal information that you have made public.\n" +
                        "\n" +
                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain the security of personal information we collect against misuse, interference, loss, unauthorised access, modification or disclosure.\n" +
                        "\n" +
                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. The Website and the App and our services have security measures in place designed to protect against the loss, misuse and alteration of the information under our control. The precautionary steps we take to protect personal information include:\n" +
                        "\n" +
                        "storing all our cloud information in Australian by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or protected from unauthorised access during storage therefore you provide your personal information to us at your own risk. Please contact us immediately if you become aware or have reason to believe there has been unauthorised use of your personal information in connection with the Website and the App.\n" +
                        "\n" +
                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n" +
                        "\n" +
                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, you may not be able to use some of the features of the Website or our other products and services.\n" +
                        "\n" +
                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique identifier and are used to track the online movements of users or to access cookies.\n" +
                        "\n" +
                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded invisibly on web pages (or in e-mail).\n" +
                        "\n" +
                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited certain pages and to understand usage patterns.\n" +
                        "\n" +
                        "Like many sites, we use web beacons to collect information which is done in accordance with this Privacy Policy.\n" +
                        "\n" +
                        "8. Cross Border Disclosures\n" +
                        "We may disclose personal information to outsourced information technology service providers, including cloud computing providers and data storage providers, based overseas and located in the United States of America and Europe.\n" +
                        "\n" +
                        "With the exception of the above, we will only disclose your personal information to an overseas recipient if:\n" +
                        "\n" +
                        "you consent to the transfer; or\n" +
                        "the disclosure of the information is required, authorised or permitted by or under an Australian law, other applicable law or a court/tribunal order.\n" +
                        "9. Links\n" +
                        "If you use a Link to access a third party website, you do so entirely at your own risk. You should always read the applicable privacy policies on the other website.\n" +
                        "\n" +
                        "10. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n" +
                        "\n" +
                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App, please contact us by writing to our Privacy Officer at privacy@healthapp.example . We will reasonably endeavour to respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n" +
                        "\n" +
                        "If you wish to delete your profile from the Website, and the App please contact us by writing to our Privacy Officer at privacy@healthapp.example . Please be aware there may be residual information left behind on our servers from your profile / personal information which is beyond our control. If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over any of your requests.\n" +
                        "\n" +
                        "11. Mandatory Data Breach Notifications\n" +
                        "From February 2018, pursuant to the Privacy Act 1988, we will be required to notify you and the Australian Information Commissioner if we suspect that a data breach (relating to your personal and / or health information) has occurred and there is real risk of serious harm to you as a result of the breach.\n" +
                        "\n" +
                        "12. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices in Victoria, Australia. This Privacy Policy will be governed and construed in accordance with the laws of Victoria. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Victoria. If any provision of this Privacy Policy is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of this Privacy Policy which will continue in full force and effect.\n" +
                        "\n" +
                        "13. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time without further notice to you. Any variations made will be updated on the Website and the App. Your use of the Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n" +
                        "\n" +
                        "14. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@healthapp.example.\n" +
                        "\n" +
                        "15. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@healthapp.example. All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a response within 30 days of receipt of your complaint.");
            }
        }
        // Terms follow the same country split as the privacy policy, with two fixed texts.
        if(type.equals("terms")){
            policy_head.setText("USER-TERMS AND CONDITIONS");
            // Same exact "IN" match as the privacy branch.
            if(currentCountryCode.equals("IN")) {
                description_details.setText("1. Terms of Use\n" +
                        "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n" +
                        "\n" +
                        "These Terms of Use constitute an agreement between you and Example Care Software Co. (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.healthapp.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n" +
                        "\n" +
                        "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n" +
                        "\n" +
                        "2. Who we are\n" +
                        "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n" +
                        "\n" +
                        "Healthapp.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Example Health Holdings Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 1 Example Street, Sampletown 0000, Victoria, Australia and are sold and/or licensed by Example Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”. Example Care Software Co., a wholly owned subsidiary of Example Health Holdings manages Connect2MyDoctor in India. Example Care Software Co., (CIN: U00000XX0000XXX000000) is a company duly registered under applicable Indian law and having its registered office at #1, Example Road, Sampletown, Bangalore, Karnataka-000000.\n" +
                        "\n" +
                        "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n" +
                        "\n" +
                        "3. Nature of Service\n" +
                        "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n" +
                        "\n" +
                        "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n" +
                        "\n" +
                        "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n" +
                        "\n" +
                        "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n" +
                        "\n" +
                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n" +
                        "\n" +
                        "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n" +
                        "\n" +
                        "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n" +
                        "\n" +
                        "4. Service Providers\n" +
                        "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n" +
                        "\n" +
                        "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n" +
                        "\n" +
                        "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n" +
                        "\n" +
                        "5. User Account\n" +
                        "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n" +
                        "\n" +
                        "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n" +
                        "\n" +
                        "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n" +
                        "\n" +
                        "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n" +
                        "\n" +
                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n" +
                        "\n" +
                        "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n" +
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
                        "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Example Health Holdings brand or health platform;\n" +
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
                        "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n" +
                        "\n" +
                        "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n" +
                        "\n" +
                        "If the user has done this and still have not received your refund yet, please contact at refunds@healthapp.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n" +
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
                        "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n" +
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
                        "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@healthapp.example.\n" +
                        "15. Off-Site Conduct\n" +
                        "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n" +
                        "\n" +
                        "16. Termination\n" +
                        "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n" +
                        "\n" +
                        "17. Disclaimer and Limitation of Liability\n" +
                        "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n" +
                        "\n" +
                        "You agree that Example Health Holdings and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Example Health Holdings or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Example Health Holdings, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n" +
                        "\n" +
                        "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n" +
                        "\n" +
                        "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n" +
                        "\n" +
                        "18. Indemnity\n" +
                        "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n" +
                        "\n" +
                        "19. Reporting\n" +
                        "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@healthapp.example. So that we can efficiently deal with your report, please ensure that your report:\n" +
                        "\n" +
                        "a. states the reason for your concern/s; and\n" +
                        "b.clearly identifies the content by providing:\n" +
                        "i. a description of it; and\n" +
                        "ii. a hyperlink to the specific page (if applicable).\n" +
                        "20. Confidentiality\n" +
                        "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@healthapp.example.\n" +
                        "\n" +
                        "21. Applicable Law\n" +
                        "These Terms and Use will be governed by and construed in accordance with the laws of India. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Bangalore, Karnataka, India.\n" +
                        "\n" +
                        "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n" +
                        "\n" +
                        "22. Contact\n" +
                        "If you have any questions or concerns regarding these Terms of Use please contact us at support@healthapp.example .");
            }else {

                // Second terms text, used for every country code other than "IN".
                description_details.setText("1. Terms of Use\n" +
                        "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n" +
                        "\n" +
                        "These Terms of Use constitute an agreement between you and Example Health Holdings Co. (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.healthapp.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n" +
                        "\n" +
                        "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n" +
                        "\n" +
                        "2. Who we are\n" +
                        "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n" +
                        "\n" +
                        "Healthapp.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Example Health Holdings Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 1 Example Street, Sampletown 0000, Victoria, Australia and are sold and/or licensed by Example Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”.\n" +
                        "\n" +
                        "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n" +
                        "\n" +
                        "3. Nature of Service\n" +
                        "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n" +
                        "\n" +
                        "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n" +
                        "\n" +
                        "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n" +
                        "\n" +
                        "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n" +
                        "\n" +
                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n" +
                        "\n" +
                        "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n" +
                        "\n" +
                        "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n" +
                        "\n" +
                        "4. Service Providers\n" +
                        "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n" +
                        "\n" +
                        "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n" +
                        "\n" +
                        "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n" +
                        "\n" +
                        "5. User Account\n" +
                        "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n" +
                        "\n" +
                        "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n" +
                        "\n" +
                        "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n" +
                        "\n" +
                        "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n" +
                        "\n" +
                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n" +
                        "\n" +
                        "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n" +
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
                        "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Example Health Holdings brand or health platform;\n" +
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
                        "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n" +
                        "\n" +
                        "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n" +
                        "\n" +
                        "If the user has done this and still have not received your refund yet, please contact at refunds@healthapp.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n" +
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
                        "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n" +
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
                        "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@healthapp.example.\n" +
                        "15. Off-Site Conduct\n" +
                        "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n" +
                        "\n" +
                        "16. Termination\n" +
                        "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n" +
                        "\n" +
                        "17. Disclaimer and Limitation of Liability\n" +
                        "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n" +
                        "\n" +
                        "You agree that Example Health Holdings and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Example Health Holdings or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Example Health Holdings, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n" +
                        "\n" +
                        "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n" +
                        "\n" +
                        "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n" +
                        "\n" +
                        "18. Indemnity\n" +
                        "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n" +
                        "\n" +
                        "19. Reporting\n" +
                        "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@healthapp.example. So that we can efficiently deal with your report, please ensure that your report:\n" +
                        "\n" +
                        "a. states the reason for your concern/s; and\n" +
                        "b.clearly identifies the content by providing:\n" +
                        "i. a description of it; and\n" +
                        "ii. a hyperlink to the specific page (if applicable).\n" +
                        "20. Confidentiality\n" +
                        "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@healthapp.example.\n" +
                        "\n" +
                        "21. Applicable Law\n" +
                        "These Terms and Use will be governed by and construed in accordance with the laws of Victoria, Australia. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Victoria, Australia.\n" +
                        "\n" +
                        "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n" +
                        "\n" +
                        "22. Contact\n" +
                        "If you have any questions or concerns regarding these Terms of Use please contact us at support@healthapp.example.");
            }
        }
        // Only the consent form goes through Html.fromHtml, so its bold names and breaks render.
        // The other texts rely on plain newlines.
        if(type.equals("consent_form")){
            policy_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
            description_details.setText(Html.fromHtml(consent_form_text));
        }
        // The prescription text is the same for all countries.
        if(type.equals("prescription_policy")){
            policy_head.setText("PRESCRIPTION POLICY");
            description_details.setText("Online consultations via Connect2MyDoctor does not guarantee prescriptions. It is up to the doctor to recommend the best treatment. In the event a doctor does prescribe medication, he/she will limit the supply based on regulations of the country/state they belong to.\n" +
                    "\n" +
                    "Connect2MyDoctor is not involved in any manner on the medicine type or brand or aware of any of the effect of the medicines that is prescribed. It is important to note that Connect2MyDoctor is an online technology platform and does not dispense any prescription drugs. If the doctor prescribes medication, the information is captured and a prescription is generated, the patient can purchase the medicine of their choice unless particularly advised by the doctor.\n" +
                    "\n" +
                    "Patients with chronic illnesses should visit their regular doctors or other specialists for extended care.\n" +
                    "\n" +
                    "Incase of any clarifications, please send your query to support@helpdesk.example\n" +
                    "\"These terms of use apply to your visit to and your use of our website at \"www.healthapp.example\", the Service and the Application, as well as to all information, recommendations and/or services provided to you on or through the Website or any other application or service provided by Connect2MyDoctor.\"");

        }


        // Close dismisses the dialog without changing any checkbox.
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Accepting only ticks the consent box, and only for the consent form. Policy, terms and
        // prescription texts leave ch_term_policy for the user to tick.
        dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("consent_form"))
                    ch_constent_form.setChecked(true);


                dialog.dismiss();
            }
        });

        // Declining unticks the consent box for the consent form. For other types it just closes.
        dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("consent_form"))
                    ch_constent_form.setChecked(false);

                dialog.dismiss();
            }
        });


        // Full-size params can only be applied once the window exists after show(), so these two
        // lines must stay in this order.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }
    /**
     * Same document dialog, but it loads the given URL in a WebView, with JavaScript on, instead
     * of fixed text. Here accepting or declining policy, terms or prescription sets
     * ch_term_policy. For "consent_form" only the title is set and no checkbox changes.
     */
    private void showUrlTermServicesDialog(String url,final String type) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_term_of_services_webview);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;


        TextView description_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView policy_head = (TextView) dialog.findViewById(R.id.policy_head);
        WebView webview = (WebView) dialog.findViewById(R.id.webview);

        if(type.equals("policy")){
            policy_head.setText("PRIVACY POLICY");
        }
        if(type.equals("terms")){
            policy_head.setText("USER-TERMS AND CONDITIONS");
        }
        if(type.equals("consent_form")){
            policy_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
        }
        if(type.equals("prescription_policy")){
            policy_head.setText("PRESCRIPTION POLICY");
        }
        // JavaScript must be on before loadUrl for pages that build their content with scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);


        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // All three document types drive the same ch_term_policy box, so accepting any one of them
        // ticks it.
        dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("policy"))
                    ch_term_policy.setChecked(true);
                if(type.equals("terms"))
                    ch_term_policy.setChecked(true);
                if(type.equals("prescription_policy"))
                    ch_term_policy.setChecked(true);


                dialog.dismiss();
            }
        });

        // Declining any of the three unticks the same box, even if it was ticked from another
        // document.
        dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("policy"))
                    ch_term_policy.setChecked(false);
                if(type.equals("terms"))
                    ch_term_policy.setChecked(false);
                if(type.equals("prescription_policy"))
                    ch_term_policy.setChecked(false);

                dialog.dismiss();
            }
        });


        // As in showTermServicesDialog, the full-size params are applied after show().
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Handles the return from PaymentActivity, launched with request code 2 from three places.
     * Result 2 passes result 2 up and closes this screen. Result 3 only dismisses the spinner so
     * the user can tap again, and the slot stays blocked with its id kept. Other results change
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==2){
            // Result 2 is passed up with an empty intent, so the screen that opened this one also
            // sees result 2.
            if (resultCode ==2){
                setResult(2, new Intent());
                finish();
            }else if (resultCode==3){
                // The spinner dismissed is the one in the progress field, normally the one
                // RequestForBlockId showed before payment.
                progress.dismiss();
            }
        }
    }

    /////Patient only Upload///////
    private void uploadFile(){
        // Uploads every stored report file in one multipart call. On success it continues the
        // booking exactly where the book button would, passing the returned file name. On failure
        // it shows a retry message and sends nothing. It expects REPORTS_UPLOAD to be present,
        // which both callers check first.
        progress = new ProgressDialog(this);
        progress.setMessage("Uploading file...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // The spinner ignores taps outside it, so the upload cannot be hidden while running.
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();
        List<MultipartBody.Part> fileToUpload = new ArrayList<>();

        SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));


        // Stored as JSON array text. It is wrapped below as the value of a "reports" key because
        // the code parses it through a JSONObject.
        String reportString= shared.getString(REPORTS_UPLOAD, null);
        // org.json accepts the unquoted key, so text like [{"fileUri":...}] becomes
        // {reports:[...]}. If the stored text is not valid, the exception is printed and an empty
        // part list is sent.
        String json_insert="{reports:"+reportString+"}";
        try {
            JSONObject jsonObject = new JSONObject(json_insert);
            JSONArray jsonArray = jsonObject.getJSONArray("reports");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject json = jsonArray.getJSONObject(j);
                // fileUri is used as a plain file path. The file must still exist when the upload
                // runs, since the request body reads it from disk.
                File filePath = new File(json.getString("fileUri"));
                System.out.println("the file is"+filePath);
                // Every file is sent with the media type "multipart/form-data", whatever its real
                // type.
                RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), filePath);
                // All parts share the form name "file" and keep their file name on disk.
                fileToUpload.add(MultipartBody.Part.createFormData("file", filePath.getName(), requestBodyFile));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("the fileToUpload is"+fileToUpload);


        // Two text parts go with the files: the fixed label "Report" and the user id.
        RequestBody fileType = RequestBody.create(MediaType.parse("text/plain"), "Report");
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), USER_ID);
        ApiConfigMutipleFileUpload uploadApi = AppConfig.getRetrofit().create(ApiConfigMutipleFileUpload.class);
        Call<ServerResponse> call = uploadApi.getAddProject(fileType,userId,fileToUpload);
        // enqueue runs the call in the background. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so views and dialogs can be touched there.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                // A non-success status comes with no body: the upload failed.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }

                Log.v("Response",""+response.body().getData().getFileName());

                try{
                    // The returned file name is what the booking payloads attach as reports.
                    String filePathUpload = ""+response.body().getData().getFileName();
                    // The upload spinner is closed before the next step, which shows its own.
                    progress.dismiss();

                    // Request-only bookings send the request with the uploaded name and skip
                    // payment.
                    if(requestSlotAvailable.equals("true")){
                        RequestForAppointmentRequest(filePathUpload);

                    }else{
                        if(!app_block_id_for_check.equals("") && !discount_rate.equals("0")){
                            // A block id is already held and a fee is due, so payment opens
                            // directly. The uploaded name is not sent in this branch, and
                            // consultationMode goes as "" here.
                            Intent intent = new Intent(AppointmentBookingSummaryActivity.this, PaymentActivity.class);
                            intent.putExtra("app_block_id", app_block_id_for_check);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("patientId", "");
                            intent.putExtra("discount_rate", discount_rate);
                            intent.putExtra("fees", fees);
                            intent.putExtra("rayzorPayKey", rayzorPayKey);
                            intent.putExtra("duration", duration);
                            intent.putExtra("dr_name", doctorName);
                            intent.putExtra("couponCode", couponCode);
                            intent.putExtra("rating", "");

                            intent.putExtra("checkBookingType", "");
                            intent.putExtra("yr_exp", "");
                            intent.putExtra("doctor_graduation", "");
                            intent.putExtra("discount_fee", "");
                            intent.putExtra("dr_speciality", "");
                            intent.putExtra("selectTime", "");
                            intent.putExtra("selectedDate", "");
                            intent.putExtra("consultationMode", "");
                            intent.putExtra("userTimeZone", "");
                            intent.putExtra("strUser", "");
                            intent.putExtra("co_code", "");
                            intent.putExtra("reminder_no", remain_phone_number);
                            intent.putExtra("bookingFrom", "");


                            intent.putExtra("basicFees", basicFees);
                            intent.putExtra("discountDetails", discountDetails);

                            // This launch also passes the fee split read from the summary views,
                            // which the book button's own payment launches leave out.
                            intent.putExtra("c2mdfees",c2mdFeeTextView.getText().toString());
                            intent.putExtra("doctorfees",consultationFeeTextView.getText().toString());
                            intent.putExtra("gstamount",gstTextView.getText().toString());

                            intent.putExtra("doctor_details", SearchResult.doctorDetails);


                            startActivityForResult(intent,2);
                        }else if(!app_block_id_for_check.equals("")){
                            // Nothing to pay, so the held block id is confirmed at once, as the
                            // book button does.
                            RequestForSaveAppointment(app_block_id_for_check);
                        }else{
                            // No block yet, so the slot is blocked with the uploaded name
                            // attached.
                            RequestForBlockId(filePathUpload);
                        }

                    }


                }catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }


            }

            // Called for network or conversion failures, and above for a non-success status.
            // Nothing has been booked, so the user is only asked to try again.
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.v("Response",t.toString());
                progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Your file has not been uploaded. Please try again.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);

            }
        });
    }
    ////NetwordDetect/////
    private void NetwordDetect() {

        // Sets IPaddress for the consent form's stamp. Every network entry is scanned for a
        // connected Wi-Fi or mobile link. If both are connected the mobile address wins because it
        // is looked up last. If neither is connected IPaddress keeps its earlier value.
        boolean WIFI = false;

        boolean MOBILE = false;

        ConnectivityManager CM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();

        // Type names are compared ignoring case, and only connected entries count.
        for (NetworkInfo netInfo : networkInfo) {

            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))

                if (netInfo.isConnected())

                    WIFI = true;

            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))

                if (netInfo.isConnected())

                    MOBILE = true;
        }
        // Wi-Fi address first. A connected mobile link below replaces it.
        if (WIFI == true) {

            IPaddress = GetDeviceipWiFiData();

        }
        if (MOBILE == true) {

            IPaddress = GetDeviceipMobileData();

        }
    }

    /**
     * Returns the first non-loopback address found while walking every interface in enumeration
     * order. It may be IPv4 or IPv6 and may belong to any interface, not only the mobile one. It
     * returns null when there is none or when listing fails.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();       // phone ipaddress
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback addresses are skipped because they never identify the device on a
                    // network.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    /**
     * Wi-Fi address from the connection info. Formatter.formatIpAddress turns the int into dotted
     * IPv4 text, taking its low-order byte first.
     */
    public String GetDeviceipWiFiData() {
        final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }
    ///////////Picture Files///////////////
    private File savebitmap(Bitmap bmp) {
        // Writes the bitmap as temp.png in the external storage root and returns that file, or
        // null if writing fails. Every call reuses the same name, so an earlier temp file is
        // replaced.
        String extr = Environment.getExternalStorageDirectory().toString();
        File file = new File(extr, "temp.png");
        // Any existing temp.png is deleted first so the new image is written into a new file.
        if (file.exists()) {
            file.delete();
            file = new File(extr, "temp.png");
        }
        try {
            OutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any write error the exception is printed and null is returned. Callers must check
            // before using the file.
            return null;
        }

        return file;
    }

/**
 * Shows the booking summary in a full-screen dialog with Accept and Decline. It points the
 * medicine, allergy and report fields at the dialog's views before rendering. After this runs,
 * later renders also go to the dialog's views.
 */
private void showAppointmentBookingSummary() {
    // Reloads the booking fields so the dialog reflects the stored booking, not what onCreate
    // loaded.
    SharedPreferences shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
    USER_ID = (shared.getString(REG_ID, ""));
    CountryID = (shared.getString(COUNTRY_CODE, ""));
    Currency = (shared.getString(CURRENCY, ""));
    TodayRate = (shared.getString(TODAY_RATE, ""));
    ActualRate = (shared.getString(ACTUAL_RATE, ""));
    appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
    for_first_name = (shared.getString(FIRST_NAME, ""));
    for_last_name = (shared.getString(LAST_NAME, ""));
    for_relation = (shared.getString(RELATIONSHIP, ""));
    reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
    choose_date = (shared.getString(CHOOSE_DATE, ""));
    choose_time = (shared.getString(CHOOSE_TIME, ""));
    medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
    allergy = (shared.getString(ALLERGY, ""));
    surgery_details = (shared.getString(SURGERY_DETAILS, ""));
    hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
    more_info = (shared.getString(MORE_INFO, ""));
    remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));

    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    dialog.setContentView(R.layout.dialog_appointment_booking_summary);
    dialog.setCancelable(true);

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.copyFrom(dialog.getWindow().getAttributes());

    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;


    TextView doctor_edu = (TextView) dialog.findViewById(R.id.doctor_edu);
    TextView doctor_name = (TextView) dialog.findViewById(R.id.doctor_name);
    TextView rv_app_for = (TextView) dialog.findViewById(R.id.rv_app_for);
    TextView rv_reason_visit = (TextView) dialog.findViewById(R.id.rv_reason_visit);
    TextView rv_date_time = (TextView) dialog.findViewById(R.id.rv_date_time);
    // These are the activity fields, not locals. Reassigning them is what makes the setItemTo*
    // calls below render into this dialog.
    rv_app_medicine = (TextView) dialog.findViewById(R.id.rv_app_medicine);
    rv_app_allergy = (TextView) dialog.findViewById(R.id.rv_app_allergy);
    rv_app_report = (TextView) dialog.findViewById(R.id.rv_app_report);




    doctor_name.setText(doctorName);
    // Shows the raw stored values, for example "Self" on the first line and the relationship on
    // the second.
    rv_app_for.setText(appointment_for+"\n"+for_relation);
    rv_reason_visit.setText(reason_for_visit);
    rv_date_time.setText(choose_date+"\n"+choose_time);


    // calling the recycle view method
    setItemToAdapter();
    setItemToAllergyAdapter();
    setItemToReportAdapter();
    dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });


    // In request-only mode the accept button reads "Review".
    if(requestSlotAvailable.equals("true")){
        Button bt_accept = dialog.findViewById(R.id.bt_accept);
        bt_accept.setText("Review");
    }

    dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SharedPreferences shared_lab = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            // Without reports, Accept blocks the slot, except in request-only mode, where it only
            // closes the dialog. With reports it always uploads first.
            if(shared_lab.getString(REPORTS_UPLOAD, null) == null) {

                if(!requestSlotAvailable.equals("true")){
                    RequestForBlockId("No");
                }

            }else{
                uploadFile();
            }
            // The dialog closes right away. The network steps report through their own spinners
            // and dialogs.
            dialog.dismiss();
        }
    });

    dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            AppointmentBookingActivity viewPager = (AppointmentBookingActivity) getApplicationContext();
            viewPager.setCurrentItem(1, true);

            dialog.dismiss();
        }
    });


    // Same full-screen pattern as the document dialogs: show first, then apply the copied params.
    dialog.show();
    dialog.getWindow().setAttributes(layoutParams);
}

    /**
     * Renders stored medicines as HTML in rv_app_medicine. Each entry becomes a bold name, a line
     * break and "quantity, frequency, status", with a break between entries but not after the
     * last. A missing key shows "No active medication". A JSON error is printed and leaves the
     * view unchanged.
     */
    public void setItemToAdapter(){
        ArrayList<Social> medical_prescription_array=new ArrayList<>();
        SharedPreferences shared_lab = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // A null default tells a missing key apart from a stored value. An empty stored array
        // renders as empty text, not the "No active medication" message.
        String medicineString= shared_lab.getString(MEDICAL_PRESCRIPTION, null);
        // Wrapped as the value of a "medicine" key so the bare array text can be parsed through a
        // JSONObject. org.json accepts the unquoted key.
        String json_insert="{medicine:"+medicineString+"}";
        String med_name="";
        try{

            if(medicineString==null){
                med_name="No active medication";
            }else{
                JSONObject jsonObject = new JSONObject(json_insert);
                JSONArray jsonArray = jsonObject.getJSONArray("medicine");
                Log.d("jsonarray length",String.valueOf(jsonArray.length()));
                // The loop has no update clause. i is advanced inside the body, so after the
                // increment i counts the entries handled so far.
                for (int i=0;jsonArray.length()>i;){
                    JSONObject json = jsonArray.getJSONObject(i);
                    Social socialObje = new Social();
                    ++i;
                    // Each entry must have medication, quantity, frequency and status. A missing
                    // one throws, and the catch leaves the view unrendered.
                    socialObje.medicineName = json.getString("medication");
                    socialObje.quantity = json.getString("quantity");
                    socialObje.frequency = json.getString("frequency");
                    socialObje.status = json.getString("status");
                    // i equals the length only after the last entry. For two entries the text
                    // becomes "<b>A</b><br>q, f, s<br><b>B</b><br>q, f, s", with no trailing
                    // break.
                    if(jsonArray.length()==i){
                        med_name=med_name+ "<b>"+socialObje.medicineName +"</b>"+ "<br>" +socialObje.quantity +", "+socialObje.frequency +", "+socialObje.status ;
                    }else{
                        med_name=med_name+ "<b>"+socialObje.medicineName +"</b>"+ "<br>" +socialObje.quantity +", "+socialObje.frequency +", "+socialObje.status +"<br>";
                    }
                }
            }
            // fromHtml turns the bold tags and breaks into styled text.
            rv_app_medicine.setText(Html.fromHtml(med_name));
        }catch(JSONException e){
            e.printStackTrace();
        }

    }
    /**
     * Renders stored allergies the same way: a bold allergyName, then "reaction, status",
     * separated by breaks. A missing key shows "No known allergies". A JSON error is printed and
     * leaves the view unchanged.
     */
    public void setItemToAllergyAdapter(){
        ArrayList<Social> allergy_array=new ArrayList<>();
        SharedPreferences shared_lab = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String allergyString= shared_lab.getString(ALLERGY, null);
        String json_insert="{allergies:"+allergyString+"}";
        String all_name="";
        try{
            // Only a missing key shows the default. An empty stored array produces empty text.
            if(allergyString==null){
                all_name="No known allergies";
            }else {
                JSONObject jsonObject = new JSONObject(json_insert);
                JSONArray jsonArray = jsonObject.getJSONArray("allergies");

                // looping through all items in nested JSON array
                for ( int i =0;i<jsonArray.length(); ) {
                    // Same counting loop as the medicine list. The increment inside the body lets
                    // i equal the length on the last entry.
                    JSONObject json = jsonArray.getJSONObject(i);
                    ++i;
                    Social socialObj = new Social();
                    // allergyName, reaction and status are all required. The stored "status" fills
                    // allergyStatus.
                    socialObj.allergyName = json.getString("allergyName");
                    socialObj.reaction = json.getString("reaction");
                    socialObj.allergyStatus = json.getString("status");
                    Log.d("i-length",(i-1)+"-"+jsonArray.length());
                    // The last entry gets no trailing break, so the text ends with its status.
                    if(jsonArray.length()==(i)){
                        all_name=all_name+ "<b>"+socialObj.allergyName +"</b>"+ "<br>" +socialObj.reaction +", "+socialObj.allergyStatus ;
                    }else{
                        all_name=all_name+ "<b>"+socialObj.allergyName +"</b>"+ "<br>" +socialObj.reaction +", "+socialObj.allergyStatus +"<br>";
                    }
                }
            }
            // The HTML is rendered once, after the loop, into rv_app_allergy.
            rv_app_allergy.setText(Html.fromHtml(all_name));
        }catch(JSONException e){
            e.printStackTrace();
        }


    }

    /**
     * Renders stored report file names as a bulleted list, one per line, from the same
     * REPORTS_UPLOAD key that uploadFile reads. A missing key shows "None". A JSON error is
     * printed and leaves the view unchanged.
     */
    public void setItemToReportAdapter(){
        ArrayList<Social> report_array=new ArrayList<Social>();
        SharedPreferences shared_lab = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String reportString= shared_lab.getString(REPORTS_UPLOAD, null);
        String json_insert="{reports:"+reportString+"}";
        String rep_name="";
        try{
            // "None" appears only when nothing is stored. Any stored value, even an empty array,
            // means the booking will also go through uploadFile.
            if(reportString==null){
                rep_name="None";
            }else {
                JSONObject jsonObject = new JSONObject(json_insert);
                JSONArray jsonArray = jsonObject.getJSONArray("reports");
                // Same counting loop as the other two lists. Only fileName is read from each
                // entry.
                for (int i = 0; i < jsonArray.length(); ) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ++i;
                    Social socialObj = new Social();
                    socialObj.reportName = json.getString("fileName");
                    // Each line starts with a bullet, and only the last line has no trailing
                    // break.
                    if (jsonArray.length() == (i)) {
                        rep_name = rep_name + "• <nbsp>" + socialObj.reportName;
                    } else {
                        rep_name = rep_name + "• <nbsp>" + socialObj.reportName + "<br>";
                    }
                }
            }
            // Rendered into rv_app_report, which may be the dialog's view if
            // showAppointmentBookingSummary has run.
            rv_app_report.setText(Html.fromHtml(rep_name));
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's back arrow arrives as android.R.id.home and closes this screen without sending
     * anything. Any other menu item only shows its title in a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        // The superclass is called in both cases, and its result is returned.
        return super.onOptionsItemSelected(item);
    }



}
