package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.MemberIterator;

/**Iterates over a array of dimension members
 */
public class DimensionArrayIterator extends MemberIterator {

    protected Member[] values;

    /**
     * No parent member is passed to the superclass, because iteration uses only the given array.
     * The array is held by reference, not copied.
     */
    public DimensionArrayIterator( Member[] values ) {
        super( null, false );
        this.values = values;
    }

    /* Advances to the next value; returns false once the array is exhausted */
    public boolean next() {
        // state 0: not started, 1: iterating, 2: just exhausted, 3: past the end
        switch( this.state ) {
            case 0:
                // The length is read on the first next call, so a null array fails there and not
                // in the constructor.
                childCount = values.length;
                childIndex = 0;
                state = 1;
                break;
            // After exhaustion the iterator stays past the end, so further calls keep returning
            // false without touching the array.
            case 2:
            case 3:
                state = 3;
                break;
        }
        if( state != 1 )
            return false;
        // An empty array makes the first call return false and moves to the exhausted state.
        if( childIndex < childCount ) {
            current = values[childIndex++];
            return true;
        }
        else state = 2;
        return false;
    }




}
