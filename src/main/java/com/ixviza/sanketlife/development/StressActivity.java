/*
 * Runs a timed ECG capture from a Bluetooth LE device. It checks location and Bluetooth, starts a
 * scan, and reacts to device broadcasts through one receiver. Each incoming sample goes through
 * the Ba calls, whose positive results fill per-measure lists. The sample is then drawn on a live
 * line chart and stored halved in LongEcgConfig. A MeasureTimer runs a connecting countdown and,
 * once the first sample arrives, a measuring phase of measureTime seconds, while an
 * IdleTimeoutTimer closes the screen if too few samples arrived. When a run succeeds, HRV
 * statistics and averaged intervals are written to config and the ResponseCallback from
 * GraphLauncher receives success; failures go to it as numbered errors.
 */
package com.ixviza.sanketlife.development;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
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

public class StressActivity extends AppCompatActivity {
    private TextView timerText, batteryText, connectingText, leadLabel;
    /**
     * Created in startMeasurement but started only from MeasureTimer.onFinish. When it ends with
     * fewer than 100 samples, it closes the activity.
     */
    private IdleTimeoutTimer timeoutTimer;
    private MeasureTimer measureTimer;
    private BluetoothAdapter bluetoothAdapter;
    ResponseCallback callback;
    /**
     * startMeasurement resets these to 1-second ticks over 5 seconds for the connecting countdown.
     * totalDuration becomes measureTime seconds when the first sample arrives.
     */
    private long tickInterval = 1000;
    private long totalDuration = 5000;
    private ArrayList<Double> rrIntervals;
    private ArrayList<Integer> heartRates, prIntervals, qtIntervals, qtcIntervals, qrsDurations;
    private double stdDev, rmssd, pnn50, meanRr;
    private int leadType;
    /**
     * The idle check runs 4 seconds after a MeasureTimer finishes; its 1-second ticks do nothing.
     */
    long timeoutTick = 1000;
    long timeoutDuration = 4000;
    /**
     * countdown is the number shown in connectingText or timerText and drops by one per tick.
     * measureTime comes from the m_t extra.
     */
    private int countdown = 5, measureTime;
    /**
     * connected is set by the act_gat_con action and cleared by the first ex_dat sample, which
     * switches to the measuring phase.
     */
    private boolean connected, measuring, paused;
    /**
     * tickCount counts samples given to handleSample. It gates plotting (more than 20), the idle
     * close (fewer than 100) and success (more than 600), and stopMeasurement resets it to 0.
     */
    private int phase = 0, tickCount, dataReceived = 0;
    private LineChart chart;
    private LongEcgConfig config;
    private LinearLayout horizontalGrid, verticalGrid;
    /**
     * X index for each chart entry; it grows with every sample, including the unplotted first 20.
     */
    private int dataCount;
    private String deviceId;
    /**
     * Reloaded from SharedPrefsHelper under the keys bDevs and rDevs on every ex_id broadcast.
     */
    private ArrayList<String> bondedDevices, registeredDevices;

