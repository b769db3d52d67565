/*
 * Converts a DateDimensionDef to and from a syntax tree node whose named values mirror the
 * definition's properties. When built from an existing definition, the constructor copies its
 * settings into those values and getNextChild hands out one child builder per level. When parsing,
 * addChild and getObject first create the definition from the stored values, then attach levels in
 * the order children arrive. The fields and defaults declared by createSchema are the ones
 * buildDimensionDef later reads back.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.RelativeDateLevelDef;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class DateDimensionDefSTB extends DimensionDefSTB implements SyntaxTreeBuilder
{
  private DateDimensionDef dateDimensionDef;
  /**
   * Starts at 1, so the element at index 0 of the level list is never returned as a child by
   * getNextChild.
   */
  private int levelIndex = 1;
  private Vector levels;

  public DateDimensionDefSTB(DateDimensionDef dimensionDef)
  {
    super(dimensionDef);
    // Keeping the given definition makes getObject and addChild use it directly instead of
    // building a new one from the values.
    dateDimensionDef = dimensionDef;
    String dateField = dimensionDef.getFieldName();
    boolean visible = dimensionDef.getVisible();

    try
    {
      // A null field name is not stored.
      if (dateField != null) setValue("dateField", dateField);
      setValue("weekMode", new Integer(dimensionDef.getWeekMode()));
      setValue("initialMonth", new Integer(dimensionDef.getInitialMonth()));
      setValue("yearLabelMode", new Integer(dimensionDef.getYearLabelMode()));
      setValue("visible", new Boolean(visible));
    }
    catch (PropertyVetoException e)
    {
    }
    levels = dateDimensionDef.getAllLevels();
  }

  public DateDimensionDefSTB()
  {
  }

  public Group getGroup()
  {
    return this;
  }

  public SyntaxTreeBuilder getNextChild()
  {
    if (levels == null) return null;
    // Reaching the list size ends the iteration; each call advances levelIndex by one, so a list
    // of 4 levels yields children for indexes 1, 2 and 3.
    if (levelIndex == levels.size()) return null;


    Object obj = levels.elementAt(levelIndex++);

    if (obj instanceof DimensionLevelDate)
    {
      return new DimensionLevelDateSTB((DimensionLevelDate)obj);
    }
    else if (obj instanceof RelativeDateLevelDef)
    {
      return new RelativeDateLevelDefSTB((RelativeDateLevelDef)obj);
    }

    // Elements of any other type give null, the same result as the end of the list.
    return null;
  }

  public void addChild(SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
  {
    // Children can arrive before getObject is called, so the definition is created from the
    // current values on first use.
    if (dateDimensionDef == null) buildDimensionDef();

    if (stb instanceof DimensionLevelDateSTB) dateDimensionDef.addLevel((DimensionLevelDate)stb.getObject());
    else if (stb instanceof RelativeDateLevelDefSTB) dateDimensionDef.addLevel((RelativeDateLevelDef)stb.getObject());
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
  	GroupSchema schema = super.createSchema(name);

  	FieldSchema fschema;

    fschema = new FieldSchema("dateField", "", false, FieldSchema.TYPE_STRING);
    schema.addFieldSchema(fschema);

  	fschema = new FieldSchema("initialMonth", new Integer(1), false, FieldSchema.TYPE_INTEGER);
  	schema.addFieldSchema(fschema);

    fschema = new FieldSchema("visible", Boolean.TRUE, false, FieldSchema.TYPE_BOOLEAN);
    schema.addFieldSchema(fschema);

    fschema = new FieldSchema("yearLabelMode", new Integer(DateDimensionDef.LAST_MONTH_IN_PERIOD), false, FieldSchema.TYPE_INTEGER);
    fschema.setAllowedValues(DateDimensionDef.getYearLabelModeAllowedValues(), false);
    schema.addFieldSchema(fschema);

    fschema = new FieldSchema("weekMode", new Integer(DateDimensionDef.MON_SUN), false, FieldSchema.TYPE_INTEGER);
    fschema.setAllowedValues(DateDimensionDef.getWeekModeAllowedValues(), false);
    schema.addFieldSchema(fschema);


  	return schema;
  }

  public Object getObject() throws SyntaxTreeBuilderException
  {
    if (dateDimensionDef == null) buildDimensionDef();
    return dateDimensionDef;
  }

  private void buildDimensionDef() throws SyntaxTreeBuilderException
  {
    String name, dateField;
    int initialMonth, weekMode;
    int yearLabelMode;

    name = (String)getValue("name");
    dateField = (String)getValue("dateField");
    initialMonth = ((Integer)getValue("initialMonth")).intValue();
    weekMode = ((Integer)getValue("weekMode")).intValue();
    // A negative week mode is passed on by its absolute value, so -2 becomes 2 before it reaches
    // the DateDimensionDef constructor.
    if (weekMode < 0) weekMode = -weekMode;
    yearLabelMode = ((Integer)getValue("yearLabelMode")).intValue();

    dateDimensionDef = new DateDimensionDef(name, initialMonth, dateField, weekMode, yearLabelMode);

    // Hands the new definition to the superclass's initDimensionDef.
    initDimensionDef(dateDimensionDef);

  }
}
