/*
 * Builds Retrofit services for a backend whose base URL comes from the string resource b_ur.
 * getInstance creates the single ApiClient lazily, and that is when the base URL is read.
 * getService then builds a fresh OkHttp client and DeviceApi proxy on every call. Every request
 * sent through that proxy gets version, Authorization and JSON content-type headers, and the
 * client uses 25-second connect, write and read timeouts.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;

import com.ixviza.sanketlife.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiClient {

    /**
     * Static and set only by the constructor, so the URL from the first Context passed to
     * getInstance holds for the rest of the process; later contexts are ignored.
     */
    private static String baseUrl;
    private static ApiClient INSTANCE;
    private static DeviceApi apiService;


    private ApiClient(Context context) {
        baseUrl = context.getResources().getString(R.string.b_ur);
    }


    static ApiClient getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ApiClient(context);
        }
        return INSTANCE;
    }

    /**
     * Builds a new client and service each call; the headers capture version and auth of this
     * call only, and path is appended to the base URL.
     */
    private DeviceApi buildService(String version, String auth, String path) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("version", version)
                        .addHeader("Authorization", auth)
                        .addHeader("Content-Type", "application/json")
                        .build();

                return chain.proceed(request);
            }
        });
        OkHttpClient client = okHttpClient.connectTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build();
        // Retrofit requires the combined base URL to end in '/', so path must keep a trailing
        // slash. The static apiService is overwritten on every call.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl + path)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(DeviceApi.class);
        return apiService;
    }

    DeviceApi getService(String version, String auth, String path) {
        return buildService(version, auth, path);
    }

}
