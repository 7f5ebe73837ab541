/*
 * Shows a patient's requested appointments from a web service and lets each one be cancelled,
 * rescheduled or paid for. onCreateView reads the patient id, country and rates from the MyPrefs
 * preferences, builds a URL-encoded GMT offset and an ISO currency code, shows a progress layout
 * and calls SearchRequest, whose reply fills a RecyclerView adapter. The adapter's callbacks lead
 * to cancelRequestedAppointment, to the reschedule activity, or to createOrderId and then the
 * payment activity. The list is reloaded through SearchRequest after a date pick, after a cancel
 * reply, and from onActivityResult when either child activity returns result 2. The time zone,
 * currency and country fields set in onCreateView are shared by all later requests, so they must
 * be set before the first request goes out.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterAppointmentRequestHistoryList;
import com.norsadex.connect2mydoctorpatientbmh.Models.News;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatientbmh.Utils.ViewAnimation;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentRequestHistory extends Fragment {
    /**
     * All four values are read from the shared preferences in onCreateView and default to an empty
     * string; TodayRate is the only rate sent to the server, in every history request.
     */
    String CountryID,CurrencyCode,ActualRate,TodayRate;
    private AppCompatSpinner spn_consult_mode;
    private View parent_view;
    /**
     * Both are set in onCreateView before the first history request and reused by every later
     * SearchRequest call, so they stay fixed until the view is created again.
     */
    String currentCurrency,currentCountryCode;
    /**
     * Keys into the private MyPrefs preferences file; the value under REG_ID identifies the
     * patient in every history request.
     */
    private static final String REG_ID="signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY ="currency";
    private static final String ACTUAL_RATE="actual_rate";
    private static final String TODAY_RATE="today_rate";
    String USER_ID;
    TextView add_new_member;
    Button add_medicine;
    private static final String MyPREFERENCES = "MyPrefs" ;
    String appointmentId;
    Location location;
    Geocoder geocoder;
    String locale,timezone;
    List<Address> addresses;
    String doctorId;
    JSONArray req=new JSONArray();
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private Date date=null;
    String testName="";
    /**
     * Indexed by the zero-based Calendar.MONTH value, so index 0 is Jan and index 11 is Dec,
     * giving the month part of the text built by the date picker.
     */
    public static final String[] MONTHSNAME = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String CONSULTATION_FLAG="consultation_flag";
    /**
     * choosen_date stays empty until a date is picked in the date dialog.
     */
    String selected_choosen_date,choosen_date="";
    String requestSlotAvailable;
    RelativeLayout noResult;
    LinearLayout lyt_progress;
    private ProgressDialog progress;
    private RecyclerView recyclerView,recyclerView_reasonForVisit;
    /**
     * Replaced by a fresh adapter on every non-empty history response; recyclerView stays null
     * until the first such response.
     */
    private AdapterAppointmentRequestHistoryList mAdapter;
    JSONArray notebookUsers;
    Button bt_lab_test_save,bt_lab_test_cancel;
    /**
     * Built in onCreateView, for example GMT%2B05:30, and sent as browserTimeZone by both the
     * history request and the cancel request.
     */
    String time_zone;
    ArrayList<String> mylist=new ArrayList<String>();
    /**
     * Creates the fragment with no arguments bundle; everything it sends comes from shared
     * preferences and the picked date.
     */
    public static FragmentAppointmentRequestHistory newInstance() {
        return new FragmentAppointmentRequestHistory();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_request_history, container, false);
        // The patient id falls back to an empty string when nothing is stored under the
        // registration key, and that empty id is then sent as patientId.
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");

        parent_view = root.findViewById(android.R.id.content);
        noResult=(RelativeLayout)root.findViewById(R.id.noResult);
        lyt_progress=(LinearLayout)root.findViewById(R.id.lyt_progress);
        // get user detail from session
        USER_ID = preferences.getString(REG_ID, "");
        CountryID= preferences.getString(COUNTRY_CODE, "");
        CurrencyCode = preferences.getString(CURRENCY, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");
        TodayRate = preferences.getString(TODAY_RATE, "");

        CountryID= preferences.getString(COUNTRY_CODE, "");

        // Tapping the date text opens the picker; the chosen date is written back into this same
        // TextView and triggers a new history request.
        final TextView tv=(TextView) root.findViewById(R.id.selected_date);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight(tv);
            }
        });

        // Resets consultation_flag to 0 each time the view is built; apply updates the in-memory
        // value at once and writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CONSULTATION_FLAG, "0");
        editor.apply();
        loadingAndDisplayContent();


        // The offset in milliseconds is taken for the current instant, so it includes any daylight
        // saving shift in force right now.
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        int offset = tz.getOffset(calendar.getTimeInMillis());
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);

        // The month text here comes from the default locale, while the date picker builds the same
        // day-month-year shape from MONTHSNAME.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = sdf.format(date);
        // URL-encoded sign of the UTC offset
        final String time_zone_sign = offset >= 0 ? "%2B" : "%2D";
        // Hours and minutes come from integer division. For UTC+5:30 the offset is 19800000, so
        // 19800000/3600000 = 5 and (19800000/60000)%60 = 330%60 = 30, giving GMT%2B05:30. For
        // UTC-3:30 both parts come out negative, -3 and -30, and Math.abs turns them into
        // GMT%2D03:30.
        final String time_zone_offset = String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));
        time_zone="GMT"+time_zone_sign+time_zone_offset;

        SharedPreferences pref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        currentCountryCode = pref.getString(COUNTRY_CODE,"");

        // Reads country_code from the same preferences file a second time and maps it to an ISO
        // currency code; with none stored the currency stays empty. If the stored code is not a
        // known country, Currency.getInstance throws and the view is never created.
        currentCurrency = currentCountryCode.isEmpty() ? "" : Currency.getInstance(new Locale("EN", currentCountryCode)).toString();

        Typeface myfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");

        // On the first build choosen_date is empty, so the selection starts at today's date; once
        // a date has been picked, a later rebuild of the view on the same instance keeps that
        // choice.
        if(choosen_date.equals("")){
            selected_choosen_date=formattedDate;
        }
        // Loads the request history as soon as the view is built. The progress layout made visible
        // just above stays up until a response or an error arrives.
        SearchRequest();

        return root;
    }

    /**
     * Shows the progress layout at full opacity. The history response or its error fades it out
     * again.
     */
    private void loadingAndDisplayContent() {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);

    }

    /**
     * Opens the add-member dialog at full screen width. The layout params are copied from the
     * window before showing and applied once the dialog is showing, so the match-parent width and
     * wrap-content height replace the dialog's default size.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_new_member);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The close button only dismisses the dialog; because it is cancelable, the back button
        // closes it too.
        ImageButton bt_close  = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_save = (Button) dialog.findViewById(R.id.bt_save);


        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Posts request type 801 to load this patient's appointment requests and rebuilds the list
     * from the reply. It is called again after a date is picked, after a cancel response and after
     * a child activity returns result 2. Each call builds a new adapter and a new request queue,
     * which stops once its request has finished.
     * The selected date is not part of the request.
     */
    public void SearchRequest() {


        // The patient id is read again on every call, so an id stored after the view was created
        // is still used.
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");

        JSONObject param = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {

            // Request type 801 selects the history lookup; the cancel call posts to the same
            // endpoint with type 600.
            param.put("requestType", "801");
            param.put("token", "YOUR_API_TOKEN");

            // data is attached before it is filled; put keeps the object reference, so the fields
            // added below still end up in the posted body.
            param.put("data",dataParam);

            dataParam.put("browserTimeZone", time_zone);
            dataParam.put("patientId", USER_ID);
            dataParam.put("currency",currentCurrency);
            dataParam.put("accessCountry",currentCountryCode);
            dataParam.put("todayRate",TodayRate);
            dataParam.put("Ipaddress",AppInfo.getIPAddress());
            dataParam.put("useragent",AppInfo.useragent());
            dataParam.put("Os",AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can update views directly.
        final JsonObjectRequest historyRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-service.example/c2mydrrest/v1/c2mdapi/getappointmentdetails", param,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("parentData",String.valueOf(param));
                        Log.d("Response",String.valueOf(response));
                        try {
                            List<News> list = new ArrayList<>();
                            // Throws if "data" or "appointmentRequestDetails" is missing. The
                            // catch below then hides the progress layout and shows the no-result
                            // view, leaving the old list in place.
                            JSONObject jobj = new JSONObject(response.toString());
                            JSONArray jsonArray = jobj.getJSONObject("data").getJSONArray("appointmentRequestDetails");


                            // The progress layout fades out for any reply that parses, before the
                            // empty check, so it goes away whether rows follow or not.
                            ViewAnimation.fadeOut(lyt_progress);
                            // An empty array shows the no-result view and takes the previous
                            // list away.
                            if(jsonArray.length()==0){
                                noResult.setVisibility(View.VISIBLE);
                                if (recyclerView != null) recyclerView.setAdapter(null);
                            }else{
                                noResult.setVisibility(View.GONE);
                                // Every field is read with getString or getJSONObject, which throw
                                // on a missing key, so one incomplete row abandons the whole list
                                // and falls to the catch below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    News d = new News();
                                    d.profileImage = obj.getString("doctorImage");
                                    d.title = obj.getString("doctorName");
                                    d.app_reason_for_visit = obj.getString("reasonForVisit");
                                    d.appointmentId = obj.getString("appointmentRequestId");
                                    d.doctor_id=obj.getString("doctorId");
                                    d.doctorFirstName=obj.getString("doctorName");
                                    d.duration=obj.getString("duration");
                                    d.appointmentStatus = obj.getString("appointmentStatus");
                                    // appointmentTime joins the row's top-level date and time with
                                    // a space, while appointmentDate and appointmentTimes below
                                    // keep the separate values from appointmentDetails that
                                    // createOrderId later saves.
                                    d.appointmentTime = obj.getString("appointmentDate") + " " + obj.getString("appointmentTime");
                                    JSONObject app_details  = obj.getJSONObject("appointmentDetails");
                                    d.fees = app_details.getString("fees");
                                    d.remain_phone_number = app_details.getString("reminderNumber");
                                    d.basicFees = app_details.getString("basicFees");
                                    d.appointmentDate=app_details.getString("appointmentDate");
                                    d.appointmentTimes=app_details.getString("appointmentTime");

                                    JSONObject doc_details  = obj.getJSONObject("doctorDetails");
                                    d.c2mdcharges = doc_details.getString("c2mdfees");
                                    d.doctorfee = doc_details.getString("doctorfees");
                                    d.gstamount = doc_details.getString("gstfees");
                                    d.rayzorPayKey = doc_details.getString("paymentGatewayKey");
                                    // The whole doctorDetails object is kept on the item because
                                    // createOrderId reads further keys from it, basicFees,
                                    // gstamount and fees, that are not copied into fields here.
                                    d.doctorDetails = obj.getJSONObject("doctorDetails");


                                    list.add(d);
                                }

                                // The list view is looked up through the activity's view hierarchy
                                // rather than the inflated root, so it has to be attached when the
                                // reply arrives.
                                recyclerView = (RecyclerView)getActivity().findViewById(R.id.recyclerView_request_app);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                                recyclerView.setHasFixedSize(true);
                                //set data and list adapter
                                mAdapter = new AdapterAppointmentRequestHistoryList(getActivity().getApplicationContext(), list,R.layout.item_appointment_request_history_new,0);
                                recyclerView.setAdapter(mAdapter);

                                // The adapter reports row actions through this listener: cancel
                                // asks for confirmation, reschedule opens the reschedule screen
                                // and book-now creates a payment order.
                                mAdapter.setOnItemClickListener(new AdapterAppointmentRequestHistoryList.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, News obj, int position) {

                                    }

                                    @Override
                                    public void cancelAppointment(View view, News obj, int position) {

                                        // Only Yes sends the cancel request, using the
                                        // appointmentId of the row that was tapped; No has no
                                        // listener and just closes the dialog.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle("Cancel Appointment ?");
                                        alertDialog.setMessage("Are you sure you want to cancel the Appointment");
                                        alertDialog.setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        cancelRequestedAppointment(obj.appointmentId);

                                                    }
                                                });
                                        alertDialog.setNegativeButton("No", null);
                                        alertDialog.show();
                                    }

                                    @Override
                                    public void rescheduleAppointment(View view, News obj, int position) {
                                        // Request code 2 routes the result to onActivityResult,
                                        // which reloads the list only when this activity finishes
                                        // with result 2.
                                        Intent intent = new Intent(getActivity().getApplicationContext(), AppointmentRescheduleActivity.class);
                                        intent.putExtra("doctorId",obj.doctor_id);
                                        intent.putExtra("duration",obj.duration);
                                        intent.putExtra("appointmentId",obj.appointmentId);
                                        intent.putExtra("bookingType","request");

                                        startActivityForResult(intent, 2);
                                    }

                                    @Override
                                    public void bookNowAppointment(View view, News obj, int position) {
                                        createOrderId(obj);

                                    }
                                });

                            }

                        } catch (Exception e) {
                            // Besides a missing key, this also catches any failure while filling
                            // or attaching the list, with the same outcome: the spinner fades and
                            // the no-result view shows.
                            Log.d("JSon parse error",String.valueOf(e));
                            ViewAnimation.fadeOut(lyt_progress);
                            noResult.setVisibility(View.VISIBLE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or the 20 second timeout hides the progress layout and shows the
                // no-result view without touching the current list.
                ViewAnimation.fadeOut(lyt_progress);
                noResult.setVisibility(View.VISIBLE);
            }
        });

        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(getActivity().getApplicationContext());

        // One attempt only: a 20000 ms timeout with zero retries, so the backoff multiplier never
        // applies and a slow server ends in the error listener after 20 seconds.
        historyRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(historyRequest);
        requestQueue.start();

    }

    /**
     * Asks the server, with request type 1026, for a payment order for one requested appointment
     * and, when an order id comes back, opens PaymentActivity for it. The spinner dialog is
     * cancelled on both success and error, and this request keeps the default retry policy of a
     * JsonObjectRequest.
     */
    public void createOrderId(final News obj) {
        final ProgressDialog mProgressDialog=new ProgressDialog(getContext());
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgress(0);
        mProgressDialog.show();


        final JSONObject param = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {

            param.put("requestType", "1026");
            param.put("token", "YOUR_API_TOKEN");

            param.put("data",dataParam);

            // fees is the amount parsed earlier from the row's appointmentDetails, so the order is
            // requested for that amount.
            dataParam.put("fees", obj.fees);
            dataParam.put("appointmentId", obj.appointmentId);
            dataParam.put("doctorId",obj.doctor_id);
            dataParam.put("Ipaddress",AppInfo.getIPAddress());
            dataParam.put("useragent",AppInfo.useragent());
            dataParam.put("Os",AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest orderRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-service.example/c2mydrrest/v1/c2mdapi/requestordergeneration", param,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressDialog.cancel();

                        Log.e("Response",String.valueOf(response));
                        try {
                            JSONObject jobj = new JSONObject(response.toString());
                            JSONObject data = jobj.getJSONObject("data");
                            // Without orderId in data nothing else happens: no message, no
                            // navigation, and the list stays as it was.
                            if (data.has("orderId")) {
                                String razor_order_id = data.getString("orderId");

                                SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = preferences.edit();

                                // The date and time are saved before the intent is built, so they
                                // stay written even if a later read below throws and the payment
                                // screen never opens.
                                editor.putString(CHOOSE_DATE, obj.appointmentDate);
                                editor.putString(CHOOSE_TIME, obj.appointmentTimes);
                                editor.apply();
                                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                intent.putExtra("app_block_id", obj.appointmentId);
                                intent.putExtra("order_id", razor_order_id);
                                intent.putExtra("doctorId", obj.doctor_id);
                                intent.putExtra("patientId", "");
                                intent.putExtra("discount_rate", obj.fees);
                                intent.putExtra("duration", obj.duration);
                                intent.putExtra("dr_name", obj.doctorFirstName);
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
                                intent.putExtra("reminder_no", obj.remain_phone_number);
                                intent.putExtra("bookingFrom", "request");
                                // The gateway key comes from this order reply, while the fee
                                // breakdown comes from the doctorDetails object saved with the
                                // row; a missing key in either throws, and the catch then only
                                // logs it.
                                intent.putExtra("rayzorPayKey", data.getString("paymentgatewaykey"));
                                intent.putExtra("doctor_details", obj.doctorDetails.toString());
                                intent.putExtra("basicFees", obj.doctorDetails.getString("basicFees"));
                                intent.putExtra("discountDetails", "");
                                intent.putExtra("c2mdfees", obj.doctorDetails.getString("c2mdfees"));
                                intent.putExtra("doctorfees", obj.doctorDetails.getString("doctorfees"));
                                intent.putExtra("gstamount", obj.doctorDetails.getString("gstamount"));
                                intent.putExtra("fees", obj.doctorDetails.getString("fees"));

                                // Uses the same request code 2 as rescheduling, so a payment
                                // screen that ends with result 2 also reloads the list.
                                startActivityForResult(intent, 2);
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error",String.valueOf(e));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.cancel();
            }
        });

        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(getContext());
        requestQueue.add(orderRequest);
        requestQueue.start();


    }

    /**
     * Shows a light-themed date picker opening at today; days before today cannot be chosen
     * because the minimum date is the current calendar.
     */
    private void dialogDatePickerLight(final TextView tv) {
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picked year, month and day are set on a calendar that keeps the current time
                // of day, and reading them back gives the same numbers. For day 5 and month index
                // 2 the text becomes 05-Mar- followed by the year, the same shape as the initial
                // date.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                date = new Date(cal.getTimeInMillis());

                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);


                String d_date = String.valueOf(mDay);
                String monthsName = MONTHSNAME[mMonth];
                // Single-digit days get a leading zero so the day part is always two digits.
                if (mDay < 10) {
                    d_date = "0" + String.valueOf(mDay);
                }

                tv.setText(d_date + "-" + monthsName + "-" + mYear);
                choosen_date = d_date + "-" + monthsName + "-" + mYear;


                selected_choosen_date=choosen_date;
                // The pick updates the shown text and both date fields, then reloads the list.
                SearchRequest();
            }
        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DAY_OF_MONTH));
        //set light theme
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePicker.setMinDate(cur_calender);
        datePicker.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sends request type 600 with process cancel for one appointment, marked as cancelled by the
     * patient. Any successful reply, whatever its content, reloads the list; an error is ignored,
     * so the row stays until the next reload.
     */
    private void cancelRequestedAppointment(String appointmentid){
        JSONObject parentData = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {

            parentData.put("requestType", "600");
            parentData.put("token","YOUR_API_TOKEN");
            parentData.put("data",dataParam);
            // The reason, message and alternate slot are fixed values; only the appointment id and
            // the time zone vary between calls.
            dataParam.put("browserTimeZone", time_zone);
            dataParam.put("process", "cancel");
            dataParam.put("appointmentId", appointmentid);
            dataParam.put("reasonForCancel", "nill");
            dataParam.put("alternateDate", "");
            dataParam.put("alternateTime", "");
            dataParam.put("message", "nill");
            dataParam.put("cancelledBy", "Patient");
            dataParam.put("Ipaddress",AppInfo.getIPAddress());
            dataParam.put("useragent",AppInfo.useragent());
            dataParam.put("Os",AppInfo.Os());
            Log.d("parentData",String.valueOf(parentData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest cancelRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-service.example/c2mydrrest/v1/c2mdapi/getappointmentdetails", parentData,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("parentData",String.valueOf(parentData));
                        Log.d("Response",String.valueOf(response));
                        SearchRequest();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue requestQueue = CustomVolleyRequest.queueForOneRequest(getActivity().getApplicationContext());
        requestQueue.add(cancelRequest);
        requestQueue.start();
    }
    /**
     * Both the reschedule screen and the payment screen are started with request code 2; only a
     * result code of 2 reloads the list, so a back press, which returns RESULT_CANCELED, leaves it
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 2) {
                SearchRequest();
            }
        }

    }
}
