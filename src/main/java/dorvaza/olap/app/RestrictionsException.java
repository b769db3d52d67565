package dorvaza.olap.app;

/**
 * 
 * Exception for the different raised exceptions caused by restrictions. 
 * 
 */
public class RestrictionsException extends Exception {

  /**
   * The message is passed unchanged to Exception.
   */
  public RestrictionsException(String string) {
    super(string);
  }

}
