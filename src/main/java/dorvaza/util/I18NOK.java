/*
 * Checks that a base properties file and its locale variants in the same directory define the same
 * keys. main takes the base path without extension, collects the matching files, and loads each
 * through getBundle. It builds one key table per file plus a union of all keys. It then writes to
 * a log file beside the base every file that lacks a key from the union, with a total, and echoes
 * per-file counts and the outcome to the console.
 */
package dorvaza.util;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.Vector;

/**
* <p>Checks that a base properties file and its variants
* in the same directory define the same keys, writing the
* missing keys to a log file.</p>
*/
public class I18NOK {

   protected static final String PROP = ".properties";
   protected static final String LOG_NAME_POSTFIX = "_Log.txt";

   public static void main (String[] args) {

      File baseFile = new File (args[0]);
      String baseFileName = baseFile.getName();
      // When getParent() is null, the string becomes "null" plus the separator, not null, and the
      // isDirectory test rejects it.
      String baseFilePath = baseFile.getParent() + File.separator;

      File workingDirectory = new File (baseFilePath);

      if (baseFilePath == null || !workingDirectory.isDirectory())  {
         System.out.println("You must specify a directory.");
      } else {

         String[] contents = workingDirectory.list();
         Vector propertiesFiles = new Vector();

         PrintWriter logWriter = null;
         try {
            // The log is named after the base, e.g. base "Msg" gives "Msg_Log.txt". Failing to
            // open it exits with status 1, so logWriter is never null below.
            logWriter = new PrintWriter (new FileOutputStream(baseFilePath + baseFileName + LOG_NAME_POSTFIX), true);
         } catch (IOException ex) {
            System.out.println("Error al intentar crear o acceder: " + baseFileName + LOG_NAME_POSTFIX);
            System.exit(1);
         }
         logWriter.print(new Date() + Constants.LINE_SEPARATOR + Constants.LINE_SEPARATOR);
         logWriter.print("Directorio de trabajo: " + baseFilePath + Constants.LINE_SEPARATOR);
         System.out.println("\nDirectorio de trabajo: "  + baseFilePath + "\n");

         for (int i = 0; i < contents.length; i++) {
            // && binds tighter than ||, so a name matches if it starts with base plus "_" and ends
            // in ".properties", or if it is exactly base plus ".properties". For base "Msg",
            // "Msg_es.properties" and "Msg.properties" match, while "Msg_Log.txt" does not.
            if (contents[i].startsWith(baseFileName + "_") && contents[i].endsWith(PROP) || contents[i].equals(baseFileName + PROP)) {
               propertiesFiles.addElement(contents[i]);
            }
         }

         Enumeration[] enumeration = new Enumeration[propertiesFiles.size()];
         for (int i = 0; i < propertiesFiles.size(); i++) {
            // Index i here, in tables and in propertiesFiles always refers to the same file, which
            // the error messages rely on.
            enumeration[i] = getBundle(new File (baseFilePath + ((String) propertiesFiles.elementAt(i)))).getKeys();
         }

         int enumMaxKeys = 0;
         int enumMaxIndex = -1;
         Hashtable[] tables = new Hashtable[enumeration.length];
         Hashtable translatedKeys = new Hashtable();

         for (int i = 0; i < enumeration.length; i++) {

            int keyCounter = 0;

            tables[i] = new Hashtable();
            while (enumeration[i].hasMoreElements()) {
               keyCounter++;
               String currentKey = (String) enumeration[i].nextElement();
               tables[i].put (currentKey, currentKey);
               // translatedKeys becomes the union of keys across all files; a key seen in several
               // files is stored once.
               translatedKeys.put(currentKey, currentKey);
            }

            // Strict comparison keeps the earliest file when two files tie for the most keys.
            if (keyCounter > enumMaxKeys) {
               enumMaxIndex = i;
               enumMaxKeys = keyCounter;
            }
            logWriter.print (Constants.LINE_SEPARATOR + "El archivo " + propertiesFiles.elementAt(i) + " define " + keyCounter + " claves.");
            System.out.println ("El archivo " + propertiesFiles.elementAt(i) + " define " + keyCounter + " claves.");
         }

         int totalErrors = 0;
         logWriter.print (Constants.LINE_SEPARATOR + Constants.LINE_SEPARATOR + "ERRORES: ");

         Enumeration allUsedKeys = translatedKeys.keys();
         while (allUsedKeys.hasMoreElements()) {
            String keyTemp = (String) allUsedKeys.nextElement();
            // One error is counted per file missing a key. For example, with three files and a key
            // defined in only one of them, totalErrors grows by 2.
            for (int i = 0; i < tables.length; i++) {
               if ( !tables[i].containsKey(keyTemp) ) {
                  logWriter.print (Constants.LINE_SEPARATOR + "El archivo " + propertiesFiles.elementAt(i) + " no define la clave: " + keyTemp);
                  totalErrors++;
               }
            }
         }

         if (totalErrors > 0) {
            System.out.println("\nSe detectaron " + totalErrors + " errores, se recomienda mirar el log por detalles.");
            logWriter.print (Constants.LINE_SEPARATOR + Constants.LINE_SEPARATOR + "TOTAL: " + totalErrors + " errores.");
         } else {
            logWriter.print (Constants.LINE_SEPARATOR + "Sin errores: archivos de propiedades OK.");
            System.out.println("\nSin errores: archivos de propiedades OK.");
         }

         System.out.println("\nSe genero con exito " + baseFileName + LOG_NAME_POSTFIX);
         logWriter.close();
      }

      byte[] buffer = new byte[0];
      try {
         System.out.print("\n\nOprima enter para finalizar...");
         System.in.read(buffer);
      } catch (IOException ex) {
         System.exit(0);
      }

   }

   /**
    * Loads one properties file. On a read failure it reports the file through Log.panic and exits
    * with status 1; the final return null exists only to satisfy Java's return rules.
    */
   protected static PropertyResourceBundle getBundle(File resFile) {
      try {
         return new PropertyResourceBundle (new FileInputStream(resFile));
      } catch (IOException ex) {
         Log.panic("Error procesing: " + resFile);
         System.exit(1);
      }
      return null;
   }

}
