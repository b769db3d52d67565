package dorvaza.util;

import dorvaza.util.log.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
*  <p>This class groups static methods dealing with design
*  by contract issues.</p>
*
*  <p>It is not intended to replace exception handling, which
*  should be used for exceptional situation handling. The
*  main intent is to help developing more robust code.</p>
*  <p>As soon as a checked condition is violated, or an abnormal
*  method is called, the failure is reported through
*  <code>Log.panic</code> and an <code>AssertionFailedError</code>
*  is thrown.</p>
*  @see dorvaza.util.AssertionFailedError
*/
public class DPT {

    /**
    *  Type constant for assertion checking.
    */
    public static final int ASSERT 		= 0;
    /**
    *  Type constant for abnormal condition checking.
    */
    public static final int ABNORMAL 	= 1;

    /**
    *  Asserts the given condition.<br>
    *  An assertion failure is reported through <code>Log.panic</code>
    *  and an <code>AssertionFailedError</code> is thrown.
    *  @param cond the condition to assert (if <code>false</code>,
    *  then the assertion is violated).
    */
    public static final void assertion (boolean cond) {
        check(cond, ASSERT, "No description available.");
    }

    /**
    *  Asserts the given condition. An assertion failure is reported
    *  through <code>Log.panic</code> and an <code>AssertionFailedError</code>
    *  is thrown.
    *  @param cond the condition to assert (if <code>false</code>,
    *  then the assertion is violated).
    *  @param msg an error message to be shown.
    */
    public static final void assertion (boolean cond, String msg) {
        check(cond, ASSERT, msg);
    }

    /**
    *  Asserts the given condition. An assertion failure is reported
    *  through <code>Log.panic</code> and an <code>AssertionFailedError</code>
    *  is thrown.
    *  @param cond the condition to assert (if <code>false</code>,
    *  then the assertion is violated).
    *  @param msg an error message to be shown.
    */
    public static final void assertWithMessage (boolean cond, String msg) {
        check(cond, ASSERT, msg);
    }

    /**
    *  Checks the given condition as assertion violation.
    *  <p>An assertion failure is reported through <code>Log.panic</code>
    *  and an <code>AssertionFailedError</code> is thrown.</p>
    *  @param cond the condition to assert (if <code>false</code>,
    *  then the assertion is violated).
    *  @see dorvaza.util.AssertionFailedError
    */
    public static final void assertDefault (boolean cond) {
        check(cond, ASSERT, "No description available.");
    }

    /**
    *  Reports any other abnormal condition
    *  different than a failed assertion.
    *  The condition is reported through <code>Log.panic</code> and an
    *  <code>AssertionFailedError</code> is thrown.
    *  @param msg an error message to be shown.
    *  @see dorvaza.util.log.Log
    */
    public static final void abnormal (String msg) {
        check(false, ABNORMAL, msg);
    }

    /**
    *  Reports any other abnormal condition
    *  different than a failed assertion.
    *  The condition is reported through <code>Log.panic</code> and an
    *  <code>AssertionFailedError</code> is thrown.
    *  @param t any caught throwable (it will be logged).
    *  @see dorvaza.util.log.Log
    */
    public static final void abnormal (Throwable t) {
        check(false, ABNORMAL, formatThrowable("An exception has been thrown:", t));
    }

    /**
    *  Reports any other abnormal condition
     * different than a failed assertion.
    *  The condition is reported through <code>Log.panic</code> and an
    *  <code>AssertionFailedError</code> is thrown.
    *  @param msg an error message to be shown.
    *  @param t any caught throwable (it will be logged).
    *  @see dorvaza.util.log.Log
    */
    public static final void abnormal (String msg, Throwable t) {
        check(false, ABNORMAL, formatThrowable(msg, t));
    }

    /**
     * Passes an empty message, which check replaces with "No description available.".
     */
    public static final void abnormal () {
        check(false, ABNORMAL, "");
    }

