/*
 * Shows one doctor's profile from the launching intent's extras. onCreate sets up the toolbar with
 * a back chevron and copies the name, speciality, education and online status into text views. It
 * formats the fee, service charge, GST and patient-pay amounts through string resources, and loads
 * the photo over the network when a URL is given. The up button finishes the activity.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * A doctor's profile, as the extras of the doctor's sheet describe it: name, speciality,
 * education, photo, whether the doctor is online, and the fee with its split.
 */
public class DoctorProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_doctor_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry extras, because getExtras returns null otherwise and the first
        // getString below would throw; a single missing key only gives that field null text.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.doctor_name)).setText(extras.getString("doctorName"));
        ((TextView) findViewById(R.id.doctor_speciality)).setText(extras.getString("speciality"));
        ((TextView) findViewById(R.id.doctor_education)).setText(extras.getString("docEdu"));
        ((TextView) findViewById(R.id.online_status)).setText(extras.getString("onlineStatus"));
        ((TextView) findViewById(R.id.doctor_fee)).setText(getString(R.string.profile_doctor_fee, extras.getString("doctorfee")));
        ((TextView) findViewById(R.id.service_charge)).setText(getString(R.string.profile_service_charge, extras.getString("c2mdcharges")));
        ((TextView) findViewById(R.id.gst_amount)).setText(getString(R.string.profile_gst_amount, extras.getString("gstamount")));
        ((TextView) findViewById(R.id.patient_pay)).setText(getString(R.string.profile_patient_pay, extras.getString("patientpay")));

        NetworkImageView doctor_image = (NetworkImageView) findViewById(R.id.doctor_image);
        // The default drawable stays when docImage is null or empty, since the network load below
        // is then skipped.
        doctor_image.setDefaultImageResId(R.drawable.ic_doctor);
        String docImage = extras.getString("docImage");
        if (docImage != null && !docImage.equals("")) {
            // Builds a new request queue and a loader whose in-memory cache holds at most 10
            // bitmaps, because LruCache counts entries when sizeOf is not overridden.
            doctor_image.setImageUrl(docImage, new ImageLoader(Volley.newRequestQueue(getApplicationContext()), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(10);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            }));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar chevron enabled by setDisplayHomeAsUpEnabled; finish
        // returns to the previous screen, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
