/*
 * Keeps, for one cell set, a list of resolved requests (entries) and a list of grid slices
 * (scales), so a repeated request reuses its store and entries at the same level and axis share
 * one slice. resolve looks an entry up by measure, ordinal and coordinates. On a miss, createEntry
 * builds a calculator, records the entry and, for dense calculators, asks the redundancy manager
 * for a level through the shared cursor and attaches a slice. After all measures are resolved,
 * finishScales registers the slices, publish records levels and finishes every entry, and reset
 * empties both lists between queries.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.DimensionAxis;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.util.Vector;

/**
 * Resolves cell addresses to result stores and attaches them to the
 * redundancy scales that fill them.
 */
public final class CellBinder
{
    /**
     * Cell set this binder serves; its source, dataSource, metadata, query and queryOptions are
     * read here.
     */
    CellSet owner;
    
    /**
    * Resolved entries.
    */
    private Vector           entries  ;
    private static final int entryCapacity = 10;
    /**
     * entryCount and scaleCount mirror the sizes of entries and scales and bound every loop over
     * them, so they change only together with the vectors.
     */
    private int                entryCount;

	private int scaleCount;
    private Vector scales;
	private static final int scaleCapacity = 10;
    
    /**
    * Redundant Cube Manager.
    */
    private RedundancyManager dataCube;

    /**
    * Use It to keep state in the redundancy-matcher.
    */
    private Candidate          cursor;

    private static final boolean debug = false;
    /**
     * Counter behind nextId; the first id handed out is 1, and reset does not rewind it.
     */
    private int idCounter = 0;

    public CellBinder (CellSet owner)
    {
        this.owner     = owner;   
        this.entries   = new Vector (entryCapacity);
        
	    this.scales     = new Vector (scaleCapacity);
        // One candidate is reused for every canAggregate call, so its contents only describe the
        // most recently created dense entry.
        this.cursor    = new Candidate ();
    }

    public void reset ()
    {
        entries.removeAllElements ();
        scales.removeAllElements ();
        scaleCount = 0;
        entryCount   = 0;
    }
    
    /**
     * Returns the store of a matching entry, or creates a new entry.
     */
    public AbstractCellStore resolve (CellAddress request, AbstractCellStore target)
    {
        // Linear scan where the first match wins; for a request already resolved, the stored
        // result is returned and the passed target is not used.
        CellBinderEntry entry = findEntry (request);
        if (entry != null) {
            return entry.result;
        }
        else {        
            return createEntry (request, target);
        }
    }

    public void finishScales ()
    {
        // Each slice registers once here, after createEntry has installed every measure that uses
        // it.
        for(int i =0; i<scaleCount; i++)
        {
            ((GridSlice) scales.elementAt(i)).register();
        }
   	}
    
    /**
     * Records the redundancy levels used, when stats are requested, and finishes every entry.
     */
    public void publish () 
    {
        // Levels are recorded only when stats were requested; element i describes the i-th slice
        // added, in the order of scales.
        if (owner.queryOptions != null) {
            owner.queryOptions.redundancyLevels = new int [scaleCount];
            for (int i = 0; i < scaleCount; i++) {
                RedundancyLevel entry = owner.dataSource.getCellByTuple(
                                                ((GridSlice)scales.elementAt(i)).getKey());
                owner.queryOptions.redundancyLevels[i] = entry.getIndex();
            }
        }

        // Entries finish in creation order, after the levels have been recorded.
        for (int i = 0; i < entryCount; i ++) {
            ((CellBinderEntry)entries.elementAt(i)).finish();
        }       
    }
    
    protected int nextId ()
    {
        return ++ idCounter;
    }

    /**
     * Returns the entry that matches the request, or null.
     */
    private CellBinderEntry findEntry (CellAddress request)
    {
        CellBinderEntry match = null;

        for (int position = 0; position < entryCount; position ++) {
            match = (CellBinderEntry)entries.elementAt (position);
            if (match.matches (request)) {
                return match;
            }
        }

        return null;
    }
    
