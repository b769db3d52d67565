package dorvaza.util.storage;

import java.io.ByteArrayOutputStream;

/**
 * Extiende el ByteArrayOutputStream para resolver algunas limitaciones.
 */

public class ByteArrayOS extends ByteArrayOutputStream {

	public ByteArrayOS(int i) {
		super(i);
	}
	
	/**
	 * Returns the internal array itself. Only the first getCount() bytes hold written data.
	 */
	public byte[] getByteArray() {
		return buf;
	}
	
	public int getCount() {
		return count;
	}
	
	
	/* Cambia el fin del array */
    public void reset(int i) {
      // The next write starts at index i.
      count = i;
    }

	/* Cambia el array y su fin */
    public void reset(byte[] b, int i) {
      buf = b;
      count = i;
    }
	
}
