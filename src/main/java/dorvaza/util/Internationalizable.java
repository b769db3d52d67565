package dorvaza.util;

/**
*  Determines if the underlying object supports
*  internationalization features. It is basically
*  a getter for resoruce base location, which is how
*  the Bundles are loaded
*  (used when localizing components).
*/
public interface Internationalizable {

   /**
   *  Returns the base location for resources.
   *  @return The default base path for labels
   *  or any other internationalized resource.
   */
   public String getResourceBase ();

}