    /**
     * Compares each intent action with resource strings. The ex_id check stands apart from the
     * chain below, so its device checks run first on that action and never replace the chain.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (getResources().getString(R.string.ex_id).equals(action)) {
                // Without deviceDetected, the id is BleScanManager.lastDeviceId written as a
                // decimal string.
                if (!BleScanManager.deviceDetected) {
                    config.deviceId = String.valueOf(BleScanManager.lastDeviceId);
                    deviceId = String.valueOf(BleScanManager.lastDeviceId);
                }
                if (BleScanManager.deviceDetected) {
                    // The device id is read from the first six hex digits of the extra
                    String rawId = intent.getStringExtra(getResources().getString(R.string.ex_id));
                    // Example: a leading 00012A parses as 0x12A = 298 and is stored as 298. Six
                    // hex digits are at most 16777215, which fits in an int.
                    int decimalValue = (int) Long.parseLong(rawId.substring(0, 6), 16);
                    config.deviceId = Long.toString(decimalValue);
                    deviceId = Long.toString(decimalValue);
                }
                // Lists missing from preferences become empty, so the checks below never meet
                // null.
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(StressActivity.this);
                bondedDevices = sharedPrefsHelper.getStringList("bDevs");
                if (bondedDevices == null) {
                    bondedDevices = new ArrayList<>();
                }
                registeredDevices = sharedPrefsHelper.getStringList("rDevs");
                if (registeredDevices == null) {
                    registeredDevices = new ArrayList<>();
                }
                boolean isDeviceIdBondedMatch = false;
                // A case-insensitive match in bDevs stops both timers, disconnects, reports code 3
                // and closes the screen. The break skips the remaining entries.
                for (String entry : bondedDevices) {
                    if (deviceId.equalsIgnoreCase(entry)) {
                        isDeviceIdBondedMatch = true;

                        if (measureTimer != null) {
                            measureTimer.cancel();
                        }
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        // A failed disconnect is only printed, so the error is still reported.
                        try {
                            BleScanManager.disconnectService();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        measuring = false;
                        Errors errors;

                        errors = Errors.obtain(3, getResources().getString(R.string.e_blo_dev));
                        callback.onError(errors);
                        StressActivity.this.finish();

                        break;
                    }
                }
                if (!isDeviceIdBondedMatch) {
                    // An empty rDevs list counts as no match, so any id not in bDevs is rejected
                    // with code 4 until some id is registered.
                    boolean isMatchFound = registeredDevices.size() > 0 && registeredDevices.stream().anyMatch(entry -> deviceId.equalsIgnoreCase(entry));
                    if (!isMatchFound) {
                        if (measureTimer != null) {
                            measureTimer.cancel();
                        }
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        try {
                            BleScanManager.disconnectService();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Errors errors;
                        errors = Errors.obtain(4, getResources().getString(R.string.e_dev_reg));
                        callback.onError(errors);
                        measuring = false;
                        StressActivity.this.finish();
                    } else {
                        config.deviceId = "" + deviceId;
                    }
                }
            }
            // The connect action only sets a flag; the measuring phase starts with the next data
            // sample.
            if (getResources().getString(R.string.act_gat_con).equals(action)) {
                dataReceived = 0;
                connected = true;
            } else if (getResources().getString(R.string.act_gat_dis).equals(action)) {
                // A disconnect action ends the run and shows the retry text.
                stopMeasurement();
            } else if (getResources().getString(R.string.act_da_ava).equals(action)) {
                // The battery level arrives under the ex_dat extra and reads as 0 when that extra
                // is absent.
                config.batteryLevel = intent.getIntExtra(getResources().getString(R.string.ex_dat), 0);
                batteryText.setText(getResources().getString(R.string.bl) + "" + intent.getIntExtra(getResources().getString(R.string.ex_dat), 0) + " %");
            } else if (getResources().getString(R.string.ex_dat).equals(action)) {

                // On the first sample after a connect, the connecting text is hidden, the chart is
                // shown, and the connecting timer is replaced by a measuring one.
                if (connected) {
                    connected = false;
                    connectingText.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    timerText.setText("60");
                    chart.setVisibility(View.VISIBLE);
                    countdown = measureTime;
                    totalDuration = measureTime * 1000;
                    phase = 1;
                    // Calling the old timer's onFinish runs its mode 0 branch, which starts
                    // timeoutTimer and sets the connecting text before the old timer is cancelled.
                    measureTimer.onFinish();
                    measureTimer.cancel();
                    // Example: an m_t of 60 gives a 60000 ms timer ticking each second, with
                    // timerText counting down from 60.
                    measureTimer = new MeasureTimer(phase, totalDuration, tickInterval);
                    measureTimer.start();
                }
                // A missing extra reads as 0. Any value under 100 calls stopMeasurement, and the
                // rest of this block still processes that sample.
                int fdatum = intent.getIntExtra(getResources().getString(R.string.ex_dat), 0);
                if (fdatum < 100) {
                    stopMeasurement();
                }
                // Each sample goes to Ba first and the getters are read afterwards. Each list
                // keeps only positive results, so non-positive readings add nothing.
                Ba.BeatDetectAndClassify(fdatum);

                int beatDetectionResult = Ba.fdatumglobal();

                if (beatDetectionResult > 0) {
                    heartRates.add(beatDetectionResult);
                    // fdatumglobal gives the rate in beats per minute; rrIntervals keeps the RR
                    // interval in ms with integer division, e.g. 75 gives 60000 / 75 = 800.
                    rrIntervals.add((double) ((60 * 1000) / (beatDetectionResult)));
                }

                int prInterval = Ba.gPRInterval();
                if (prInterval > 0) {
                    prIntervals.add(prInterval);
                }

                int qtInterval = Ba.gQTInterval();
                if (qtInterval > 0) {
                    qtIntervals.add(qtInterval);
                }

                int qtcInterval = Ba.gQTcInterval();
                if (qtcInterval > 0) {
                    qtcIntervals.add(qtcInterval);
                }

                int qrsDuration = Ba.QRSD();
                if (qrsDuration > 0) {
                    qrsDurations.add(qrsDuration);
                }
                // The plotted and the recorded sample carry opposite signs
                if (BleScanManager.deviceDetected) {
                    // Halving uses integer division before the value widens to double. With a
                    // detected device, 2345 is plotted as -2345 and recorded as 1172.0; otherwise
                    // it is plotted as 2345 and recorded as -1172.0, since division truncates
                    // toward zero.
                    handleSample(fdatum * -1);
                    dataCount = (dataCount + 1);
                    recordSample(fdatum / 2);
                } else {
                    handleSample(fdatum);
                    dataCount = (dataCount + 1);
                    recordSample((fdatum * -1) / 2);
                }
                dataReceived++;
            }

        }
    };

    /**
     * Must run before setupChart and before anything that uses the text views or config. It also
     * gives this activity to BleScanManager as its context.
     */
    private void initViews() {
        timerText = findViewById(R.id.textview_timer);
        timerText.setTypeface(EcgUtils.loadHelveticaMedium(this));

        batteryText = findViewById(R.id.txt_battery_level);
        batteryText.setTypeface(EcgUtils.loadHelveticaMedium(this));

        connectingText = findViewById(R.id.textview_connecting);

        leadLabel = findViewById(R.id.textview_lead_label);
        leadLabel.setTypeface(EcgUtils.loadHelveticaMedium(this));

        chart = findViewById(R.id.line_chart_graph);

        config = LongEcgConfig.getInstance();
        BleScanManager.setAppContext(this);
    }


