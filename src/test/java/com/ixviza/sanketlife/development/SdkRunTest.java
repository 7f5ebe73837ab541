package com.ixviza.sanketlife.development;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.EcgDevice;
import standin.Host;
import standin.SdkCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * InitiateEcg's five calls run as on a phone: through the host, the ECG device stand-in and the
 * SDK cloud stand-in, whose licence check refuses the SDK key.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRunTest {

    private static final String KEY = "sdk-key";
    /** Ids the SDK cloud's registry holds (stubs/data/sdk-devices.csv). */
    private static final int ID_A = 662316;
    private static final int ID_B = 1978170;

    private final Application app = RuntimeEnvironment.getApplication();
    private final InitiateEcg sdk = new InitiateEcg();
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final List<String> successes = new CopyOnWriteArrayList<>();
    private Activity screen;

    private final ResponseCallback recording = new ResponseCallback() {
        public void onSuccess(Success success) {
            successes.add(success.getSuccessMsg());
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    private final RegisterDeviceResponse registering = new RegisterDeviceResponse() {
        public void onSuccess(String deviceName) {
            successes.add(deviceName);
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    private final PdfCallback report = new PdfCallback() {
        public void onPdfAvailable(EcgConfig ecgConfig) {
            successes.add(ecgConfig.getFileUrl());
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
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
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Adds the device id to the SDK's lists ("rDevs" registered, "bDevs" blocked) as it stores them. */
    private void listed(String list, int id) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(app);
        ArrayList<String> ids = prefs.getStringList(list);
        ids.add(String.valueOf(id));
        prefs.putStringList(list, ids);
    }

    @Test
    public void registrationFindsTheDeviceAndEndsInTheRefusedLicence() throws Exception {
        EcgDevice.switchOn(R.string.sa, ID_A, 90);
        int lookups = SdkCloud.calls("getDeviceById");
        int updates = SdkCloud.calls("update");
        sdk.registerDevice(app, KEY, registering);
        Host.runUntil(() -> false, 3000);
        // the blocked-device list and the registration both carry the key: both are refused
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 10000));
        assertEquals(Arrays.asList(18, 18), codes);
        assertEquals(lookups + 1, SdkCloud.calls("getDeviceById"));
        assertEquals(updates + 1, SdkCloud.calls("update"));
        assertTrue(successes.isEmpty());
        assertTrue(new SharedPrefsHelper(app).getStringList("rDevs").isEmpty());
    }

    @Test
    public void registrationWithoutTheDeviceIdTriedAgainLooksTheDeviceUpOnce() throws Exception {
        // Android 10 and later give an app that is not privileged no device id
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        EcgDevice.switchOn(R.string.sa, ID_A, 90);
        int lookups = SdkCloud.calls("getDeviceById");
        sdk.registerDevice(app, KEY, registering);
        Host.runUntil(() -> false, 3000);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 10000));
        Host.runUntil(() -> false, 15000);
        sdk.registerDevice(app, KEY, registering);
        Host.runUntil(() -> false, 3000);
        Host.waitUntil(() -> codes.size() > 4, 5000);
        assertEquals(Arrays.asList(18, 18, 18, 18), codes);
        assertEquals(lookups + 2, SdkCloud.calls("getDeviceById"));
    }

    @Test
    public void takeEcgRecordsTheLeadFromARegisteredDevice() throws Exception {
        EcgDevice.switchOn(R.string.sa, ID_A, 87);
        listed("rDevs", ID_A);
        sdk.takeEcg(screen, "", 1, recording);
        Activity graph = Host.startNext(screen);
        TextView countdown = graph.findViewById(R.id.textview_connecting);
        assertTrue(Host.runUntil(() -> "3".contentEquals(countdown.getText()), 3000));
        LineChart chart = graph.findViewById(R.id.line_chart_graph);
        assertTrue(Host.runUntil(() -> chart.getData().m() > 600, 10000));
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 20000));

        assertEquals(Collections.singletonList("Complete"), successes);
        EcgConfig config = EcgConfig.getInstance();
        assertEquals(String.valueOf(ID_A), config.timestamp);
        assertEquals(1000, config.samples.size());
        assertTrue("" + config.heartRate, Math.abs(config.heartRate - 75) <= 2);
        assertEquals("Normal", config.finding);
    }

    @Test
    public void recordingsRefuseUnregisteredAndBlockedDevices() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 60);
        sdk.takeEcg(screen, "", 8, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 1, 10000));

        sdk.takeLongEcg(screen, "", 8, 10, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 2, 10000));

        listed("rDevs", ID_B);
        listed("bDevs", ID_B);
        sdk.takeEcg(screen, "", 8, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 3, 10000));
        sdk.takeLongEcg(screen, "", 8, 10, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> codes.size() == 4, 10000));
        Host.runUntil(() -> false, 3000);
        assertEquals(Arrays.asList(4, 4, 3, 3), codes);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void takeLongEcgRecordsTheStressStripFromARegisteredDevice() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 64);
        listed("rDevs", ID_B);
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        Host.startNext(screen);
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 30000));

        assertEquals(Collections.singletonList("Complete"), successes);
        LongEcgConfig config = LongEcgConfig.getInstance();
        assertEquals(String.valueOf(ID_B), config.stressNote);
        assertTrue("" + config.stressValues.size(), config.stressValues.size() > 1500);
        assertTrue("" + config.heartRate, Math.abs(config.heartRate - 75) <= 2);
        assertEquals("Normal", config.finding);
    }

    @Test
    public void theStressScreenPausedWhileConnectingStillRecords() throws Exception {
        EcgDevice.switchOn(R.string.saa, ID_B, 64);
        listed("rDevs", ID_B);
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        Robolectric.buildActivity(StressGraphPlotting.class, shadowOf(screen).getNextStartedActivity()).setup().pause().resume();
        assertTrue(Host.runUntil(() -> !successes.isEmpty() || !codes.isEmpty(), 30000));
        assertEquals(Collections.singletonList("Complete"), successes);
    }

    @Test
    public void theStressScreenReportsBluetoothLostBeforeItOpensAndPauses() throws Exception {
        sdk.takeLongEcg(screen, "", 2, 10, recording);
        Intent launch = shadowOf(screen).getNextStartedActivity();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(StressGraphPlotting.class, launch).setup().pause();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildActivity(StressGraphPlotting.class, launch).setup().pause();
        assertEquals(Arrays.asList(2, 12), codes);
    }

    @Test
    public void ecgReportEndsInTheRefusedLicence() throws Exception {
        EcgConfig config = EcgConfig.getInstance();
        config.timestamp = String.valueOf(ID_A);
        for (int i = 0; i < 1000; i++) {
            config.samples.add(1000 - 400 * EcgDevice.millivolts(i / 160.0));
        }
        int processed = SdkCloud.calls("filter");
        sdk.makeEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, report);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));
        // the leads went to the cloud, which refused the key; no PDF came of it
        assertEquals(processed + 1, SdkCloud.calls("filter"));
        assertEquals(Arrays.asList(18, 14), codes);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void longReportEndsInTheRefusedLicenceEachTime() throws Exception {
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.stressNote = String.valueOf(ID_B);
        for (int i = 0; i < 1600; i++) {
            config.stressValues.add(-1000 - 400 * EcgDevice.millivolts(i / 160.0));
        }
        sdk.makeLongEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, longReport);
        assertTrue(Host.waitUntil(() -> codes.size() == 1, 20000));
        sdk.makeLongEcgReport(app, new UserDetails("Asha Rao", "42", ""), false, KEY, longReport);
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));
        assertEquals(Arrays.asList(18, 18), codes);
        assertTrue(successes.isEmpty());
    }
}
