/*
 * Unchecked package error; the wrapping constructor keeps the throwable for getRootCause and adds
 * its text to the message.
 */
package dorvaza.olap.mdm;

public class MdmRuntimeException extends RuntimeException{

  Throwable cause;

  public MdmRuntimeException(){
    this("Runtime Error");
  }

  public MdmRuntimeException(String text){
    super(text);
  }

  public MdmRuntimeException(Throwable e){
    this("Runtime Error: "+e.toString());
    this.cause=e;
  }

  public Throwable getRootCause(){
    return cause;
  }
};
