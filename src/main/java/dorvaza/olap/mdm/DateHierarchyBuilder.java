package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;
import dorvaza.util.task.Monitor;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Manages the construction of the date hierarchy of the dimension.
 */
class DateHierarchyBuilder extends HierarchyBuilder {
    // Modes of the relative date levels.
    public static final int SINGLE_PERIOD = 0;
    public static final int PERIODS_TO_DATE = 1;
    public static final int LAST_PERIODS = 2;

    private static String[] modeNames = {
        "SINGLE_PERIOD",
        "PERIODS_TO_DATE",
        "LAST_PERIODS"
    };

    /** Maximum node  (the most recent) */
    private DimensionTreeNode maxNode;

    // The Id of the maximum node (the most recent)
    private int maxId;

    /** Minimum node  (the oldest) */
    private DimensionTreeNode minNode;

    // The Id of the minimum node (the oldest)
    private int minId;

    // The year corresponding to the smallest loaded node.
    private int minYear;

    // The year corresponding to the biggest loaded node.
    private int maxYear;

    // Number of years spanned by the flags of loaded years.
    private int yearCount;

    // Array of flags that indicates the loaded years
    private boolean[] yearLoaded;

    // Factory of reference nodes.
    private NodeWrapper nodeFactory;

    // The date definition.
    private DateDimensionDef dateDef;

    // Period types of each level
    private int[] levelTypes;

    // Start's month of the fiscal year.
    private int initialMonth;

    // Pointer to the node that serve as reference in the linking of the
    // relative trees.
    private DimensionNodeIterator referenceCursor;

    // Cache of nodes for each level (inverted index over values)
    private Hashtable[] nodeCaches;

    // Generic auxiliar date
    private static LightDate sharedDate;
    private static SimpleDateFormat dateFormat;

    private static final int KIND_ZERO = 0;
    private static final int KIND_ONE = 1;

    static {
	initStatics();
    }

    DateHierarchyBuilder(DimensionDef dimension) {
        super(dimension);
        dateDef = (DateDimensionDef) dimension;
        initialMonth = dateDef.getInitialMonth();
    }

    /**
     * Overriden. Extends the time axis to include the member
     * referenced by the given properties.
     * @throws EvalWrapException if a NULL value is found in the fields of the
     * dimension record set.
     */
    public void reset() {
	int year;

        // Only the year-level cell is read here; a NULL date cannot be placed in a year, so it is
        // rejected at this point.
        CellValue cell = super.dimensionInfo.getValueRef(KIND_ZERO);
        if (cell.isNull()) {
            throw new EvalWrapException("Unsupported NULL in date fields");
        }
	year = toYear(cell.dateValue); 
	if (!isYearLoaded(year)) {
	    buildYear(year);
	}
    }

    /**
     * Overriden. Computes the path that must be added to the date tree and
     * builds the new nodes that are necessary to complete the path.
     * @throws EvalWrapException if a NULL value is found in the fields of the
     * dimension record set.
     */
    public HierarchyNode newInnerNode() {
        DimensionTreeNode newNode = null;

        if (pendingCount <= 0) {
            // The path has only the root
            return (HierarchyNode) super.tree.getMainRoot();
        }

        CellValue cell = super.dimensionInfo.getValueRef(pendingCount - 1);
        if (cell.isNull()) {
            // If the date is null it is a serious error
            throw new EvalWrapException("Unsupported NULL in date fields");
        }

        // Clean up the date (it is necesary to find it in the cache)
        cell.key = DateDimension.periodStart(getCalendarField(pendingCount - 1),
                                            cell.dateValue, initialMonth);

        // Try to find the node in the path of the hierarchy.
        newNode = (DimensionTreeNode) nodeCaches[pendingCount - 1].get(cell);
        // A cache miss falls back to handleMeasures, which can build the missing year; null means
        // the date still has no node.
        if (newNode == null) {
            newNode = (DimensionTreeNode) handleMeasures(pendingCount - 1, cell);
            if (newNode == null) {
                return null;
            }
        }
        int newId = newNode.getId();

        // Remember the node wich corresponds to the later date
        if (newId > maxId) {
            maxNode = newNode;
            maxId = newId;
        }

        // Remember the node wich corresponds to the earlier date
        if (newId < minId) {
            minNode = newNode;
            minId = newId;
        }

        if (super.dirty) {
            rebuildIndex();
        }

        return newNode;
    }

    // ------------------------------------------------------------------
    // Inherited methods from HierarchyBuilder
    // ------------------------------------------------------------------

    /**
     * Overriden. Init the date cache (an inverted index over keys)
     */
    protected void initCache() {
        super.cacheLevel = dimension.getUniqueLevel();
        super.cacheEnabled = true;
        nodeCaches = new Hashtable[super.numLevels];
        for (int i = super.numLevels; --i >= 0;){
            nodeCaches[i] = new Hashtable(1000);
        }
    }

    /**
     * Overriden. Loads the nodes of the tree in the cache.
     */
    protected void populateCache() {
        for (int i = super.numLevels; --i >= 0;){
            if (nodeCaches[i] != null) {
                cacheNodesUpTo(nodeCaches[i], i);
            }
        }
    }

    /**
     * Returns the names of the modes of the relative time sub trees.
     */
    public static String[] getModeNames() {
        return modeNames;
    }

    /**
     * Overriden. Creates a temporal node
     */
    protected DefaultDimension createNodeFor(int level, DimensionDef dimension) {
        return new DateDimension(level, dimension.getName(),
         	  ((DateDimensionDef) dimension).getInitialMonth(),
          	  ((DateDimensionDef) dimension).getYearLabelMode());
    }

    // ------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------

