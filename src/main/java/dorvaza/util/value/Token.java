/*
 * Holds one piece of text and converts it on request to an IntegerValue, DoubleValue, StringValue
 * or DateValue.
 */
package dorvaza.util.value;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class Token
{
    private String text;

    public Token(String text){
        this.text = new String(text);
    }

    public CmpValue getIntValue() {
        // Throws NumberFormatException when the text is not a plain int.
        return new IntegerValue(Integer.parseInt(text));
    }

    public CmpValue getStringValue() {
        return new StringValue(text);
    }

    public CmpValue getDoubleValue() {
        Double d = new Double(text);
        return new DoubleValue(d.doubleValue());
    }

    public CmpValue getDateValue() {
        SimpleDateFormat dateFormat;
        StringBuffer auxString;

        // El formato del texto es AAAAMMDD
        // El formato necesario es AAAA/MM/DD. Por esto realiza los siguientes cambios:
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        auxString = new StringBuffer();
        // Needs at least eight characters, or substring throws StringIndexOutOfBoundsException.
        auxString.append(text.substring(0,4));  // AAAA
        auxString.append("/");
        auxString.append(text.substring(4,6));  // MM
        auxString.append("/");
        auxString.append(text.substring(6,8));  // DD

        // On text that cannot be parsed, this parse call returns null rather than throwing, and
        // the DateValue constructor then fails with NullPointerException when calling getTime.
        return new DateValue(dateFormat.parse(auxString.toString(), new ParsePosition(0)));
    }
}
