/*
 * Error type derived from InternalError whose constructors pass at most a message to the
 * superclass.
 */
package dorvaza.util;

public class AssertionFailedError extends java.lang.InternalError {


    public AssertionFailedError() {
      super();
    }


    public AssertionFailedError(String s) {
      super(s);
    }


    public AssertionFailedError(int code, String s) {
      super(s);
    }
}