    /**
     * Reloads the configuration from the date dimension of the model.
     */
    protected void refreshLayout() {
        super.refreshLayout();

	initState();
	// On a fresh hierarchy there are no year nodes, so the flag table stays empty.
	if (!super.fresh) {
	    loadExistingYears();
	}
	Vector relativeLevels = dateDef.getRelativeLevels();
	int size = relativeLevels.size();
	
	if (size > 0) {
	    // Create the node factory (in the new hierarchy)
	    createNodeFactory();
	    // Assign the parameter set to each relative date level
	    for (int r = 0; r < size; r++) {
		((RelativeDateLevelDef) relativeLevels.elementAt(r))
                    .setParamSet(super.params);
	    }
    	}
	// Level types are set after the base layout because they are read from the level definitions
	// loaded by super.refreshLayout.
	configureLevelTypes();
    }

    /**
     * Fetch additional information from the node.
     */
    protected void loadFromNode() {
        super.loadFromNode();

        // Fetch the node that corresponds to the later date
        // For speed, the id of the node is also obtained.
        maxNode = ((DateDimension) super.tree).startMember;
        // A missing stored node leaves the sentinel id, so the first node seen in newInnerNode
        // replaces it.
        maxId = (maxNode == null) ? Integer.MIN_VALUE :
                        maxNode.getId();

        // Fetch the node that corresponds to the earlier date
        // For speed, the id of the node is also obtained.
        minNode = ((DateDimension) super.tree).endMember;
        minId = (minNode == null) ? Integer.MAX_VALUE :
                        minNode.getId();
    }

    /**
     * Save some properties to the node
     */
    protected void saveToNode() {
        super.saveToNode();

        // Set the node that corresponds to the later date.
        ((DateDimension) super.tree).startMember = maxNode;
        // Set the node that corresponds to the earlier date.
        ((DateDimension) super.tree).endMember = minNode;
    }

    /**
     * Build the relative time trees.
     */
    protected void afterBuild() {
        Vector relativeLevels = dateDef.getRelativeLevels();
        int rLevelsSize = relativeLevels.size();

        // Now create the relative nodes
        for (int i = 0 ; i < rLevelsSize; i++) {
            buildRelativeLevel((RelativeDateLevelDef)
                                    relativeLevels.elementAt(i));
        }
    }

    /**
     * Adapt the invariant for dates.
     */
    protected int computeKeyForDay(int level, int key) {
        sharedDate.set(key);
        return computeKey(level, sharedDate);
    }

    /**
     * Compute an internal representation of a date to recognize duplicates.
     */
    public int computeKey(int level, LightDate date) {

        // In the MON_FRI week mode the dates on the last days of the week are
        // moved forward to the next week.
        if (((DateDimensionDef) dimension).weekMode == DateDimensionDef.MON_FRI) {
            if (LightCalendar.get(date, LightCalendar.DAY_OF_WEEK) == LightCalendar.SATURDAY) {
                LightCalendar.add(date, 2);
            } else if (LightCalendar.get(date, LightCalendar.DAY_OF_WEEK) == LightCalendar.SUNDAY) {
                LightCalendar.add(date, 1);
            }
        }

	// The invariant of the temporal levels: a simple function of the date
        // that identifies its period. Such Id is used for the reuse of nodes.
        switch (levelTypes[level]) {
            case DimensionLevelDate.YEAR:
                return DateDimension.periodValueOf(date, LightCalendar.YEAR, initialMonth);
            case DimensionLevelDate.SEMESTER:
                return DateDimension.periodValueOf(date, LightCalendar.SEMESTER, initialMonth);
            case DimensionLevelDate.QUARTER:
                return DateDimension.periodValueOf(date, LightCalendar.QUARTER, initialMonth);
            case DimensionLevelDate.MONTH:
                return LightCalendar.get(date, LightCalendar.MONTH);
            case DimensionLevelDate.WEEK:
                // The week value depends on the types of the upper levels.
                if (hasAncestorType(levelTypes, level, DimensionLevelDate.MONTH)) {
                    return LightCalendar.get(date, LightCalendar.WEEK);
                }
                if (hasAncestorType(levelTypes, level, DimensionLevelDate.QUARTER)) {
                    return DateDimension.periodValueOf(date, LightCalendar.WEEK_OF_QUARTER, initialMonth);
                }
                if (hasAncestorType(levelTypes, level, DimensionLevelDate.SEMESTER)) {
                    return DateDimension.periodValueOf(date, LightCalendar.WEEK_OF_SEMESTER, initialMonth);
                }
                return DateDimension.periodValueOf(date, LightCalendar.WEEK_OF_YEAR, initialMonth);
            case DimensionLevelDate.DAY:
                // Day based functional invariant.
                return date.getInternalDate();
            default:
                return 0;
        }
    }

    /**
     * Initializes temporal Levels
     */
    protected void configureLevelTypes() {

        String[] patterns = new String[super.numLevels];

	// Access the periodicity of each level
	levelTypes = new int[super.numLevels];
        for (int i = super.numLevels; --i >= 0;) {
            DimensionLevelDate level = (DimensionLevelDate) super.levelDefs[i];
            levelTypes[i] = level.type;
        }

        // Compute the formats.
        for (int i = super.numLevels; --i >= 0;){
            patterns[i] = formatPattern(levelTypes, i, initialMonth);
        }

        ((DateDimension) super.tree).setPeriodIndexes(levelTypes);
        ((DateDimension) super.tree).setLabels(patterns);
    }

