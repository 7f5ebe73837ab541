/*
 * Gson wrapper for the "attributes" object; getAttributes returns null when the key is absent.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceData {

    @SerializedName("attributes")
    @Expose
    private DeviceAttributes2 attributes;

    DeviceAttributes2 getAttributes() {
        return attributes;
    }

}
