/*
 * Gson model of a device record with its id, timestamps and the users linked to it.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class DeviceInfo {
    @SerializedName("active")
    public Boolean active;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("activeTs")
    public String activeTs;
    @SerializedName("updationTs")
    public String updationTs;
    /**
     * Stays null when the JSON has no "users" key.
     */
    @SerializedName("users")
    public List<LinkedUser> users = null;

}
