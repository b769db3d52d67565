/*
 * Licence settings read once, when the class loads, from Context properties, with built-in
 * defaults.
 */
package dorvaza.licence;

import com.dorvaza.app.Context;

import java.util.StringTokenizer;

public class LicenceConstants {
  public static final String LICENCE_TABLE_NAME = Context.getProperty("licencesTableName", "Licences_3_0");
  public static final String SUPPORTED_MODULES = Context.getProperty("supportedModules", "Browser, Organizer, Designer, Server, Builder, AdmServer, AppServer, BSCViewer, BSCEditor, BrowserWeb, ServerWeb");
  /**
   * Counts the comma-separated entries; the default list yields 11.
   */
  public static final int SUPPORTED_MODULES_COUNT = new StringTokenizer(SUPPORTED_MODULES, ",").countTokens();
} // Fin de LicenceConstants.
