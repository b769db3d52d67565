/*
 * Builds the cell layout of a multidimensional query result: which dimensions sit on each axis,
 * the member source for every dimension, which measures are queried, and how many cells each axis
 * position spans. Each public constructor runs the private constructor and then one of three init
 * paths, fed by a calc query definition, a view, or an XQuery with an axis provider. Every path
 * calls setAxes first, so that dimensionUsed, flatDimensions and the cell arrays exist. It then
 * fills sources and the measure mask, and ends with computeCellMetrics, which reads sources
 * through flatDimensions.
 */
package dorvaza.olap.mdcalc;

import dorvaza.o3.schema.ClientRestrictions;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XDimension;
import dorvaza.o3.schema.XMember;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.perspective.Perspective;
import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdm.MemberNode;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridCalculationRestriction;

public class CellSetLayout {
//	------------------------- Variáveis de instância: montagem do resultado	
	private Metadata metadata;
	private int dimensionCount;
	int axisCount;
	/**
	 * axisDimensions[a] lists the dimension indices placed on axis a, in display order;
	 * getAxisCount uses its length rather than axisCount.
	 */
	int[] [] axisDimensions;
	int[][] axisIndices;
	/**
	 * One entry per flat position, true when that position's source suppresses nulls; filled by
	 * computeCellMetrics.
	 */
	private boolean[] flags;
	/**
	 * Mask indexed by measure id, true for each measure the query asks for.
	 */
	private boolean[] queryMeasures;
	/**
	 * Only initFromSet assigns this, so getMeasures returns null after the view or XQuery
	 * constructors.
	 */
	private MemberNode[] measures;
	private HierarchyNode[][][] memberGrid;

    private int[] dimensionSizes;
	private int flatSize;
	private boolean[] dimensionUsed;
	/**
	 * Concatenation of all axes in order, for example axes {{3,1},{5}} give [3,1,5] with flatSize
	 * 3.
	 */
	private int[] flatDimensions;
	private boolean hasMeasureDimension;
	/**
	 * Position in flatDimensions where the measure dimension was found, meaningful only when
	 * hasMeasureDimension is true.
	 */
	private int measureIndex;
	private boolean nullSuppressed;
	private GridCalculationRestriction gridRestriction;
	/**
	 * Becomes true once any placed source reports a non-zero expression count, and stays true.
	 */
	private boolean hasOffsets;

	/**
	 * For flat position i, cellBases holds the source's node count, cellEnds adds its expression
	 * count, and cellCounts copies cellEnds; 4 nodes and 2 expressions give base 4, end 6, count
	 * 6.
	 */
	private int[] cellCounts;
	private int[] cellEnds;
	private int[] cellBases;

	/** dimension sources for this query result */
	private DimensionAxis[] sources;
	/**
	 * Taken from the calc definition or the view; the XQuery path leaves it null.
	 */
	private ClientRestrictions clientRestrictions;
    /**
     * Null means no perspective, in which case every dimension counts as inside it.
     */
    private Perspective perspective;
	
	public CellSetLayout(Metadata metadata, CalcQueryDef calcDef) {
		this(metadata);
		initFromSet(calcDef);
	}
	
	public CellSetLayout(Metadata metadata, QueryDefView view) {
		this(metadata);
		initFromView(view);
	}
	
	public CellSetLayout(Metadata metadata, XQuery query, AxisProvider axisProvider) throws MdmStateException {
		this(metadata);
		initFromQuery(query, axisProvider);
	}
	
	public boolean isFlagged(int i) {
		return flags[i];
	}
	
	public boolean isNullSuppressed() {
		return nullSuppressed;
	}
	
	public boolean hasOffsetsFlag() {
		return hasOffsets;
	}
	
	public int getAxisCount() {
		return axisDimensions.length;
	}
	
	public int getAxisLength(int i) {
		return axisDimensions[i].length;
	}
	
	public int[][] getAxisDimensions() {
		return this.axisDimensions;
	}
	
	public int getAxisIndex(int i, int j) {
		return axisIndices[i][j];
	}
	
	public int getFlatSize() {
		return flatSize;
	}
	
	public int[] getFlatDimensions() {
		return flatDimensions;
	}
	
