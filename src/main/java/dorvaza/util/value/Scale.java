/*
 * Keeps an ascending, duplicate-free list of breakpoint values, optionally bounded by fromValue
 * and toValue, so that n breakpoints split the range into n+1 frames. frameOf finds the frame a
 * value falls in, and addValue inserts at that index, which keeps the list sorted.
 */
package dorvaza.util.value;

import java.io.Serializable;
import java.util.Vector;

public class Scale implements Cloneable, Serializable {
    private CmpValue fromValue;
    private CmpValue toValue;
    private Vector values;

    public Scale (){
        fromValue = toValue = null;
        values = new Vector();
    }

    public Scale (CmpValue fromValue, CmpValue toValue){
        values = new Vector(1);
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    public int getSize() {
        return values.size();
    }

    public int getNumberOfFrames() {
        return values.size()+1;
    }

    public CmpValue getFromValue(){
        return fromValue;
    }

    public CmpValue getToValue(){
        return toValue;
    }

    public CmpValue getMaxValue(){
        // Vector.lastElement throws NoSuchElementException on an empty scale, and the same holds
        // for getMinValue.
        return (CmpValue) values.lastElement();
    }

    public CmpValue getMinValue(){
        return (CmpValue) values.firstElement();
    }

    /**
     * A null bound means no limit on that side. The result is the index of the first breakpoint
     * not below the value, or size if there is none. With breakpoints 10 and 20, the value 5 or 10
     * gives 0, 15 gives 1 and 25 gives 2, so a value equal to a breakpoint lands in the lower
     * frame.
     */
    public int frameOf (CmpValue value) throws Error {
        int size = values.size();
        int frame;

        if((fromValue != null) && (value.isLessThan(fromValue)))
            throw new Error("Valor fuera de rango");

        if((toValue != null) && (value.isBiggerThan(toValue)))
            throw new Error("Valor fuera de rango");

        if((size == 0) || (value.isLessEqualThan(valueAt(0))))
            frame = 0;
        else {
            frame = 1;
            while(frame < size)
                if(value.isBiggerThan((CmpValue)values.elementAt(frame)))
                    frame++;
                else break;
        }

        return frame;
    }

    public int indexOf (CmpValue value) {
        // Matches by value through CmpValue.equals, not only the same instance.
        for (int i = 0; i < values.size(); i++)
            if (value.equals(valueAt(i)))
                return i;
        return -1;
    }

    public CmpValue valueAt (int i) {
        return (CmpValue) values.elementAt(i);
    }

    public void addValue (CmpValue value) throws Error {
        // A value equal to a breakpoint already on the scale is not added again.
        if (indexOf(value) != -1)
            return;
        int frame = frameOf(value);
        // Inserting at the frame index places the value before every breakpoint not below it, so
        // the ascending order holds.
        values.insertElementAt(value,frame);
    }

    public Object clone() {
        Scale result = new Scale();
        result.fromValue = this.fromValue;
        result.toValue = this.toValue;
        // Copies the vector but shares the CmpValue elements and bounds with the original.
        result.values = (Vector) this.values.clone();
        return result;
    }

    public String toString(){
        StringBuffer s = new StringBuffer("< ");
        for (int i = 0; i < values.size(); i++)
            s.append(values.elementAt(i).toString() + " ");
        s.append(">");
        return s.toString();
    }
}
