package com.norsadex.connect2mydoctorpatientbmh.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's sign-in details that the app keeps: the push (FCM) token that the account
 * requests carry as deviceId.
 */
public class LoginManager {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String FCM_TOKEN = "fcm_token";

    private final SharedPreferences sharedpreferences;

    public LoginManager(Context context) {
        sharedpreferences = context.getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** The push token stored for this device, or an empty string when none is stored. */
    public String getFCM() {
        return sharedpreferences.getString(FCM_TOKEN, "");
    }
}
