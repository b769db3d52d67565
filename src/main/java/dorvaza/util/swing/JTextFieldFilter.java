package dorvaza.util.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * PlainDocument that accepts only the characters of a given set; inserted text holding any
 * other character is refused as a whole.
 */
public class JTextFieldFilter extends PlainDocument {
    /**
     * Characters of a decimal number: digits, one point and a leading minus.
     */
    public static final String FLOAT = "0123456789.-";

    protected String acceptedChars;

    public JTextFieldFilter(String acceptedChars) {
        this.acceptedChars = acceptedChars;
    }

    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {
        if (str == null) {
            return;
        }
        // One refused character drops the whole insertion silently.
        for (int i = 0; i < str.length(); i++) {
            if (acceptedChars.indexOf(str.charAt(i)) == -1) {
                return;
            }
        }
        // Identity test: the extra checks run only when the FLOAT instance itself was passed, not
        // an equal string built elsewhere.
        if (acceptedChars == FLOAT) {
            String text = getText(0, getLength());
            // one decimal point, and a minus only at the start
            if (str.indexOf('.') != -1 && (text.indexOf('.') != -1 || str.indexOf('.') != str.lastIndexOf('.'))) {
                return;
            }
            int minus = str.indexOf('-');
            // A minus must land at offset 0, appear once and meet no leading minus. For example,
            // "-" at 0 turns "12" into "-12".
            if (minus != -1 && (offset + minus != 0 || str.lastIndexOf('-') != minus || text.startsWith("-"))) {
                return;
            }
        }
        super.insertString(offset, str, attr);
    }
}
