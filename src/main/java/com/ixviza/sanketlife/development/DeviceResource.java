/*
 * Gson model of one device list entry, wrapping the attributes object that getDeviceId is read
 * from.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class DeviceResource {

    @SerializedName("attributes")
    @Expose
    private DeviceAttributes attributes;


    DeviceAttributes getAttributes() {
        return attributes;
    }

}
