/*
 * Orders MultipleParamValue objects by ascending index; a pair where either object is another type
 * compares as equal.
 */
package dorvaza.util.param;

import java.util.Comparator;

/**
 * Used to compare 2 MultipleParamValue objects and order them
 */
class MultipleValueComparator implements Comparator {
    public MultipleValueComparator() {
    }

    public int compare(Object o1, Object o2) {
        if (o1 instanceof MultipleParamValue && o2 instanceof MultipleParamValue)
        {
            MultipleParamValue m1 = (MultipleParamValue) o1;
            MultipleParamValue m2 = (MultipleParamValue) o2;
            // Indexes 2 and 5 give -3, so index 2 sorts first.
            return m1.getIndex()-m2.getIndex();
        }
        else
            return 0;
    }

}