    /**
     * Generates a format pattern for a date. It takes into account
     * the existence of ancestors of a certain type that make necessary the
     * inclusion of a prefix or a suffix.
     */
    protected static String formatPattern(int [] levels, int levelIndex,
     					  int initialMonth) {
        String pattern;  // The result
	int type;        // The level based period

	type = levels[levelIndex];
        switch (type) {
            case DimensionLevelDate.YEAR:
		pattern = "yyyy";
                break;
            case DimensionLevelDate.SEMESTER:
                pattern = "'SS' / yyyy";
                break;
            case DimensionLevelDate.QUARTER:
                pattern = "'QQ' / yyyy";
                break;
            case DimensionLevelDate.MONTH:
                pattern = "'MMM' / yyyy";
                break;
            case DimensionLevelDate.WEEK:
                String pLabel;

                // The week label depends on the types of the upper levels.
                if (hasAncestorType(levels, levelIndex, DimensionLevelDate.MONTH)) {
                    pLabel ="'WW'";
                } else {
                    if (hasAncestorType(levels, levelIndex, DimensionLevelDate.QUARTER)) {
                        pLabel = "'WQ'";
                    }else {
                        if (hasAncestorType(levels, levelIndex, DimensionLevelDate.SEMESTER)) {
                            pLabel = "'WS'";
                        }
                        else
                            pLabel = "'WY'";
                    }
                }
                pattern = pLabel;
                break;
            case DimensionLevelDate.DAY:
                String base;

                if (hasAncestorType(levels, levelIndex, DimensionLevelDate.MONTH))
                    base = "EEE dd";
                else
                    base = "EEE dd / MMM";

                // Establishes the format
                if (initialMonth == 1) {
                    // It is only necesary quote the day names.
                    pattern = "'" + base + "'";
                } else {
                    // Besides it, add the year to the format.
                    pattern = "'" + base + "' / yyyy";
                }
                break;
            default:
                pattern = "dd/MM/yyyy";
        }
	return pattern;
    }

    /**
     * Returns true if at the upper level appears a period whose type matches
     * the specified type.
     */
    protected static boolean hasAncestorType(int[] types, int childLevel,
					     int type) {
        int level = childLevel - 1;

        while (level >= 0) {
            if (types[level] == type) {
                return true;
            }
            level--;
        }
        return false;
    }

    /**
     * Compute the calendar field that corresponds to the given level.
     */
    protected int getCalendarField(int level) {
        int field = -1;

        switch (levelTypes[level]) {
            case DimensionLevelDate.YEAR:
                field = LightCalendar.YEAR;
                break;
            case DimensionLevelDate.SEMESTER:
                field = LightCalendar.SEMESTER;
                break;
            case DimensionLevelDate.QUARTER:
                field = LightCalendar.QUARTER;
                break;
            case DimensionLevelDate.MONTH:
                field = LightCalendar.MONTH;
                break;
            case DimensionLevelDate.WEEK:
                // The field depends on the types of the upper levels.
                if (hasAncestorType(levelTypes, level, DimensionLevelDate.MONTH)) {
                    field = LightCalendar.WEEK;
                } else {
                    if (hasAncestorType(levelTypes, level, DimensionLevelDate.QUARTER)) {
                        field = LightCalendar.WEEK_OF_QUARTER;
                    } else {
                        if (hasAncestorType(levelTypes, level, DimensionLevelDate.SEMESTER)) {
                            field = LightCalendar.WEEK_OF_SEMESTER;
                        } else {
                            field = LightCalendar.WEEK_OF_YEAR;
                        }
                    }
                }
                break;
            case DimensionLevelDate.DAY:
                field = LightCalendar.DAY;
                break;
            default:
                DPT.abnormal("Unknown type for date level: " + levelTypes[level]);
        }
        return field;
    }


    // ========================================================================
    //      NODE GENERATION
    // ========================================================================

    /**
     * Try to retrieve the node that corresponds to the given child date.
     * If its year is not loaded yet, the whole year is built.
     * @param date the date searched inside the hierarchy of dates.
     * @return the node found or the node of the built year; it may be null.
     */
    HierarchyNode getYearNode(int date) {
        int year = toYear(date);

	if (isYearLoaded(year)) {
	    return findChildByKey(KIND_ZERO, date,
                                  (HierarchyNode) super.tree.getMainRoot());
	} else {
            return buildYear(year);
	}
    }

    /**
     * Build all the dates of a year, calculating the start of the year
     * according to the initial month.
     *
     * @param year the year to build.
     * @return the node of the year.
     */
    HierarchyNode buildYear(int year) {
	HierarchyNode root;            // The global root node
        DimensionTreeNode yearNode;    // The obtained node.
        LightDate cal;             // Work calendar
	int limit;                     // Limen of days to build
	int draw;                      // Count of days covered
	int actualYear = year;         // The "natural" one of the start date

        root = (HierarchyNode) super.tree.getMainRoot();

	draw = 0;
	// A fiscal year labelled Y starts on day 1 of initialMonth in Y-1; for example, initialMonth 4
	// and year 2020 start on 1/4/2019.
	if (initialMonth != 1) {
	    // Start the build in a previous year (they are fiscal)
	    actualYear = (initialMonth == 2 ? year - 1 : year);
	    cal = new LightDate(1, initialMonth, year - 1);
	} else {
	    cal = new LightDate(1, 1, year);
	}
	// limit is the number of days that draw must cover, so a leap span builds 366 days and the
	// loop stops at the next period start.
	if (LightCalendar.isLeap(actualYear)) {
	    limit = 366;
	} else {
	    limit = 365;
	}


	int startDay = cal.getInternalDate();
	yearNode = createNode(KIND_ZERO, cal);
	cal.set(startDay);

	// Years are kept in ascending order under the root, so the new year goes after the last child
	// with a smaller year.
	insertByYear(root, yearNode, year);

	// In the MON_FRI week mode a Sunday is counted with the next week, so a start on one is skipped; it
	// still counts toward draw so the span stays one year long.
	if (dateDef.weekMode == DateDimensionDef.MON_FRI &&
	    LightCalendar.get(cal, LightCalendar.DAY_OF_WEEK) == LightCalendar.SUNDAY) {
	    LightCalendar.add(cal, 1);
	    draw++;
	}

    	while (draw < limit) {
	    // Saturdays and Sundays are skipped together as two days, matching computeKey, which moves
	    // them forward to the following Monday.
	    if (dateDef.weekMode == DateDimensionDef.MON_FRI &&
            	LightCalendar.get(cal, LightCalendar.DAY_OF_WEEK) == LightCalendar.SATURDAY) {
                // Skip the days that are moved to the next week.
            	LightCalendar.add(cal, 2);
            	draw += 2;
		continue;
	    }

    	    HierarchyNode node = yearNode;

            // Build all levels of the day
            for (int i = 1;  i < super.numLevels; i++) {
                node = getOrAddChild(i, cal, node);
            }

            LightCalendar.add(cal, 1);
            draw++;
	}
        // The year is marked only after all its days exist, so isYearLoaded stays false while the
        // year is being built.
        markYearLoaded(year);

        return yearNode;
    }


