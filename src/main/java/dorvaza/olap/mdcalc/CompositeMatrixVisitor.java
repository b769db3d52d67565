/*
 * Fans each row step out to a group of cell calculators that all share one cursor. The calculators
 * are taken from the last used slot down to slot 0. begin and compute pass the cursor through
 * unchanged. visit first loads the tuple's keys into the cursor and only then lets each calculator
 * accumulate, so every calculator reads the same cell position for a given tuple.
 */
package dorvaza.olap.mdcalc;

import dorvaza.olap.mdm.CellCalc;
import dorvaza.olap.mdm.CellCursor2;
import dorvaza.olap.mdm.RowVisitor;
import dorvaza.olap.mdm.TupleKey;
import dorvaza.olap.mdm.Tuple2;

/**
 * Row visitor that forwards each step to a set of cell calculators
 * sharing one cursor.
 */
public final class CompositeMatrixVisitor implements RowVisitor
{
    // ---------------------------------------------------------------------------------------

    public CompositeMatrixVisitor(CellCursor2 cursor, int count, CellCalc[] visitors)
    {
        this.cursor = cursor;
        // level holds the highest array index in use. Only the first count entries are called, and
        // a count of 0 gives -1, so each loop runs zero times.
        this.level = count - 1;
        this.visitors = visitors;
    }

    // ---------------------------------------------------------------------------------------

    public void begin()
    {
        CellCalc[] visitors = this.visitors;
        for (int i = level; i >= 0; i--)
            visitors[i].begin(cursor);
    }

    // ---------------------------------------------------------------------------------------

    public void visit(Tuple2 tuple)
    {
        CellCalc[] visitors = this.visitors;
        // The cursor is positioned once per tuple before any calculator runs. Without this,
        // calculators would read the previous tuple's position.
        this.cursor.setValues(tuple.keys);
        for (int i = level; i >= 0; i--)
            visitors[i].accumulate(tuple, cursor);
    }

    // ---------------------------------------------------------------------------------------

    public void compute()
    {
        CellCalc[] visitors = this.visitors;
        for (int i = level; i >= 0; i--)
            visitors[i].compute(cursor);
    }

    // ---------------------------------------------------------------------------------------

    public CellCursor2 cursor;

    private int level;

    private CellCalc[] visitors;
    // ---------------------------------------------------------------------------------------
}
