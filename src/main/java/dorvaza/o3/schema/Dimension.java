/*
 * Read-only dimension description with name, label, main and current roots, alternate roots
 * reached by index below their count, and further attributes.
 */
package dorvaza.o3.schema;

public interface Dimension {
    public String getName();
    public String getLabel();
    public Member getMainRoot();
    public Member getRoot();
    public int getAlternateRootsCount();
    public Member getAlternateRoot(int alternateRoot);
    public int getRelatedDimension();
    public int getFirstFlatRoot();
    public boolean isDateDimension();
}
