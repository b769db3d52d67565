package dorvaza.o3.schema;

import java.io.PrintWriter;

/**
 * Exception that may wrap another throwable.
 */
public class O3Exception extends Exception
{
    protected String msg;
    protected Throwable original;
    
    /**
     * Constructs an O3Exception with no nested exception.
     * The msg parameter specifies the message to associate with the exception.
     */
    public O3Exception(String msg) {
        super(msg);
        this.msg = msg;
        this.original = null;
    }
    
    /**
     * Constructs an O3Exception with a nested exception.
     * The original parameter specifies the throwable object to wrap.
     */
    public O3Exception(Throwable original) {
        // No message is given to the superclass here, so getMessage falls back to the message of
        // the wrapped throwable.
        this.msg = null;
        this.original = original;
    }
    
    /**
     * Constructs an O3Exception with the specified message
     * and a nested exception. The original parameter specifies
     * the throwable object to wrap. The msg parameter specifies
     * the message to associate with the exception.
     */
    public O3Exception(String msg, Throwable original) {
        super(msg);
        this.original = original;
        this.msg = msg;
    }
    
    /**
     * Order of preference: own message, then the wrapped throwable's message, then the superclass
     * message.
     */
    public String getMessage() {
        if (msg != null) {
            return msg;
        } else if (original != null) {
            return original.getMessage();
        } else {
            return super.getMessage();
        }
    }
    
    public Throwable getOriginal() {
        return original;
    }
    
    /**
     * Only the PrintWriter overload prints the wrapped trace, under a "Nested Exception:" heading.
     */
    public void printStackTrace(PrintWriter w) {
        super.printStackTrace(w);
        if (original != null) {
            w.println("Nested Exception: ");
            original.printStackTrace(w);
        }
    }
}
