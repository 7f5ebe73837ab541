/*
 * Runs one timed ECG recording for a single lead from a Bluetooth LE device and reports the
 * outcome through a shared callback. onCreate checks location, styles the chart and calls
 * initState, which starts a five-second countdown and, after a one-second delay, a scan that binds
 * the SeSe service once a device name matches. The service's broadcasts reach gattReceiver: an id
 * broadcast is checked against stored blocked and registered lists, and each sample goes to native
 * beat analysis, the chart and a buffer in the EcgConfig singleton. A fifteen-second streaming
 * timer then either finishes with statistics or resets and waits for a retry tap.
 */
package com.ixviza.sanketlife.development;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixviza.sanketlife.R;
import com.ixviza.sanketlife.callbacks.ResponseCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

class Ba extends AppCompatActivity {

    // =========================================================
    // CONFIG / STATIC
    // =========================================================

    /** Lead index from intent (1..8). */
    private int leadIndex;

    /** Shared config holder. */
    private EcgConfig ecgConfig;

    // =========================================================
    // UI
    // =========================================================

    private LineChart chart;
    private LinearLayout horizontalGridLayout;
    private LinearLayout verticalGridLayout;
    private TextView leadLabel;
    private TextView timerText;
    private TextView statusText;
    private TextView batteryText;

    private int pointIndex;   // X position for LineChart entries
    private int sampleCount;  // number of samples plotted (for gates)

    // =========================================================
    // BLE
    // =========================================================

    private BluetoothAdapter      bluetoothAdapter;
    private BluetoothLeScanner    leScanner;
    private ScanCallback          scanCallback;
    private List<ScanFilter>      scanFilters;
    private ScanSettings          scanSettings;

    /**
     * Static, so the last hex id parsed from a scan record outlives this activity; only the scan
     * callback writes it.
     */
    private static String deviceIdHex;

    /**
     * Set by connectToDevice and reused by the service connection and by onResume to connect
     * again.
     */
    private String deviceAddress;
    private SeSe bleService;
    /**
     * Set true as soon as bindService is called, before the connection callback arrives;
     * disconnectService checks it before unbinding.
     */
    private boolean serviceBound;

    // =========================================================
    // DEVICE ID
    // =========================================================

    private String deviceId;

    // =========================================================
    // TIMERS
    // =========================================================

    private int countdownValue = 5;
    private int timerPhase = 0;                 // 0: pre-stream, 1: streaming
    private long tickInterval = 1000L;          // ms
    private long countdownMillis = 5000L;       // ms
    /**
     * startDelay is the wait before the Bluetooth check and scan; timeoutDuration is how long the
     * timeout timer runs once started.
     */
    private final long startDelay  = 1000L;     // ms
    private long  timeoutDuration  = 5000L;     // ms

    private long remainingMillis;               // for pause/resume
    private boolean wasPaused;

    /**
     * Replaced by a new instance whenever the phase changes or the screen resumes; its startPhase
     * decides what each tick and the finish do.
     */
    private ConnectCountdownTimer connectTimer;
    private DeviceTimeoutTimer timeoutTimer;

    // =========================================================
    // DATA COLLECTIONS
    // =========================================================

    private int beatCount = 0;

    /**
     * Per-session results from the native analysis, each value kept only when positive; initState
     * replaces them with empty lists and completeRecording averages them.
     */
    private ArrayList<Integer> heartRates;
    private ArrayList<Double>  rrIntervals;
    private ArrayList<Integer> prIntervals;
    private ArrayList<Integer> qtIntervals;
    private ArrayList<Integer> qtcIntervals;
    private ArrayList<Integer> qrsDurations;

    /**
     * Results of computeStats, copied into ecgConfig after rounding; averageRate is the mean of
     * heartRates for this session.
     */
    private int   averageRate;
    private double meanRr;
    private double rrDeviation;
    private double successiveDifferenceDeviation;
    private double highVariabilityPercent;

    /**
     * Reloaded from shared preferences on every id broadcast.
     */
    private ArrayList<String> blockedDevices;
    private ArrayList<String> registeredDevices;

    // =========================================================
    // SESSION FLAGS
    // =========================================================

    private boolean connected;  // set on GATT connect, cleared on first data

    // Receives results and errors
    private ResponseCallback responseCallback;

    // =========================================================
    // BLUETOOTH FILTERS HELPERS
    // =========================================================

    static IntentFilter createReceiverFilter(Context context) {
        // Lists the six broadcast actions gattReceiver handles; onResume registers the receiver
        // with this filter as not exported, so only this app's broadcasts arrive.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(context.getResources().getString(R.string.act_gat_con));
        filter.addAction(context.getResources().getString(R.string.act_gat_dis));
        filter.addAction(context.getResources().getString(R.string.act_ser_dis));
        filter.addAction(context.getResources().getString(R.string.act_da_ava));
        filter.addAction(context.getResources().getString(R.string.ex_dat));
        filter.addAction(context.getResources().getString(R.string.ex_id));
        return filter;
    }

