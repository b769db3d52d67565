/*
 * Records a candidate split: a dimension, a level index, a value and a rank. update and copyFrom
 * keep only the highest-ranked candidate. A rank of -1 means unset, MIN_RANK or more counts as
 * ranked, and SPLIT_RANK or more counts as a split.
 */
package dorvaza.olap.mdm;

public final class SplitDefinition {
    int dimension;
    int value;
    int index;
    int rank;

    public static final int MAX_LEVEL = 100;
    public static final int MAX_DEPTH = 100;

    public static final int NO_RANK = 0;
    public static final int MIN_RANK = 1;
    public static final int SPLIT_RANK = 90;

    public SplitDefinition() {
        dimension = -1;
        index = -1;
        value = Integer.MIN_VALUE;
        rank = -1;
    }


    /**
     * The argument order here is value then level, whereas the four-argument constructor takes
     * level then value.
     */
    public SplitDefinition(int dim, int val, int lev) {
        dimension = dim;
        value = val;
        index = lev;
        rank = -1;
    }

    public SplitDefinition(int dim, int lev, int x, int rank) {
        dimension = dim;
        value = x;
        index = lev;
        this.rank = rank;
    }

    /**
     * The second argument goes to index and the third to value, which matches copyFrom passing
     * index and then value.
     */
    public void update(int dim, int order, int index, int rank) {
        // An unset definition is always replaced, but an equal rank keeps the existing entry; for
        // example, a rank 50 offered after a rank 50 is ignored.
        if ((this.rank == -1) || (this.rank < rank)) {
            this.dimension = dim;
            this.index = order;
            this.value = index;
            this.rank = rank;
        }
    }

    public boolean isSplit() {
        return rank >= SPLIT_RANK;
    }

    public boolean isRanked() {
        return rank >= MIN_RANK;
    }

    public void copyFrom(SplitDefinition sd) {
        update(sd.dimension, sd.index, sd.value, sd.rank);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("SplitDefinition dimension:").append(dimension)
           .append(" index:").append(index)
           .append(" value:").append(value)
           .append(" rank:").append(rank);
        return buf.toString();
    }

}
