/*
 * Drives the ECG screens, starting from the start screen with a device switched on through
 * EcgDevice, and checks what each screen shows once the SDK answers. setUp opens the device screen
 * that the start screen's button launches and keeps it in ecgDevice. leadScreen goes one screen
 * deeper and starts a recording, and result reads the outcome text that later steps poll.
 * Host.startNext returns the activity that the given one last started, so each step depends on the
 * click before it.
 */
package com.norsadex.connect2mydoctorpatientbmh.ECGDeviceFiles;

import android.app.Activity;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatientbmh.MainActivity;
import com.norsadex.connect2mydoctorpatientbmh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.EcgDevice;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's ECG screens, from the start's button to what the SDK reports. */
@RunWith(RobolectricTestRunner.class)
public class ECGDeviceTest {

    /**
     * The device screen opened in setUp; every test starts from it to reach the lead screens or
     * registration.
     */
    private Activity ecgDevice;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        EcgDevice.switchOn(R.string.sa, 662316, 80);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_ecg_device).performClick();
        ecgDevice = Host.startNext(main);
    }

    /** Opens ECGLeadOne through one of ECGDevice's buttons and taps its start button. */
    private Activity leadScreen(int button) throws Exception {
        ecgDevice.findViewById(button).performClick();
        Activity lead = Host.startNext(ecgDevice);
        lead.findViewById(R.id.btn_start).performClick();
        return lead;
    }

    private static String result(Activity lead) {
        return ((TextView) lead.findViewById(R.id.txt_result)).getText().toString();
    }

    @Test
    public void aLeadIsTakenInTheSdkScreenAndTheReportMadeEachShowingTheResult() throws Exception {
        Activity lead = leadScreen(R.id.btnLeadOne);
        assertEquals("Lead I", ((TextView) lead.findViewById(R.id.txt_lead_name)).getText().toString());
        Activity graph = Host.startNext(lead);
        // Lead I's graph screen gets 1 under "L_V", and Lead II's gets 8 below.
        assertEquals(1, graph.getIntent().getIntExtra("L_V", 0));
        // no licence ever registered the device with the SDK
        assertTrue(Host.runUntil(() -> !result(lead).isEmpty(), 10000));
        assertEquals("Device is not registered", result(lead));

        Activity leadTwo = leadScreen(R.id.btnLeadTwo);
        assertEquals(8, Host.startNext(leadTwo).getIntent().getIntExtra("L_V", 0));

        // the 12-lead report and its upload go to the SDK cloud, whose licence check refuses the key
        Activity report = leadScreen(R.id.btnLead1_V6);
        // A line break appears only once both refusals, the report's and the upload's, have been
        // written.
        assertTrue(Host.waitUntil(() -> result(report).contains("\n"), 20000));
        assertEquals("Key not authorized\nKey not authorized", result(report));
    }

    @Test
    public void registrationShowsTheRefusal() throws Exception {
        ecgDevice.findViewById(R.id.btnRegisterDevice).performClick();
        // The condition is never true, so this only pauses, giving the registration request time
        // to go out before the toast is polled.
        Host.runUntil(() -> false, 3000);
        assertTrue(Host.waitUntil(() -> "Key not authorized".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
