/*
 * Wraps a String as a CmpValue ordered lexicographically by String.compareTo, written and read
 * with the writeUTF/readUTF pair.
 */
package dorvaza.util.value;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class StringValue implements CmpValue, Serializable {
    String value;

    // Constructores
	public StringValue() {
        value = new String();
    }

	public StringValue(DataInput in) throws IOException {
		value = in.readUTF();
	}

	public StringValue(String value){
        this.value = value;
    }

    // Metodos
	public boolean equals(CmpValue value) {
        // Unlike the ordering methods, equality returns false instead of throwing when the
        // argument is another CmpValue class.
        try {
            return this.value.equals(((StringValue) value).value);
        } catch (java.lang.ClassCastException cce) {
            return false;
        }
    }

	public boolean isLessThan(CmpValue value){
        return this.value.compareTo(((StringValue) value).value) < 0;
    }

	public boolean isBiggerThan(CmpValue value) {
        return this.value.compareTo(((StringValue) value).value) > 0;
    }

	public boolean isLessEqualThan(CmpValue value){
        return this.value.compareTo(((StringValue) value).value) <= 0;
    }

	public boolean isBiggerEqualThan(CmpValue value){
        return this.value.compareTo(((StringValue) value).value) >= 0;
    }

	public int compare(CmpValue value) {
		// Returns compareTo's raw result rather than -1/0/1: comparing "a" with "c" gives -2.
		return this.value.compareTo(((StringValue) value).value);
	}

    /**
    * Retorna una representación textual del objeto StringValue.
    */
    public String toString() {
        return value;
    }

    public Object clone(){
        return new StringValue(value);
    }

	public void write(DataOutput out) throws IOException {
		out.writeUTF(value);
	}

	public int memSize() {
		// Counts the two-byte length prefix of writeUTF plus one byte per char, which matches the
		// written size for ASCII text. writeUTF uses two or three bytes for other chars.
		return 2+value.length();
	}
}
