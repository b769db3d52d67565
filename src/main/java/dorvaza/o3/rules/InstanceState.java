/*
 * Records which condition each cell of a two-axis labelled grid failed, then regroups the failures
 * by condition. The constructor sizes a state matrix from the two label arrays and marks every
 * cell NORMAL, and setCondition overwrites a cell with a condition number. getFailedConditions
 * walks the matrix and builds one ConditionInfo per distinct condition number, each collecting the
 * label pair and the index pair of every cell that carries it. printState reads the same matrix
 * and looks up each stored number in a Rule's condition array, so stored numbers must be valid
 * positions in that array.
 */
package dorvaza.o3.rules;

import dorvaza.o3.schema.QueryResult;
import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;

public class InstanceState {
    /**
     * Marks a cell that failed no condition; any other value in the matrix is treated as a
     * condition number.
     */
    public static final int NORMAL = -1;
    public static final int DEFAULT_CAPACITY = 10;
    public static final int DEFAULT_INCREMENT = 10;
    public static final int DEFAULT_AXIS_COUNT = 2;

    /**
     * Rows follow labels[0] and columns follow labels[1].
     */
    private int[][] states;
    private String[][] labels;
    private QueryResult queryResult;
    /**
     * Parallel to labels: indexes[axis][i] is the index paired with labels[axis][i] when failures
     * are reported.
     */
    private int[][] indexes;


    public InstanceState() {
    }

    /**
     * Both arrays need at least two axes, and only the first two are used. indexes must have at
     * least as many entries per axis as labels, because getFailedConditions reads both at the same
     * positions.
     */
    public InstanceState(String[][] labels, int[][] indexes) {
        this.labels = labels;
        this.indexes = indexes;
        int maxA = labels[0].length;
        int maxB = labels[1].length;
        states = new int[maxA][maxB];
        for (int a = maxA - 1; a >= 0; a--) {
            for (int b = maxB - 1; b >= 0; b--) states[a][b] = NORMAL;
        }
    }

    /**
     * The first two entries of indexes pick the row and the column. No range check is made, so
     * out-of-range values throw ArrayIndexOutOfBoundsException.
     */
    public void setCondition(int[] indexes, int condition) {
        states[indexes[0]][indexes[1]] = condition;
    }

    public void setQueryResult(QueryResult qr) {
        queryResult = qr;
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }

    public int getState(int[] anIndex) {
        return states[anIndex[0]][anIndex[1]];
    }

    /**
     * Cells are visited from the last row and column backwards, so the entries inside each
     * ConditionInfo come out in reverse order. For example, states {{-1, 2}, {2, 0}} yields one
     * ConditionInfo for 2 holding cell (1,0) and then (0,1), and one for 0 holding (1,1). The
     * result follows Hashtable enumeration order and is not sorted by condition; an all-NORMAL
     * matrix gives an empty array.
     */
    public ConditionInfo[] getFailedConditions() {
        Hashtable hash = new Hashtable();
        int maxA = labels[0].length;
        int maxB = labels[1].length;
        Integer key = new Integer(0);
        ConditionInfo condInfo;
        for (int a = maxA - 1; a >= 0; a--) {
            for (int b = maxB - 1; b >= 0; b--) {
                if (states[a][b] != NORMAL) {
                    key = new Integer(states[a][b]);
                    if ((condInfo = (ConditionInfo) hash.get(key)) != null) {
                        condInfo.add(new String[]{labels[0][a], labels[1][b]},
                                new int[]{indexes[0][a], indexes[1][b]});
                    } else {
                        condInfo = new ConditionInfo(states[a][b]);
                        condInfo.add(new String[]{labels[0][a], labels[1][b]},
                                new int[]{indexes[0][a], indexes[1][b]});
                        hash.put(key, condInfo);
                    }
                }
            }
        }
        ConditionInfo[] r = new ConditionInfo[hash.size()];
        Enumeration e = hash.elements();
        int i = 0;
        while (e.hasMoreElements())
            r[i++] = (ConditionInfo) e.nextElement();
        return r;
    }

    public String getLabel(int axis, int index) {
        return labels[axis][index];
    }


