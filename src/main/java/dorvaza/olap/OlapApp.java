package dorvaza.olap;

import dorvaza.util.I18N;

/**
* The class contains the application-wide properties. Some of the properties are OEM related.
*/

public class OlapApp
{
  // The resource that contains the main application properties.
  private static I18N messages = new I18N("dorvaza.olap.app.msg.olapApp");
	// The powered-by message.
  public static final String POWERED_BY_MESSAGE = messages.getString("poweredByMessage");
  // Indicates whether the current production is an OEM or a branded product.
  public static final boolean IS_OEM = (messages.getString("isOEM")==null)? false : Boolean.valueOf (messages.getString("isOEM")).booleanValue();
  // Indicates whether the powered-by message is shown.
  public static final boolean SHOW_POWERED_BY_MESSAGE = (messages.getString("showPoweredByMessage")==null)? false : Boolean.valueOf (messages.getString("showPoweredByMessage")).booleanValue();
  // The product name.
  public static final String NAME = (messages.getString("productName")==null)? "O3" : messages.getString("productName");
	// The full product name.
  public static final String LONG_NAME = (messages.getString("productName.LONG")==null)? "O3" : messages.getString("productName.LONG");
}
