/*
 * Finds the local host's IP address and name, caching each in a static field for the rest of the
 * process. The IP comes from the java.rmi.server.hostname system property when it is set.
 * Otherwise it is built from InetAddress.getLocalHost, and the address found is then written into
 * that property. In applets the IP stands in for the host name; elsewhere the name comes from
 * InetAddress.
 */
package com.dorvaza.app;

import dorvaza.util.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class ContextNet {
    // Cached values
    static String cachedIP = null;

    static String cachedHostName = null;

    /**
     * Returns the local host IP.
     */
    public static String getLocalHostIP() {
        if (cachedIP != null)
            return cachedIP;

        String tempIP = null;

        try {

            // Under a security manager this read can throw, and the property is then treated as
            // unset.
            tempIP = System.getProperty("java.rmi.server.hostname");
        } catch (SecurityException e1) {

            Log
                    .error("Unable to access to the property "
                            + "\"java.rmi.server.hostname\": Security Exception");
            // Continue
        }

        if (tempIP != null) {
            cachedIP = tempIP;
            return tempIP;
        }

        // If resolution fails, cachedIP stays null and a later call retries.
        cachedIP = getLocalHostRealIP();

        if (cachedIP == null) {
            return null;
        }

        try {
            Properties props = System.getProperties();
            // A SecurityException while writing the property is reported below and does not change
            // the returned IP.
            props.put("java.rmi.server.hostname", cachedIP);
            System.setProperties(props);

            System
                    .out
                    .println("Notice: Property \"java.rmi.server.hostname\" set to "
                            + cachedIP);
        } catch (SecurityException e1) {
            System.out
                    .println("Warning: Unable to set the property "
                            + "\"java.rmi.server.hostname\". You must set it implicitly");
            // continue
        }

        return cachedIP;
    }

    /**
     * Returns the local host IP.
     */
    public static String getLocalHostRealIP() {
        InetAddress hostIP = null;

        try {
            hostIP = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {

            Log.error("Unable to get the localhost's IP");
            return null;
        }

        byte address[] = hostIP.getAddress();

        // Java bytes are signed, so octets above 127 come back negative; adding 256 restores them,
        // for example byte -64 becomes 192. Only the first four bytes are formatted, as an IPv4
        // dotted quad.
        short[] addrInt = new short[4];

        for (int i = 0; i <= 3; i++) {
            addrInt[i] = address[i];

            if (addrInt[i] < 0)
                addrInt[i] += 256;
        }

        String ip = new String(addrInt[0] + "." + addrInt[1] + "." + addrInt[2]
                + "." + addrInt[3]);

        return ip;
    }

    /**
     * Returns the local host name. In applets the IP is returned instead. If
     * the host can't be resolved, an empty string is returned.
     */
    public static String getLocalHostName() {
        if (cachedHostName != null)
            return cachedHostName;

        try {
            // Applets skip the name lookup, use the IP instead, and fall back to "localhost" when
            // no IP is found.
            if (Context.isApplet()) {
                // avoid looking up the host name in applets
                cachedHostName = getLocalHostIP();

                if (cachedHostName == null)
                    cachedHostName = "localhost";

                return cachedHostName;
            }

            InetAddress hostIP = InetAddress.getLocalHost();
            String detailedName = hostIP.getHostName();
            return cachedHostName = detailedName;

        } catch (UnknownHostException e) {
            // The failure result is cached too, so the lookup is not retried on later calls.
            cachedHostName = "";
            return cachedHostName;
        }
    }

}
