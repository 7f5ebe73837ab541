/*
 * Supplies the device's IPv4 address, user agent and OS string as plain strings; each method is
 * static and reads only system state.
 */
package com.norsadex.connect2mydoctorpatientbmh.Utils;

import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device details that the app puts into every request body.
 */
public class AppInfo {

    /** The first IPv4 address of this device that is not a loopback address. */
    public static String getIPAddress() {
        try {
            // Interfaces and their addresses are scanned in the order the system lists them, and
            // the first IPv4 address that is not loopback wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface has such an address or the lookup throws.
        return "127.0.0.1";
    }

    public static String useragent() {
        String agent = System.getProperty("http.agent");
        // When the runtime sets no http.agent property, an agent of the same shape is built from
        // the release and model.
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return agent;
    }

    public static String Os() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
