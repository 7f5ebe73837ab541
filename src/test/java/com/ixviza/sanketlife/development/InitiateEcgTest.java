/*
 * Runs InitiateEcg's takeEcg, takeLongEcg, registerDevice, makeEcgReport and makeLongEcgReport
 * under Robolectric on a phone that setUp makes fully ready. Each test then takes requirements
 * away one at a time and records the error codes that the calls report. The four callbacks only
 * append codes to one shared list, so each test compares that list in call order. EcgConfig and
 * LongEcgConfig are singletons and Cpf.pdfFile is static, so setUp clears them before every test.
 * The last two tests let the report work run, one through a held AsyncTask executor and one by
 * waiting for its callbacks.
 */
package com.ixviza.sanketlife.development;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks InitiateEcg's five calls make before they start anything, and their error codes. */
@RunWith(RobolectricTestRunner.class)
public class InitiateEcgTest {

    private static final String KEY = "sdk-key";

    private Application app;
    private final InitiateEcg sdk = new InitiateEcg();
    /**
     * A thread-safe list, because report callbacks can arrive off the test thread while a test
     * polls its size.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    private final ResponseCallback recording = new ResponseCallback() {
        public void onSuccess(Success success) {
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    private final RegisterDeviceResponse registering = new RegisterDeviceResponse() {
        public void onSuccess(String deviceName) {
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    private final PdfCallback report = new PdfCallback() {
        public void onPdfAvailable(EcgConfig ecgConfig) {
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };
    private final LongPdfCallBack longReport = new LongPdfCallBack() {
        public void onPdfAvailable(LongEcgConfig longEcgConfig) {
        }

        public void onError(Errors error) {
            codes.add(error.getErrorCode());
        }
    };

    /** The phone as the SDK needs it: permissions granted, location, Bluetooth and network on. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        location(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        network(true);
        // The configs are shared singletons; without the reset, one test's device id or samples
        // would reach the next.
        EcgConfig.getInstance().reset();
        LongEcgConfig.getInstance().clearStressConfig();
        Cpf.pdfFile = null;
    }

    private void location(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void network(boolean on) {
        // Sets a connected Wi-Fi network when on, and no active network at all when off.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** takeEcg and takeLongEcg once each; the codes they report (none when they launch). */
    private List<Integer> takeBoth() {
        // Cleared first so that each call of takeBoth returns only its own codes, takeEcg's and
        // then takeLongEcg's.
        codes.clear();
        sdk.takeEcg(app, "", 1, recording);
        sdk.takeLongEcg(app, "", 1, 30, recording);
        return codes;
    }

