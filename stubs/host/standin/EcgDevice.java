// Stand-in for the ECG device (not part of the app): a BLE device as the phone's radio sees it
// under Robolectric. It advertises under a name the SDK scans for (R.string.sa or R.string.saa)
// to every scan the app runs; once the SDK's service connects, it drives the GATT callback that
// Robolectric hands it: connected, services discovered (the ECG service with its notifying
// characteristic and notification descriptor, device information with the device id, battery),
// the reads, and, from when the notification descriptor is written, ECG notifications.
//
// The device named R.string.sa gives its id in its device-id characteristic (three bytes, read
// by SeSe as six hex digits); the one named R.string.saa gives it in its advertisement's
// manufacturer data (bytes 2..4 after the company id, as the scan code parses it).
// The ECG is synthetic: P, QRS and T waves at about 75 beats a minute with a slight breathing
// variation, 160 samples a second, baseline 2000 counts and 800 counts a millivolt (so every
// sample lies within 1000..3900). SeSe.pceg reads each sample as two big-endian bytes and drops
// the last two bytes of a notification: one notification carries 8 samples and a counter.
// The R.string.sa device sends its waves inverted (an R wave is a drop in counts), as the SDK
// plots that device's samples negated; the R.string.saa device sends them upright.
// Everything runs on the main looper's clock, so a test moves it on with the looper. The device
// switches itself off after five minutes without a connection.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixviza.sanketlife.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class EcgDevice {

    public static final int FS = 160;
    /** Notification and advertising period, ms of the main looper's clock. */
    private static final int TICK = 50;
    private static final int SAMPLES_PER_NOTIFICATION = FS * TICK / 1000;
    /** The device switches itself off after this long without a connection. */
    private static final long IDLE_OFF = 5 * 60 * 1000;
    private static final int COMPANY_ID = 0xFFFF;

    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final boolean idInCharacteristic;
    private final int id;
    private final int battery;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic ecg;
    private BluetoothGattDescriptor notification;
    private long sample;
    private int counter;
    private long idleSince;
    private boolean on;

    private EcgDevice(int nameRes, int id, int battery, String address) {
        this.idInCharacteristic = nameRes == R.string.sa;
        this.id = id;
        this.battery = battery;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(context.getString(nameRes));
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /**
     * Switches a device on: named R.string.sa or R.string.saa, with this id (below 2^24) and
     * battery level (percent). It advertises from now on, every 50 ms of the looper's clock.
     */
    public static EcgDevice switchOn(int nameRes, int id, int battery) {
        String address = String.format("C0:EC:60:%02X:%02X:%02X", (id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF);
        EcgDevice device = new EcgDevice(nameRes, id, battery, address);
        device.on = true;
        device.idleSince = SystemClock.uptimeMillis();
        device.handler.postDelayed(device::tick, TICK);
        return device;
    }

    /** One period: advertise while not connected, notify while connected and enabled. */
    private void tick() {
        if (!on) {
            return;
        }
        boolean connected = gatt != null && shadowOf(gatt).isConnected();
        if (connected) {
            idleSince = SystemClock.uptimeMillis();
            if (Arrays.equals(notification.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifyEcg();
            }
        } else {
            if (notification != null) {
                notification.setValue(null);   // a new link starts with notifications off
            }
            advertise();
            if (SystemClock.uptimeMillis() - idleSince > IDLE_OFF) {
                on = false;
                return;
            }
        }
        handler.postDelayed(this::tick, TICK);
    }

    /** The advertisement reaches every scan the phone runs whose filters let it through. */
    private void advertise() {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
            ScanCallback callback = scan.scanCallback();
            List<ScanFilter> filters = scan.scanFilters();
            boolean passes = filters == null || filters.isEmpty();
            for (int i = 0; !passes && i < filters.size(); i++) {
                passes = filters.get(i).matches(result);
            }
            if (callback != null && passes && scanner.getScanCallbacks().contains(callback)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Flags, complete local name, manufacturer data (two bytes, then the id for saa). */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        byte[] data = idInCharacteristic
                ? new byte[] {1, (byte) battery}
                : new byte[] {1, (byte) battery, (byte) (id >> 16), (byte) (id >> 8), (byte) id};
        out.write(data.length + 3);
        out.write(0xFF);
        out.write(COMPANY_ID & 0xFF);
        out.write(COMPANY_ID >> 8);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** SeSe asked for a GATT link: the device's services, then the link comes up. */
    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt link = shadowOf(newGatt);
        BluetoothGattService ecgService = new BluetoothGattService(uuid(R.string.e_ser),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ecg = new BluetoothGattCharacteristic(uuid(R.string.e_char),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notification = new BluetoothGattDescriptor(uuid(R.string.e_des),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        ecg.addDescriptor(notification);
        ecgService.addCharacteristic(ecg);
        link.addDiscoverableService(ecgService);
        link.allowCharacteristicNotification(ecg);
        link.addDiscoverableService(readable(R.string.e_ser_dev_id, R.string.e_char_dev_id,
                new byte[] {(byte) (id >> 16), (byte) (id >> 8), (byte) id}));
        link.addDiscoverableService(readable(R.string.b_ser, R.string.b_char, new byte[] {(byte) battery}));
        handler.postDelayed(() -> {
            if (on && gatt == newGatt && !shadowOf(newGatt).isClosed()) {
                shadowOf(newGatt).notifyConnection(device.getAddress());
            }
        }, 100);
    }

    private BluetoothGattService readable(int serviceRes, int characteristicRes, byte[] value) {
        BluetoothGattService service = new BluetoothGattService(uuid(serviceRes),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(characteristicRes),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return service;
    }

    private UUID uuid(int res) {
        return UUID.fromString(context.getString(res));
    }

    /** One notification: the next samples, two bytes each, big-endian, then a counter. */
    private void notifyEcg() {
        byte[] packet = new byte[2 * SAMPLES_PER_NOTIFICATION + 2];
        for (int i = 0; i < SAMPLES_PER_NOTIFICATION; i++) {
            int v = counts(sample++);
            packet[2 * i] = (byte) (v >> 8);
            packet[2 * i + 1] = (byte) v;
        }
        counter++;
        packet[packet.length - 2] = (byte) (counter >> 8);
        packet[packet.length - 1] = (byte) counter;
        ecg.setValue(packet);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        callback.onCharacteristicChanged(gatt, ecg, packet);
    }

    /** Sample n of the device's signal in counts. */
    private int counts(long n) {
        double mv = millivolts(n / (double) FS);
        return (int) Math.round(2000 + (idInCharacteristic ? -800 : 800) * mv);
    }

    /** The synthetic ECG in millivolts at time t (s): each beat is a sum of Gaussian waves. */
    public static double millivolts(double t) {
        // R waves at 0.4 s, then every 0.8 s give or take 20 ms (a six-beat breathing cycle)
        double r = 0.4;
        int k = 0;
        while (r + 0.5 < t) {
            r += rr(k++);
        }
        double mv = 0;
        double prev = r - rr(k - 1 < 0 ? 0 : k - 1);
        for (double at : new double[] {prev, r, r + rr(k)}) {
            double x = t - at;
            mv += wave(x, -0.160, 0.025, 0.15)     // P
                    + wave(x, -0.028, 0.008, -0.10)  // Q
                    + wave(x, 0, 0.011, 1.00)        // R
                    + wave(x, 0.030, 0.009, -0.25)   // S
                    + wave(x, 0.280, 0.050, 0.30);   // T
        }
        return mv;
    }

    private static double rr(int beat) {
        return 0.8 + 0.02 * Math.sin(2 * Math.PI * beat / 6);
    }

    private static double wave(double x, double centre, double width, double amplitude) {
        return amplitude * Math.exp(-0.5 * Math.pow((x - centre) / width, 2));
    }
}
