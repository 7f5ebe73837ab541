/*
 * Public entry point for the host app. It validates inputs and device state, then hands off to
 * report export, device registration or ECG capture, reporting failures through the caller's
 * callback with an Errors code. Report and registration requests consult the key saved under
 * "authKey" in SharedPrefsHelper and reject a key equal to a non-empty stored one with code 18.
 * The inherited methods exportPdf, exportLongPdf, launchEcgGraph and launchStressGraph do the
 * export and capture work, and registration builds a DeviceRegistrar. Each method ends in exactly
 * one error callback or one hand-off.
 */
package com.ixviza.sanketlife.development;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.LongPdfCallBack;
import com.ixviza.sanketlife.callbacks.PdfCallback;
import com.ixviza.sanketlife.callbacks.RegisterDeviceResponse;
import com.ixviza.sanketlife.callbacks.ResponseCallback;

public class InitiateEcg extends GraphLauncher {

    /**
     * Suppose the stored authKey is "abc". A key of "abc" gives error 18. A key of "xyz", an empty
     * stored key, or no stored key at all goes to exportPdf when the network is up. Every branch
     * that does not return falls through to error 16, so a missing network is the only way to
     * reach it.
     */
    public void makeEcgReport(Context context, UserDetails userDetails, boolean stressIncluded, String key, PdfCallback pdfCallback) {
        // Checked before any resource lookup, because the other error messages are read from the
        // context's resources; a null context gets code 23 with a literal message.
        if (context != null) {

            SharedPrefsHelper sharedPrefsHelper;
            sharedPrefsHelper = new SharedPrefsHelper(context);
            if (sharedPrefsHelper.contains("authKey")) {
                if (sharedPrefsHelper.getString("authKey") != null) {
                    // Without braces, the else below at this depth pairs with this isEmpty check,
                    // while the inner else pairs with the key comparison.
                    if (!sharedPrefsHelper.getString("authKey").isEmpty())
                        if (key.equals(sharedPrefsHelper.getString("authKey"))) {
                            pdfCallback.onError(Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a)));
                            return;
                        } else {
                            if (EcgUtils.isNetworkConnected(context)) {
                                exportPdf(context, userDetails, stressIncluded, key, pdfCallback);
                                return;
                            }
                        }
                    else
                        if (EcgUtils.isNetworkConnected(context)) {
                            exportPdf(context, userDetails, stressIncluded, key, pdfCallback);
                            return;
                        }
                } else
                    if (EcgUtils.isNetworkConnected(context)) {
                        exportPdf(context, userDetails, stressIncluded, key, pdfCallback);
                        return;
                    }
            } else
                if (EcgUtils.isNetworkConnected(context)) {
                    exportPdf(context, userDetails, stressIncluded, key, pdfCallback);
                    return;
                }
        } else {
            pdfCallback.onError(Errors.obtain(23, "Context is null"));
            return;
        }

        // Reached only when the network check failed on whichever branch ran.
        pdfCallback.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));//No internet connection

    }

    /**
     * Unlike makeEcgReport, this does not check the stored auth key; only the context and the
     * network decide between exportLongPdf, error 16 and error 23.
     */
    public void makeLongEcgReport(Context context, UserDetails userDetails, boolean stressIncluded, String key, LongPdfCallBack pdfCallback) {
        if (context != null) {

            if (EcgUtils.isNetworkConnected(context)) {
                exportLongPdf(context, userDetails, stressIncluded, key, pdfCallback);
                return;
            } else {
                pdfCallback.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));//No internet connection
                return;
            }
        } else {
            pdfCallback.onError(Errors.obtain(23, "Context is null"));
            return;
        }

    }


    /**
     * Checks run in this order: null context (23), READ_PHONE_STATE on API 23 and above (6), a key
     * equal to a non-empty stored authKey (18), ACCESS_FINE_LOCATION on API 23 and above (11),
     * then an enabled GPS or network location provider (1). Passing every check starts a
     * DeviceRegistrar. Errors 18 and 1 are stored in error and reported by the single onError at
     * the end; the others report and return at once.
     */
    public void registerDevice(Context context, String key, RegisterDeviceResponse response) {
        Errors error;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 23) {

                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    error = Errors.obtain(6, context.getResources().getString(R.string.e_ph_st_per));
                    response.onError(error);
                    return;

                }
            }
            SharedPrefsHelper sharedPrefsHelper;
            sharedPrefsHelper = new SharedPrefsHelper(context);
            // The four branches below run the same location checks: stored key differs, stored key
            // empty, stored value null, and no key stored. Only a match with a non-empty stored
            // key skips them.
            if (sharedPrefsHelper.contains("authKey"))
                if (sharedPrefsHelper.getString("authKey") != null)
                    if (!sharedPrefsHelper.getString("authKey").isEmpty()) {
                        if (key.equals(sharedPrefsHelper.getString("authKey"))) {
                            error = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) {

                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    error = Errors.obtain(11, context.getResources().getString(R.string.e_loc_per));//ACCESS_FINE_LOCATION is not given
                                    response.onError(error);
                                    return;
                                }
                            }
                            // Either provider is enough, and lm is null-checked because
                            // getSystemService may return null.
                            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                                // The same callback goes to both the constructor and
                                // startRegistration, and this method reports nothing further after
                                // this hand-off.
                                DeviceRegistrar registrar = new DeviceRegistrar(key, response);
                                registrar.startRegistration(context, response);
                                return;
                            }
                            error = Errors.obtain(1, context.getResources().getString(R.string.e_loc_en));//Enable location services
                        }
                    } else {//auth key is empty
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                error = Errors.obtain(11, context.getResources().getString(R.string.e_loc_per));//ACCESS_FINE_LOCATION is not given
                                response.onError(error);
                                return;
                            }
                        }
                        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                            DeviceRegistrar registrar = new DeviceRegistrar(key, response);
                            registrar.startRegistration(context, response);
                            return;
                        }
                        error = Errors.obtain(1, context.getResources().getString(R.string.e_loc_en));//Enable location services
                    }
                else {
                    if (Build.VERSION.SDK_INT >= 23) {

                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            error = Errors.obtain(11, context.getResources().getString(R.string.e_loc_per));//ACCESS_FINE_LOCATION is not given
                            response.onError(error);
                            return;
                        }
                    }
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                        DeviceRegistrar registrar = new DeviceRegistrar(key, response);
                        registrar.startRegistration(context, response);
                        return;
                    }
                    error = Errors.obtain(1, context.getResources().getString(R.string.e_loc_en));//Enable location services
                }
            else {
                if (Build.VERSION.SDK_INT >= 23) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        error = Errors.obtain(11, context.getResources().getString(R.string.e_loc_per));//ACCESS_FINE_LOCATION is not given
                        response.onError(error);
                        return;
                    }
                }
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                    DeviceRegistrar registrar = new DeviceRegistrar(key, response);
                    registrar.startRegistration(context, response);
                    return;
                }
                error = Errors.obtain(1, context.getResources().getString(R.string.e_loc_en));//Enable location services
            }
        } else {
            //Context is null
            response.onError(Errors.obtain(23, "Context is null"));
            return;
        }

        // Reports error 18 or error 1, whichever was assigned; the compiler guarantees error is
        // set on every path that reaches here.
        response.onError(error);
    }

    /**
     * Valid durations are 1 to 8 inclusive: 8 launches the graph, while 0 or 9 gives error 5.
     */
    public void takeEcg(Context context, String mobileNumber, int ecgDuration, ResponseCallback response) {

        if (context != null)
            if (ecgDuration > 0 && ecgDuration < 9) {
                launchEcgGraph(context, ecgDuration, response);
                return;
            } else {
                //Invalid ecg duration
                response.onError(Errors.obtain(5, context.getResources().getString(R.string.e_inv_le)));
                return;
            }
        else {
            //Context is null
            response.onError(Errors.obtain(23, "Context is null"));
            return;
        }
    }

    /**
     * ecgDuration is checked first (1 to 8, else error 5), then stressDuration (10 to 60
     * inclusive, else error 25). For example, 5 and 9 gives 25, and 5 and 60 launches the stress
     * graph. 0 and 9 gives 5, because the ECG check fails first.
     */
    public void takeLongEcg(Context context, String mobileNumber, int ecgDuration, int stressDuration, ResponseCallback response) {
        if (context != null)
            if (ecgDuration > 0 && ecgDuration < 9) {
                if (stressDuration > 9 && stressDuration < 61) {
                    launchStressGraph(context, ecgDuration, stressDuration, response);
                    return;
                } else {
                    //Invalid stress duration
                    response.onError(Errors.obtain(25, context.getResources().getString(R.string.e_inv_t)));
                    return;
                }
            } else {
                //Invalid ecg duration
                response.onError(Errors.obtain(5, context.getResources().getString(R.string.e_inv_le)));
                return;
            }
        else {
            //Context is null
            response.onError(Errors.obtain(23, "Context is null"));
            return;
        }
    }

}
