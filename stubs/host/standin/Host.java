// The host: what the phone would do for the app under Robolectric. It starts the stand-in
// servers and lets the main looper run while the app waits on the network.
package standin;

import android.os.Looper;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    public static void setUp() throws Exception {
        resolveHosts();
        Backend.start();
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
}
