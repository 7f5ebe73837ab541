/*
 * Lazily builds one shared Retrofit client. Its base URL is the b_ur_dev string resource, it uses
 * 25-second connect and read timeouts, and Gson converts bodies. Callers then create service
 * interfaces such as DeviceApi from it.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;

import com.ixviza.sanketlife.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiClient2 {

    private static Retrofit retrofit = null;
    private static String baseUrl;

    public static Retrofit getRetrofit(Context context) {

        // The client is built on the first call only. Later calls return the cached instance and
        // ignore their context, so the base URL always comes from the first context passed in.
        if (retrofit == null) {
            baseUrl = context.getResources().getString(R.string.b_ur_dev);


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .build();


            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