	public Metadata getMetadata() {
		return metadata;
	}
	
	public DimensionAxis[] getSources() {
		return sources;
	}
	
	public DimensionAxis getSource(int i) {
		return sources[i];
	}

	public boolean[] getQueryMeasures() {
		return queryMeasures;
	}
	
	/**
	 * Multiplies the cell counts of all flat positions in int arithmetic, so counts [6,3] give 18
	 * and an empty layout gives 1; a product above Integer.MAX_VALUE wraps, which is why
	 * fitsResultSize exists.
	 */
	public int getResultSize() {
		int r = 1;
		for (int i = cellCounts.length; --i >= 0; ) {
			r *= cellCounts[i];
		}
		return r;
	}

	/**
	 * Multiplies in a long and returns false as soon as the running product passes
	 * Integer.MAX_VALUE, so it stops before the long itself can overflow for realistic counts.
	 */
	public boolean fitsResultSize() {
		long size = 1;
		for (int i = cellCounts.length; --i >= 0; ) {
			size *= cellCounts[i];
			if (size > Integer.MAX_VALUE) {
				Log.debug("Result size > " + Integer.MAX_VALUE  + ", estimated value >= " + size);
				return false;
			}
		}
		return true;
	}

	
	public ClientRestrictions getClientRestrictions() {
		return clientRestrictions;
	}

	public int[] getCellCounts() {
		return cellCounts;
	}

	public int[] getCellEnds() {
		return cellEnds;
	}

	public int[] getCellBases() {
		return cellBases;
	}

	public void setGridRestriction(GridCalculationRestriction gridRestriction) {
		this.gridRestriction = gridRestriction;
	}
	
	public GridCalculationRestriction getGridRestriction() {
		return gridRestriction;
	}
	
	public void setPerspective(Perspective perspective) {
        this.perspective = perspective;
    }
    
    public boolean isInPerspective(int dimension) {
        return perspective == null? true : perspective.isDimensionInPerspective(dimension);
    }
    
    public int getPerspectiveDimensionCount() {
        // Without a perspective all metadata dimensions are counted.
        return perspective == null? metadata.getDimensionsCount() : perspective.getPerspectiveDimensionsCount();
    }
    
//	------------------------------------------ Métodos privados
	private CellSetLayout(Metadata metadata) {
		this.metadata = metadata;
		this.dimensionCount = metadata.getDimensionsCount();
		this.sources = new DimensionAxis[dimensionCount + 1];
	}
	
	private void reset() {
		this.axisDimensions = null;
		this.axisIndices = null;
		for (int i = dimensionCount + 1; --i >= 0; ) {
			this.sources[i] = null;
		}
		this.perspective = null;
	}
	
