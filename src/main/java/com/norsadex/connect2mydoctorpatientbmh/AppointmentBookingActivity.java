package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The booking wizard that a doctor's sheet opens for a signed-in patient, with the doctor's
 * extras. Its steps are numbered as the step fragments ask for them: step 2 picks the mode of
 * consultation, step 3 the consultation type, step 4 is where a time is chosen and step 5 the
 * booking summary. This program has pages for steps 2 and 3; step 4 picks a date and a time
 * with the pickers of AppointmentRescheduleActivity and keeps them as choose_date and
 * choose_time, then it opens AppointmentBookingSummaryActivity with the fees of the chosen
 * consultation type, as step 5 does at once. The wizard books for the patient ("Self").
 */
public class AppointmentBookingActivity extends AppCompatActivity {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String TOTAL_FEES = "total_Fees";
    private static final String GST_AMOUNT = "gst_amount";
    private static final String C2MD_CHARGE = "c2md_charges";
    private static final String DOCTOR_FEE = "doctor_fee";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";

    /** The step number of the first page. */
    private static final int FIRST_STEP = 2;
    private static final int TIME_STEP = 4;
    private static final int SUMMARY_STEP = 5;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_booking);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getExtras().getString("doctorName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new StepsAdapter(getSupportFragmentManager()));
        // "For yourself" is the only choice the wizard offers.
        getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().putString(APPOINTMENT_FOR, "Self").apply();
    }

    /** Shows the page of a wizard step; step 4 picks the date and time, then both open the summary. */
    public void setCurrentItem(int step, boolean smoothScroll) {
        if (step == TIME_STEP) {
            AppointmentRescheduleActivity.chooseDate(this, new Consumer<String>() {
                @Override
                public void accept(final String date) {
                    AppointmentRescheduleActivity.chooseTime(AppointmentBookingActivity.this,
                            getIntent().getExtras().getString("duration"), new Consumer<String>() {
                                @Override
                                public void accept(String time) {
                                    getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit()
                                            .putString(CHOOSE_DATE, date).putString(CHOOSE_TIME, time).apply();
                                    openSummary();
                                }
                            });
                }
            });
        } else if (step == SUMMARY_STEP) {
            openSummary();
        } else {
            viewPager.setCurrentItem(step - FIRST_STEP, smoothScroll);
        }
    }

    private void openSummary() {
        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        Intent intent = new Intent(this, AppointmentBookingSummaryActivity.class);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("fees", prefs.getString(TOTAL_FEES, ""));
        intent.putExtra("doctorfee", prefs.getString(DOCTOR_FEE, ""));
        intent.putExtra("gstamount", prefs.getString(GST_AMOUNT, ""));
        intent.putExtra("c2mdcharges", prefs.getString(C2MD_CHARGE, ""));
        startActivityForResult(intent, 2);
    }

    /** The summary answers 2 once the booking is made: the wizard is done too. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class StepsAdapter extends FragmentPagerAdapter {

        StepsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return FragmentModeOfConsultation.newInstance();
            }
            Bundle args = new Bundle();
            args.putString("doctorId", getIntent().getExtras().getString("doctorId"));
            args.putString("requestSlotAvailable", getIntent().getExtras().getString("requestSlotAvailable"));
            args.putString("typeofappointment", getIntent().getExtras().getString("typeofappointment"));
            FragmentAppointmentTypeOfConsultation f = FragmentAppointmentTypeOfConsultation.newInstance();
            f.setArguments(args);
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
