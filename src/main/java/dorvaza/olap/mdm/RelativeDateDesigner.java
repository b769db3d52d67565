/*
 * Builds a month-by-month date hierarchy over a from/to range and lets a caller design a relative
 * date level on it: a comparison level, a reference month, an optional refinement level, and
 * compared members chosen relative to the reference. buildTree feeds one date per month into a
 * DateHierarchyBuilder. collectNodeNames then lists a level's members from latest to earliest and
 * records where the reference-date member sits, so selections are kept as offsets from that
 * position. The second constructor restores a saved RelativeDateLevelDef and createLevelDef writes
 * the current state back out. Once such a definition exists, getDesignRoot builds the relative
 * level into the tree.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.util.Constants;
import dorvaza.util.DPT;
import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;

import java.util.Vector;

public class RelativeDateDesigner {

  /**
   * Reference types; their values are the indices of the matching names in getReferenceTypeNames.
   */
  public final static int LAST_VALUE  = 0;
  public final static int FIRST_VALUE = 1;
  public final static int FROM_PARAM = 2;

  private LightDate from; // Limits of data range
  private LightDate to;
  private int compareLevel;
  private int refinementLevel;
  private int referenceType;
  private String referenceParameter;
  private Vector compareElements;
  /**
   * Position, within compareElements, of the compare-level member that contains the reference
   * date.
   */
  private int compareBaseId;
  /**
   * Selected compare members stored as offsets from compareBaseId, so a saved selection follows
   * the reference date when it moves.
   */
  private int[] selectedIndices;
  private String[] selectedLabelArray;
  private Vector selectedCompareElements;
  private Vector selectedLabels;
  private OffsetSpec refinementDef;
  private Vector refineElements;
  private Vector refineNames;
  private int refineIndex;
  private LightDate referenceDate;
  private int referenceInternalDate;
  private DateDimensionDef dimensionDef;
  private DateDimension designRoot;
  private DateHierarchyBuilder dimensionBuilder;
  private ParamSet params;
  private boolean removeIntermediateLevels=true; // Removing intermediate levels option

  /**
   * Transient, so Java serialization skips it; once set, by the second constructor or
   * createLevelDef, getDesignRoot switches to edit mode.
   */
  private transient RelativeDateLevelDef relativeDef;

  /**
   * Default range runs from 1 January five years before the current year to 1 December of the
   * current year; for a current year of 2024 that is Jan 2019 to Dec 2024.
   */
  public RelativeDateDesigner(DateDimensionDef definition, ParamSet params) throws RelativeDateException {
    definition.verifyLevelsOrder();
    dimensionDef = definition;
    compareLevel = -1;
    refinementLevel = -1;
    refinementDef = null;
    referenceDate = LightCalendar.getCurrentDate();
    referenceInternalDate = referenceDate.getInternalDate();
    int referenceYear = referenceDate.getYear();
    from = new LightDate(1, 1, referenceYear - 5);
    to = new LightDate(1, 12, referenceYear);
    this.params = params;
    buildTree();
  }

  /**
   * Runs the default constructor first, so a default tree is built and then rebuilt once the saved
   * range is known.
   */
  public RelativeDateDesigner(DateDimensionDef definition, RelativeDateLevelDef relativeDef, ParamSet params) throws RelativeDateException {
    this(definition, params);
    relativeDef.setDimensionDef(definition);
    this.relativeDef = relativeDef;
    removeIntermediateLevels = relativeDef.getRemoveIntermediateLevels();
    from = relativeDef.getFrom();
    to = relativeDef.getTo();
    referenceDate = relativeDef.getReferenceDate();
    if( referenceDate == null ) {
      referenceDate = LightCalendar.getCurrentDate();
    }
    referenceInternalDate = referenceDate.getInternalDate();
    // Moves from and to by the month difference between the reference and generation dates,
    // applied before buildTree so the tree covers the moved range.
    alignRange( relativeDef.getGenerationDate() );
    compareLevel = relativeDef.getCompareLevel();
    selectedIndices = relativeDef.getCompareElements();
    selectedLabelArray = relativeDef.getCompareLabels();
    if( selectedLabelArray==null ) {
      // Without saved labels, an all-null array of the same length keeps labels aligned with
      // selectedIndices.
      selectedLabelArray = new String[ selectedIndices == null ? 0 : selectedIndices.length ];
    }
    if( (refinementDef=relativeDef.getRefinementDef()) != null) {
      this.refinementLevel = relativeDef.getRefinementLevel();
    }
    else {
      this.refinementLevel = -1; // No refinement for the designer
    }
    referenceParameter = relativeDef.getReferenceParameter();
    referenceType = relativeDef.getReferenceType();
    buildTree();
    // Order matters: refreshCompareLevel sets compareBaseId, which refreshSelection needs to turn
    // stored offsets back into positions.
    refreshCompareLevel();
    if( refinementLevel != -1 ) {
      refreshRefinement();
    }
    refreshSelection();
  }

  /**
   * Accepts the month only if it lies within from..to, compared by year then month; on rejection
   * nothing changes and false is returned. The date is always set to day 1 of the month.
   */
  public boolean setReferenceDate(int month, int year) {
    int fromYear=from.getYear(), fromMonth=from.getMonth();
    int toYear=to.getYear(), toMonth=to.getMonth();
    if( appearsIncorrect(year, toYear, month, toMonth) ||
        appearsIncorrect(fromYear, year, fromMonth, month) ) {
      return false;
    }
    referenceDate = new LightDate(1, month, year);
    referenceInternalDate = referenceDate.getInternalDate();
    // Recomputes the base positions for the new reference without rebuilding the tree.
    updateIds();
    return true;
  }

  public int getReferenceMonth(){
    return referenceDate.getMonth();
  }

  public int getReferenceYear(){
    return referenceDate.getYear();
  }

  /**
   * Returns false for an inverted range, and true without rebuilding when the range is unchanged.
   */
  public boolean setRange(int fromMonth, int fromYear, int toMonth, int toYear) {
    if( appearsIncorrect(fromYear, toYear, fromMonth, toMonth) ) {
      return false;
    }
    if( fromMonth == from.getMonth() &&
        fromYear == from.getYear()   &&
        toMonth == to.getMonth() &&
        toYear == to.getYear()       ) {
      return true;
    }
    from = new LightDate(1, fromMonth, fromYear);
    to = new LightDate(1, toMonth, toYear);
    buildTree();
    return true;
  }

  public int getFromMonth() {
    return from.getMonth();
  }

  public int getFromYear() {
    return from.getYear();
  }

  public int getToMonth() {
    return to.getMonth();
  }

  public int getToYear() {
    return to.getYear();
  }

  public boolean isRemoveIntermediateLevels() {
    return removeIntermediateLevels;
  }

  public void setRemoveIntermediateLevels(boolean removeIntermediateLevels) {
    this.removeIntermediateLevels = removeIntermediateLevels;
  }

  public void setReferenceType(int type) {
    referenceType = type;
  }

  public void setReferenceParameter(String param) {
    referenceParameter = param;
  }

  public int getReferenceType() {
    return referenceType;
  }

  public String getReferenceParameter() {
    return referenceParameter;
  }

  public void setCompareLevel(int level) {
    compareLevel = level;
    refreshCompareLevel();
  }

  public int getCompareLevel() {
    return compareLevel;
  }

  public Vector getCompareElements() {
    return compareElements;
  }

  public int getCompareBaseId() {
    return compareBaseId;
  }

  /**
   * Passing -1 clears the refinement definition, elements and index.
   */
  public void setRefinementLevel(int refinementLevel) {
    this.refinementLevel = refinementLevel;
    if( refinementLevel == -1 ) {
      refinementDef = null;
      refineElements = new Vector();
      refineIndex = -1;
    }
    else {
      refreshRefinement();
    }
  }

  public int getRefinementLevel() {
    return refinementLevel;
  }

  public Vector getRefineElements() {
    return refineElements;
  }

  public int getRefineIndex() {
    return refineIndex;
  }

  public Vector getRefineNames() {
    return refineNames;
  }

  /**
   * Expects Integer positions into compareElements; each is stored as an offset from
   * compareBaseId, so with base 3 the positions [3, 4] become [0, 1]. Labels are reset to null.
   */
  public void setSelectedCompareElements(Vector vec) {
    selectedCompareElements = vec;
    int size = vec.size();
    selectedIndices = new int[size];
    selectedLabelArray = new String[size];
    for( int i=size-1; i>=0; --i ) {
      selectedIndices[i] = ((Integer)vec.elementAt(i)).intValue() - compareBaseId;
      selectedLabelArray[i] = null;
    }
  }

  public Vector getSelectedCompareElements() {
    return selectedCompareElements;
  }

  /**
   * Call after setSelectedCompareElements, which reallocates selectedLabelArray; labels are
   * matched to selections by index.
   */
  public void setSelectedLabels(Vector vec) {
    selectedLabels = vec;
    int size = vec.size();

    if (size!=selectedLabelArray.length){
    	DPT.abnormal("Different size for selectedIndices and selectedLabels");
    }

    for( int i=0; i<size; ++i ) {
      selectedLabelArray[i] = (String)vec.elementAt(i);
    }
  }

  public Vector getSelectedLabels() {
    return selectedLabels;
  }

  public void setRefinementDef( OffsetSpec refinementDef ) {
    // Clearing the definition also switches refinement off.
    if( refinementDef == null ) {
      refinementLevel = -1;
    }
    this.refinementDef = refinementDef;
  }

  public OffsetSpec getRefinementDef() {
    return refinementDef;
  }

  /**
   * Captures the current state as a definition stamped with today as its generation date.
   */
  public RelativeDateLevelDef createLevelDef(String levelName) {
    RelativeDateLevelDef ld = new RelativeDateLevelDef(dimensionDef, levelName);
    ld.setFrom( from );
    ld.setTo( to );
    ld.setGenerationDate( LightCalendar.getCurrentDate() );
    ld.setReferenceDate( referenceDate );
    ld.setCompareLevel( compareLevel );
    ld.setCompareElements( selectedIndices );

    ld.setCompareLabels( selectedLabelArray );

    ld.setReferenceType( referenceType );
    ld.setReferenceParameter( referenceParameter );
    ld.setRemoveIntermediateLevels( removeIntermediateLevels );
    if( refinementLevel != -1 ) {
      ld.setRefinementLevel( refinementLevel );
      ld.setRefinementDef( refinementDef );
    } else { // there is no refinement
      // Without refinement, the refinement level is stored equal to the compare level.
      ld.setRefinementLevel( compareLevel );
      ld.setRefinementDef ( null );
    }
    relativeDef = ld;
    return ld;
  }

  public DateDimension getDesignRoot() {
    if( relativeDef != null ) { // Mode editing relative level
      // The reference type is forced to LAST_VALUE while the level is built and restored
      // afterwards, so the caller's definition keeps its own type.
      int type = relativeDef.getReferenceType();
      relativeDef.setReferenceType(LAST_VALUE);
      ((MeasuresBaseNode)designRoot.getRoot()).clearChildren();
      // The start member is the deepest-level node that contains the reference date.
      designRoot.startMember = (DimensionTreeNode)findNodeAtLevel( dimensionDef.numberOfLevels() - 1 );
      dimensionBuilder.loadFromNode();
      dimensionBuilder.setMode( 1 );
      dimensionBuilder.processRoot();
      dimensionBuilder.buildRelativeLevel( relativeDef );
      relativeDef.setReferenceType(type);
    }
    return designRoot;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("RelativeDateDesigner: " + Constants.LINE_SEPARATOR );
    sb.append("CompareLevel: " + compareLevel + Constants.LINE_SEPARATOR );
    sb.append("CompareElements: " + compareElements + Constants.LINE_SEPARATOR );
    sb.append("SelectedCompareElements: " + selectedCompareElements + Constants.LINE_SEPARATOR );
    sb.append("RefineLevel: " + refinementLevel + Constants.LINE_SEPARATOR );
    sb.append("RefineElements: " + refineElements + Constants.LINE_SEPARATOR );
    sb.append("RefinementDef: " + refinementDef + Constants.LINE_SEPARATOR );
    return sb.toString();
  }

  /**
   * True when (y2, em) is earlier than (y1, sm); for example y1=2020, sm=6, y2=2020, em=3 gives
   * true, while equal months give false.
   */
  private boolean appearsIncorrect(int y1, int y2, int sm, int em) {
    if( y2 < y1 ) return true;
    // now y2 >= y1
    if( y2 > y1 ) return false;
    // now y2 == y1
    return em < sm;
  }

  /**
   * Always replaces the builder and designRoot; a commit failure is logged and not rethrown, so
   * the partly built tree stays in use.
   */
  private void buildTree() { // Dimension Builder
    dimensionBuilder = new DateHierarchyBuilder(dimensionDef);
    dimensionBuilder.setMode(1);
    dimensionBuilder.setContext(null, params);
    designRoot = (DateDimension) (dimensionBuilder.createNode(0));
    int fromYear=from.getYear(), toYear=to.getYear();
    // Starts at January of fromYear even when from is later in that year; for Jun 2019 to Dec 2020
    // this adds 24 months, Jan 2019 to Dec 2020.
    LightDate lightDate = new LightDate(1, 1, fromYear);
    // one entry per step from the start of the first year up to the end of the range
    while (!to.isLessThan(lightDate)){
      dimensionBuilder.addDate(lightDate.getInternalDate());
      LightCalendar.add(lightDate, LightCalendar.MONTH, 1);
    }

    try {
      dimensionBuilder.commit();
    }
    catch (MdmException e) {
      Log.debug(e);
      Log.error("Exception finishing dimension building: " + e);
    }
  }

  private void refreshCompareLevel() {
    // Rebuilds the member list for the compare level and reads off where the reference member
    // sits.
    compareBaseId = collectNodeNames( compareLevel, compareElements = new Vector() );
    if( refinementLevel != -1 ) {
      refineNames = collectRefinementNames( compareLevel, refinementLevel );
    }
  }

  private void refreshRefinement() {
    // refineIndex is the reference member's position within the refinement level, found the same
    // way as compareBaseId.
    refineIndex = collectNodeNames( refinementLevel, refineElements = new Vector() );
    refineNames = collectRefinementNames( compareLevel, refinementLevel );
  }

  /**
   * Turns stored offsets back into positions and drops any past the end of the list; with base 3,
   * offsets [-1, 0, 2] and five members give [2, 3], since position 5 is dropped.
   */
  private void refreshSelection() {
    int size = selectedIndices == null ? 0 : selectedIndices.length;
    int part = compareElements.size();
    selectedCompareElements = new Vector(size);
    selectedLabels = new Vector(size);
    for( int i=0; i<size; ++i ) {
      int id = selectedIndices[i] + compareBaseId;
      if( id < part ) {
        selectedCompareElements.addElement( new Integer(id) );
        selectedLabels.addElement(selectedLabelArray[i]);
      }
    }
  }

  /**
   * A null generation date leaves the range unchanged.
   */
  private void alignRange( LightDate generationDate ) {
    if( generationDate == null ) return;
    int diff = LightCalendar.getDifference(LightCalendar.MONTH, referenceDate, generationDate);
    LightCalendar.add(from, LightCalendar.MONTH, diff);
    LightCalendar.add(to, LightCalendar.MONTH, diff);
  }

  /**
   * Collects names starting from the last node at the level and moving left, so index 0 is the
   * latest member; each node's member id is set to its index, and the index of the reference-date
   * node is returned.
   */
  private int collectNodeNames(int level, Vector names) {
    DimensionLevelDate effectiveLevel = (DimensionLevelDate) dimensionDef.getLevelDef(level);
    HierarchyNode startNode = (HierarchyNode) designRoot.getMainRoot();
    int baseId = 0;
    int id = 0;
    MemberNode compareNode = findNodeAtLevel(level);
    startNode = (HierarchyNode) ascendToLevel(startNode, level); // Start from last child
    HierarchyNode node;
    DimensionNodeIterator iter = new DimensionNodeIterator(startNode);
    do {
      node = (HierarchyNode) iter.getActualNode();
      names.addElement(node.getName());
      node.setMemberId(id++);
      if( node == compareNode ) {
        baseId = names.size() - 1;
      }
    }
    while( iter.moveLeft() ); // Move to the left
    return baseId;
  }

  /**
   * Gives one name per compare-level member, in the same latest-first order as collectNodeNames:
   * the name of that member's first descendant at the refinement level.
   */
  private Vector collectRefinementNames(int level, int refineLevel) {
    DimensionLevelDate effectiveLevel = (DimensionLevelDate) dimensionDef.getLevelDef(level);
    MemberNode startNode = (MemberNode) designRoot.getMainRoot();
    Vector names = new Vector();
    MemberNode node;
    startNode = ascendToLevel(startNode, level); // Start from last child
    DimensionNodeIterator iter = new DimensionNodeIterator(startNode);
    do {
      node = descendToLevel( (MemberNode) iter.getActualNode(), refineLevel);
      names.addElement(node.getName());
    }
    while( iter.moveLeft() ); // Move to the left
    return names;
  }

  /**
   * Walks down from the main root, at each level 0..level taking the child keyed by the reference
   * date; if any step finds no child, the result is null.
   */
  private MemberNode findNodeAtLevel(int level) {
    MemberNode found = null;
    MemberNode root = (MemberNode)designRoot.getMainRoot();
    for( int i=0; i<=level && root != null; ++i ) {
      root = dimensionBuilder.findChildByKey(i, referenceDate.getInternalDate(), (HierarchyNode)root);
    }
    return root;
  }

  private void updateIds() {
    compareBaseId = findNodeAtLevel(compareLevel).getId();
    if( refinementLevel != -1 ) {
      refineIndex = findNodeAtLevel(refinementLevel).getId();
    }
  }

  /**
   * Takes the last child (level + 1 - node level) times; from a node at level 0 with level 1, that
   * is two steps.
   */
  private static MemberNode ascendToLevel(MemberNode node, int level) {
    int currentLevel = node.getLevel();
    for( ; currentLevel < level + 1; ++currentLevel ) {
      node = ((HierarchyNode)node).getLastChild();
    }
    return node;
  }

  /**
   * Same walk as ascendToLevel, but it follows first children, so it reaches the earliest
   * descendant.
   */
  private static MemberNode descendToLevel(MemberNode node, int level) {
    int currentLevel = node.getLevel();
    for( ; currentLevel < level + 1; ++currentLevel ) {
      node = ((HierarchyNode)node).getFirstChild();
    }
    return node;
  }

  private static int[] toIdArray(Vector vec) {
    int size = vec.size();
    int[] ids = new int[size];
    for( int i=size-1; i>=0; --i ) {
      ids[i] = ((MemberNode)vec.elementAt(i)).getId();
    }
    return ids;
  }

  /**
   * Names are in the same order as the constants, so a reference type value indexes this array
   * directly.
   */
  public static String[] getReferenceTypeNames(){
    return new String[]{"LAST_VALUE" , "FIRST_VALUE", "FROM_PARAM"};
  }
}
