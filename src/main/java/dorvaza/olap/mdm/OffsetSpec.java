/*
 * Describes an offset in one of two modes chosen by the constructor: FROM_BEGIN with only an
 * offset, or LAST_N with an offset and a count of last items.
 */
package dorvaza.olap.mdm;

public class OffsetSpec {

    private int type;

    public static final int FROM_BEGIN = 0;

    public static final int LAST_N = 1;

    private int offset;

    private int lastCount;

    public OffsetSpec(int pOfs) {
        type = FROM_BEGIN;
        offset = pOfs;
    }

    public OffsetSpec(int pOfs, int pCount) {
        type = LAST_N;
        offset = pOfs;
        lastCount = pCount;
    }

    public int getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }

    public int getLastCount() {
        return lastCount;
    }

    /**
     * Example: new OffsetSpec(2, 3) prints "type=lastN, offset=2, N=3"; FROM_BEGIN leaves out the
     * N part.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("type=");
        if (type == FROM_BEGIN)
            sb.append("FromBegin");
        else
            sb.append("lastN");
        sb.append(", offset=" + offset);
        if (type == LAST_N)
            sb.append(", N=" + lastCount);

        return sb.toString();
    }
}