    /**
     * Build a relative level and the accompanying tree.
     */
    HierarchyNode buildRelativeLevel (RelativeDateLevelDef it) {
	int[]     compareElements;
	String[]  compareLabels;
        HierarchyNode[]  subTrees;
        HierarchyNode relativeLevelNode;
	int nodeCount;
	boolean single = true;

	dimension.getRootLevelDef();

	// Create root node referer level
	relativeLevelNode = new LeafNode(super.tree, it.getName());

	((HierarchyNode) super.tree.getRoot()).addChild(relativeLevelNode);

	relativeLevelNode.level = 0;

	// Now create actual branches (they would be children of the
	// compareElements)
	compareElements = it.getCompareElements();

	nodeCount = (compareElements == null ? 0 : compareElements.length);

	compareLabels = it.getCompareLabels();

	if (compareLabels == null) {
	    compareLabels = new String[nodeCount];
	}

        // Build the subtree for each comparative element
	subTrees = new HierarchyNode [nodeCount];
	for (int i = 0; i < nodeCount; i++) {
	    subTrees[i] = new LevelAlias(super.tree, compareLabels[i]);
	    // Temporary level
	    subTrees[i].level = it.period.periodLevel;

            // Assign new dependency
            it.period.respectToOffset = compareElements[i];
	    subTrees[i] = applyRelativeDef(it, subTrees[i]);
	    if (subTrees [i] != null) {
		// Child counts are read after applyRelativeDef fills the subtree; single stays true only
		// when every built subtree has exactly one child, which is then linked directly without an
		// alias wrapper.
		single = (single && subTrees[i].getChildsCount() == 1);
	    }
	}
	// Now hook the subtress

	// Part (A):
	for (int i = nodeCount - 1; i >= 0; i--) {
	    // Link the subtree to the main level.
	    if (subTrees[i] == null) {
		continue;
	    }

	    HierarchyNode aux;
	    if (!single) {
		// The node is named with the labels of its children.

		int n = subTrees[i].getChildsCount();
		String keys = "";

		// Find a label to join the multiple children
		for (int j = 0; j < n; j++) {
		    keys += subTrees[i].getChild(j).getLabel();
		    if (j < n - 1) {
			keys += " | ";
		    }
		}
		subTrees[i].name = keys;
		aux = subTrees[i];
	    } else {
		aux = subTrees[i].getFirstChild();
	    }

	    if (compareLabels[i] != null
		&& compareLabels[i].length() > 0
		&& !compareLabels[i].toUpperCase().equals("[DEFAULT]")) {
		aux.name = compareLabels[i];
	    }

	    relativeLevelNode.addChild(aux);
	}

        // Part (B):
        // Now, the levels must be repopulated and propagated from the root to
	// the leaves.
	propagateLevels(relativeLevelNode);

	// Part (C):
	// Remove the intermediate levels if requested.
	if (it.mode != SINGLE_PERIOD
	    && it.getRemoveIntermediateLevels()
	    && it.period.getPeriodLevel() > it.period.getRespectToLevel()) {

	    relinkChildren((LevelAlias) relativeLevelNode, it);
	}

	return relativeLevelNode;
    }

    /**
     * Adds to the tree the year that holds the date, with all its periods.
     */
    void addDate(int date) {
        int year = toYear(date);
        if (!isYearLoaded(year)) {
            buildYear(year);
        }
    }

    /**
     * Returns the year of the member specified.
     */
    int toYear(int date) {
        return DateDimension.periodValue(date, LightCalendar.YEAR, initialMonth);
    }

    /**
     * Try to search within the children of the node, one whose internal value matches
     * the kind of period specified.
     */
    HierarchyNode findChildByKey(int level, int date, HierarchyNode node) {
	int  index = 0;
	int  max = node.getChildsCount();
        int key = DateDimension.periodStart(getCalendarField(level),
                                            date, initialMonth);

        int [] ordinals = ((FieldReference)node).ordinals;
        for (; index < max; index++) {
            if (ordinals[index] == key) {
		return (HierarchyNode) node.getChild(index);
            }
	}
        return null;
    }

    /**
     * Try to search within the children of the node, one whose internal value matches
     * the kind of period specified.
     */
    HierarchyNode findChildByDate(int level, LightDate date, HierarchyNode node) {
        return findChildByKey(level, date.getInternalDate(), node);
    }

    /**
     * Creates a node and inserts it among the children of the parent,
     * ordered by its index.
     * @param level the level of the node to create.
     * @param date the date of the node.
     * @param parent the parent node.
     */
    private HierarchyNode insertNode(int level, LightDate date, HierarchyNode parent) {
        DimensionTreeNode node;

        node = createNode(level, date);
	node.level = parent.level + 1;

	// Children are kept sorted by index; the scan starts at the newest child because new dates are
	// usually the latest.
	for (int i = parent.childCount - 1; i >= 0 ; i--) {
	    // Iterates over the children looking for the most adecuate index.
            DimensionTreeNode sibling = (DimensionTreeNode) parent.getChild(i);
            if (node.index > sibling.index) {
                parent.insertChildAt(node, i + 1);
                return node;
	    }
        }
        parent.insertChildAt(node, 0);// The oldest
        return node;
    }

