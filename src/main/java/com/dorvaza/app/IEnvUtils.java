package com.dorvaza.app;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Options, paths and property files of an environment ({@link IEnv}). The home of the
 * installation is the property dorvaza.home; relative paths are taken from there.
 */
public class IEnvUtils {
    public static final String HOME = "dorvaza.home";

    protected IEnv env;

    protected IEnvUtils(IEnv env) {
        this.env = env;
    }

    /**
     * Returns a new object on each call; instances share only the IEnv passed in.
     */
    public static IEnvUtils getInstance(IEnv env) {
        return new IEnvUtils(env);
    }

    public IEnv getIEnv() {
        return env;
    }

    public boolean getBooleanProperty(String key, boolean def) {
        return env.getBooleanProperty(key, def);
    }

    public int getIntegerProperty(String key, int def) {
        return env.getIntProperty(key, def);
    }

    /**
     * Returns the value of the command line option (or property) name, null when not given.
     */
    public String getOption(String name) {
        return env.getProperty(name);
    }

    public String getOption(String name, String def) {
        String value = env.getProperty(name);
        return value == null ? def : value;
    }

    public String getUser() {
        return getOption("user");
    }

    public boolean isUserNull() {
        return getUser() == null;
    }

    /**
     * The home as given (a directory or, in an applet, the code base URL); null when unset.
     */
    public String getHome() {
        return env.getProperty(HOME);
    }

    /**
     * The home as a directory path; "." when unset.
     */
    public String getHomePath() {
        String home = getHome();
        if (home == null) {
            return ".";
        }
        // A file: URL home, such as an applet code base, is turned into a path: file:/opt/app/
        // gives /opt/app. Escapes like %20 are not decoded.
        if (home.startsWith("file:")) {
            try {
                return new File(new URL(home).getPath()).getPath();
            } catch (MalformedURLException e) {
                // A malformed URL just loses its file: prefix.
                return home.substring("file:".length());
            }
        }
        return home;
    }

    public void setHomePath(String path) {
        env.setProperty(HOME, path);
    }

    /**
     * Returns the file name as is when absolute, else under the home.
     */
    public String getFullPath(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            // A null or empty name resolves to the home itself.
            return getHomePath();
        }
        if (new File(fileName).isAbsolute()) {
            return fileName;
        }
        // With home /opt/app, conf/a.properties gives /opt/app/conf/a.properties. With no home set
        // it gives ./conf/a.properties.
        return getHomePath() + File.separator + fileName;
    }

    public String getUsrHomePath() {
        return System.getProperty("user.home");
    }

    /**
     * Returns the file name as is when absolute, else under the home of the user.
     */
    public String getFullUserPath(String fileName) {
        // A null name throws NullPointerException here, unlike in getFullPath.
        if (new File(fileName).isAbsolute()) {
            return fileName;
        }
        return getUsrHomePath() + File.separator + fileName;
    }

    /**
     * Finds a file of the installation: under the home, else on the class path.
     */
    public URL getInstallResource(String name) {
        File file = new File(getFullPath(name));
        // A file under the home takes precedence over a class path resource of the same name.
        if (file.isFile()) {
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e) {
                Log.debug(e);
            }
        }
        // Class path names use forward slashes, so backslashes are turned into slashes first.
        return getClass().getClassLoader().getResource(name.replace('\\', '/'));
    }

    public InputStream getInstallResourceAsStream(String name) {
        URL url = getInstallResource(name);
        if (url == null) {
            return null;
        }
        try {
            return url.openStream();
        } catch (IOException e) {
            Log.debug(e);
            return null;
        }
    }

    /**
     * Loads a properties file of the installation; null when there is none.
     *
     * @param label what the file is, for the log
     */
    public Properties loadProperties(String label, String fileName) {
        InputStream in = getInstallResourceAsStream(fileName);
        if (in == null) {
            // A missing file returns null and is logged only at trace level.
            Log.trace((label == null ? "" : label + " ") + "properties not found: " + fileName);
            return null;
        }
        return load(label, fileName, in);
    }

    public Properties loadProperties(String fileName) {
        return loadProperties(null, fileName);
    }

    /**
     * Loads a properties file of the user's home; null when there is none.
     */
    public Properties loadUserProperties(String fileName) {
        File file = new File(getFullUserPath(fileName));
        if (!file.isFile()) {
            Log.trace("User properties not found: " + file);
            return null;
        }
        try {
            // load closes the stream whether or not reading succeeds.
            return load("User", file.getPath(), new FileInputStream(file));
        } catch (IOException e) {
            Log.warning("Can't read " + file + ": " + e);
            return null;
        }
    }

    private Properties load(String label, String fileName, InputStream in) {
        Properties props = new Properties();
        try {
            props.load(in);
            Log.debug((label == null ? "" : label + " ") + "properties loaded from " + fileName);
            return props;
        } catch (IOException e) {
            Log.warning("Can't read " + fileName + ": " + e);
            // A read error also returns null, so callers cannot tell it apart from a missing file.
            return null;
        } finally {
            try {
                // A failure to close is ignored, and the loaded properties are still returned.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the properties of this environment to a file under the home.
     */
    public void saveGlobalProperties(String fileName) throws IOException {
        // A relative name is taken under the home, and an existing file is replaced.
        OutputStream out = new FileOutputStream(getFullPath(fileName));
        try {
            // In the global environment this also writes the system properties copied in at
            // startup.
            env.getProperties().store(out, null);
        } finally {
            out.close();
        }
    }
}
