/*
 * Retrofit lookup of one device, sending the given string as the device query parameter.
 */
package com.ixviza.sanketlife.development;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface DeviceLookupApi {
    @GET("getDeviceById?")
    Call<DeviceResponse> getDeviceById(@Query("device") String deviceParam);
}
