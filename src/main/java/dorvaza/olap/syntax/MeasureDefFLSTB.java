/*
 * Builds or wraps a MeasureDefFL, adding a date dimension name, an exclude value and an "is
 * excluding" flag to the common measure values. Its own measureDef field is separate from the
 * parent's private one. For that reason it overrides getObject and addChild, so that children and
 * the result go to the MeasureDefFL built here and not to a plain MeasureDef built by the parent.
 * Building is lazy, on the first getObject or addChild.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.MeasureDefFL;
import dorvaza.util.format.FormatDef;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;

/**
 * MeasureDefFLSTB is a <code>SyntaxTreeBuilder</code> of MeasureDefFL
 *
 */
public class MeasureDefFLSTB extends MeasureDefSTB implements SyntaxTreeBuilder {
  private MeasureDefFL measureDef;

  public MeasureDefFLSTB(MeasureDefFL measureDef) {
    super(measureDef);
    this.measureDef = measureDef;
    String s = measureDef.getDateDimension();
    try {
      // The exclude settings are set in their own try block, so a veto there only gets logged and
      // does not stop the date dimension below from being stored.
      setValue("excludeValue", new Double(measureDef.getExcludeValue()));
      setValue("isExcludingValue", new Boolean(measureDef.isExcludingValue()));
    } catch (PropertyVetoException pve) {
      Log.debug(pve);
    }
    if (s != null)
      try {
        setValue("dateDimension", s);
      } catch (PropertyVetoException e) {
      }
  }

  public MeasureDefFLSTB() {
  }

  public GroupSchema createSchema(String id) {
    GroupSchema schema = super.createSchema(id);
    schema.addFieldSchema(new FieldSchema("dateDimension", "", false, FieldSchema.TYPE_STRING));
    // When input omits them, the defaults are NaN for excludeValue and true for isExcludingValue.
    schema.addFieldSchema(new FieldSchema("excludeValue", new Double(Double.NaN), false, FieldSchema.TYPE_DOUBLE));
    schema.addFieldSchema(new FieldSchema("isExcludingValue", new Boolean(true), false, FieldSchema.TYPE_BOOLEAN));
    return schema;
  }

  public Object getObject() {
    if (measureDef == null) {
      createMeasureDef();
    }
    return measureDef;
  }

  /**
   * Only scope-definition builders and introspector builders that wrap a FormatDef are accepted;
   * anything else raises an exception naming the child's class.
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

  private void createMeasureDef() {
    // The parent's getType returns the absolute value of the stored type.
    int type = super.getType();
    measureDef = new MeasureDefFL((String) getValue("name"), (String) getValue("fieldName"),
                                  (String) getValue("dateDimension"), type);
    // The unboxing here needs excludeValue and isExcludingValue to hold values, which the schema
    // defaults supply.
    measureDef.setExcludeValue(((Double) getValue("excludeValue")).doubleValue());
    measureDef.setExcludingValue(((Boolean) getValue("isExcludingValue")).booleanValue());
    initMeasureDef(measureDef);
  }
}
