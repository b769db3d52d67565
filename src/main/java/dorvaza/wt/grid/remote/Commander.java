/*
 * Carries a command number and four argument lists (ints, booleans, int arrays and objects), each
 * indexed from 0 and grown on demand. Setting index i when the list is too short copies it into a
 * new array of length i+1, leaving the slots between at 0, false or null. Reading past the current
 * length throws ArrayIndexOutOfBoundsException.
 */
package dorvaza.wt.grid.remote;

import java.io.Serializable;

/**
 * A command sent to a grid session: its number and its arguments, kept by kind and index.
 */
public class Commander implements Serializable {
    private int command;
    /**
     * The lists start empty, not null, so their lengths can be checked before any argument is set.
     */
    private int[] intArgs = new int[0];
    private boolean[] booleanArgs = new boolean[0];
    private int[][] intArrayArgs = new int[0][];
    private Object[] objectArgs = new Object[0];

    public Commander(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public void setIntArg(int i, int v) {
        if (i >= intArgs.length) {
            // The list grows to exactly i+1; setting index 3 on an empty list gives {0,0,0,v}.
            int[] a = new int[i + 1];
            System.arraycopy(intArgs, 0, a, 0, intArgs.length);
            intArgs = a;
        }
        intArgs[i] = v;
    }

    public int getIntArg(int i) {
        return intArgs[i];
    }

    public void setBooleanArg(int i, boolean v) {
        if (i >= booleanArgs.length) {
            boolean[] a = new boolean[i + 1];
            System.arraycopy(booleanArgs, 0, a, 0, booleanArgs.length);
            booleanArgs = a;
        }
        booleanArgs[i] = v;
    }

    public boolean getBooleanArg(int i) {
        return booleanArgs[i];
    }

    public void setIntArrayArg(int i, int[] v) {
        if (i >= intArrayArgs.length) {
            int[][] a = new int[i + 1][];
            System.arraycopy(intArrayArgs, 0, a, 0, intArrayArgs.length);
            intArrayArgs = a;
        }
        intArrayArgs[i] = v;
    }

    public int[] getIntArrayArg(int i) {
        return intArrayArgs[i];
    }

    /**
     * Replaces the whole list; a null here makes later reads and writes of int arrays throw
     * NullPointerException.
     */
    public void setIntArrayArgs(int[][] v) {
        intArrayArgs = v;
    }

    public int[][] getIntArrayArgs() {
        return intArrayArgs;
    }

    public void setObjectArg(int i, Object v) {
        if (i >= objectArgs.length) {
            Object[] a = new Object[i + 1];
            System.arraycopy(objectArgs, 0, a, 0, objectArgs.length);
            objectArgs = a;
        }
        objectArgs[i] = v;
    }

    public Object getObjectArg(int i) {
        return objectArgs[i];
    }
}
