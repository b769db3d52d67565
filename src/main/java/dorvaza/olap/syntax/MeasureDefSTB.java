/*
 * Base syntax-tree builder for measure definitions; it is also the SimpleGroup that holds its
 * named values. Wrapping a MeasureDef copies its properties into values and lays out a child array
 * of scope definitions followed by the format definition, which getNextChild hands out one at a
 * time as child builders. Building from parsed input goes the other way: createMeasureDef picks a
 * constructor from the stored values, initMeasureDef applies the optional shared settings, and
 * addChild attaches scope and format children to the lazily created measure. getSTB picks the
 * builder class that matches a measure's runtime type, and setVersion("1.0") makes initMeasureDef
 * build the format from flat "format.*" values.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DateDerivedMeasureDef;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.ExpressionMeasureDef;
import dorvaza.olap.mdm.ExpressionMeasureDef2;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.MeasureDefFL;
import dorvaza.olap.mdm.OffsetMeasureDef;
import dorvaza.olap.mdm.RatioMeasureDef;
import dorvaza.olap.mdm.StoredMeasureDef;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 *
 * MeasureDefSTB is a <code>SyntaxTreeBuilder</code> of MeasureDef
 *
 */
public class MeasureDefSTB extends SimpleGroup implements SyntaxTreeBuilder {
  /**
   * Set by setVersion; when true, initMeasureDef builds the format from flat values instead of
   * expecting a format child.
   */
  protected boolean oldVersion;
  /**
   * Children emitted by getNextChild, in order; subclasses may replace the array after this
   * constructor fills it.
   */
  protected Object[] childs;

  private MeasureDef measureDef;
  private int childIndex = 0;
  private Vector dimScopeDefs;

  public MeasureDefSTB(MeasureDef measureDef) {
    this();
    this.measureDef = measureDef;
    FormatDef formatDef = measureDef.getFormatDef();
    String name = measureDef.getName();
    String fieldName = measureDef.getValue();
    String measureA = measureDef.getMeasure1();
    String measureB = measureDef.getMeasure2();
    String description = measureDef.getDescription();
    boolean visible = measureDef.getVisible();
    int order = measureDef.getOrder();
    try {
      // storageType is kept as an indexed list of Integer objects; a null array is stored as null.
      setIndexedValue("storageType", toObjectArray(measureDef.getStorageType()));
      setValue("scale", new Integer(measureDef.getScale()));
      setValue("type", new Integer(measureDef.getType()));
      setValue("derivated", new Boolean(measureDef.isDerivated()));
      setValue("visible", new Boolean(visible));
      setValue("order", new Integer(order));
      if (name != null)
        setValue("name", name);
      if (fieldName != null)
        setValue("fieldName", fieldName);
      if (measureA != null)
        setValue("measureA", measureA);
      if (measureB != null)
        setValue("measureB", measureB);
      if (description != null)
        setValue("description", description);
    } catch (PropertyVetoException e) {
    }
    Vector scopeDefs = measureDef.getDimensionScopeDefs();
    int scopeSize = (scopeDefs == null) ? 0 : scopeDefs.size();
    // The format always goes last, after the scopes: two scope definitions give a three-slot array
    // [scope0, scope1, format], and none gives [format].
    childs = new Object[scopeSize + 1];
    if (scopeSize > 0)
      scopeDefs.copyInto(childs);
    childs[scopeSize] = formatDef;
  }

  public MeasureDefSTB() {
    super("MeasureDefSTB");
  }

  public Group getGroup() {
    return this;
  }

  /**
   * Scope definitions get their own builder type, and any other child, such as the format
   * definition, goes through a generic IntrospectorSTB.
   */
  public SyntaxTreeBuilder getNextChild() {
    if (childIndex == childs.length) {
      return null;
    } else {
      Object o = childs[childIndex++];
      if (o instanceof DimensionScopeDef)
        return new DimensionScopeDefSTB((DimensionScopeDef) o);
      return new IntrospectorSTB(o);
    }
  }

