/*
 * Wraps a mutable double as a CmpValue. Comparisons use primitive double operators, and the binary
 * form is one writeDouble that the DataInput constructor reads back.
 */
package dorvaza.util.value;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public class DoubleValue implements CmpValue, Serializable {
    private double value;

    // Constructores
	public DoubleValue() {
        value = 0;
    }

	public DoubleValue(DataInput in) throws IOException {
		value=in.readDouble();
	}

	public DoubleValue(double value){
        this.value = value;
    }

    // Metodos
	public boolean equals(CmpValue value) {
        // Primitive == makes 0.0 equal to -0.0 and makes NaN unequal to everything, itself
        // included. The cast throws ClassCastException for other CmpValue classes.
        return (this.value == ((DoubleValue) value).value);
    }

	public boolean isLessThan(CmpValue value){
        return (this.value < ((DoubleValue) value).value);
    }

	public boolean isBiggerThan(CmpValue value) {
        return (this.value > ((DoubleValue) value).value);
    }

	public boolean isLessEqualThan(CmpValue value){
        return (this.value <= ((DoubleValue) value).value);
    }

	public boolean isBiggerEqualThan(CmpValue value){
        return (this.value >= ((DoubleValue) value).value);
    }

	public int compare(CmpValue value) {
		// Gives -1, 0 or 1. With NaN on either side both tests are false, so the result is 1.
		return equals(value)?0:isLessThan(value)?-1:1;
	}

	/**
    * Retorna una representación textual del objeto DoubleValue.
    */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Uses Java's double text form, so 2 prints as 2.0.
        sb.append(value);
        return sb.toString();
    }

	public void write(DataOutput out) throws IOException {
		out.writeDouble(value);
	}

    public Object clone(){
        return new DoubleValue(value);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

	public int memSize() {
		// Matches the eight bytes written by writeDouble.
		return 8;
	}
}
