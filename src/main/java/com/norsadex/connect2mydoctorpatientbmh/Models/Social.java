package com.norsadex.connect2mydoctorpatientbmh.Models;

/**
 * One entry of the booking summary's lists: a medicine, an allergy or an attached report, as
 * stored by the earlier booking steps.
 */
public class Social {

    // A medicine.
    public String medicineName;
    public String quantity;
    public String frequency;
    public String status;

    // An allergy.
    public String allergyName;
    public String reaction;
    public String allergyStatus;

    // A report.
    public String reportName;
}
