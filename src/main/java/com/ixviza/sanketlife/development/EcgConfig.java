package com.ixviza.sanketlife.development;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for one ECG recording and its derived values; every reader sees the same
 * object through getInstance.
 */
public class EcgConfig {

    /**
     * Lazily created and never replaced, so reset clears lists in place rather than swapping them.
     */
    private static EcgConfig INSTANCE;
    static boolean pending;

    String fileUrl, finding, deviceId, reportId;
    int heartRate;
    double rmssd, sdnn, mRR, pnn50, avnn;
    List<Double> samples, rrIntervals, filteredSamples, peakTimes, qrsValues,
            tValues, pValues, baselineValues, qtValues, qtcValues,
            heartRates, stressValues;
    ArrayList<Integer> heartRateAverages;
    int pR, qRs, qT, qTc, beatCount;
    public int ECGCOUNT;
    List<Double> smoothedSamples;
    int batteryLevel;


    //INTIALIZATION
    private EcgConfig() {

        samples = new ArrayList<>();
        rrIntervals = new ArrayList<>();
        filteredSamples = new ArrayList<>();
        peakTimes = new ArrayList<>();
        qrsValues = new ArrayList<>();
        tValues = new ArrayList<>();
        pValues = new ArrayList<>();
        baselineValues = new ArrayList<>();
        qtValues = new ArrayList<>();
        qtcValues = new ArrayList<>();
        heartRates = new ArrayList<>();
        stressValues = new ArrayList<>();
        heartRateAverages = new ArrayList<>();
        smoothedSamples = new ArrayList<>();
    }

    /**
     * Not synchronized; concurrent first calls on different threads could each build an instance.
     */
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
        samples.clear();
        rrIntervals.clear();
        filteredSamples.clear();
        peakTimes.clear();
        qrsValues.clear();
        tValues.clear();
        pValues.clear();
        baselineValues.clear();
        qtValues.clear();
        qtcValues.clear();
        heartRates.clear();
        stressValues.clear();
        heartRateAverages.clear();
        smoothedSamples.clear();
        // A new recording starts counting from zero.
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
