/*
 * Contract for objects chained in an IntHashtable bucket: an int key and a next link.
 */
package dorvaza.util.hash;

public interface IntHashtableEntry {
    public IntHashtableEntry getNextEntry();
    public void setNextEntry(IntHashtableEntry e);

    public int getId();
}
