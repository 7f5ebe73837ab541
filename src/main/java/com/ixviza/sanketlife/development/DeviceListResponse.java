/*
 * Gson model of a device list response: the JSON data array becomes DeviceResource objects, and
 * getData returns null when the key is absent.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class DeviceListResponse {

    @SerializedName("data")
    @Expose
    private List<DeviceResource> data = null;

    public List<DeviceResource> getData() {
        return data;
    }

}
