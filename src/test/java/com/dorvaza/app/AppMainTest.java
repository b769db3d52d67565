/*
 * Tests starting an application through AppMain and a second start through InteroperationAppMain.
 * Two small applications record what happens. GreetApp notes that it ran and was registered during
 * run, and ends with exit code 3. MsgApp stays registered and queues what is handed to it.
 * Context's static properties and applications are cleared before each test so one test's state
 * does not reach the next.
 */
package com.dorvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * Starting an application through AppMain: options, help and unknown classes; a second start
 * through InteroperationAppMain handing its argument to the running one.
 */
public class AppMainTest {
    public static class GreetApp extends BasicApplication {
        boolean ran;
        boolean registered;

        /**
         * Adds a String option and a boolean option to the inherited ones; as the help test shows,
         * the third field is the text printed after the option name.
         */
        public String[][] getParameterInfo() {
            return concatParameters(super.getParameterInfo(), new String[][] {
                {"name", "String", "=<text> Who to greet"}, {"loud", "boolean", "Shout"}});
        }

        public void run() {
            ran = true;
            // Checked during run, because the registration is gone by the time execute returns, as
            // the options test asserts.
            registered = Context.applications.get(GreetApp.class.getName()) == this;
            exitCode = 3;
            finished();
        }
    }

    /** Stays running and keeps the messages handed to it. */
    public static class MsgApp extends BasicApplication {
        /**
         * Static so the test can read what the instance created from the class name received; the
         * queue is unbounded, so add does not fail.
         */
        static final BlockingQueue messages = new LinkedBlockingQueue();

        public void run() {
        }

        public boolean acceptMsg(Object msg) {
            return messages.add(msg);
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
        // System.out is swapped to capture the help text, and restored in finally even if execute
        // throws.
        System.setOut(new PrintStream(buf, true));
        int code;
        try {
            code = AppMain.execute(app, new String[] {GreetApp.class.getName(), "-help"});
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        // Help ends with code 0 without running or registering the application.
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
        // "-name" takes the next argument as its value and the boolean "-loud" becomes "true";
        // "in.txt" and the undeclared "-x=1" stay as ordinary arguments.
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

    @Test
    public void aSecondInteroperationStartHandsItsArgumentToTheRunningApplication() throws Exception {
        // Binding port 0 picks a free port, which is stored in the property and then released.
        ServerSocket free = new ServerSocket(0);
        Context.getGlobalProperties().put("interop.appmain.port", String.valueOf(free.getLocalPort()));
        free.close();
        try {
            InteroperationAppMain.main(new String[] {MsgApp.class.getName()});
            assertTrue(Context.applications.get(MsgApp.class.getName()) instanceof MsgApp);
            awaitListening(AppMainServer.PORT);
            InteroperationAppMain.main(new String[] {MsgApp.class.getName(), "file:/tmp/a.view"});
            // Waits up to 10 seconds, since the message arrives through the server on another
            // thread.
            assertEquals("file:/tmp/a.view", MsgApp.messages.poll(10, TimeUnit.SECONDS));
        } finally {
            Context.exitOnLastApp = false;
        }
    }

    /** The server binds on its own thread: wait until the port is taken before the second start. */
    private static void awaitListening(int port) throws InterruptedException {
        // A failed bind on the loopback address means the port is taken; otherwise it retries
        // every 100 ms, about 10 seconds in all.
        for (int i = 0; i < 100; i++) {
            try {
                new ServerSocket(port, 0, InetAddress.getLoopbackAddress()).close();
            } catch (IOException taken) {
                return;
            }
            Thread.sleep(100);
        }
        fail("AppMain server did not start on port " + port);
    }
}