    /**
     * Finds or creates a node of the given level among the children of the node specified. If the node is new, it is added as a child.
     */
    private HierarchyNode getOrAddChild(int level, LightDate date, 
     					HierarchyNode parent) {
	HierarchyNode son;

	son = findChildByKey(level, date.getInternalDate(), parent);

	if (son == null) {
            son = addChildNode(level, date, parent);
        }
	return son;
    }

    /**
     * Creates a new node of the level requested and adds it as a child of the node specified.
     */
    private HierarchyNode addChildNode(int level, LightDate date, HierarchyNode parent) {
        DimensionTreeNode node;

        node = createNode(level, date);
        parent.addChild(node);
        return node;
    }

    private DimensionTreeNode createNode(int level, LightDate date) {
        DimensionTreeNode node;

        // Creates a new node
        node = new DimensionTreeNode(super.tree);
        node.setKind(3);
        node.reset(((DimensionLevelDate) super.levelDefs[level]).type);
        assignIndex(node);
        // The index is computed using the same function used for fetch
        // in the node cache, so it identifies the period of the node.
        node.index = computeKey(level, date);

        // The code is the start of the period that contains the date.
        node.code  =  DateDimension.periodStart(getCalendarField(level),
                                                date.getInternalDate(),
                                                initialMonth);

        // The node is its own key and value, so a CellValue whose key equals this node's key can
        // find it in the cache.
        nodeCaches[level].put(node, node);
        // dirty makes newInnerNode rebuild the index after nodes are added.
        super.dirty = true;
        return node;
    }

    /**
     * Insert a node in a temporal level in a temporal order.
     * @param parent the potential parent
     * @param child the potential child
     * @param year the year of the child
     */
    protected void insertByYear(HierarchyNode parent, HierarchyNode child, int year) {
        int foundYear;

	int pos = parent.getChildsCount();

	// The scan goes backward past every child whose year is the same or later; pos stops at the
	// last earlier year, or at -1, which inserts at the front.
	while (--pos >= 0) {
	    foundYear = LightDate.yearOnInternal(
				((DimensionTreeNode) parent.getChild(pos)).code);

	    if (foundYear >= year) {
		continue;
	    }
	    break;
	}
	parent.insertChildAt(child, pos + 1);
    }

    /**
     * Builds the year of the given cell if it is not loaded and returns
     * the cached node for the cell.
     *
     *  @param level the last level.
     *  @param cell the cell that contains the date.
     */
    protected HierarchyNode addMeasureNode(int level, CellValue cell) {
        int year;

        // Get the corresponding year.
        year = toYear(cell.dateValue);

        // For this year it builds.
        if (!isYearLoaded(year)) {
            buildYear(year);
            super.dirty = true;
        } else {
            DPT.abnormal("The year " + year + " should be created " +
              	          "but, " + cell.toText() +" not found.");
        }
        return (HierarchyNode) nodeCaches[level].get(cell);
    }

    /**
     * Generates a subtree relative to a node area.
     * @param rel the relative date level definition.
     */
    private HierarchyNode applyRelativeDef(RelativeDateLevelDef rel, HierarchyNode rNode) {
	DimensionNodeIterator  cursor;

        // Set the starting point for dependent navigation.
	setReferenceFromDef(rel);

	if ((cursor = locateCursor(rel.period)) == null) {
	    return null;
	}

        switch (rel.mode) {
            case SINGLE_PERIOD:
		linkAll((HierarchyNode) cursor.getActualNode(), rNode);
		break;
            case PERIODS_TO_DATE:
		addPeriodsToDate(rel.period, cursor, rNode);
		break;
            case LAST_PERIODS:
		addLastPeriods(rel.period, cursor, rNode);
		break;
        }
	return rNode;
    }

    /**
     * Set the dependency reference iterator for dependent navigation.
     */
    private void setReferenceFromDef(RelativeDateLevelDef rel) {
        LightDate refDate;

        switch (rel.getReferenceType()) {
            case RelativeDateDesigner.LAST_VALUE:
                // maximum calculated
                referenceCursor = new DimensionNodeIterator(maxNode);
                break;
            case RelativeDateDesigner.FIRST_VALUE:
                // minimum calculated
                referenceCursor = new DimensionNodeIterator(minNode);
                break;
            case RelativeDateDesigner.FROM_PARAM:
                // Obtain the specific date
                refDate = rel.referenceDate;
                // Without an explicit reference date, the most recent node is used, as in
                // LAST_VALUE.
                if (refDate == null) {
                    referenceCursor = new DimensionNodeIterator(maxNode);
                    break;
                }
                // Find the node that corresponds to the provided date
                HierarchyNode refNode = findNodeForDate(refDate);

                // If it was not found, report it and use the maximum
                if (refNode == null) {
                    Monitor.error("The date " + refDate + " is not in the"
                                + " dimension. The mode \"Last Value\" will be used");
                    refNode = maxNode;
                }
                referenceCursor = new DimensionNodeIterator(refNode);
                break;
            default:
                DPT.abnormal("Unknown type of reference");
                break;
        }
    }

    /**
     * Links a node to the given parent at the given position.
     * @param parent the linked node
     * @param child the node that receives the link
     * @param pos position of the link
     */
    private void linkNodes(HierarchyNode parent, HierarchyNode child, int pos) {
        ReferenceNode.copyTree(parent, child, ReferenceNode.MODE_INSERT, nodeFactory, pos);
    }

    /**
     * Links a node to the given parent at the end of its children.
     * @param parent the linked node
     * @param child the node that receives the link
     */
    private void linkAll(HierarchyNode parent, HierarchyNode child) {
        // Appending at childCount puts the link after the existing children.
        ReferenceNode.copyTree(parent, child, ReferenceNode.MODE_INSERT, nodeFactory, child.getChildsCount());
    }

