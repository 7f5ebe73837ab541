/*
 * Top-level request whose data list Gson serializes as the posted body.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ResourceRequest {
    @SerializedName("data")
    List<ResourceObject> data;

}
