package com.dorvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

/**
 * Starting an application through AppMain: options, help and unknown classes.
 */
public class AppMainTest {
    public static class GreetApp extends BasicApplication {
        boolean ran;
        boolean registered;

        public String[][] getParameterInfo() {
            return concatParameters(super.getParameterInfo(), new String[][] {
                {"name", "String", "=<text> Who to greet"}, {"loud", "boolean", "Shout"}});
        }

        public void run() {
            ran = true;
            registered = Context.applications.get(GreetApp.class.getName()) == this;
            exitCode = 3;
            finished();
        }
    }

    @Before
    public void clearContext() {
        Context.properties.clear();
        Context.applications.clear();
    }

    @Test
    public void helpPrintsTheDeclaredOptionsAndDoesNotRun() {
        GreetApp app = new GreetApp();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        int code;
        try {
            code = AppMain.execute(app, new String[] {GreetApp.class.getName(), "-help"});
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        assertEquals(0, code);
        assertFalse(app.ran);
        assertTrue(text, text.contains("-name=<text> Who to greet"));
        assertTrue(text, text.contains("-loud Shout"));
        assertTrue(text, text.contains("-help Show this message"));
        assertTrue(Context.applications.isEmpty());
    }

    @Test
    public void unknownClassIsReported() {
        try {
            AppMain.lookFor("no.such.App");
            fail();
        } catch (Exception e) {
            assertEquals("Application class not found: no.such.App.", e.getMessage());
        }
    }

    @Test
    public void optionsBecomePropertiesAndTheRestArguments() {
        GreetApp app = new GreetApp();
        int code = AppMain.execute(app, new String[] {"-name", "Ana", "-loud", "in.txt", "-x=1"}, false, false);
        assertEquals(3, code);
        assertTrue(app.ran && app.registered);
        assertEquals("Ana", ContextUtils.getOption("name"));
        assertEquals("true", ContextUtils.getOption("loud"));
        assertEquals(2, Context.getParametersCount());
        assertEquals("in.txt", Context.getParameter(0));
        assertEquals("-x=1", Context.getParameter(1));
        assertNull(Context.getParameter(2));
        assertSame(null, Context.applications.get(GreetApp.class.getName()));
    }
}
