/*
 * Checks the device state before starting an ECG or stress graph activity or a PDF export, and
 * reports the first failed check to the caller's callback as an Errors built from a numeric code
 * and a string resource. The graph launchers check, in order, location permission (11), an enabled
 * location provider (1), a Bluetooth adapter (12), Bluetooth enabled (2) and network (16), then
 * start the activity with the lead under "L_V". The PDF exports check network (16), storage
 * permission (15) and a stored device id (14), and start an upload task only when the matching
 * config has nothing pending.
 */
package com.ixviza.sanketlife.development;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.LongPdfCallBack;
import com.ixviza.sanketlife.callbacks.PdfCallback;
import com.ixviza.sanketlife.callbacks.ResponseCallback;

class GraphLauncher {

    /**
     * Static and overwritten at the start of each launch, so it holds the callback of the most
     * recent launch call, even one that then failed a check.
     */
    static ResponseCallback responseCallback;

    /**
     * launches the Stress monitoring graph activity from the context passed in the parameter
     *
     * @param activity   context to launch the graph.
     * @param leadSelect lead to be monitored by the graph
     * @param measureSeconds seconds to measure, passed to the graph
     * @param callback    the callback for responding to errors.
     */
    void
    launchStressGraph(@NonNull Context activity, int leadSelect, int measureSeconds, @NonNull ResponseCallback callback) {

        responseCallback = callback;

        Errors resultError;

        int error = -1;

        // Runtime permissions exist only from API 23, so older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            error = 11;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_loc_per));
            callback.onError(resultError);
            return;

        }


        // Either the GPS or the network provider counts as enabled; a missing LocationManager is
        // treated like both providers being off.
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (lm != null) {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (lm == null || (!gps_enabled && !network_enabled)) {
            error = 1;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_loc_en));
            callback.onError(resultError);
            return;
        }

        // getDefaultAdapter() returns null on devices without Bluetooth, so that case gets its own
        // code before isEnabled is called.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            error = 12;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_ble_sup));
            callback.onError(resultError);
            return;
        } else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            error = 2;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_ble_en));
            callback.onError(resultError);
            return;
        }

        if (!EcgUtils.isNetworkConnected(activity)) {
            resultError = Errors.obtain(16, activity.getResources().getString(R.string.e_no_in));
            callback.onError(resultError);
            return;
        }
        // Reached only when every check has passed; "m_t" carries the measuring time in seconds.
        Intent in = new Intent(activity, StressGraphPlotting.class);
        in.putExtra("L_V", leadSelect);
        in.putExtra("m_t", measureSeconds);
        activity.startActivity(in);
    }


    /**
     * launch ECG activity, automatically
     * returns the error code if there are some errors
     *
     * @param activity: the context from which the ECG graph is launched
     * @param leadSelect: the lead which should be used
     * @param callback: caller should implement the error event
     */
    void
    launchEcgGraph(@NonNull Context activity,int leadSelect, @NonNull ResponseCallback callback) {

        responseCallback = callback;

        Errors resultError;

        int error = -1;

        // Same checks, codes and order as launchStressGraph; the two differ only in the activity
        // started and its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            error = 11;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_loc_per));
            callback.onError(resultError);
            return;

        }


        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (lm != null) {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (lm == null || (!gps_enabled && !network_enabled)) {
            error = 1;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_loc_en));
            callback.onError(resultError);
            return;
        }

        if (BluetoothAdapter.getDefaultAdapter() == null) {
            error = 12;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_ble_sup));
            callback.onError(resultError);
            return;
        } else if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            error = 2;
            resultError = Errors.obtain(error, activity.getResources().getString(R.string.e_ble_en));
            callback.onError(resultError);
            return;
        }

        if (!EcgUtils.isNetworkConnected(activity)) {
            resultError = Errors.obtain(16, activity.getResources().getString(R.string.e_no_in));
            callback.onError(resultError);
            return;
        }
        // No measuring time extra is passed to this activity.
        Intent in = new Intent(activity, EcgGraphPlottingActivity.class);
        in.putExtra("L_V",leadSelect);
        activity.startActivity(in);
    }


    /**
     * Synchronized on this GraphLauncher, so concurrent export calls on one instance run their
     * checks and task start one at a time; unlike the graph launchers, network is checked first.
     */
    synchronized void exportLongPdf(Context activity, UserDetails userDetails, boolean applyFilter, String location, LongPdfCallBack callBack) {


        Errors resultError;

        if (!EcgUtils.isNetworkConnected(activity)) {
            resultError = Errors.obtain(16, activity.getResources().getString(R.string.e_no_in));
            callBack.onError(resultError);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                resultError = Errors.obtain(15, activity.getResources().getString(R.string.e_sto));
                callBack.onError(resultError);
                return;
            }
        }

        // The device id comes from the shared LongEcgConfig instance; null or empty means there is
        // no data to export.
        LongEcgConfig config = LongEcgConfig.getInstance();
        if (config.deviceId == null || config.deviceId.isEmpty()) {
            resultError = Errors.obtain(14, activity.getResources().getString(R.string.e_no_da));
            callBack.onError(resultError);
            return;
        }
        // While an upload is pending, the call returns without starting a task and without calling
        // the callback.
        if (!config.uploadPending) {
            PdfUploadTask uploader = new PdfUploadTask(activity, userDetails, applyFilter, location, callBack);
            uploader.execute();
        }


    }

    /**
     * Only the network check happens here; storage permission and device id are checked inside
     * PdfExporter.generatePdf.
     */
    synchronized void exportPdf(Context activity, UserDetails userDetails, boolean applyFilter, String location, PdfCallback callback) {
        if (!EcgUtils.isNetworkConnected(activity)) {
            Errors
                    error = Errors.obtain(16, activity.getResources().getString(R.string.e_no_in));
            callback.onError(error);
            return;
        }
        PdfExporter exporter = new PdfExporter(activity);
        exporter.generatePdf(callback, userDetails, applyFilter, location);
    }

    /**
     * A non-static inner class, so each instance also refers to the enclosing GraphLauncher; it
     * keeps the context used for the permission check, resources and the task.
     */
    private class PdfExporter {

        final Context context;

        PdfExporter(Context activity) {
            this.context = activity;
        }

        void generatePdf(PdfCallback callback, UserDetails userDetails, boolean applyFilter, String location) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                    Errors resultError = Errors.obtain(15, context.getResources().getString(R.string.e_sto));
                    callback.onError(resultError);
                    return;
                }
            }

            // Reads EcgConfig rather than the LongEcgConfig used by exportLongPdf, so each export
            // checks its own device id.
            EcgConfig config = EcgConfig.getInstance();
            if (config.deviceId == null || config.deviceId.isEmpty()) {
                Errors
                        resultError = Errors.obtain(14, context.getResources().getString(R.string.e_no_da));
                callback.onError(resultError);
                return;
            }
            // Here pending is read as a static field, while the long path reads uploadPending from the
            // instance, and again it returns silently.
            if (!EcgConfig.pending) {
                // A new task is created and started on every call that passes the checks.
                new EcgPdfTask(context, userDetails, applyFilter, location, callback).execute();
            }

        }
    }


}
