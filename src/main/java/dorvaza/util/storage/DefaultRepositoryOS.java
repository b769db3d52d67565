package dorvaza.util.storage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DefaultRepositoryOS is an implementation of {@link RepositoryOS}
 * that can be used to fit an {@link java.io.OutputStream} as a
 * {@link RepositoryOS}. It's discouraged to use this class
 * during all the development. The only use that is recommended is
 * to fit a non seekeable output stream like a network connection.
 * 
 * @see java.io.OutputStream
 */

public class DefaultRepositoryOS extends RepositoryOS {

	/**
	 * Number of bytes written to the output stream.
	 */
	protected int position;

	/**
	 * This class owns the stream: close() closes it.
	 */
	protected OutputStream output;

	public DefaultRepositoryOS(OutputStream output) {
		this.output = output;
		position = 0;
	}

	/**
	 * Writes a byte through the os stream.
	 * 
	 * @param b byte to be written.
	 * 
	 * @exception IOException on error.
	 */
	public void write(int b) throws IOException {
		output.write(b);
		// position counts bytes accepted by output. It is incremented only after the write returns
		// without an exception.
		position++;
	}

	/**
	 * Writes b.length bytes through the os stream.
	 * 
	 * @param b the source of the data.
	 * 
	 * @exception IOException on error.
	 */
	public void write(byte[] b) throws IOException {
		output.write(b);
		// b.length is added only after the write succeeds.
		position += b.length;
	}

	/**
	 * Writes a certain amount of bytes through the os stream.
	 * 
	 * @param b the source of the data.
	 * @param offset the first position to copy.
	 * @param length the number of bytes to be written
	 * 
	 * @exception IOException on error.
	 */
	public void write(byte[] b, int offset, int length) throws IOException {
		output.write(b, offset, length);
		position += length;
	}

	/**
	 * Returns the current position of the channel. 
	 * 
	 * @return the current position of the channel.
	 */
	public long getPosition() {
		return position;
	}

	/**
	 * Writes n-zeros bytes in the stream.
	 * 
	 * @param n the number of zeros to be written.
	 * 
	 * @exception IOException on error.
	 * @return the numbers of zeros written.
	 */
	public long skip(long n) throws IOException {
		// Writes n zero bytes one at a time, because the stream cannot seek. For n of zero or less
		// nothing is written, yet n is still returned.
		for (int a = 0; a < n; a++)
			write(0);
		return n;
	}

	/**
	 * Writes zeros bytes in the stream until it gets the stream of n bytes lenght
	 * is reached.
	 * 
	 * @param n the length of the stream.
	 * 
	 * @exception IOException on error.
	 * @return the numbers of zeros written.
	 */
	public long skipTo(long n) throws IOException {
		// Only moves forward. At position 10, skipTo(16) writes 6 zeros. A target behind the
		// position writes nothing and returns a negative count.
		return skip(n - getPosition());
	}
	
	public void close() throws IOException {
		// Closes the wrapped stream as well.
		output.close();
	}

}
