package dorvaza.util.storage;

import java.io.IOException;

/**
 * Implementa un RepositoryIS a partir de un RepositoryRA.
 * 
 * Se guardan Buffer copias de segmentos del Repository para leer rapidamente. No
 * se copia el segemento cada vez que hay un acceso, solo se copia si el acceso
 * se sale del rango del segmento.
 */

public class BufferedRepositoryIRA extends RepositoryIS {

	/**
	 * El flujo origen.
	 */
	protected RepositoryRA random;

	/**
	 * El buffer donde se guarda una copia del flujo.
	 */
	protected byte[] buf;

	/**
	 * Buffer . The value of pos is the index of the next character to be read
	 * from the <code>buf</code> array.
	 * <p>
	 * 
	 * This value is always in the range <code>0</code> through
	 * <code>buf.length</code>; elements <code>buf[0]</code> through
	 * <code>buf[pos-1]</code> contain buffered input data obtained from the
	 * underlying  input stream.
	 */
	protected int pos;

	/**
	 * The currently marked position in the buffer, or -1 if there is no mark.
	 * It may be set by the <code>mark()</code> method.
	 * The current buffer position is set to this point by the
	 * <code>reset()</code> method.
	 */
	protected int markpos = -1;

	/**
	 * The last valid byte in the buffer.
	 */
	protected int count;

	/**
	 * Offset in the repository of buf[0]; getPosition() adds pos to it.
	 */
	protected long lastPosition;

	/**
	 * Largest size the buffer may grow to while a mark is held; set by mark().
	 */
	protected int marklimit;

	public BufferedRepositoryIRA(RepositoryRA random) {
		// Uses a 2048-byte buffer.
		this(random, 2048);
	}

	public BufferedRepositoryIRA(RepositoryRA random, int bufferSize) {
		this.random = random;
		buf = new byte[bufferSize];
	}

	public long getPosition() throws IOException {
		return lastPosition + pos;
	}

	/**
	 * Refills the buffer from pos, so buf[0] maps to pos afterwards. count takes whatever
	 * random.read returns, and markpos is left untouched.
	 */
	public long skipTo(long pos) throws IOException {
		random.seek(pos);
		lastPosition = pos;
		count = random.read(buf, 0, buf.length);
		this.pos = 0;
		return pos;
	}

	public long skip(long n) throws IOException {
		// A skip that stays inside the buffered bytes only moves pos. With count 100 and pos 40, n
		// = 59 stays in the buffer and n = 60 seeks.
		if (n < (count - pos))
			pos += n;
		else {
			// getPosition() is read here, before lastPosition and pos change, so the target is
			// measured from the current byte.
			random.seek(getPosition() + n);
			lastPosition = random.getPosition();
			count = random.read(buf, 0, buf.length);
			pos = 0;
		}
		return n;
	}

	public void close()  throws IOException {
	}

	/**
	 * Keeps the marked bytes when the buffer is full. The kept part slides to the front, or the
	 * buffer grows up to marklimit. Once the buffer already reaches marklimit, the mark is
	 * dropped.
	 */
	private void fillBuffer() throws IOException {
		if (markpos < 0)
			pos = 0; /* no mark: throw away the buffer */
		else if (pos >= buf.length) /* no room left in buffer */
			{
			if (markpos > 0) /* can throw away early part of the buffer */
				{
				// With markpos 1500 and pos 2048, the 548 bytes from the mark move to index 0 and
				// pos becomes 548.
				int sz = pos - markpos;
				System.arraycopy(buf, markpos, buf, 0, sz);
				pos = sz;
				markpos = 0;
			} else if (buf.length >= marklimit) {
				markpos = -1; /* buffer got too big, invalidate mark */
				pos = 0; /* drop buffer contents */
			} else /* grow buffer */
			{
				// Doubles, capped at marklimit. With pos 2048 and marklimit 3000 the new size is
				// 3000.
				int nsz = pos * 2;
				if (nsz > marklimit)
					nsz = marklimit;
				byte nbuf[] = new byte[nsz];
				System.arraycopy(buf, 0, nbuf, 0, pos);
				buf = nbuf;
			}
		}
		// Taken before reading, so buf[0] maps to the repository offset just before the pos bytes
		// kept in front.
		lastPosition = random.getPosition() - pos;
		int n = random.read(buf, pos, buf.length - pos);
		// When nothing is read, count stays at pos, so callers see no new bytes.
		count = (n <= 0) ? pos : n + pos;
	}

	public int read() throws IOException {
		if (pos >= count) {
			fillBuffer();
			if (pos >= count)
				return -1; /* no bytes to read */
		}
		// The mask returns 0 to 255, keeping -1 free to mean end of data.
		return ((int) buf[pos++]) & 0xFF;
	}

	/**
	* Reads up to retVal bytes of data into an array of bytes from this input
	* stream. If no bytes remain after refilling the buffer, then
	* <code> -1</code> is returned to indicate end of file. Otherwise, the
	* number <code>p</code> of bytes read is equal to the smaller of
	* <code>retVal</code> and <code>count-pos</code>. If <code>p&gt;0</code>
	* , these bytes are copied into <code>leerDe[off]</code> through
	* <code>leerDe[off+p-1]</code> in the same order as they appear within the
	* stream; element <code>pos</code> of the stream buffer is the first
	* byte copied.
	* 
	* @param      leerDe   the buffer into which the data is read.
	* @param      off   the start offset of the data.
	* @param      retVal   the maximum number of bytes to read.
	* @return     the number of bytes read, or <code> -1</code> if the end of the
	*                    stream has been reached.
	* @exception  IOException  if an I/O error occurs.
	*/
	public int read(byte[] leerDe, int off, int retVal) throws IOException {
		int p = count - pos;
		if (p <= 0) {
			// Large reads with no mark go straight to the repository. The buffer is emptied and
			// lastPosition follows random, so getPosition() stays right.
			if ((retVal >= buf.length) && (markpos < 0)) {
				// lee directo
				int n = random.read(leerDe, off, retVal);
				lastPosition = random.getPosition();
				pos = count = 0;
				return n;
			}
			fillBuffer();
			p = count - pos;
			if (p <= 0)
				return -1; /* no bytes to read */
		}
		int sz = (p < retVal) ? p : retVal;
		System.arraycopy(buf, pos, leerDe, off, sz);
		pos += sz;
		return sz;
	}

	/**
	   * Set the current marked position in the stream to the
	   * current buffer position.
	   */
	public void mark(int marklimit) {
		this.marklimit = marklimit;
		// markpos is an index into buf, not a stream offset. It stays valid only while fillBuffer
		// keeps those bytes.
		markpos = pos;
	}

	/**
	  * Tests if this <code>InputStream</code> supports mark/reset. It
	  * always returns <code>true</code>.
	  */
	public boolean markSupported() {
		return true;
	}

	public void reInit() throws IOException {
		// lastPosition and markpos are left unchanged.
		count = 0;
		pos = 0;
	}

	/**
	  * Resets the buffer to the marked position. Throws an
	  * <code>IOException</code> if no valid mark is set.
	  */
	public void reset() throws IOException {
		if (markpos < 0)
			throw new IOException("Resetting to invalid mark");
		pos = markpos;
	}

}
