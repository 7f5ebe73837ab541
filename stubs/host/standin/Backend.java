// Stand-in for the app's own backend server (not part of the app): an HTTPS server on port 443
// of a loopback address (127.0.0.1 unless the build is told another) that answers the app's
// JSON POSTs. The build's hosts file sends the app's https host names here and its trust store
// trusts this server's self-signed certificate.
// Endpoints are found by the last segment of the request path; state is kept in memory and
// data comes from files in stubs/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One endpoint: the request's JSON body in, the reply's JSON out. */
    public interface Endpoint {
        JSONObject answer(JSONObject request) throws Exception;
    }

    /** An endpoint that takes a file upload: the request's content type and raw body in. */
    public interface Upload {
        JSONObject answer(String contentType, byte[] body) throws Exception;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> CALLS = new ConcurrentHashMap<>();
    /** Endpoints that answer a server error while they are named here (a test names them). */
    public static final Set<String> DOWN = ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    static {
        ENDPOINTS.put("getcountrycode", Backend::countryCode);
        Doctors.register(ENDPOINTS);
        Requests.register(ENDPOINTS);
        Accounts.register(ENDPOINTS);
        Payments.register(ENDPOINTS);
        Bookings.register(ENDPOINTS, UPLOADS);
    }

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/tls/stand-in.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        try {
            // The address the hosts file gives the app's host names.
            InetAddress address = InetAddress.getByName("api.clinicportal.example");
            server = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        } catch (BindException e) {
            // Another class loader of this JVM already serves the port.
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(server, Backend::handle, "backend-stand-in");
    }

    /** Starts a stand-in server on daemon threads, so that it ends with the JVM. */
    static void serve(HttpServer server, HttpHandler handler, String threadName) {
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** How many requests an endpoint has answered. */
    public static int calls(String endpoint) {
        AtomicInteger count = CALLS.get(endpoint);
        return count == null ? 0 : count.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        CALLS.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
        Endpoint endpoint = ENDPOINTS.get(name);
        int status = 200;
        String reply;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            if (DOWN.contains(name)) {
                status = 503;
                reply = new JSONObject().put("status", "false").put("info", "Service unavailable").toString();
            } else if (UPLOADS.containsKey(name)) {
                reply = UPLOADS.get(name).answer(exchange.getRequestHeaders().getFirst("Content-Type"), raw).toString();
            } else if (endpoint == null) {
                status = 404;
                reply = new JSONObject().put("status", "false").put("info", "No such service").toString();
            } else {
                reply = endpoint.answer(body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"status\":\"false\",\"info\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        send(exchange, status, reply);
    }

    /** Sends a JSON reply. */
    static void send(HttpExchange exchange, int status, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Lines of a data file in stubs/data, without blank and comment lines. */
    static List<String> data(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8);
        lines.removeIf(line -> line.trim().isEmpty() || line.startsWith("#"));
        return lines;
    }

    /** requestType 1015: the country of the request's address, from stubs/data/ip-countries.csv. */
    private static JSONObject countryCode(JSONObject request) throws Exception {
        long address = ipv4(request.getJSONObject("data").getString("Ipaddress"));
        for (String line : data("ip-countries.csv")) {
            String[] range = line.split(",");
            if (address >= ipv4(range[0].trim()) && address <= ipv4(range[1].trim())) {
                return new JSONObject().put("status", "true")
                        .put("data", new JSONObject().put("Country", range[2].trim()));
            }
        }
        return new JSONObject().put("status", "false").put("info", "Unknown address");
    }

    private static long ipv4(String address) {
        long value = 0;
        for (String part : address.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }
}
