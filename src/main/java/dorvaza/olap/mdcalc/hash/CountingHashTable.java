/*
 * Stores double values keyed by int position, grouping keys into buckets by key modulo
 * bucketCount. Each bucket keeps a shared fallback value in values and a count of its explicit
 * entries in counts. get returns an entry's own value if one exists, otherwise the fallback of the
 * key's bucket. put overwrites the fallback while the bucket has no entries; otherwise it goes
 * through store, which adds an entry only when the value differs from that fallback. insertEntry
 * and removeEntry keep counts in step with the base table's entryCount.
 */
package dorvaza.olap.mdcalc.hash;

import java.io.Serializable;

/**
 * <p>Description: Manages hash tables with a counter array. Extends
 * the functionality of BaseHashTable adding a counting array. </p>
 */

public class CountingHashTable extends BaseHashTable {

        private double values[];
        private int counts[];
        private int bucketCount;

        /**
         * One bucket means every key shares a single fallback value; the base table starts with
         * size 3.
         */
        public CountingHashTable() {
                this(3, 1);
        }

        /**
         * bucketCount must be positive, because bucketOf divides by it and zero would throw
         * ArithmeticException.
         */
        public CountingHashTable(int initialSize, int bucketCount) {
                super(initialSize);
                this.bucketCount = bucketCount;
                values = new double[bucketCount];
                counts = new int[bucketCount];
        }

        /**
         * Puts every bucket back to having no entries and a fallback of defaultValue, after the
         * base table resets itself.
         */
        public void reset(double defaultValue) {
                super.reset(defaultValue);
                for (int i = 0; i < bucketCount; i++) {
                        counts[i] = 0;
                        values[i] = defaultValue;
                }
        }

        // buckets without stored entries keep their value in the values array
        public void put(int pos, double value) {
                int bucket = bucketOf(pos);
                // With no entries in the bucket, writing the fallback changes get for every key in
                // that bucket, not just pos.
                if (counts[bucket] == 0) {
                        values[bucket] = value;
                } else {
                        store(pos, value);
                }
        }

        public void store(int pos, double value) {
                Entry entry = (Entry) findEntry(pos);
                if (entry == null) {
                        int bucket = bucketOf(pos);
                        // A value equal to the bucket fallback needs no entry, because get already
                        // returns it, so the bucket count stays unchanged.
                        if (!sameValue(values[bucket], value)) {
                                Entry newEntry = new Entry(pos, value);
                                insertEntry(newEntry);
                        }
                } else {
                        entry.value = value;
                }
        }

        public double get(int pos) {
                Entry entry = (Entry) findEntry(pos);
                return (entry == null) ? values[bucketOf(pos)] : entry.value;
        }

        public Object insertEntry(HashEntry e) {
                int bucket = bucketOf(e.key);
                // The bucket's count moves by the change in entryCount. For example, 5 before and
                // 6 after gives i = -1, so counts[bucket] goes up by one; if the base table adds
                // nothing, i is 0.
                int i = entryCount;
                e = (Entry) super.insertEntry(e);
                i -= entryCount;
                counts[bucket] -= i;
                return e;
        }

        public Entry removeEntry(int key) {
                // Same before-and-after trick as insertEntry: a removal from 6 to 5 gives i = 1,
                // so the bucket count drops by one.
                int i = entryCount;
                Entry e = (Entry) super.removeEntry(key);
                i -= entryCount;
                counts[bucketOf(key)] -= i;
                return e;
        }

        private final int bucketOf(int key) {
                // With 3 buckets, key 7 falls in bucket 1; with the default single bucket every
                // key falls in bucket 0.
                return key % bucketCount;
        }

        private class Entry extends HashEntry {
                Entry(int key, double value) {
                        super(key, value);
                }
        }
}
