package com.norsadex.connect2mydoctorpatientbmh.Models;

import org.json.JSONObject;

/**
 * One row of the doctor lists: a doctor of the search results, a speciality of the speciality
 * list, or an appointment request of the request history. Each screen fills the fields it shows.
 */
public class News {

    public int image;
    public String title;
    public String subtitle;
    public String date;

    // A doctor of the search results.
    public String doctor_id;
    public String doctorFirstName;
    public String profileImage;
    public String speciality;
    public String dr_qualification;
    public String clinicLogo;
    public String dr_language;
    public String dr_services;
    public String availableDays;
    public String secondarySpecialityId;
    public String city;
    public String gender;
    public String requestSlotAvailable;
    public String onlineStatus;
    public String typeofappointment;
    public float dr_rating;
    public String duration;
    public String fees;
    public String basicFees;
    public String patientpay;
    public String c2mdcharges;
    public String doctorfee;
    public String gstamount;
    public JSONObject doctorDetails;

    // A speciality of the speciality list.
    public String speciality_id;
    public String speciality_name;
    public String speciality_description;
    public String speciality_icon;

    // An appointment request of the request history.
    public String appointmentId;
    public String appointmentStatus;
    public String appointmentDate;
    public String appointmentTime;
    public String appointmentTimes;
    public String app_reason_for_visit;
    public String remain_phone_number;
    public String rayzorPayKey;
}
