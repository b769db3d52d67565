/*
 * Builds or wraps an OffsetMeasureDef, adding a date dimension name and an offset, stored as
 * "acumDateLevel", to the common measure values. Wrapping copies these two properties and limits
 * the children to the measure's format definition. Building from parsed values creates the measure
 * lazily in getObject from name, measureA, dateDimension and acumDateLevel, then applies the
 * shared settings through initMeasureDef.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.OffsetMeasureDef;

import java.beans.PropertyVetoException;

/**
 * MeasureDateSumDefSTB is a <code>SyntaxTreeBuilder</code> of OffsetMeasureDef
 *
 */
public class MeasureDateSumDefSTB extends MeasureDefSTB implements SyntaxTreeBuilder {
  private OffsetMeasureDef measureDef;

  public MeasureDateSumDefSTB(OffsetMeasureDef measureDef) {
    super(measureDef);
    this.measureDef = measureDef;
    try {
      String s = measureDef.getDimensionName();
      if (s != null)
        setValue("dateDimension", s);
      setValue("acumDateLevel", new Integer(measureDef.getOffset()));
    } catch (PropertyVetoException e) {
    }
    // This replaces the child array the parent constructor filled with scope definitions plus the
    // format, so the parent's getNextChild yields only the format definition for this measure
    // type.
    childs = new Object[] { measureDef.getFormatDef() };
  }

  public MeasureDateSumDefSTB() {
  }

  public GroupSchema createSchema(String id) {
    GroupSchema schema = super.createSchema(id);
    schema.addFieldSchema(new FieldSchema("dateDimension", "", false, FieldSchema.TYPE_STRING));
    // The offset defaults to -1 when input gives none.
    schema.addFieldSchema(new FieldSchema("acumDateLevel", new Integer(-1), false, FieldSchema.TYPE_INTEGER));
    return schema;
  }

  public Object getObject() {
    if (measureDef == null) {
      createMeasureDef();
    }
    return measureDef;
  }

  private void createMeasureDef() {
    measureDef = new OffsetMeasureDef((String) getValue("name"), (String) getValue("measureA"),
                                      (String) getValue("dateDimension"), (Integer) getValue("acumDateLevel"));
    initMeasureDef(measureDef);
  }
}
