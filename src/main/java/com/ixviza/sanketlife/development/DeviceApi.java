/*
 * Retrofit endpoints resolved against the client's base URL: a GET for the device list, two POSTs
 * of a ResourceRequest to sanketlife-sdk, and a PUT of DeviceInfo.
 */
package com.ixviza.sanketlife.development;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

interface DeviceApi {
    @GET("blockedDevices")
    Call<DeviceListResponse> getBlockedDevices();

    @POST("sanketlife-sdk")
    Call<ApiResponse> submitSdkData(@Body ResourceRequest request);

    @PUT("update")
    Call<Object> updateDevice(@Body DeviceInfo deviceInfo);

    @POST("sanketlife-sdk")
    Call<ApiResponse> postSdkData(@Body ResourceRequest request);
}
