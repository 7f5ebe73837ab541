/*
 * Serializable Gson model of one ECG recording: device and vital readings, a creation timestamp, a
 * sample list for each ECG lead plus a long lead, and interval and variability figures, each read
 * from and written to the JSON key in its SerializedName.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

class EcgRecord implements Serializable {
    @Expose
    @SerializedName("deviceId")
    public String deviceId;

    @Expose
    @SerializedName("hr")
    public int heartRate;

    @Expose
    @SerializedName("pr")
    public int pulseRate;

    @Expose
    @SerializedName("batteryLevel")
    public int batteryLevel;

    @SerializedName("value")
    public Object value;

    @Expose
    @SerializedName("createdTs")
    public String createdAt;

    @Expose
    @SerializedName("lead1")
    public List<Double> lead1Samples;

    @Expose
    @SerializedName("lead2")
    public List<Double> lead2Samples;

    @Expose
    @SerializedName("lead3")
    public List<Double> lead3Samples;

    @Expose
    @SerializedName("v1")
    public List<Double> v1Samples;

    @Expose
    @SerializedName("v2")
    public List<Double> v2Samples;

    @Expose
    @SerializedName("v3")
    public List<Double> v3Samples;

    @Expose
    @SerializedName("v4")
    public List<Double> v4Samples;

    @Expose
    @SerializedName("v5")
    public List<Double> v5Samples;

    @Expose
    @SerializedName("v6")
    public List<Double> v6Samples;

    @Expose
    @SerializedName("avL")
    public List<Double> avLSamples;

    @Expose
    @SerializedName("avF")
    public List<Double> avFSamples;

    @Expose
    @SerializedName("avR")
    public List<Double> avRSamples;

    @Expose
    @SerializedName("longLead")
    public List<Double> longLeadSamples;

    @SerializedName("sdnn")
    public double sdnn;

    @SerializedName("rmssd")
    public double rmssd;

    /**
     * Integer and double fields keep 0 when their key is absent from the JSON.
     */
    @Expose
    @SerializedName("qt")
    public int qtInterval;

    @Expose
    @SerializedName("qtc")
    public int qtc;

    @Expose
    @SerializedName("qrs")
    public int qrsDuration;

    @SerializedName("mrr")
    public double mrr;
}
