/*
 * Builds a two-way index map from a set of source dimensions to a packed list of the selected
 * ones. sourceToTarget gives each source its target slot, or -1 when it is hidden. targetToSource
 * lists the selected sources in target order. One constructor gives the identity map. A second
 * keeps source order and drops unselected dimensions. A third first sorts the sources ascending by
 * a key array. In the two selecting constructors, DPT.assertion checks that the caller's
 * selectedCount equals the number of true flags.
 */
package dorvaza.olap.mdcalc.perspective;

import dorvaza.util.DPT;

public class DimensionMapping {
        public static final int ASCENDING = 1;
        /**
         * Number of target slots, which is the length of targetToSource.
         */
        public int selectedCount;
        public int inputCount;

        public boolean[] selected;
        public int[] sourceToTarget;
        public int[] targetToSource;
        /**
         * Always inputCount minus selectedCount.
         */
        public int hiddenCount;


        /**
         * Identity mapping: every dimension is selected and keeps its own index, so nothing is
         * hidden.
         */
        public DimensionMapping(int size) {
                this.selectedCount = inputCount = size;
                selected = new boolean[size];
                sourceToTarget = new int[size];
                targetToSource = new int[size];
                for (int i = 0; i < size; i++) {
                        selected[i] = true;
                        sourceToTarget[i] = i;
                        targetToSource[i] = i;
                }
                hiddenCount = 0;
        }

        /**
         * The caller's selected array is kept by reference, not copied. For example, selected
         * {true, false, true} with selectedCount 2 gives targetToSource {0, 2}, sourceToTarget {0,
         * -1, 1} and hiddenCount 1.
         */
        public DimensionMapping(int selectedCount, boolean[] selected) {
                this.inputCount = selected.length;
                this.selectedCount = selectedCount;
                this.selected = selected;

                targetToSource = new int[selectedCount];
                sourceToTarget = new int[inputCount];

                int targetIndex = 0;
                for (int i = 0; i < inputCount; i++) {
                        if (selected[i]) {
                                targetToSource[targetIndex] = i;
                                sourceToTarget[i] = targetIndex;
                                targetIndex++;
                        } else {
                                sourceToTarget[i] = -1;
                        }
                }
                hiddenCount = inputCount - selectedCount;
                DPT.assertion(selectedCount == targetIndex);
        }

        /**
         * order holds one sort key per source dimension, and swap reorders the caller's order
         * array in place along with pos. For example, order {2, 0, 1} with all three selected
         * sorts pos to {1, 2, 0}, so targetToSource is {1, 2, 0} and sourceToTarget is {2, 0, 1}.
         */
        public DimensionMapping(int selectedCount, boolean[] selected, int[] order) {
                this.inputCount = selected.length;
                this.selectedCount = selectedCount;
                this.selected = selected;

                targetToSource = new int[selectedCount];
                sourceToTarget = new int[inputCount];

                int[] pos = new int[inputCount];
                for (int i = 0; i < inputCount; i++) {
                        pos[i] = i;
                }
                // With zero inputs right is -1, so the sort does nothing and both maps stay empty.
                quickSort(pos, order, 0, inputCount - 1, ASCENDING);

                int targetIndex = 0;
                for (int i = 0; i < inputCount; i++) {
                        int sourceIndex = pos[i];
                        if (selected[sourceIndex]) {
                                targetToSource[targetIndex] = sourceIndex;
                                sourceToTarget[sourceIndex] = targetIndex;
                                targetIndex++;
                        } else {
                                sourceToTarget[sourceIndex] = -1;
                        }
                }
                hiddenCount = inputCount - selectedCount;
                DPT.assertion(selectedCount == targetIndex);
        }

        /**
         * Sorts pos by key between left and right inclusive, swapping both arrays together. It
         * scans i up and j down against the key at pivot_pos and swaps the pair it stops at. It
         * then recurses on each side of the pivot's final position. ASCENDING puts small keys
         * first, and any other orden value sorts descending.
         */
        private static void quickSort(int[] pos, int[] key, int left, int right, int orden) {
                int i = left, j = right;
                int pivot_pos = (left + right) / 2;
                while (i < j) {
                        if (orden == ASCENDING) {
                                while (((key[i] <= key[pivot_pos] && i < pivot_pos) ||
                                        ((Double.isNaN(key[i]) || Double.isNaN(key[pivot_pos])) && i < pivot_pos))) {
                                        i++;
                                }
                                while (((key[j] >= key[pivot_pos] && pivot_pos < j) ||
                                        (Double.isNaN(key[j]) && pivot_pos < j))) {
                                        j--;
                                }
                        } else {
                                while (((key[i] >= key[pivot_pos] && i < pivot_pos) ||
                                        ((Double.isNaN(key[i]) || Double.isNaN(key[pivot_pos])) && i < pivot_pos))) {
                                        i++;
                                }
                                while (((key[j] <= key[pivot_pos] && pivot_pos < j) ||
                                        (Double.isNaN(key[j]) && pivot_pos < j))) {
                                        j--;
                                }
                        }
                        if (i < j) {
                                swap(pos, key, i, j);
                                // The pivot element itself can be one of the swapped pair, so
                                // pivot_pos follows it. Later comparisons then still use the same
                                // pivot key, and the recursion splits around its final place.
                                if (i == pivot_pos) {
                                        pivot_pos = j;
                                } else {
                                        if (j == pivot_pos) {
                                                pivot_pos = i;
                                        }
                                }
                        }
                }
                if (left < right) {
                        quickSort(pos, key, pivot_pos + 1, right, orden);
                        quickSort(pos, key, left, pivot_pos - 1, orden);
                }
        }

        private static void swap(int[] pos, int[] key, int i, int j) {
                int sp = pos[i];
                pos[i] = pos[j];
                pos[j] = sp;
                // Swapping key along with pos keeps key[k] the sort key of pos[k] while the
                // partition runs.
                if (key != null) {
                        int sk = key[i];
                        key[i] = key[j];
                        key[j] = sk;
                }
        }
}
