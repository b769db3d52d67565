/*
 * Mail settings group with two string fields, SMTP server and sender, both defaulting to null. The
 * schema is built once into a static field and reused by every instance.
 */
package dorvaza.olap.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

public class MailerSetup extends SimpleGroup {
  protected static GroupSchema mailerSch;

  public static final String SMTP_ID = "SMTP", SENDER_ID = "Sender";

  public MailerSetup(String id) {
    super(id);
  }

  public MailerSetup() {
    this("Mail");
  }

  /**
   * Only the schemaID of the first call names the cached schema. Ids given on later calls do not
   * change it.
   */
  public GroupSchema createSchema(String schemaID) {
    if (mailerSch == null)
      return createNewSchema(schemaID);
    else
      return mailerSch;
  }

  public String getSMTPServer() {
    return (String) getValue(SMTP_ID);
  }

  public String getSender() {
    return (String) getValue(SENDER_ID);
  }

  /**
   * Unset values print as null, for example "SMTP: null, Sender: null".
   */
  public String toString() {
    return new StringBuffer().append("SMTP: ").append(getSMTPServer()).append(", ").
                              append("Sender: ").append(getSender()).toString();
  }

  protected static GroupSchema createNewSchema(String schemaID) {
    mailerSch = new GroupSchema(schemaID);

    FieldSchema fSchema;

    fSchema = new FieldSchema(SMTP_ID, null, false, FieldSchema.TYPE_STRING);
    mailerSch.addFieldSchema(fSchema);

    fSchema = new FieldSchema(SENDER_ID, null, false, FieldSchema.TYPE_STRING);
    mailerSch.addFieldSchema(fSchema);
    return mailerSch;
  }
}