	/**
	 * Builds sources from the calc definition: one per dimension using its selected member, then
	 * the measure source, which overwrites the slot at the measure dimension index.
	 */
	private void initFromSet(CalcQueryDef calcDef) {
		setAxes(calcDef.getAxisCount(), calcDef.getAxes());
		// A null array means no dimension suppresses nulls.
		boolean[] suppressNulls = calcDef.getSuppressNulls();
		for (int i = 0; i < dimensionCount; i++) {
			sources[i] = new DimensionAxis(this, i, dimensionUsed[i], 
											(MemberNode) calcDef.getMember(i),
											suppressNulls == null? false : suppressNulls[i]);
		}
		boolean[] queryMeasures;
		int mDimension = metadata.getMeasureDimension();
		queryMeasures = calcDef.getQueryMeasures();
		// With an explicit mask, the number of true entries sizes the array, and a MemberIterator
		// over the measure root filtered by the mask fills it in iterator order; k assumes the
		// iterator yields exactly that many members.
		if (queryMeasures != null) {
			int count = 0;
			for (int i = queryMeasures.length; --i >= 0; ) {
				if (queryMeasures[i]) {
					count++;
				}
			}
			MemberNode[] members = new MemberNode[count];
			Member root = metadata.getDimension(mDimension).getMainRoot();
			MemberIterator mi = new MemberIterator(root, queryMeasures);
			int k = 0; 
			while(mi.next()) members[k++] = (MemberNode) mi.getCurrent();
			this.measures = members;
			sources[mDimension] = new DimensionAxis(this, mDimension,
												dimensionUsed[mDimension], members, false);
		} else {
			queryMeasures = new boolean[metadata.getMeasuresCount()];
			// In two-measure mode the members at the measure index and the next index form the
			// pair, and both ids are flagged in the new mask.
			if (calcDef.isTwoMeasures()) {
				MemberNode[] range = 
					{(MemberNode) calcDef.getMember(mDimension), 
					 (MemberNode) calcDef.getMember(mDimension + 1)};
				queryMeasures[range[0].getId()] = true;
				queryMeasures[range[1].getId()] = true;
				sources[mDimension] = new DimensionAxis(this, mDimension, 
														dimensionUsed[mDimension],
														range, false);
				this.measures = range;
			} else {
				// A single measure member that has children stands for all of its children, so
				// each child is flagged and listed; a leaf flags only itself. The source is still
				// built from the member itself.
				MemberNode m = (MemberNode) calcDef.getMember(mDimension);
				int count = m.getChildsCount();
				if (count > 0) {
					this.measures = new MemberNode[count];
					for (int i = 0; i < count; i++) {
						this.measures[i] = (MemberNode) m.getChild(i);
						queryMeasures[this.measures[i].getId()] = true; 
					}
				} else {
					queryMeasures[m.getId()] = true;
					this.measures = new MemberNode[] {m};
				}
				sources[mDimension] = new DimensionAxis(this, mDimension,
						dimensionUsed[mDimension], m, false);
			}
			
		}
		// computeCellMetrics must run last because it reads every source placed on an axis.
		clientRestrictions = calcDef.getClientRestrictions();
		setQueryMeasures(queryMeasures);
		computeCellMetrics();
	}
	
	public MemberNode[] getMeasures() {
		return this.measures;
	}
	
