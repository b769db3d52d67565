package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.FrameRegionIterator;
import dorvaza.util.matrix.MatrixIterator;

import java.util.Stack;

/**
 * Esta clase permite iterar por los bloques de una matriz esparsa, est&aacute;
 * pensado para mantener el estado de un cursor usado para indexar los tuplas de
 * una matriz esparsa.
 * 
 */
public class MatrixCursor {

	static final boolean DEBUG = false;
	private boolean uniqueOnly;
	private Directory lastDirectory;
	private int splitLimit;
	Directory matrix;

	private Stack stack;
	private int[] minIndex;
	private int[] maxIndex;

	boolean descended;
	Bucket cursor;

	/**
	 * Construye un iterador por esta matriz, pero con un cursor donde
	 * almacenar la informaci&oacute;n del registro.
	 */
	public MatrixCursor(Directory matrix, int[] minIndex, int[] maxIndex,
			boolean uniqueOnly, int splitLimit) {
		MatrixIterator iterator;
		if (minIndex == null || maxIndex == null)
			iterator = new FrameRegionIterator(matrix, splitLimit);
		else
			iterator = new FrameRegionIterator(matrix, minIndex, maxIndex,
					splitLimit);

		// Unique iteration visits a sub-directory once even when many cells share it.
		iterator.setUnique(true); // va a recorrer solamente los directorios

		this.stack = new Stack();
		stack.push(iterator);
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
		this.matrix = matrix;
		this.splitLimit = splitLimit;
		this.uniqueOnly = uniqueOnly;
	}

	/**
	 * Construye un iterador por esta matriz, pero con un cursor donde
	 * almacenar la informaci&oacute;n del registro.
	 */
	public MatrixCursor(Directory matrix, int[] minIndex, int[] maxIndex,
			int splitLimit) {
		this(matrix, minIndex, maxIndex, false, splitLimit);
	}

	public MatrixCursor(Directory matrix, int splitLimit) {
		this(matrix, (int[]) null, (int[]) null, false, splitLimit);
	}

	public MatrixCursor(Directory matrix, boolean uniqueOnly, int splitLimit) {
		this(matrix, (int[]) null, (int[]) null, uniqueOnly, splitLimit);
	}

	// --------------------------------------------------

	/**
	 * Configura el cursor.
	 */
	public void setCursor(Bucket ref) {
		// The cursor's directory is set to the root matrix passed to the constructor.
		this.cursor = ref;
		if (cursor != null)
			cursor.directory = matrix;
	}

	/**
	 * Mueve el iterador a la siguiente celda. Si se lleg&oacute; al final del
	 * iterador el cursor queda en null.
	 * 
	 * @return Devuelve true si quedan elementos por recorrer
	 */
	public boolean next() {
		// Depth-first walk, with one iterator per open directory on the stack. A child is walked
		// without the min/max bounds when advanceForward returned true, and with them otherwise.
		while (!stack.empty()) {
			FrameRegionIterator iterator = (FrameRegionIterator) stack.peek();

			while (iterator.next()) {
				Object v = iterator.actual();
				descended = iterator.advanceForward();

				if (v instanceof Directory) {
					if (descended) {
						iterator = new FrameRegionIterator((Directory) v,
								splitLimit);
					} else {
						iterator = new FrameRegionIterator((Directory) v,
								this.minIndex, this.maxIndex, splitLimit);
					}
					iterator.setUnique(true); // va a recorrer solamente los
												// directorios
					stack.push(iterator);

				} else if (!uniqueOnly) {
					// The cursor gets the cell index and bucket key. Its content is cleared so it
					// is loaded later, only when needed.
					if (cursor != null) { // se le asigna al cursor el nuevo
											// numero de bloque
						cursor.directoryIndex = iterator.index();
						cursor.block = (Bucket2) v;
						cursor.setBucketContent(null);
					}
					return true;
				}
			}

			// The directory just finished becomes lastDirectory. With uniqueOnly, next returns
			// true once per finished directory instead of once per bucket.
			this.lastDirectory = (Directory) iterator.getMatrix();
			iterator = (FrameRegionIterator) stack.pop();

			if (uniqueOnly) {
				return true;
			}
		}

		// At the end the cursor is left with no index, block or content.
		if (cursor != null) {
			cursor.directoryIndex = null;
			cursor.block = null;
			cursor.setBucketContent(null);
		}
		return false;
	}

	// ----------------------------------------------
	// INTERACCION CON LA MATRIZ O BLOQUE
	// ----------------------------------------------

	/**
	 * Devuelve la referencia al bloque del elemento actual del iterador.
	 * 
	 * @return la referencia al bloque actual.
	 */
	public Bucket2 current() {
		// Valid only right after next returned true for a bucket cell; the top element must be a
		// Bucket2.
		return (Bucket2) ((FrameRegionIterator) stack.peek()).actual();
	}

	/**
	 * Devuelve el último directorio recorrido por completo.
	 */
	public Directory getLastDirectory() {
		return this.lastDirectory;
	}
}
