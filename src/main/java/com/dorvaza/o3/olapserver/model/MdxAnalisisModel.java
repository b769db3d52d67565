/*
 * Keeps a cube analysis as MDX: navigation and layout calls change the state of an MdxGenerator,
 * refresh turns that state into MDX text, and executeQuery runs it through the query provider.
 * Each non-null result rebuilds axisDimensions from the first tuple of both axes. It then goes to
 * the MdxResultProcessor that the grid's MdxDataProvider also reads, and change and grid-data
 * events fire. While autoCalc is false refresh does nothing, so several edits can share one query.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;
import com.dorvaza.o3.olapserver.generator.MdxGenerator;
import com.dorvaza.o3.olapserver.matrix.MatrixConsumer;

import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.util.DPT;
import dorvaza.util.SortDefinition;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.DefaultGridModel;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDef;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class MdxAnalisisModel extends DefaultGridModel implements CubeAnalisisModel
{
  /**
   * Created on the first add; null means no listener was ever added.
   */
  Vector listeners = null;

  private Cube cube;

  /**
   * When false, refresh skips the query; setAutoCalc(true) runs it at once.
   */
  private boolean autoCalc = true;

  int totalRowsCount;

  int totalColumnsCount;
  int axis0DimensionsCount;
  int axis1DimensionsCount;

  /**
   * Assigned even when the provider returns null, while axisDimensions and the processor keep the
   * previous run's data.
   */
  private MDXResult result;

  private MdxResultProcessor resultProcessor;
  private MdxGenerator generator;

  private MdxDataProvider dataProvider;

  private GridDef gridDef;
  private MatrixConsumer matrixConsumer;
  private String modelName = "Demo";

  private MdxQueryProvider queryProvider;

  private MdxAxisModel[] axisModels;

  public MdxAnalisisModel(Cube cube, MdxQueryProvider provider, String modelName)
  {
    // Java allows no use of this before super, so the data provider is built inside the call and
    // read back from the inherited gridData field.
    super(new MdxDataProvider(cube));

    this.dataProvider = (MdxDataProvider) gridData;

    this.cube = cube;

    this.queryProvider = provider;
    this.modelName = modelName;

    this.axisDimensions = new int[2][];

    resultProcessor = new MdxResultProcessor(cube, cube.getMetadata().getDimensionsCount() + 1);

    // Runs the first query, since autoCalc starts true.
    initModel();
  }

  public boolean isVirtual()
  {
    return false;
  }

  /**
   * Drills dimensions 0 through the measure dimension to their tops with autoCalc off, so those
   * drills run no query; setAutoCalc(true) and refresh then run one query each.
   */
  public void topQuery()
  {
    int measureDim = cube.getMetadata().getMeasureDimension();

    setAutoCalc(false);

    for(int i = measureDim; --i >= 0; ) {
      drillTop(i);
    }

    drillTop(measureDim);

    setAutoCalc(true);

    refresh();
  }

  public void setInitialView()
  {
  }

  /**
   * A dimension on an axis is drilled down to the member there; any other dimension is filtered to
   * it. Both calls pass whether the member has children.
   */
  public void drillTo(int dim, Member src)
  {
    if(isOnAxis(dim)) {
      generator.drillDownMembers(dim, new String[] {src.getUniqueName()}, new boolean[] {!src.isLeaf()});
    } else {
      generator.filter(dim, src.getUniqueName(), !src.isLeaf());
    }

    refresh();
  }

  public DimensionFlattenLayout getDimensionFlattenPresentation(int dim)
  {
    return null;
  }

  public void setDimensionFlattenPresentation(int dim, DimensionFlattenLayout layout)
  {
  }

  public void drillRelated(int dim, Member src)
  {
    DPT.abnormal();
  }

  public boolean runQuery(String query)
  {
    executeQuery(query);
    return true;
  }

  /**
   * On an axis, drills up from getMember's result, which is the parent of the first member; off an
   * axis, filters to the current member's parent.
   */
  public void drillUp(int dim)
  {
    Member curr = getMember(dim);

    if(isOnAxis(dim)) {
      generator.drillUpMembers(dim, new String[] {curr.getUniqueName()});
    } else {
      Member parent = curr.getParent();
      generator.filter(dim, parent.getUniqueName(), !parent.isLeaf());
    }

    refresh();
  }

  /**
   * Finds the top member and drills to it. With alternate roots it climbs from the current member
   * to the ancestor whose parent is getRoot(), e.g. A from root > A > A1 > A11; otherwise it takes
   * the main root. When the current member is getRoot() itself, it returns without a query.
   */
  public void drillTop(int dim)
  {
    Member curr = getMember(dim);

    Metadata meta = cube.getMetadata();

    Dimension dimension = meta.getDimension(dim);

    Member top = null;

    if(dimension.getAlternateRootsCount() > 0) {
      Member alternate = dimension.getRoot();

      if(curr == alternate) {
        return;
      }

      top = curr;

      // climb to the ancestor directly below the root
      Member parent;

      while((parent = top.getParent()) != alternate) {
        top = parent;
      }
    } else {
      top = meta.getDimension(dim).getMainRoot();
    }

    drillTo(dim, top);
  }

  /**
   * Each drillTo refreshes unless autoCalc is off, and one more refresh closes the call; pairs
   * apply from last to first.
   */
  public void drillTo(int[] dims, Member[] members)
  {
    for(int i = dims.length; --i >= 0; ) {
      drillTo(dims[i], members[i]);
    }

    refresh();
  }

  /**
   * Takes the first member the processor holds for dim, converting it to a schema Member through
   * MetaUtils.findElement when needed. On an axis it returns that member's parent, or the member
   * itself at the top, since getAxisNode lists that parent's children. Off an axis it returns the
   * member. It returns null when there is none.
   */
  public Member getMember(int dim)
  {
    com.dorvaza.o3.engine.mdx.context.Member mdx = resultProcessor.getMember(dim, 0);

    if(mdx instanceof Member) {
      Member member = (Member) mdx;

      if(isOnAxis(dim)) {
        return member.getParent() == null ? member : member.getParent();
      } else {
        return member;
      }
    } else {
      if(mdx instanceof com.dorvaza.o3.engine.mdx.context.Member) {
        Member member = MetaUtils.findElement(getMetadata(), mdx);

        if(isOnAxis(dim)) {
          return member.getParent() == null ? member : member.getParent();
        } else {
          return member;
        }
      }
    }

    return null;
  }

  /**
   * Same conversion without the parent step.
   */
  public Member getMember(int axis, int offset)
  {
    com.dorvaza.o3.engine.mdx.context.Member mdx = resultProcessor.getMember(axis, offset);

    if(mdx instanceof Member) {
      return (Member) mdx;
    } else {
      if(mdx instanceof com.dorvaza.o3.engine.mdx.context.Member) {
        return MetaUtils.findElement(getMetadata(), mdx);
      }
    }

    return null;
  }

  /**
   * Only the last entry counts, as the level: {3, 5} asks for node 5 of level 1, or null when that
   * level has 5 nodes or fewer.
   */
  public Member getMember(int axis, int[] offset)
  {
    int currentLevel = offset.length - 1;

    if(offset[currentLevel] < getAxisSize(axis, currentLevel)) {
      return getAxisNode(axis, currentLevel, offset[currentLevel]);
    } else {
      return null;
    }
  }

  public Member getMeasure()
  {
    return getMember(cube.getMetadata().getMeasureDimension());
  }

  public Member[] getPath(int dim)
  {
    return getPath(dim, getMember(dim));
  }

  public Member[] getPath(int dim, Member curr)
  {
    return QueryDefView.getPath(cube.getMetadata(), dim, curr);
  }

  public boolean[] getUndefinedMeasures()
  {
    return null;
  }

  public Metadata getMetadata()
  {
    return cube.getMetadata();
  }

  public boolean isTwoMeasures()
  {
    return false;
  }

  public int getRealDimensionsCount()
  {
    return cube.getMetadata().getDimensionsCount() + (isTwoMeasures() ? 2 : 1);
  }

  public boolean isSecurityException()
  {
    return false;
  }

  public void setTwoMeasures(int axis, boolean mode)
  {
  }

  public int getAxisSize(int axis, int offset)
  {
    return resultProcessor.getAxisElements(axis, offset);
  }

  /**
   * Node nodeOffset is a child of the member getMember gives for the dimension at that level.
   */
  public Member getAxisNode(int axis, int offset, int nodeOffset)
  {
    return getMember(dimensionAt(axis, offset)).getChild(nodeOffset);
  }

  public int getAxisDimension(int axis)
  {
    return result.getAxisTuple(axis, 0).getCoveredDimensions().getDimension(0).getId();
  }

  public QueryDimensionModel getQueryDimensionModel(int dim)
  {
    DPT.abnormal("getQueryDimensionModel not implemented");
    return null;
  }

  public void attach()
  {
  }

  public void detach()
  {
  }

  public void setInitialQuery()
  {
  }

  public boolean isSwapped()
  {
    return false;
  }

  public void reset()
  {
  }

  public void setDetailsLevel(int l)
  {
  }

  public int getDetailsLevel()
  {
    return 0;
  }

  public String getLabel(Member m)
  {
    return m == null ? "LABELMEMBER" : m.getLabel();
  }

  public void addChangeListener(ChangeListener l)
  {
    if(listeners == null) {
      listeners = new Vector();
    }

    listeners.addElement(l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    if(listeners != null) {
      listeners.removeElement(l);
    }
  }

  protected void fireChangeEvent(ChangeEvent ev)
  {
    if(listeners == null) {
      return;
    }

    Enumeration e = listeners.elements();

    while(e.hasMoreElements()) {
      ((ChangeListener) e.nextElement()).stateChanged(ev);
    }
  }

  public void addCubeListener(CubeListener l)
  {
  }

  public void removeCubeListener(CubeListener l)
  {
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
  }

  public void firePropertyChange(String key, Object v1, Object v2)
  {
  }

  public void setShowRuleExceptions(boolean b)
  {
  }

  public void setCurrentRuleActive(boolean b)
  {
  }

  public boolean isCurrentRuleActive()
  {
    return false;
  }

  public Rule getCurrentRule()
  {
    return null;
  }

  public boolean isShowRuleExceptions()
  {
    return false;
  }

  public void setCurrentRule(Rule r)
  {
  }

  public void goToCurrentRule()
  {
  }

  public RuleCheckResult getCurrentRuleResult()
  {
    return null;
  }

  public int getRuleState() {
    return 0;
  }

  public Object clone() throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException("NOT IMPLEMENTED YET");
  }

  public AnalisisView createView(String name, boolean def)
  {
    return null;
  }

  public void applyView(AnalisisView v)
  {
  }

  public void sort(SortDefinition def)
  {
  }

  public SortDefinition getCurrentSortDefinition()
  {
    return null;
  }

  /**
   * Turning it on always runs a refresh, even if it was already on.
   */
  public void setAutoCalc(boolean flag)
  {
    autoCalc = flag;

    if(autoCalc) {
      refresh();
    }
  }

  public int[] getAxisDimensions(int axis)
  {
    return axisDimensions[axis];
  }

  /**
   * axisDimensions changes only when the refreshed result arrives.
   */
  public void setAxisDimensions(int axis, int[] dims)
  {
    generator.setAxisDimensions(axis, dims);
    refresh();
  }

  public void insertDimension(int axis, int dimension, int pos)
  {
    generator.insertAxisDimension(dimension, axis, pos + 1);
    refresh();
  }

  public void removeDimension(int axis, int pos)
  {
    generator.deleteAxisDimension(axis, pos + 1);

    // axisDimensions still holds the layout from before the delete, so length 1 means the axis
    // just lost its last dimension; the measure dimension then goes into generator slot 1 in its
    // place. As in the other layout edits, pos is shifted by one for the generator.
    if(axisDimensions[axis].length == 1) {
      generator.insertAxisDimension(cube.getMetadata().getMeasureDimension(), axis, 1);
    }

    refresh();
  }

  public void setDimension(int axis, int dim, int pos)
  {
    generator.replaceAxisDimension(dim, axis, pos + 1);
    refresh();
  }

  public int getLevelsCount(int axis)
  {
    return result.getAxisTuple(axis, 0).getDimensionsCount();
  }

  public void lock()
  {
  }

  public void unlock()
  {
  }

  /**
   * axisDimensions and the processor are updated before events fire, so listeners see the new
   * result.
   */
  void executeQuery(String query)
  {
    Log.debug("Query to execute is " + query);

    result = queryProvider.runQuery(cube, query);

    if(result == null) {
      return;
    }

    // Each axis's list holds the dimension ids of its first tuple, e.g. {0, 3} for a tuple over
    // dimensions 0 and 3.
    for(int axis = 0; axis < 2; axis++) {
      DimensionsSchema dimension = result.getAxisTuple(axis, 0).getCoveredDimensions();

      int cnt = dimension.getDimensionsCount();

      axisDimensions[axis] = new int[cnt];

      for(int i = 0; i < cnt; i++) {
        axisDimensions[axis][i] = dimension.getDimension(i).getId();
      }
    }

    resultProcessor.setResult(result);

    dataProvider.setResultProcessor(resultProcessor);

    fireChangeEvent(new ChangeEvent(this));
    fireDataChangeEvent(new GridDataChangeEvent(this));
  }

  /**
   * Edits made while autoCalc is off stay in the generator and run with the next refresh.
   */
  void refresh()
  {
    if(!autoCalc) {
      return;
    }

    String mdx = generator.getMdx();

    executeQuery(mdx);
  }

  private int indexInAxis(int axis, int dim)
  {
    for(int i = axisDimensions[axis].length; --i >= 0; ) {
      if(axisDimensions[axis][i] == dim) {
        return i;
      }
    }

    return -1;
  }

  private int findAxisOfDimension(int dim)
  {
    for(int axis = 0; axis < 2; axis++) {
      for(int i = axisDimensions[axis].length; --i >= 0; ) {
        if(axisDimensions[axis][i] == dim) {
          return axis;
        }
      }
    }

    return -1;
  }

  /**
   * Needs a prior executeQuery, because both rows of axisDimensions start null.
   */
  private boolean isOnAxis(int dim)
  {
    for(int axis = 0; axis < 2; axis++) {
      for(int i = axisDimensions[axis].length; --i >= 0; ) {
        if(axisDimensions[axis][i] == dim) {
          return true;
        }
      }
    }

    return false;
  }

  private int dimensionAt(int axis, int level)
  {
    return axisDimensions[axis][level];
  }

  /**
   * Ignores its result and level arguments and counts tuples in the stored result.
   */
  private int getTuplesCount(MDXResult result, int axis, int level)
  {
    return this.result.getAxisTuplesCount(axis);
  }

  private int getDefaultIndex(int axis)
  {
    return 0;
  }

  private String getAxisLabel(MDXResult set, int axis, int index)
  {
    return null;
  }

  private String[] getAxisLabels(MDXResult set, int axis, int[] index)
  {
    return null;
  }

  private void initModel()
  {
    initView();
  }

  /**
   * Time becomes [Time], [Time] stays as it is, and null stays null.
   */
  private String withBrackets(String s)
  {
    if(s == null) {
      return null;
    }

    if(s.startsWith("[")) {
      return s;
    }

    return "[" + s + "]";
  }

  /**
   * Sets up the generator and its starting view, then runs it. For a cube with 4 dimensions every
   * array has 5 slots. axis1Dimensions holds [d0].children and [d1].children in slots 0 and 1.
   * axis23Dimensions holds the plain names of d2 and d3 in slots 2 and 3 and the bracketed first
   * measure in slot 4. flag is true for slots 0 to 3 and false for slot 4.
   */
  private void initView()
  {
    generator = new MdxGenerator(modelName, cube.getMetadata().getMeasureDimension(), true, false);

    int dimsCount = cube.getMetadata().getDimensionsCount();

    String[] axis23Dimensions = new String[dimsCount + 1];
    String[] axis1Dimensions = new String[dimsCount + 1];

    for(int i = 0; i < 2; i++) {
      axis1Dimensions[i] = withBrackets(cube.getMetadata().getDimension(i).getName()) + ".children";
    }

    for(int i = 2; i < dimsCount + 1 - 1; i++) {
      axis23Dimensions[i] = cube.getMetadata().getDimension(i).getName();
    }

    axis23Dimensions[dimsCount + 1 - 1] = "[" + cube.getMetadata().getMeasure(0).getName() + "]";

    int[][] layout = {{0}, {1}};

    boolean[] flag = new boolean[dimsCount + 1];

    for(int i = dimsCount + 1 - 1; --i >= 0; ) {
      flag[i] = true;
    }

    flag[dimsCount + 1 - 1] = false;

    generator.setInitialView(axis1Dimensions, axis23Dimensions, layout, flag);

    refresh();
  }

  /**
   * Grid size is data tuples plus header cells: 12 column tuples and 2 row-axis dimensions give 14
   * columns.
   */
  private void computeSizes()
  {
    axis0DimensionsCount = result.getAxisTuple(0, 0).getDimensionsCount();
    axis1DimensionsCount = result.getAxisTuple(1, 0).getDimensionsCount();

    totalColumnsCount = result.getAxisTuplesCount(0) + axis1DimensionsCount;
    totalRowsCount = result.getAxisTuplesCount(1) + axis0DimensionsCount;
  }
}
