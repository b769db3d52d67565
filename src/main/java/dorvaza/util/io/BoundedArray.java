/*
 * Serializable pair of a byte array and the count that a read returned for it.
 */
package dorvaza.util.io;

import java.io.Serializable;

public class BoundedArray implements Serializable {

	private byte[] data;
	private int count;

	BoundedArray(byte[] data, int count) {
		this.data = data;
		this.count = count;
	}
	
	public int length(){
		return count;
	}
	
	public byte[] getArray(){
		return data;
	}
}
