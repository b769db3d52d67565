package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.util.DPT;
import dorvaza.util.Queue;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.text.MessageFormat;

/**
*   Abstract super class for dimension tree builders.
*   <p>Process model:<BR>
*   <ul>
*   <li> Call setContext(ISGroup, ParamSet) to give the builder its group
*      and parameters.
*   <li> Call createNode() for a fresh tree or attachNode(DefaultDimension),
*      which links an existing tree to the builder.
*   <li> Select the build mode with setMode() and call commit() to renumber
*      the nodes if needed and store the results in the tree.
*   </ul>
*/
public abstract class DimensionTreeBuilder {

	/** Blank member name. */
	protected String blankText;

	/** Dimension ID of the current tree. */
	protected int currentId;
		
	/** Dimension definition reference. */
	protected DimensionDef dimension;
		
	/** Binding made from the dimension definition. */
	protected DimensionBinding dimensionInfo;
		
	/** Currently processing ISGroup. */
	protected ISGroup group;

	/** Builder parameters. */
	protected ParamSet params;
		
	/** Node created or to create, currently being built. */
	protected DefaultDimension tree;
		
	/** Build mode: 1 to build, 2 to load. */
	protected int mode;
		
	/** True if the tree was created by this builder. */
	protected boolean fresh;
		
	/** Real measures mode of the dimension. */
	protected int realMeasuresMode;
		
	/** Quantity of levels in the active dimension. */
	protected int numLevels;
		
	/** Number of node indexes in use. */
	protected int nodeCount;
		
	/** Recycle node, created on demand. */
	protected HierarchyNode recycleNode;

	/** Deepest level of the tree. */
	protected int maxLevel;
		
	/** Number of nodes on each level. */
	protected int[] levelChildCounts;

	/** First node index of each level. */
	protected int [] levelStart;
		
	/** Last node index of each level. */
	protected int [] levelEnd;
		
	/** Current node index map. */
	protected int[] indexMap;
		
	/** Pending count set by the caller. */
	protected int pendingCount;
		
	/** Previous remapping index set, before rebuilding. */
	protected int[] prevMap;
		
	/** Flag to know when some operation has affected the map. */
	protected boolean dirty;
		
	/** If the index map has changed in some sense. */
	protected boolean changed;
		
	/** Receives the index remappings. */
	protected TupleCursor listener;
		
	/** Arguments to format parameterized log messages. */
	protected Object[] messageArgs;
		
	/** Template for parameterized log messages. */
	protected String messagePattern;

	/** Cached logging state for trace messages. */
	protected int logLevelState = -1;
		
	/** Initial value for logLevelState */
	static final int UNDEFINED = -1;
		
	/** Logging enabled state */
	static final int ENABLED = 0;
		
	/** Logging disabled state */
	static final int DISABLED = 1;
	
	public DimensionTreeBuilder(DimensionDef dim){
		dimension = dim;
	}

	public void setContext(ISGroup group, ParamSet p) {
		this.group = group;
		this.params = p;
	}

	/** Creates a virginal dimension tree ready for build.
	 *	@return The new tree.
	 */
	public DefaultDimension createNode(int index) {
		tree = createNodeFor(index, dimension);
		currentId = index;
		fresh = true;
		initNode();
		refreshLayout();
		prevMap = null;
		return tree;
	}
	
	/** Links the specified dimension tree to the builder. */
	public void attachNode(DefaultDimension tree) {
		this.tree = tree;
		currentId = tree.getId();
		fresh = false;
		refreshLayout();
		// The tree's current index array becomes the previous map, so a later remap can be
		// reported against it.
		prevMap = tree.levelIndexes;
		// Incremental groups start from an empty root, so children are rebuilt on top of the
		// existing numbering.
		if (group.isIncremental()) resetRoot();
	}
	
	/** Sets the build mode. */
	public void setMode(int mode) {
		this.mode = mode ;
		changed = false;
		dirty = false;
	}