  /**
   * The measure is created on the first child, so scalar values must already be set; only scope
   * builders and introspectors wrapping a FormatDef are accepted, and anything else raises an
   * exception with the child's class name.
   */
  public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
    if (measureDef == null) {
      createMeasureDef();
    }
    if (child instanceof DimensionScopeDefSTB) {
      measureDef.addDimensionScopeDef((DimensionScopeDef) child.getObject());
    } else if (child instanceof IntrospectorSTB) {
      Object obj = ((IntrospectorSTB) child).getObject();
      if (obj instanceof FormatDef) {
        measureDef.setFormatDef((FormatDef) obj);
      } else
        throw new SyntaxTreeBuilderException("Wrong child node: " + child.getClass().getName());
    } else
      throw new SyntaxTreeBuilderException("Wrong child node: " + child.getClass().getName());
  }

  public void setVersion(String version) {
    // Only the exact string "1.0" marks the old layout, and the version must not be null.
    oldVersion = version.equals("1.0");
  }

  public String getVersion() {
    return "1.1";
  }

  public void setEnvironment(Object obj) {
  }

  public GroupSchema createSchema(String id) {
    GroupSchema schema = new GroupSchema(id);
    schema.addFieldSchema(new FieldSchema("name", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("visible", Boolean.TRUE, false, FieldSchema.TYPE_BOOLEAN));
    schema.addFieldSchema(new FieldSchema("order", new Integer(0), false, FieldSchema.TYPE_INTEGER));
    schema.addFieldSchema(new FieldSchema("fieldName", "", false, FieldSchema.TYPE_STRING));
    FieldSchema typeSchema = new FieldSchema("type", new Integer(MeasureDef.SUM), false,
                                             FieldSchema.TYPE_INTEGER);
    // storageType is declared with no default value.
    schema.addFieldSchema(new FieldSchema("storageType", false, null, FieldSchema.TYPE_INTEGER));
    schema.addFieldSchema(new FieldSchema("scale", new Integer(0), false, FieldSchema.TYPE_INTEGER));
    typeSchema.setAllowedValues(MeasureDef.getTypeAllowedValues(), false);
    // The type field is added only after its allowed values have been set, and it defaults to SUM.
    schema.addFieldSchema(typeSchema);
    schema.addFieldSchema(new FieldSchema("derivated", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN));
    schema.addFieldSchema(new FieldSchema("measureA", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("measureB", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("description", "", false, FieldSchema.TYPE_STRING));
    // These flat "format.*" fields have null defaults and are read only by initFormatDef, which
    // runs for version 1.0 input.
    schema.addFieldSchema(new FieldSchema("format.maxDecimals", null, false, FieldSchema.TYPE_INTEGER));
    schema.addFieldSchema(new FieldSchema("format.minDecimals", null, false, FieldSchema.TYPE_INTEGER));
    schema.addFieldSchema(new FieldSchema("format.decimalSeparator", null, false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("format.groupingSeparator", null, false, FieldSchema.TYPE_STRING));
    FieldSchema repSchema = new FieldSchema("format.representation", null, false, FieldSchema.TYPE_INTEGER);
    repSchema.setAllowedValues(FormatDef.getRepresentationAllowedValues(), false);
    schema.addFieldSchema(repSchema);
    schema.addFieldSchema(new FieldSchema("format.fixed", null, false, FieldSchema.TYPE_BOOLEAN));
    schema.addFieldSchema(new FieldSchema("format.color", null, false, FieldSchema.TYPE_INTEGER));
    schema.addFieldSchema(new FieldSchema("format.alignment", null, false, FieldSchema.TYPE_INTEGER));
    return schema;
  }

  public Object getObject() throws SyntaxTreeBuilderException {
    if (measureDef == null) {
      createMeasureDef();
    }
    return measureDef;
  }

  /**
   * Each optional value is applied only when it is present, so missing ones leave the measure's
   * own defaults; subclasses call this after constructing their specific measure type.
   */
  public void initMeasureDef(MeasureDef measureDef) {
    String description = (String) getValue("description");
    Integer scale = (Integer) getValue("scale");
    Boolean visible = (Boolean) getValue("visible");
    Integer order = (Integer) getValue("order");

    if (order != null)
      measureDef.setOrder(order.intValue());
    if (description != null)
      measureDef.setDescription(description);
    if (visible != null)
      measureDef.setVisible(visible.booleanValue());
    Object[] storageType = getIndexedValue("storageType");
    if (storageType != null)
      measureDef.setStorageType(toIntArray(storageType));
    if (scale != null)
      measureDef.setScale(scale.intValue());

    if (oldVersion)
      initFormatDef(measureDef);
  }

  public int getType() {
    // The stored type is turned into its absolute value, so -3 gives 3; createMeasureDef and the
    // subclasses that call this use that value.
    int intType = ((Integer) getValue("type")).intValue();
    if (intType < 0)
      intType = -intType;
    return intType;
  }

  /**
   * The first matching instanceof test wins, so a type that passes several tests gets the earlier
   * builder; an object that passes none of them is cast to MeasureDef and given this base builder.
   */
  public static SyntaxTreeBuilder getSTB(Object obj) {
    if (obj instanceof MeasureDefFL)
      return new MeasureDefFLSTB((MeasureDefFL) obj);
    if (obj instanceof RatioMeasureDef)
      return new MeasureDefWAvgSTB((RatioMeasureDef) obj);
    if (obj instanceof ExpressionMeasureDef2)
      return new MeasureExpressionDefSTB((ExpressionMeasureDef2) obj);
    if (obj instanceof ExpressionMeasureDef)
      return new MeasureVirtualDefSTB((ExpressionMeasureDef) obj);
    if (obj instanceof DateDerivedMeasureDef)
      return new MeasureSmoothDefSTB((DateDerivedMeasureDef) obj);
    if (obj instanceof OffsetMeasureDef)
      return new MeasureDateSumDefSTB((OffsetMeasureDef) obj);
    if (obj instanceof StoredMeasureDef)
      return new MeasureElapsedAVGDefSTB((StoredMeasureDef) obj);

    return new MeasureDefSTB((MeasureDef) obj);
  }

  /**
   * fixed, representation, maxDecimals, minDecimals and both separators must all have values, and
   * only the first character of each separator is used; color, read as an RGB int by
   * java.awt.Color, and alignment are optional and apply to negative values.
   */
  protected void initFormatDef(MeasureDef measureDef) {
    String decimalSeparator = (String) getValue("format.decimalSeparator");
    String groupingSeparator = (String) getValue("format.groupingSeparator");
    Integer maxDecimals = (Integer) getValue("format.maxDecimals");
    Integer minDecimals = (Integer) getValue("format.minDecimals");
    Integer representation = (Integer) getValue("format.representation");
    Boolean fixed = (Boolean) getValue("format.fixed");
    Integer color = (Integer) getValue("format.color");
    Integer alignment = (Integer) getValue("format.alignment");
    FormatDef formatDef = new FormatDef(fixed.booleanValue(), representation.intValue(),
                                        maxDecimals.intValue(), minDecimals.intValue(), decimalSeparator
                                            .charAt(0), groupingSeparator.charAt(0));
    FormatDefUI formatDefUI = new FormatDefUI(formatDef);
    if (color != null)
      formatDefUI.setNegativeColor(new Color(color.intValue()));
    if (alignment != null)
      formatDefUI.setNegativeAlignment(alignment.intValue());

    measureDef.setFormatDef(formatDefUI);
  }

  private void createMeasureDef() throws SyntaxTreeBuilderException {
    Boolean derivated = (Boolean) getValue("derivated");
    String name = (String) getValue("name");
    String measureA = (String) getValue("measureA");
    String measureB = (String) getValue("measureB");
    String fieldName = (String) getValue("fieldName");

    int type = getType();

    // A derived measure combines measureA and measureB, a non-derived one reads fieldName, and the
    // last branch uses the measure's own name as its source field.
    if (derivated) {
      measureDef = new MeasureDef(name, measureA, measureB, type);
    } else if (fieldName != "") {
      measureDef = new MeasureDef(name, fieldName, type);
    } else {
      measureDef = new MeasureDef(name, name, type);
    }
    initMeasureDef(measureDef);
  }

  /**
   * Null passes through as null; every element must be an Integer or the cast fails.
   */
  private int[] toIntArray(Object[] objectArray) {
    if (objectArray == null)
      return null;
    int len = objectArray.length;
    int[] intArray = new int[len];
    for (int i = 0; i < len; i++)
      intArray[i] = ((Integer) objectArray[i]).intValue();
    return intArray;
  }

  /**
   * Inverse of toIntArray: a null array stays null, and each int is boxed in order.
   */
  private Object[] toObjectArray(int[] intArray) {
    if (intArray == null)
      return null;
    int len = intArray.length;
    Integer[] objectArray = new Integer[len];
    for (int i = 0; i < len; i++)
      objectArray[i] = new Integer(intArray[i]);
    return objectArray;
  }

}
