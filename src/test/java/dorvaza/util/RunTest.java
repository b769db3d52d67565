/*
 * Calls Run.main with the name of the nested Target class and two arguments. Target records its
 * arguments in a static field and prints to standard error. The test then searches the open frames
 * for a displayable one titled "Execution Log" and checks that its first component, a TextArea,
 * holds that error text.
 */
package dorvaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Run: another class's main, with its error stream in a window.
 */
public class RunTest {
    /**
     * Static because Target.main is static and is reached only by class name through Run.
     */
    static String[] received;

    public static class Target {
        public static void main(String[] args) {
            received = args;
            // This is the output that Run must send into the window.
            System.err.println("warning from target");
        }
    }

    @Test
    public void theErrorStreamOfTheClassGoesToTheWindow() {
        PrintStream err = System.err;
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        Frame window = null;
        try {
            // The first element names the class to start; the rest, "a" and "b", are passed to its
            // main.
            Run.main(new String[] {Target.class.getName(), "a", "b"});
            for (Frame f : Frame.getFrames()) {
                if ("Execution Log".equals(f.getTitle()) && f.isDisplayable()) {
                    window = f;
                }
            }
            assertNotNull(window);
            TextArea area = (TextArea) window.getComponent(0);
            assertTrue(area.getText(), area.getText().contains("warning from target"));
            assertEquals(2, received.length);
            assertEquals("b", received[1]);
        } finally {
            // The error stream is restored even though the test never set it itself, since Run
            // replaces it. Disposing of the window closes the frame Run opened.
            System.setErr(err);
            System.setOut(out);
            if (window != null) window.dispose();
        }
    }
}
