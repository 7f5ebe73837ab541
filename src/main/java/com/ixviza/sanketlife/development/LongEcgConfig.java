/*
 * Shared singleton holding stress-session results: the stress values list, stress level, HRV
 * figures including lfHfRatio and tpRatio, PR, QRS, QT and QTc, the report URL and the finding.
 * Package code writes the fields, and the host app reads them through the getters after
 * LongPdfCallBack delivers the object.
 */
package com.ixviza.sanketlife.development;

import java.util.ArrayList;
import java.util.List;

public class LongEcgConfig {

    /**
     * Created only by getInstance when null, so every caller shares one object and its values
     * carry over between sessions.
     */
    private static LongEcgConfig INSTANCE;
    int stressLevel, batteryLevel;
    boolean uploadPending;
    String fileUrl, finding, deviceId;
    int heartRate;
    double rmssd, sdnn, mRR, lfHfRatio, tpRatio;
    List<Double> stressValues;
    int pR, qRs, qT, qTc;


    //INTIALIZATION
    private LongEcgConfig() {
        stressValues = new ArrayList<>();
    }

    static LongEcgConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LongEcgConfig();
        }
        return INSTANCE;
    }

    /**
     * Clears only the stress list, the upload flag and the device id; the metrics, file URL and
     * finding keep their last values until overwritten.
     */
    public void clearStressConfig() {
        stressValues.clear();
        uploadPending = false;
        deviceId = "";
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
