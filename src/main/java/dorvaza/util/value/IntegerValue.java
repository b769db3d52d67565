/*
 * Wraps an int as a CmpValue with primitive comparisons, writing four bytes via writeInt that the
 * DataInput constructor reads back.
 */
package dorvaza.util.value;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class IntegerValue implements CmpValue, Serializable {
    /**
     * Package-private, so other classes in this package can read or change it directly.
     */
    int value;

    // Constructores
	public IntegerValue() {
        value = 0;
    }

	public IntegerValue(DataInput in) throws IOException {
		value = in.readInt();
	}

	public IntegerValue(int value){
        this.value = value;
    }

    // Metodos
	public boolean equals(CmpValue value) {
        // The cast throws ClassCastException when the argument is another CmpValue class.
        return (this.value == ((IntegerValue) value).value);
    }

	public boolean isLessThan(CmpValue value){
        return (this.value < ((IntegerValue) value).value);
    }

	public boolean isBiggerThan(CmpValue value) {
        return (this.value > ((IntegerValue) value).value);
    }

	public boolean isLessEqualThan(CmpValue value){
        return (this.value <= ((IntegerValue) value).value);
    }

	public boolean isBiggerEqualThan(CmpValue value){
        return (this.value >= ((IntegerValue) value).value);
    }

	public int compare(CmpValue value) {
		// Gives -1, 0 or 1: comparing 3 with 7 takes the isLessThan branch and returns -1.
		return equals(value)?0:isLessThan(value)?-1:1;
	}

	/**
    * Retorna una representación textual del objeto IntegerValue.
    */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(value);
        return sb.toString();
    }

	public void write(DataOutput out) throws IOException {
		out.writeInt(value);
	}

    public Object clone(){
        return new IntegerValue(value);
    }

	public int memSize() {
		// Matches the four bytes written by writeInt.
		return 4;
	}
}
