/*
 * Finds a BLE device by its advertised name, binds the SeSe service and passes it the device
 * address to connect to. All state is static and shared. startBleScan picks the scan path by API
 * level: BluetoothAdapter.LeScanCallback below 23, and from 23 up a BluetoothLeScanner with a
 * callback built by initScanCallback. A matching scan result calls connectToDevice, which stores
 * the address, binds the service and stops scanning; serviceConnection then hands that address to
 * the service. setAppContext must be called first, because the legacy callback and
 * disconnectService read appContext.
 */
package com.ixviza.sanketlife.development;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ixviza.sanketlife.R;

import java.util.ArrayList;
import java.util.List;

class BleScanManager {

    /**
     * Set when the binding completes and cleared on disconnect, so it is null until
     * onServiceConnected has run.
     */
    static SeSe service;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Built by initScanCallback; setScanning uses it on API 23 and above, so it stays null until
     * startBleScan has run on such a device.
     */
    private static ScanCallback scanCallback;

    private static boolean bindingActive;
    private static boolean bound;
    /**
     * Written by connectToDevice before bindService, so that onServiceConnected can read it.
     */
    static String deviceAddress;
    private static String deviceIdHex;

    /**
     * Parsed from the manufacturer data of the last device matched by the second name check; stays
     * 0 until then.
     */
    public static int lastDeviceId =0;
    /**
     * Becomes true after a device matching the first name string is seen, and false after one
     * matching the second.
     */
    public static boolean deviceDetected = false;