    /**
     * Create a node factory.
     */
    private void createNodeFactory() {
        nodeFactory = new NodeWrapper() {
            public ReferenceNode wrap(HierarchyNode rel) {
                // Each reference node takes the next value of the builder's nodeCount, so its id
                // differs from the ids of the other nodes.
                ReferenceNode node = new ReferenceNode(rel, DateHierarchyBuilder.this.nodeCount++);
                node.name = rel.getName();
                return node;
            }
        };
    }

    /**
     * Adds the periods up to the date relative to a node.
     * @param period the relative period.
     * @param iter navigator over the time axis.
     * @param rNode the node that receives the branches.
     */
    private void addPeriodsToDate(RelativePeriod period, DimensionNodeIterator iter, HierarchyNode rNode) {
	int from, to, toDateLevel;

	// Calculate the initial level interest (at least the levels required)
	from = period.respectToLevel + 1;
	to = period.maxLevel != -1 ? period.maxLevel + 1 : iter.getDepth() - 1;

        // Aggregates and link all the nodes in between
	buildAggregates(iter, 1, from, to, rNode, 0);
	rNode.getFirstChild();

	// toDateLevel -1 means the count starts from the root level, 0.
	toDateLevel = period.toDateLevel != -1 ? period.toDateLevel + 1 : 0;

	// Go back the required number of periods at the to-date level
	DimensionNodeIterator startIter = (DimensionNodeIterator) iter.clone();
	startIter.truncateTo(toDateLevel);
	// The empty loop body is intended: moveLeft does the work, and the loop stops early at the
	// first period.
	for (int i = 0; i < period.toDateOffset && startIter.moveLeft(); i++) {
	}

	// Descend to the first node of the target level
	HierarchyNode startNode = (HierarchyNode) startIter.getActualNode();
	for (int i = toDateLevel; i < to; i++) {
	    startNode = startNode.getFirstChild();
	}

	DimensionNodeIterator endIter = (DimensionNodeIterator) iter.clone();
	endIter.truncateTo(to);
	// Periods are linked at position 0 while walking left, so after the loop they run left to
	// right in time order.
	while (endIter.getActualNode() != startNode && endIter.moveLeft()) {
	    linkNodes((HierarchyNode) endIter.getActualNode(), rNode, 0);
	}
    }

    /**
     * Adds the last periods relative to a node.
     * @param period the relative period.
     * @param iter navigator over the time axis.
     * @param rootNode the node that receives the branches.
     */
    private void addLastPeriods(RelativePeriod period, DimensionNodeIterator iter, HierarchyNode rootNode) {
	int from, to;

	// Calculate the initial level interest (at least the levels required)
 	from = period.respectToLevel + 1;
 	to = period.maxLevel != -1 ? period.maxLevel + 1 : iter.getDepth() - 1;

 	DimensionNodeIterator iter2 = (DimensionNodeIterator) iter.clone();

 	// Go back the required number of siblings
 	for (int i = 0; i < period.lastNOffset - 1; i++) {
 	    if (!iter2.moveLeft()) {
 		break;
 	    }
 	}

 	// Aggregates and link all the nodes in between
 	fillRange(iter2, 0, from, to, rootNode);
 	fillRange(iter, 1, from, to, rootNode);

 	// The two fillRange calls above append two branches, so this reads them as the second-to-last
 	// and last children; it assumes both were added.
 	HierarchyNode fisrtOffBranch = (HierarchyNode) rootNode.getChild(rootNode.getChildsCount() - 2);
 	HierarchyNode lastOffBranch = rootNode.getLastChild();

 	// Equal labels mean both range ends fall in the same enclosing period, so the two branches are
 	// merged into one instead of being shown twice.
 	if (lastOffBranch.getLabel().equals(fisrtOffBranch.getLabel())) {
 	    // Both ends are the same period: merge them into one branch.
 	    rootNode.removeLastChild();
 	    rootNode.removeLastChild();

	    // Descend both branches while the labels match
 	    HierarchyNode rightSpore = lastOffBranch;
 	    HierarchyNode leftSpore  = fisrtOffBranch;
 	    HierarchyNode aux1 = rightSpore.getLastChild();
 	    HierarchyNode aux2 = leftSpore.getFirstChild();
 	    int childPos;
            int nodeLevel;
 	    if (aux1 instanceof LevelAlias) {
                 nodeLevel = ((LevelAlias) aux1).getLevel2();
 	    } else {
                 nodeLevel = aux1.getLevel();
 	    }

 	    // The walk goes down while both ends share a label and stops above the deepest level.
 	    while (aux1.getLabel().equals(aux2.getLabel()) && nodeLevel < iter.getDepth() - 1) {
 		// Keep only the first child of the left branch
 		if ((childPos = leftSpore.getChildsCount()) > 1) {
        	    for (int j = 1; j < childPos; j++) {
 			leftSpore.removeChildAt(1);
 		    }
 		}
 		rightSpore = aux1;
 		leftSpore = aux2;
 		aux1 = aux1.getLastChild();
 		aux2 = aux2.getFirstChild();
 		nodeLevel++;
 	    }

            String label = aux1.getLabel();

            // Remove the children from the one with the same label to the end.
            int count = leftSpore.getChildsCount();
            int i = 0;
            while (i < count && !label.equals(leftSpore.getChild(i).getLabel())) {
                i++;
            }
            int k;
            for (k = i; k < count; k++) {
                // Index i is removed on every pass because each removal shifts the following
                // children down into it.
                leftSpore.removeChildAt(i);
            }
 	    leftSpore.addChild(aux1);
 	    rootNode.addChild(fisrtOffBranch);
 	    return;
 	}

 	iter2.truncateTo(to);
 	HierarchyNode iter2Root = (HierarchyNode) iter2.getActualNode();
 	DimensionNodeIterator iter4 = (DimensionNodeIterator) iter.clone();

 	iter4.truncateTo(to);
 	if (iter4.getActualNode() != iter2Root) {
 	    // Link the nodes in between
 	    while (iter4.moveLeft() && iter4.getActualNode() != iter2Root) {
 		linkNodes((HierarchyNode) iter4.getActualNode(), rootNode, 1);
 	    }
 	}
    }

