/*
 * Gson model for a device's "attributes" object, mapping hyphenated JSON keys such as "active-ts"
 * onto Java fields.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.SerializedName;

class DeviceAttributes2 {
    /**
     * All fields are boxed, so a key missing from the JSON makes its getter return null.
     */
    @SerializedName("active-ts")
    private String activeTs;
    @SerializedName("active")
    private Boolean active;
    @SerializedName("blocked")
    private Boolean blocked;
    @SerializedName("default-count")
    private Integer defaultCount;
    @SerializedName("updated-count")
    private Integer updatedCount;

    Boolean getBlocked() {
        return blocked;
    }

    Boolean getActive() {
        return active;
    }

    String getActiveTs() {
        return activeTs;
    }

    Integer getDefaultCount() {
        return defaultCount;
    }

    Integer getUpdatedCount() {
        return updatedCount;
    }
}
