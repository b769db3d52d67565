package dorvaza.util;

/**
*  An interface to grant disposable method.
*  An object having this method defined means that
*  <code>dispose</code> must be always called after usage
*  in order to free resources.
*/
public interface DisposableObject {
   /**
   *  Destructs the object to free resources.
   */
   void dispose();
}
