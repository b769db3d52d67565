/*
 * Gives static access to the options, paths and property files of the calling thread's environment
 * by passing each call to an IEnvUtils that utils() picks. An IEnvUtils set for the thread with
 * setThreadIEnvUtils is used first. Otherwise a new one wraps Context.getIEnv(), which is the
 * thread's IEnv if Context has one, else the view over the global properties. getAppletHost and
 * concatParameters do not use that chain.
 */
package com.dorvaza.app;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Static access to the options, paths and property files of the current environment: the
 * {@link IEnvUtils} set for this thread, else the one of {@link Context#getIEnv()}.
 */
public class ContextUtils {
    /**
     * Each thread sees only the value it set itself; a thread that never set one gets null and
     * falls back in utils().
     */
    private static ThreadLocal threadIEnvUtils = new ThreadLocal();

    /**
     * Passing null returns this thread to the fallback of utils().
     */
    public static void setThreadIEnvUtils(IEnvUtils utils) {
        threadIEnvUtils.set(utils);
    }

    private static IEnvUtils utils() {
        IEnvUtils u = (IEnvUtils) threadIEnvUtils.get();
        // No instance is cached: a fresh wrapper is built on each call, so a change made through
        // Context.setThreadIEnv is seen at once.
        return u != null ? u : IEnvUtils.getInstance(Context.getIEnv());
    }

    public static boolean getBooleanProperty(String key, boolean def) {
        return utils().getBooleanProperty(key, def);
    }

    public static int getIntegerProperty(String key, int def) {
        return utils().getIntegerProperty(key, def);
    }

    public static String getOption(String name) {
        return utils().getOption(name);
    }

    public static String getOption(String name, String def) {
        return utils().getOption(name, def);
    }

    public static String getUser() {
        return utils().getUser();
    }

    public static boolean isUserNull() {
        return utils().isUserNull();
    }

    public static String getHome() {
        return utils().getHome();
    }

    public static String getHomePath() {
        return utils().getHomePath();
    }

    public static void setHomePath(String path) {
        utils().setHomePath(path);
    }

    public static String getFullPath(String fileName) {
        return utils().getFullPath(fileName);
    }

    public static String getUsrHomePath() {
        return utils().getUsrHomePath();
    }

    public static String getFullUserPath(String fileName) {
        return utils().getFullUserPath(fileName);
    }

    public static URL getInstallResource(String name) {
        return utils().getInstallResource(name);
    }

    public static InputStream getInstallResourceAsStream(String name) {
        return utils().getInstallResourceAsStream(name);
    }

    public static Properties loadProperties(String label, String fileName) {
        return utils().loadProperties(label, fileName);
    }

    public static Properties loadProperties(String fileName) {
        return utils().loadProperties(fileName);
    }

    public static Properties loadUserProperties(String fileName) {
        return utils().loadUserProperties(fileName);
    }

    public static void saveGlobalProperties(String fileName) throws IOException {
        utils().saveGlobalProperties(fileName);
    }

    /**
     * The host the applet was loaded from; null outside an applet.
     */
    public static String getAppletHost() {
        Applet applet = Context.getApplet();
        // The host part of the applet's code base URL.
        return applet == null ? null : applet.getCodeBase().getHost();
    }

    /**
     * Joins two option tables (see {@link Application#getParameterInfo()}).
     */
    public static String[][] concatParameters(String[][] first, String[][] second) {
        // Rows are copied by reference, not cloned, so the result shares them with both inputs.
        // For example, two rows plus three give five, with the second table's rows starting at
        // index 2. A null table throws NullPointerException.
        String[][] params = new String[first.length + second.length][];
        System.arraycopy(first, 0, params, 0, first.length);
        System.arraycopy(second, 0, params, first.length, second.length);
        return params;
    }
}