    // =========================================================
    // LEAD DATA BUFFERS
    // =========================================================

    /** Store a sample into the buffer for the currently selected lead (bounded list). */
    private void storeLeadSample(int sample) {
        // A leadIndex outside 1..8, such as 0 from a missing extra, stores nothing.
        switch (leadIndex) {
            case 1:
                // Each lead buffer stops growing at 1000 samples, and later samples are dropped.
                // For lead 8 the long-lead list has no limit.
                if (ecgConfig.lead1.size() < 1000) ecgConfig.lead1.add((double) sample);
                break;
            case 2:
                if (ecgConfig.v1.size() < 1000) ecgConfig.v1.add((double) sample);
                break;
            case 3:
                if (ecgConfig.v2.size() < 1000) ecgConfig.v2.add((double) sample);
                break;
            case 4:
                if (ecgConfig.v3.size() < 1000) ecgConfig.v3.add((double) sample);
                break;
            case 5:
                if (ecgConfig.v4.size() < 1000) ecgConfig.v4.add((double) sample);
                break;
            case 6:
                if (ecgConfig.v5.size() < 1000) ecgConfig.v5.add((double) sample);
                break;
            case 7:
                if (ecgConfig.v6.size() < 1000) ecgConfig.v6.add((double) sample);
                break;
            case 8:
                if (ecgConfig.lead2.size() < 1000) ecgConfig.lead2.add((double) sample);
                ecgConfig.longLead.add((double) sample);
                break;
        }
    }

    /** Append a point to the chart (guarded; initializes dataset if needed). */
    private void plotPoint(int value, int index) {
        // With no LineData on the chart the point is dropped; setupChart installs an empty
        // LineData before any sample can arrive.
        LineData data = chart.getData();
        if (data != null) {
            // When ds comes back null, createDataSet supplies the set that this and later entries
            // are added to at index 0.
            ILineDataSet ds = data.a(0);
            if (ds == null) {
                data.addDataSet(createDataSet());
            }
            // Each point adds one empty x label along with its entry, placed at the caller's
            // pointIndex.
            data.addXValue("");
            data.addEntry(new Entry(value, index), 0);

            chart.h();
            // At most 500 points are visible at once, while entries for the whole session stay in
            // the data.
            chart.setVisibleXRangeMaximum(500);
            // Scroll to show the latest point
            chart.a(data.m() - 121);
        }
    }

