/*
 * Converts between a LineFileFormat and the named values of a syntax-tree group, in both
 * directions. Wrapping an existing format copies its source name, delimiter, skip count, type and
 * number symbols into values, and getNextChild then yields one field builder per format field
 * after any children the parent yields. When building from parsed input, the format is created
 * lazily on the first addChild or getObject from the stored values, and field children are
 * attached to it afterwards. Tab and space delimiters are stored as the markers "<tab>" and "<sp>"
 * and turned back into characters when read.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.ExternalFieldFormat;
import dorvaza.olap.mdm.FileFieldFormat;
import dorvaza.olap.mdm.LineFileFormat;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * LineFileFormatSTB is a <code>SyntaxTreeBuilder</code> of LineFileFormat
 *
 */
public class LineFileFormatSTB extends ExternalFormatSTB implements SyntaxTreeBuilder {

  // sp|tab string
  public static final String TAB_CHAR = "\t";
  public static final String SP_CHAR = " ";

  private LineFileFormat format;
  private int childIndex;
  private Vector fields;

  public LineFileFormatSTB(LineFileFormat format) {
    super(format);
    this.format = format;
    try {
      String s = format.getSourceName();
      if (s != null)
        setValue("fileName", s);
      // The delimiter char becomes a one-character string so it can be compared with TAB_CHAR and
      // SP_CHAR and replaced by a readable marker.
      s = new Character(format.getDelim()).toString();
      if (s.equals(TAB_CHAR))
        s = "<tab>";
      if (s.equals(SP_CHAR))
        s = "<sp>";
      setValue("delim", s);
      setValue("skipLines", new Integer(format.getSkipLines()));
      setValue("type", new Integer(format.getType()));
      setValue("decimalSymbol", new Character(format.getDecimalSymbol()).toString());
      setValue("groupingSymbol", new Character(format.getGroupingSymbol()).toString());
    } catch (PropertyVetoException e) {
    }
    // The field list is read from the wrapped format here, and getNextChild walks it with
    // childIndex; the no-argument constructor sets neither.
    fields = this.format.getFields();
  }

  public LineFileFormatSTB() {
  }

  /**
   * The parent's children come first, then one FileFieldFormatSTB per field, with childIndex
   * advancing each call: with three fields, the three field builders follow the parent's children
   * and the fourth call returns null.
   */
  public SyntaxTreeBuilder getNextChild() {
    SyntaxTreeBuilder nextChild = super.getNextChild();
    if (nextChild != null)
      return nextChild;
    if (childIndex == fields.size()) {
      return null;
    } else {
      return new FileFieldFormatSTB((FileFieldFormat) fields.elementAt(childIndex++));
    }
  }

  /**
   * The format is created on the first child, so all scalar values must already be set before
   * children arrive; field children go into the format and any other child is passed to the
   * parent.
   */
  public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
    if (format == null) {
      createExternalFormat();
    }
    if (child instanceof FileFieldFormatSTB)
      format.addField((FileFieldFormat) child.getObject());
    else if (child instanceof ExternalFieldFormatSTB)
      format.addField((ExternalFieldFormat) child.getObject());
    else
      super.addChild(child);
  }

  public String getVersion() {
    return "1.0";
  }

  public GroupSchema createSchema(String id) {
    GroupSchema schema = super.createSchema(id);
    schema.addFieldSchema(new FieldSchema("fileName", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("delim", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("decimalSymbol", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("groupingSymbol", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("skipLines", new Integer(0), false, FieldSchema.TYPE_INTEGER));
    // The type defaults to TEXT_DELIM and is limited to the values LineFileFormat allows.
    FieldSchema typeSchema = new FieldSchema("type", new Integer(LineFileFormat.TEXT_DELIM), false,
        FieldSchema.TYPE_INTEGER);
    typeSchema.setAllowedValues(LineFileFormat.getTypeAllowedValues(), false);
    schema.addFieldSchema(typeSchema);
    return schema;
  }

  public Object getObject() throws SyntaxTreeBuilderException {
    if (format == null) {
      createExternalFormat();
    }
    return ensureInputSet(format);
  }

  protected void createExternalFormat() throws SyntaxTreeBuilderException {
    Integer type_Integer = (Integer) getValue("type");
    String fileName = (String) getValue("fileName");
    int type = type_Integer.intValue();
    // A negative stored type is used as its absolute value, so -2 builds the same format as 2.
    if (type < 0)
      type = -type;
    format = new LineFileFormat(fileName, type);
    // externalFormat is the parent's reference, set here so that the parent's code and
    // initExternalFormat work on this same object.
    externalFormat = format;
    initExternalFormat(format);
    String s = (String) getValue("delim");
    // Only the first character is used, so the markers must be mapped back first: "<tab>" becomes
    // "\t" before charAt(0), otherwise "<" would become the delimiter.
    if (s != null && s != "") {
      if (s.equals("<tab>"))
        s = TAB_CHAR;
      if (s.equals("<sp>"))
        s = SP_CHAR;
      format.setDelim(s.charAt(0));
    }
    s = (String) getValue("decimalSymbol");
    if (s != null && s != "")
      format.setDecimalSymbol(s.charAt(0));
    s = (String) getValue("groupingSymbol");
    if (s != null && s != "")
      format.setGroupingSymbol(s.charAt(0));
    Integer skipLines = (Integer) getValue("skipLines");
    // When skipLines has no value, the format keeps its own default.
    if (skipLines != null)
      format.setSkipLines(skipLines.intValue());
  }
}
