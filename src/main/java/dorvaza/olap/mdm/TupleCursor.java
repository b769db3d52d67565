package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.util.DPT;

/** Drives one dimension tree builder per dimension of a cube. */
public final class TupleCursor{

    // Members
    private Cube2 source;
    private CubeDef cubeDef;
    private MetaCube tree;
    private ISGroup group;
    private ParamSet params;
    private DimensionTreeBuilder[] builders;
    private int phase;
    private int dimCount;
    private int matchedCount;

    private boolean[] matched;
    private int[] matchedIdx;
    private int[] scratch;

    private final static boolean DEBUG = false;

    // Constructors
    public TupleCursor(Cube2 source, ISGroup group,
	    ParamSet params){

	this.source = source;
	this.group = group;
	this.params = params;
	cubeDef = source.getCubeDef();
	tree = source.dimensions;
	dimCount = cubeDef.numberOfDimensions();

	builders = new DimensionTreeBuilder[dimCount];
	matched = new boolean[dimCount];
	matchedIdx = new int[dimCount];

	for (int i=0; i<dimCount; i++){
	    DimensionTreeBuilder builder = cubeDef.getDimension(i).createBuilder();
	    builder.setListener(this);
	    builder.setContext(group, params);
	    builders[i] = builder;

	    // The first cursor over a cube creates the dimension nodes. Later cursors attach each
	    // builder to the node that already exists at the same index.
	    if (!tree.isCreated()){
		tree.addDimension(builder.createNode(i));
	    } else {
		builder.attachNode((DefaultDimension)tree.getDimension(i));
	    }
	}
	DPT.assertion(tree.isCreated());
    }

    // Public
    /* Switches every builder to phase 1. */
    public void startPhase1(){
	phase = 1;
	for (int i=0; i<dimCount; i++){
	    DimensionTreeBuilder aBuilder = builders[i];
	    aBuilder.setMode(phase);
	}
    }

    /* Switches every builder to phase 2 and binds the measures of the
     * range dimensions. */
    public void startPhase2(MeasureSet measures){
	phase = 2;
	for (int i=0; i<dimCount; i++){
	    DimensionTreeBuilder aBuilder = builders[i];
	    aBuilder.setMode(phase);
	    if (aBuilder instanceof RangeDimension){
		RangeDimension rangeDimension = (RangeDimension)aBuilder;
		rangeDimension.bindMeasure(cubeDef, measures);
	    }
	}
    }


    /** Records which builders accept the given reader. */
    public void matchRecord(DataReader reader){

	// Slots before matchedCount are valid. Old entries past it are not cleared, and revertMatches
	// reads only up to the count.
	matchedCount = 0;
	for (int i=0; i<dimCount; i++){
	    // Associate with the builder.
	    boolean match = builders[i].accepts(reader);
	    matched[i] = match;
	    if (match) matchedIdx[matchedCount++] = i;
	}
    }
    public void setPositions(int[] dimensionProfile){

	int i = dimCount;
	while (--i>=0){
	    int value;
	    // A profile value of -1 passes through unchanged. newInnerNode then treats it as "use the
	    // main root".
	    if (dimensionProfile[i] == -1){
		value = -1;
	    } else {
		DimensionTreeBuilder builder =
		    builders[i];
		// The pending count is the number of levels below the profile depth. For example, maxLevel
		// 4 and profile 1 give 3.
		value = builder.maxLevel - dimensionProfile[i];
	    }
	    builders[i].setPendingCount(value);
	}
    }

    /** Resets every builder that matched in the last call to
     * <code>matchRecord</code>. */
    public void revertMatches(){

	int i = matchedCount;
	while (--i>=0){
	    DimensionTreeBuilder aBuilder = builders[matchedIdx[i]];
	    aBuilder.reset();
	}
    }

    /** Fills 'members' with the current node of each builder. Returns
     * false as soon as a builder yields no node. */
    public boolean advance(HierarchyNode members[]){

	int i = dimCount;
	while (--i>=0){
	    // Builders are filled from the last dimension backwards. On a null result, slots at lower
	    // indexes keep their earlier values.
	    if ((members[i] = builders[i].newInnerNode()) == null){
		return false;
	    }
	}
	return true;
    }

    /** Commits every builder. */
    public void finish() throws MdmException{

	for (int i=0; i<dimCount; i++){
	    builders[i].commit();
	}
    }

    /** Release the builder arrays. */
    public void release(){
	builders = null;
	matched = null;
	matchedIdx = null;
    }


    public boolean isLevelSet(int i){
	DimensionTreeBuilder builder = builders[i];
	return builder.isRemapped();
    }

    public DimensionTreeBuilder getBuilder(int i){
	return builders[i];
    }

    public void collectIndexes(int record, int[] values, int[] indexes){
	source.getMatrix().setLevelIndex(record,
		indexes);
    }
}
