/*
 * Activity that searches for doctors on a remote JSON API and lists them. The search uses the name
 * and speciality from its launching intent, plus the country, currency and GMT offset taken from
 * stored preferences and the device clock. onCreate gathers those values and then calls
 * SearchRequest. The Volley reply is turned into News items, an adapter is installed, and the
 * server's filter data is kept in fields. Tapping a row opens a bottom-sheet dialog whose buttons
 * lead to booking or to the doctor profile. Both buttons first copy the chosen doctor's raw JSON
 * into the static doctorDetails. The filter menu opens a filter screen under request code 2, and
 * its result is joined into one comma-separated string for the adapter's filter.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.AdapterListNews;
import com.norsadex.connect2mydoctorpatientbmh.Models.News;
import com.norsadex.connect2mydoctorpatientbmh.Utils.ViewAnimation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult extends AppCompatActivity {

    private View parent_view;
    /**
     * CountryID and currentCountryCode are both read from the same country_code preference, so
     * they start equal. CountryID is passed to booking, while currentCountryCode drives the
     * currency and the request body.
     */
    String CountryID, USER_ID, CurrencyCode, ActualRate, TodayRate;
    /**
     * These three values are copied from the search reply's data object after every doctor entry
     * has parsed. They stay null until then, which keeps the filter menu inert.
     */
    String indexCharacters, secondarySpecialities, citiesSet;
    /**
     * Static, so it outlives this activity instance and keeps the JSON text of the last doctor
     * chosen from either bottom-sheet button.
     */
    static String doctorDetails;
    TextView toolbar_title;

    /**
     * One shared generator for the static sample-data helpers, so repeated calls do not reseed.
     */
    private static Random random = new Random();

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    Geocoder geocoder;
    List<Address> addresses;
    String locale;

    private RecyclerView recyclerView;
    private AdapterListNews mAdapter;
    Location location;

    private BottomSheetDialog mBottomSheetDialog;

    Toolbar toolbar;
    ImageButton backButton;
    LinearLayout lyt_progress;

    // required sharedPreperence
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String REG_ID = "signinregid";
    String name, speciality, partnerHospital, currentCountryCode, currentCurrency, time_zone;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    NetworkImageView profileImagePathSummary;
    RelativeLayout noResult;


    /**
     * The order matters: preferences and the progress view are set up before SearchRequest reads
     * time_zone, currentCurrency and currentCountryCode. The toolbar is initialised after the
     * request is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news_light);
        parent_view = findViewById(android.R.id.content);

        // The launching intent must carry extras; getExtras() returning null here would throw
        // before any view is set up.
        name = getIntent().getExtras().getString("name");
        speciality = getIntent().getExtras().getString("speciality");
        partnerHospital = getIntent().getExtras().getString("partnerHospital");

        noResult = (RelativeLayout) findViewById(R.id.noResult);
        lyt_progress = findViewById(R.id.lyt_progress);

        SharedPreferences regPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = regPreferences.getString(REG_ID, "");
        CountryID = regPreferences.getString(COUNTRY_CODE, "");
        currentCountryCode = regPreferences.getString(COUNTRY_CODE, "");
        CurrencyCode = regPreferences.getString(CURRENCY, "");
        ActualRate = regPreferences.getString(ACTUAL_RATE, "");
        TodayRate = regPreferences.getString(TODAY_RATE, "");
        // The progress layout is shown before the request goes out. The reply or the error fades it
        // out; a failed or unreadable search shows the no-result view.
        loadingAndDisplayContent();

        // Permissions are requested under code 1, but nothing waits for the answer, so the search
        // goes out whatever the user decides.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);

        Calendar cal = Calendar.getInstance();
        // getOffset takes the current instant into account, so daylight saving is included.
        int offsetVal = TimeZone.getTimeZone(cal.getTimeZone().getID()).getOffset(cal.getTimeInMillis());
        // URL-encoded GMT offset, e.g. "GMT%2B05:30"
        String hourFormat = String.format("%02d:%02d", Math.abs(offsetVal / 3600000), Math.abs((offsetVal / 60000) % 60));
        // For a negative offset the sign is kept only in the prefix. For example, -12600000 ms
        // gives -3 hours and -210 % 60 = -30 minutes, Math.abs turns these into "03:30", and the
        // result is "GMT%2D03:30".
        time_zone = "GMT" + (offsetVal >= 0 ? "%2B" : "%2D") + (hourFormat);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        Log.d("currentCountryCode", String.valueOf(currentCountryCode));
        // The currency is derived from the stored country code; with none stored it stays empty,
        // since java.util.Currency throws IllegalArgumentException for an empty country.
        currentCurrency = currentCountryCode.isEmpty() ? "" : Currency.getInstance(new Locale("EN", currentCountryCode)).toString();
        Log.d("currentCurrency", String.valueOf(currentCurrency));
        // Must run after time_zone and currentCurrency are assigned above, because SearchRequest
        // copies them into the body at once.
        SearchRequest();
        initToolbar();


    }

    /**
     * Only results for request code 2 from SearchFilterActivity are handled, and a cancelled
     * filter screen with no data changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (data != null) {
                // getString yields "null" for a missing extra and getInt yields 0, so searchName
                // "Ann", gender "F", availableDays "Mon", location "East" and sub_speciality 0
                // give "Ann,F,Mon,East,0".
                String filter = data.getExtras().getString("searchName") + ","
                        + data.getExtras().getString("gender") + ","
                        + data.getExtras().getString("availableDays") + ","
                        + data.getExtras().getString("location") + ","
                        + data.getExtras().getInt("sub_speciality");


                // mAdapter is set here because the filter screen can only be opened once
                // indexCharacters is non-null, and the same reply that sets it also installs the
                // adapter.
                mAdapter.getFilter().filter(filter);
            }
        }
    }

    /**
     * Navigation clicks on this toolbar arrive as android.R.id.home in onOptionsItemSelected,
     * which finishes the activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Doctor List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Builds size sample items by drawing a random image, title, category and date for each.
     * Entries can repeat, because each pick is independent of the others.
     */
    public static List<News> getNewsData(Context ctx, int size) {
        List<News> items = new ArrayList<>();

        List<Integer> drawable = getAllImages(ctx);
        List<String> title = getStringsMedium(ctx);
        List<String> date = getFullDate(ctx);
        String[] category = ctx.getResources().getStringArray(R.array.news_category);

        for (int i = 0; i < size; i++) {
            News obj = new News();
            obj.image = (drawable.get(getRandomIndex(drawable.size())));
            obj.title = (title.get(getRandomIndex(title.size())));
            obj.subtitle = (category[getRandomIndex(category.length)]);
            obj.date = (date.get(getRandomIndex(date.size())));
            items.add(obj);
        }
        return items;
    }

    /**
     * min is 0, so the result is drawn from 0 up to size - 2 inclusive.
     */
    private static int getRandomIndex(int size) {
        int min = 0;
        return random.nextInt((size - min) - 1) + min;
    }

    /**
     * Collects every resource id in the all_images array in shuffled order. Entries that are not
     * resources become -1 through the default passed to getResourceId.
     */
    public static List<Integer> getAllImages(Context ctx) {
        List<Integer> items = new ArrayList<>();
        TypedArray drawables = ctx.getResources().obtainTypedArray(R.array.all_images);
        for (int i = 0; i < drawables.length(); i++) {
            items.add(drawables.getResourceId(i, -1));
        }
        Collections.shuffle(items);
        return items;
    }

    /**
     * Copies the strings_medium resource array into a mutable list and shuffles it, so callers get
     * a new random order each time.
     */
    public static List<String> getStringsMedium(Context ctx) {
        List<String> items = new ArrayList<>();
        String[] arr = ctx.getResources().getStringArray(R.array.strings_medium);
        for (String s : arr) {
            items.add(s);
        }
        Collections.shuffle(items);
        return items;
    }

    /**
     * Works the same way as getStringsMedium, but over the full_date array.
     */
    public static List<String> getFullDate(Context ctx) {
        List<String> items = new ArrayList<>();
        String[] arr = ctx.getResources().getStringArray(R.array.full_date);
        for (String s : arr) {
            items.add(s);
        }
        Collections.shuffle(items);
        return items;
    }

    /**
     * Sets up the recycler with 15 random sample items, using the last adapter argument 2 rather
     * than the 0 used for search results. A tapped row only shows a snackbar on parent_view.
     */
    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        List<News> items = getNewsData(this, 15);
        mAdapter = new AdapterListNews(this, items, R.layout.item_news_horizontal, 2);
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterListNews.OnItemClickListener() {
            @Override
            public void onItemClick(View v, News obj, int position) {
                Snackbar.make(parent_view, "Item " + obj.title + " clicked", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_basic, menu);
        return true;
    }

    /**
     * Hides the settings entry of menu_basic, so only the other items, including action_filter,
     * remain visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setVisible(false);
        return true;
    }

    /**
     * Both branches still fall through to the superclass, and the result returned is the
     * superclass's answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_filter) {
            // indexCharacters is set only when the whole reply parsed, so before that, or after a
            // failed search, the filter menu does nothing.
            if (indexCharacters != null) {
                Intent i = new Intent(this, SearchFilterActivity.class);
                Bundle extras = new Bundle();
                extras.putString("indexCharacters", indexCharacters);
                extras.putString("secondarySpecialities", secondarySpecialities);
                extras.putString("citiesSet", citiesSet);
                i.putExtras(extras);
                startActivityForResult(i, 2);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body, sends it once with a 20-second timeout, and leaves all view updates
     * to the two callbacks. A JSONException while building the body is only logged, and the
     * possibly partial body is still sent.
     */
    public void SearchRequest() {

        JSONObject parentData = new JSONObject();
        JSONObject dataHeader = new JSONObject();

        try {
            // The body has three top-level keys: requestType, token and data. data is attached
            // before it is filled, which still works because put stores the object itself, so the
            // fields added afterwards appear when it is serialised.
            parentData.put("requestType", "604");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", dataHeader);
            dataHeader.put("browserTimeZone", time_zone);
            dataHeader.put("currency", currentCurrency);
            dataHeader.put("accessCountry", currentCountryCode);

            dataHeader.put("todayRate", "");
            dataHeader.put("clinicId", "Lakeside Care Clinic");
            dataHeader.put("speciality", speciality);
            dataHeader.put("searchName", name);
            dataHeader.put("City", "");

            Log.d("parentData", String.valueOf(parentData));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-search.example/rest/v1/api/searchDoctor", parentData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("parentData", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                try {
                    List<News> items = new ArrayList<>();
                    // Parsing the reply's text again gives a separate JSONObject. Missing data or
                    // doctorDetails keys throw straight into the catch below.
                    JSONObject dataArray = new JSONObject(response.toString());
                    JSONObject obj = dataArray.getJSONObject("data");
                    JSONArray doctors = obj.getJSONArray("doctorDetails");
                    // The progress view fades before the entries are parsed. The catch fades it
                    // again, so it is hidden whichever way parsing ends.
                    ViewAnimation.fadeOut(lyt_progress);

                    // An empty array still falls through, builds an empty adapter and reads the
                    // filter data, so the filter menu becomes usable even with no doctors.
                    if (doctors.length() == 0) {
                        noResult.setVisibility(View.VISIBLE);
                    }

                    // Every field is read with getString, which throws when a key is absent. One
                    // malformed doctor entry aborts the whole loop through the outer catch, and
                    // then the no-result view is shown instead of a list.
                    for (int i = 0; i < doctors.length(); i++) {
                        JSONObject doctorJson = doctors.getJSONObject(i);
                        News doctor = new News();
                        // The raw entry is kept on the item so a later tap can serialise it into
                        // the static doctorDetails.
                        doctor.doctorDetails = doctorJson;
                        doctor.profileImage = doctorJson.getString("doctorImage");
                        doctor.title = (doctorJson.getString("doctorName"));
                        doctor.subtitle = (doctorJson.getString("qualification"));

                        // The fee is stored both in date, which the bottom sheet shows as the
                        // consultation fee, and in fees further down.
                        doctor.date = (doctorJson.getString("fees"));
                        doctor.patientpay = (doctorJson.getString("patientpay"));

                        doctor.doctor_id = (doctorJson.getString("doctorId"));
                        doctor.speciality = (doctorJson.getString("specialization"));
                        doctor.dr_qualification = (doctorJson.getString("qualification"));
                        doctor.clinicLogo = (doctorJson.getString("clinicLogo"));

                        // getString turns a JSON array into its text, so this test only matches an
                        // empty string. A non-empty string value makes the getJSONArray call below
                        // throw and abort the whole list.
                        if (doctorJson.getString("languages").equals(""))
                            doctor.dr_language = ("");
                        else {

                            JSONArray datarray = doctorJson.getJSONArray("languages");
                            String[] Languages = new String[datarray.length()];
                            String dr_languages = "";

                            for (int j = 0; j < datarray.length(); j++) {
                                Languages[j] = datarray.getString(j);
                                // A comma and a space go after every element except the last, so
                                // ["English","Hindi"] becomes "English, Hindi" and a
                                // single-element array has no separator.
                                if (j != datarray.length() - 1) {
                                    dr_languages += Languages[j] + ", ";
                                } else {
                                    dr_languages += Languages[j];
                                }

                            }
                            doctor.dr_language = (dr_languages);
                        }
                        doctor.dr_services = (doctorJson.getString("services"));
                        doctor.availableDays = (doctorJson.getString("availableDays"));
                        doctor.secondarySpecialityId = (doctorJson.getString("secondarySpecialityId"));
                        doctor.city = (doctorJson.getString("city"));
                        doctor.gender = (doctorJson.getString("gender"));
                        doctor.doctorFirstName = (doctorJson.getString("doctorFirstName"));
                        doctor.requestSlotAvailable = (doctorJson.getString("requestSlotAvailable"));

                        doctor.fees = (doctorJson.getString("fees"));
                        doctor.basicFees = (doctorJson.getString("basicFees"));
                        doctor.duration = (doctorJson.getString("duration"));
                        doctor.onlineStatus = (doctorJson.getString("onlineStatus"));
                        doctor.typeofappointment = (doctorJson.getString("typeofappointment"));

                        // A rating of "4.5" becomes 4.5f and an empty string becomes 0. Any other
                        // non-numeric text throws NumberFormatException, which the outer catch
                        // turns into the no-result view.
                        if (!doctorJson.getString("rating").equals(""))
                            doctor.dr_rating = (Float.parseFloat(doctorJson.getString("rating")));
                        else
                            doctor.dr_rating = (0);


                        // These three charge fields are not shown in the sheet. They are forwarded
                        // unchanged to both the booking and the profile screens.
                        doctor.c2mdcharges = (doctorJson.getString("c2mdcharges"));
                        doctor.doctorfee = (doctorJson.getString("doctorfee"));
                        doctor.gstamount = (doctorJson.getString("gstamount"));
                        Log.e("onResponse: ", doctor.c2mdcharges + doctor.doctorfee + doctor.gstamount);

                        items.add(doctor);

                    }

                    // These are read only after every doctor parsed, so a bad entry leaves all
                    // three null and keeps the filter disabled.
                    indexCharacters = obj.getString("indexCharacters");
                    secondarySpecialities = obj.getString("secondarySpecialities");
                    citiesSet = obj.getString("citiesSet");


                    // The recycler and the adapter are created afresh on each reply, replacing any
                    // earlier mAdapter that the filter used.
                    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(SearchResult.this.getApplicationContext()));
                    recyclerView.setHasFixedSize(true);

                    mAdapter = new AdapterListNews(SearchResult.this.getApplicationContext(), items, R.layout.item_news_horizontal, 0);
                    recyclerView.setAdapter(mAdapter);


                    // Row taps on search results open the detail sheet instead of the snackbar
                    // used by the sample list.
                    mAdapter.setOnItemClickListener(new AdapterListNews.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, News obj, int position) {
                            showBottomSheetDialog(obj);
                        }
                    });

                } catch (Exception e) {
                    // Any exception in the block ends here, including missing keys, type
                    // mismatches and bad ratings, and no list is shown.
                    Log.d("JSon parse error", String.valueOf(e));
                    ViewAnimation.fadeOut(lyt_progress);
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and the 20-second timeout both end here, and with zero retries
                // there is no second attempt.
                ViewAnimation.fadeOut(lyt_progress);
                noResult.setVisibility(View.VISIBLE);
            }
        });
        // Adding request to volley request queue
        RequestQueue myRequestQueue = CustomVolleyRequest.queueForOneRequest(getApplicationContext());
        // The arguments are a 20000 ms initial timeout, 0 retries and the default backoff
        // multiplier, so each search makes exactly one attempt.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myRequestQueue.add(jsObjRequest);
        // newRequestQueue already starts its dispatchers, so this start() call has no additional
        // effect. A new queue is created on every SearchRequest call and stopped once its request
        // has finished.
        myRequestQueue.start();
    }

    /**
     * Shows a fresh dialog per tap, built from the fields parsed in onResponse. Its booking and
     * profile buttons both store obj's raw JSON in doctorDetails before leaving.
     */
    private void showBottomSheetDialog(final News obj) {
        // The inline bottom sheet is collapsed first, so it does not stay expanded behind the
        // dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.sheet_floating, null);
        ((TextView) view.findViewById(R.id.name)).setText(obj.title);

        Typeface NameTypeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        ((TextView) view.findViewById(R.id.name)).setTypeface(NameTypeFace);
        ((TextView) view.findViewById(R.id.brief)).setText(obj.speciality);
        ((TextView) view.findViewById(R.id.description)).setText(obj.dr_qualification);
        ((TextView) view.findViewById(R.id.dr_services)).setText(obj.dr_services);
        ((TextView) view.findViewById(R.id.fees)).setText("Consultation fees: " + obj.date);
        ((TextView) view.findViewById(R.id.dr_language)).setText(obj.dr_language);

        NetworkImageView clinicLogo = (NetworkImageView) view.findViewById(R.id.profile_pic);


        // Close dismisses through the field, which holds this dialog while it is shown and is
        // cleared by the dismiss listener below.
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        String clinicimage = obj.clinicLogo;
        view.findViewById(R.id.submit_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The registration id is read again here instead of relying on onCreate's value,
                // so a sign-in that finished after this screen opened is taken into account.
                SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                USER_ID = prefs.getString(REG_ID, "");

                // An empty id sends the user to LoginActivity, and no booking screen is opened.
                if (!USER_ID.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), AppointmentBookingActivity.class);

                    intent.putExtra("doctorId", obj.doctor_id);
                    intent.putExtra("doctorName", obj.title);

                    intent.putExtra("patientId", USER_ID);
                    intent.putExtra("accessCountry", CountryID);
                    intent.putExtra("Currency", currentCurrency);
                    intent.putExtra("ActualRate", ActualRate);
                    intent.putExtra("TodayRate", TodayRate);

                    // CountryID is sent under both accessCountry and CountryName.
                    intent.putExtra("CountryName", CountryID);
                    intent.putExtra("requestSlotAvailable", obj.requestSlotAvailable);
                    // Booking receives patientpay under the key "fees", while the sheet displays
                    // the fees value.
                    intent.putExtra("fees", obj.patientpay);
                    intent.putExtra("basicFees", obj.basicFees);
                    intent.putExtra("duration", obj.duration);
                    intent.putExtra("onlineStatus", obj.onlineStatus);
                    intent.putExtra("docImage", obj.profileImage);
                    intent.putExtra("docEdu", obj.dr_qualification);
                    intent.putExtra("gstamount", obj.gstamount);
                    intent.putExtra("doctorfee", obj.doctorfee);
                    intent.putExtra("c2mdcharges", obj.c2mdcharges);
                    intent.putExtra("typeofappointment", obj.typeofappointment);

                    // Set just before startActivity so the next screen sees this doctor's JSON and
                    // not that of an earlier tap.
                    doctorDetails = obj.doctorDetails.toString();
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);

                }
            }
        });


        // The profile screen gets a fixed "jsonLength" of "1" along with the doctor's fields, and
        // doctorDetails is refreshed the same way as for booking.
        view.findViewById(R.id.view_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(getApplicationContext(), DoctorProfileActivity.class);
                profileIntent.putExtra("doctorId", obj.doctor_id);
                profileIntent.putExtra("doctorName", obj.title);
                profileIntent.putExtra("speciality", obj.speciality);
                profileIntent.putExtra("onlineStatus", obj.onlineStatus);
                profileIntent.putExtra("jsonLength", "1");
                profileIntent.putExtra("docImage", obj.profileImage);
                profileIntent.putExtra("docEdu", obj.dr_qualification);
                profileIntent.putExtra("gstamount", obj.gstamount);
                profileIntent.putExtra("doctorfee", obj.doctorfee);
                profileIntent.putExtra("patientpay", obj.patientpay);
                profileIntent.putExtra("c2mdcharges", obj.c2mdcharges);
                profileIntent.putExtra("typeofappointment", obj.typeofappointment);
                doctorDetails = obj.doctorDetails.toString();
                startActivity(profileIntent);
            }
        });


        // A new dialog is built on every tap, and the previous one has already been cleared to
        // null by its dismiss listener.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // The translucent status-bar flag is set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Setting the field to null on dismiss releases the dialog and its inflated view until the
        // next tap creates another.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Alpha is reset to 1 because fadeOut may have left the view transparent.
     */
    private void loadingAndDisplayContent() {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);
    }


    /**
     * Shows dialog_event as a cancelable, untitled dialog stretched to the full window width.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_event);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The width and height are applied to the window after show(), copying the dialog's other
        // window attributes from lp.
        dialog.getWindow().setAttributes(lp);
    }

}
