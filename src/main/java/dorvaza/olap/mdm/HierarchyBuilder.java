package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.util.Hashtable;
import java.util.TimeZone;

/** Builder for hierarchical dimensions. */
class HierarchyBuilder extends DimensionTreeBuilder{
    
    static{
        // This static block changes the JVM-wide default time zone to GMT the first time the class
        // loads, which affects all date handling in the process.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    // Members
    protected DimensionLevelDef[] levelDefs;
    protected boolean cacheEnabled;
    protected int cacheLevel;
    protected Hashtable cache;

    // Constructors
    public HierarchyBuilder(DimensionDef def){
	super(def);
    }

    // Protected
    protected void processRoot(){
	super.processRoot();
	sortAll();
    }

    protected HierarchyNode newRootNode(){
	HierarchyNode root = new DimensionTreeNode(tree);
	root.setName(tree.getName());
	root.setMemberId(0);
	return root;
    }


    public boolean accepts(DataReader reader){
	return dimensionInfo.bind(reader);
    }

    public void reset(){

	HierarchyNode current;
	CellValue value;
	int i;
	// A cache hit on the unique-level value skips resolving every level above the cache level.
	if (cacheLevel != -1
		&& (value = dimensionInfo.getValueRef(cacheLevel)) != null
		&& !value.isBlank()){
	    current = (HierarchyNode)cache.get(value);
	    if (current == null){
		int level;
		for (level=0; level<cacheLevel
			&& dimensionInfo.getValueRef(level)!=null; level++){
		}
		// A missing value above the cache level makes the path incomplete, so it is reported and
		// nothing is built.
		if (level<cacheLevel){
		    // A level above the cache level has no value.
		    traceNotAdded(dimensionInfo.getSource().getFormat().getName(),
			    value.toText());
		    return;
		}
		current = (HierarchyNode)tree.getMainRoot();
		i = 0;
	    } else {
		applyLevelSettings(cacheLevel, current);
		i = cacheLevel+1;
	    }
	} else {
	    current = (HierarchyNode)tree.getMainRoot();
	    i = 0;
	}

	// Levels are resolved only while consecutive levels were found. The walk stops at the first
	// gap or when a node cannot be created.
	while (i<numLevels && dimensionInfo.levelFound[i] && current!=null){
	    CellValue levelValue = dimensionInfo.getValueRef(i);
	    DPT.assertion(levelValue != null,
		    "Unexpected null FieldReference.");
	    current = resolveLevel(i, levelValue, current);
	    i++;
	}
    }

    public HierarchyNode newInnerNode(){
	HierarchyNode current = null;
	int i = 0;

	// The cache is consulted only when the cache level lies inside the pending depth.
	boolean cachQuered = cacheLevel!=-1 && cacheLevel<pendingCount;
	// Check the deep level empty condition.
	if (pendingCount == -1) {
	    return (HierarchyNode)tree.getMainRoot();
	} else {
	// Search the first level not in cache.
	    if (cachQuered){
		CellValue value = dimensionInfo.getValueRef(cacheLevel);
		current = (HierarchyNode)cache.get(value);
		if (current == null){
		    // The value is not in cache.
		    while (i<cacheLevel && dimensionInfo.getValueRef(i)!=null){
			i++;
		    }
		    if (i<cacheLevel){
			// Some level above the cache level has no value.
			current = handleMeasures(cacheLevel, value);
			i = cacheLevel+1;
		    } else {
			// All the levels above the cache level are
			// present. Start from root.
			current = (HierarchyNode)tree.getMainRoot();
			i = 0;
		    }
		} else {
		    // The value is in cache. Start in the next one.
		    i = cacheLevel+1;
		} 
	    } else {
		// No cache. Start from the root.
		current = (HierarchyNode)tree.getMainRoot();
		i = 0;
	    }
	}

	while (i<pendingCount && current!=null){
	    CellValue value = dimensionInfo.getValueRef(i);
	    
	    HierarchyNode parent = current;
	    current = (value!=null?findChild(value, current):null);
	    if (current == null){
		if (value==null || value.isBlank()){
		    current = createBlankChild(i, value, parent);
		} else {
		    current = handleMeasuresAt(i, value, parent);
		    if (current==null){
			// If no measures nodes can be handled in the current
			// context, apply the missing filtered path as blanks.
			CellValue blankValue = new CellValue();
			blankValue.blank = true;
			blankValue.attachMode = 1;

			// The rest of the path down to the pending depth is filled with blank nodes under the
			// parent. current stays null, so the outer loop ends.
			while (i<pendingCount){
			    HierarchyNode intermediate = findChild(blankValue,
				    parent);
			    if (intermediate==null){
				intermediate = createBlankChild(i, value, parent);
			    }
			    parent = intermediate;
			    i++;
			}
		    }
		}
	    }
	    i++;
	}

	// Search down to the base level if some of the node on the path 
	// is a blank.
	while (current!=null && current.level<pendingCount){
           current = current.getFirstChild();
	}

	if (current!=null){
	    descendToLevel(current);
	}
	if (current!=null){
		// The returned node must sit exactly at the pending depth.
		DPT.assertion(current.level==pendingCount,
		"The node level differs from the base level.");
	}
	if (dirty){
	    rebuildIndex();
        }
	return current;
    }

    protected void refreshLayout(){

	super.refreshLayout();
	// Create the level definition cache.
	levelDefs = new DimensionLevelDef[numLevels];
	for (int i=0; i<numLevels; i++){
	    levelDefs[i] = super.dimension.getLevelDef(i);
	}

	// Try to enable the cache.
	initCache();
	// A fresh tree has no nodes yet, so there is nothing to preload.
	if (cacheEnabled && !fresh){
	    populateCache();
	}
    }

    // Protected
    /** Decide if to use the cache, and to what level. 
     * Called by refreshLayout. */
    protected void initCache(){
	cacheLevel = super.dimension.getUniqueLevel();
	cacheEnabled = cacheLevel != -1;
	if (cacheEnabled){
	    cache = new Hashtable(1000);
	}
    }

    /** Populate cache with preexistent values. 
     * Called from refreshLayout. */
    protected void populateCache(){

	cacheNodesUpTo(cache, cacheLevel);
    }

    /** Walk all the nodes up to the specified level and put them in
     * the hashtable. */
    protected final void cacheNodesUpTo(Hashtable target, int level){

	HierarchyNode item = (HierarchyNode)tree.getMainRoot();
	
	// Note the plus 1.
	for (int i=0; i<=level; i++){
	    item = item.getFirstChild();
	}
	DimensionNodeIterator nodeIterator = new DimensionNodeIterator(item,
		0);
	// The iterator starts on item itself, and moveRight advances before reading, so the first node
	// is added here.
	target.put(item, item);
	while (nodeIterator.moveRight()){
	    item = (HierarchyNode)nodeIterator.getActualNode();
	    target.put(item, item);
	}
    }

    protected HierarchyNode resolveLevel(int i, CellValue value,
	    HierarchyNode current){

	HierarchyNode newCurrent = findChild(value, current);
	if (newCurrent == null){
	    if (value == null || value.isBlank()){
		newCurrent = newDataNode(i, value, current);
	    } else {
		newCurrent = appendNode(i, value, current);
	    }
	    if (newCurrent == null){
		return null;
	    }
	    // Only newly created nodes at the cache level are added, and each node serves as its own
	    // key.
	    if (cacheEnabled && i == cacheLevel){
		cache.put(newCurrent, newCurrent);
	    }
	}

	applyLevelSettings(i, newCurrent);
	return newCurrent;
    }


    protected HierarchyNode appendNode(int level, CellValue value,
	    HierarchyNode current){
	HierarchyNode newNode = createValueNode(level, value);
	current.addChild(newNode);
	dirty = true;
	return newNode;
    }

    protected HierarchyNode appendSortableNode(int i, CellValue value,
	    DimensionTreeNode current){

	DimensionTreeNode newNode = (DimensionTreeNode)createValueNode(i, value);
	applyLevelSettings(i, newNode);

	// Append the new member.
	current.addSortedChild(newNode);
	dirty = true;
	return newNode;
    }
    
    protected FieldReference makeNode(DefaultDimension tree){
	return new DimensionTreeNode(tree);
    }

    protected void applyLevelSettings(int i, HierarchyNode refresh){
	
	// The level index is used directly, so it must be less than numLevels.
	LevelBinding levelInfo = dimensionInfo.levels[i];
	applyLevelFormats(levelInfo, refresh);
	applySortDef(i, refresh);
    }

    protected void applySortDef(int levelNb, HierarchyNode newNode){
	// Set sort method/direction.
	LevelBinding levelInfo = dimensionInfo.levels[levelNb];
	DimensionLevelDef levelDef = levelDefs[levelNb];

	if (levelDef.sortType != DimensionLevelDef.SORT_NONE){
	    DimensionTreeNode refresh = (DimensionTreeNode)newNode;
	    refresh.setSort(levelDef.sortType,
		    levelDef.sortDirection);
	    if (levelDef.sortType == DimensionLevelDef.SORT_BY_FIELD){
		// Sort type 3 keeps the level's sort reference.
		CellValue sortRef = levelInfo.getSortRef();
		// An existing sort reference on the node is kept. Only a missing one is filled in.
		if (sortRef != null && refresh.sortRef == null){
		    refresh.setSortRef(sortRef);
		}
	    }
	}
    }

    /* Appends a new node, using the sortable append when the parent
     * supports it. */
    protected HierarchyNode chooseNode(int level, CellValue value,
	    HierarchyNode current){

	if (current instanceof DimensionTreeNode){
	    return appendSortableNode(level, value, (DimensionTreeNode)current);
	} else {
	    return appendNode(level, value, current);
	}
    }

    /** Add a new node to the given parent. The coordinates of this
     * node are the given 'level', 'value' and 'current' node. */
    protected HierarchyNode addNodeTo(int level, CellValue value,
	    HierarchyNode current){
	return appendNode(level, value, current);
    }

    protected HierarchyNode newDataNode(int level, CellValue value,
	    HierarchyNode current){

	FieldReference anode = makeNode(tree);
	assignIndex(anode);
	anode.setKind(0);
	anode.stringName = blankText;
	anode.code = DataReader.hashString(anode.stringName);
	current.addChild(anode);
	dirty = true;
	return anode;
    }

    protected HierarchyNode handleMeasures(int dept, CellValue value){
	// Modes 0 and 2 return null, so callers must accept a null result. Any other mode is treated
	// as abnormal.
	int mode = realMeasuresMode;
	// 0: ignore with a warning, 1: add the node, 2: fail.
	switch (mode){

	case DimensionDef.MEASURES_IGNORE :
	    warnIgnored(dimensionInfo.getSource().getFormat().getName(),
		    value.toText());
	    return null;
	case DimensionDef.MEASURES_ADD :
	    HierarchyNode r = addMeasureNode(dept, value);
	    Object[] args = {
		    dimensionInfo.getSource().getFormat().getName(),
		    r.getLabel(),
		    super.dimension.getName()
	    };
	    String msg = QueryEngines.messages.getString("msg.adding", 
		args);
	    Log.trace(msg + " level: " + dept);
	    return r;
	case DimensionDef.MEASURES_FAIL :
	    String cubeName = dimensionInfo.getSource().getFormat().getName();
	    failGet(cubeName, value.toText());
	    return null;
	default:
	    DPT.abnormal("Unknown measures mode.");
	}
	// To avoid compiler warnings.
	return null;
    }

    protected HierarchyNode addMeasureNode(int level, CellValue value){

	HierarchyNode current = addNodeTo(level, value, getRecycleNode());
	// Descend to its maximun level.
	descendToLevel(current);
	// And put it in the cache.
	cache.put(current, current);
	dirty = true;
	return current;
    }

    protected HierarchyNode chooseNodeAt(int level, CellValue value,
	    HierarchyNode base){

	HierarchyNode newnode = chooseNode(level, value, base);
	dirty = true;
	return newnode;
    }
    
    protected HierarchyNode createBlankChild(int level, CellValue value,
	    HierarchyNode base){

	HierarchyNode newnode = newDataNode(level, value, base);
	applySortDef(level, newnode);
	Log.debug(">>> BLANK NODE, dimension: "+currentId+
	    ", level: "+level+", parent: "+base.getLabel()); 
	dirty = true;
	return newnode;
    }

    /** To be overriden on other dimension types. */
    protected DimensionBinding makeDimensionInfo(DimensionDef dimension){
        return new DimensionBinding(super.dimension);
    }

    protected HierarchyNode handleMeasuresAt(int level, CellValue value,
	    HierarchyNode base){
	// This switch is the same as in handleMeasures, but the node is added under the given base
	// instead of the measure parent.
	int mode = realMeasuresMode;
	// 0: ignore with a warning, 1: add the node, 2: fail.
	switch (mode){

	case DimensionDef.MEASURES_IGNORE :
	    warnIgnored(dimensionInfo.getSource().getFormat().getName(),
		    value.toText());
	    return null;
	case DimensionDef.MEASURES_ADD :
	    HierarchyNode r = chooseNodeAt(level, value, base);
	    Object[] args = {
		    dimensionInfo.getSource().getFormat().getName(),
		    r.getLabel(),
		    super.dimension.getName()
	    };
	    String msg = QueryEngines.messages.getString("msg.adding", 
		args);
	    Log.trace(msg + " level: " + level);
	    return r;
	case DimensionDef.MEASURES_FAIL :
	    String cubeName = dimensionInfo.getSource().getFormat().getName();
	    failGet(cubeName, value.toText());
	    return null;
	default:
	    DPT.abnormal("Unknown measures mode.");
	}
	// To avoid compiler warnings.
	return null;
    }

    protected void prepareIndex(){

	maxLevel = numLevels;
    }

    /** Sorts the nodes of every level that has a sort type. */
    void sortAll(){

	HierarchyNode current = (HierarchyNode)tree.getMainRoot();
	int i = 0;
	// The first level is always visited, so levelDefs must have at least one entry. The walk
	// follows first children only, one level per step.
	do {
	    DimensionLevelDef levelDef = levelDefs[i];
	    if (levelDef.getSortType() != DimensionLevelDef.SORT_NONE){
		visitLeaves(current);
	    }
	    i++;
	    // A level with no children stops the sort early, with a warning. Deeper levels stay
	    // unsorted.
	    if (current.getChildsCount() == 0){
		String msg = "Sorting dimension "+
		super.dimension.getName() +
		". Node without expected children";
		Log.warning(msg);
		break;
	    }
	    current = current.getFirstChild();

	} while (i<numLevels);
    }

    /** Sorts the children of every non-leaf sortable node reached from
     * 'current'. */
    void visitLeaves(HierarchyNode current){

	DimensionNodeIterator nodeIterator = new DimensionNodeIterator(current);
	HierarchyNode next;
	do{
	    next = (HierarchyNode)nodeIterator.getActualNode();
	    if (next instanceof DimensionTreeNode){
		DimensionTreeNode sortable = (DimensionTreeNode)next;
		if (!sortable.isLeaf()){
		    sortable.sortChildren();
		}
	    }
	}
	while (nodeIterator.moveRight());
    }
}
