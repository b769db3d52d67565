package dorvaza.olap.mdm.matrix;

import dorvaza.util.matrix.MatrixIterator;

/**
 * Recorre las celdas de una {@link IntegerFrameMatrix} cuyos marcos tocan un rango de valores
 * (o todas, sin rango).
 */
public class FrameRegionIterator extends MatrixIterator {
	private IntegerFrameMatrix frames;
	private int[] minValues;
	private int[] maxValues;
	private int splitLimit;

	/** Recorre todas las celdas. */
	public FrameRegionIterator(IntegerFrameMatrix matrix, int splitLimit) {
		super(matrix, 0);
		this.frames = matrix;
		this.splitLimit = splitLimit;
	}

	/** Recorre las celdas cuyos marcos tocan los valores de minValues a maxValues. */
	public FrameRegionIterator(IntegerFrameMatrix matrix, int[] minValues, int[] maxValues,
			int splitLimit) {
		// The iterator's bounds are frame indexes, not values, so the values are mapped through
		// the scales first.
		super(matrix, framesOf(matrix, minValues), framesOf(matrix, maxValues), 0);
		this.frames = matrix;
		this.minValues = minValues;
		this.maxValues = maxValues;
		this.splitLimit = splitLimit;
	}

	public int getSplitLimit() {
		return splitLimit;
	}

	/**
	 * Indica si la celda actual cae entera dentro del rango de valores, de modo que lo que
	 * cuelga de ella se puede recorrer sin recortar. Sin rango, siempre.
	 */
	public boolean advanceForward() {
		if (minValues == null || maxValues == null)
			return true;
		int[] index = index();
		for (int d = index.length; --d >= 0;) {
			int[] v = frames.getScale(d).values;
			// Same bounds as getBoundsRange: the lower cut plus one, except the first frame, which
			// includes values[0].
			int low = v[index[d]] + (index[d] == 0 ? 0 : 1);
			int high = v[index[d] + 1];
			// A cell that only partly overlaps answers false. With cuts {0, 10, 20} and range 5 to
			// 20, frame 1 (11 to 20) is inside and frame 0 (0 to 10) is not.
			if (low < minValues[d] || high > maxValues[d])
				return false;
		}
		return true;
	}

	private static int[] framesOf(IntegerFrameMatrix matrix, int[] values) {
		int[] size = matrix.getSize();
		int[] ans = new int[values.length];
		for (int d = 0; d < values.length; d++)
			ans[d] = Math.min(matrix.getScale(d).frameOf(values[d]), size[d] - 1);
		return ans;
	}
}
