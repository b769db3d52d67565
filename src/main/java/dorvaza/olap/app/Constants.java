/*
 * Holds seven named integer codes, 0 through 6, and one message bundle for the app's text, built
 * once when the class loads and shared by every caller of getI18N.
 */
package dorvaza.olap.app;

import dorvaza.util.I18N;

public class Constants {

  public static final int BROWSER    = 0;
  public static final int DESIGNER   = 1;
  public static final int ORGANIZER  = 2;
  public static final int SERVER     = 3;
  public static final int BUILDER    = 4;
  public static final int ADMSERVER  = 5;
  public static final int FREE_PASS  = 6;
  public static final I18N i18n = new I18N(
                                    "dorvaza.olap.app.msg.olapApp");

  protected static I18N getI18N() {
    return i18n;
  }
}
