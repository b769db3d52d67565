/*
 * Describes one named field of an external source: its type code, its address (field number),
 * whether it is ignored, and whether it feeds or keys a local table. Equality and hashing use only
 * the name. equals also accepts a plain String, which lets formats look up a field by name.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;

public class ExternalFieldFormat implements Serializable {
  static final long serialVersionUID = 1L;
  protected boolean ignored;
  protected int type;
  protected String name;
  protected int address;
  protected boolean tableField, tableKey;
  protected static transient I18N i18n = new I18N("dorvaza.olap.mdm.msg.cubeVerifying");

  public ExternalFieldFormat(String name, int type) {
    super();
    this.name = name;
    this.type = type;
    ignored = false;
  }
  public ExternalFieldFormat(String name, int type, int address) {
    this(name, type);
    this.address = address;
  }
  public boolean verifyWith(CubeDef cube) {
    // Only a negative address is rejected. Zero counts as valid, and the two-argument constructor
    // leaves the address at 0.
    if (address < 0) {
      Monitor.error(i18n.getString("ExternalFieldFormat.error.invalidAddress", name));
      return false;
    }
    return true;
  }
  public String getName() {
    return name;
  }
  public int getType() {
    return type;
  }
  public void setType(int type) {
    this.type = type;
  }
  public int getNumberOfField() {
    return address;
  }
  public void setIgnore(boolean ignored) {
    this.ignored = ignored;
  }
  public void setAddress(int address) {
    this.address = address;
  }
  public boolean isTableField() {
    return tableField;
  }
  public boolean isTableKey() {
    return tableKey;
  }
  public void setTableField(boolean b) {
    tableField = b;
  }
  public void setTableKey(boolean b) {
    // A key field is always also a table field, so marking a key adds it to the local table
    // columns. Clearing the key leaves tableField unchanged.
    tableKey = b;
    if (b)
      setTableField(true);
  }
  public boolean equals(Object obj) {
    if (obj instanceof ExternalFieldFormat) {
      return name.equals(((ExternalFieldFormat) obj).name);
    }
    else if (obj instanceof String) {
      return name.equals((String)obj);
    }
    if (obj == null)
      return false;
    // Any other non-null argument throws instead of returning false.
    throw new MdmRuntimeException("ExternalFieldFormat: Unknown object in equals");
  }
  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }
  public static String[] getTypeAllowedValues() {
    return ExternalFormat.getTypeAllowedValues();
  }

}