	/**
	 * Same flow as initFromSet, except that members come from the view's resolved defaults and the
	 * measures field is not filled.
	 */
	private void initFromView(QueryDefView view) {
		setAxes(view.getAxisCount(), view.getAxisDimensions());
		Member[] members = CalcQueryDef.resolveDefaultMembers(metadata, view);
		boolean[] suppressNulls = view.getSuppressNulls();
		for (int i = 0; i < dimensionCount; i++) {
			sources[i] = new DimensionAxis(this, i, dimensionUsed[i], 
											(MemberNode) members[i],
											suppressNulls == null? false : suppressNulls[i]);
		}
		boolean[] queryMeasures;
		int mDimension = metadata.getMeasureDimension();
		queryMeasures = view.getQueryMeasures();
		if (queryMeasures != null) {
			int count = 0;
			for (int i = queryMeasures.length; --i >= 0; ) {
				if (queryMeasures[i]) {
					count++;
				}
			}
			MemberNode[] measures = new MemberNode[count];
			Member root = metadata.getDimension(mDimension).getMainRoot();
			MemberIterator mi = new MemberIterator(root, queryMeasures);
			int k = 0; 
			while(mi.next()) measures[k++] = (MemberNode) mi.getCurrent();
			sources[mDimension] = new DimensionAxis(this, mDimension,
												dimensionUsed[mDimension], measures, false);
		} else {
			queryMeasures = new boolean[metadata.getMeasuresCount()];
			if (view.isTwoMeasures()) {
				MemberNode[] range = 
					{(MemberNode) members[mDimension], (MemberNode) members[mDimension + 1]};
				queryMeasures[range[0].getId()] = true;
				queryMeasures[range[1].getId()] = true;
				sources[mDimension] = new DimensionAxis(this, mDimension, 
														dimensionUsed[mDimension],
														range, false);
			} else {
				MemberNode m = (MemberNode) members[mDimension];
				int count = m.getChildsCount();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						queryMeasures[((MemberNode) m.getChild(i)).getId()] = true; 
					}
				} else {
					queryMeasures[m.getId()] = true;
				}
				sources[mDimension] = new DimensionAxis(this, mDimension,
						dimensionUsed[mDimension], m, false);
			}
			
		}
		
		clientRestrictions = view.getClientRestrictions();
		setQueryMeasures(queryMeasures);
		computeCellMetrics();
	}
	
	/**
	 * Builds sources from an XQuery. Without explicit axes it makes two: the first holds every
	 * dimension flagged isInAxis in ascending order, the second holds only the measure dimension.
	 * For example, dimensions 0 and 2 in axis give {{0,2},{measure}}.
	 */
	private void initFromQuery(XQuery query, AxisProvider pp) throws MdmStateException {
		int axisCount;
	   	XDimension xd;
		int[] axis;
		int[][] axisDimensions = query.getAxisDimensions();
		axisCount = axisDimensions == null ? 0 : axisDimensions.length;
		int mDimension = metadata.getMeasureDimension();
		boolean[] dimensionUsed = new boolean[dimensionCount + 1];
		if (axisCount == 0) {
			int s = 0;
			for (int i = 0; i < dimensionCount; i++) {
				if (query.getXDimension(i).isInAxis()) {
					s++;
				}
			}
			axis = new int[s];
			int j = 0;
			for (int i = 0; i < dimensionCount; i++) {
				if (query.getXDimension(i).isInAxis()) {
					axis[j++] = i;
					dimensionUsed[i] = true;
				}
			}
			axisCount = 2;
			axisDimensions = new int[][] {axis, {mDimension}};
			dimensionUsed[mDimension] = true;
		} else {
			// Explicit axes are expected to number exactly two; any other count is reported
			// through DPT.abnormal before continuing.
			if (axisCount != 2) {
				DPT.abnormal("Wrong number of axis: " + axisCount);
			}
			for (int a = 0; a < axisCount; a++) {
				for (int i = axisDimensions[a].length; --i >= 0; ) {
					dimensionUsed[axisDimensions[a][i]] = true;
				}
			}
		}
		setAxes(axisCount, axisDimensions);
	    int dimensionIndex = 0;
		// dimensionIndex is declared outside the loop so the error log can name the dimension
		// whose source failed; every dimension's specification is then logged and the same
		// exception rethrown.
		try {
		    for (dimensionIndex = 0; dimensionIndex < dimensionCount; dimensionIndex++) {
		        sources[dimensionIndex] = new DimensionAxis(this, query.getXDimension(dimensionIndex), dimensionUsed[dimensionIndex], pp);
		    }
		} catch(RuntimeException e) {
	        Log.debug(e);
		    Log.error("Exception creating QueryDimensionSource for dimension #" + dimensionIndex);
		    for (int i = 0; i < dimensionCount; i++) {
		        xd = query.getXDimension(i);
		        Log.error("XDimension type= " + xd.getType());
		        if (xd.getType() == XDimension.SINGLE_TYPE) {
		            XMember m = xd.getSingleMember();
		            if (m != null) {
		                String uid = m.getAlternateRoot();
		                Log.error("Dimension " + i + ", member=" + m.getKey() + (uid == null? "" : uid));
		            } else {
		                Log.error("Single Member is NULL !!!");
		            }
		        } else if (xd.getType() == XDimension.LIST_TYPE) {
		            XMember[] ms = xd.getMembers();
		            Log.error("Dimension " + i + " is a list:");
		            int len = ms == null ? 0 : ms.length;
		            for (int j = 0; j < len; j++) {
		                Log.error(ms[j] == null? "NULL" : ms[j].getKey());
		            }
		        }
		    }
		    throw e;
		}
		// On failure, logs the specifications of all dimensions and of the measures, then rethrows
		// the original exception, including when the measures specification is null.
		try {
			sources[mDimension] = new DimensionAxis(this, query.getXMeasures(),
					dimensionUsed[mDimension], pp);
		} catch (RuntimeException e) {
	        Log.debug(e);
	        Log.error("Exception creating QueryDimensionSource for measures");
	        for (int i = 0; i < dimensionCount; i++) {
		        xd = query.getXDimension(i);
		        Log.error("XDimension type= " + xd.getType());
		        if (xd.getType() == XDimension.SINGLE_TYPE) {
		            XMember m = xd.getSingleMember();
		            if (m != null) {
		                String uid = m.getAlternateRoot();
		                Log.error("Dimension " + i + ", member=" + m.getKey() + (uid == null? "" : uid));
		            } else {
		                Log.error("Single Member is NULL !!!");
		            }
		        } else if (xd.getType() == XDimension.LIST_TYPE) {
		            XMember[] ms = xd.getMembers();
		            Log.error("Dimension " + i + " is a list:");
		            int len = ms == null ? 0 : ms.length;
		            for (int j = 0; j < len; j++) {
		                Log.error(ms[j] == null? "NULL" : ms[j].getKey());
		            }
		        }
		    }
		    xd = query.getXMeasures();
		    if (xd == null) {
		        Log.error("XMeasures NULL !!!!");
		        throw e;
		    }
		    Log.error("XMeasures type= " + xd.getType());
		    if (xd.getType() == XDimension.SINGLE_TYPE) {
		        XMember m = xd.getSingleMember();
		        if (m != null) {
		            Log.error("Measures, single member=" + m.getKey());
		        } else {
		            Log.error("Single Measure is NULL !!!");
		        }
		    } else if (xd.getType() == XDimension.LIST_TYPE) {
		        XMember[] ms = xd.getMembers();
		        Log.error("Measures specification is a list:");
		        int len = ms == null ? 0 : ms.length;
		        for (int j = 0; j < len; j++) {
		            Log.error(ms[j] == null ? "NULL" : ms[j].getKey());
		        }
		    }
		    throw e;
		}
		// The measure mask comes from the measures source itself, sized to the metadata's measure
		// count.
		setQueryMeasures(sources[mDimension].getIdMask(metadata.getMeasuresCount()));
		computeCellMetrics();
	}
	
	/**
	 * Must run before any source is created, since buildDimensionIndex fills dimensionUsed, which
	 * the init paths pass to each DimensionAxis.
	 */
	private void setAxes(int axisCount, int[][] axisDimensions) {
		this.axisCount = axisCount;
		this.axisDimensions = axisDimensions;
		buildDimensionIndex();
		allocateArrays();
	}

	/**
	 * The first pass sums the axis lengths to size flatDimensions; the second resets flatSize and
	 * uses it as the write cursor, so it ends equal to the total again.
	 */
	private void buildDimensionIndex() {
		dimensionUsed = new boolean[dimensionCount + 1];
		this.flatSize = 0;
		for (int i = 0; i < axisCount; i++) {
			flatSize += axisDimensions[i].length;
		}
		this.flatDimensions = new int[flatSize];
		flatSize = 0;
		for (int i = 0; i < axisCount; i++) {
			int len = axisDimensions[i].length;
		 	for (int j = 0; j < len; j++) {
		 		int dimension = axisDimensions[i][j];
				dimensionUsed[dimension] = true;
		 		if (metadata.isMeasureDimension(dimension)) {
		 			hasMeasureDimension = true;
		 			measureIndex = flatSize;
		 		}
		 		flatDimensions[flatSize++] = dimension;
		 	}
		}
	}
	
	private void allocateArrays() {
		flags = new boolean[flatSize];
		cellCounts = new int[flatSize];
		cellEnds = new int[flatSize];
		cellBases = new int[flatSize];
	}
	
	private void setQueryMeasures(boolean [] queryMeasures) {
		this.queryMeasures = queryMeasures;
	}


	/**
	 * Walks the flat positions, so a null source at any placed dimension would fail here;
	 * nullSuppressed ends true if any position suppresses nulls.
	 */
	private void computeCellMetrics() {
		this.nullSuppressed = false;
		for (int i = 0; i < this.flatSize; i++) {
			DimensionAxis dimensionAxis = 
		 		sources[this.flatDimensions[i]];
			boolean suppressed = dimensionAxis
									.isSuppressNulls();
			this.flags[i] = suppressed;
			this.nullSuppressed |= suppressed;
			this.hasOffsets |= dimensionAxis.getExpressionCount() != 0;
			this.cellBases[i] = dimensionAxis.getNodeCount(); 
	 		this.cellEnds[i] = this.cellBases[i] + dimensionAxis.getExpressionCount();
	 		this.cellCounts[i] = this.cellEnds[i];
		}
	}
}