    /**
     * Appends to config.stressValues, which onCreate clears when the screen opens.
     */
    private void recordSample(double value) {
        List<Double> eventData = config.stressValues;
        eventData.add(value);
    }

    /**
     * The first 20 samples of each run are counted but not plotted.
     */
    private void handleSample(int sample) {
        tickCount += 1;
        if (tickCount > 20) {
            addChartEntry(sample, dataCount);
        }
    }

    /**
     * Adds the sample as y at x = index to the chart's data set 0. When that set is absent, the
     * set from createChartDataSet is passed in. Nothing happens if the chart has no data, which
     * setupChart supplies.
     */
    private void addChartEntry(int value, int index) {
        LineData data = chart.getData();

        if (data != null) {
            ILineDataSet set = data.a(0);
            if (set == null) {
                data.a(createChartDataSet());
            }
            data.a("");
            data.a(new Entry(value, index), 0);
            chart.h();
            // The visible range is capped at 750 x values without a detected device and at 500
            // with one.
            if (!BleScanManager.deviceDetected)
                chart.setVisibleXRangeMaximum(750);
            else
                chart.setVisibleXRangeMaximum(500);
            chart.a(data.m() - 121);
        }
    }


    /**
     * Returns early on an empty list, so meanRr, stdDev, rmssd and pnn50 keep their earlier
     * values. The sum and count go to Ba.rrm for meanRr. The summed squared deviations from
     * meanRr, and then the summed squared successive differences, each go to Ba.rhv with the list
     * size.
     */
    private void computeHrvStats(ArrayList<Double> intervals) {
        double sum = 0.0D;
        if (intervals.size() == 0) {
            return;
        } else {
            for (int i = 0; i < intervals.size(); ++i) {
                sum += intervals.get(i);

            }
            meanRr = Ba.rrm(sum, intervals.size());
            double v = 0;
            double r = 0;
            for (int i = 0; i < intervals.size(); ++i) {
                v += (intervals.get(i) - meanRr) * (intervals.get(i) - meanRr);
            }
            stdDev = Ba.rhv(v, intervals.size());

            for (int i = 0; i <= intervals.size() - 2; ++i) {
                r += (intervals.get(i + 1) - intervals.get(i)) * (intervals.get(i + 1) - intervals.get(i));
            }
            rmssd = Ba.rhv(r, intervals.size());

            // Counts successive differences over 50 ms, and the percentage uses integer division.
            // Example: 800, 870 and 860 give differences of 70 and 10, so 1 * 100 / 2 = 50, while
            // 1 of 3 differences would give 33. A single interval leaves pnn50 unchanged.
            if (intervals.size() != 1) {
                int p50 = 0;
                for (int i = 0; i <= intervals.size() - 2; ++i)
                    if (Math.abs(intervals.get(i + 1) - intervals.get(i)) > 50)
                        ++p50;
                pnn50 = (p50 * 100) / (intervals.size() - 1);
            }
            // Rounds to two decimals, e.g. 812.345 becomes 81234.5, rounds to 81235, and ends as
            // 812.35.
            meanRr = (double) Math.round(meanRr * 100) / 100;
            stdDev = (double) Math.round(stdDev * 100) / 100;
            rmssd = (double) Math.round(rmssd * 100) / 100;
            // pnn50 is stored in config.lfHfRatio. tpRatio is the average heart rate minus 8, or 0
            // when that average is 0.
            config.rmssd = rmssd;
            config.mRR = meanRr;
            config.lfHfRatio = pnn50;
            config.sdnn = stdDev;
            config.tpRatio = EcgUtils.average(heartRates) == 0 ? 0 : EcgUtils.average(heartRates) - 8;
        }
    }

