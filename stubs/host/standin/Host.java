// The host: what the phone would do for the app under Robolectric. It starts the stand-in
// servers and lets the main looper run while the app waits on the network.
package standin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    public static void setUp() throws Exception {
        Backend.start();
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
}
