package dorvaza.olap.mdm.matrix;

import dorvaza.util.matrix.Matrix;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * Matriz de marcos enteros: cada dimensi&oacute;n tiene una {@link IntegerScale} que reparte los
 * valores en marcos, y cada celda de la matriz corresponde a un marco por dimensi&oacute;n.
 */
public class IntegerFrameMatrix extends Matrix implements Serializable {
	static final long serialVersionUID = 1L;

	protected IntegerScale[] scales;

	/** Una celda por dimensi&oacute;n, cada una cubriendo de from a to. */
	public IntegerFrameMatrix(int numberOfDimensions, int from, int to) {
		super(numberOfDimensions);
		scales = new IntegerScale[numberOfDimensions];
		for (int i = 0; i < numberOfDimensions; i++)
			scales[i] = new IntegerScale(from, to);
	}

	/** Una celda que cubre de from[d] a to[d] en cada dimensi&oacute;n d. */
	public IntegerFrameMatrix(int numberOfDimensions, int[] from, int[] to) {
		super(numberOfDimensions);
		scales = new IntegerScale[numberOfDimensions];
		for (int i = 0; i < numberOfDimensions; i++)
			scales[i] = new IntegerScale(from[i], to[i]);
	}

	protected IntegerFrameMatrix() {
		super();
	}

	public IntegerScale getScale(int dimension) {
		return scales[dimension];
	}

	public IntegerScale scaleAt(int dimension) {
		return scales[dimension];
	}

	/** Traduce valores a &iacute;ndices de marco, uno por dimensi&oacute;n. */
	public void toFrameIndexesInto(int[] values, int[] frames) {
		// frames needs at least numberOfDimensions entries; a value past the last cut gives the
		// frame count, one past the last valid frame.
		for (int i = numberOfDimensions; --i >= 0;)
			frames[i] = scales[i].frameOf(values[i]);
	}

	/**
	 * El &iacute;ndice vectorial de la celda anterior a index en la dimensi&oacute;n dim, o -1 si
	 * index est&aacute; en el primer marco de esa dimensi&oacute;n.
	 */
	public int previous(int index, int dim) {
		// The stride is the product of the sizes of the later dimensions. With size {3, 4},
		// dimension 0 has stride 4, so previous(5, 0) is 1 and previous(2, 0) is -1.
		int stride = 1;
		for (int i = numberOfDimensions - 1; i > dim; i--)
			stride *= size[i];
		return (index / stride) % size[dim] == 0 ? -1 : index - stride;
	}

	/**
	 * Parte el marco index de la dimensi&oacute;n dim en value: el marco index queda hasta value
	 * y el resto pasa al marco index + 1. Las celdas del marco nuevo quedan vac&iacute;as.
	 */
	public void addSplit(int dim, int value, int index) {
		// Scale and cells are split at the same index, so frame f of the scale stays cell f of the
		// matrix.
		scales[dim].split(index, value);
		split(dim, index);
	}

	/**
	 * Los valores que cubre la regi&oacute;n de marcos [regionFrom, regionTo]: desde el corte
	 * inferior (m&aacute;s uno salvo en el primer marco) hasta el corte superior.
	 */
	public void getBoundsRange(int[] regionFrom, int[] regionTo, int[] from, int[] to) {
		for (int d = 0; d < numberOfDimensions; d++) {
			int[] v = scales[d].values;
			// With cuts {0, 10, 20} and region frames 1 to 1, from is 11 and to is 20.
			from[d] = v[regionFrom[d]] + (regionFrom[d] == 0 ? 0 : 1);
			to[d] = v[regionTo[d] + 1];
		}
	}

	/** Escribe las escalas; las celdas las escribe la subclase. */
	protected void write(DataOutput out) throws IOException {
		// read expects this exact order: the dimension count, then each scale.
		out.writeInt(numberOfDimensions);
		for (int i = 0; i < numberOfDimensions; i++)
			scales[i].write(out);
	}

	/** Lee las escalas escritas por write y dimensiona la matriz con sus marcos. */
	protected void read(DataInput in) throws IOException {
		int nd = in.readInt();
		scales = new IntegerScale[nd];
		int[] s = new int[nd];
		for (int i = 0; i < nd; i++) {
			scales[i] = IntegerScale.read(in);
			s[i] = scales[i].getNumberOfFrames();
		}
		// Each dimension gets as many cells as its scale has frames.
		setSize(s);
	}

	public String toString() {
		StringBuffer b = new StringBuffer("IntegerFrameMatrix:");
		for (int i = 0; i < numberOfDimensions; i++)
			b.append(" scale " + i + ": " + scales[i]);
		return b.toString();
	}
}