    /**
     * Returns the live matrix, so changes made through it are seen by getState and
     * getFailedConditions.
     */
    public int[][] getMatrix() {
        return states;
    }

    public void setMatrix(int[][] matrix) {
        states = matrix;
    }

    public String[][] getLabels() {
        return labels;
    }

    public void setLabels(String[][] labels) {
        this.labels = labels;
    }

    /**
     * Logs one line per cell, row by row. A failed cell's stored number is used as a position in
     * r.getConditions().
     */
    public void printState(Rule r) {
        for (int a = 0; a < states.length; a++) {
            for (int b = 0; b < states[a].length; b++) {
                if (getState(new int[]{a, b}) != NORMAL) {
                    Log.debug("FAIL " + r.getConditions()[getState(new int[]{a, b})].getName() +
                            " ON: (" + getLabel(0, a) +
                            ", " + getLabel(1, b) + ")");
                } else {
                    Log.debug("OK: (" + getLabel(0, a) + ", " + getLabel(1, b) + ")");
                }

            }
        }
    }

    /**
     * Growable list of cells that share one condition, kept as per-axis arrays in which column
     * count is the next free slot.
     */
    public class ConditionInfo {
        private String[][] labels;
        private int count;
        private int condition;
        private int[][] indexes;

        public ConditionInfo(int condition) {
            this(condition, DEFAULT_CAPACITY, DEFAULT_AXIS_COUNT);
        }

        public ConditionInfo(int condition, int capacity, int axisCount) {
            labels = new String[axisCount][capacity];
            indexes = new int[axisCount][capacity];
            this.condition = condition;
            reset();
        }

        /**
         * @param labels Las etiquetas a agregar (*)
         * @param indexes Los indices asociados a cada etiqueta (*)
         */
        public void add(String[] labels, int[] indexes) {
            // Capacity is the column length of the first axis. The loop writes as many axes as the
            // given labels array has.
            if (count < this.labels[0].length) {
                for (int i = 0; i < labels.length; i++) {
                    this.labels[i][count] = labels[i];
                    this.indexes[i][count] = indexes[i];
                }
                count++;
            } else {
                // When the arrays are full they grow by DEFAULT_INCREMENT and the add is retried.
                // With capacity 10, the eleventh add copies the ten entries into arrays of 20, and
                // the recursive call stores the new entry in slot 10.
                String[][] newLabels = new String[this.labels.length][this.labels[0].length + DEFAULT_INCREMENT];
                int[][] newIndexes = new int[this.indexes.length]
                        [this.indexes[0].length + DEFAULT_INCREMENT];
                for (int i = 0; i < this.labels.length; i++) {
                    System.arraycopy(this.labels[i], 0, newLabels[i], 0,
                            this.labels[i].length);
                    System.arraycopy(this.indexes[i], 0, newIndexes[i], 0,
                            this.indexes[i].length);
                }
                count = this.labels[0].length;
                this.labels = newLabels;
                this.indexes = newIndexes;
                newLabels = null;
                newIndexes = null;
                // Ahora hay lugar: agregar la etiqueta
                add(labels, indexes);
            }
        }

        /**
         * Inicializa a 0 el contador de etiquetas.Permite volver
         * a cargar iterativamente las etiquetas previamente agregadas.
         */
        public void reset() {
            count = 0;
        }

        /**
         * @return La cantidad de labels agregados
         */
        public int getLabelsCount() {
            return count;
        }

        /**
         * The argument is an entry position, not an axis. The method returns that entry's value on
         * every axis, or null when the position exceeds count.
         */
        public String[] getLabelsAt(int axis) {
            if (axis <= count) {
                String[] r = new String[this.labels.length];
                for (int i = 0; i < this.labels.length; i++)
                    r[i] = this.labels[i][axis];
                return r;
            }
            return null;
        }

        public int[] getIndexAt(int axis) {
            if (axis <= count) {
                int[] r = new int[this.indexes.length];
                for (int i = 0; i < this.indexes.length; i++)
                    r[i] = this.indexes[i][axis];
                return r;
            }
            return null;
        }

        public int getCondition() {
            return condition;
        }
    }
}
