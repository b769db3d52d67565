package dorvaza.util;

import java.util.Vector;

/**
 *  Iterator that is used in a certain collection. The collection is an implementation of
 *  the class Vector. Supports the operations, next() and actual().
 *
 *  @see Iterator
 */
public class VectorIterator implements Iterator
{
    /**
     * Iterator over a Vector that reads the size on each call, so elements added later are still
     * visited.
     */
    private Vector vector;
    private int position;
    /**
     * States: 0 means not started, 1 means iterating, and 2 or 3 mean finished, where next always
     * returns false.
     */
    private int state;

    public VectorIterator(Vector v)
    {
        vector= v;
        state= 0;
    }

    /**
     *  Advances to the following element, returning true if it exits or false if they are not more
     *  elements. After the last element we cannot go back to the beginning.
     */
    public boolean next()
    {
        switch (state)
        {
        case 0:
            position= 0;
            state= 1;
            break;
        case 1:
            position++;
            break;
        // Falls through to the end state on purpose; nothing in this class moves state to 2.
        case 2:
            state= 3;
        case 3:
            return false;
        }
        return position < vector.size();
    }


    /**
     *  Returns the actual element referenced by the iterator.
     */
    public Object actual() { return vector.elementAt(position); }
}
