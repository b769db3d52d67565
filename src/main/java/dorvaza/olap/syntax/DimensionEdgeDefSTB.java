/*
 * Extends the dimension builder for DimensionEdgeDef: it adds an "estimatedLevelsCount" field and
 * emits the definition levels instead of the ordinary levels. The inherited constructor copies the
 * common fields, then this one adds the count and captures getDefinitionLevels. Reading works as
 * in the parent, except that this class's own builder creates a DimensionEdgeDef, applies the
 * shared fields through initDimensionDef and then sets the count.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionEdgeDef;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.DimensionLevelEdge;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class DimensionEdgeDefSTB extends DimensionDefSTB implements SyntaxTreeBuilder
{
  /**
   * Separate from the parent's dimensionDef field; getObject and addChild here use only this one.
   */
  private DimensionEdgeDef dimensionEdgeDef;
  /**
   * Like the parent's counter, it starts at 1, so element 0 of definitionLevels is not returned.
   */
  private int levelIndex = 1;
  private Vector definitionLevels;

  public DimensionEdgeDefSTB(DimensionEdgeDef dimensionEdgeDef)
  {
    super(dimensionEdgeDef);
    this.dimensionEdgeDef = dimensionEdgeDef;

    try
    {
      setValue("estimatedLevelsCount", new Integer(dimensionEdgeDef.getEstimatedLevelsCount()));
    }
    catch (PropertyVetoException e)
    {
    }

    definitionLevels = this.dimensionEdgeDef.getDefinitionLevels();
  }

  /**
   * Implicitly calls the parent's no-argument constructor, so the group is named
   * "DimensionDefSTB".
   */
  public DimensionEdgeDefSTB()
  {
  }

  public Group getGroup()
  {
    return this;
  }

  public SyntaxTreeBuilder getNextChild()
  {
    if (definitionLevels == null) return null;
    if (levelIndex == definitionLevels.size()) return null;


    Object obj = definitionLevels.elementAt(levelIndex++);

    if (obj instanceof DimensionLevelEdge)
    {
      return new DimensionLevelEdgeSTB((DimensionLevelEdge)obj);
    }
    else
    {
      // Any element that is not a DimensionLevelEdge is cast to DimensionLevelDef, so an element
      // of another type throws ClassCastException.
      return new DimensionLevelDefSTB((DimensionLevelDef)obj);
    }
  }

  public void addChild(SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
  {
    // Calls this class's private builder, not the parent's, so an edge definition is created.
    if (dimensionEdgeDef == null) buildDimensionDef();

    if (stb instanceof DimensionLevelEdgeSTB) dimensionEdgeDef.addLevel((DimensionLevelEdge)stb.getObject());
    else if (stb instanceof DimensionLevelDefSTB) dimensionEdgeDef.addLevel((DimensionLevelDef)stb.getObject());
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

    fschema = new FieldSchema("estimatedLevelsCount", new Integer(0), false, FieldSchema.TYPE_INTEGER);
  	schema.addFieldSchema(fschema);

    return schema;
  }

  public Object getObject()
  {
    if (dimensionEdgeDef == null) buildDimensionDef();
    return dimensionEdgeDef;
  }

  private void buildDimensionDef()
  {
    dimensionEdgeDef = new DimensionEdgeDef((String)getValue("name"));
    initDimensionDef(dimensionEdgeDef);

    // The count is applied only when the field is set; otherwise the DimensionEdgeDef keeps its
    // own value.
    if (getValue("estimatedLevelsCount") != null) dimensionEdgeDef.setEstimatedLevelsCount(((Integer)getValue("estimatedLevelsCount")).intValue());
  }
}
