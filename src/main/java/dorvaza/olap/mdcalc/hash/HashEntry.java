package dorvaza.olap.mdcalc.hash;

import java.io.Serializable;

/**
 * <p>Description: An entry of a {@link BaseHashTable}: a position and its value, chained with
 * the other entries of the same slot.</p>
 */
public class HashEntry implements Serializable {
        public int key;
        public double value;
        /**
         * Package-private, so only the table's package relinks chains. Null ends a slot's chain.
         */
        HashEntry next;

        public HashEntry(int key, double value) {
                this.key = key;
                this.value = value;
        }
}
