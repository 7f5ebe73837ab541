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
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixviza.sanketlife.development.SeSe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** Activities started through startNext that the phone has not ended yet. */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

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
     * time, until the condition holds; false when it does not. Activities started through
     * startNext that finish are paused, stopped and destroyed on the way, as the phone does.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 10) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (ActivityController<? extends Activity> controller : new ArrayList<>(STARTED)) {
                if (controller.get().isFinishing()) {
                    STARTED.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity that this one last asked for and brings it to the front; null if none. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        STARTED.add(controller);
        return controller.get();
    }
}
