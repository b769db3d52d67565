/*
 * Writes primitive values in big-endian order straight into the inherited byte array buf, moving
 * count forward by one per byte. Writes never grow buf, so a write past its capacity throws
 * ArrayIndexOutOfBoundsException. The boolean, char, float and string methods throw IOException
 * instead of writing.
 */
package dorvaza.util.storage;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Extiende el ByteArrayOutputStream (incluyendo el DataOutput). Permite cambiar
 * el bufer sobre el que se escribe.
 */
public class DataOutputBuffer extends ByteArrayOS implements DataOutput {

	/**
	 * i is the starting capacity given to ByteArrayOutputStream, and it is all the room these
	 * writes get.
	 */
	public DataOutputBuffer(int i) {
		super(i);
	}

	public void writeBoolean(boolean b) throws IOException {
		throw new IOException("Not implemented yet");
	}

	public void writeByte(int i) throws IOException {
		// The cast keeps only the low 8 bits: 0x1FF stores 0xFF.
		buf[count++] = (byte) (i);
	}

	public void writeShort(int i) throws IOException {
		// The high byte goes first: 0x1234 stores 0x12, then 0x34.
		buf[count++] = (byte) ((i >>> 8) & 0xFF);
		buf[count++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeChar(int i) throws IOException {
		throw new IOException("Not implemented yet");
	}

	public void writeInt(int i) throws IOException {
		buf[count++] = (byte) ((i >>> 24) & 0xFF);
		buf[count++] = (byte) ((i >>> 16) & 0xFF);
		buf[count++] = (byte) ((i >>> 8) & 0xFF);
		buf[count++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeLong(long i) throws IOException {
		buf[count++] = (byte) ((i >>> 56) & 0xFF);
		buf[count++] = (byte) ((i >>> 48) & 0xFF);
		buf[count++] = (byte) ((i >>> 40) & 0xFF);
		buf[count++] = (byte) ((i >>> 32) & 0xFF);
		buf[count++] = (byte) ((i >>> 24) & 0xFF);
		buf[count++] = (byte) ((i >>> 16) & 0xFF);
		buf[count++] = (byte) ((i >>> 8) & 0xFF);
		buf[count++] = (byte) ((i >>> 0) & 0xFF);
	}

	public void writeFloat(float i) throws IOException {
		throw new IOException("Not implemented yet");
	}

	public void writeDouble(double i) throws IOException {
		long j;
		// doubleToLongBits gives the IEEE 754 bit pattern, which is written as eight bytes from
		// high to low, as in writeLong.
		j = Double.doubleToLongBits(i);
		buf[count++] = (byte) ((j >>> 56) & 0xFF);
		buf[count++] = (byte) ((j >>> 48) & 0xFF);
		buf[count++] = (byte) ((j >>> 40) & 0xFF);
		buf[count++] = (byte) ((j >>> 32) & 0xFF);
		buf[count++] = (byte) ((j >>> 24) & 0xFF);
		buf[count++] = (byte) ((j >>> 16) & 0xFF);
		buf[count++] = (byte) ((j >>> 8) & 0xFF);
		buf[count++] = (byte) ((j >>> 0) & 0xFF);
	}

	public void writeBytes(String s) throws IOException {
		throw new IOException("Not implemented yet");
	}

	public void writeChars(String s) throws IOException {
		throw new IOException("Not implemented yet");
	}

	public void writeUTF(String s) throws IOException {
		throw new IOException("Not implemented yet");
	}

}
