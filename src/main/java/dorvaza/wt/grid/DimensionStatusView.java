/*
 * Serializable holder pairing a DimensionStatus with the display names along its position path and
 * a SortDefView; every field starts null and is stored and returned as given, with no copying or
 * checks.
 */
package dorvaza.wt.grid;

/**
 * A DimensionStatus together with the names of its current member path and its sort.
 */
public class DimensionStatusView implements java.io.Serializable {
    private DimensionStatus dimensionStatus;
    private String[] positionPath;
    private SortDefView sortDefView;

    public DimensionStatus getDimensionStatus() { return dimensionStatus; }
    public void setDimensionStatus(DimensionStatus dimensionStatus) { this.dimensionStatus = dimensionStatus; }
    public String[] getPositionPath() { return positionPath; }
    public void setPositionPath(String[] positionPath) { this.positionPath = positionPath; }
    public SortDefView getSortDefView() { return sortDefView; }
    public void setSortDefView(SortDefView sortDefView) { this.sortDefView = sortDefView; }
}
