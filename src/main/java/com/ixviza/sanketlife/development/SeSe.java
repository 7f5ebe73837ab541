/*
 * Bound Android service that connects to a Bluetooth LE device over GATT and rebroadcasts its data
 * as intents: each decoded ECG sample, the device id as hex, and the battery level. A client
 * binds, gets the service through LocalBinder, calls initAdapter and then connects with the device
 * address. The connection callback starts service discovery, and onServicesDiscovered then issues
 * the device-id read, the notification setup and the delayed battery read. The GATT handle is
 * static, so all instances share one connection, which closes when the device disconnects or the
 * client unbinds. Samples come from the native pceg in library dll1.
 */
package com.ixviza.sanketlife.development;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixviza.sanketlife.R;

import java.util.UUID;

public class SeSe extends Service {

    static {
        // Runs when the class loads, before pceg can be called; if the library cannot be found,
        // loading throws UnsatisfiedLinkError.
        System.loadLibrary("dll1");
    }

    private static final String TAG = SeSe.class.getSimpleName();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so all instances share it; connect reuses it for the same address, and only
     * closeGatt clears it.
     */
    private static BluetoothGatt gatt;

    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Native, resolved from dll1; it turns one byte pair of an ECG notification into an int
     * sample.
     */
    static native int pceg(byte dataByte1, byte dataByte2);

    private final int serviceDeviceIdRes = R.string.e_ser_dev_id;
    private final int charDeviceIdRes = R.string.e_char_dev_id;
    private final int batteryCharRes = R.string.b_char;
    private final int batteryServiceRes = R.string.b_ser;

    private final int descriptorRes = R.string.e_des;

    private String deviceAddress;

    /**
     * Puts the value under the extra key from ex_dat, whereas broadcastString uses ex_id, so
     * receivers must read the matching key.
     */
    private void broadcastInt(String action, int data) {
        final Intent intent = new Intent(action);
        intent.putExtra(getResources().getString(R.string.ex_dat), data);
        sendBroadcast(intent);
    }

    private void broadcastString(String action, String data) {
        final Intent intent = new Intent(action);
        intent.putExtra(getResources().getString(R.string.ex_id), data);
        sendBroadcast(intent);
    }

    private EcgConfig ecgConfig = EcgConfig.getInstance();

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (characteristic.getUuid().equals(UUID.fromString(getResources().getString(R.string.e_char)))) {
                final byte[] data = characteristic.getValue();
                // Decode the notification two bytes at a time, leaving out the last two bytes
                for (int i = 0; i < data.length - 2; i += 2) {
                    int sample = pceg(data[i], data[i + 1]);
                    // Each sample is its own broadcast, and the ex_dat string serves as both its
                    // action and its extra key.
                    broadcastInt(getResources().getString(R.string.ex_dat), sample);
                }
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (characteristic.getUuid().equals(UUID.fromString(getResources().getString(batteryCharRes)))) {
                int battery = readUnsignedByte(characteristic.getValue());
                broadcastInt(getResources().getString(R.string.act_da_ava), battery);
            }

            if (characteristic.getUuid().equals(UUID.fromString(getResources().getString(charDeviceIdRes)))) {
                // The device id is sent as lowercase hex, with ex_id as both the action and the
                // extra key.
                String deviceId = bytesToHex(characteristic.getValue());

                broadcastString(getResources().getString(R.string.ex_id), deviceId);
            }
        }

        // Masking with 0xFF reads the first byte as 0 to 255, so byte -1 gives 255; a null or
        // empty value gives 0.
        int readUnsignedByte(byte[] value) {
            if (value != null && value.length > 0)
                return value[0] & 0xFF;
            else return 0;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e("conncetion   new state", "" + newState);

            // Discovery must follow the connection, and onServicesDiscovered does all further
            // setup.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastAction(getResources().getString(R.string.act_gat_con));
                connectionState = BluetoothProfile.STATE_CONNECTED;
                if (gatt != null) {
                    gatt.discoverServices();
                }
            }

            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closes and drops the static handle, so the next connect builds a fresh connection.
                closeGatt();
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                broadcastAction(getResources().getString(R.string.act_gat_dis));
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // If discovery fails, nothing is set up and no discovery broadcast is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                final BluetoothGattCharacteristic ecgCharacteristic =

                        gatt.getService(UUID.fromString(getResources().getString(R.string.e_ser)))
                                .getCharacteristic(UUID.fromString(getResources().getString(R.string.e_char)));

