package dorvaza.olap.mdm;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;

/**
 * Utility class that builds the measures dimension
 * as a regular dimension tree.
 */
public class MeasuresDimensionFactory
{
  /**
   * Create a measures dimension on top of the target cube,
   * taking measures as an array as given from the cube schema.
   */
  public static DefaultDimension createMeasuresDimension (
    int measuresDimensionNumber, Dimension schemaDimension,
    Measure schemaMeasures[] )
  {
    // schemaDimension must be a DefaultDimension, and every measure a CubeMeasure, or the casts
    // throw ClassCastException.
    DefaultDimension dd = (DefaultDimension)schemaDimension;

    int measureCount = schemaMeasures.length;

    /* Create empty concrete dimension */
    DefaultDimension rval = new DefaultDimension(
      measuresDimensionNumber,"<measures>",true);

    /* Create the only root node */
    MeasuresRootNode root = new MeasuresRootNode(rval);

    /* Connect root to measure dimension */
    ((MeasuresBaseNode)rval.getRoot()).addChild(root);
    rval.setMainRoot(root);
    root.name=rval.getName();

    // Measures are added in array order, so child numbers follow the schema's measure order.
    for ( int i=0; i<measureCount; i++ )
      root.addChild(new CubeMeasure(rval,(CubeMeasure)schemaMeasures[i]));

    return (rval);
  }//createMeasuresDimension
}

/* EOF */
