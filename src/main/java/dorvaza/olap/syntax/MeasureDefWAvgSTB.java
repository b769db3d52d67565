/*
 * Builds or wraps a RatioMeasureDef whose two source fields are stored as the values "fieldA" and
 * "fieldB". Wrapping copies the first two external field names, and building creates the ratio
 * measure lazily from name, fieldA and fieldB, then applies the shared settings through
 * initMeasureDef. getObject and addChild are overridden because the parent keeps its own measure
 * private, so children must be attached to the RatioMeasureDef held here.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.RatioMeasureDef;
import dorvaza.util.format.FormatDef;

import java.beans.PropertyVetoException;

/**
 * MeasureDefWAvgSTB is a <code>SyntaxTreeBuilder</code> of RatioMeasureDef
 *
 */
public class MeasureDefWAvgSTB extends MeasureDefSTB implements SyntaxTreeBuilder {
  private RatioMeasureDef measureDef;

  public MeasureDefWAvgSTB(RatioMeasureDef measureDef) {
    super(measureDef);
    this.measureDef = measureDef;
    // The external field array is read by index 0 and 1, so it needs at least two entries; a null
    // entry leaves that value at its empty schema default.
    String[] sources = measureDef.getExternalFields();
    try {
      if (sources[0]!=null)
        setValue("fieldA", sources[0]);
      if (sources[1]!=null)
        setValue("fieldB", sources[1]);
    } catch (PropertyVetoException e) {
    }
  }

  public MeasureDefWAvgSTB() {
  }

  public GroupSchema createSchema(String id) {
    GroupSchema schema = super.createSchema(id);
    schema.addFieldSchema(new FieldSchema("fieldA", "", false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("fieldB", "", false, FieldSchema.TYPE_STRING));
    return schema;
  }

  public Object getObject() {
    if (measureDef == null) {
      createMeasureDef();
    }
    return measureDef;
  }

  /**
   * Accepts only scope-definition builders and introspectors that wrap a FormatDef, creating the
   * measure first if needed; any other child raises an exception naming its class.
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
    // Unlike the parent, no type value is passed, so the stored "type" does not affect how this
    // measure is constructed.
    measureDef = new RatioMeasureDef((String) getValue("name"), (String) getValue("fieldA"),
            (String) getValue("fieldB"));
    initMeasureDef(measureDef);
  }
}