                if (ecgCharacteristic != null)
                    Log.e("Service Discovery", String.valueOf(ecgCharacteristic.getDescriptor(UUID.fromString(getResources().getString(descriptorRes)))));
                if (ecgCharacteristic != null) {
                    // BleScanManager.deviceDetected decides where the id comes from. When true, it
                    // is read from the device and the reply arrives in onCharacteristicRead; when
                    // false, the stored lastDeviceId is broadcast at once.
                    if (BleScanManager.deviceDetected) {
                        BluetoothGattCharacteristic deviceIdCharacteristic =
                                gatt.getService(UUID.fromString(getResources().getString(serviceDeviceIdRes)))
                                        .getCharacteristic(UUID.fromString(getResources().getString(charDeviceIdRes)));

                        Log.e("Device sanket", String.valueOf(BleScanManager.deviceDetected));
                        gatt.readCharacteristic(deviceIdCharacteristic);
                    }
                    if (!BleScanManager.deviceDetected)
                        broadcastString(getResources().getString(R.string.ex_id), String.valueOf(BleScanManager.lastDeviceId));

                }
                if (ecgCharacteristic != null) {

                    // The descriptor write waits 1 s and the battery read 2 s so that each follows
                    // the earlier request, since Android's GATT client refuses a new request while
                    // another is outstanding.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.e("Discripter", ("IN Finding Descripter"));
                            BluetoothGattDescriptor descriptor = ecgCharacteristic.getDescriptor(UUID.fromString(getResources().getString(descriptorRes)));

                            Log.e("Discripter", String.valueOf(descriptor));
                            if (descriptor != null) {
                                Log.e("Device sanket ECG", String.valueOf(BleScanManager.deviceDetected));
                                // Writing ENABLE_NOTIFICATION_VALUE to the descriptor makes the
                                // device send notifications. setCharacteristicNotification only
                                // makes Android deliver them to onCharacteristicChanged, so both
                                // steps are needed.
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);

                            }
                        }
                    }, 1000);
                }
                if (ecgCharacteristic != null)
                    gatt.setCharacteristicNotification(ecgCharacteristic, true);

                // Sent right after discovery, before the delayed descriptor write and battery read
                // run.
                broadcastAction(getResources().getString(R.string.act_ser_dis));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        BluetoothGattCharacteristic batteryCharacteristic =
                                gatt.getService(UUID.fromString(getResources().getString(batteryServiceRes)))
                                        .getCharacteristic(UUID.fromString(getResources().getString(batteryCharRes)));

                        gatt.readCharacteristic(batteryCharacteristic);
                    }
                }, 2000);

            }

            super.onServicesDiscovered(gatt, status);
        }
    };


    /**
     * Each byte becomes two lowercase, zero-padded hex digits, so bytes 0x0A and 0xFF give "0aff".
     */
    private static String bytesToHex(byte[] bytes) {
        String hex = "";
        int val;
        if (bytes.length > 0)
            for (byte byteChar : bytes) {
                val = byteChar & 0xFF;
                if (Integer.toHexString(val).length() == 1) {
                    hex += "0";
                }
                hex += Integer.toHexString(byteChar & 0xFF);
            }
        return hex;
    }

    private void broadcastAction(String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Must succeed before connect, which returns false while bluetoothAdapter is null. The manager
     * is fetched once, but the adapter is re-read on every call.
     */
    boolean initAdapter() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    /**
     * Returning true means an attempt started, not that the link is up; the outcome arrives in
     * onConnectionStateChange. The same address with a live handle reconnects through that handle
     * instead of opening a second connection.
     */
    boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        if (deviceAddress != null && address.equals(deviceAddress)
                && gatt != null) {
            if (gatt.connect()) {
                connectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        // The transport overload exists from API 23, and TRANSPORT_LE keeps dual-mode devices from
        // being reached over classic Bluetooth. autoConnect is false, so this makes one direct
        // connection attempt.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        else
            gatt = device.connectGatt(this, false, gattCallback);

        deviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;

        return true;
    }

    /**
     * Only requests the disconnect; the handle is closed later, when onConnectionStateChange sees
     * STATE_DISCONNECTED.
     */
    void disconnect() {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        } else {
            gatt.disconnect();
        }
    }

    /**
     * A second call finds gatt null and returns. If close throws, a toast is shown and gatt stays
     * set.
     */
    void closeGatt() {

        try {
            if (gatt == null) {
                return;
            }
            gatt.close();
            gatt = null;
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Something went wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives a client in the same process direct access to this instance after binding.
     */
    class LocalBinder extends Binder {
        SeSe getService() {
            return SeSe.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    public SeSe() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs once the last client unbinds and closes the shared GATT connection.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        closeGatt();
        return super.onUnbind(intent);
    }

}
