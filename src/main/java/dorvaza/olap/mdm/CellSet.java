/*
 * Runs one query against a cube. execute lays out entries from the query axes, detects the measure
 * slicer, sizes each dimension and builds per-entry indexes, then binds a calculator for each
 * queried measure through a CellBinder and has it publish. changedEntries and populate serve
 * entries and slices, the latter turning a grid slice into a scan plan of row ranges paired with
 * visitors. They read the state initQuery sets (entries, levels, sizes, indexes, result), which
 * reset clears when execute returns, so one instance carries one query at a time.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdcalc.QueryResult;
import dorvaza.olap.mdcalc.CellSetLayout;
import dorvaza.olap.mdcalc.DimensionAxis;
import dorvaza.olap.mdcalc.CompositeMatrixVisitor;
import dorvaza.olap.mdcalc.MemberPath;
import dorvaza.olap.mdm.matrix.IntegerScale;
import dorvaza.olap.mdm.matrix.IntegerScale2;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.Matrix;
import dorvaza.util.matrix.MatrixIterator;

public final class CellSet
{
    static final boolean TRACE_ENABLED = false;

    /**
     * Dimension bit scale policy, read from the "o3.dimension.data.policy" property.
     */
    static int dataPolicy;
    /**
     * dataPolicy is static, so each constructor call re-reads the property and changes the policy
     * for every cell set.
     */
    static final int POLICY_NONE = 0;
    static final int POLICY_AXIS = 1;
    static final int POLICY_ALL = 2;

    Cube2 source;

    MetaCube metadata;

    // number of dimensions
    int dimensionCount;

    // number of members
    int memberCount;

    // query axes of all dimensions
    DimensionAxis[] scales;

    // number of filled entries
    int entryCount;

    /**
     * Entry arrays have dimensionCount+1 slots and are filled by initQuery in axis order, one per
     * dimension placed on an axis; only the first entryCount slots are valid.
     */
    int[]                 entryDimensions; // dimension associated to each entry
    int[][]               entryCoords;     // version codes of each entry's dimension
    MemberNode[][]        entryMembers;
    boolean       hasNoHierarchy;     // true if no entry has version codes
    int[]                 entryAxes;     // dimension of each entry, -1 for the slicer
    boolean       hasSlicer;                        // If a slicer must be added
    int                 slicerEntry;          // The entry where the slicer index is created
    int                 firstSelected;

    // position of each member inside the slicer entry
    int[]                 memberOffsets;
    private boolean[] selected; 
    // cursor over the whole query
    CellCursor2 zeroCell;

    // current queried levels
    int[]                 dimensionLevels;

    // current queried query
    CellSetLayout       query;

    // info collected for this query
    QueryStats queryOptions;

    // redundant cubes manager
    RedundancyManager             dataSource;

    int dimensionSizes[];

    AbstractCellStore result;

    // number of nodes of each entry
    int[]                 levelCounts;
    
    private CellBinder cache;

    private IntegerScale slicerIndex;
    private IntegerScale   entryIndexes [] = null;
    private int cellCount;
	private int visibleCellCount;
    private Candidate scaleCursor;
    private IntegerScale2[] bitScales;

    public CellSet (Cube2 cube, AccessReqHolder ignored)
    {
        // The access holder is used only to obtain metadata through checkAccess.
        this(cube, cube.checkAccess(ignored));
    }


    public CellSet (Cube2 cube, Metadata meta)
    {
        String dimdataPolicy = Context.getProperty("o3.dimension.data.policy");

        // Any value other than "all" or "axis", including a missing property, selects POLICY_NONE.
        if(dimdataPolicy != null && dimdataPolicy.equals("all")) dataPolicy = POLICY_ALL;
        else if(dimdataPolicy != null && dimdataPolicy.equals("axis")) dataPolicy = POLICY_AXIS;
        else dataPolicy = POLICY_NONE;

        Log.debug("DimensionBitScalePolicy set to: "+policyName(dataPolicy));
        
        source = cube;

        metadata       = (MetaCube) meta;

        dimensionCount = cube.countDimensions();
        memberCount    = cube.getMeasureCount();

        scales = null;
        dimensionLevels    = new int[dimensionCount];

        int iSize = dimensionCount+1;

        entryDimensions    = new int[iSize];
        entryCoords        = new int[iSize][];
        levelCounts       = new int[iSize];
        entryMembers      = new MemberNode[iSize][];
        entryAxes         = new int[dimensionCount+1];
        hasSlicer         = false;
        slicerEntry       = -1;

        memberOffsets            = new int[memberCount];
        selected = new boolean [memberCount]; 

        slicerIndex        = null;
        cellCount          = 0;

        dimensionSizes = new int [dimensionCount];
        
        // scaleCursor exists only when the cube has a redundancy manager.
        if ((dataSource = cube.getCache()) != null) {
            scaleCursor = new Candidate();
        }

        cache = new CellBinder(this);
    }


    public QueryResult execute (CellSetLayout coq, QueryStats qs) {

        try {
            // The levels are copied into the stats so a later query that overwrites
            // dimensionLevels does not alter them.
            initQuery(coq,qs);
            if(qs != null) {
                final int clen = dimensionLevels.length;
                qs.queryLevels = new int [clen];
                System.arraycopy ( dimensionLevels, 0, qs.queryLevels, 0, clen);
            }
            cache.publish ();
            // Store and paths are held in locals because reset in the finally block nulls result
            // before the returned object is used.
            final AbstractCellStore store = this.result;
            final MemberPath[] pathList = buildDimensionStates();
            return  new QueryResult() {

                public AbstractCellStore getResult () { return store; }

                public MemberPath[] getPaths () { return pathList; }
            };
        }
        finally {
            reset();
        }
    }


    /**
     * Returns the last entry placed on the given dimension, or -1 if there is none.
     */
    public int indexOfDimension (int dimid)
    {
        // Searching backward yields the last entry; with entryDimensions {2,0,2} and dimid 2 the
        // result is 2.
        int i = entryCount-1;

        for( ; i >= 0; i--) {
            if (entryDimensions[i] == dimid) break;
        }

        if (i < 0) i = -1;

        return i;
    }

    public boolean isSelected(int member) {
      return selected[member];
    }
   
    /**
     * Returns a flag per entry telling whether its dimension has a single position,
     * is queried at the given level and that level is below the given index.
     * The slicer entry is never flagged. Returns null when no entry is flagged.
     */
    public boolean[] changedEntries (int[] querylevels, int[] qindexes)
    		{
        // merged records whether any flag was set. Example: size 1, current level 2,
        // querylevels[d]=2 and qindexes[d]=3 flags the entry; qindexes[d]=2 does not.
        boolean merged = false;
        boolean[] entries = new boolean[entryCount];

        for( int i = entryCount-1; i >= 0; i--) {
            if ( hasSlicer == true && i == slicerEntry) {
                entries[i] = false;
            } 
            else {
            	int dimensionid = entryDimensions[i];
            	final boolean b = dimensionSizes[dimensionid] == 1
            	&& dimensionLevels[dimensionid] == querylevels[dimensionid]
                && dimensionLevels[dimensionid] <  qindexes[dimensionid]; 
            	
                merged |= (entries[i] = b);
            }
        }

        return merged ? entries : null;
    }

    void populate (GridSlice scale)
    {
        // scale.order lists the installed queries; they are reversed into clist so the visitors
        // get them last installed first.
        int[] key         = scale.key;
        final boolean[] changedFlags = scale.installed;
        CellCursor cache = scale.schema;
        final int installedNo = scale.installedCount;

        // invert scale query order
        CellCalc[] clist = new CellCalc [installedNo];
        for(int i = 0; i < installedNo; i++) {
            clist[installedNo-1-i] = scale.queries [scale.order[i]];
        }

        // Entries whose current level is at or below the key level for their dimension reuse the
        // query's index; others get one mapped to the key level.
        final IntegerScale[] scales = buildEntryIndexes(key);

        // With ignored false the slice's bit scales are derived from the query's bitScales; under
        // POLICY_NONE this is null.
        final IntegerScale2[] bit = buildBitScales(scales, key, false);

        // per dimension and position: row range, visitor key and scan key
        int[][] fromRows = new int[dimensionCount][];
        int[][] toRows = new int[dimensionCount][];
        int[][] visitorKeys = new int[dimensionCount][];
        int[][] scanKeys = new int[dimensionCount][];
        // The schema cursor is set to each axis and its key column, then to each row, to read the
        // first and last cell rows of that position.
        for (int i = 0; i < dimensionCount; i++) {
            DimensionAxis axis = this.scales[i];
            int size = dimensionSizes[i];
            cache.setContext(axis);
            cache.setCol(key[i]);
            fromRows[i] = new int[size];
            toRows[i] = new int[size];
            visitorKeys[i] = new int[size];
            scanKeys[i] = new int[size];
            boolean expand = axis.isExpandChildren();
            for (int j = 0; j < size; j++) {
                cache.setRow(j);
                fromRows[i][j] = cache.getCellIndex();
                toRows[i][j] = cache.getCellSlot();
                // Collapsed dimensions map every position to key 0 and share one visitor; expanded
                // ones give each position its own. Example for scan keys: ranges (0,4),(0,4),(5,9)
                // give keys 0,0,2.
                visitorKeys[i][j] = expand ? j : 0;
                // consecutive positions with the same row range share one scan
                scanKeys[i][j] = j != 0 && fromRows[i][j - 1] == fromRows[i][j] && toRows[i][j - 1] == toRows[i][j]
                        ? scanKeys[i][j - 1] : j;
            }
        }

        // The plan covers cellCount positions, the product of all dimension sizes, while only
        // visibleCellCount visitors, the product over expanded dimensions, are created.
        ScanPlan plan = new ScanPlan(source, scale.level, cellCount);
        scale.scan = plan;

        CompositeMatrixVisitor[] visitor = new CompositeMatrixVisitor[visibleCellCount];
        scale.visitors = visitor;
        scale.visitorCount = visibleCellCount;
        scale.matrices = bit;

        // visitors by visitor key
        Matrix zmx = new Matrix(dimensionSizes);
        // scan ranges by scan key
        Matrix zls = new Matrix(dimensionSizes);
        // current visitor index key
        int[] midx = new int[dimensionCount];
        // current scan index key
        int[] lidx = new int[dimensionCount];
        // visitors
        int qi = 0;

        // Every result coordinate is visited once; visitors and scan ranges are created on first
        // use of their key and shared by every later coordinate with that key, and each coordinate
        // adds its pair to the plan.
        for( MatrixIterator ci = new MatrixIterator(zls) ; ci.next() ; ) {
            // coordinates in result set
            int[] qidx = ci.index();

            for (int i = 0; i < dimensionCount; i++) {
                midx[i] = visitorKeys[i][qidx[i]];
                lidx[i] = scanKeys[i][qidx[i]];
            }

            CompositeMatrixVisitor cmv = (CompositeMatrixVisitor) zmx.elementAt(midx);
            if (cmv == null) {
                boolean[] choise = new boolean[entryCount];
                int[] coords = new int[entryCount];

                // Entries on dimensions with more than one position take this coordinate's
                // position; the slicer entry is chosen with -1, and the rest are unchosen with -1.
                for( int i = 0; i < entryCount; i++) {
                    int dimid = entryDimensions[i];
                    if(dimid < dimensionCount && dimensionSizes[dimid] > 1) {
                        choise[i] = true;
                        coords[i] = qidx[dimid];
                    } 
                    else if( hasSlicer == true && i == slicerEntry) {
                        choise[i] = true;
                        coords[i] = -1;
                    } 
                    else {
                        choise[i] = false;
                        coords[i] = -1;
                    }
                }

                CellCursor2 cload = new CellCursor2(this, scales, choise, coords);
                cmv = new CompositeMatrixVisitor(cload, installedNo, clist);

                visitor[qi++] = cmv;
                zmx.setElementAt(midx, cmv);
            }

            ScanRange scan = (ScanRange)zls.elementAt(lidx);
            if (scan == null) {
            	int[] lids  = new int[dimensionCount];
	            int[] lids2  = new int[dimensionCount];
	            for (int i = 0; i < dimensionCount; i++) {
	            	lids[i] = fromRows[i][qidx[i]];
	            	lids2[i] = toRows[i][qidx[i]];
	            } 
	             
	             // The range runs from the first to the last row reported for each dimension at
	             // this coordinate, with the slice's installed flags.
	             scan = new ScanRange(lids, lids2, changedFlags);
	             zls.setElementAt(lidx, scan);
            }
            plan.add(scan, cmv);
        }
    }

	private void initQuery (CellSetLayout coq, QueryStats opts)
	{
		query        = coq;
		queryOptions = opts;
		// The entry layout is rebuilt on every query; the arrays keep the sizes set in the
		// constructor.
		entryCount   = 0;

		hasSlicer         = false;
		slicerEntry       = -1;
		int measuredim = metadata.getMeasureDimension();

		scales = coq.getSources();
		int axisno = coq.getAxisCount();
		int coordinates [][] = source.getMatrix().getLevelIndex();

		hasNoHierarchy = true;

		// clear slicer data for this cell set

		for(int i = 0; i < memberCount; i++) {
			memberOffsets[i]            = 0;
		    selected [i]          = false;
		}

		// detect slicers and update entries
		int[][] axisdims = coq.getAxisDimensions();

		// Entries are numbered by axis, then by dimension within the axis; the first dimension at
		// or beyond the measure dimension becomes the slicer.
		for(int j = 0; j < axisno; j++) {
			int dimno = axisdims[j].length;

			for(int d = 0; d < dimno; d++) {
				int dimid = axisdims[j][d];
				DimensionAxis   dscale  = scales[dimid];
				int                 lvalcount = dscale.getNodeCount();
				int entryid = entryCount++;

				entryDimensions[entryid] = dimid;
				if (dimid < dimensionCount) {
					entryCoords[entryid] = coordinates!=null? coordinates[dimid] : null;
				}
				else {
					entryCoords[entryid] = null;
				}
				levelCounts [entryid] = lvalcount;
				entryMembers [entryid] = dscale.getNodes();

				hasNoHierarchy &= (entryCoords[entryid] == null);

				if (hasSlicer == false && dimid >= measuredim) {
					hasSlicer    = true;
					slicerEntry  = entryid;
					entryAxes[entryid] = -1;
					// create a default slicer index from lvalcount, where metrics are stored
					slicerIndex = new IntegerScale(lvalcount);

                	// Example: slicer nodes with ids 4 and 1 give memberOffsets[4]=0 and
                	// memberOffsets[1]=1, mark both selected and add values 0 and 1 to the slicer
                	// index.
                	for(int l = 0; l < lvalcount; l++) {
                		int id= entryMembers[slicerEntry][l].getId();
                		memberOffsets[id]=l;
                		selected [id] = true; 
                		slicerIndex.addValueFor(l);
                	}
				} 
				else {
					entryAxes[entryid] = dimid;
				}
			}
		}

		// initialize scale and cache indexes

		cellCount = 1;
		// Example: sizes 3, 4 and 2 with only the second expanded give cellCount 24 and
		// visibleCellCount 4.
		visibleCellCount = 1;
		for(int i = 0; i < dimensionCount; i++) {
			DimensionAxis dscale = scales[i];
        	dimensionLevels[i]  = dscale.getQueryLevel2();
        	dimensionSizes[i]   = dscale.getQueryCount();  
        	cellCount *= dimensionSizes[i];
        	visibleCellCount *= (dscale.isExpandChildren()? dimensionSizes[i] : 1);
		}

		// entryIndexes is null here after reset, so every non-slicer entry gets a freshly built
		// index.
		entryIndexes = buildEntryIndexes (dimensionLevels);
		// With ignored true each reached scale is wrapped directly and the level warning is
		// silenced; populate later derives slice bit scales from this array.
		bitScales = buildBitScales(entryIndexes, dimensionLevels, true);

		// disable measures that are not available at the queried levels
		boolean []          mflags    = coq.getQueryMeasures();
		boolean []          mdisabled = new boolean [mflags.length];

		// Measures not allowed at the queried levels are cleared from mflags and marked in
		// mdisabled, which is handed to result.setValid.
		clearUnavailable(mflags, mdisabled, dimensionLevels, metadata.getMeasures());

		// create access cursor for this query
		boolean[] flags = new boolean[entryCount];

		// zeroCell chooses no entry and has no coordinates; entries without a slice compute
		// through it in finish.
		for(int i = entryCount-1; i >= 0; i--) {
			flags[i] = false;
		}

		zeroCell  = new CellCursor2(this, entryIndexes, flags, null);

		for(int i = 0; i < memberCount; i++) {
			if( mflags[i] == true && hasSlicer == false ) {
				firstSelected = i;
			}
		}
		// allocate result set

		if (hasSlicer == true) {
			result = MatrixFactory.createWithLevel(this, entryIndexes,
					coq.getCellCounts(), slicerEntry);
		}
		else {
			result = MatrixFactory.create(this, entryIndexes, coq.getCellCounts());
		}

		result.setValid(mdisabled);

		// bind a calculator for each queried measure
		CellAddress addressSpec =  new CellAddress (dimensionLevels,  0);
		for(int i = 0; i < memberCount; i++) {
				if (mflags[i]) {
					addressSpec.measureIndex = i;
					cache.resolve(addressSpec, result);
				}
		}
		
		// Slices are registered only after every measure has been resolved.
		cache.finishScales ();
	}

    private IntegerScale[] buildEntryIndexes (int[] levels)
    {
        // Builds one index per entry for the given levels: the slicer entry gets slicerIndex, the
        // others reuse the current index or map each node to its value at the requested level.
        IntegerScale[] scales = new IntegerScale [this.entryCount];

        for (int i = 0 ; i < entryCount ; i++) {
            if ( i == slicerEntry) { 
            	scales[i] = slicerIndex; 
            }
            else {
                int dim = entryDimensions[i];
                int qlevel = levels[dim];

            	// reuse the current index when the requested level is not below the queried one
            	if(entryIndexes != null && dimensionLevels[dim] <= qlevel) {
            		scales[i] = entryIndexes[i];
            	}
            	else {  
            		// generate value indexes from level value counts

            		int levelcnt = levelCounts[i];
            		IntegerScale index = new IntegerScale(levelcnt);
            		final int mode = query.getSource(dim).getMode();


            		// In MODE_LIST, positions map to themselves, and an entry with a single node gets
            		// no values. Other modes map each node to its value at the requested level.
            		if (mode != DimensionAxis.MODE_LIST) {
            			for(int j = 0; j < levelcnt; j++) {
            				final MemberNode rec = entryMembers[i][j];
                    final int    actualLevel = rec.getToQueryValue(qlevel);
                    index.addValueFor (actualLevel);
            			}
            		}
            		else {
            			if (levelcnt > 1) {
            				for (int j = 0;  j < levelcnt;  j++) {
            					index.addValueFor (j);
            				}
            			}
            		}

            		scales[i] = index;
            	}
            	
            }
        }

        return scales;
    }
    
  private IntegerScale2[] buildBitScales (IntegerScale[] scales, int[] levels, boolean ignored)
  {
    // Under POLICY_NONE no bit scales exist, so buildDimensionStates returns null and populate
    // stores null matrices.
    if (dataPolicy == POLICY_NONE) {
        return null;
    }
    else {
        int flags = dataPolicy == POLICY_ALL ? 0x01 : 0x00;

        IntegerScale2 r[] = new IntegerScale2[dimensionCount];
        for(int i = 0; i < dimensionCount; i++) {

          // A dimension placed on an axis takes the index of the entry indexOf finds for it.
          int e = ArrayUtilities.indexOf(entryDimensions, 0, entryCount, i);
       	  IntegerScale scale = null;
          if ( e != -1) {
            scale = scales[e];
          }
          else {
            // dimensions outside the axes are only scaled under the "all" policy
            if ((flags & 0x01) == 0) {
              continue;
            }
            DimensionAxis d = query.getSource(i);
            // Only MODE_SINGLE dimensions in the perspective are scaled. Others keep a null slot.
            if (d.getMode() != DimensionAxis.MODE_SINGLE || !query.isInPerspective(i)) {
              continue;
            }
            MemberNode root = d.getRootNode();
            int level = levels[i];

            // A scale is built from the root's children only when the root is above the requested
            // level; each child maps to its value at that level.
            if (root.getQueryLevel() > level) {
            	int childq = root.getChildsCount();
            	scale = new IntegerScale(childq);

       		 for(int l = 0; l < childq; l++) {
       			 MemberNode vi= (MemberNode) root.getChild(l);
               int index = vi.getToQueryValue(level);

               scale.addValueFor(index);
           }
            }
            else if(ignored == false) {
            	Log.warning("DimensionBitScale creation for dimension "+i+" failed, node is below queryLevel. "
            			+"NodeLevel: "+root.getQueryLevel()+" QueryLevel: "+level);
            }
          }

       // For the query every reached slot wraps its scale, possibly null; for a slice only built
       // scales are applied to the query's bit scale for that dimension, so bitScales must already
       // exist.
       if(ignored) r[i] = new IntegerScale2 (scale);
       else if (scale != null) r[i] = bitScales[i].withMapping(scale);
     }
      return r;
    }
  }
    
  private MemberPath[] buildDimensionStates() {
		    if(bitScales == null) {
		    	return null;
		    }

		// Paths are indexed by position among perspective dimensions; a slot stays null for a
		// dimension without a scale, not in MODE_SINGLE, or whose root has no children.
		MemberPath[] paths = new MemberPath[query.getPerspectiveDimensionCount()];
		int count = -1;
		
		for (int i = 0; i < dimensionCount; i++) {
		 IntegerScale2 scale = bitScales[i];
		 if(query.isInPerspective(i) == true) {
			 count++;
			 if (scale != null) {
	         DimensionAxis axis = query.getSource(i);
	         if (axis.getMode() == DimensionAxis.MODE_SINGLE) {
	         Member node = axis.getRootNode();
	         final int      length       = scale.frameCount();
	         if(node.getChildsCount()!= 0) {
	       	  // Collects the scale's frames in order, calling nextFrame from one past the last
	       	  // found until it returns a negative value.
	       	  final int[] sel = new int[length];
	       	  for(int j=0, k=scale.nextFrame(0); k >= 0; j++, k=scale.nextFrame(k+1)) 
	       	  {
	       		  if(j < length) { sel[j] = k;}
	       		  else DPT.abnormal("Inconsistent Array size, size: "+length+" j: "+j);
	       	  }
	       	  paths[count] = new MemberPath(node, sel, count);
	         }
	         }
			 }
		 }
		}
     return paths;
   }

    private int clearUnavailable(boolean[] flags, boolean[] out, int[] levels, CubeMeasure[] metrics) {
        int missing = 0;
        // Scans measures from last to first, clearing each requested measure the metric refuses at
        // these levels and flagging it in out.
        for(int i1 = -1 + flags.length; i1 >= 0; i1--) {
        if(flags[i1] && !metrics[i1].isAllowed(levels))
        {
                     flags[i1] = false;
                     out[i1] = true;
                     missing++;
                 }
        }
        return missing; 
    }

    private void reset ()
    {
        // Per-query objects are dropped and the binder emptied; entry arrays and dimensionLevels
        // keep their contents until the next initQuery overwrites them.
        entryIndexes = null;
        zeroCell   = null;
        result     = null;
        bitScales = null;
        cache.reset ();
    }

    static String policyName (int policy) {
        switch (policy) {
            case POLICY_NONE:
                return "none";
            case POLICY_AXIS:
                return "axis";
            case POLICY_ALL:
                return "all";
            default:
                return "unknown";
        }
    }
}
