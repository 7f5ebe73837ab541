/*
 * One element of a request's data array: a type, an id sent under the JSON key id, and the
 * EcgRecord attributes. toString joins all three into one string.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.SerializedName;

class ResourceObject {
    @SerializedName("type")
    String type;
    @SerializedName("id")
    String resourceId;
    @SerializedName("attributes")
    EcgRecord attributes;

    @Override
    public String toString() {
        return "{ type:" + type + "id:" + resourceId + "attributes:" + attributes + "}";
    }
}
