/*
 * Shows a two-column grid of hospitals fetched from a remote service and opens a search screen for
 * the hospital the user taps. On creation the activity shows a progress layout, reads stored user,
 * country and currency values and builds a GMT offset string. It then fires two independent POST
 * requests. The hospital request fills the grid and hides the progress layout whether it succeeds
 * or fails. The country request only writes the returned country into shared preferences. Both run
 * asynchronously, so their answers can arrive in either order, and both arrive after the toolbar
 * has been set up.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatientbmh.Adapters.HospitalAdapterGridListing;
import com.norsadex.connect2mydoctorpatientbmh.Models.ShopCategory;
import com.norsadex.connect2mydoctorpatientbmh.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatientbmh.Utils.Tools;
import com.norsadex.connect2mydoctorpatientbmh.Utils.ViewAnimation;
import com.norsadex.connect2mydoctorpatientbmh.Widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalActivity extends AppCompatActivity {

    private View parent_view;
    private HospitalAdapterGridListing mAdapter;

    LinearLayout lyt_progress;
    ImageButton backButton;
    NetworkImageView profileImagePathSummary;

    String name;
    String partnerHospital;
    String speciality;

    private RecyclerView recyclerView;


    /**
     * Filled from shared preferences in onCreate; a missing key yields an empty string rather than
     * null.
     */
    String USER_ID, CountryID, CurrencyCode, ActualRate, TodayRate;
    String time_zone;
    /**
     * Keys into the MyPrefs preference file. COUNTRY_CODE is read in onCreate and written by
     * getcountrycode.
     */
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String MyPREFERENCES = "MyPrefs" ;

    String currentCurrency;
    String locale;
    private static Random random = new Random();
    Toolbar toolbar;

    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_listing);
        parent_view = findViewById(android.R.id.content);
        // Must be looked up before loadingAndDisplayContent, which dereferences it straight away.
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        // The progress layout is shown first. It stays visible until the hospital request
        // answers or fails.
        loadingAndDisplayContent();


        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Regular.ttf");

        SharedPreferences shp = getApplicationContext().getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        USER_ID = shp.getString(REG_ID, "");
        // This reads the value stored on an earlier run, because getcountrycode writes its new
        // value only after this read has happened.
        CountryID = shp.getString(COUNTRY_CODE, "");
        CurrencyCode = shp.getString(CURRENCY, "");
        ActualRate = shp.getString(ACTUAL_RATE, "");
        TodayRate = shp.getString(TODAY_RATE, "");


        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());

//Here daylight saving time, if applicable, is added.
        int milliDiff = tz.getOffset(cal.getTimeInMillis());

        // Converts the offset to whole minutes, then splits it into hours and leftover minutes.
        // For +5:30, 19,800,000 ms gives 330 minutes, so hourDiff is 5 and minDiff is 30.
        int minDiff = milliDiff / (60 * 1000);
        int hourDiff = minDiff / 60;
        minDiff = minDiff % 60;

