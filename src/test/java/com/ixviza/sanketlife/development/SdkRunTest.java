/*
 * Each test switches on an EcgDevice with a given id, may write that id into the SDK's stored
 * device lists, calls one InitiateEcg entry point, then runs Host until the callbacks have filled
 * the shared lists of success strings and error codes. The assertions then check those lists, the
 * call counts SdkCloud keeps, the stored lists and the result singletons EcgConfig and
 * LongEcgConfig. Recording tests also build the screen the SDK started and read its views or the
 * Robolectric Bluetooth shadows. setUp empties the result singletons, so no test inherits
 * another's recording.
 */
package com.ixviza.sanketlife.development;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.LongPdfCallBack;
import com.ixviza.sanketlife.callbacks.PdfCallback;
import com.ixviza.sanketlife.callbacks.RegisterDeviceResponse;
import com.ixviza.sanketlife.callbacks.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.EcgDevice;
import standin.Host;
import standin.SdkCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * InitiateEcg's five calls run as on a phone: through the host, the ECG device stand-in and the
 * SDK cloud stand-in, whose licence check refuses the SDK key.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRunTest {

    /**
     * The licence key every call passes. SdkCloud refuses it, and the tests expect code 18 for
     * each refused registration or report request.
     */
    private static final String KEY = "sdk-key";
    /** Ids the SDK cloud's registry holds (stubs/data/sdk-devices.csv). */
    private static final int ID_A = 662316;
    private static final int ID_B = 1978170;

    /**
     * The Robolectric application serves as the Context for registration, report calls and
     * SharedPrefsHelper, and resolves the UUID string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final InitiateEcg sdk = new InitiateEcg();
    /**
     * Error codes from every callback in arrival order. It is a CopyOnWriteArrayList so callbacks
     * on other threads can append while the tests' wait conditions read it.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /**
     * Success strings from every callback in arrival order: a message, a device name or a file
     * URL, depending on the callback.
     */
    private final List<String> successes = new CopyOnWriteArrayList<>();
    /**
     * A plain started activity that the recording calls launch their screens from; Host.startNext
     * then builds whatever it started.
     */
    private Activity screen;

    /**
     * Receives takeEcg and takeLongEcg results; a finished recording reports "Complete" as its
     * success message.
     */
    private final ResponseCallback recording = new ResponseCallback() {
        public void onSuccess(Success success) {
            successes.add(success.getSuccessMsg());
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    /**
     * Receives registerDevice results: the device name on success, the code on error.
     */
    private final RegisterDeviceResponse registering = new RegisterDeviceResponse() {
        public void onSuccess(String deviceName) {
            successes.add(deviceName);
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    /**
     * Receives makeEcgReport results; a success would add the PDF's file URL, and the tests expect
     * none.
     */
    private final PdfCallback report = new PdfCallback() {
        public void onPdfAvailable(EcgConfig ecgConfig) {
            successes.add(ecgConfig.getFileUrl());
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    /**
     * Receives makeLongEcgReport results in the same way as the short report callback.
     */
    private final LongPdfCallBack longReport = new LongPdfCallBack() {
        public void onPdfAvailable(LongEcgConfig longEcgConfig) {
            successes.add(longEcgConfig.getFileUrl());
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        EcgConfig.getInstance().reset();
        LongEcgConfig.getInstance().clearStressConfig();
        Cpf.pdfFile = null;
        // setup() takes the launcher through create, start and resume, so the startActivity calls
        // the SDK makes on it are recorded by its shadow.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Adds the device id to the SDK's lists ("rDevs" registered, "bDevs" blocked) as it stores them. */
    private void listed(String list, int id) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(app);
        // The list is read, appended and written back, so the id joins whatever is already stored;
        // listing the same id twice stores it twice.
        ArrayList<String> ids = prefs.getStringList(list);
        ids.add(String.valueOf(id));
        prefs.putStringList(list, ids);
    }

    /** The ECG device stand-in with this id as the phone's radio sees it (its address holds the id). */
    private static BluetoothDevice device(int id) {
        // The id's three low bytes become the last three octets: ID_A 662316 is 0x0A1B2C, giving
        // C0:EC:60:0A:1B:2C, and ID_B 1978170 is 0x1E2F3A, giving C0:EC:60:1E:2F:3A.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
                String.format("C0:EC:60:%02X:%02X:%02X", id >> 16, (id >> 8) & 0xFF, id & 0xFF));
    }

    /**
     * Builds a primary service whose UUID comes from a string resource; a null characteristic
     * leaves the service with no characteristic at all.
     */
    private BluetoothGattService service(int res, BluetoothGattCharacteristic characteristic) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(app.getString(res)),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (characteristic != null) service.addCharacteristic(characteristic);
        return service;
    }

    /**
     * The characteristic gets read and notify properties but no descriptor is added, which models
     * an ECG characteristic that lacks its descriptor.
     */
    private BluetoothGattCharacteristic characteristic(int res) {
        return new BluetoothGattCharacteristic(UUID.fromString(app.getString(res)),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
    }

    @Test
    public void registrationFindsTheDeviceAndEndsInTheRefusedLicence() throws Exception {
        EcgDevice.switchOn(R.string.sa, ID_A, 90);
        // Counts are read before the call and compared after, so the assertions count only this
        // registration's requests.
        int lookups = SdkCloud.calls("getDeviceById");
        int updates = SdkCloud.calls("update");
        sdk.registerDevice(app, KEY, registering);
        // The condition never becomes true, so this just runs Host for its whole timeout before
        // the wait on the callbacks.
        Host.runUntil(() -> false, 3000);
        // the blocked-device list and the registration both carry the key: both are refused
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 10000));
        assertEquals(Arrays.asList(18, 18), codes);
        // One registerDevice call sends exactly one lookup and one update to SdkCloud.
        assertEquals(lookups + 1, SdkCloud.calls("getDeviceById"));
        assertEquals(updates + 1, SdkCloud.calls("update"));
        assertTrue(successes.isEmpty());
        // A refused registration must leave the stored registered list empty.
        assertTrue(new SharedPrefsHelper(app).getStringList("rDevs").isEmpty());
    }

    @Test
    public void registrationWithoutTheDeviceIdTriedAgainLooksTheDeviceUpOnce() throws Exception {
        // Android 10 and later give an app that is not privileged no device id
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        EcgDevice.switchOn(R.string.sa, ID_A, 90);
        // Counted before both attempts; each registerDevice call adds one lookup, so the total
        // rises by exactly 2.
        int lookups = SdkCloud.calls("getDeviceById");
        sdk.registerDevice(app, KEY, registering);
        Host.runUntil(() -> false, 3000);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 10000));
        // Lets more time pass before the second attempt, so work still pending from the first has
        // run.
        Host.runUntil(() -> false, 15000);
        sdk.registerDevice(app, KEY, registering);
        Host.runUntil(() -> false, 3000);
        // Not asserted: it waits up to 5000 for a fifth code, so an extra error from either
        // attempt shows in the exact list checked next.
        Host.waitUntil(() -> codes.size() > 4, 5000);
        // Each attempt yields the same pair of refusals as in the first test, four codes in all.
        assertEquals(Arrays.asList(18, 18, 18, 18), codes);
        assertEquals(lookups + 2, SdkCloud.calls("getDeviceById"));
    }

    @Test
    public void takeEcgRecordsTheLeadFromARegisteredDevice() throws Exception {
        EcgDevice.switchOn(R.string.sa, ID_A, 87);
        // With ID_A in the registered list, takeEcg goes on to record instead of refusing the
        // device.
        listed("rDevs", ID_A);
        sdk.takeEcg(screen, "", 1, recording);
        // takeEcg only asks for its screen; Host.startNext builds the activity the launcher
        // started so its views can be read.
        Activity graph = Host.startNext(screen);
        TextView countdown = graph.findViewById(R.id.textview_connecting);
        // The countdown view must show "3" within 3000, before the chart fills.
        assertTrue(Host.runUntil(() -> "3".contentEquals(countdown.getText()), 3000));
        LineChart chart = graph.findViewById(R.id.line_chart_graph);
        assertTrue(Host.runUntil(() -> chart.getData().m() > 600, 10000));
        // Either callback ends the wait; the next assertion then tells a success from an error.
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 20000));

        assertEquals(Collections.singletonList("Complete"), successes);
        EcgConfig config = EcgConfig.getInstance();
        // The device id is kept as the decimal string of ID_A, "662316".
        assertEquals(String.valueOf(ID_A), config.deviceId);
        assertEquals(1000, config.lead1.size());
        assertTrue("" + config.heartRate, Math.abs(config.heartRate - 75) <= 2);
        assertEquals("Normal", config.finding);
        // 75 beats a minute, RR 800 ms give or take 20: no RR differs from the next by 50 ms
        assertEquals(config.mRR, config.avnn, 0);
        assertTrue("" + config.avnn, Math.abs(config.avnn - 800) < 25);
        assertEquals(0, config.pnn50, 0);
    }

    @Test
    public void aDeviceThatDropsWhileTheUserIsAwayIsReconnectedOnANewLink() throws Exception {
        EcgDevice.switchOn(R.string.sa, ID_A, 87);
        listed("rDevs", ID_A);
        sdk.takeEcg(screen, "", 1, recording);
        Activity graph = Host.startNext(screen);
        LineChart chart = graph.findViewById(R.id.line_chart_graph);
        // The user leaves only once the chart has data, so the drop happens during a recording.
        assertTrue(Host.runUntil(() -> chart.getData().m() > 100, 10000));
        // Starting another activity and finishing it models the user going away and coming back
        // while the graph screen stays behind.
        graph.startActivity(new Intent(graph, Activity.class));
        Host.startNext(graph).finish();
        // The disconnect is injected on the device's shadow while the graph screen is not in
        // front.
        shadowOf(device(ID_A)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        Host.endFinished();
        // The shadow keeps every BluetoothGatt opened to the device; the newest one being open
        // shows the SDK connected again on a new link after the drop.
        List<BluetoothGatt> links = shadowOf(device(ID_A)).getBluetoothGatts();
        assertFalse(shadowOf(links.get(links.size() - 1)).isClosed());
    }

    /** No device in reach: the user leaves the countdown and comes back. */
    @Test
    public void aResumedCountdownStillEndsInDeviceNotFoundAndItsScanEndsWithTheScreen() throws Exception {
        // No device is switched on, so the scan never finds one.
        sdk.takeEcg(screen, "", 1, recording);
        Activity graph = Host.startNext(screen);
        // The countdown runs for 2000 before the user steps away.
        Host.runUntil(() -> false, 2000);
        graph.startActivity(new Intent(graph, Activity.class));
        Host.startNext(graph).finish();
        assertTrue(Host.runUntil(() -> !codes.isEmpty(), 15000));
        // The only code is 8, device not found, even though the screen was resumed once.
        assertEquals(Collections.singletonList(8), codes);
        // No LE scan is still registered with the scanner once the screen has ended.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void aDeviceWithoutTheEcgCharacteristicOrItsDescriptorEndsInDeviceNotFound() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 60);
        listed("rDevs", ID_B);
        // Two passes: first the ECG service has no characteristic, then it has one without a
        // descriptor; each pass must end in its own error.
        for (BluetoothGattCharacteristic ecg : Arrays.asList(null, characteristic(R.string.e_char))) {
            // The interceptor runs when the SDK connects, offering both services and reporting the
            // connection; it is set again on each pass so the second connection sees the second
            // layout.
            shadowOf(device(ID_B)).setGattConnectionInterceptor(gatt -> {
                shadowOf(gatt).addDiscoverableService(service(R.string.e_ser, ecg));
                shadowOf(gatt).addDiscoverableService(service(R.string.b_ser, characteristic(R.string.b_char)));
                shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
            });
            // The count before this pass, so each pass waits only for its own new code.
            int before = codes.size();
            sdk.takeEcg(screen, "", 8, recording);
            Host.startNext(screen);
            assertTrue(Host.runUntil(() -> codes.size() > before, 20000));
        }
        // Both layouts end in code 8, device not found.
        assertEquals(Arrays.asList(8, 8), codes);
    }

    /** Manufacturer data of two bytes from a device with the second name: no id in it. */
    @Test
    public void scansPassOverAnAdvertisementTooShortForAnId() throws Exception {
        // A short and a long recording are both started, so two scans run at once.
        sdk.takeEcg(screen, "", 1, recording);
        Host.startNext(screen);
        sdk.takeLongEcg(screen, "", 1, 10, recording);
        Host.startNext(screen);
        // Gives both screens time to start their scans before the result is delivered.
        Host.runUntil(() -> false, 1500);
        // Id 1 gives address C0:EC:60:00:00:01, and the device's name is set from the second name
        // resource.
        BluetoothDevice device = device(1);
        shadowOf(device).setName(app.getString(R.string.saa));
        // The scan result is built from raw advertisement bytes with RSSI -60 and timestamp 0.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(new byte[] {5, -1, -1, -1, 1, 90}), -60, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // The result is delivered by calling each active scan's callback directly, as the radio
        // would.
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Both scans are still active afterwards: neither recording took the short advertisement
        // as its device or stopped scanning on it.
        assertEquals(2, scanner.getActiveScans().size());
    }

    @Test
    public void recordingsRefuseUnregisteredAndBlockedDevices() throws Exception {
        // ID_B is switched on but is not yet in the registered list.
        EcgDevice.switchOn(R.string.saa, ID_B, 60);
        sdk.takeEcg(screen, "", 8, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 1, 10000));

        sdk.takeLongEcg(screen, "", 8, 10, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 2, 10000));

        // ID_B is now both registered and blocked; the blocked listing decides the outcome of the
        // next two calls.
        listed("rDevs", ID_B);
        listed("bDevs", ID_B);
        sdk.takeEcg(screen, "", 8, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 3, 10000));
        sdk.takeLongEcg(screen, "", 8, 10, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 4, 10000));
        // Extra time lets any late code arrive before the exact list is checked.
        Host.runUntil(() -> false, 3000);
        // An unregistered device gives 4 for both recording kinds, a blocked one 3 for both.
        assertEquals(Arrays.asList(4, 4, 3, 3), codes);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void takeLongEcgRecordsTheStressStripFromARegisteredDevice() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 64);
        listed("rDevs", ID_B);
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        Host.startNext(screen);
        // A long recording gets up to 30000 to finish.
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 30000));

        assertEquals(Collections.singletonList("Complete"), successes);
        LongEcgConfig config = LongEcgConfig.getInstance();
        assertEquals(String.valueOf(ID_B), config.deviceId);
        // The stress strip must hold more than 1500 samples; the size is the assertion message on
        // failure.
        assertTrue("" + config.stressValues.size(), config.stressValues.size() > 1500);
        assertTrue("" + config.heartRate, Math.abs(config.heartRate - 75) <= 2);
        assertEquals("Normal", config.finding);
    }

    @Test
    public void theStressScreenPausedWhileConnectingStillRecords() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 64);
        listed("rDevs", ID_B);
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        // The stress screen is built straight from the intent takeLongEcg started, then paused and
        // resumed at once while the SDK is still connecting; the recording must still complete.
        Robolectric.buildActivity(StressGraphPlotting.class, shadowOf(screen).getNextStartedActivity()).setup().pause().resume();
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 30000));
        assertEquals(Collections.singletonList("Complete"), successes);
    }

    @Test
    public void theStressScreenReportsBluetoothLostBeforeItOpensAndPauses() throws Exception {
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        // The intent is taken from the launcher once and reused for both screens below.
        Intent launch = shadowOf(screen).getNextStartedActivity();
        // With the adapter switched off, the first screen is expected to report code 2 as it opens
        // and pauses.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(StressGraphPlotting.class, launch).setup().pause();
        // The adapter is then marked unsupported, and a second screen from the same intent is
        // expected to report 12.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildActivity(StressGraphPlotting.class, launch).setup().pause();
        // One code per screen, in the order the screens were built.
        assertEquals(Arrays.asList(2, 12), codes);
    }

    @Test
    public void ecgReportEndsInTheRefusedLicence() throws Exception {
        EcgConfig config = EcgConfig.getInstance();
        // The singleton is filled as a finished recording would leave it: ID_A's id and the
        // samples below.
        config.deviceId = String.valueOf(ID_A);
        for (int i = 0; i < 1000; i++) {
            // 1000 samples of EcgDevice's waveform, scaled by -400 and offset to 1000; i/160.0
            // moves its argument by 1.0 every 160 samples.
            config.lead1.add(1000 - 400 * EcgDevice.millivolts(i / 160.0));
        }
        // filter calls are counted before the report, so exactly one is expected from it.
        int processed = SdkCloud.calls("filter");
        sdk.makeEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, report);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));
        // Not asserted: waits up to 2000 for a third code, so an extra refusal would show in the
        // exact list below.
        Host.waitUntil(() -> codes.size() > 2, 2000);
        // the leads and the report went to the cloud, which refused the key each time; no PDF came of it
        assertEquals(processed + 1, SdkCloud.calls("filter"));
        assertEquals(Arrays.asList(18, 18), codes);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void longReportEndsInTheRefusedLicenceEachTime() throws Exception {
        // The long config gets ID_B and 1600 stress samples of the same waveform, offset to -1000.
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.deviceId = String.valueOf(ID_B);
        for (int i = 0; i < 1600; i++) {
            config.stressValues.add(-1000 - 400 * EcgDevice.millivolts(i / 160.0));
        }
        // The report is asked for twice; each call must end in its own single refusal, so the
        // first refusal leaves nothing that stops the second.
        sdk.makeLongEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, longReport);
        assertTrue(Host.waitUntil(() -> codes.size() == 1, 20000));
        sdk.makeLongEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, longReport);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));
        assertEquals(Arrays.asList(18, 18), codes);
        assertTrue(successes.isEmpty());
    }
}
