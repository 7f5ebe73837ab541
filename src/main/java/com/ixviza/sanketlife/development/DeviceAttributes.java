/*
 * Gson model of a device's attributes, mapping the hyphenated JSON key device-id to deviceId.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class DeviceAttributes {

    @SerializedName("device-id")
    @Expose
    private String deviceId;

    String getDeviceId() {
        return deviceId;
    }

}
