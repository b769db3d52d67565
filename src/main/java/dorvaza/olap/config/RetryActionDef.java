/*
 * Holds one retry entry named by its action, together with a recipient list, a wait interval and a
 * retry count. Each field can be addressed by a fixed key ("result", "recipients", "interval",
 * "retries") or by a localized label read from the message bundle. setValue and
 * getFieldsEnumeration accept both spellings, while getValue answers only the fixed keys. Setting
 * the action also renames the group, and recipients are rewritten with comma separators on every
 * write.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.syntax.SpecialSchemaGroup;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

/** This class is for notification retries configurations in case of data load problems
 */
public class RetryActionDef extends BasicGroup implements SpecialSchemaGroup {

  /**
   * Declared above the static block so it is already initialized when the labels are looked up,
   * because static initializers run in textual order.
   */
  private static transient I18N messages = new I18N("dorvaza.olap.config.msg.config");

  protected String action;
  protected String recipients;
  protected int    interval;
  /**
   * The constructors never assign this field, so it stays 0 until setValue changes it.
   */
  protected int retries;

  protected static String ACTION_ID = "result";
  protected static String RECIPIENTS_ID = "recipients";
  protected static String INTERVAL_ID  = "interval";
  protected static String RETRIES_ID  = "retries";


  /**
   * Filled by the static block, where each label is the bundle text whose key is the matching ID.
   */
  protected static String ACTION_LABEL;
  protected static String RECIPIENTS_LABEL;
  protected static String INTERVAL_LABEL;
  protected static String RETRIES_LABEL;

  static
  {
    ACTION_LABEL = messages.getString(ACTION_ID);
    RECIPIENTS_LABEL = messages.getString(RECIPIENTS_ID);
    INTERVAL_LABEL = messages.getString(INTERVAL_ID);
    RETRIES_LABEL  = messages.getString(RETRIES_ID);

  }


  static final long serialVersionUID = -8014378682773907628L;

  /**
   * The action also serves as the group name.
   */
  public RetryActionDef (String    action) {
    super(action);
    this.action    = action;
    this.recipients = null;
    this.interval   = 0;
  }

  public RetryActionDef () {
    this("");
  }

  /** Returns the value of the given field of the retry action.
   * @param key the property key.
   * @return Object the requested value.
   */
  public Object getValue(String key) {

    // Numbers are returned as new Integer objects, while label keys and unknown keys give null.
    if      (key.equals(ACTION_ID))        return action;
    else if (key.equals(RECIPIENTS_ID))    return recipients;
    else if (key.equals(INTERVAL_ID))      return new Integer(interval);
    else if (key.equals(RETRIES_ID))       return new Integer(retries);

    return null;
  }

  public void setValue(String key, Object value) {

    // ID keys are tested first, so if a label's text equals an ID, the ID branch handles it. Text
    // fields must be given a String and number fields an Integer, otherwise the cast fails.
    if (key.equals(ACTION_ID)) {
      action = (String) value;
      name   = action;
    }
    else if (key.equals(RECIPIENTS_ID)) {
      recipients = getStandardRecipients((String) value);
    }
    else if (key.equals(INTERVAL_ID)) {
      interval = ((Integer) value).intValue();
    }
    else if (key.equals(RETRIES_ID)) {
      retries = ((Integer) value).intValue();
    }
    else if (key.equals(ACTION_LABEL) && (value != null)) {
      action = (String) value;
      name   = action;
    }
    else if (key.equals(RECIPIENTS_LABEL) && (value != null)) {
      recipients = getStandardRecipients((String) value);
    }
    else if (key.equals(INTERVAL_LABEL) && (value != null)) {
      interval = ((Integer) value).intValue();
    }
    else if (key.equals(RETRIES_LABEL) && (value != null)) {
      retries = ((Integer) value).intValue();
    }
  }

  public String getRecipients () {
    return recipients;
  }
  public int getWaitInterval () {
    return interval;
  }
  public int getRetriesCount() {
    return retries;
  }


  /**
   * @param name the name of the schema, also the default action
   * @return GroupSchema a GroupSchema with the given name and the retry action columns.
   * @see GroupSchema
   */
  public GroupSchema createSchema(String name) {
    GroupSchema gs = new GroupSchema(name);

    // The action column defaults to the schema name, and interval and retries default to 0.
    FieldSchema actionF = new FieldSchema(ACTION_ID, name, true, FieldSchema.TYPE_STRING);
    actionF.setLabel(ACTION_LABEL);
    gs.addFieldSchema(actionF);

    FieldSchema recipientsF = new FieldSchema(RECIPIENTS_ID, null, false, FieldSchema.TYPE_STRING);
    recipientsF.setLabel(RECIPIENTS_LABEL);
    gs.addFieldSchema(recipientsF);

    FieldSchema intervalF = new FieldSchema(INTERVAL_ID, new Integer(0), false, FieldSchema.TYPE_INTEGER);
    intervalF.setLabel(INTERVAL_LABEL);
    gs.addFieldSchema(intervalF);

    FieldSchema retriesF = new FieldSchema(RETRIES_ID, new Integer(0), false, FieldSchema.TYPE_INTEGER);
    retriesF.setLabel(RETRIES_LABEL);
    gs.addFieldSchema(retriesF);

    return gs;
  }


  public Enumeration getFieldsEnumeration() {
    Vector table = new Vector();

    // Unlike createSchema, the action default here is this group's current name.
    FieldSchema actionF = new FieldSchema(ACTION_ID, name, true, FieldSchema.TYPE_STRING);
    actionF.setLabel(ACTION_LABEL);
    table.addElement(actionF);

    FieldSchema recipientsF = new FieldSchema(RECIPIENTS_ID, null, false, FieldSchema.TYPE_STRING);
    recipientsF.setLabel(RECIPIENTS_LABEL);
    table.addElement(recipientsF);

    FieldSchema intervalF = new FieldSchema(INTERVAL_ID, new Integer(0), false, FieldSchema.TYPE_INTEGER);
    intervalF.setLabel(INTERVAL_LABEL);
    table.addElement(intervalF);

    FieldSchema retriesF = new FieldSchema(RETRIES_ID, new Integer(0), false, FieldSchema.TYPE_INTEGER);
    retriesF.setLabel(RETRIES_LABEL);
    table.addElement(retriesF);

    // Label based retrieved for localization
    actionF = new FieldSchema(ACTION_LABEL, null, true, FieldSchema.TYPE_STRING);
    actionF.setLabel(ACTION_LABEL);
    table.addElement(actionF);

    recipientsF = new FieldSchema(RECIPIENTS_LABEL, null, false, FieldSchema.TYPE_STRING);
    recipientsF.setLabel(RECIPIENTS_LABEL);
    table.addElement(recipientsF);

    intervalF = new FieldSchema(INTERVAL_LABEL, null, false, FieldSchema.TYPE_INTEGER);
    intervalF.setLabel(INTERVAL_LABEL);
    table.addElement(intervalF);

    retriesF = new FieldSchema(RETRIES_LABEL, null, false, FieldSchema.TYPE_INTEGER);
    retriesF.setLabel(RETRIES_LABEL);
    table.addElement(retriesF);

    return table.elements();
  }

  /**
   * Each separator is replaced one for one: "a;b c" becomes "a,b,c", but "a; b" becomes "a,,b". A
   * null value stays null.
   */
  protected static String getStandardRecipients(String rec) {
    if (rec != null)
      return rec.replace(';', ',').replace(' ', ',');
    else
      return null;
  }

}
