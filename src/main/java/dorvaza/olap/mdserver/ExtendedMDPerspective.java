/*
 * Builds a cube perspective from a profile. A dimension or measure is kept only when both the cube
 * definition and the profile mark it visible, and the results become two DimensionMapping objects
 * between original and perspective positions. Profile filters are then reindexed to perspective
 * positions, and PerspectiveMetadata is built from both mappings, so initialize must run in that
 * order. A QueryDefView query yields a CellSetLayout whose grid restriction masks, for each
 * measure, the perspective dimensions where that measure's value at the query level is zero.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.AxisProvider;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdcalc.CellSetLayout;
import dorvaza.olap.mdcalc.MeasureQueryDef;
import dorvaza.olap.mdcalc.perspective.DimensionMapping;
import dorvaza.olap.mdcalc.perspective.PerspectiveMetadata;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeMeasure;
import dorvaza.olap.mdm.MemberNode;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.MetaCube;
import dorvaza.wt.grid.GridCalculationRestriction;
import dorvaza.wt.grid.restriction.BasicCalculationRestriction;

import java.util.Vector;

/**
 * 
 * Clase que no solo consructa la perspectiva basada en los IDs de las dimensiones
 * y medidas visibles, tambien genera los filtros de perspectiva en basa a la información
 * del profile. 
 * 
 */
public class ExtendedMDPerspective extends BasicMDPerspective {

  /**
   * Profile filters indexed by perspective dimension position; stays null when the profile has no
   * filters.
   */
  private ProfileDimensionFilter[] filters;
  
  // This arrays contains mapping information between the original cube dimensions
  // and the ones in the perspective.
  
  // index by original dimension -> perspective dimension
  // or by original measure -> perspective measure
  
  private DimensionMapping dimensionSelection;
  private DimensionMapping measureSelection;

  public ExtendedMDPerspective(MetaCube cube, CubeProfile cubeProfile) {
    super(cube, cubeProfile);
    initialize();
  }

  public ProfileDimensionFilter[] getFilters() {
    return filters;
  }

  public AxisProvider getMetadataProfile() {
    return 
      new MetadataProfileImpl(cubeProfile, metaCube);
  }
  
  public CellSetLayout getQuery(QueryDefView queryDef) 
  {
    MeasureQueryDef calcDef = 
      new MeasureQueryDef(queryDef, metaCube, dimensionSelection, 
        measureSelection, metadata);

    CellSetLayout result = new CellSetLayout(metaCube, calcDef);
    result.setGridRestriction(
      buildRestriction(calcDef, result.getMeasures(), metadata, metaCube));
    result.setPerspective(this);
    return result;
  }

  /**
   * Rejects a query whose path in some perspective dimension stops above the profile's first
   * allowed level; path length minus one is the deepest level reached. Example: levelFrom 2 with a
   * path of length 2 gives 2 > 1, so the result is false. Dimensions mapped to -1 are skipped.
   */
  public boolean isValidQuery(QueryDefView queryDef) 
  {
    if (cubeProfile == null || cubeProfile.filters == null)
      return true;

    int dims = cubeProfile.filters.length;

    for (int i = 0; i < dims; i++)
    {
      int levelFrom = 
        cubeProfile.filters[i] == null ? 0 : cubeProfile.filters[i].getLevelFrom();

      int dimNumber = dimensionSelection.sourceToTarget[i];

      if (dimNumber != -1 && 
        levelFrom  > queryDef.getPath()[dimNumber].length-1)       
        return false;
    }

    return true;
  }

  public boolean isDimensionInPerspective(int dimension) {
    // The index is an original cube dimension number, not a perspective position.
    return dimensionSelection.selected[dimension];
  }
  
  /**
   * Unlike the QueryDefView form, this layout gets no grid restriction.
   */
  public CellSetLayout getQuery(XQuery queryDef) throws MdmStateException {
    CellSetLayout result = new CellSetLayout(metadata, queryDef, metadataProfile);
    result.setPerspective(this);
    return result;
  }

  private void initialize() {
    boolean[] visibleMeasures = visibleMeasures();
    boolean[] visibleDimensions = visibleDimensions();
    setSelections(visibleDimensions, visibleMeasures);
    applyFilters();
    metadata = new PerspectiveMetadata(metaCube, dimensionSelection, measureSelection);
  }
  
  private void setSelections(boolean[] visibleDimensions, boolean[] visibleMeasures) {
    int dims = metaCube.getDimensionsCount();
    CubeDef cubeDef = metaCube.getCubeDef();

    boolean[] perspectiveDimensions = new boolean[dims];
    int dimensionCount = 0;

    for (int i = 0; i < dims; i++) {
      // Both visibility flags are required; dimensionCount becomes the mapping's selected count.
      if (cubeDef.getDimension(i).getVisible() && visibleDimensions[i])
      {
        dimensionCount++;
        perspectiveDimensions[i] = true;
      }
    }
    
    dimensionSelection = new DimensionMapping(dimensionCount, perspectiveDimensions);
    
    int measureCount = metaCube.getMeasuresCount();
    boolean[] perspectiveMeasures = new boolean[measureCount];
    int[] visibleOrder = new int[measureCount];
    int measuresInPerspective = 0;

    for (int i = 0; i < measureCount; i++) {
      MeasureDef mDef = cubeDef.getMeasure(i);
      boolean visible = mDef.getVisible();

      if (visible && visibleMeasures[i])
      {
        // Measures left out keep order 0 in visibleOrder.
        visibleOrder[i] = mDef.getOrder();
        perspectiveMeasures[i] = true;
        measuresInPerspective++;
      }
    }
    
    measureSelection = new DimensionMapping(measuresInPerspective, perspectiveMeasures, visibleOrder);
  }
  
