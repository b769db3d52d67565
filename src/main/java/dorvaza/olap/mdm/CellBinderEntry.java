/*
 * Records one resolved cell request: its coordinates, measure and axis ordinal for matching, the
 * store it writes to, its calculator and, once attached, the grid slice that feeds it. finish
 * either evaluates the slice and, when some entries only hold data at position zero, spreads that
 * value across them, or, without a slice and while available, runs the calculator directly over
 * the cell set's zero cursor.
 */
package dorvaza.olap.mdm;

import dorvaza.util.matrix.BaseMatrixIterator;

/**
 * Entry of the CellBinder
 */
class CellBinderEntry
{
    private       final CellBinder owner;

    /** 
     * Cube query levels
     */
    int            queryLevels [];
    
    int            measureIndex;
    /** 
     * automatically expanded result-set.
     */
    AbstractCellStore result;
    CellCalc     calc;
    
    
    GridSlice        scale;
    boolean        unavailable;
    boolean        changedDims[];
    
    int            axisIndex;
    CellCursor     measureKey;
    
    CellBinderEntry (CellBinder owner,
                    final int [] queryLevels,
                    final int measureIndex,
                    int axisIndex,
                    CellCursor measureKey,
                    AbstractCellStore result,
                    CellCalc calc)
    {
        this.owner        = owner;
        this.queryLevels = queryLevels;
        this.measureIndex = measureIndex;
        this.result       = result;
        this.axisIndex    = axisIndex;
        this.measureKey   = measureKey;
        this.calc         = calc;

        scale = null;
        unavailable = false;
    }    

    void attachScale (GridSlice targetScale)
    {
        // A null slice marks the entry unavailable so finish skips it; otherwise the flags come
        // from changedEntries for these levels against the slice key, and stay null when no entry
        // qualifies.
        unavailable = (targetScale == null);
        if(unavailable == false) {
           scale = targetScale;
           changedDims = owner.owner.changedEntries(queryLevels, targetScale.key);
        }    
    }
    
    /**
     * Returns true if the address has the same measure, ordinal and query levels.
     */    
    boolean matches(CellAddress addr) {   
        if ( measureIndex == addr.measureIndex && axisIndex == addr.ordinal) {
            // Compares from the last coordinate down and expects addr.coords to be at least as
            // long as queryLevels. Example: levels {1,2} against {1,3} stop at i=1 and fail.
            int i = queryLevels.length - 1;
            while ( (i >= 0) && (queryLevels[i] == addr.coords[i]) ) {
            	i --;
            }
           return ( (i < 0)?true:false );
        }
        else {
            return false;
        }
    }

    void finish ()
    {
        if (scale != null) {
            scale.evaluate();
            // fillCells runs only when changedEntries flagged at least one entry.
            if (changedDims != null) fillCells();
		}
        else if (!unavailable) {
            calc.begin (owner.owner.zeroCell);
            calc.compute (owner.owner.zeroCell);
        }
    }

    /**
     * Copies into every position of the changed entries the value found at
     * position zero of those entries.
     */
    void fillCells()
    {
        // The iteration covers the whole result store, each entry from 0 to its node count minus
        // one.
        final int dimCount = owner.owner.entryCount;
        final int[] origin = new int [dimCount];
        final int[] bounds = new int [dimCount];

        for( int dx = dimCount-1; dx >= 0; dx-- )
        {
            origin[ dx ] = 0;
            bounds[ dx ] = owner.owner.levelCounts[dx]-1;
        }
        
        if (owner.owner.hasSlicer) {
        	// If there is a slicer(measure dimension), restrict the
        	// iteration to the especified measure
        	origin[ owner.owner.slicerEntry ] = bounds [ owner.owner.slicerEntry ] = owner.owner.memberOffsets [measureIndex];
        }
        
        final BaseMatrixIterator iterator = new BaseMatrixIterator( result, origin, bounds );
        final int[] cursor = new int[ dimCount ];

        while( iterator.next() )
        {
            final int[] index = iterator.index();
            boolean evaluated = false;
            
            for( int d = dimCount-1; d >= 0; d-- )
            {
            	// Example: with entry 1 flagged, index {2,5} reads its value from {2,0}; positions
            	// already at 0 in every flagged entry are left untouched.
            	cursor[ d ] = changedDims[ d ] ? 0 : index[ d ];
            	evaluated |= ( cursor[ d ] != index[ d ] );
   			}
            if (evaluated) {
            	result.putValueAt( index, result.getValueAt( cursor ) );
			}
        }
    }
}