    /*
     * Legacy scan callback used below API 23
     */
    private static final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    // Each scan result gets its own thread, and the name check and connectToDevice
                    // run on it rather than on the scan callback thread.
                    Thread t = new Thread() {
                        public void run() {
                            try {
                                // getName() returns null for devices with no advertised name,
                                // which throws here and is caught below.
                                if (device.getName().toLowerCase().equals(appContext.getResources().getString(R.string.saa))) {
                                    Log.e("device got ", device.getName().toLowerCase());
                                    connectToDevice(appContext, device);
                                }
                            } catch (NullPointerException e) {
                                // device without a name is ignored
                            }
                        }
                    };
                    t.start();
                }
            };

    //init activity context
    static void setAppContext(Context context) {
        BleScanManager.appContext = context;
    }

    //return bluetooth adapter
    static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Stopping a scan must pass the same callback object that started it, which is why both
     * branches reuse the shared leScanCallback or scanCallback.
     */
    @SuppressWarnings("deprecation")
    static void setScanning(boolean enable) {


        if (enable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (getBluetoothAdapter() != null) {
                    getBluetoothAdapter().startLeScan(leScanCallback);
                }
            } else {
                ScanSettings settings;
                List<ScanFilter> filters;


                // Low-power mode scans in short windows, trading discovery speed for battery.
                settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
                // An empty filter list reports every advertising device; matching by name happens
                // in the callback.
                filters = new ArrayList<>();


                // No null check here; startBleScan has already confirmed the adapter exists and is
                // on, and getBluetoothLeScanner returns null while Bluetooth is off.
                getBluetoothAdapter().getBluetoothLeScanner().startScan(filters, settings, scanCallback);
            }


        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (getBluetoothAdapter() != null) {
                    getBluetoothAdapter().stopLeScan(leScanCallback);
                }
            } else {
                // getBluetoothLeScanner returns null while Bluetooth is off, hence the second
                // check.
                if (getBluetoothAdapter() != null && getBluetoothAdapter().getBluetoothLeScanner() != null) {
                    getBluetoothAdapter().getBluetoothLeScanner().stopScan(scanCallback);
                }
            }
        }
    }

    //if service is running or not
    private static boolean isServiceRunning(Class<?> serviceClass) {
        // Walks the app's running services and compares class names, returning true on the first
        // match.
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        assert manager != null;
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //to enable bluetooth
    static int enableBluetooth() {

        // Returns 0 when the device has no adapter, 1 when Bluetooth was off and enabling was
        // requested, and 2 when it was already on; enable() only starts the switch, so the adapter
        // may still be off when 1 is returned.
        if (getBluetoothAdapter() == null) {
            return 0;
        } else {
            if (!getBluetoothAdapter().isEnabled()) {
                getBluetoothAdapter().enable();
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Turns each byte into two lowercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "0aff"; an
     * empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        String hexString = "";
        if (bytes.length > 0) {
            StringBuilder hexBuilder = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF maps negative bytes to 0..255, so (byte) 0xFF gives "ff"
                // rather than "ffffffff".
                String hex = Integer.toHexString(0xFF & aByte);
                // Values below 16 give one digit and get a leading zero, so each byte fills
                // exactly two characters.
                if (hex.length() == 1) {
                    hexBuilder.append('0');
                }
                hexBuilder.append(hex);
            }
            hexString = hexBuilder.toString();
        }
        return hexString;
    }

    /*
     * Starts scanning, enables bluetooth first if it is off
     */
    static void startBleScan(final Context context) {
        // Without an adapter nothing happens and no error is reported.
        if (getBluetoothAdapter() == null) {
            return;
        }
        if (!getBluetoothAdapter().isEnabled()) {
            // When Bluetooth is off, this only requests enabling and returns without scanning; the
            // caller has to call startBleScan again once the adapter is on.
            getBluetoothAdapter().enable();
        } else {

            // Initialize a scan callback
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                initScanCallback(context);
            // Runs after initScanCallback, so the callback exists before setScanning hands it to
            // the scanner.
            setScanning(true);


        }
    }

    private static void connectToDevice(Context context, BluetoothDevice device) {

        String address = device.getAddress();
        // Stored before bindService because onServiceConnected reads it, possibly later, to tell
        // the service which device to connect to.
        deviceAddress = address;
        Intent intent = new Intent(context, SeSe.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result is only logged.
        boolean bind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.e("isbind", "" + bind);

        // Set whether or not bindService succeeded.
        bound = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Scanning stops once a device is matched, so later advertisements do not start
            // further bindings.
            setScanning(false);
        }

    }

    /*
     * Service connection stuff
     */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            // The returned service gets initAdapter first and then connect, using the address
            // stored by connectToDevice.
            SeSe.LocalBinder localBinder = (SeSe.LocalBinder) binder;
            service = localBinder.getService();

            service.initAdapter();
            service.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service's process dies, not on unbind, so
            // disconnectService clears the fields itself.
            service = null;

        }
    };

    /*
     * Unbinds the service if it is running
     */
    static void disconnectService() {
        // Unbinding is tried only when ActivityManager lists the service as running; unbindService
        // throws IllegalArgumentException for a connection that is not bound, and the catch below
        // prints it.
        if (isServiceRunning(SeSe.class)) {
            try {
                bindingActive = false;
                if (serviceConnection != null) {
                    appContext.unbindService(serviceConnection);
                }

                service = null;
                bound = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Scan callback initiator
     */
    private static void initScanCallback(final Context context) {
        // The new callback keeps the context passed in, and it is replaced each time startBleScan
        // runs on API 23 and above.
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);


                BluetoothDevice device = result.getDevice();
                if (device != null) {
                    try {

                        // Names are lowercased before comparing, so only lowercase string
                        // resources can match.
                        if (device.getName().toLowerCase().equals(context.getResources().getString(R.string.sa))) {
                            /*
                            Check if the device has the instrument name or not
                             */

                            deviceDetected = true;
                            Log.e(" ble scanner device ", device.getName().toLowerCase());
                            connectToDevice(context, device);
                        }

                        if (device.getName().toLowerCase().equals(context.getResources().getString(R.string.saa))) {
                            /*
                            Check if the device has the instrument name or not
                             */
                            Integer innt = null;

                            deviceDetected = false;

                            // Each manufacturer data entry overwrites deviceIdHex and, when it
                            // parses, innt, so the last parsable entry supplies the id; a null
                            // getScanRecord() throws NullPointerException, caught below.
                            for (int i = 0; i < result.getScanRecord().getManufacturerSpecificData().size(); i++) {
                               byte[] data = result.getScanRecord().getManufacturerSpecificData().valueAt(i);
                                String hex= bytesToHex(data);
                                // Hex characters 4 to 9 are three bytes after the first two, e.g.
                                // "0102abcdef" gives "abcdef" = 11259375. Data shorter than five
                                // bytes throws StringIndexOutOfBoundsException, caught below.
                                deviceIdHex = hex.substring(4,10);
                               Log.e("device id hex",hex.toString());
                               try{
                               // A non-hex substring throws NumberFormatException, which is
                               // ignored and leaves innt at its previous value; six hex digits are
                               // at most 0xFFFFFF = 16777215, so the result always fits in an int.
                               innt = Integer.parseInt(deviceIdHex, 16);
                               }catch(Exception e){}
                            }
                            // throws when no device id was read, so no connection is made
                            Log.e("device id ",innt.toString());

                            Log.e(" ble scanner device ", device.getName().toLowerCase());
                            // Unboxes innt, which is reached only when an id was parsed.
                            lastDeviceId=innt;
                            connectToDevice(context, device);
                        }

                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                       // device without a name or id is ignored
                    }

                }

            }
        };
    }

}