  private boolean[] visibleDimensions() {
    int dims = metaCube.getDimensionsCount();
    boolean[] visible = new boolean[dims];
    Dimension[] ds = null;
    Vector pDSs = null;

    // Without a profile or its dimension filter vector, every dimension is visible. Otherwise the
    // array starts all false, so a dimension absent from the vector stays hidden, and a listed one
    // is visible unless it is restricted.
    if (cubeProfile == null || 
      (pDSs=cubeProfile.getDimensionFilters()) == null)
    {
      for (int i = 0; i < dims; i++) 
         visible[i] = true;      

      return visible;
    }

    int tam = pDSs.size();
    for (int i=0;i<tam;i++) 
    {
      ProfileDimensionFilter pDS = 
        (ProfileDimensionFilter)pDSs.elementAt(i);

      visible[pDS.getId()] = !pDS.isRestrictedAccess(); 
    }

    return visible;
  }
  
  private boolean[] visibleMeasures() {
    int measuresCount = metaCube.getMeasuresCount();
    int measureDim = metaCube.getMeasureDimension();
    Dimension md = metaCube.getDimension(measureDim);
    Measure[] ms = null;

    boolean[] visible = new boolean[measuresCount];

    // Only measures returned by calcMeasures become visible, indexed by their child number; with
    // no profile or a null result, all measures are visible.
    if (cubeProfile == null || 
      (ms = cubeProfile.calcMeasures(md)) == null)
    {
      for (int i=0; i < measuresCount; i++) 
        visible[i] = true;

      return visible;
    }

    int tam = ms.length;
    for (int i=0;i<tam;i++)
    {
      Measure curr = ms[i];
      int idx = curr.getChildNumber();
      visible[idx] = true;
    }

    return visible;
  }
  
  private void applyFilters() {
    if (cubeProfile == null || cubeProfile.filters == null)
     return;

    ProfileDimensionFilter[] originalFilters = cubeProfile.filters;
    filters = new ProfileDimensionFilter[dimensionSelection.selectedCount];
    
    for (int a = 0; a < dimensionSelection.selectedCount; a++)
    {
      int orig = dimensionSelection.targetToSource[a];

      // Perspective dimensions whose source index lies past the profile's filter array keep a null
      // filter.
      if (orig < originalFilters.length)
        filters[a] = originalFilters[orig];
    }
  }

  private GridCalculationRestriction buildRestriction(CalcQueryDef query, 
    MemberNode[] measures, Metadata metadata, MetaCube metaCube) 
  {
    int dims = metaCube.getDimensionsCount();
    int[] levelsOfProfile = new int[dims];
    
    // fill levels from query, if the dimension is not in perspective assign level = -1
    for (int a = 0; a < dims; a++) 
    {
      int dimPos = dimensionSelection.sourceToTarget[a];
      int level = query.getMember(a).getLevel();
      // levelsOfProfile is indexed by original dimension; dimensions outside the perspective get
      // -1.
      levelsOfProfile[a] = dimPos == -1 ? -1 : level;
    }
    
    // If the query uses the measure dimension, there is one mask per layout measure; otherwise a
    // single mask is taken from the first measure.
    if (query.usesMember(metaCube.getMeasureDimension()))
    {
      int mSize = measures.length;
      boolean[][] measureFilters = new boolean[mSize][]; 
      for (int m = 0; m < mSize; m++) 
        measureFilters[m] = measureFilterMask(levelsOfProfile, measures[m].getId(), metaCube);

      return new BasicCalculationRestriction(metadata.getMeasureDimension(), measureFilters);
    }

    boolean[] measureFilter = 
      measureFilterMask(levelsOfProfile, measures[0].getId(), metaCube);

    return new BasicCalculationRestriction(measureFilter);
  }

  private boolean[] measureFilterMask(int[] levelsOfProfile, int measureId, MetaCube metaCube) 
  {
    CubeMeasure measure = (CubeMeasure) metaCube.getMeasure(measureId);
    int originalSelectedCount = dimensionSelection.selectedCount;
    boolean[] measureFilter = new boolean[originalSelectedCount];
    
    for (int a = 0; a < originalSelectedCount; a++)
    {
      int selectedDim = dimensionSelection.targetToSource[a];
      int valueAt = measure.getValueAt(selectedDim, levelsOfProfile[selectedDim]);
      // Entries follow perspective order: entry a is true when the measure's value for source
      // dimension targetToSource[a], at that dimension's query level, is 0.
      measureFilter[a] = valueAt == 0;
    }
    
    return measureFilter;
  }
}
