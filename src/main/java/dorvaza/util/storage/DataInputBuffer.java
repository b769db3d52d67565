/*
 * Reads big-endian primitives from the inherited buffer, moving pos forward and stopping at count;
 * every read past count throws EOFException rather than returning -1.
 */
package dorvaza.util.storage;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Lee lo que escribe DataOutputBuffer (incluyendo el DataInput) de un array que se
 * puede cambiar.
 */
public class DataInputBuffer extends ByteArrayIS implements DataInput {

	public DataInputBuffer(byte[] b) {
		super(b);
	}

	/**
	 * One byte as 0..255; the mask stops sign extension, so byte 0xFF gives 255, not -1.
	 */
	private int next() throws IOException {
		if (pos >= count) {
			throw new EOFException();
		}
		return buf[pos++] & 0xFF;
	}

	public void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		// Checks the whole length first, so a short read moves nothing.
		if (count - pos < len) {
			throw new EOFException();
		}
		System.arraycopy(buf, pos, b, off, len);
		pos += len;
	}

	public int skipBytes(int n) throws IOException {
		// Clamped to 0..remaining: a negative n skips 0, and an n past the end skips only what is
		// left.
		int skipped = Math.max(0, Math.min(n, count - pos));
		pos += skipped;
		return skipped;
	}

	public boolean readBoolean() throws IOException {
		throw new IOException("Not implemented yet");
	}

	public byte readByte() throws IOException {
		return (byte) next();
	}

	public int readUnsignedByte() throws IOException {
		return next();
	}

	public short readShort() throws IOException {
		return (short) readUnsignedShort();
	}

	public int readUnsignedShort() throws IOException {
		// Java evaluates the left operand first, so the first byte is the high one: bytes 0x12
		// 0x34 give 0x1234.
		return (next() << 8) | next();
	}

	public char readChar() throws IOException {
		throw new IOException("Not implemented yet");
	}

	public int readInt() throws IOException {
		return (next() << 24) | (next() << 16) | (next() << 8) | next();
	}

	public long readLong() throws IOException {
		// The low word is masked so its sign doesn't fill the high word: high 1 and low -1 give
		// 0x00000001FFFFFFFF.
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public float readFloat() throws IOException {
		throw new IOException("Not implemented yet");
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public String readLine() throws IOException {
		throw new IOException("Not implemented yet");
	}

	public String readUTF() throws IOException {
		throw new IOException("Not implemented yet");
	}
}
