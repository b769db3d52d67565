/*
 * A java.util.Date that also acts as a CmpValue. It compares by its millisecond time and writes
 * itself as one long, which the DataInput constructor reads back.
 */
package dorvaza.util.value;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class DateValue extends java.util.Date implements CmpValue, Serializable {
   // Constructores
	public DateValue () {
    	super();
    }
    
	public DateValue (long milis) {
    	super(milis);
    }
    
	public DateValue (Date fecha) {
    	this(fecha.getTime());
    }

	/**
	 * Reads the eight-byte millisecond count that write produces.
	 */
	public DateValue(DataInput in) throws IOException {
		super(in.readLong());
	}

    // Metodos
    /**
    * Retorna true si el objeto value es igual al objeto this.
    */
	public boolean equals(CmpValue value) {
        // Each comparison casts its argument, so passing a CmpValue of another class throws
        // ClassCastException.
        return (getTime() == ((DateValue) value).getTime());
    }

	public boolean isLessThan(CmpValue value){
    	return (getTime() < ((DateValue) value).getTime());
    }

	public boolean isLessEqualThan(CmpValue value){
    	return (getTime() <= ((DateValue) value).getTime());
    }

	public boolean isBiggerThan(CmpValue value) {
    	return (getTime() > ((DateValue) value).getTime());
    }

	public boolean isBiggerEqualThan(CmpValue value){
    	return (getTime() >= ((DateValue) value).getTime());
    }

	public int compare(CmpValue value) {
		// Gives -1, 0 or 1: times 5 and 9 give -1, while 9 and 5 give 1.
		return equals(value)?0:isLessThan(value)?-1:1;
	}

	public int memSize() {
		// Matches the single long written by write.
		return 8;
	}

    /**
    * Retorna una representación textual del objeto DateValue.
    */
    public String toString() {
        return super.toString();
    }

	public void write(DataOutput out) throws IOException {
		out.writeLong(getTime());
	}

    public Object clone(){
        return new DateValue(getTime());
    }
}
