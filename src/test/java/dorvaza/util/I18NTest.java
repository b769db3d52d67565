/*
 * Looks up strings in two bundles through I18N and checks how arguments are filled in, and what a
 * missing key or a missing bundle gives back. A LogListener attached to the static Log counts
 * events of kind 2, which this test treats as warnings. This shows when a failed lookup is
 * reported.
 */
package dorvaza.util;

import static org.junit.Assert.assertEquals;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Lookup of messages in bundles.
 */
public class I18NTest {
    private Vector warnings = new Vector();
    private LogListener listener = new LogListener() {
        public void log(LogEvent e) {
            // Only kind 2 events are counted; every other kind is ignored.
            if (e.getKind() == 2) warnings.addElement(e.getMessage());
        }

        public void terminate() {
        }
    };

    @Before
    public void listen() {
        // The listener is added before each test and removed after it, so the shared static Log
        // does not keep it.
        Log.addLogListener(listener);
    }

    @After
    public void stop() {
        Log.removeLogListener(listener);
    }

    @Test
    public void keysAreFoundAndArgumentsFilledIn() {
        I18N i18n = new I18N("dorvaza.util.date.msg.date");
        assertEquals("January", i18n.getString("january"));
        I18N test = new I18N("dorvaza.util.i18ntest");
        // Arguments fill in by position: 3 and "Sales" give "Loaded 3 of cube Sales".
        assertEquals("Loaded 3 of cube Sales", test.getString("loaded", new Integer(3), "Sales"));
        assertEquals("Hello Ana", test.getString("hello", "Ana"));
        assertEquals(0, warnings.size());
    }

    @Test
    public void aMissingKeyComesBackAsItselfWithAWarning() {
        I18N i18n = new I18N("dorvaza.util.date.msg.date");
        // A missing key comes back unchanged and logs exactly one warning.
        assertEquals("no.such.key", i18n.getString("no.such.key"));
        assertEquals(1, warnings.size());

        // With warnings turned off, a missing key is still returned as itself, but the count stays
        // at 1.
        i18n.setWarningLogEnabled(false);
        assertEquals("other", i18n.getString("other"));
        assertEquals(1, warnings.size());

        // A bundle that cannot be found does not fail: the key is still returned.
        I18N none = new I18N("no.such.bundle");
        assertEquals("k", none.getString("k"));
    }
}