    /** Connect to device and bind service. */
    private void connectToDevice(BluetoothDevice device) {
        // Can run once per matching scan result until scanning stops, which this method requests
        // on API 18 and up.
        deviceAddress = device.getAddress();
        final Intent gattServiceIntent = new Intent(this, SeSe.class);
        // BIND_AUTO_CREATE starts the service if needed; serviceConnection then connects to
        // deviceAddress, so the address must be set before binding.
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setScanning(false);
        }
    }

    /** Compute variability stats from the given series. */
    private void computeStats(ArrayList<Double> rrIntervals) {
        // An empty series leaves every stored statistic and the config values unchanged.
        if (rrIntervals.size() == 0) return;

        double sum = 0;
        for (int i = 0; i < rrIntervals.size(); i++) {
            sum += rrIntervals.get(i);
        }
        // meanRr comes from native rrm given the raw sum and the count, and the squared deviations
        // below are measured from it.
        meanRr = rrm(sum, rrIntervals.size());

        double sumError = 0;
        for (int i = 0; i < rrIntervals.size(); i++) {
            sumError += (rrIntervals.get(i) - meanRr) * (rrIntervals.get(i) - meanRr);
        }
        rrDeviation = rhv(sumError, rrIntervals.size());

        // Sum of squared differences between neighbours; n intervals give n - 1 differences, and
        // the sum goes to rhv with the full count n, as sumError did.
        double succeSum = 0;
        for (int i = 0; i <= rrIntervals.size() - 2; i++) {
            succeSum += (rrIntervals.get(i + 1) - rrIntervals.get(i)) * (rrIntervals.get(i + 1) - rrIntervals.get(i));
        }
        successiveDifferenceDeviation = rhv(succeSum, rrIntervals.size());

        // A single interval has no neighbour to compare, so in that case the percentage keeps its
        // earlier value.
        if (rrIntervals.size() != 1) {
            int counter = 0;
            // Counts neighbouring pairs more than 50 apart; e.g. 800, 860, 820 gives differences
            // 60 and 40, one pair counts, and 1 * 100 / 2 = 50.
            for (int i = 0; i <= rrIntervals.size() - 2; i++) {
                if (Math.abs(rrIntervals.get(i + 1) - rrIntervals.get(i)) > 50.00) {
                    counter++;
                }
            }
            // The division is in int arithmetic and truncates before widening, so 1 of 3 pairs
            // gives 33, not 33.33.
            highVariabilityPercent = counter * 100 / (rrIntervals.size() - 1);
        }

        // Round to 2 decimal places
        meanRr = (double) Math.round(meanRr * 100) / 100;
        // For example 812.3456 becomes 81234.56, rounds to 81235 and divides back to 812.35; the
        // percentage is not rounded here.
        rrDeviation = (double) Math.round(rrDeviation * 100) / 100;
        successiveDifferenceDeviation = (double) Math.round(successiveDifferenceDeviation * 100) / 100;

        // The mean is written to both mRR and avnn, and the successive-difference value to rmssd.
        ecgConfig.rmssd = successiveDifferenceDeviation;
        ecgConfig.mRR = meanRr;
        ecgConfig.avnn = meanRr;
        ecgConfig.sdnn = rrDeviation;
        ecgConfig.pnn50 = highVariabilityPercent;
    }

    /**
     * Below M the legacy adapter scan uses leScanCallback; M and up use leScanner, which
     * checkBluetoothAndScan builds only above LOLLIPOP_MR1, the same boundary, so the two version
     * checks must stay in step.
     */
    private void setScanning(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                leScanner.startScan(scanFilters, scanSettings, scanCallback);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } else {
                leScanner.stopScan(scanCallback);
            }
        }
    }

    /**
     * Compares the class name with each running service that ActivityManager reports.
     */
    private boolean isServiceRunning(Class<?> cls) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager != null
                ? manager.getRunningServices(Integer.MAX_VALUE)
                : null;
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            if ((cls.getName()).equals(serviceInfo.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * Masking with 0xff keeps negative bytes from sign-extending, so -1 gives ff rather than
     * ffffffff, and single digits are zero-padded, so 10 gives 0a; an empty array yields an empty
     * string.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes.length > 0) {
            StringBuilder s = new StringBuilder();
            for (byte h : bytes) {
                String st = Integer.toHexString(h & 0xff);
                if (st.length() == 1) s.append("0");
                s.append(st);
            }
            return s.toString();
        }
        return "";
    }

    // =========================================================
    // UI INIT & PAGE LOGIC
    // =========================================================

    private void bindViews() {
        timerText = (TextView) findViewById(R.id.textview_timer);
        timerText.setTypeface(EcgUtils.loadHelveticaMedium(this));

        batteryText = (TextView) findViewById(R.id.txt_battery_level);
        batteryText.setTypeface(EcgUtils.loadHelveticaMedium(this));

        statusText = (TextView) findViewById(R.id.textview_connecting);
        leadLabel = (TextView) findViewById(R.id.textview_lead_label);
        leadLabel.setTypeface(EcgUtils.loadHelveticaMedium(this));

        chart = (LineChart) findViewById(R.id.line_chart_graph);
        // ecgConfig is first assigned here; onCreate's lead clearing and every later buffer write
        // depend on this call having run.
        ecgConfig = EcgConfig.getInstance();
    }

    /** Centralized plotting gate: only plot after the first 20 samples. */
    private void plotSample(int rawValue) {
        // The counter grows for every accepted sample, so the first plotted sample is the 21st;
        // the timers read the same count, where more than 600 completes the window and fewer than
        // 100 trips the timeout.
        sampleCount++;
        if (sampleCount > 20) {
            plotPoint(rawValue, pointIndex);
        }
    }

    /**
     * Fills the two grid containers that setupChart looks up, so it must run after setupChart.
     */
    private void buildGridLines() {
        // Horizontal thin lines
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1, 0);
        horizontalParams.setMargins(25, 25, 25, 25);
        horizontalGridLayout.setOrientation(LinearLayout.VERTICAL);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        // Both loops step by 25 across the screen width, e.g. 1080 px gives 44 one-pixel views in
        // each container, each with 25-pixel margins.
        for (int i = 0; i < size.x; i += 25) {
            View hr = new TextView(this);
            hr.setAlpha(0.6f);
            hr.setLayoutParams(horizontalParams);
            hr.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            horizontalGridLayout.addView(hr);
        }

          /* V Lines */
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(
                1, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        verticalParams.setMargins(25, 25, 25, 25);
        verticalGridLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < size.x; i += 25) {
            TextView iv = new TextView(this);
            iv.setAlpha(0.6f);
            iv.setLayoutParams(verticalParams);
            iv.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            verticalGridLayout.addView(iv);
        }
    }

    /** Initialize graph/timer/state for a fresh session (also used by tap-to-retry). */
    private void initState() {
        tickInterval = 1000L;
        countdownMillis = 5000L;
        countdownValue = 5;
        statusText.setText("5");

        // The Handler is made on the calling thread, here the main thread, and the delayed check
        // is skipped if the activity was destroyed in the meantime.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) checkBluetoothAndScan();
            }
        }, startDelay);

        timerPhase = 0;
        // A fresh phase-0 timer of five one-second ticks; a retry tap builds new timers the same
        // way.
        connectTimer = new ConnectCountdownTimer(timerPhase, countdownMillis, tickInterval);
        timeoutTimer = new DeviceTimeoutTimer(timeoutDuration, 1000L);

        connectTimer.start();

        // New lists per session, so a retry starts its averages from nothing.
        heartRates = new ArrayList<>();
        rrIntervals = new ArrayList<>();
        prIntervals = new ArrayList<>();
        qtIntervals = new ArrayList<>();
        qtcIntervals = new ArrayList<>();
        qrsDurations = new ArrayList<>();
    }

    /** Finalize recording — compute averages and return results. */
    private void completeRecording() {
        // Success is reported and the service released before the averages below are written to
        // config, and finish comes last.
        timerText.setText("finish");

        Success s = new Success("Complete", 200);
        responseCallback.onSuccess(s);

        disconnectService();

        // The session mean joins heartRateAverages in config, and the overall heart rate is the
        // average of those per-session means, so it spans every lead recorded into the same
        // config.
        averageRate = EcgUtils.average(heartRates);
        ecgConfig.heartRateAverages.add(averageRate);
        ecgConfig.heartRate = EcgUtils.average(ecgConfig.heartRateAverages);
        ecgConfig.pR        = EcgUtils.average(prIntervals);
        ecgConfig.qT        = EcgUtils.average(qtIntervals);
        ecgConfig.qTc       = EcgUtils.average(qtcIntervals);
        ecgConfig.qRs       = EcgUtils.average(qrsDurations);
        // classifyEcg gets the combined heart rate together with this session's PR and QRS
        // averages.
        ecgConfig.finding   = EcgUtils.classifyEcg(ecgConfig.heartRate, ecgConfig.pR, ecgConfig.qRs);

        finish();
    }

    private void checkBluetoothAndScan() {
        // No adapter reports error 12 but leaves the screen open; a disabled adapter reports error
        // 2 and closes it.
        if (bluetoothAdapter == null) {
            Errors er = Errors.obtain(12, getResources().getString(R.string.e_ble_sup));
            responseCallback.onError(er);
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Errors er = Errors.obtain(2, getResources().getString(R.string.e_ble_en));
            responseCallback.onError(er);
            finish();
        } else {
            // Above LOLLIPOP_MR1 the scanner, an empty filter list, low-power settings and the
            // callback are prepared first; below that setScanning takes the legacy path and needs
            // none of them.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                scanFilters = new ArrayList<>();
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
                scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
                createScanCallback();
            }
            setScanning(true);
        }
    }

    private void createScanCallback() {
        // Names are compared lower-cased with two string resources: the first match marks the
        // device as detected and connects directly, the second clears that flag and reads its id
        // from the advertisement.
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice device = result.getDevice();
                if (device != null) {
                    try {
                        // A device without a name throws here and the catch below skips it.
                        if ((device.getName().toLowerCase().equals(getResources().getString(R.string.sa)))) {
                            // BleScanManager.deviceDetected is static and also read by setupChart
                            // and gattReceiver; setupChart reads it in onCreate, before this scan
                            // has set it for the session.
                            BleScanManager.deviceDetected = true;
                            Log.e(" ble scanner device ", device.getName().toLowerCase());
                            connectToDevice(device);
                        }

                        if (device.getName().toLowerCase().equals(getResources().getString(R.string.saa))) {
                            Integer deviceIdNumeric = null;
                            BleScanManager.deviceDetected = false;

                            // Each manufacturer data entry overwrites deviceIdHex, so the last one
                            // wins; characters 4 to 9 of its hex are bytes 2 to 4, and a shorter
                            // entry throws IndexOutOfBoundsException into the outer catch.
                            for (int index = 0; index < result.getScanRecord().getManufacturerSpecificData().size(); index++) {
                                final byte[] data = result.getScanRecord().getManufacturerSpecificData().valueAt(index);
                                String deviceIdString = bytesToHex(data);
                                deviceIdHex = deviceIdString.substring(4, 10);
                                Log.e("device id hex", deviceIdString.toString());
                                try {
                                    // A parse failure is ignored, leaving the id from an earlier
                                    // entry, or null.
                                    deviceIdNumeric = Integer.parseInt(deviceIdHex, 16);
                                } catch (Exception err) { /* ignore */ }
                            }

                            Log.e("device id ", deviceIdNumeric.toString());
                            Log.e(" ble scanner device ", device.getName().toLowerCase());
                            // The id stored here is the one gattReceiver uses for this device type
                            // when the id broadcast arrives.
                            BleScanManager.lastDeviceId = deviceIdNumeric;
                            connectToDevice(device);
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        // ignore
                    }
                }
            }
        };
    }

    // =========================================================
    // BLUETOOTH GATT LIFECYCLE
    // =========================================================

    private void disconnectService() {
        // Does nothing unless bound and the service is still running; if closing or unbinding
        // throws, both fields keep their values.
        if (serviceBound && isServiceRunning(SeSe.class)) {
            try {
                bleService.closeGatt();
                unbindService(serviceConnection);
                bleService = null;
                serviceBound = false;
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Returns the session to the retry state: timers stopped, link closed, chart cleared and
     * hidden, sample count zeroed and this lead's buffers emptied; tapping the status text then
     * runs initState.
     */
    private void resetConnection() {
        beatCount = 0;
        // remainingMillis at zero keeps onResume from restarting the timer.
        remainingMillis = 0;
        connectTimer.cancel();
        if (timeoutTimer != null) timeoutTimer.cancel();

        // A failure while closing the bound service ends the activity instead.
        if (bleService != null) {
            bleService.disconnect();
            try {
                bleService.closeGatt();
                unbindService(serviceConnection);
                bleService = null;
                serviceBound = false;
            } catch (Exception e) {
                finish();
            }
        }

        // After the block above has cleared serviceBound this does nothing; it acts when the
        // service is bound but its reference is already null.
        disconnectService();

        chart.setVisibility(View.GONE);
        chart.t();
        sampleCount = 0;
        timerText.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.ret));

        // Clear current lead buffer
        clearLeadData();
    }

    /**
     * Clears only the buffers of the current lead. Lead 8 also clears the long-lead list.
     */
    private void clearLeadData() {
        switch (leadIndex) {
            case 1: ecgConfig.lead1.clear(); break;
            case 2: ecgConfig.v1.clear(); break;
            case 3: ecgConfig.v2.clear(); break;
            case 4: ecgConfig.v3.clear(); break;
            case 5: ecgConfig.v4.clear(); break;
            case 6: ecgConfig.v5.clear(); break;
            case 7: ecgConfig.v6.clear(); break;
            case 8:
                ecgConfig.lead2.clear();
                ecgConfig.longLead.clear();
                break;
        }
    }

    /**
     * Also looks up the grid containers that buildGridLines fills.
     */
    private void setupChart() {
        // grid container(s)
        horizontalGridLayout = (LinearLayout) findViewById(R.id.llLayout);
        verticalGridLayout   = (LinearLayout) findViewById(R.id.ll_layoutVertical);

        // chart base style
        chart.setBackgroundColor(Color.TRANSPARENT);
        LineData data = new LineData();
        data.b(Color.WHITE);
        chart.setDescription("");
        chart.setData(data);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.a(Color.WHITE);

        XAxis x = chart.getXAxis();
        x.a(Color.WHITE);
        x.a(false);
        x.b(false);
        x.d(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(false);
        chart.getAxisRight().c(false);
        chart.getLegend().d(false);

        leftAxis.a(Color.WHITE);
        // The limit pair depends on the same flag that decides, in gattReceiver, whether samples
        // are plotted negated.
        if (BleScanManager.deviceDetected) {
            leftAxis.b(-1000f);
            leftAxis.a(-6500f);
        } else {
            leftAxis.b(3900f);
            leftAxis.a(-1000f);
        }

        leftAxis.a(false);
        leftAxis.b(false);
        YAxis right = chart.getAxisRight();
        right.b(false);
        right.d(false);
    }

    /**
     * Called by plotPoint the first time data arrives; the set follows the left axis.
     */
    private LineDataSet createDataSet() {
        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.c(ContextCompat.getColor(this, R.color.graphBackground));
        set.b(1.0f);
        set.b(false);
        set.j(ContextCompat.getColor(this, R.color.graphBackground));
        set.a(Color.rgb(244, 117, 117));
        set.d(Color.WHITE);
        set.a(9f);
        set.a(false);
        return set;
    }

    /**
     * computeStats calls these two with a sum and a count; the other four are read after each
     * sample, and only positive results are kept.
     */
    static native double rhv(double v, int size);
    static native double rrm(double v, int size);
    static native int QRSD();
    static native int gQTInterval();
    static native int gQTcInterval();
    static native int gPRInterval();

    // =========================================================
    // RECEIVER / TIMER CLASSES
    // =========================================================

    /** BLE / GATT broadcast handling. */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        // Registered in onResume and unregistered in onPause, so broadcasts are handled only while
        // the screen is in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Device ID broadcast from service
            if (getResources().getString(R.string.ex_id).equals(action)) {

                // For the advertisement-parsed device the id comes from the scan; for the
                // name-matched device it is read from the extra below.
                if (!BleScanManager.deviceDetected) {
                    ecgConfig.deviceId = String.valueOf(BleScanManager.lastDeviceId);
                    deviceId = String.valueOf(BleScanManager.lastDeviceId);
                }

                if (BleScanManager.deviceDetected) {
                    // The first six hex characters of the extra are parsed; an extra starting
                    // 00012a gives 298.
                    int deviceIdLong = (int) Long.parseLong(intent.getStringExtra(getResources().getString(R.string.ex_id)).substring(0, 6), 16);
                    ecgConfig.deviceId = Long.toString(deviceIdLong);
                    deviceId = Long.toString(deviceIdLong);
                }

                // Lists are stored under the keys bDevs and rDevs; a missing list counts as empty.
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(Ba.this);
                blockedDevices = (sharedPrefsHelper.getStringList("bDevs"));
                if (blockedDevices == null) blockedDevices = new ArrayList<>();

                registeredDevices = (sharedPrefsHelper.getStringList("rDevs"));
                if (registeredDevices == null) registeredDevices = new ArrayList<>();

                // A blocked id ends the session with error 3. An id that is not in the registered
                // list ends it with error 4, and an empty registered list rejects every device.
                // Only a device that passes both checks keeps its id in the config.
                boolean deviceValidated = false;
                // Matching ignores case; a hit stops the timers, releases the service and closes
                // the screen, while the rest of onReceive still runs.
                for (String id : blockedDevices) {
                    if (deviceId.equalsIgnoreCase(id)) {
                        if (connectTimer != null) connectTimer.cancel();
                        if (timeoutTimer != null) timeoutTimer.cancel();
                        try {
                            disconnectService();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        serviceBound = false;

                        Errors er = Errors.obtain(3, getResources().getString(R.string.e_blo_dev));
                        responseCallback.onError(er);
                        finish();

                        deviceValidated = true;
                        break;
                    }
                }

                if (!deviceValidated) {
                    boolean isRegistered = false;
                    if (registeredDevices.size() > 0) {
                        for (String id : registeredDevices) {
                            if (deviceId.equalsIgnoreCase(id)) {
                                isRegistered = true;
                                break;
                            }
                        }
                    }
                    if (!isRegistered) {
                        if (connectTimer != null) connectTimer.cancel();
                        if (timeoutTimer != null) timeoutTimer.cancel();
                        try {
                            disconnectService();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        Errors er = Errors.obtain(4, getResources().getString(R.string.e_dev_reg));
                        responseCallback.onError(er);
                        serviceBound = false;
                        finish();
                        deviceValidated = true;
                    }
                }

                if (!deviceValidated) {
                    ecgConfig.deviceId = "" + deviceId;
                }
            }

            if (getResources().getString(R.string.act_gat_con).equals(action)) {
                // connected marks that the next sample is the first of the stream.
                beatCount = 0;
                connected = true;
            } else if (getResources().getString(R.string.act_gat_dis).equals(action)) {
                // A GATT disconnect ends the session the same way a low sample does.
                resetConnection();
            } else if (getResources().getString(R.string.act_da_ava).equals(action)) {
                // Battery level is read from the ex_dat extra, 0 when absent, stored in config and
                // shown with a percent sign.
                ecgConfig.batteryLevel = intent.getIntExtra(getResources().getString(R.string.ex_dat), 0);
                batteryText.setText(getResources().getString(R.string.bl) + intent.getIntExtra(getResources().getString(R.string.ex_dat), 0) + " %");
            } else if (getResources().getString(R.string.ex_dat).equals(action)) {

                // The first sample after connection switches to phase 1, a fifteen-second window,
                // even if that sample is then rejected below.
                if (connected) {
                    connected = false;
                    statusText.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    // timerText starts at 15 to match the fifteen-second window built below.
                    timerText.setText("15");
                    chart.setVisibility(View.VISIBLE);
                    countdownValue = 14;
                    timerPhase = 1;
                    countdownMillis = 15000L;

                    // Running the phase-0 onFinish by hand starts the timeout timer, so about five
                    // seconds after the first sample the session needs at least 100 samples or
                    // ends with error 8.
                    connectTimer.onFinish();
                    connectTimer.cancel();
                    // The new timer runs phase 1 for 15000 ms with the same one-second tick.
                    connectTimer = new ConnectCountdownTimer(timerPhase, countdownMillis, tickInterval);
                    connectTimer.start();
                }

                int intValue = intent.getIntExtra(getResources().getString(R.string.ex_dat), 0);
                Log.e("y", "" + intValue);

                // Any sample below 100 tears down the session and shows the retry text, and the
                // sample goes no further. A zero from a missing extra also takes this path.
                if (intValue < 100) {
                    resetConnection();
                    return;
                }

                BeatDetectAndClassify(intValue);
                // The beat detector is fed one sample, then queried. A positive result is the heart
                // rate in bpm; 60000 / rate gives the RR interval in ms, e.g. 75 gives 800, computed
                // in integer division.
                final int beatDetectionResult = fdatumglobal();

                if (beatDetectionResult > 0) {
                    heartRates.add(beatDetectionResult);
                    rrIntervals.add((double) (60000 / beatDetectionResult));
                }

                // Each interval getter is read after every sample; only positive values are kept,
                // others are skipped.
                int pr = gPRInterval();
                if (pr > 0) prIntervals.add(pr);

                int qt = gQTInterval();
                if (qt > 0) qtIntervals.add(qt);

                int qtc = gQTcInterval();
                if (qtc > 0) qtcIntervals.add(qtc);

                int qrsd = QRSD();
                if (qrsd > 0) qrsDurations.add(qrsd);

                Log.e("sanket One", String.valueOf(BleScanManager.deviceDetected));

                // With the flag set, 2000 plots as -2000 and is stored as 1000; otherwise it plots
                // as 2000 and is stored as -1000. pointIndex moves for every sample, plotted or
                // not, so the first plotted point sits at x 20.
                if (BleScanManager.deviceDetected) {
                    plotSample(intValue * -1);  // hardware uses inverted scale
                    pointIndex = pointIndex + 1;
                    storeLeadSample(intValue / 2);
                } else {
                    plotSample(intValue);
                    pointIndex = pointIndex + 1;
                    storeLeadSample((intValue * -1) / 2);
                }
                // beatCount counts samples that passed the low-value check; it is reset on connect
                // and in resetConnection.
                beatCount++;
            }
        }
    };

    /**
     * One class serves both phases: startPhase 0 is the pre-stream countdown and 1 the streaming
     * window.
     */
    private class ConnectCountdownTimer extends CountDownTimer {

        private final int startPhase;

        ConnectCountdownTimer(int startPhase, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.startPhase = startPhase;
        }

        /**
         * Phase 0 only starts the timeout timer and shows the connecting text; phase 1 needs more
         * than 600 samples, so 601 completes and 600 resets.
         */
        public void onFinish() {
            if (timeoutTimer != null) timeoutTimer.start();
            if (startPhase == 0) {
                statusText.setText("Connecting...");
            } else {
                // streaming window over
                if (sampleCount > 600) {
                    computeStats(rrIntervals);
                    completeRecording();
                } else {
                    resetConnection();
                }
            }
        }

        public void onTick(long millisUntilFinished) {
            // Kept for onPause and onResume; the display update is posted to the UI thread.
            remainingMillis = millisUntilFinished;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Phase 0 counts down on statusText and phase 1 on timerText, both from
                    // countdownValue.
                    if (startPhase == 0) {
                        statusText.setVisibility(View.VISIBLE);
                        countdownValue--;
                        statusText.setText(countdownValue + "");
                    } else {
                        statusText.setVisibility(View.GONE);
                        countdownValue--;
                        timerText.setText(countdownValue + "");
                    }
                }
            });
        }
    }

    /**
     * Started when a phase-0 countdown finishes; its ticks do nothing.
     */
    private class DeviceTimeoutTimer extends CountDownTimer {
        public DeviceTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            // With 100 samples or more the finish does nothing and the session goes on.
            if (sampleCount < 100) {
                if (bleService != null) {
                    bleService.disconnect();
                    try {
                        bleService.closeGatt();
                        unbindService(serviceConnection);
                        bleService = null;
                        serviceBound = false;
                    } catch (Exception e) {
                        finish();
                    }
                }

                disconnectService();
                // Clears config beatCount, reports error 8 and closes the screen.
                ecgConfig.beatCount = 0;
                Errors er = Errors.obtain(8, getResources().getString(R.string.e_dev_n_f));
                responseCallback.onError(er);
                finish();
            }
        }

        public void onTick(long millisUntilFinished) {}
    }

    // =========================================================
    // ACTIVITY LIFECYCLE
    // =========================================================

    @Override
    public void onBackPressed() {
        // Clearing after finish still runs, since finish only schedules the close; only this
        // lead's buffers are emptied.
        finish();
        clearLeadData();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ecg_graph_plotting);

        // A missing L_V extra gives 0, which sets no label and makes storeLeadSample and
        // clearLeadData do nothing.
        leadIndex = getIntent().getIntExtra("L_V", 0);
        // The callback comes from a static field on GraphLauncher, so that field must be set
        // before this activity starts.
        responseCallback = GraphLauncher.responseCallback;

        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location must be on; otherwise error 1 is reported and the
        // activity ends before any view or timer exists.
        if (locManager == null
                || !(locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            Errors er = Errors.obtain(1, getResources().getString(R.string.e_loc_en));
            responseCallback.onError(er);
            finish();
            return;
        }

        // Reset counters and bind UI
        sampleCount = 0;
        // Binding views also loads ecgConfig, which the lead branches below read.
        bindViews();

        // Lead-specific headings + data flush
        if (leadIndex == 1) {
            // Each lead gets its label, and its buffer is emptied before the new recording.
            leadLabel.setText(getResources().getString(R.string.l1));
            if (ecgConfig.lead1.size() > 0) ecgConfig.lead1.clear();
        } else if (leadIndex == 2) {
            leadLabel.setText(getResources().getString(R.string.v1));
            if (ecgConfig.v1.size() > 0) ecgConfig.v1.clear();
        } else if (leadIndex == 3) {
            leadLabel.setText(getResources().getString(R.string.v2));
            if (ecgConfig.v2.size() > 0) ecgConfig.v2.clear();
        } else if (leadIndex == 4) {
            leadLabel.setText(getResources().getString(R.string.v3));
            if (ecgConfig.v3.size() > 0) ecgConfig.v3.clear();
        } else if (leadIndex == 5) {
            leadLabel.setText(getResources().getString(R.string.v4));
            if (ecgConfig.v4.size() > 0) ecgConfig.v4.clear();
        } else if (leadIndex == 6) {
            leadLabel.setText(getResources().getString(R.string.v5));
            if (ecgConfig.v5.size() > 0) ecgConfig.v5.clear();
        } else if (leadIndex == 7) {
            leadLabel.setText(getResources().getString(R.string.v6));
            if (ecgConfig.v6.size() > 0) ecgConfig.v6.clear();
        } else if (leadIndex == 8) {
            leadLabel.setText(getResources().getString(R.string.l2));
            // Unlike clearLeadData, lead 8 here leaves the long-lead list untouched.
            if (ecgConfig.lead2.size() > 0) ecgConfig.lead2.clear();
        }

        // Chart and grid wiring
        setupChart();
        buildGridLines();

        // Start session
        initState();

        // Allow manual restart by tapping the status text
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry hides the chart until the first sample of the new stream shows it again.
                chart.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                initState(); // restart timers and BT scan
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still looking for the device ends with the screen.
        try {
            setScanning(false);
        } catch (Exception e) {
            // no scan was started, or Bluetooth is off
        }
        // Releases the bound service and stops the current countdown.
        disconnectService();
        if (connectTimer != null) connectTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering throws if the receiver is not registered, so the error is swallowed.
            unregisterReceiver(gattReceiver);
        } catch (Exception e) {
            // ignore
        }
        // Both timers stop; remainingMillis keeps the last tick's value for onResume.
        connectTimer.cancel();
        timeoutTimer.cancel();
        wasPaused = true;
        timerText.setVisibility(View.GONE);
        chart.setVisibility(View.GONE);
        chart.t();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, gattReceiver, createReceiverFilter(this),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // With a service still bound, the link to the saved address is requested again.
        if (bleService != null) {
            bleService.connect(deviceAddress);
        }
        if (wasPaused) {
            // On resume the timer goes on in its phase with the time it had left, unless the
            // session was reset and waits for a retry tap. countdownValue is not restored.
            connectTimer = new ConnectCountdownTimer(timerPhase, remainingMillis, tickInterval);
            if (remainingMillis > 0) connectTimer.start();
            wasPaused = false;
        }
    }

    // =========================================================
    // BLE CALLBACKS
    // =========================================================
    private final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Legacy path below M: the result is handled on the UI thread, only the first
                    // device name resource is matched, and neither the detection flag nor the id
                    // is set here; nameless devices are skipped by the catch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if ((device.getName().toLowerCase().equals(getResources().getString(R.string.sa)))) {
                                    Log.e("device got ", device.getName().toLowerCase());
                                    connectToDevice(device);
                                }
                            } catch (NullPointerException npe) {
                                // ignore
                            }
                        }
                    });
                }
            };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Takes the service from its local binder, finishes the screen if its adapter cannot
            // be set up, and connects to the address that connectToDevice saved.
            bleService = ((SeSe.LocalBinder) service).getService();
            if (!bleService.initAdapter()) {
                finish();
            }
            bleService.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the reference is cleared; serviceBound keeps its value.
            bleService = null;
        }
    };

    static { System.loadLibrary("dll1"); }
    /**
     * Both natives come from the dll1 library loaded in the static block above, which runs when
     * the class is first initialised, before any native call.
     */
    static native int BeatDetectAndClassify(int x);
    static native int fdatumglobal();
}
