/*
 * Holds the samples and computed results of a short ECG recording in one shared instance. Package
 * code writes the fields directly: the twelve lead lists, the long lead, heart-rate averages, HRV
 * values (rmssd, sdnn, mRR, pnn50, avnn), PR, QRS, QT and QTc. The host app reads a subset through
 * the public getters once the object reaches it in PdfCallback.onPdfAvailable. reset empties the
 * per-recording data between recordings.
 */
package com.ixviza.sanketlife.development;

import java.util.ArrayList;
import java.util.List;

public class EcgConfig {

    /**
     * Assigned only inside getInstance when null. Every caller therefore shares one object, and
     * its values persist across recordings until reset or reassignment.
     */
    private static EcgConfig INSTANCE;
    /**
     * Static, unlike the other state, so it is not tied to the instance; reset sets it back to
     * false.
     */
    static boolean pending;

    String fileUrl, finding, deviceId, reportId;
    int heartRate;
    double rmssd, sdnn, mRR, pnn50, avnn;
    List<Double> lead1, lead2, lead3, v1, v2,
            v3, v4, v5, v6, avL,
            avF, avR;
    ArrayList<Integer> heartRateAverages;
    int pR, qRs, qT, qTc, beatCount;
    public int ECGCOUNT;
    List<Double> longLead;
    int batteryLevel;


    //INTIALIZATION
    private EcgConfig() {

        lead1 = new ArrayList<>();
        lead2 = new ArrayList<>();
        lead3 = new ArrayList<>();
        v1 = new ArrayList<>();
        v2 = new ArrayList<>();
        v3 = new ArrayList<>();
        v4 = new ArrayList<>();
        v5 = new ArrayList<>();
        v6 = new ArrayList<>();
        avL = new ArrayList<>();
        avF = new ArrayList<>();
        avR = new ArrayList<>();
        heartRateAverages = new ArrayList<>();
        longLead = new ArrayList<>();
    }

    static EcgConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EcgConfig();
        }
        return INSTANCE;
    }


    /**
     * Clears sample lists, count, device id, pending flag and report id; heart rate, intervals,
     * file URL and finding keep their last values.
     */
    void reset() {
        lead1.clear();
        lead2.clear();
        lead3.clear();
        v1.clear();
        v2.clear();
        v3.clear();
        v4.clear();
        v5.clear();
        v6.clear();
        avL.clear();
        avF.clear();
        avR.clear();
        heartRateAverages.clear();
        longLead.clear();
        ECGCOUNT = 0;
        deviceId = "";
        pending = false;
        reportId = null;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFinding() {
        return finding;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public double getRmssd() {
        return rmssd;
    }

    public double getSdnn() {
        return sdnn;
    }

    public double getmRR() {
        return mRR;
    }

    public int getpR() {
        return pR;
    }

    public int getqRs() {
        return qRs;
    }

    public int getqT() {
        return qT;
    }

    public int getqTc() {
        return qTc;
    }
}
