package dorvaza.util.storage;

import java.io.IOException;
import java.io.InputStream;

/**
 * DefaultRepositoryIS is an implementation of {@link RepositoryIS}
 * that can be used to fit an {@link java.io.InputStream} as a
 * {@link RepositoryIS}. It's discouraged to use this class
 * during all the development. The only use that is recommended is
 * to fit a non seekeable input stream like a network connection.
 * 
 * @see java.io.InputStream
 */
public class DefaultRepositoryIS extends RepositoryIS {

	/**
	 * Number of bytes read from the input stream.
	 */
	protected long position;

	protected InputStream input;

	DefaultRepositoryIS(InputStream input) {
		this.input = input;
		this.position = 0;
	}

	/**
	 * Returns the current position of the channel.
	 * 
	 * @exception IOException on error
	 * 
	 * @return the current position of the channel.
	 */
	public long getPosition() throws IOException {
		return position;
	}

	/**
	 * Skips forward until the position pos is reached.
	 * 
	 * @param pos the position to skip to.
	 * 
	 * @exception IOException if the position can't be reached.
	 * 
	 * @return The number of bytes to skip from the previous position.
	 */
	public long skipTo(long pos) throws IOException {
		long skipped = pos - position;
		long remaining = skipped;
		while (remaining > 0) {
			long ret = input.skip(remaining);
			if (ret > 0)
				remaining -= ret;
			else
				throw new IOException("Unable to skip to the position: " + pos);
		}
		this.position = pos;
		return skipped;
	}

	/**
	 * Reads a byte from the input stream.
	 * 
	 * @exception IOException on error
	 * @return the character read, or -1.
	 */
	public int read() throws IOException {
		int ret = input.read();
		position++;
		return ret;
	}

	/**
	 * Reads bytes from the input stream.
	 * 
	 * @param b buffer where characters will be copied.
	 * 
	 * @exception IOException on error
	 * @return number of bytes read.
	 */
	public int read(byte[] b) throws IOException {
		int read = input.read(b);
		position += read;
		return read;
	}

	/**
	 * Reads bytes from the input stream.
	 * 
	 * @param b buffer where characters will be copied.
	 * @param offset the starting position.
	 * @param length the number of bytes to be read.
	 * 
	 * @exception IOException on error
	 * @return number of bytes read.
	 */
	public int read(byte[] b, int offset, int length) throws IOException {
		int read = input.read(b, offset, length);
		position += read;
		return read;
	}

	public void close() throws IOException {
		input.close();
	}

}
