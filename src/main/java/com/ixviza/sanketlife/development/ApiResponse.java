/*
 * Gson response body; PdfUploadTask treats a non-null data as upload success.
 */
package com.ixviza.sanketlife.development;

import com.google.gson.annotations.SerializedName;

class ApiResponse {

    @SerializedName("data")
    Object data;
}
