package com.norsadex.connect2mydoctorpatientbmh.Adapters;

/**
 * Named by a field of AppointmentBookingSummaryActivity, which shows its list as text and uses
 * nothing of this class.
 */
public class AdapterMedicine {
}
