/*
 * Carries one redundancy lookup: the bound level, values taken from it (its index as entryCount,
 * its key array as sizes), an id and per-dimension change flags. Only bind and setChanged assign
 * fields; clone makes a shallow copy.
 */
package dorvaza.olap.mdm;

/**
 * Used as a data container for redundancy scans.
 */
public class Candidate implements Cloneable
{
    public                  RedundancyLevel def;
    public                  int             sizes [];
    public                  int             entryCount;
    public                  int             index;
    public                  int             start;
    public                  int             end;
    public                  boolean         changed [];


    /**
     * Binds a redundancy level to this candidate.
     */
    public void bind (RedundancyLevel def, int id)
    {
        this.def   = def;
        this.index = id;
        // sizes shares the level's key array rather than copying it, so changes to either are seen
        // by both.
        entryCount = def.index;
        sizes      = def.key;
    }

    public void setChanged (boolean[] vect) {
        changed = vect;
    }

    public Object clone ()
    {
        Candidate copy =  null;
        try {
            // Object.clone copies field by field, so the sizes and changed arrays stay shared
            // between the copy and this candidate.
            copy = (Candidate)super.clone();
        }
        catch( CloneNotSupportedException cloneNotSupportedException )
        {

        }
        return copy;
    }
}
