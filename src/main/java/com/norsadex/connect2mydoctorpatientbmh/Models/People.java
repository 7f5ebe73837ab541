package com.norsadex.connect2mydoctorpatientbmh.Models;

/**
 * One row of the booking steps: a mode of consultation (FragmentModeOfConsultation) or a
 * consultation type with its fees (FragmentAppointmentTypeOfConsultation). Each step fills the
 * fields it shows.
 */
public class People {

    // A mode of consultation; the family-member fields are blanked for it.
    public int iconRes;
    public String mode;
    public String last_name;
    public String name;
    public String relationShip;

    // A consultation type: its name, its availability ("Scheduled" or another) and its fees.
    public String visit_reasons;
    public String availableType;
    public String total_Fees;
    public String doctor_fee;
    public String gst_amount;
    public String c2md_charges;
}
