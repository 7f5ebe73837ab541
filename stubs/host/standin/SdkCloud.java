// Stand-in for the ECG SDK maker's cloud (not part of the app): a plain HTTP server on
// localhost:8089, the address in the SDK's string resources (b_ur, b_ur_dev, fil).
// - GET getDeviceById?device=ID (the one call without the SDK key) answers from the device
//   registry stubs/data/sdk-devices.csv with the attribute keys the SDK reads, or 404 for a
//   device the registry does not hold.
// - Every call that carries the SDK key (an Authorization header: device update, blocked
//   devices, lead processing, report uploads) is the SDK maker's licence check, which this
//   stand-in always refuses: 403 with the error text of R.string.e_k_n_a in a pretty-printed
//   JSON body {"error": ...}, the form EcgUtils.parseErrorMessage and EcgPdfTask.readStreamBody
//   read. No key passes it.
package standin;

import com.ixviza.sanketlife.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkCloud {

    private static final Map<String, AtomicInteger> CALLS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String refusal;

    private SdkCloud() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        refusal = RuntimeEnvironment.getApplication().getString(R.string.e_k_n_a);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 8089), 50);
        } catch (BindException e) {
            // Another class loader of this JVM already serves the port.
            return;
        }
        Backend.serve(server, SdkCloud::handle, "sdk-cloud-stand-in");
    }

    /** How many requests went to a path's last segment (e.g. "getDeviceById", "update"). */
    public static int calls(String endpoint) {
        AtomicInteger count = CALLS.get(endpoint);
        return count == null ? 0 : count.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        CALLS.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
        exchange.getRequestBody().readAllBytes();
        int status;
        String reply;
        try {
            if (exchange.getRequestHeaders().containsKey("Authorization")) {
                status = 403;
                reply = "{\n  \"error\": " + JSONObject.quote(refusal) + "\n}\n";
            } else if (name.equals("getDeviceById")) {
                JSONObject device = device(query(exchange.getRequestURI().getRawQuery(), "device"));
                status = device == null ? 404 : 200;
                reply = (device == null ? new JSONObject().put("errors", new JSONArray()
                        .put(new JSONObject().put("status", "404").put("title", "Device not found")))
                        : new JSONObject().put("data", device)).toString();
            } else {
                status = 404;
                reply = "{}";
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"error\": \"" + e.getClass().getSimpleName() + "\"}";
        }
        Backend.send(exchange, status, reply);
    }

    /** The registry entry of a device id, as a JSON:API resource; null when unknown. */
    private static JSONObject device(String id) throws Exception {
        for (String line : Backend.data("sdk-devices.csv")) {
            String[] f = line.split(",", -1);
            if (f[0].trim().equals(id)) {
                JSONObject attributes = new JSONObject()
                        .put("device-id", f[0].trim())
                        .put("active", Boolean.parseBoolean(f[1].trim()))
                        .put("blocked", Boolean.parseBoolean(f[3].trim()))
                        .put("default-count", Integer.parseInt(f[4].trim()))
                        .put("updated-count", Integer.parseInt(f[5].trim()));
                if (!f[2].trim().isEmpty()) {
                    attributes.put("active-ts", f[2].trim());
                }
                return new JSONObject().put("type", "devices").put("id", f[0].trim()).put("attributes", attributes);
            }
        }
        return null;
    }

    private static String query(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