    /**
     * Looks in the structure of the temporal nodes which is the corresponding about the given date.
     * @param date the temporary value to search in the tree.
     * @return the node or null if it is not in the tree.
     */
    private HierarchyNode findNodeForDate(LightDate date) {
        HierarchyNode root;
	int levels;
	int searched = 0;

        root = (HierarchyNode) super.tree.getMainRoot();
	levels = dateDef.numberOfLevels();

	// The walk goes down one level at a time and stops with null at the first level that has no
	// node for the date.
	while (root != null && searched  < levels) {
	    root = findChildByDate(searched, date, root);
	    searched++;
	}
	return root;
    }

    /**
     * Locates the navigator on the reference described in the period specification.
     * The reference cursor is moved by the period offset and then by the
     * offset of the level it is respected to.
     *
     * @return iterator pointing to the reference node, or null if it does not exist.
     * */
    private DimensionNodeIterator locateCursor (RelativePeriod period) {
        DimensionNodeIterator cursor;
        DimensionNodeIterator  focusPlace;
	boolean backward;
	boolean moved = true;
	int steps;
	int levels = period.periodLevel + 1;

        // Set the starting point.
        cursor = (DimensionNodeIterator) referenceCursor.clone();
        cursor.truncateTo(levels);

        // Advance or retreat according to specification in the period.
        backward = period.periodOffset >= 0;
	steps = backward ?  period.periodOffset : -period.periodOffset;

        for (int i = 0; i < steps && moved; i++) {
            moved = backward ? cursor.moveLeft() : cursor.moveRight();
        }

	// Locate the new interest
	levels = period.respectToLevel + 1;
        // focusPlace keeps the full-depth position so alignTo can bring the cursor back down to it
        // after the respect-to move.
        focusPlace = (DimensionNodeIterator) cursor.clone();
        cursor.truncateTo(levels);

	// Advance or retreat according to specification in period (we are respecting).
	backward = period.respectToOffset >= 0;
	steps = backward ? period.respectToOffset : -1 * period.respectToOffset;

	// Unlike the period move, a respect-to move that runs out of periods drops the whole relative
	// branch by returning null.
	for (int i = 0; i < steps; i++) {
            if (!(backward ? cursor.moveLeft() : cursor.moveRight())) {
		return null;
	    }
	}
        cursor.alignTo(focusPlace, levels);
        return cursor;
    }

    /**
     * Builds the aggregates of the siblings and appends them to the node.
     */
    private void fillRange(DimensionNodeIterator start, int dir, int from, int to, HierarchyNode rNode) {
	int savePos = rNode.getChildsCount();

	buildAggregates(start, dir, from, to, rNode, savePos);
    }

    /**
     * Builds, from the node of the iterator up to the given level, alias
     * nodes that group the siblings before (dir 1) or after (dir 0) the path,
     * and inserts the result in the node at the given position.
     */
    private void buildAggregates(DimensionNodeIterator start, int dir, int from, int to, HierarchyNode rNode, int position) {
        HierarchyNode  actual;    // The actual node.
        HierarchyNode  father;    // It represents the parent of the current.
        HierarchyNode  nextNode = null;  // The node that accumulates the previous one.
	LevelAlias previous = null;
	int pos, first, last, before, nodeLevel;

	actual = (HierarchyNode) start.getActualNode();

	for (int i = start.getDepth() - 2; i >= to; i--) {
            // Find the brother and the parent.
            father = (HierarchyNode) start.getNode2(i);
	    pos = DimensionNodeIterator.getChildIndex(father,
                 (HierarchyNode) start.getNode2(i + 1));
	    nextNode = new LevelAlias(father);
	    // dir 1 groups the siblings left of the path, from 0 to pos; dir 0 groups the siblings
	    // right of it, from pos+1 to the end.
	    first = (dir == 1 ? 0 : pos + 1);
	    last = (dir == 1 ? pos : father.getChildsCount());

	    // Attach necessary brothers.
	    for (int j = first; j < last; j++)  {
		linkAll((HierarchyNode) father.getChild(j), nextNode);
	    }

	    // The node from the level below goes after the left siblings when dir is 1, and before the
	    // right siblings when dir is 0.
	    before = (dir == 1 ? nextNode.getChildsCount() : 0);

	    if (previous == null) {
                // Insert the starting node.
		linkNodes(actual, nextNode, before);
	    } else {
                // Insert the summary node of the previous level
		nextNode.insertChildAt(previous, before);
	    }
	    nextNode.setMemberId(
(((MemberNode) father.getChild(before == 0 ? (last == 0 ? 0 : last - 1) : before))).getId());
	    previous = (LevelAlias) nextNode;
        }

        if (nextNode != null) {
            rNode.insertChildAt(nextNode, position);
	} else {
            // Add directly, leaf = leaf
            nodeLevel = rNode.level;
            rNode.level = actual.level - 1;
	    linkNodes(actual, rNode, position);
            rNode.level = nodeLevel;
	}
    }

