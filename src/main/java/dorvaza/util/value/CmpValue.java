/*
 * Common contract for comparable values: ordering tests, a three-way compare, a byte size, binary
 * writing and copying, so callers can handle them without knowing the concrete type.
 */
package dorvaza.util.value;

import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public interface CmpValue extends Serializable {
    boolean equals(CmpValue v2);
    boolean isLessThan(CmpValue v2);
    boolean isBiggerThan(CmpValue v2);
    boolean isLessEqualThan(CmpValue v2);
    boolean isBiggerEqualThan(CmpValue v2);
    int compare(CmpValue v2);
    int memSize();
    String toString();
    void write(DataOutput out) throws IOException;
    Object clone();
}
