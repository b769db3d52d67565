package dorvaza.util.hash;

import java.io.Serializable;

/**
 * Chained hash table keyed by int, where entries carry their own next link so values can be stored
 * without a wrapper.
 */
public class IntHashtable implements Serializable  {

    /**
     * The hash table data.
     */
    protected IntHashtableEntry table[];

    /**
     * The total number of entries in the hash table.
     */
    protected int entriesCount;

    /**
     * Fraction of the table length that the entry count may reach
     * before the table is rehashed.
     */
    private float loadFactor = 0.75f;

    /**
     * Not used by any code here.
     */
    private int unusedCount;

    /**
     * Entry count at which the next new key triggers a rehash; with capacity 101 it is (int)(0.75
     * * 101) = 75.
     */
    private int threshold;

    public static final boolean DEBUG = false;

    /**
     * Constructs a new, empty hashtable with an initial capacity of 101.
     */
    public IntHashtable() {
        this(101);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial
     * capacity.
     *
     * @param      initialCapacity   the initial capacity of the hashtable.
     */
    public IntHashtable(int initialCapacity) {
        // An initial capacity of 0 makes every later key % length throw ArithmeticException.
        this.threshold = (int) (this.loadFactor * initialCapacity);
        this.table = new IntHashtableEntry[initialCapacity];
    }

    /**
     * Returns the number of keys in this hashtable.
     *
     * @return  the number of keys in this hashtable.
     */
    public int getElementsCount() {
        return entriesCount;
    }
    
    /**
     * Returns a debug representation of this hashtable: the table length
     * and entry count, followed by one line per non-empty bucket listing
     * the ids of the entries chained in it.
     *
     * @return  a string representation of this hashtable.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Hash: tableLen=" + table.length + " count="
                                           + entriesCount);
        int len = table.length;
        for ( int i = 0; i < len; i++ ) {
            IntHashtableEntry entry = table[i];
            if ( entry == null )
                continue;
            sb.append("\n#" + i + ":");
            while ( entry != null ) {
                sb.append(" " + entry.getId());
                entry = entry.getNextEntry();
            }
        }
        return sb.toString();
    }

    /**
     * Maps the specified <code>key</code> to the specified 
     * <code>value</code> in this hashtable. 
     * The key can be
     * retrieved by using the <code>get</code> method. A value that is
     * itself an <code>IntHashtableEntry</code> is stored directly.
     *
     * @param      key     the hashtable key.
     * @param      value   the value.
     * @return     the previous value of the specified key in this hashtable,
     *             or <code>null</code> if it did not have one.
     *
     * @see     #get(int)
     */
    public Object put(int key, Object value) {
        IntHashtableEntry tab[] = table;
        // Negative keys give a negative remainder and so an ArrayIndexOutOfBoundsException; keys
        // are expected to be non-negative.
        int index = key % tab.length;
        IntHashtableEntry e;
        // An IntHashtableEntry value is linked in directly, so it should not already be in another
        // chain; its getId must equal key or later lookups miss it.
        if ( value instanceof IntHashtableEntry ) {
            e = (IntHashtableEntry) value;
        } else {
            e = new EntryImpl(key, value);
        }

        IntHashtableEntry ee = tab[index];
        IntHashtableEntry prev = null;

        // A duplicate key replaces the old entry at the same place in the chain, and the count is
        // unchanged.
        while ( ee != null ) {
            if ( ee.getId() == key ) {
                e.setNextEntry(ee.getNextEntry());
                if ( prev != null )
                    prev.setNextEntry(e);
                else {
                    tab[index] = e;
                }
                // Unlinks the replaced entry so it keeps no reference into this table.
                if ( ee != e )
                    ee.setNextEntry(null);
                if ( ee instanceof IntHashtable.EntryImpl )
                    return ((EntryImpl) ee).getElement();
                else
                    return ee;
            }
            prev = ee;
            ee = ee.getNextEntry();
        }

        // Only a new key can grow the table, and the index must be recomputed against the new
        // length.
        if ( entriesCount >= this.threshold ) {
            // Rehash the table if the threshold is exceeded
            rehash();
            tab = this.table;
            index = key % tab.length;
        }

        // Creates the new entry.
        e.setNextEntry(tab[index]);
        tab[index] = e;
        entriesCount++;

        return null;
    }

    /**
     * Removes the key (and its corresponding value) from this 
     * hashtable. This method does nothing if the key is not in the hashtable.
     *
     * @param   key   the key that needs to be removed.
     * @return  the value to which the key had been mapped in this hashtable,
     *          or <code>null</code> if the key did not have a mapping.
     */
    public Object remove(int key) {
        // Returns the unwrapped element for EntryImpl and the entry itself for a directly stored
        // entry.
        IntHashtableEntry tab[] = this.table;
        int index = key % tab.length;
        IntHashtableEntry e = tab[index];
        IntHashtableEntry prev = null;

        while ( e != null ) {
            if ( e.getId() == key ) {
                // The element has been found
                if ( prev != null )
                    prev.setNextEntry(e.getNextEntry()); // deletes the reference to the element
                else
                    tab[index] = e.getNextEntry(); // deletes the reference to the element
                e.setNextEntry(null);
                entriesCount--; // discounts the counter
                if ( e instanceof IntHashtable.EntryImpl )
                    return ((EntryImpl) e).getElement();
                else
                    return e;
            }
            prev = e;
            e = e.getNextEntry();
        }
        return null;
    }

    /**
     * Returns the value to which the specified key is mapped in this hashtable.
     *
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in
     *          this hashtable.
     * @see     #put(int, java.lang.Object)
     */
    public Object get(int key) {
        IntHashtableEntry tab[] = this.table;
        int index = key % tab.length;
        IntHashtableEntry e = tab[index];
        IntHashtableEntry prev = null;

        while ( e != null ) {
            if ( e.getId() == key ) {
                // The element has been found
                if ( e instanceof IntHashtable.EntryImpl )
                    return ((EntryImpl) e).getElement();
                else
                    return e;
            }
            prev = e;
            e = e.getNextEntry();
        }
        return null;
    }

    /**
     * Rehashes the content of the table into a bigger table.
     * This method is called automatically when the hash table's
     * size exceeds the threshold.
     */
    private void rehash() {
        IntHashtableEntry oldTable[] = this.table;
        int oldCapacity = oldTable.length;
        // Grows to 2n + 1, so 101 becomes 203, then 407, keeping lengths odd.
        int newCapacity = oldCapacity * 2 + 1;
        IntHashtableEntry newTable[] = new IntHashtableEntry[newCapacity];
        this.table = newTable;
        this.threshold = (int) (newCapacity * loadFactor);

        int index;
        // Each entry is relinked at the head of its new bucket, so chain order is not preserved.
        for ( int i = oldCapacity - 1; i >= 0; i-- ) {
            IntHashtableEntry old = oldTable[i];
            while ( old != null ) {
                IntHashtableEntry e = old;
                old = old.getNextEntry();
                index = e.getId() % newCapacity;
                e.setNextEntry(newTable[index]);
                newTable[index] = e;
            }
            oldTable[i] = null;
        }
    }

    /**
     * Non-static inner class, so every wrapper holds a reference to its enclosing table.
     */
    public class EntryImpl implements IntHashtableEntry {
        Object element;

        int id;

        IntHashtableEntry nextEntry;

        public EntryImpl(int id, Object element) {
            this.element = element;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setNextEntry(IntHashtableEntry nextentry) {
            nextEntry = nextentry;
        }

        public IntHashtableEntry getNextEntry() {
            return nextEntry;
        }

        /**
         * @return the value wrapped by this entry
         */
        public Object getElement() {
            return element;
        }

    }
}
