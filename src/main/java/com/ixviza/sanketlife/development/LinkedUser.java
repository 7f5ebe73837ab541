/*
 * Gson model of one user linked to a device; @Expose only matters when Gson is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class LinkedUser {
    @SerializedName("mobileId")
    @Expose
    public String mobileId;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("linkTs")
    @Expose
    public String linkTs;
}
