/*
 * Keeps a per-key table of the client IPs holding a session under each licence key, and decides
 * whether one more session may be admitted. Each key maps to a KeyUsage that reference-counts
 * sessions per IP, so several sessions from one IP under one key occupy a single slot. addNewEntry
 * registers a session and returns one of the three result codes, and removeEntry releases one. The
 * server-wide total counts distinct (key, IP) pairs, and a maxClients of zero disables that limit.
 */
package dorvaza.olap.mdserver.license;

import dorvaza.util.log.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClientsTable {
	public static final int OK = 0;
	public static final int TOO_MANY_IPS = 1;
	public static final int TOO_MANY_CLIENTS = 2;
	
	/**
	 * Limit on clientCount; every check requires it to be greater than zero, so zero or a negative
	 * value means no limit.
	 */
	private int maxClients;

    /**
     * Number of distinct (key, IP) pairs registered; it rises only when addIp reports a new IP and
     * falls only when removeIp drops an IP's last session.
     */
    private int clientCount = 0;
    /**
     * Maps licence key to KeyUsage; an entry is created with one IP and removed when its last IP
     * goes, so no stored entry has zero IPs.
     */
    private Hashtable usages;
    
    private static final boolean DEBUG = false;

    ClientsTable(int maxClients) {
        this.maxClients = maxClients;
        if (this.maxClients != 0) {
			Log.notice(
				new StringBuffer().append("The server will allow up to ").append(
					this.maxClients).append(
					" concurrent users.").toString());
        }
        usages = new Hashtable();
    }

    /**
     * Checks run in order: the server-wide limit, then the per-key limit max, which is only
     * consulted for a key already present. Example with max 2 and a key holding A and B: C gets
     * TOO_MANY_IPS, while A gets OK, A's count becomes 2 and clientCount is unchanged.
     */
    public int addNewEntry(String ip, String key, int max) {
        KeyUsage usg;
        boolean existsIP = false;
        int code = OK;

        usg = (KeyUsage) usages.get(key);
        if (usg != null) {
            existsIP = usg.hasIp(ip);
            // An IP already listed under the key bypasses both limits, so extra sessions from a
            // counted IP are never refused.
            if (maxClients > 0 && clientCount >= maxClients && !existsIP) {
                code = TOO_MANY_CLIENTS;
            } else if (max > 0 && max == usg.countIps() && !existsIP) {
                code = TOO_MANY_IPS;
            } else if (usg.addIp(ip)) {
                clientCount++;
            }
        } else {
            if (maxClients > 0 && clientCount >= maxClients) {
                code = TOO_MANY_CLIENTS;
            } else {
                usg = new KeyUsage();
                usg.addIp(ip);
                usages.put(key, usg);
                clientCount++;
            }
        }
        return code;
    }

    /**
     * Unknown keys or IPs are ignored; clientCount drops only when the IP's last session under the
     * key ends.
     */
    public void removeEntry(String key, String ip) {
        KeyUsage usg = (KeyUsage) usages.get(key);
        if (usg != null) {
            if (usg.removeIp(ip)) {
                clientCount--;
                if (usg.countIps() == 0) {
                    usages.remove(key);
                }
            }
        }
    }

    public String toString() {
        Enumeration enu = usages.keys();
        StringWriter wr = new StringWriter();
        PrintWriter out = new PrintWriter(wr);
        Object key = null;

        if (enu != null) {
            out.println("Clients connected: " + clientCount);
            while (enu.hasMoreElements()) {
                key = enu.nextElement();
                out.println("\tKey: " + key);
                out.print(((KeyUsage) usages.get(key)).toString());
            }
        }
        return wr.toString();
    }

    /**
     * Reference counts sessions per IP for one licence key.
     */
    private class KeyUsage {
        private Hashtable ipCounts;

        private KeyUsage() {
            ipCounts = new Hashtable();
        }

        /**
         * Returns true only when the IP was absent, e.g. the first call for an IP stores 1 and
         * returns true, the second stores 2 and returns false.
         */
        boolean addIp(String ip) {
            boolean newIP = false;
            int count;

            if (ipCounts.containsKey(ip)) {
                count = ((Integer) ipCounts.get(ip)).intValue();
            } else {
                count = 0;
                newIP = true;
            }
            ipCounts.put(ip, new Integer(++count));
            return newIP;
        }

        /**
         * Returns true only when the removed session was the IP's last one and the IP has been
         * dropped; any other count is just decremented.
         */
        boolean removeIp(String ip) {
            Integer count = (Integer) ipCounts.get(ip);
            if (count != null) {
                int c = count.intValue();
                if (c == 1) {
                    ipCounts.remove(ip);
                    return true;
                } else {
                    ipCounts.put(ip, new Integer(--c));
                }
            }
            return false;

        }

        boolean hasIp(String ip) {
            return ipCounts.containsKey(ip);
        }

        int countIps() {
            return ipCounts.size();
        }

        public String toString() {
            Enumeration enu = ipCounts.keys();
            StringWriter sw = new StringWriter();
            PrintWriter out = new PrintWriter(sw);
            Object ip = null;
            int count;
            if (enu != null) {
                while (enu.hasMoreElements()) {
                    ip = enu.nextElement();
                    out.print("\t\tIP: " + ip);
                    count = ((Integer) ipCounts.get(ip)).intValue();
                    if (count > 1) {
                        out.println(" (" + count + ")");
                    } else {
                        out.println();
                    }
                }
            }
            return sw.toString();
        }
    }

}