    /**
     * Replaces the children of each branch of the relative level by the
     * nodes of the period level, removing the intermediate levels.
     */
    private static void relinkChildren(LevelAlias rootNode, RelativeDateLevelDef rel) {
	int newLevel = rel.period.periodLevel + 1;
	HierarchyNode node = rootNode;
        int level;

        // Lower to find the level of interest.
        while (getNodeLevel(node) != newLevel && node.getChildsCount() > 0) {
	    node = node.getFirstChild();
	}
	level = node.getLevel();

	int max = rootNode.getChildsCount();
        // Scan the children.
	for (int i = 0; i < max; i++) {
	    HierarchyNode offshoot = (HierarchyNode) rootNode.getChild(i);
	    int offshootLeft = offshoot.getChildsCount();
            // Lower to the level needed.
            HierarchyNode child = findAncestorAtLevel(offshoot, level);

            // Collect the nodes of that level from left to right.
            DimensionNodeIterator it = new DimensionNodeIterator(child, offshoot.level);

            Vector  data = new Vector();

            do {
                data.addElement(it.getActualNode());
            } while (it.moveRight());

            // Remove the old children
            for (int j = 0; j < offshootLeft; j++) {
        	offshoot.removeFirstChild();
    	    }
            // Add the collected nodes as children.
            int cant = data.size();

            for (int j = 0; j < cant; j++) {
        	offshoot.addChild((HierarchyNode) data.elementAt(j));
    	    }
        }
    }

    /**
     * Descends through the first children until a node of the specified level is found.
     @param hn position node
     @param level required level.
     @return the first node of the specified level found leftwards.
     */
    private static HierarchyNode findAncestorAtLevel(HierarchyNode hn, int level) {
	while ((hn.getLevel() != level)) {
            hn = hn.getFirstChild();
        }
        return hn;
    }

    /**
     * Initialize the table of flags of loaded years.
     */
    private void initState() {
        // Create the initial capacity.
	yearLoaded = new boolean[10];
	maxYear = -1;
	minYear = -1;
	yearCount = 0;
    }

    /**
     * Marks the years that are already loaded in state variables
     * based on existing nodes in the root.
     */
    private void loadExistingYears() {
	MemberNode root;
	int child;
	int year;

	root = (MemberNode) super.tree.getMainRoot();

	// Iterates over the children marking the years
	child = root.getChildsCount(); 
	while (--child >= 0) {
	    if (initialMonth == 1) {
		year = toYear(((DimensionTreeNode) root.getChild(child)).code);
	    } else {
		// With a fiscal start month the stored code of a year node is the period start, day 1 of
		// initialMonth in the year before the one passed to buildYear, so one is added to its year.
		year = new LightDate(((DimensionTreeNode) root.getChild(child)).code).getYear() + 1;
	    }
	    markYearLoaded(year);
	}
    }

    /**
     * Indicates if the specified year is already loaded or not
     */
    private boolean isYearLoaded(int year) {
    	// The bounds test runs before the array index; on a fresh state minYear and maxYear are
    	// -1, so any real year fails the range check and yearLoaded is never indexed.
    	return (year >= minYear && year <= maxYear && yearLoaded[year - minYear]);
    }

    /**
     * Marks the year as loaded, growing the table of flags if necessary.
     */
    private void markYearLoaded(int year) {
	int desp;
	boolean aux[];
	int endPos;

	// A minYear of -1 means no year is marked yet; this relies on -1 never being a real year
	// passed in.
	if (minYear == -1) {
            // First year
            maxYear = year;
            minYear = year;
            yearCount = 1;
	    yearLoaded[0] = true;
	    return;
	}

	if (year < minYear) {
	    // Years before the first one
	    desp = minYear - year;
	    aux = yearLoaded;
	    // When the table is not enlarged, aux and yearLoaded are the same array, and the arraycopy
	    // below shifts it in place, which System.arraycopy handles for overlapping ranges.
	    if (yearCount + desp >= yearLoaded.length) {
		// Enlarge the vector
		yearLoaded = new boolean[yearCount + desp + 10];
	    }

	    // Move the table to the right
	    System.arraycopy(aux, 0, yearLoaded, desp, yearCount);

	    // Clean up the intermediate years
	    for (int i = 1; i < desp; i++) {
		yearLoaded[i] = false;
	    }
	    minYear = year;  // The new year is the minimum
	    yearCount += desp;
	} else if (year > maxYear) {
	    // Years after the last one
	    desp = year - maxYear;
	    aux = yearLoaded;
	    // Flags are copied only into a new array; when the old one is large enough, its existing
	    // flags are already in place.
	    if (yearCount + desp >= yearLoaded.length) {
		yearLoaded = new boolean[yearCount + desp + 10];
		System.arraycopy(aux, 0, yearLoaded, 0, yearCount);
	    }

	    // Clean up the intermediate years
	    endPos = yearCount + desp - 1;
	    for (int i = yearCount; i < endPos; i++) {
		yearLoaded[i] = false;
	    }
	    maxYear = year;  // The new year is the maximum
	    yearCount += desp;
	}
	// A year inside the current range only sets its own flag; the range and yearCount stay the
	// same.
	yearLoaded[year - minYear] = true;  // Mark the year loaded.
    }

    /**
     * Initialize the static data.
     */
    private static void initStatics() {
	sharedDate = LightDate.getDefaultInstance();
	dateFormat = new SimpleDateFormat("", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The default TimeZone is set to GMT
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }


    // ------------------------------------------------------------------------
    //  Functions of support
    // ------------------------------------------------------------------------

    /**
     * Sets the levels of the nodes below the given one, each one more than its parent.
     * @param hn the root from where it goes down.
     */
    private static void propagateLevels(HierarchyNode hn) {
	int max = hn.getChildsCount();

	if (max != 0) {
	    int total = max;
	    HierarchyNode daughter;

	    for (int i = 0; i < total; i++) {
                daughter = (HierarchyNode) hn.getChild(i);
		daughter.level = hn.level + 1;
		propagateLevels(daughter);
	    }
	}
    }

    /**
     * Returns the level of a node of a relative sub tree, considering aliases.
     * @param node the position node.
     */
    final static int getNodeLevel(MemberNode node) {
        if (node instanceof LevelAlias) {
            return ((LevelAlias) node).getLevel2();
        } else if (node instanceof ReferenceNode) {
            return ((ReferenceNode) node).getTargetLevel();
        } else {
            throw new IllegalArgumentException("The node " + node + " has an " +
                                "invalid class for a relative sub tree");
        }
    }
}
