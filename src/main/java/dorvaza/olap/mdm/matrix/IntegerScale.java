package dorvaza.olap.mdm.matrix;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * Escala entera: una lista ascendente de cortes. values[0] es la cota inferior y cada marco f
 * cubre los valores mayores que values[f] (el primero tambi&eacute;n al mismo values[0]) hasta
 * values[f + 1] inclusive. Por ejemplo, con {0, 10, 20}, 5 y 10 est&aacute;n en el marco 0 y 15 en
 * el 1.
 */
public class IntegerScale implements Serializable {
	static final long serialVersionUID = 1L;

	/** Los cortes, de largo exacto (cantidad de marcos + 1). */
	public int[] values;

	/**
	 * Escala vac&iacute;a, abierta por abajo, a la que se agregan los cortes superiores de cada
	 * marco con {@link #addValueFor(int)}. La capacidad no limita la cantidad de cortes.
	 */
	public IntegerScale(int capacity) {
		// Integer.MIN_VALUE as the lower bound puts every int in the first frame until cuts are
		// added.
		values = new int[] { Integer.MIN_VALUE };
	}

	/** Escala de un marco que cubre de from a to. */
	public IntegerScale(int from, int to) {
		values = new int[] { from, to };
	}

	protected IntegerScale() {
	}

	public int getNumberOfFrames() {
		return values.length - 1;
	}

	/**
	 * Agrega un corte: el valor pasa a ser la cota superior de un marco. Un valor repetido no
	 * agrega marcos.
	 */
	public void addValueFor(int value) {
		// With cuts {MIN, 10, 20}, adding 10 changes nothing and adding 15 gives {MIN, 10, 15,
		// 20}.
		int pos = search(value);
		// pos > 0 lets a value equal to the lower bound still be added, so the first frame can end
		// at it.
		if (pos < values.length && values[pos] == value && pos > 0)
			return;
		insertAt(pos, value);
	}

	/** Agrega el corte value despu&eacute;s del marco index, que queda partido en dos. */
	public void split(int index, int value) {
		// There is no order check: value must lie between the cuts at index and index + 1 for the
		// cuts to stay ascending.
		insertAt(index + 1, value);
	}

	/**
	 * El marco que contiene al valor. Un valor mayor que el &uacute;ltimo corte da la cantidad de
	 * marcos.
	 */
	public int frameOf(int value) {
		int pos = search(value);
		// With cuts {0, 10, 20}, 10 gives frame 0, 15 gives frame 1, 25 gives frame 2 (the frame
		// count), and values below 0 give frame 0.
		return pos == 0 ? 0 : pos - 1;
	}

	/** La posici&oacute;n del marco cuya cota superior es value (la de frameOf). */
	public int indexOf(int value) {
		return frameOf(value);
	}

	/** La cota inferior del marco index. */
	public int scaledIndex(int index) {
		return values[index];
	}

	/**
	 * Anota para cada marco su cota inferior, desde base para el primero, y su ancho en valores.
	 */
	public void fillRanges(int base, int[] index, int[] size) {
		// Fills only as many frames as both arrays hold.
		int n = Math.min(getNumberOfFrames(), Math.min(index.length, size.length));
		for (int f = 0; f < n; f++) {
			// With cuts {0, 10, 20} and base 0, index becomes {0, 11} and size {11, 10}.
			index[f] = f == 0 ? base : values[f] + 1;
			size[f] = values[f + 1] - index[f] + 1;
		}
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++)
			out.writeInt(values[i]);
	}

	public static IntegerScale read(DataInput in) throws IOException {
		IntegerScale s = new IntegerScale();
		// A negative length from the stream throws NegativeArraySizeException.
		s.values = new int[in.readInt()];
		for (int i = 0; i < s.values.length; i++)
			s.values[i] = in.readInt();
		return s;
	}

	public String toString() {
		StringBuffer b = new StringBuffer("<");
		for (int i = 0; i < values.length; i++) {
			b.append(' ');
			b.append(values[i]);
		}
		b.append(" >");
		return b.toString();
	}

	/** La primera posici&oacute;n cuyo corte no es menor que value. */
	private int search(int value) {
		int lo = 0, hi = values.length;
		while (lo < hi) {
			// The unsigned shift keeps the midpoint nonnegative even if lo + hi overflows.
			int mid = (lo + hi) >>> 1;
			if (values[mid] < value)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	private void insertAt(int pos, int value) {
		// Grows by exactly one, so values always has one entry more than there are frames.
		int[] nv = new int[values.length + 1];
		System.arraycopy(values, 0, nv, 0, pos);
		nv[pos] = value;
		System.arraycopy(values, pos, nv, pos + 1, values.length - pos);
		values = nv;
	}
}
