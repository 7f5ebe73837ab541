/*
 * Top-level Gson model whose "data" field holds the device data.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceResponse {

    @SerializedName("data")
    @Expose
    public DeviceData data;

}