	public int[] getPrevMap() {
		return prevMap;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public boolean isRemapped() {
		// Compares references, not contents: true only when computeIndexMap allocated a new array.
		return indexMap != prevMap;
	}
	
	/**
	 * Obtains the index map generated after the dimension build or load
	 * cycle is over.
	 */
	public int [] getIndexMap() {
		return indexMap;
	}
	
	/** Stores the build results in the tree. In build mode the nodes are
	  * renumbered first. Method sequence: <ul>
	  * <li> prepareIndex (abstract);
	  * <li> processRoot;
	  * <li> computeIndexMap;
	  * <li> saveToNode; and
	  * <li> afterBuild (empty), when not in build mode </ul>
	  */
	public void commit() throws MdmException {
		boolean full = mode == 1;
		if (full) {
			prepareIndex();
			processRoot();
			computeIndexMap();
			// The listener is told only when computeIndexMap produced a new array; an unchanged
			// map leaves the tree's index array as it is.
			if (indexMap != prevMap) {
				listener.collectIndexes(currentId,prevMap,indexMap);
				tree.levelIndexes = indexMap;
			}
			// The overflow check runs after renumbering because nodeCount then holds the final
			// number of ids.
			String msg = checkOverflow();
			if (msg != null) throw new MdmException(msg);
		}
		saveToNode() ;
		// afterBuild runs only outside build mode, after the cached values are copied back.
		if (!full) afterBuild();
	}

	public DefaultDimension getNode() {
		return tree;
	}

	public abstract boolean accepts(DataReader reader);

	public abstract void reset();
		
	public abstract HierarchyNode newInnerNode();

	public void setPendingCount(int count) {
		pendingCount =  count;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	protected void setListener(TupleCursor listener) {
		this.listener = listener;
	}

	/** Creates the dimension tree node. */
	protected DefaultDimension createNodeFor(int index,DimensionDef dim) {
		DefaultDimension tree = new DefaultDimension(index,dim.getName());
		tree.setRelatedDimension(dim.getRelatedDimension());
		return tree;
	}

	/** Copies from the definition and the tree some data that can be
	  * cached per build cycle for faster access. */
	protected void refreshLayout() {
		numLevels = dimension.numberOfLevels();
		realMeasuresMode = dimension.getRealMeasuresMode();
		// In load mode the tree's index array is taken as the previous map before loadFromNode
		// copies it into indexMap.
		if (mode == 2) prevMap = tree.getLevelIndexes();
		loadFromNode();
		dimensionInfo = makeDimensionInfo(dimension);
	}

	/** Actions to be performed after building the index sequence. */
	protected void afterBuild() {
	}

	/** Resets the root node of the tree. */
	protected void resetRoot() {
		MeasuresBaseNode baseNode =
			(MeasuresBaseNode)tree.getRoot();
		baseNode.clearChildren();
	}

	/**
	 * Creates and attaches the dimension root. 
	 */
	protected void initNode() {
		tree.mainRoot = newRootNode();
		tree.root.addChild(tree.mainRoot);
		tree.keyName = dimension.blankString;
		tree.rootOffset = 1;
		tree.levelCount = 1;
		tree.levelKeys = new int[1];
		tree.levelKeys[0] = 1;
		tree.keyIndexes = new int[1];
		(tree.keyIndexes)[0] = 0;
		tree.keyCounts = new int[1];
		(tree.keyCounts)[0] = 0;
	}
	
	/**
	 * Creates the main root node.
	 */
	protected HierarchyNode newRootNode() {
		return new MeasuresBaseNode(tree);
	}

	/** Lazily creates the recycle node. */
	protected HierarchyNode getRecycleNode() {
		if (recycleNode == null) {
			recycleNode = new DateNode(tree,dimension.recycleNodeName,
				nodeCount++);
			dirty = true;
		}
		return recycleNode;
	}

	/** Traces that a value was not added, with the target dimension
	  * name for clear diagnosing. */
	protected void traceNotAdded(String iName,String value) {
		// The log level is looked up once and cached; later calls only test the cached state.
		switch (logLevelState) {
			case UNDEFINED:
				logLevelState = Log.isLogLevelEnabled(5)
					? ENABLED : DISABLED;
				// When enabled, control falls through into the ENABLED case to log this first
				// message too.
				if (logLevelState != ENABLED) break;
					// else continue
			case ENABLED:
				// The arguments array and pattern are built on first use; the dimension name in
				// slot 2 stays fixed for the tree.
				if (messageArgs == null) {
					messageArgs = new Object[3];
					messageArgs[2] = tree.getName();
					messagePattern = QueryEngines.messages.getString("msg.noadd");
				}
				messageArgs[0] = iName;
				messageArgs[1] = value;
				Log.trace(MessageFormat.format(messagePattern, messageArgs));
		}
	}

	/** Warns and throws a message with the target dimension name
	  * for clear diagnosing. */
	protected void failGet(String iName,String value) {
		Object[] args = { iName, value, dimension.getName() };
		String msg = QueryEngines.messages.getString("msg.noget",args);
		Monitor.warning(msg);
		throw new MdmRuntimeException(msg);
	}

	/** Warns that a value is ignored, with the target dimension
	  * name for clear diagnosing. */
	protected void warnIgnored(String iName,String value) {
		Object[] args = { iName, value, dimension.getName() };
		Monitor.warning(QueryEngines.messages.getString("msg.ignoring",args));
	}
		
	/** Imports copies to locals. */
	protected void loadFromNode() {
		maxLevel = tree.levelCount;
		levelChildCounts = tree.levelKeys;
		nodeCount = tree.rootOffset;
		indexMap = tree.levelIndexes;
		levelStart = tree.keyIndexes;
		levelEnd = tree.keyCounts;
		blankText = tree.keyName;
	}
		
	/** Exports copies to node. */
	protected void saveToNode() {
		tree.levelCount = maxLevel;
		tree.rootOffset = nodeCount;
		tree.levelKeys = levelChildCounts;
		tree.levelIndexes = indexMap;
		tree.keyIndexes = levelStart;
		tree.keyCounts = levelEnd;
	}
		
	/**
	 * Prepares the node ids for re-numbering.
	 */
	protected abstract void prepareIndex();
		
	/**
	 * Builds the map array that allows to re-index the nodes.
	 */
	protected void computeIndexMap() {
		boolean full = mode == 1;
		boolean rebuild = full && fresh;
		// Nothing was added and this is not a fresh full build, so the existing numbering is kept.
		if (!dirty && !rebuild) {
			changed = false;
			return;
		}
		// On a fresh build ids are written straight into the nodes; otherwise old id to new id is
		// recorded in a new map sized to the current node count.
		if (!rebuild) indexMap = new int[nodeCount];
		int mcount = maxLevel;
		// Level arrays get maxLevel+1 slots so slot 0 can hold the root level.
		if (full) {
			levelChildCounts = new int[mcount+1];
			levelStart = new int[mcount+1];
			levelEnd = new int[mcount+1];

		}
		HierarchyNode root = (HierarchyNode)tree.getMainRoot();
		int idIndex = 0;
		levelChildCounts[0] = 1;
		levelEnd[0] = levelStart[0] = 0;
		// Example: root gets 0, its three children 1 to 3, their children follow from 4, level by
		// level.
		if (rebuild)
			root.memberId = idIndex++;
		else
			indexMap[root.memberId] = idIndex++;

		Queue queue = new Queue(1000,100);		
		queue.addElement(root);
			// Breadth-first graph walk by level
		int currentLevel = -1;
		int nextLevel = -1;
		while (!queue.isEmpty()) {
			HierarchyNode node = (HierarchyNode)queue.removeFront();
			// Ids on each level are contiguous because the queue yields whole levels in order, so
			// a level change marks the start of the next level's range.
			if (node.level != currentLevel) {
				currentLevel = node.level;
				nextLevel = currentLevel+1;
				levelEnd[nextLevel] = levelStart[nextLevel] = idIndex;
				levelChildCounts[nextLevel] = 0;
			}
			int j = node.childCount;
			for (int i = 0; i < j; i++) {
				HierarchyNode child = (HierarchyNode)node.getChild(i);
				// Only nodes with children are queued; leaves are numbered but need no visit.
				if (child.childCount > 0) queue.addElement(child);
				if (rebuild)
					child.memberId = idIndex++;
				else
					indexMap[child.memberId] = idIndex++;
			}
			levelChildCounts[nextLevel] += j;
			levelEnd[nextLevel] = idIndex-1;
		}
		// After the walk nodeCount equals the number of ids handed out.
		nodeCount = idIndex;
	}

	/** Descends from the given node down to the deepest level, following
	  * the first child and creating a filler node wherever a branch ends
	  * early. Returns the node reached on the deepest level.
	  */
	protected HierarchyNode descendToLevel(HierarchyNode parent) {
		HierarchyNode target = parent;
		// Each filler ColorNode created here is one level below its parent, so the loop ends on
		// maxLevel.
		while (target.level != maxLevel) {
			if (target.childCount == 0) {
				target = new ColorNode(tree,target);
				assignIndex(target);
				// New filler nodes make the map stale, which forces a remap on the next
				// computeIndexMap.
				dirty = true;
			} else {
				target = target.getFirstChild();
			}
		}
		return target;
	}

	protected void rebuildIndex() {
		// Only valid in load mode; build mode renumbers in commit instead.
		DPT.assertion(mode == 2);
		// The old map is kept so the listener receives both old and new indexes.
		prevMap = indexMap;			// previous state of the map
		computeIndexMap();
		listener.collectIndexes(currentId,prevMap,indexMap);
		tree.levelIndexes = indexMap; // update the tree's own copy
		dirty = false;
		String msg = checkOverflow();
		if (msg != null) throw new MdmRuntimeException(msg);
	}

	/** Obtain a new ID. */
	protected void assignIndex(HierarchyNode node) {
		// A fresh tree in build mode gets its ids in computeIndexMap, so no id is taken here.
		if (mode == 2 || !fresh) {
			node.setMemberId(nodeCount++);
		}
	}

	/**
	 * Goes through the tree and creates filler leaves so every branch
	 * reaches the deepest level.
	 */
	protected void processRoot() {
		// With one level or none there is no deeper level to fill.
		if (maxLevel <= 1) return;
		HierarchyNode root = (HierarchyNode)tree.getMainRoot();
		visitLeaves(root);
	}

	private void visitLeaves(HierarchyNode node) {
		if (node.childCount == 0) {
			descendToLevel(node);
		}
		else {
			// A node whose only child is the default member is marked as a leaf.
			if (node.childCount == 1 && node.getFirstChild().isDefaultMember()) {
				node.setLeaf(true);
			}
			// Children on the last level above maxLevel are not visited, since they cannot end
			// early.
			if (node.level + 1 < maxLevel) {
				int j = node.childCount;
				for (int i = 0; i < j; i++) {
					HierarchyNode child = (HierarchyNode)node.getChild(i);
					visitLeaves(child);
				}
			}
		}
	}

	protected void applyLevelFormats(LevelBinding lInfo,HierarchyNode node) {
		DPT.assertion(lInfo != null,"Unknown level interpreter.");
		CellValue ref = null;
		// Label and descriptions from the level are applied only where the node has none yet.
		if ((ref = lInfo.getLabelRef()) != null && !ref.isNull() &&
				(node.label == null || node.label.length() == 0)) {
			node.label = ref.toString();
		}
		if ((ref = lInfo.getDescRef()) != null && !ref.isNull() &&
				(node.description == null || node.description.length() == 0)) {
			node.description = ref.toString();
		}
		if ((ref = lInfo.getLongDescRef()) != null && !ref.isNull() &&
				(node.longDescription == null || 
					node.longDescription.length() == 0)) {
			node.longDescription = ref.toString();
		}
		// The colour field renames the node even if it already has a name.
		if (lInfo.getDef().getColorField() != null &&
				 (ref = lInfo.getColorRef()) != null && !ref.isNull()) {
			node.renameNode(ref.toString());
		}
	}

	protected HierarchyNode createValueNode(int level,CellValue value) {
		FieldReference node = makeNode(tree);
		assignIndex(node);
		node.setKind(value.type);
		switch (value.type) {
			case 0:
				if (value.stringValue != null) {
					node.stringName = value.stringValue;
				}
				else if (value.length > 0 && value.chars != null) {
					// Copy the characters
					node.charName = new char[value.length];
					System.arraycopy(value.chars,
						value.offset, node.charName, 0, value.length);
				}
				else node.charName = null;	// blank node
				break;
			case 1:
				node.index = value.intValue;
				break;
			case 2:
				// Long values are cast to int, so the high bits are dropped.
				node.index = (int)value.doubleValue;
				break;
			case 3:
				node.index = value.dateValue;
				node.stringName = value.toText();
				break;
			default:
				DPT.abnormal("Unexpected field reference type.");
		}
		node.code = value.key;
		return node;
	}

	/** Considers all children of a parent to decide if the given child
	  * already exists. When a code is known, only children with that
	  * ordinal are compared.
	  */
	protected HierarchyNode findChild(CellValue ref,HierarchyNode node) {
		int childCount = node.childCount;
		int matchCode = (ref == null) ? -1 : ref.key;
		// Check for a blank node
		if ((ref == null) || ref.isNull()) {
			// Blank or missing values are searched under the ordinal of the blank text.
			matchCode = DataReader.hashString(blankText);
		}
		if (matchCode != -1) {
			int[] ordinals = ((FieldReference)node).ordinals;
			// With a known ordinal, only children whose ordinal matches are compared with equals.
			for (int i = childCount; --i >= 0; ) {
				if (ordinals[i] == matchCode) {
					HierarchyNode child = (HierarchyNode)node.getChild(i);
					if (child.equals(ref)) {
						return child;
					}
				}
			}
		} else	{
			for (int i = 0; i < childCount; i++) {
				HierarchyNode child = (HierarchyNode)node.getChild(i);
				if (child.equals(ref)) return child;
			}
		}
		return null;
	}

	protected FieldReference makeNode(DefaultDimension tree) {
		DPT.abnormal(
			"Not implemented. You must extend this class if you want to use makeNode");
		return null;
	}
		
	protected DimensionBinding makeDimensionInfo(DimensionDef dim) {
		return null;
	}

	/** Returns an error message if the tree has overflowed its
	  * capacity.
	  */
	String checkOverflow() {
		switch (dimension.getStorageType()) {
			case 1:
				// An int count can never exceed Integer.MAX_VALUE, so this branch never fires.
				if (nodeCount > Integer.MAX_VALUE) {
					return QueryEngines.messages.getString("msg.nodesOverflow",
							tree.getName(),new Integer(nodeCount-1));
				}
				break;
			case 6:
				if (nodeCount > Short.MAX_VALUE) {
					return QueryEngines.messages.getString("msg.nodesOverflow",
							tree.getName(),new Integer(nodeCount-1));
				}
				break;
			case 7:
				if (nodeCount > Byte.MAX_VALUE) {
					return QueryEngines.messages.getString("msg.nodesOverflow",
							tree.getName(),new Integer(nodeCount-1));
				}
				break;
			default:
				break;
		}
		return null;
	}
}
