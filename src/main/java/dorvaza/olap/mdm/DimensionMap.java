package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds, for each dimension of a hypercube, an array of values per level,
 * and computes costs and space through a {@link DimDistribution}.
 */
public class DimensionMap {

	int dimCount;
	/**
	 * One array per dimension indexed by level; a row may be null when a read found zero entries.
	 */
	int[][] dimMap;

	// Optimizing stuff
	private transient long cachedSize;
	private transient DimDistribution distribution;

	/**
	 * Creates a new instance of this class.
	 * @param dimensionCount indicates how many dimensions should this
	 * structure contain.
	 */
	public DimensionMap(int dimensionCount) {
		this.dimMap = new int[dimensionCount][];
		this.dimCount = dimensionCount;
	}

	/**
	 * Puts the array of levels of a dimension.
	 * @param dimension indicates the number of a dimension.
	 * @param levels defines an array of the levels to describe the dimension.
	 */
	public void setDimension(int dimension, int[] levels) {
		dimMap[dimension] = levels;
	}

	/**
	 * Calculates the cost of reaching the indicated cell.
	 * @param fromCoords defines the input coordinates.
	 * @param mappingCoords defines a mapping of the input dimensions to the
	 * destination dimensions.
	 * @param base defines the ending point for which the cost is evaluated.
	 * @return the cost of the path.
	 */
	public final int cost(int[] fromCoords, int[] mappingCoords, int base) {
		// The distribution is built once from dimMap; later changes through setDimension do not
		// reach it.
		if (distribution == null)
			distribution = new DimDistribution(dimMap);
		return distribution.calcCost(fromCoords, mappingCoords, base);
	}

	/**
	 * Calculates the cell space used to reach the indicated cell.
	 * @param fromCoords defines the input coordinates.
	 * @param mappingCoords defines a mapping of the input dimensions to the
	 * destination dimensions.
	 * @param base defines the ending point.
	 * @return the space in cell units.
	 */
	public final int space(int[] fromCoords, int[] mappingCoords, int base) {
		if (distribution == null)
			distribution = new DimDistribution(dimMap);
		return distribution.calcSpace(fromCoords, mappingCoords, base);
	}

	/**
	 * Returns a String representation ready to dump, print or log.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(
				"Dimension Map:" + Constants.LINE_SEPARATOR);
		for (int i = 0; i < dimCount; i++) {
			sb.append("    Dim: " + i + "  "
					+ ArrayUtilities.toString(dimMap[i]) + Constants.LINE_SEPARATOR);
		}
		return sb.toString();
	}

	/**
	 * Reads DimensionMap object from the stream.
	 * @param ois represents the stream
	 * @return a new DimensionMap.
	 * @throws java.io.IOException if errors occurs reading the stream.
	 */
	public static DimensionMap read(ObjectInputStream ois) throws IOException {
		int dc = ois.readInt();
		DimensionMap dMap = new DimensionMap(dc);
		int n;
		int dim;
		for (dim = 0; dim < dMap.dimCount; dim++) {
			n = ois.readInt();
			// A count of zero leaves the row null; write turns a null row back into zero, so the
			// two agree.
			if (n > 0) {
				dMap.dimMap[dim] = new int[n];
			}
			for (int i = 0; i < n; i++) {
				dMap.dimMap[dim][i] = ois.readInt();
			}
		}
		return dMap;
	}

	/**
	 * Writes DimensionMap object to the stream.
	 * @param dMap represents a dimension map.
	 * @param oos represents the stream
	 * @throws IOException if errors occurs writing the stream.
	 */
	public static void write(DimensionMap dMap, ObjectOutputStream oos)
			throws IOException {
		oos.writeInt(dMap.dimCount);
		int n, dim;
		for (dim = 0; dim < dMap.dimCount; dim++) {
			n = dMap.dimMap[dim] == null ? 0 : dMap.dimMap[dim].length;
			oos.writeInt(n);
			for (int i = 0; i < n; i++) {
				oos.writeInt(dMap.dimMap[dim][i]);
			}
		}
	}

	/**
	 * Multiplies the non-zero values selected by the given coordinates.
	 */
	private long cellCount(int[] outCoords) {
		long ocell = 1;
		for (int dim = 0; dim < dimCount; dim++) {
			// Zero entries are skipped rather than multiplied, so a product like 4 x 0 x 3 gives
			// 12 instead of 0.
			int dest = dimMap[dim][outCoords[dim]];
			if (dest != 0)
				ocell *= dest;
		}
		return ocell;
	}
}
