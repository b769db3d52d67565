/*
 * Converts a DimensionDef and its levels to and from a syntax tree node. Built from an existing
 * definition, the constructor copies the scalar properties and the flattenLevel flags into fields
 * and keeps the level list. getNextChild walks that list and picks a level builder by each level's
 * runtime type. When reading, fields are set first; the first getObject or addChild then creates a
 * DimensionDef from "name", applies the other fields through initDimensionDef, and appends later
 * level children to it. getSTB picks the builder subclass that matches a dimension's concrete
 * type, and subclasses reuse initDimensionDef for the shared fields.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionEdgeDef;
import dorvaza.olap.mdm.DimensionFormatDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.DimensionLevelEdge;
import dorvaza.olap.mdm.DimensionLevelFormat;
import dorvaza.olap.mdm.DimensionLevelRange;
import dorvaza.olap.mdm.DimensionRangeDef;
import dorvaza.olap.mdm.RelativeDateLevelDef;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class DimensionDefSTB extends SimpleGroup implements SyntaxTreeBuilder
{
  private DimensionDef dimensionDef;
  /**
   * Index of the next level getNextChild returns; it starts at 1, so element 0 of levels is not
   * emitted as a child.
   */
  private int levelIndex = 1;
  /**
   * The source DimensionDef's level list; it is null for a builder created empty, which then emits
   * no children.
   */
  private Vector levels;

  public DimensionDefSTB(DimensionDef dimensionDef)
  {
    this();
    this.dimensionDef = dimensionDef;
    String name = dimensionDef.getName();
    String description = dimensionDef.getDescription();
    String blankString = dimensionDef.getBlankString();
    int order = dimensionDef.getOrder();
    boolean[] flattenLevel = dimensionDef.getFlattenLevel();
    boolean visible = dimensionDef.getVisible();

    try
    {
      if (name != null) setValue("name", name);
      if (description != null) setValue("description", description);
      if (blankString != null) setValue("blankString", blankString);
      // visible and the four integer properties are always written, while the string properties
      // are written only when non-null.
      setValue("visible", new Boolean(visible));

      setValue("uniqueLevel", new Integer(dimensionDef.getUniqueLevel()));
      setValue("storageType", new Integer(dimensionDef.getStorageType()));
      setValue("measuresMode", new Integer(dimensionDef.getMeasuresMode()));
      setValue("relatedDimension", new Integer(dimensionDef.getRelatedDimension()));

      // Stored as an indexed field of Boolean objects, each at the same position; for flags {true,
      // false} the field holds Boolean.TRUE at 0 and Boolean.FALSE at 1.
      if (flattenLevel != null)
      {
        Boolean[] array = new Boolean[flattenLevel.length];
        for (int i = flattenLevel.length-1; i >= 0; i--) array[i] = new Boolean(flattenLevel[i]);
        setIndexedValue("flattenLevel", array);
      }
      levels = this.dimensionDef.getLevels();
    }
    catch (PropertyVetoException e)
    {
    }
  }

  public DimensionDefSTB()
  {
    super("DimensionDefSTB");
  }

  public Group getGroup()
  {
    return this;
  }

  public SyntaxTreeBuilder getNextChild()
  {
    if (levels == null) return null;
    if (levelIndex == levels.size()) return null;


    Object obj = levels.elementAt(levelIndex++);

    // The tests run from the specific level types down to DimensionLevelDef, which comes last; an
    // element of none of these types yields null.
    if (obj instanceof DimensionLevelDate)
    {
      return new DimensionLevelDateSTB((DimensionLevelDate)obj);
    }
    else if (obj instanceof RelativeDateLevelDef)
    {
      return new RelativeDateLevelDefSTB((RelativeDateLevelDef)obj);
    }
    else if (obj instanceof DimensionLevelFormat)
    {
      return new DimensionLevelFormatSTB((DimensionLevelFormat)obj);
    }
    else if (obj instanceof DimensionLevelEdge)
    {
      return new DimensionLevelEdgeSTB((DimensionLevelEdge)obj);
    }
    else if (obj instanceof DimensionLevelRange)
    {
      return new DimensionLevelRangeSTB((DimensionLevelRange)obj);
    }
    else if (obj instanceof DimensionLevelDef)
    {
      return new DimensionLevelDefSTB((DimensionLevelDef)obj);
    }

    return null;
  }

  public void addChild(SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
  {
    // Creates the dimension from the current fields, so the fields must be set before the first
    // level is added.
    if (dimensionDef == null) buildDimensionDef();

    // Each accepted builder's getObject supplies the level, which is appended in the order
    // children arrive; any other builder type throws SyntaxTreeBuilderException.
    if (stb instanceof DimensionLevelDateSTB) dimensionDef.addLevel((DimensionLevelDate)stb.getObject());
    else if (stb instanceof RelativeDateLevelDefSTB) dimensionDef.addLevel((RelativeDateLevelDef)stb.getObject());
    else if (stb instanceof DimensionLevelFormatSTB) dimensionDef.addLevel((DimensionLevelFormat)stb.getObject());
    else if (stb instanceof DimensionLevelDefSTB) dimensionDef.addLevel((DimensionLevelDef)stb.getObject());
    else throw new SyntaxTreeBuilderException("Wrong child node: " + stb.getClass().getName());
  }

  public void setVersion(String version)
  {
  }

  public String getVersion()
  {
  	return "1.0";
  }

  public void setEnvironment(Object obj)
  {
  }

  public GroupSchema createSchema(String name)
  {
  	GroupSchema schema = new GroupSchema(name);

  	FieldSchema fschema;

  	schema.addFieldSchema(new FieldSchema("name", "", false, FieldSchema.TYPE_STRING));
  	schema.addFieldSchema(new FieldSchema("description", null, false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("blankString", null, false, FieldSchema.TYPE_STRING));

  	schema.addFieldSchema(new FieldSchema("uniqueLevel", null, false, FieldSchema.TYPE_INTEGER));

    // visible defaults to true, storageType to 1, relatedDimension to -1 and measuresMode to
    // MEASURES_CUBE.
    fschema = new FieldSchema("visible", Boolean.TRUE, false, FieldSchema.TYPE_BOOLEAN);
    schema.addFieldSchema(fschema);

    fschema = new FieldSchema("storageType", new Integer(1), false, FieldSchema.TYPE_INTEGER);
  	schema.addFieldSchema(fschema);

    fschema = new FieldSchema("relatedDimension", new Integer(-1), false, FieldSchema.TYPE_INTEGER);
  	schema.addFieldSchema(fschema);

  	schema.addFieldSchema(new FieldSchema("flattenLevel", false, null, FieldSchema.TYPE_BOOLEAN));

  	FieldSchema fmeasuresmode = new FieldSchema("measuresMode", new Integer(DimensionDef.MEASURES_CUBE), false, FieldSchema.TYPE_INTEGER);
  	// measuresMode is further limited to the values that DimensionDef reports as allowed.
  	fmeasuresmode.setAllowedValues(DimensionDef.getMeasuresModeAllowedValues(), false);
  	schema.addFieldSchema(fmeasuresmode);

  	return schema;
  }

  public Object getObject() throws SyntaxTreeBuilderException
  {
    if (dimensionDef == null) buildDimensionDef();
    return dimensionDef;
  }

  public static SyntaxTreeBuilder getSTB(Object obj)
  {
    // Any object not of the listed subclasses is cast to DimensionDef, so a non-DimensionDef
    // argument throws ClassCastException, and a null argument fails with NullPointerException
    // inside the DimensionDefSTB constructor.
    if (obj instanceof DimensionEdgeDef) return new DimensionEdgeDefSTB((DimensionEdgeDef)obj);
    else if (obj instanceof DimensionFormatDef) return new DimensionFormatDefSTB((DimensionFormatDef)obj);
    else if (obj instanceof DimensionRangeDef) return new DimensionRangeDefSTB((DimensionRangeDef)obj);
    else if (obj instanceof DateDimensionDef) return new DateDimensionDefSTB((DateDimensionDef)obj);
    else return new DimensionDefSTB((DimensionDef)obj);
  }

  /**
   * Public so that subclasses can apply the shared fields to the subtype instance they create;
   * each field is copied only when set, and the DimensionDef keeps its own value otherwise.
   */
  public void initDimensionDef(DimensionDef dimensionDef)
  {
    String description, blankString;

    Integer uniqueLevel, storageType, relatedDimension, measuresMode;

    Object[] flattenLevel;

    description = (String)getValue("description");
    blankString = (String)getValue("blankString");

    uniqueLevel = (Integer)getValue("uniqueLevel");
    storageType = (Integer)getValue("storageType");
    measuresMode = (Integer)getValue("measuresMode");
    relatedDimension = (Integer)getValue("relatedDimension");

    flattenLevel = getIndexedValue("flattenLevel");

    Boolean visible = (Boolean)getValue("visible");

    if (visible != null) dimensionDef.setVisible(visible.booleanValue());
    if (description != null) dimensionDef.setDescription(description);
    if (blankString != null) dimensionDef.setBlankString(blankString);

    if (uniqueLevel != null) dimensionDef.setUniqueLevel(uniqueLevel.intValue());
    if (storageType != null) dimensionDef.setStorageType(storageType.intValue());
    if (measuresMode != null) dimensionDef.setMeasuresMode(measuresMode.intValue());
    if (relatedDimension != null) dimensionDef.setRelatedDimension(relatedDimension.intValue());


    if (flattenLevel != null)
    {
      boolean[] array = new boolean[flattenLevel.length];
      // Each indexed entry is unboxed, so a null entry throws NullPointerException here.
      for (int i = 0; i < flattenLevel.length; i++) array[i] = ((Boolean)flattenLevel[i]).booleanValue();
      dimensionDef.setFlattenLevel(array);
    }

  }

  private void buildDimensionDef()
  {
    String name;
    name = (String)getValue("name");
    // A missing "name" field passes null to the DimensionDef constructor.
    dimensionDef = new DimensionDef(name);
    initDimensionDef(dimensionDef);
  }
}
