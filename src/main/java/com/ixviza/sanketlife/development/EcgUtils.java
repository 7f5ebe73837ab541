/*
 * Stateless static helpers for the ECG flow: an integer mean, asset font loading, a
 * threshold-based rhythm label, extraction of the error field from a Retrofit error body through
 * Gson and the private ErrorBody class, and an active-network check.
 */
package com.ixviza.sanketlife.development;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

class EcgUtils {

    /**
     * Integer mean that truncates toward zero, and an empty list gives 0. Example: 70, 71 and 73
     * sum to 214, and 214 / 3 gives 71.
     */
    static int average(ArrayList<Integer> samples) {
        int sum = 0;
        int avg = 0;
        if (samples.size() != 0) {
            for (int i = 0; i < samples.size(); i++) {
                sum += samples.get(i);
            }
            avg = (sum / samples.size());
        }
        return avg;
    }

    /**
     * Creates a new Typeface from the app assets on every call.
     */
    static Typeface loadHelveticaMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(),"fonts/HelveticaNeueMedium.ttf");
    }

    /**
     * Heart rate decides first: 60 to 100 inclusive goes on to PR, above 100 gives Tachycardia and
     * below 60 Bradycardia, whatever the intervals. In range, PR 120 to 200 and then QRS 50 to 120
     * give Normal; PR below 120 gives Pre-Excitation and PR above 200 gives 1st Degree AV Block.
     * Example: 80, 210, 90 yields 1st Degree AV Block.
     */
    public static String classifyEcg(int hr, int prInt, int qrsDur) {
        String result = "";
        boolean hrTachy = false;
        boolean hrNoraml = false;
        boolean PrRightIn = false;
        boolean qRSRightDur = true;

        if (hr >= 60 && hr <= 100) {
            hrNoraml = true;
        } else if (hr >= 60) {
            hrTachy = true;
        }

        PrRightIn = prInt >= 120 && prInt <= 200;

        qRSRightDur = qrsDur >= 50 && qrsDur <= 120;

        if (hrNoraml) {
            if (PrRightIn) {
                if (qRSRightDur) {
                    result = "Normal";
                } else {
                    result = "Take care of your heart";
                }

            } else {
                if (prInt < 120) {
                    result = "Pre-Excitation";
                } else {
                    result = "1st Degree AV Block";
                }
            }
        } else if (hrTachy) {
            result = "Tachycardia";
        } else {
            result = "Bradycardia";
        }
        return result;
    }

    /**
     * Returns the "error" field of the JSON error body, or an empty string when the body cannot be
     * read or holds no JSON object.
     */
    static String parseErrorMessage(Response<?> response) {
        Gson gson = new Gson();
        String error = "";
        try {
            ErrorBody body = gson.fromJson(response.errorBody().string(), ErrorBody.class);
            error = body != null ? body.getError() : error;
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Reports only whether the active network is connected, not whether a server can be reached; a
     * missing ConnectivityManager counts as offline.
     */
    static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Gson target for error bodies, where only the error field is mapped.
     */
    private class ErrorBody {
        @SerializedName("error")
        private String error;

        public String getError() {
            return this.error;
        }
    }

}
