package dorvaza.util;

/**
*  <p>Intended to detect the version of the running
*  Java platform.</p>
*  <p>It is useful to detect libraries available
*  at certain version. This is the case of the
*  <code>getProtectionDomain</code> method present in 1.2 and higher.</p>
*/
public class JavaVersion {

   private static boolean initialized = false;

   private static boolean hasProtectionDomain = true;

   private static int javaVersion = 0;

   /**
   *  Fetchs a constant identifying the version of
    *  the running Java platform: 1 before 1.2, 2 for 1.2,
    *  3 for 1.3 and 4 for 1.4 or later.
   */
   public static int getJavaVersion() {
      // The result is computed once and cached; this is not synchronised, so concurrent first
      // calls may race.
      if (!initialized) {
         initialized = true;
         try {
            // getProtectionDomain is missing before 1.2, which marks version 1.
            hasProtectionDomain = ((classType != null? classType:(classType = classForName("java.lang.Class")))).getMethod(
            	"getProtectionDomain", null) != null;
         } catch (NoSuchMethodException ex) {
            hasProtectionDomain = false;
            javaVersion = 1;
         }
         if (hasProtectionDomain) {
            try {
               Class classType = Class.forName("java.lang.reflect.Proxy");
               // Class.forName never returns null, so a successful load fixes the value at 3, and
               // at 4 when Logger also loads.
               javaVersion = (classType != null ? 3: 2);
               try {
                  classType = Class.forName("java.util.logging.Logger");
                  javaVersion = (classType != null ? 4: 3);
               } catch (Exception exx) {
                  // ***Version is 1.3, so let it hold. ***
                  javaVersion = (classType != null ? 3: 2);
               }
            } catch (Exception ex) {
               javaVersion = 2;
            }
         }
      }
      return javaVersion;
   }

   static Class classType;
   static Class classForName (String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         // A lookup failure is turned into an Error, so it is not caught as NoSuchMethodException
         // above.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

}
