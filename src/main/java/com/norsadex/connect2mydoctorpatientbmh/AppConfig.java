package com.norsadex.connect2mydoctorpatientbmh;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's file uploads, on the app backend.
 */
public class AppConfig {

    private static final String BASE_URL = "https://www.healthapp.example/c2mydrrest/v1/c2mdapi/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
