package dorvaza.util.storage;

import java.io.ByteArrayInputStream;

/**
 * Extiende el ByteArrayInputStream para permitir cambiar directamente el array
 * del que se lee.
 */

public class ByteArrayIS extends ByteArrayInputStream {

	public ByteArrayIS(byte[] b) {
		super(b);

	}

	public ByteArrayIS(byte[] b, int i, int icount) {
		super(b, i, icount);
	}
	
	/**
	 * Reads the whole new array from index 0.
	 */
	public void setArray(byte b[]) {
		buf = b;
		pos = 0;
		count = b.length;
	}
	
	/**
	 * count is an end index, not a length. Offset 10 and length 5 read indices 10 to 14.
	 */
	public void setArray(byte b[], int offset, int length) {
		buf = b;
		pos = offset;
		count = offset+length;
	}
}