    @Test
    public void recordingsLaunchTheirScreensWithLeadAndDuration() {
        // The started Intents are read back from this activity's shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.takeEcg(screen, "", 8, recording);
        Intent ecg = shadowOf(screen).getNextStartedActivity();
        // takeEcg's third argument reaches the screen as the L_V extra.
        assertEquals(EcgGraphPlottingActivity.class.getName(), ecg.getComponent().getClassName());
        assertEquals(8, ecg.getIntExtra("L_V", 0));

        sdk.takeLongEcg(screen, "", 2, 45, recording);
        Intent stress = shadowOf(screen).getNextStartedActivity();
        // takeLongEcg's third and fourth arguments arrive as L_V and m_t.
        assertEquals(StressGraphPlotting.class.getName(), stress.getComponent().getClassName());
        assertEquals(2, stress.getIntExtra("L_V", 0));
        assertEquals(45, stress.getIntExtra("m_t", 0));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void durationsOutsideTheirRangesAreRefused() {
        sdk.takeEcg(app, "", 0, recording);
        sdk.takeEcg(app, "", 9, recording);
        sdk.takeLongEcg(app, "", 1, 9, recording);
        sdk.takeLongEcg(app, "", 8, 61, recording);
        sdk.takeLongEcg(app, "", 9, 30, recording);
        // Code 5 is reported for a third argument of 0 or 9 on either call, even with a valid
        // fourth, and code 25 for a fourth argument of 9 or 61; 1, 2 and 8 as the third and 30 or
        // 45 as the fourth are accepted elsewhere.
        assertEquals(Arrays.asList(5, 5, 25, 25, 5), codes);
        // A refused call starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recordingsReportTheFirstMissingPhoneFeature() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each step restores what the previous step took away and removes the next requirement:
        // location permission gives 11, location off gives 1, Bluetooth off gives 2, no Bluetooth
        // gives 12, and no network gives 16.
        assertEquals(Arrays.asList(11, 11), takeBoth());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(false);
        assertEquals(Arrays.asList(1, 1), takeBoth());

        location(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(Arrays.asList(2, 2), takeBoth());

        // Bluetooth is still disabled here, so a result of 12 rather than 2 shows that the support
        // check comes first.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(Arrays.asList(12, 12), takeBoth());

        // Support is turned back on and Bluetooth enabled, so the last step reaches the network
        // check.
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        network(false);
        assertEquals(Arrays.asList(16, 16), takeBoth());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registrationChecksPermissionsKeyAndLocation() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.registerDevice(app, KEY, registering);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sdk.registerDevice(app, KEY, registering);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(false);
        sdk.registerDevice(app, KEY, registering);

        // Storing the same key under authKey in the app preferences gives 18. Location is still
        // off at this point, so the stored-key check comes before the location-service check.
        app.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("authKey", KEY).commit();
        sdk.registerDevice(app, KEY, registering);
        // The codes per call are: phone-state permission 6, location permission 11, location off
        // 1, stored key 18.
        assertEquals(Arrays.asList(6, 11, 1, 18), codes);
    }

    @Test
    public void reportsNeedNetworkStorageAndARecording() {
        network(false);
        // With null data and no recording in the cleared configs, the codes come in the order
        // network 16, storage permission 15, no recording 14. The stored key then gives 18, so the
        // key check comes before the recording check.
        sdk.makeEcgReport(app, null, false, KEY, report);
        sdk.makeLongEcgReport(app, null, false, KEY, longReport);

        network(true);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sdk.makeEcgReport(app, null, false, KEY, report);
        sdk.makeLongEcgReport(app, null, false, KEY, longReport);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sdk.makeEcgReport(app, null, false, KEY, report);
        sdk.makeLongEcgReport(app, null, false, KEY, longReport);

        app.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("authKey", KEY).commit();
        sdk.makeEcgReport(app, null, false, KEY, report);
        assertEquals(Arrays.asList(16, 16, 15, 15, 14, 14, 18), codes);
    }

    @Test
    public void aLongReportThatLosesTheNetworkSaysSoAndDoesNotSilenceTheNext() {
        List<Runnable> uploads = new ArrayList<>();
        // AsyncTask work is collected in uploads instead of run, so the test decides when the
        // queued upload runs and what the network looks like at that moment.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        // A device id lets the report pass the recording check and queue its upload.
        LongEcgConfig.getInstance().deviceId = "1978170";
        sdk.makeLongEcgReport(app, null, false, KEY, longReport);
        network(false);
        // The queued upload runs with the network gone and reports 16.
        uploads.remove(0).run();
        network(true);
        sdk.makeLongEcgReport(app, null, false, KEY, longReport);
        // The second request adds no code and queues a fresh upload, so the failed first upload
        // left nothing blocking it.
        assertEquals(Arrays.asList(16), codes);
        assertEquals(1, uploads.size());
    }

    @Test
    public void aReportThatEndsWithoutAPdfDoesNotSilenceTheNext() throws Exception {
        // A recorded device id; the report ends without a PDF (no SDK cloud processes the leads).
        EcgConfig.getInstance().deviceId = "662316";
        sdk.makeEcgReport(app, null, false, KEY, report);
        // Waits up to 20 seconds for the two codes the report ends with.
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));

        codes.clear();
        // The device id is set again so that the second run does not depend on what the first left
        // in the shared config.
        EcgConfig.getInstance().deviceId = "662316";
        sdk.makeEcgReport(app, null, false, KEY, report);
        // Two codes arriving again show that the first run, which ended without a PDF, did not
        // block the second.
        assertTrue(Host.waitUntil(() -> codes.size() == 2, 20000));
    }
}
