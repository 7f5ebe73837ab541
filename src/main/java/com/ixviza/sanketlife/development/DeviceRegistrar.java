/*
 * Registers a device found by Bluetooth scanning with a server. startRegistration checks the
 * phone-state permission and location providers, turns Bluetooth on, starts a 15-second timer and
 * a scan, and registers a broadcast receiver. A broadcast with the ex_id action leads to
 * checkAndRegister, which derives a decimal device number and checks it against the locally stored
 * blocked (bDevs) and registered (rDevs) lists. If it is in neither, registerWithServer looks the
 * device up, and a 200 (not blocked) or 404 answer leads to sendRegistration, which on 200 appends
 * the number to rDevs. Results reach listeners through onSuccess or onError, and the deviceFound
 * field, shared with the timer, decides whether the timeout reports a missing device.
 */
package com.ixviza.sanketlife.development;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.RegisterDeviceResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeviceRegistrar {

    /**
     * Receives results from the receiver path; the listener passed to startRegistration gets only
     * the permission, location and timeout errors.
     */
    private final RegisterDeviceResponse callback;
    /**
     * 15000 ms gives the scan 15 seconds; the 1000 ms tick does nothing because onTick is empty.
     */
    private final long timeoutMillis = 15000;
    private final long tickMillis = 1000;
    /**
     * Sent as the account key both to fetch blocked devices and to post the device update.
     */
    private String appKey;
    /**
     * Decimal string form of the device number; this is what the bDevs and rDevs lists are
     * compared against and what the lookup and update calls send.
     */
    private String deviceNumber;
    private List<String> blockedDevices;
    private List<String> registeredDevices;
    private RegistrationTimer timer;
    /**
     * True only when enableBluetooth returned 1 in startRegistration; a successful update then
     * turns the adapter off.
     */
    private boolean disableOnRegister;
    /**
     * Set by startRegistration and read by RegistrationTimer.onFinish, so the timer only runs
     * after it is set.
     */
    private Context context;
    private boolean isDeviceActive = false;

    /**
     * Starts empty, becomes the telephony device id (or null without a TelephonyManager) and is
     * sent as the linked user's mobileId.
     */
    private String imei = "";
    /**
     * Set by the receiver and the register path; the timer reads it to decide whether to report a
     * missing device, then clears it for the next attempt.
     */
    private boolean deviceFound;

    DeviceRegistrar(String key, RegisterDeviceResponse callback) {
        this.callback = callback;
        appKey = key;
    }

    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the ex_id action is acted on; the other four actions in the filter reach this
            // receiver and are ignored.
            if (context.getResources().getString(R.string.ex_id).equals(action)) {
                final String ex_id = intent.getStringExtra(context.getResources().getString(R.string.ex_id));
                // When the scanner reports deviceDetected, checkAndRegister parses the extra's
                // first six characters as hex, so an extra that fails isDeviceCode is dropped here
                // and the timer keeps running.
                if (BleScanManager.deviceDetected && !isDeviceCode(ex_id)) {
                    return;
                }
                // Set before registering so that a timeout firing after this point no longer
                // reports a missing device.
                deviceFound = true;
                checkAndRegister(context, ex_id, callback);
            }
        }
    };

    /**
     * True only when the first six characters are hex digits in either case: "1a2B3c99" passes,
     * "12345" is too short and "12345g" fails on its sixth character.
     */
    private static boolean isDeviceCode(String value) {
        if (value == null || value.length() < 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the five actions the receiver listens for, each action string taken from resources.
     */
    private IntentFilter buildIntentFilter(Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(context.getResources().getString(R.string.act_gat_con));
        intentFilter.addAction(context.getResources().getString(R.string.act_gat_dis));
        intentFilter.addAction(context.getResources().getString(R.string.act_ser_dis));
        intentFilter.addAction(context.getResources().getString(R.string.act_da_ava));
        intentFilter.addAction(context.getResources().getString(R.string.ex_id));
        return intentFilter;
    }

    /**
     * Posts deviceInfo through the service chosen by the ver and upd resources and the account
     * key, then maps the HTTP status to onSuccess or an error code for the listener.
     */
    private void sendRegistration(final Context context, DeviceInfo deviceInfo, final String ex_id, String accountKey, final RegisterDeviceResponse listener) {
        Call<Object> updateDeviceCall = ApiClient.getInstance(context).getService(context.getResources().getString(R.string.ver), accountKey, context.getResources().getString(R.string.upd)).updateDevice(deviceInfo);
        updateDeviceCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.code() == 200) {

                    // ex_id is the decimal device number passed down from registerWithServer, the
                    // same form checkAndRegister compares, so a later attempt for this device
                    // takes the already-registered branch.
                    ArrayList<String> lisRds = new ArrayList<>();
                    SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);
                    lisRds = prefsHelper.getStringList("rDevs");

                    lisRds.add(ex_id);
                    prefsHelper.putStringList("rDevs", lisRds);
                    // Success is reported before scanning stops and before the receiver is
                    // unregistered.
                    listener.onSuccess(ex_id);

                    if (BleScanManager.getBluetoothAdapter() != null) {
                        try {
                            BleScanManager.setScanning(false);
                            if (disableOnRegister) {
                                BleScanManager.getBluetoothAdapter().disable();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The receiver was normally already unregistered by checkAndRegister, so
                        // the exception here is expected and only logged.
                        context.unregisterReceiver(deviceReceiver);
                    } catch (Exception e) {
                        Log.v("Internet", "Internet not available");
                    }
                } else if (response.code() == 403) {
                    // On 403 the parsed server message picks the code: a match with e_q_ex gives
                    // 19, a match with e_k_n_a gives 18, and anything else gives 22 carrying the
                    // raw message.
                    Errors error;
                    String str_err = EcgUtils.parseErrorMessage(response);
                    if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_q_ex))) {
                        error = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                    } else if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_k_n_a))) {
                        error = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                    } else {
                        error = Errors.obtain(22, str_err);
                    }
                    listener.onError(error);

                } else if (response.code() == 429) {
                    Errors error = Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                    listener.onError(error);
                } else if (response.code() == 401) {
                    // On 401 a match with e_a_f_m gives 24, a match with e_key_exp gives 21, and
                    // other messages give 22 with the text; matching ignores case.
                    String newError = EcgUtils.parseErrorMessage(response);
                    if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_a_f_m))) {
                        listener.onError(Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m)));
                    } else if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_key_exp))) {
                        Errors authFailedX = Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                        listener.onError(authFailedX);
                    } else {
                        listener.onError(Errors.obtain(22, newError));
                    }
                } else {
                    // Any other status gives code 22 with the HTTP reason phrase.
                    Errors defaultServerError = Errors.obtain(22, response.message());
                    listener.onError(defaultServerError);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Transport failures such as no connection or a timeout give code 10.
                Errors networkError = Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                listener.onError(networkError);
                try {
                    context.unregisterReceiver(deviceReceiver);
                } catch (Exception e) {
                    Log.v("Internet", "Internet not available");
                }
            }
        });
    }

    /**
     * Turns the found device into a decimal number, stops if it is blocked or already registered,
     * and otherwise disconnects the service and asks the server about it; every check needs a
     * network connection.
     */
    private void checkAndRegister(final Context context, final String ex_id, final RegisterDeviceResponse listener) {
        // One registration per found device: later broadcasts start no other
        try {
            context.unregisterReceiver(deviceReceiver);
        } catch (Exception e) {
            Log.v("Receiver", "already unregistered");
        }
        // Without a detected-device flag the number comes from lastDeviceId; for example 4660
        // becomes "4660".
        if (!BleScanManager.deviceDetected) {
            Long deviceIdLong = (long) BleScanManager.lastDeviceId;
            Log.e("deviceIdLong", "" + deviceIdLong);
            deviceNumber = String.valueOf(BleScanManager.lastDeviceId);
        }
        if (BleScanManager.deviceDetected) {
            // the first six hex digits of the extra carry the device number
            Long deviceIdLong = Long.valueOf(ex_id.substring(0, 6), 16);
            Log.e("deviceIdLong", "" + deviceIdLong);
            // Example: an extra starting "0001ff" parses to 511 and is stored as "511"; six hex
            // digits can reach at most ffffff, which is 16777215.
            deviceNumber = Long.toString(deviceIdLong);
        }
        final SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);

        if (EcgUtils.isNetworkConnected(context)) {
            // The fetch is only enqueued and rewrites bDevs when its response arrives, so the read
            // below sees the list stored by an earlier fetch.
            fetchBlockedDevices(context, appKey, listener);

            blockedDevices = prefsHelper.getStringList("bDevs");
            if (blockedDevices == null) {
                blockedDevices = new ArrayList<>();
            }
            registeredDevices = prefsHelper.getStringList("rDevs");

            if (registeredDevices == null) {
                registeredDevices = new ArrayList<>();
            }
            // This local flag shadows the field; the field is set explicitly through this. on the
            // register path.
            boolean deviceFound = false;
            for (String deviceId : blockedDevices) {
                if (deviceId.equalsIgnoreCase(deviceNumber)) {
                    deviceFound = true;
                    break;
                }
            }
            // A blocked device is disconnected and reported with code 3, and no server lookup
            // follows.
            if (deviceFound) {
                try {
                    if (BleScanManager.service != null) {
                        BleScanManager.service.disconnect();
                    }
                    BleScanManager.disconnectService();
                    listener.onError(Errors.obtain(3, context.getResources().getString(R.string.e_blo_dev)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                boolean isAlreadyRegistered = false;
                for (String deviceId : registeredDevices) {
                    if (deviceId.equalsIgnoreCase(deviceNumber)) {
                        isAlreadyRegistered = true;
                        break;
                    }
                }
                // A device already in rDevs stops the scan, disconnects the service and is
                // reported with code 7.
                if (isAlreadyRegistered) {
                    try {
                        if (BleScanManager.service != null) {
                            try {
                                BleScanManager.setScanning(false);
                                if (BleScanManager.service != null) {
                                    BleScanManager.service.disconnect();
                                }
                                BleScanManager.disconnectService();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        final Errors alreadyRegisteredError = Errors.obtain(7, context.getResources().getString(R.string.e_al_re));
                        listener.onError(alreadyRegisteredError);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The network is checked again right before the lookup; going offline gives
                    // code 16.
                    if (EcgUtils.isNetworkConnected(context)) {
                        this.deviceFound = true;
                        if (BleScanManager.service != null) {
                            BleScanManager.service.disconnect();
                        }
                        BleScanManager.disconnectService();
                        registerWithServer(context, deviceNumber, listener);
                    } else {
                        listener.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
                    }
                }
            }
        } else {
            listener.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
        }
    }

    /**
     * Downloads the blocked-device list and stores it in bDevs; status codes other than 200 map to
     * the same error codes as in sendRegistration.
     */
    private void fetchBlockedDevices(Context context, String apiKey, RegisterDeviceResponse listener) {
        Call<DeviceListResponse> blockedDevicesCall = ApiClient.getInstance(context).getService(context.getResources().getString(R.string.ver), apiKey, context.getResources().getString(R.string.bl_dev)).getBlockedDevices();
        blockedDevicesCall.enqueue(new Callback<DeviceListResponse>() {
            @Override
            public void onFailure(Call<DeviceListResponse> call, Throwable t) {
                try {
                    context.unregisterReceiver(deviceReceiver);
                } catch (Exception e) {
                    Log.v("Internet", "Internet not available");
                }
                Errors networkError = Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                listener.onError(networkError);
            }

            @Override
            public void onResponse(Call<DeviceListResponse> call, Response<DeviceListResponse> response) {
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        // Converts the untyped data to a JSON tree and parses it again so that it
                        // becomes a DeviceResource array.
                        DeviceResource[] deviceResources = new Gson().fromJson(new Gson().toJsonTree(response.body().getData()).toString(), DeviceResource[].class);
                        if (deviceResources != null) {
                            ArrayList<String> blockedDevices;
                            SharedPrefsHelper prefsHelper = new SharedPrefsHelper(context);
                            blockedDevices = new ArrayList<>();
                            for (DeviceResource d1 : deviceResources) {
                                // Each entry's device id is stored; checkAndRegister later
                                // compares these ids with the decimal device number, ignoring
                                // case.
                                blockedDevices.add(d1.getAttributes().getDeviceId());
                            }
                            try {
                                // The old list is removed before the new one is written, so the
                                // stored list is replaced as a whole; an empty array stores an
                                // empty list, and null data keeps the previous list.
                                if (prefsHelper.contains("bDevs")) {
                                    prefsHelper.remove2("bDevs");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            prefsHelper.putStringList("bDevs", blockedDevices);
                        }
                    }
                } else if (response.code() == 403) {
                    Errors error;
                    String str_err = EcgUtils.parseErrorMessage(response);
                    if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_q_ex))) {
                        error = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                        listener.onError(error);
                    } else if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_k_n_a))) {
                        error = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                        listener.onError(error);
                    } else {
                        error = Errors.obtain(22, str_err);
                        listener.onError(error);
                    }
                } else if (response.code() == 429) {
                    Errors error = Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                    listener.onError(error);
                } else if (response.code() == 401) {
                    String newError = EcgUtils.parseErrorMessage(response);
                    if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_a_f_m))) {
                        listener.onError(Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m)));
                    } else if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_key_exp))) {
                        Errors authFailedX = Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                        listener.onError(authFailedX);
                    } else {
                        listener.onError(Errors.obtain(22, newError));
                    }
                } else {
                    Errors defaultServerError = Errors.obtain(22, response.message());
                    listener.onError(defaultServerError);
                }
            }
        });
    }

    /**
     * Looks the device up by its decimal number: a known, unblocked device is updated and a 404
     * registers it as new, and in both cases sendRegistration is called with one linked user.
     */
    private void registerWithServer(final Context context, String exId, final RegisterDeviceResponse listener) {

        Call<DeviceResponse> deviceRespCall = ApiClient2.getRetrofit(context).create(DeviceLookupApi.class).getDeviceById(exId);
        Log.e("url", deviceRespCall.request().url().toString());

        deviceRespCall.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                try {
                    context.unregisterReceiver(deviceReceiver);
                } catch (Exception e) {
                    Log.v("Internet", "Internet not available");
                }
                Errors networkError = Errors.obtain(10, context.getResources().getString(R.string.e_po_in));
                listener.onError(networkError);
            }

            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                Errors error;
                String str_err;
                if (response.code() == 200) {
                    // Converts the untyped data the same way as the blocked list; a null result
                    // gives code 22 with i_s_e.
                    DeviceData data = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(), DeviceData.class);

                    if (data == null) {
                        listener.onError(Errors.obtain(22, context.getResources().getString(R.string.i_s_e)));
                        return;
                    }

                    // Timestamps are UTC with whole seconds and a literal Z, for example of the
                    // form yyyy-MM-ddTHH:mm:ssZ; the UTC zone is set so that the Z suffix is
                    // correct.
                    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String currentTs = utc.format(System.currentTimeMillis());
                    // A null blocked flag counts as not blocked; only an explicit true disconnects
                    // the service and reports code 3.
                    if (data.getAttributes().getBlocked() != null && data.getAttributes().getBlocked()) {
                        try {
                            if (BleScanManager.service != null) {
                                BleScanManager.service.disconnect();
                            }
                            BleScanManager.disconnectService();
                            Errors error1 = Errors.obtain(3, context.getResources().getString(R.string.e_blo_dev));
                            listener.onError(error1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("data received", "sdfdsf");
                        data.getAttributes().getDefaultCount();
                        data.getAttributes().getUpdatedCount();
                        // A null active flag gives code 22 before any update is built.
                        if (data.getAttributes().getActive() == null) {
                            listener.onError(Errors.obtain(22, context.getResources().getString(R.string.i_s_e)));
                            return;
                        }

                        if (data.getAttributes().getActive()) {
                            Log.e("device is", "true");
                            isDeviceActive = true;
                        } else {
                            isDeviceActive = false;
                        }
                        DeviceInfo deviceInfo = new DeviceInfo();
                        // Both branches mark the device active and set the update time to now; a
                        // device that was inactive gets a new activeTs, and one already active
                        // keeps the activeTs the server returned.
                        if (!isDeviceActive) {
                            deviceInfo.updationTs = currentTs;
                            deviceInfo.active = true;
                            deviceInfo.activeTs = currentTs;
                        } else {
                            deviceInfo.updationTs = currentTs;
                            deviceInfo.active = true;
                            deviceInfo.activeTs = data.getAttributes().getActiveTs();
                        }


                        deviceInfo.deviceId = exId;
                        // The update carries one linked user: this phone's mobileId, the link time
                        // and a fixed username.
                        List<LinkedUser> linkedUsers = new ArrayList<>();
                        LinkedUser linkedUser = new LinkedUser();
                        linkedUser.mobileId = imei;
                        linkedUser.linkTs = currentTs;
                        linkedUser.username = "sanketlife-sdk";
                        linkedUsers.add(linkedUser);
                        deviceInfo.users = linkedUsers;
                        if (EcgUtils.isNetworkConnected(context)) {
                            sendRegistration(context, deviceInfo, exId, appKey, listener);
                        } else {
                            listener.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
                        }
                    }
                } else if (response.code() == 400) {
                    // A 400 from the lookup gives code 9 with e_b_rq.
                    Errors error1 = Errors.obtain(9, context.getResources().getString(R.string.e_b_rq));
                    listener.onError(error1);
                } else if (response.code() == 404) {
                    // A 404 means the server has no such device, so a fresh record is built with
                    // activeTs and updationTs set to now and the username taken from the us
                    // resource.
                    DeviceInfo deviceInfo = new DeviceInfo();
                    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String registeredAt = utc.format(System.currentTimeMillis());
                    deviceInfo.activeTs = registeredAt;
                    deviceInfo.deviceId = exId;
                    deviceInfo.active = true;
                    deviceInfo.updationTs = registeredAt;
                    List<LinkedUser> linkedUsers = new ArrayList<>();
                    LinkedUser linkedUser = new LinkedUser();

                    linkedUser.mobileId = imei;
                    linkedUser.linkTs = registeredAt;
                    linkedUser.username = context.getResources().getString(R.string.us);
                    linkedUsers.add(linkedUser);
                    deviceInfo.users = linkedUsers;
                    if (EcgUtils.isNetworkConnected(context)) {
                        sendRegistration(context, deviceInfo, exId, appKey, listener);
                    } else {
                        listener.onError(Errors.obtain(16, context.getResources().getString(R.string.e_no_in)));
                    }
                } else if (response.code() == 403) {
                    // 403, 429 and 401 map to the same codes as in sendRegistration.
                    str_err = EcgUtils.parseErrorMessage(response);
                    if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_q_ex))) {
                        error = Errors.obtain(19, context.getResources().getString(R.string.e_q_ex));
                    } else if (str_err.equalsIgnoreCase(context.getResources().getString(R.string.e_k_n_a))) {
                        error = Errors.obtain(18, context.getResources().getString(R.string.e_k_n_a));
                    } else {
                        error = Errors.obtain(22, str_err);
                    }
                    listener.onError(error);
                } else if (response.code() == 429) {
                    error = Errors.obtain(20, context.getResources().getString(R.string.e_r_li_ex));
                    listener.onError(error);
                } else if (response.code() == 401) {
                    String newError = EcgUtils.parseErrorMessage(response);
                    if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_a_f_m))) {
                        listener.onError(Errors.obtain(24, context.getResources().getString(R.string.e_a_f_m)));
                    } else if (newError.equalsIgnoreCase(context.getResources().getString(R.string.e_key_exp))) {
                        Errors authFailedX = Errors.obtain(21, context.getResources().getString(R.string.e_key_exp));
                        listener.onError(authFailedX);
                    } else {
                        listener.onError(Errors.obtain(22, newError));
                    }
                } else {
                    // Unlike sendRegistration, other statuses here report the i_s_e resource text
                    // rather than the HTTP reason phrase.
                    str_err = context.getResources().getString(R.string.i_s_e);
                    error = Errors.obtain(22, str_err);
                    listener.onError(error);
                }
            }

        });
    }

    /**
     * Checks run in order, and each failure reports once and returns before scanning: a missing
     * phone-state permission gives code 6, and location with neither GPS nor the network provider
     * enabled gives code 1.
     */
    @SuppressLint("MissingPermission")
    void startRegistration(Context context, RegisterDeviceResponse registrationResponse) {

        this.context = context;

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final int permissionCheck1 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            final Errors errorPermission = Errors.obtain(6, context.getResources().getString(R.string.e_ph_st_per));
            registrationResponse.onError(errorPermission);
            return;
        } else {
            try {
                // The id may be null when there is no TelephonyManager; a SecurityException leaves
                // imei at its previous value.
                imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } catch (SecurityException e) {
                // Android 10 and later give an app that is not privileged no device id
            }
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager is treated the same as both providers being disabled.
        if (locationManager == null || (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            final Errors errorLoc = Errors.obtain(1, context.getResources().getString(R.string.e_loc_en));
            registrationResponse.onError(errorLoc);
            return;
        }

        BleScanManager.setAppContext(context);
        // Only a return value of 1 makes a later successful update turn the adapter off.
        disableOnRegister = BleScanManager.enableBluetooth() == 1;
        // A nonzero result starts the timeout, reconnects the service to the stored address and
        // starts the scan; a zero result skips all three, though the receiver is still registered.
        if (BleScanManager.enableBluetooth() != 0) {
            timer = new RegistrationTimer(timeoutMillis, tickMillis, registrationResponse);
            timer.start();
            if (BleScanManager.service != null) {
                BleScanManager.service.connect(BleScanManager.deviceAddress);
            }
            BleScanManager.startBleScan(context);
        }
        // The receiver is registered last and removed by whichever comes first: checkAndRegister,
        // a network failure, a successful update or the timer.
        context.registerReceiver(deviceReceiver, buildIntentFilter(context));
    }

    /**
     * Counts down timeoutMillis and then tears down the connection and the receiver; it reports to
     * the listener given to startRegistration.
     */
    private class RegistrationTimer extends CountDownTimer {

        final RegisterDeviceResponse listener;

        public RegistrationTimer(long millisInFuture, long countDownInterval, final RegisterDeviceResponse listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Always disconnects and tries to unregister, and reports code 8 (e_dev_n_f) only when no
         * device broadcast was accepted; for example, with no ex_id broadcast within 15 s,
         * deviceFound is still false and the error is sent.
         */
        @Override
        public void onFinish() {
            if (BleScanManager.service != null) {
                BleScanManager.service.disconnect();
            }
            BleScanManager.disconnectService();
            try {
                context.unregisterReceiver(deviceReceiver);
            } catch (Exception e) {
                Log.v("Receiver", "already unregistered");
            }
            if (!deviceFound) {
                final Errors error = Errors.obtain(8, context.getResources().getString(R.string.e_dev_n_f));
                listener.onError(error);
            }
            // Clearing the flag lets the next startRegistration begin without a device counted as
            // found.
            deviceFound = false;
        }
    }
}
