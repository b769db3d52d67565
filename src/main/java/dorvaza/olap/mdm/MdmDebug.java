/*
 * Global static counters, flags and buffers for debug output; nothing here is per instance, so
 * every caller in the process sees and changes the same values.
 */
package dorvaza.olap.mdm;

import java.awt.Checkbox;

public class MdmDebug {
	public static int countA, countB, countC, countD, countE, countF,
			countG;

	public static long startTime;

	public static boolean logging = false;

	public static int level = 0;

	public static int[] buffer;
	public static int[][] matrix;

	/**
	 * Sends output to standard out, zeroes counters A to G and records the current time as the
	 * start.
	 */
	public static void reset(boolean log) {
		output = System.out;
		countA = 0;
		countB = 0;
		countC = 0;

		countF = 0;
		countG = 0;

		countE = 0;
		countD = 0;
		startTime = System.currentTimeMillis();
	}

	public static void flush() {
	}

	public static boolean useFlagA = true;
	public static boolean useFlagB = true;
	public static boolean useFlagC = true;
	public static boolean useFlagD = true;

	public static void setUseFlagA(boolean _x) {
		useFlagA = _x;
	}

	public static void setUseFlagB(boolean _x) {
		useFlagB = _x;
	}

	public static void setUseFlagC(boolean _x) {
		useFlagC = _x;
	}

	public static void setUseFlagD(boolean _x) {
		useFlagD = _x;
	}

	public static void clearBuffers() {

	}

	/**
	 * A new buffer of bufferSize ints is made only when the matrix is non-null; passing null
	 * leaves the old buffer in place.
	 */
	public static void setMatrix(int[][] aMatrix, int bufferSize) {
		matrix = aMatrix;
		if (matrix != null) {
			buffer = new int[bufferSize];
		}
	}

	public static java.awt.Frame frame;

	public static Checkbox checkboxA;
	public static Checkbox checkboxB;
	public static Checkbox checkboxC;
	public static Checkbox checkboxD;

	public static java.io.PrintStream output;
}