    /**
     * Reports a failed condition and throws; does nothing when cond is true. An unrecognised type
     * keeps the "Unknown condition: " tag, and a null or empty msg becomes "No description
     * available.".
     */
    public static final void check (boolean cond, int type, String msg) {
        if (!cond) {
            String tag = "Unknown condition: ";
            switch (type) {
                case ASSERT : tag = "Assertion failed: "; break;
                case ABNORMAL : tag = "Abnormal condition: "; break;
            }
            if (msg == null || msg.equals(""))
                msg = "No description available.";
            // The message is logged before throwing, so the report is kept even if a caller
            // catches the AssertionFailedError.
            Log.panic(tag + msg);
            throw new AssertionFailedError(type, tag + msg);
        }
    }

    /**
     * <p>Gets the running trace.</p>
     */
    public static final String getTrace() {
        // Width 0 with no shift returns the single frame of the caller of getTrace.
        return traceAt(new Throwable(), 0, 0);
    }

    /**
    *  Fetches the previous call trace.
    *  @param dx the position shift. <b>Note:</b> Zero means
    *  no shift and thereby the most recent trace. Positive
    *  numbers will shift the trace to the caller levels.
    */
    public static final String getTrace (int dx) {
        return traceAt(new Throwable(), dx, 0);
    }

    /**
     * <p>Default structured representation for a given throwable cause.</p>
     * @param msg an optional heading message
     * @param th the throwable to describe
     */
    public static final String toString (String msg, Throwable th) {
        return formatThrowable(msg, th);
    }

    private static String stackTraceOf (Throwable th) {
        return (formatThrowable(null, th));
    }

    /**
     * <p>Throwable string formatted nicely.</p>
     * @param msg an optional heading message
     * @param th the throwable whose stack trace is printed
     */
    private static String formatThrowable (String msg, Throwable th) {
        // printStackTrace output is captured in memory; flush before reading so buffered text is
        // not lost. th must not be null.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter	= new PrintWriter(stringWriter);
        if (msg != null)
            printWriter.println(msg);
        th.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Extracts trace lines from the stack trace of the given throwable.
     * A width of zero returns only the selected line, a positive width
     * returns up to that many lines and a negative width returns the empty trace.
     */
    private static String traceAt (Throwable t, int shift, int width) {
        // With width zero the caller wants a single frame, so the empty marker carries no "Trace:"
        // prefix, matching the single-line result.
        String emptyTrace = (width==0?
            "empty":"Trace: empty");
        if (width < 0)
            return emptyTrace;
        String stackTrace = stackTraceOf(t);
        int offset = 0;
        // Skips shift + 2 lines: the heading line printed by printStackTrace and the frame of the
        // method that created the Throwable (getTrace), so shift 0 lands on getTrace's caller.
        for (int i = shift + 2; i > 0 ; i--) {
            offset = stackTrace.indexOf('\n', offset);
            if (offset < 0)
                return emptyTrace;
            offset++;
        }
        int end = 0;
        if (width == 0) {
            end = stackTrace.indexOf('\n', offset);
            // The last line of the trace may lack a trailing newline; it is used up to the end of
            // the text unless nothing is left.
            if (end < 0) {
                end = stackTrace.length();
                if (offset == end)
                    return emptyTrace;
            }
            String trace = stackTrace.substring(offset, end);
            // Strips the "\tat " prefix so a single frame reads as the bare method and location.
            if (trace.startsWith("\tat "))
                return trace.substring(4);
            else
                return trace;
        }
        StringBuffer buffer = new StringBuffer();
        while (width > 0) {
            end = stackTrace.indexOf('\n', offset);
            // No more newlines: either the text is used up (stop, or return the empty marker if
            // nothing was collected) or one unterminated line remains, which is taken as the last
            // one.
            if (end < 0) {
                if (offset == stackTrace.length()) {
                    if (buffer.length() == 0)
                        return emptyTrace;
                    else
                        break;
                } else {
                    end = stackTrace.length();
                    width = 0;
                }
            }
            // The first line is prefixed "Trace:" and each later line goes on a new line prefixed
            // "    +:".
            if (buffer.length() == 0)
                buffer.append("Trace:");
            else
                buffer.append("\n    +:");
            buffer.append(stackTrace.substring(offset, end));
            offset = end + 1;
            width--;
        }
        return buffer.toString();
    }

}
