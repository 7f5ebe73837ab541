// The host: what the phone would do for the app under Robolectric. It starts the stand-in
// servers, sets the phone up as the app needs it (runtime permissions granted, location
// providers and Bluetooth on, network connected, the SDK's GATT service bound as on a phone),
// lets the main looper run while the app waits on the network, lets the phone's time pass, and
// starts and ends the activities the app asks for. PhoneApplication does the rest of its part.
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixviza.sanketlife.development.SeSe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    /** Activities started through launch and startNext that the phone has not ended yet, bottom first. */
    private static final List<Started> STARTED = new ArrayList<>();

    /** A started activity, with the one it was started from and the request that started it. */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Activity from;
        final ShadowActivity.IntentForResult request;

        Started(ActivityController<? extends Activity> controller, Activity from, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.from = from;
            this.request = request;
        }
    }

    private Host() {
    }

    public static void setUp() throws Exception {
        resolveHosts();
        STARTED.clear();
        Backend.start();
        SdkCloud.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // A phone's networks carry their type names ("WIFI", "MOBILE"); Robolectric's have none.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", ConnectivityManager.getNetworkTypeName(network.getType()));
        }

        // The SDK's GATT service is bound as on a phone: created on the first bind, unbound and
        // destroyed when its last client unbinds (Robolectric's real bound services, opt-in). The
        // phone lists it among the app's running services.
        System.setProperty("robolectric.bindRealServices", "true");
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SeSe.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
    }

    /**
     * Retrofit hands its callbacks to the main thread where it finds itself on a phone, which it
     * tells by the VM's name when it first looks: the phone's name is shown it then. Called from
     * PhoneApplication, before any test of the class loader can make a request.
     */
    static void retrofitAsOnAPhone() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Looks up the names of the build's hosts file once; the build has the JVM keep what it
     * looks up. The JDK reads that file through an interruptible channel, so a lookup on an
     * interrupted thread finds nothing, and Volley interrupts its dispatcher threads (one may
     * be about to connect) when the app calls start() on a queue that is already started.
     * A phone's resolver does not fail that way.
     */
    private static void resolveHosts() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length > 1) {
                InetAddress.getByName(fields[1]);
            }
        }
    }

    /** Runs the main looper until the condition holds; false when it does not in time. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Lets the phone's time pass: runs the main looper's clock on by up to millis, 10 ms at a
     * time, until the condition holds; false when it does not. Activities that finish are ended
     * on the way (endFinished).
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 10) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            endFinished();
        }
        return condition.getAsBoolean();
    }

    /** Starts the app's first screen, as the phone's launcher does. */
    public static Activity launch(Class<? extends Activity> type) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        STARTED.add(new Started(controller, null, null));
        return controller.get();
    }

    /**
     * Starts the activity that the app last asked for from this one and brings it to the front;
     * null if none. A request for permissions shows nothing: the host granted them. The activity
     * on top before is paused and stopped, as the phone does.
     */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult request;
        do {
            // Robolectric logs each start in two lists (with and without its request code): both are taken.
            request = shadowOf(from).getNextStartedActivityForResult();
            shadowOf(from).getNextStartedActivity();
        } while (request != null && request.intent.getComponent() == null);
        if (request == null) {
            return null;
        }
        Started below = STARTED.isEmpty() ? null : STARTED.get(STARTED.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                request.intent).setup();
        STARTED.add(new Started(controller, from, request));
        if (below != null) {
            below.controller.stop();
        }
        return controller.get();
    }

    /**
     * Ends the started activities that finished, as the phone does. One on top is paused; the
     * one beneath it is restarted, gets its result if it asked for it, and is resumed; then the
     * finished one is stopped and destroyed. One beneath the top (stopped already) is destroyed.
     * True if any ended.
     */
    public static boolean endFinished() {
        boolean ended = false;
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Started started = STARTED.get(i);
            Activity activity = started.controller.get();
            if (!activity.isFinishing() || started.request == null) {
                continue;
            }
            boolean onTop = i == STARTED.size() - 1;
            STARTED.remove(i);
            if (!onTop) {
                started.controller.destroy();
            } else {
                started.controller.pause();
                if (i > 0) {
                    Started beneath = STARTED.get(i - 1);
                    beneath.controller.restart();
                    if (beneath.controller.get() == started.from && started.request.requestCode >= 0) {
                        shadowOf(started.from).receiveResult(started.request.intent,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    beneath.controller.resume();
                }
                started.controller.stop().destroy();
            }
            ended = true;
            i = STARTED.size();
        }
        return ended;
    }

    /** The activity on top of those started here; null if none. */
    public static Activity top() {
        return STARTED.isEmpty() ? null : STARTED.get(STARTED.size() - 1).controller.get();
    }
}