//Then format the string
        String time = String.format("%02d:%02d", Math.abs(hourDiff), Math.abs(minDiff));

        // The sign comes back as a percent-encoded character, %2D for minus and %2B for plus. So
        // -3:30 becomes GMT%2D03:30 and +5:30 becomes GMT%2B05:30. A zero offset takes the plus
        // branch.
        if (milliDiff < 0) {
            time_zone = "GMT%2D" + time;
        } else {
            time_zone = "GMT%2B" + time;
        }
        // These calls only queue work, so initToolbar runs before either response can be handled.
        SearchRequest();
        initToolbar();
        getcountrycode();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Riverside Clinics");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here. Returning true still lets the menu show, with any icons
        // tinted grey.
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_80));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in initToolbar arrives as android.R.id.home. Any other item only
        // shows its title as a toast.
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        // Both branches still hand the item to the superclass, so its default handling also runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loading animation for first time load
     */
    private void loadingAndDisplayContent() {
        // initial state
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);
    }

    public void SearchRequest() {
        // Each call builds its own queue on the application context. The queue therefore does not
        // hold a reference to this activity. It stops once its request has finished.
        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(getApplicationContext());
        String url = "https://api.clinicportal.example/c2mydrrest/v1/c2mdapi/gethospitalshome";

        // Post params to be sent to the server
        JSONObject parentData = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            // The request fields sit under data, beside requestType and token. data is attached
            // before it is filled, so the later puts still reach the sent body.
            parentData.put("requestType", "566");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data",dataParam);
            dataParam.put("mainhositalname", "Shalby");
            // Client details from AppInfo go with each request alongside the hospital name.
            dataParam.put("Ipaddress",AppInfo.getIPAddress());
            dataParam.put("useragent",AppInfo.useragent());
            dataParam.put("Os",AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress layout fades out before parsing, so it goes away even if parsing
                // then fails.
                ViewAnimation.fadeOut(lyt_progress);
                try {
                    // The response is turned back into text and parsed into a separate object
                    // before any field is read.
                    String new_data = String.valueOf(response);
                    JSONObject jsonObject1 = new JSONObject(new_data);
                    // A missing "data" array, or any missing field in an item, throws. That skips
                    // the whole list, and the user is told.
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    List<ShopCategory> results = new ArrayList<ShopCategory>();
                    // Each item becomes a ShopCategory whose name, url and logo come from
                    // clinicname, clinicUrl and cliniclogo. An empty array yields an empty grid
                    // without an error.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject hospitalJson = jsonArray.getJSONObject(i);
                        ShopCategory hospital = new ShopCategory();
                        hospital.name = hospitalJson.getString("clinicname");
                        hospital.url = hospitalJson.getString("clinicUrl");
                        hospital.logo = hospitalJson.getString("cliniclogo");
                        results.add(hospital);
                    }

                    // The grid is only set up and made visible here, after a response has been
                    // fully parsed.
                    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                    // Two columns, with an 8 dp gap converted to pixels for the current screen
                    // density.
                    recyclerView.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(getApplicationContext(), 8), true));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);

                    //set data and list adapter
                    mAdapter = new HospitalAdapterGridListing(getApplicationContext(), results);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new HospitalAdapterGridListing.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ShopCategory hospital, int position) {
                            // The tapped item's name goes out as partnerHospital, and name is sent
                            // as an empty string.
                            Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                            intent.putExtra("name", "");
                            intent.putExtra("partnerHospital",hospital.name);
                            intent.putExtra("speciality", speciality);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                    Toast.makeText(getApplicationContext(), "The hospitals could not be loaded. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress layout also fades on network failure, so the screen never stays
                // stuck on loading.
                ViewAnimation.fadeOut(lyt_progress);
                Toast.makeText(getApplicationContext(), "The hospitals could not be loaded. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
        // A 20-second timeout with zero retries means a slow server yields exactly one attempt.
        // The backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        queue.start();
    }

    //GetCountry Code
    public void getcountrycode() {
        // This queue is built on the activity context, while SearchRequest builds its queue on the
        // application context.
        RequestQueue queue = CustomVolleyRequest.queueForOneRequest(HospitalActivity.this);
        String url = "https://api.clinicportal.example/c2mydrrest/v1/c2mdapi/getcountrycode";
        JSONObject parentData = new JSONObject();

        JSONObject dataParam = new JSONObject();
        try {
            // The same envelope as the hospital request, but without a token and with an empty
            // client name.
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
                    // Reads data.Country. A missing object or field throws, is only logged, and
                    // leaves the stored country unchanged.
                    String country_code = new JSONObject(response.toString()).getJSONObject("data").getString("Country");
                    SharedPreferences shp = getApplicationContext().getSharedPreferences(
                            MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shp.edit();
                    editor.putString(COUNTRY_CODE, country_code);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. Later reads of COUNTRY_CODE in the process see the new value.
                    editor.apply();

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are dropped silently. No retry policy is set, so Volley's default
            // timeout and retry count apply.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(request);
        // The request is added before the queue is started, so it runs as soon as the queue
        // starts.
        queue.start();
    }
}
