package dorvaza.config;

public class IntrospectionException extends RuntimeException {
  
  /**
   * message describing the exception
   */
  protected String msg;
  
  /**
   * The original exception (if any) that originated
   * this exception
   */
  protected Throwable original;


  

  /**
   * Constructs an instance of this class with a given
   * messsage string describing the exception.
   */
  public IntrospectionException(String msg) {
    super(msg);
    this.msg = msg;
    original = null;
  }
 
  /**
   * Constructs an instance of this class with another exception
   * causing this exception.
   */
  public IntrospectionException(Throwable ex) {
    // No message is passed to the superclass, so getMessage falls back to the cause's message.
    msg = null;
    original = ex; 
  }

  /**
   * Constructs an instance of this class with a given
   * messsage string describing the exception and another exception
   * causing this exception.
   */
  public IntrospectionException(String msg, Throwable ex) {
    super(msg);
    original = ex;
    this.msg = msg;
  }
  
  public String getMessage() {
    // When both are present, the message reads "msg [cause message]".
    if ((msg != null) && (original != null))
      return (msg+" ["+original.getMessage()+"]");
    if (msg != null)
      return msg;
    if (original != null)
      return original.getMessage();
    else
      return super.getMessage();
  }
  
  /**
   * Gets the original Throwable causing this exception
   */
  public Throwable getOriginal() {
    return original;
  }
  
  

}
