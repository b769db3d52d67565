/*
 * Walks the cells of a RedundancyManager level by level, from minLevel to maxLevel, returning only
 * cells that pass the configured tests. Those tests are overlap with a measure filter, all
 * selected measures updated, weight and key limits, and a candidate flag. setRange resets the
 * iterator and must come before advance. The other setters only switch on tests. status moves from
 * 0 (begin) to 1 (running) to 2 (end), and calling advance after the end is reported as abnormal.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

public final class CellIterator2 {

    private RedundancyManager dimension;
    private int minLevel;
    private int maxLevel;
    private int levelIndex;
    private RedundancyPhase level;
    private int entryCount;
    private int entryIndex;
    private RedundancyLevel current;

    private boolean[] filter;
    private boolean[] selection;
    private boolean hasSelection;
    private int[] limits;
    private int limitCount;
    private boolean hasFlag;
    private boolean flagValue;

    private int status;

    public CellIterator2(RedundancyManager dimension) {
        this.dimension = dimension;
        hasSelection = false;
        filter = null;
    }

    public void setRange(int min, int max) {
        minLevel = min;
        int parts = dimension.getPartitionCount();
        // Clamps to the last partition; with 5 partitions, a max of 9 becomes 4.
        maxLevel = (max > (parts - 1))? (parts - 1) : max;
        status = 0;
    }

    public void setLimits(RedundancyLevel pk) {
        limits = pk.key;
        limitCount = pk.weight;
    }

    public void setSelection(boolean[] active) {
        hasSelection = true;
        selection = active;
    }

    public void setFilter(boolean[] measures) {
        filter = measures;
    }

    public void setFlag(boolean b) {
        hasFlag = true;
        flagValue = b;
    }

    public boolean advance() {
        switch (status) {
        case 0:
            // Starting one level below minLevel with no entries makes the first pass of the loop
            // load minLevel.
            levelIndex = minLevel - 1;
            entryIndex = 0;
            entryCount = 0;
            status = 1;
            break;

        case 1:
            break;

        default:
            DPT.abnormal("Illegal Iterator Status: " + statusName(status));
            break;
        }

        while (true) {
            // Moves to the next level whenever entries run out. It sets entryIndex to -1 so the
            // next increment gives 0, and an empty level is skipped by looping again.
            while ((++entryIndex >= entryCount)) {
                if (++levelIndex > maxLevel) {
                    status = 2;
                    return false;
                }
                level = dimension.getLevel(levelIndex);
                entryCount = level.getEntryCount();
                entryIndex = -1;
            }
            current = dimension.getCell(level.getEntry(entryIndex));
            // Keeps the cell only if some index is set in both the filter and the cell's measures;
            // the filter must be at least as long as the cell's array.
            if (filter != null) {
                boolean[] cellMeasures = current.measures;
                int len = cellMeasures.length;
                int i = len - 1;
                while (i >= 0) {
                    if (filter[i] && cellMeasures[i]) break;
                    i--;
                }
                if (i < 0) continue;
            }
            if (hasSelection) {
                if (!current.allUpdated(selection)) continue;
            }
            // Rejects a cell whose weight is at most limitCount, or any of whose key parts is
            // below its limit. For example, limits {2,5} reject key {3,4} because 4 < 5.
            if (limits != null) {
                if (current.weight <= limitCount) {
                    continue;
                }
                int i = limits.length - 1;
                while (i >= 0) {
                    if (current.key[i] < limits[i]) break;
                    i--;
                }
                if (i >= 0) continue;
            }
            if (hasFlag) {
                // Only cells whose candidate state equals the requested flag pass.
                if (current.isCandidate() != flagValue) continue;
            }
            return true;
        }
    }

    public RedundancyLevel current() {
        return current;
    }

    private final static String statusName(int s) {
        switch (s) {
        case 0: return "Begin";
        case 1: return "Ok";
        case 2: return "EOF";
        case 3: return "Error";
        default: return String.valueOf(s);
        }
    }

}
