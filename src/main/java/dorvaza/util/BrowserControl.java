package dorvaza.util;

import dorvaza.util.log.Log;

import java.awt.Desktop;
import java.net.URI;

/**
 * Shows a URL in the browser of the system.
 */
public class BrowserControl {
    /**
     * Opens the url (http:// or file://) in the system browser; a failure is logged.
     */
    public static void displayURL(String url) {
        try {
            // Checked first, because getDesktop and browse throw when the platform lacks this
            // support.
            if (!Desktop.isDesktopSupported()
                    || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Log.error("BrowserControl: no browser to show " + url);
                return;
            }
            // A malformed url makes new URI throw; the catch below logs it and nothing is thrown
            // to the caller.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            Log.error("BrowserControl: can't show " + url + ": " + e);
            Log.debug(e);
        }
    }
}
