/*
 * Stores doubles by int position in a chained hash table whose slots hold linked HashEntry lists,
 * and answers any absent position with defaultValue. Lookups, insertions and removals all find a
 * slot through slotOf and then walk that slot's chain. The table grows through rehash once
 * entryCount reaches the slot count. The iterator reads the same table array while it walks. fill
 * with inputs first resets the table and then inserts only the non-empty positions.
 */
package dorvaza.olap.mdcalc.hash;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>Description: Sparse storage of double values by int position. Positions without an entry
 * hold the default value.</p>
 */
public class BaseHashTable implements Serializable {

        private HashEntry[] table;
        protected int entryCount;
        protected double defaultValue;

        public BaseHashTable(int initialSize) {
                // The slot count starts at about 4/3 of the expected size, so initialSize 6 gives
                // 6*4/3+1 = 9 slots; zero or negative sizes still give at least 1 slot.
                table = new HashEntry[Math.max(1, initialSize * 4 / 3 + 1)];
        }

        /** Drops every entry; all positions then hold defaultValue. */
        public void reset(double defaultValue) {
                this.defaultValue = defaultValue;
                for (int i = table.length; --i >= 0;)
                        table[i] = null;
                entryCount = 0;
        }

        public void fill(double defaultValue) {
                reset(defaultValue);
        }

        /**
         * Stores the values of inputs that are not empty, with defaultValue for the rest. The
         * removeMode tells which values are empty: 1 NaN, 2 zeros, 3 both zeros and NaNs.
         */
        public void fill(double defaultValue, double[] inputs, int removeMode) {
                reset(defaultValue);
                for (int i = 0; i < inputs.length; i++) {
                        double v = inputs[i];
                        boolean empty;
                        switch (removeMode) {
                                case 1: empty = Double.isNaN(v); break;
                                case 2: empty = v == 0.0d; break;
                                case 3: empty = v == 0.0d || Double.isNaN(v); break;
                                // Any other removeMode treats values equal to defaultValue as
                                // empty, with NaN matching NaN. With defaultValue 0 and inputs {0,
                                // 5, NaN}, only positions 1 and 2 are stored.
                                default: empty = sameValue(v, defaultValue);
                        }
                        // Each position is visited once after reset, so insertEntry never finds an
                        // existing key here.
                        if (!empty)
                                insertEntry(new HashEntry(i, v));
                }
        }

        public double get(int pos) {
                HashEntry e = findEntry(pos);
                // An entry whose value equals defaultValue still counts in size, because set never
                // removes entries.
                return (e == null) ? defaultValue : e.value;
        }

        public double getValue(int pos) {
                return get(pos);
        }

        public void put(int pos, double value) {
                set(pos, value);
        }

        public void set(int pos, double value) {
                HashEntry e = findEntry(pos);
                if (e == null)
                        insertEntry(new HashEntry(pos, value));
                else
                        e.value = value;
        }

        public int size() {
                return entryCount;
        }

        /** Walks the stored entries ({@link HashEntry}) in no given order. */
        public Iterator iterator() {
                return new Iterator() {
                        int slot = -1;
                        // Runs while the iterator is built, so hasNext is correct before the first
                        // call to next.
                        HashEntry nextEntry = advance(null);

                        private HashEntry advance(HashEntry e) {
                                // The rest of the current chain is taken first; only after that
                                // does the scan move on to later slots.
                                if (e != null && e.next != null)
                                        return e.next;
                                while (++slot < table.length) {
                                        if (table[slot] != null)
                                                return table[slot];
                                }
                                return null;
                        }

                        public boolean hasNext() {
                                return nextEntry != null;
                        }

                        public Object next() {
                                if (nextEntry == null)
                                        throw new NoSuchElementException();
                                HashEntry e = nextEntry;
                                nextEntry = advance(e);
                                return e;
                        }

                        public void remove() {
                                throw new UnsupportedOperationException();
                        }
                };
        }

        protected HashEntry findEntry(int key) {
                HashEntry e = table[slotOf(key)];
                while (e != null && e.key != key)
                        e = e.next;
                return e;
        }

        /**
         * Adds the entry unless its key is already stored.
         * @return the entry stored for the key.
         */
        public Object insertEntry(HashEntry e) {
                // For a duplicate key, the stored entry keeps its value and the passed entry is
                // not linked. set relies on this when it calls findEntry first.
                HashEntry old = findEntry(e.key);
                if (old != null)
                        return old;
                // Growth happens before the slot is computed, so the new entry lands in the
                // enlarged table.
                if (entryCount >= table.length)
                        rehash();
                int slot = slotOf(e.key);
                // New entries go at the head of the chain, which keeps insertion constant time
                // after the search.
                e.next = table[slot];
                table[slot] = e;
                entryCount++;
                return e;
        }

        public HashEntry removeEntry(int key) {
                int slot = slotOf(key);
                HashEntry prev = null;
                // prev trails e so the match can be unlinked; when the match is the head, the slot
                // itself is updated instead.
                for (HashEntry e = table[slot]; e != null; prev = e, e = e.next) {
                        if (e.key == key) {
                                if (prev == null)
                                        table[slot] = e.next;
                                else
                                        prev.next = e.next;
                                entryCount--;
                                return e;
                        }
                }
                return null;
        }

        /** Equal values, taking two NaN as equal. */
        protected boolean sameValue(double a, double b) {
                // The second test is needed because NaN == NaN is false; 0.0 and -0.0 compare
                // equal.
                return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }

        private int slotOf(int key) {
                // Clearing the sign bit keeps the index non-negative: key -1 becomes 2147483647,
                // which modulo 9 gives slot 1.
                return (key & 0x7FFFFFFF) % table.length;
        }

        private void rehash() {
                HashEntry[] old = table;
                // The table grows to 2n+1 slots, so 9 becomes 19. table is reassigned first, so
                // slotOf in the loop uses the new length.
                table = new HashEntry[old.length * 2 + 1];
                for (int i = 0; i < old.length; i++) {
                        HashEntry e = old[i];
                        while (e != null) {
                                // next is saved because relinking overwrites e.next; moving
                                // entries this way reverses their order within each chain.
                                HashEntry next = e.next;
                                int slot = slotOf(e.key);
                                e.next = table[slot];
                                table[slot] = e;
                                e = next;
                        }
                }
        }
}
