package com.norsadex.connect2mydoctorpatientbmh;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The booking wizard that a doctor's sheet opens for a signed-in patient. Its steps are not part
 * of this build yet.
 */
public class AppointmentBookingActivity extends AppCompatActivity {
}