    private AbstractCellStore createEntry (CellAddress request, AbstractCellStore target)
    {	
        // A target that does not fit the request is replaced by the store copyWith returns, and
        // that replacement is what the caller gets back.
        if (!target.matches(request)) {
            target = MatrixFactory.copyWith (target, request);
        }

        final CellCalc calc;
        // Without a preset calculator the source creates one for the request's coordinates and
        // measure; a preset one is redirected to write into target.
        if (request.calc == null) {
            calc = owner.source.createCalc (request.coords, request.measureIndex, target);
        }
        else {
            calc = request.calc;
            calc.setCells (target);
        }

        calc.bindCells (this);
        

        CellBinderEntry entry = new CellBinderEntry (this, request.coords, request.measureIndex, request.ordinal,
                                                	 request.cursor, target, calc);
        entries.addElement (entry);
        entryCount ++;

        // Only dense calculators get a redundancy slice. attachScale reads cursor.def, so it
        // depends on canAggregate having bound the cursor. On failure the entry is marked
        // unavailable, and finish then skips it.
        if (calc.isDense()) {

            boolean avail = owner.dataSource.canAggregate( effectiveQueryLevel (request), request.measureIndex, cursor);

            if(avail == true) {
            	this.attachScale(entry, cursor);
            }    
            else {
                entry.attachScale(null);
                Log.warning("Not available measure.");
            }
        }

        return target;
    }

    private void attachScale (CellBinderEntry entry, Candidate cache)
    {
        // A slice is shared by level and axis index; a miss adds one built from the level, that
        // axis index and the entry's measure cursor.
        GridSlice scale = findScale(cache.def.level, entry.axisIndex);
        if( scale == null) {
            scale = addScale (cache.def, entry.axisIndex, entry.measureKey);
        }

        // Every entry served by a slice installs its measure and calculator on it before
        // finishScales registers it.
        scale.installQuery (entry.measureIndex, entry.calc);
        entry.attachScale(scale);
    }
         
    private GridSlice findScale (int level, int measure)
    {
        GridSlice       scale  = null;

        for (int idx = 0; idx < scaleCount; ++idx) {
            scale = (GridSlice)scales.elementAt(idx);
            if (scale.matches (level, measure)) {
                return scale;
            }
        }
        return null;
    }

    private GridSlice addScale(RedundancyLevel level, int meas_idx, CellCursor measure)
	{
	    GridSlice res = new GridSlice(owner, level, meas_idx, measure);
	    scales.addElement(res);
	    scaleCount++;
	    return res;
	}
    
	private int[] effectiveQueryLevel (CellAddress request)
    {
        // Result is the request's coordinates, lowered under POLICY_ALL, mapped by the measure; an
        // unknown policy logs and yields null.
        final CubeMeasure meta = owner.metadata.getMeasures()[request.measureIndex];
        final int[] queryLevels;

        switch(CellSet.dataPolicy) {
            case CellSet.POLICY_NONE:
            case CellSet.POLICY_AXIS:
                queryLevels = request.coords;
                break;
            case CellSet.POLICY_ALL:
                // Cloned so that lowering does not alter request.coords, which the new entry keeps
                // as its query levels for matching.
                queryLevels = request.coords.clone();
				decrementLevels(queryLevels, meta);
                Log.debug(
                    "DimensionBitScale queryLevel modified, "+
                    "old="+ArrayUtilities.toString(request.coords)+" "+
                    "new="+ArrayUtilities.toString(queryLevels));
                break;
            default:
                DPT.abnormal("Invalid dimensionBitScale option: "+CellSet.dataPolicy);
                return null;
        }

        return meta.mapValues(queryLevels);
   	}


	private void decrementLevels(int[] lx, CubeMeasure meat)
	{
	   	// Example: rl=3 reads mask[2]; a value of 1 turns the level into 2, a value of 0 or 2
	   	// keeps 3. Level 0 is skipped, so mask[-1] is never read.
	   	for(int i = 0; i<lx.length; i++)
	   	{
	   	    DimensionAxis qd = owner.query.getSource(i);
	   	    int rl = lx[i];
	   	    if (qd.isExpandChildren() || rl == 0 || owner.query.isInPerspective(i) == false) {
	   	    	continue;
	   	    }

	   	    int[] mask = meat.reset(i);
	   	    // rules 0 and 2 keep the level, any other moves one level up
	   	    if( mask[rl-1] != 0 && mask[rl-1] != 2 )
	   	    {
	   	        lx[i] =  rl - 1;
	   	    }
	   	}
	}
}
