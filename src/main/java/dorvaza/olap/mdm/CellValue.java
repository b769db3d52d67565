package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;

/**
 * Un descriptor de valor simple (casting de int, float y string).
 *
 *
 *
 */
public class CellValue{

    /**
     * Cuatro tipos de valores son soportados:
     *
     *<ul>
     *<li>String</li>
     *<li>Entero</li>
     *<li>Punto flotante</li>
     *<li>Fecha</li>
     *</ul>
     *
     *
     *se codifican como enteros: 0 STRING, 1 INT, 2 FLOAT y 3 DATE.
     *
     */
    int type;
    boolean valid;
    int offset, length;
    char[] chars;
    int intValue;
    double doubleValue;
    int dateValue;
    String stringValue;

    /**
     * Returned unchanged by hashCode. It starts at -1 and is not derived from the value.
     */
    protected int hash = -1;

    /** Codigo del valor (hash de los caracteres, entero o fecha) para ubicar miembros. */
    int key;
    /** El valor de la fuente es nulo. */
    boolean isNull;
    /** El campo falta en el registro (linea corta). */
    boolean missing;
    /** Valor en blanco creado por el constructor de jerarquias. */
    boolean blank;
    /** Como se cuelga un valor en blanco de su padre. */
    int attachMode;


    private final static String UNKNOWN_TYPE_MESSAGE = "Unknow FieldReference type.";

    /**
     * Instancia un valor vacío, sin tipo definido.
     */
    public CellValue(){
        // No type yet; every switch on type reports this value as abnormal.
        type = Integer.MIN_VALUE;
        valid = false;
    }

    public boolean isEmpty(){
        switch(type){
            // A string cell is empty only when it has neither a char slice nor a cached string.
            case 0: return (chars == null || length == 0) && stringValue == null;
            case 1:
            case 2:
            case 3: return !valid;
            default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return false;
        }
    }


    /**
     * Verifica si su char es igual al param
     *
     * @param chs El array de char que será comparado con el valor.
     */
    /** El valor es nulo en la fuente o falta en el registro. */
    public boolean isNull(){
        return isNull || missing;
    }

    /** El valor esta en blanco: marcado asi, nulo, o un texto vacio. */
    public boolean isBlank(){
        return blank || isNull() || (type == 0 && isEmpty());
    }

    /** Todavia no se le asigno un tipo ni un valor. */
    public boolean isUnset(){
        return type == Integer.MIN_VALUE || (type == 0 && isEmpty());
    }

    public boolean matchesChars( char[] chs ){

        int trgLen;
        int i, len;

        if( type != 0 ) return false;

        // A null array and an empty cell both count as length 0, so they match.
        trgLen = ( chs==null ? 0 : chs.length );
        len = ( chars==null ? 0 : length );


        if( trgLen != len ) return false;

        // Compares against the slice chars[offset, offset+length), not the whole array.
        for( i=0; i<len; i++) if( chs[i] != chars[offset+i] ) break;

        return( i==len );
    }

    public String toText(){
        switch(type){
            case 0:
                return getStringValue();
            case 1:
                return String.valueOf( intValue );
            case 2:
                return String.valueOf( doubleValue );
            case 3:
                return LightCalendar.internalToString( dateValue );
            default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return null;
        }
    }


    public int getType() { return type; }

    public int getIntValue(){ return intValue; }

    public double getDoubleValue(){ return doubleValue; }

    public int getDateValue(){ return dateValue; }

    public String getStringValue(){
        if( stringValue == null ){
            // Built once and cached. Later changes to chars, offset or length are not seen until
            // stringValue is cleared, and a zero-length slice leaves the result null.
            if( chars != null && length != 0 ) stringValue = new String(chars, offset,length);
        }
        return stringValue;
    }

    public Object getValue(){
        switch(type){
            case 0:
                return getStringValue();
            case 1:
                return new Integer(intValue);
            case 2:
                return new Double(doubleValue);
            case 3:
                return new LightDate(dateValue);
            default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return null;
        }
    }

    public String toString(){
        switch(type){
            case 0:
                return getStringValue();
            case 1:
                return String.valueOf( intValue );
            case 2:
                return String.valueOf( doubleValue );
            case 3:
                return LightCalendar.internalToString( dateValue );
            default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return null;
        }
    }

    public boolean equals(Object obj){
        if( obj instanceof CellValue ){
            CellValue fr;
            if(type != (fr = (CellValue)obj).type) return false;
            switch(type){
                case 0: return getStringValue() == null ? fr.getStringValue() == null : getStringValue().equals(fr.getStringValue());
                case 1: return intValue == fr.intValue;
                case 2: return doubleValue == fr.doubleValue;
                case 3: return dateValue == fr.dateValue;
                default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return false;
            }
        } else if( obj instanceof HierarchyNode ){
            // A HierarchyNode decides the comparison itself.
            return obj.equals(this);
        }
        DPT.abnormal("Unexpected object for equal testing.");
        return false;
    }
    public int hashCode(){
        // The code of the value, as FieldReference nodes hash by theirs, so a value finds its node
        // in the builders' caches.
        return key;
    }

    public Object clone(){
        CellValue fr = new CellValue();

        fr.type = type;
        // The copy holds only the value: it has no char slice, valid is false and hash is -1.
        fr.chars = null;
        switch(type){
            case 0: fr.stringValue = new String( getStringValue() ); break;
            case 1: fr.intValue = intValue; break;
            case 2: fr.doubleValue = doubleValue; break;
            case 3: fr.dateValue = dateValue; break;
            default: DPT.abnormal(UNKNOWN_TYPE_MESSAGE); return null;
        }
        return fr;
    }

}
