package dorvaza.util;

/**
*  Simple interface to grant deactivation mechanism.
*  An object having this interface defines it supports deactivation.
*/
public interface Deactivable {

   /**
   *  Deactivates the object.
   */
   void deactivate ();

   /**
   *  Checks object activation status.
   *  @return <code>true</code> if the object has been activated,
   *  <code>false</code> if it has been deactivated.
   */
   boolean isActive ();

   /**
   *  Resets status and messages.
   */
   void reset ();


   /**
   *  Gets optional status messages, logging or description.
   */
   String getMessage ();

   /**
   *  Sets optional status messages, logging or description.
   */
   void setMessage (String msg);

}
