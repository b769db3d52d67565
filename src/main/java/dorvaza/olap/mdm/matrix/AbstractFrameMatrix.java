package dorvaza.olap.mdm.matrix;

import dorvaza.util.matrix.BaseMatrix;

import java.io.Serializable;

/**
 * Matriz de celdas cuyas coordenadas se obtienen de valores a trav&eacute;s de una escala por
 * dimensi&oacute;n. La subclase guarda las celdas.
 */
public abstract class AbstractFrameMatrix extends BaseMatrix implements Serializable {
	static final long serialVersionUID = 1L;

	protected IntegerScale[] scales;

	public AbstractFrameMatrix(IntegerScale[] scales, int[] size) {
		super(size);
		this.scales = scales;
	}

	protected AbstractFrameMatrix() {
		super();
	}

	public IntegerScale[] getScales() {
		return scales;
	}

	/** El &iacute;ndice vectorial de la celda que contiene los valores dados. */
	public int vectorIndexOf(int[] values) {
		int val = 0;
		for (int i = values.length; --i >= 0;) {
			// Without a scale, the value is used directly as the frame index.
			int frame = (scales == null || scales[i] == null) ? values[i] : scales[i].frameOf(values[i]);
			// Example: frames {1, 2} with offsets {4, 1} give 1*4 + 2*1 = 6.
			val += frame * offset[i];
		}
		return val;
	}
}