    /**
     * Finds the two grid layouts that setupGridLines fills, so it must run first. The left axis
     * settings depend on deviceDetected, the same flag that sets the sign of plotted samples.
     */
    private void setupChart() {
        horizontalGrid = findViewById(R.id.llLayout);
        verticalGrid = findViewById(R.id.ll_layoutVertical);

        chart.setBackgroundColor(Color.TRANSPARENT);

        // An empty LineData is set here, so addChartEntry always finds data and only needs a data
        // set on its first sample.
        LineData data = new LineData();
        data.b(-1);
        chart.setDescription("");
        chart.setData(data);
        Legend l = chart.getLegend();
        l.a(Legend.LegendForm.LINE);
        l.a(-1);
        XAxis xl = chart.getXAxis();
        xl.a(-1);
        xl.a(false);
        xl.b(false);
        xl.d(true);

        chart.getAxisLeft().c(false);
        chart.getAxisRight().c(false);
        chart.getLegend().d(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(-1);
        if (BleScanManager.deviceDetected) {
            leftAxis.b(-1000f);
            leftAxis.a(-6500f);
        } else {
            leftAxis.b(3900f);
            leftAxis.a(-1000f);
        }
        leftAxis.a(false);
        leftAxis.b(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.b(false);
        rightAxis.d(false);
    }


    /**
     * Draws a grid from 1-pixel TextViews with 25-pixel margins, one per 25 pixels of screen width
     * in each layout. Example: a width of 1080 gives i = 0, 25, …, 1075, so 44 horizontal and 44
     * vertical lines. Both loops count by width, and each layout's views share one params object.
     */
    private void setupGridLines() {
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        float weight = 0;
        horizontalParams.setMargins(25, 25, 25, 25);
        horizontalParams.weight = weight;
        horizontalGrid.setOrientation(LinearLayout.VERTICAL);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        for (int i = 0; i < width; i += 25) {
            TextView view = new TextView(StressActivity.this);
            view.setAlpha(.6f);
            view.setLayoutParams(horizontalParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            horizontalGrid.addView(view);
        }
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        verticalParams.setMargins(25, 25, 25, 25);
        verticalParams.weight = weight;
        verticalGrid.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < width; i += 25) {
            TextView view = new TextView(StressActivity.this);
            view.setAlpha(.6f);
            view.setLayoutParams(verticalParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.graphBackground));
            verticalGrid.addView(view);
        }
    }

    /**
     * When BleScanManager has no adapter, it reports code 12 and returns before either timer
     * exists. Otherwise it restores the 5-second connecting countdown and clears the per-measure
     * lists. It then posts the scan to start one second later on a Handler bound to the calling
     * thread's looper, and starts the connecting timer.
     */
    private void startMeasurement() {
        bluetoothAdapter = BleScanManager.getBluetoothAdapter();
        Errors errors;
        if (bluetoothAdapter == null) {
            errors = Errors.obtain(12, getResources().getString(R.string.e_ble_sup));
            callback.onError(errors);
            return;
        }
        tickInterval = 1000;
        totalDuration = 5000;
        countdown = 5;
        phase = 0;
        // A retry records anew.
        rrIntervals.clear();
        heartRates.clear();
        prIntervals.clear();
        qtIntervals.clear();
        qtcIntervals.clear();
        qrsDurations.clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanManager.startBleScan(StressActivity.this);
            }
        }, 1000);

        // With mode 0, five 1-second ticks count countdown down from 5 in connectingText.
        // timeoutTimer is created here but not started.
        measureTimer = new MeasureTimer(phase, totalDuration, tickInterval);
        timeoutTimer = new IdleTimeoutTimer(timeoutDuration, timeoutTick);
        measureTimer.start();
    }

    /**
     * Ends a run on a disconnect action, on a sample under 100, or when the measuring phase ends
     * with 600 samples or fewer. Resetting tickCount makes a retry skip 20 samples again. The
     * retry text it sets is what the connectingText click listener starts from.
     */
    private void stopMeasurement() {
        dataReceived = 0;
        measureTimer.cancel();
        if (null != timeoutTimer)
            timeoutTimer.cancel();
        measuring = false;
        if (BleScanManager.service != null) {
            BleScanManager.service.disconnect();
        }
        BleScanManager.disconnectService();
        chart.setVisibility(View.GONE);
        chart.t();
        tickCount = 0;
        timerText.setVisibility(View.GONE);
        connectingText.setVisibility(View.VISIBLE);
        connectingText.setText(getResources().getString(R.string.ret));
        resetConfig();
    }


    /**
     * mode 0 is the connecting countdown and any other value is the measuring phase. onFinish
     * starts timeoutTimer in both modes.
     */
    private class MeasureTimer extends CountDownTimer {
        private final int mode;

        public MeasureTimer(int mode, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mode = mode;
        }

        @Override
        public void onFinish() {
            if (timeoutTimer != null) {
                timeoutTimer.start();
            }
            // If the connecting countdown ends with no sample, the text returns to Connecting… and
            // the idle timer decides whether to close.
            if (mode == 0) {
                connectingText.setText("Connecting...");
            } else {
                // Stats are computed from the RR intervals in ms that rrIntervals holds.
                if (tickCount > 600) {
                    // Reached only with more than 600 samples: the stats are computed, the success
                    // callback runs and the screen closes.
                    timerText.setText("finish");
                    BleScanManager.disconnectService();
                    computeHrvStats(rrIntervals);
                    finishMeasurement();
                    finish();
                } else {
                    // With 600 or fewer samples, the run stops and the retry text is shown.
                    stopMeasurement();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks only change views; mode decides whether connectingText or timerText shows the
            // countdown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == 0) {
                        connectingText.setVisibility(View.VISIBLE);
                        countdown--;
                        connectingText.setText(countdown + "");
                    } else {
                        connectingText.setVisibility(View.GONE);
                        countdown--;
                        timerText.setText(countdown + "");
                    }
                }
            });
        }
    }

    /**
     * Its ticks do nothing. When its 4 seconds end with fewer than 100 samples, it disconnects and
     * closes the activity without an error callback.
     */
    private class IdleTimeoutTimer extends CountDownTimer {
        public IdleTimeoutTimer(long of, long interval) {
            super(of, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (tickCount < 100) {
                measuring = false;
                if (BleScanManager.service != null) {
                    BleScanManager.service.disconnect();
                }
                BleScanManager.disconnectService();
                finish();
            }
        }
    }

    /**
     * Reports success with Complete and 200, then writes the averaged heart rate and intervals
     * into config and passes them to EcgUtils.classifyEcg. These fields are set only after
     * onSuccess returns.
     */
    private void finishMeasurement() {
        Success success = new Success("Complete", 200);
        callback.onSuccess(success);
        BleScanManager.disconnectService();
        // heartRate is the average rate in bpm that heartRates holds.
        config.heartRate = EcgUtils.average(heartRates);
        config.pR = EcgUtils.average(prIntervals);
        config.qT = EcgUtils.average(qtIntervals);
        config.qTc = EcgUtils.average(qtcIntervals);
        config.qRs = EcgUtils.average(qrsDurations);
        config.finding = EcgUtils.classifyEcg(config.heartRate,
                config.pR, config.qRs);
        this.finish();
    }

    /**
     * Creates the left-axis data set that addChartEntry adds when the chart has none.
     */
    private LineDataSet createChartDataSet() {
        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.a(YAxis.AxisDependency.LEFT);
        int color = ContextCompat.getColor(this, R.color.graphBackground);
        set.c(color);
        set.b(1f);
        set.b(false);
        set.j(color);
        set.a(Color.rgb(244, 117, 117));
        set.d(Color.WHITE);
        set.a(9f);
        set.a(false);
        return set;
    }

    /**
     * Called from stopMeasurement and onBackPressed.
     */
    private void resetConfig() {
        config.clearStressConfig();
    }

    @Override
    public void onBackPressed() {
        resetConfig();
        this.finish();
        super.onBackPressed();
    }

    /**
     * callback comes from the static GraphLauncher.responseCallback and carries every error here,
     * so it must be set before this activity starts. The extras L_V and m_t pick the lead and the
     * measuring seconds, and both default to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_stress);
        callback = GraphLauncher.responseCallback;
        rrIntervals = new ArrayList<>();
        heartRates = new ArrayList<>();
        rrIntervals = new ArrayList<>();
        prIntervals = new ArrayList<>();
        qtIntervals = new ArrayList<>();
        qtcIntervals = new ArrayList<>();
        qrsDurations = new ArrayList<>();

        leadType = this.getIntent().getIntExtra("L_V", 0);
        measureTime = this.getIntent().getIntExtra("m_t", 0);

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With no location manager, or with both GPS and network providers off, it reports code 1
        // and closes before any view setup.
        if (manager == null || (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            Errors errors = Errors.obtain(1, getResources().getString(R.string.e_loc_en));
            callback.onError(errors);
            this.finish();
            return;
        }

        initViews();

        timerText.setText(measureTime + "");

        // This local shadows the field; the lead branches below write through this.config.
        LongEcgConfig config = LongEcgConfig.getInstance();
        config.stressValues.clear();
        // Lead types 1 to 8 set a label and store the same number as stressLevel. Any other value
        // leaves both untouched.
        if (leadType == 1) {
            leadLabel.setText(getResources().getString(R.string.l1));
            this.config.stressLevel = 1;
        } else if (leadType == 2) {
            leadLabel.setText(getResources().getString(R.string.v1));
            this.config.stressLevel = 2;
        } else if (leadType == 3) {
            leadLabel.setText(getResources().getString(R.string.v2));
            this.config.stressLevel = 3;
        } else if (leadType == 4) {
            leadLabel.setText(getResources().getString(R.string.v3));
            this.config.stressLevel = 4;
        } else if (leadType == 5) {
            leadLabel.setText(getResources().getString(R.string.v4));
            this.config.stressLevel = 5;
        } else if (leadType == 6) {
            leadLabel.setText(getResources().getString(R.string.v5));
            this.config.stressLevel = 6;
        } else if (leadType == 7) {
            leadLabel.setText(getResources().getString(R.string.v6));
            this.config.stressLevel = 7;
        } else if (leadType == 8) {
            leadLabel.setText(getResources().getString(R.string.l2));
            this.config.stressLevel = 8;
        }

        // The order matters: initViews supplies the chart, and setupChart supplies the grid
        // layouts that setupGridLines fills.
        setupChart();
        setupGridLines();

        // Registered once here; onPause unregisters it and onResume registers it again only after
        // a pause.
        registerReceiver(receiver, Ba.createReceiverFilter(this));

        // Without an adapter startMeasurement reports error 12.
        if (BleScanManager.getBluetoothAdapter() == null || BleScanManager.getBluetoothAdapter().isEnabled()) {
            if (manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                startMeasurement();
            } else {
                Errors errors = Errors.obtain(1, getResources().getString(R.string.e_loc_en));
                callback.onError(errors);
                return;
            }
        } else {
            // With a disabled adapter, it reports code 2 and returns without closing and without
            // the click listener.
            Errors errors = Errors.obtain(2, getResources().getString(R.string.e_ble_en));
            callback.onError(errors);
            return;
        }
        // Tapping connectingText, which also shows the retry text, reruns the Bluetooth and
        // location checks and starts a new measurement.
        connectingText.setOnClickListener((View v) -> {
            chart.setVisibility(View.GONE);
            connectingText.setVisibility(View.VISIBLE);
            Errors errors;
            if (BleScanManager.getBluetoothAdapter() == null || BleScanManager.getBluetoothAdapter().isEnabled()) {
                if (manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                    startMeasurement();
                } else {
                    errors = Errors.obtain(1, getResources().getString(R.string.e_loc_en));
                    callback.onError(errors);
                }
            } else {
                errors = Errors.obtain(2, getResources().getString(R.string.e_ble_en));
                callback.onError(errors);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device events arrive again after a pause.
        if (paused) {
            paused = false;
            registerReceiver(receiver, Ba.createReceiverFilter(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver is not registered, and that exception is
        // ignored here.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // The timers are null if startMeasurement never ran.
        if (measureTimer != null) {
            measureTimer.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // This flag makes onResume register the receiver again. The timers are cancelled and
        // onResume does not restart them.
        paused = true;
        timerText.setVisibility(View.GONE);
        chart.setVisibility(View.GONE);
        chart.t();
    }
}
