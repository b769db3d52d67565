/*
 * Translates between a DBDef database definition and a named field group, so the definition can be
 * written out and read back as a syntax tree. The constructor that takes a DBDef copies each
 * non-null property into fields and queues the advanced options as the only child. getNextChild
 * then hands that child out wrapped in an IntrospectorSTB. When reading, fields are set on an
 * empty builder, and the first getObject or addChild call builds the DBDef from them; children
 * added after that attach advanced options to it. The password comes from the plain "password"
 * field or, when that is unset, from the XOR-encoded "pass" field.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBDefAdvanced;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class DBDefSTB extends SimpleGroupSTBAdapter implements SyntaxTreeBuilder
{
  /**
   * Null until it is built from fields or supplied by the constructor; once set, later field
   * changes are not copied into it.
   */
  private DBDef dbDef;
  /**
   * Per-character XOR mask shared by encode and xorString; since x ^ k ^ k == x, applying either
   * method twice returns the input.
   */
  private static int xorKey = 0xfb;

  public DBDefSTB(DBDef dbDef)
  {
    this();
    this.dbDef = dbDef;

    // The advanced options become the sole entry of children, so getNextChild returns at most one
    // child for this node.
    if (this.dbDef.getAdvancedOptions() != null)
    {
      super.children = new Vector<Object>();
      super.children.add(this.dbDef.getAdvancedOptions());
    }

    try
    {
      if (dbDef.getName() != null) setValue("name", dbDef.getName());
      if (dbDef.getSubProtocol() != null) setValue("subProtocol", dbDef.getSubProtocol());
      if (dbDef.getDataSource() != null) setValue("dataSource", dbDef.getDataSource());
      if (dbDef.getURL() != null) setValue("url", dbDef.getURL());
      if (dbDef.getUsr() != null) setValue("user", dbDef.getUsr());
      // Clearing "pass" leaves the value only in "password", which buildDBDef reads first.
      if (dbDef.getPass() != null)
      {
        setValue("pass", null);  // Supress old protected password;
        setValue("password", dbDef.getPass());
      }
      if (dbDef.getConnection() != null)  setValue("connection", dbDef.getConnection());
      if (dbDef.getDriverClassName() != null) setValue("driver", dbDef.getDriverClassName());
      setValue("verify", new Boolean(dbDef.getVerifyOnRuntime()));
    }
    catch (PropertyVetoException e)
    {
    }
  }

  public DBDefSTB()
  {
    super("DBDefSTB");
  }

  public Group getGroup()
  {
    return this;
  }

  public SyntaxTreeBuilder getNextChild()
  {
    // Returns null when no advanced options were queued or once currentIndex reaches the end; each
    // call advances currentIndex by one.
    if ((super.children == null) || (super.currentIndex == super.children.size())) return null;
    else return createChildSTB(super.children.get(super.currentIndex++));
  }

  public void addChild(SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
  {
    // Builds the DBDef from the current fields first, so all fields must be set before any child
    // is added.
    if (dbDef == null) buildDBDef();
    // Only an IntrospectorSTB wrapping a DBDefAdvanced is accepted; it replaces any advanced
    // options already set.
    if ((stb instanceof IntrospectorSTB) && (stb.getObject() instanceof DBDefAdvanced))dbDef.setAdvancedOptions((DBDefAdvanced)stb.getObject());
    else throw new SyntaxTreeBuilderException("Wrong child node: " + stb.getClass().getName());
  }

  public void setVersion(String version)
  {
  }

  public String getVersion()
  {
  	return "1.0";
  }

  public GroupSchema createSchema(String name)
  {
  	GroupSchema schema = new GroupSchema(name);

  	FieldSchema fschema;

  	schema.addFieldSchema(new FieldSchema("name", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("subProtocol", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("dataSource", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("user", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("pass", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("password", null, false, FieldSchema.TYPE_PASSWORD));
    schema.addFieldSchema(new FieldSchema("url", null, false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("connection", null, false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("driver", null, false, FieldSchema.TYPE_STRING));

    fschema = new FieldSchema( "verify", null, false, FieldSchema.TYPE_BOOLEAN );
    schema.addFieldSchema(fschema);

  	return schema;
  }

  public Object getObject()
  {
    if (dbDef == null) buildDBDef();
  	return dbDef;
  }

  private void buildDBDef()
  {
    String name, subProtocol, driver, dataSource, user, pass, password, url, con;
    Boolean verify;

    name = (String)getValue("name");
    subProtocol  = (String)getValue("subProtocol");
    driver  = (String)getValue("driver");
    dataSource = (String)getValue("dataSource");
    user = (String)getValue("user");
    password = (String)getValue("password"); // String protected

    // Falls back to the "pass" field and decodes it with xorString; if "pass" is also unset,
    // xorString returns null and the password stays null.
    if (password == null) password = xorString((String)getValue("pass")); // Old protected String

    url = (String)getValue("url");
    con = (String)getValue("connection");

    verify = (Boolean)getValue("verify");

    // The DBDef constructor that takes a driver is used only when a "driver" field is present.
    if (driver != null)
    {
      dbDef = new DBDef(name, subProtocol, driver, dataSource, user, password);
    }
    else
    {
      dbDef = new DBDef(name, subProtocol, dataSource, user, password);
    }

    // Without a "verify" field, the DBDef keeps its own default.
    if (verify != null) dbDef.setVerifyOnRuntime(verify.booleanValue());
  }

  //Encode a String
  public static String encode(String String1)
  {
  	String String2 = "";
  	int i;

  	if (String1 == null) return String1;

  	int len = String1.length();

  	// Example: character 0x41 XOR 0xfb gives 0xBA, and 0xBA XOR 0xfb gives 0x41 again. A null
  	// input returns null, and an empty string returns an empty string.
  	for (i = 0; i < len; i++) String2 += (char)(String1.charAt(i) ^ xorKey);
    
  	return String2;
  }

  private static String xorString(String pass)
  {
    int i;
    String result = "";

    if (pass == null) return pass;

    for (i=0; i<pass.length(); i++) result += (char)(pass.charAt(i) ^ xorKey);

    return result;
  }

  private static SyntaxTreeBuilder createChildSTB(Object obj)
  {
    // Any other child type maps to null.
    if (obj instanceof DBDefAdvanced) return new IntrospectorSTB(obj);
    else return null;
  }
}
