/*
 * Turns a character range of a CellValue into a string, decoding backslash escapes. A backslash
 * followed by u and up to four hex digits becomes that code unit, a backslash before any other
 * character yields that character, and a trailing backslash is kept. The result sets stringValue,
 * its hashCode as key, and type 0.
 */
package dorvaza.olap.mdm;

public class UnicodeEscapeDecoder extends Parser2 {
    static final int BUFFER_SIZE = 80;

    public UnicodeEscapeDecoder() {
    }

    public void parse(CellValue v) {
        char[] data = v.chars;
        int start = v.offset;
        int end = start + v.length - 1;
        int i = start;
        int p = 0;
        char[] store = new char[BUFFER_SIZE];
        int storeCapacity = BUFFER_SIZE;
        // valid requires at least two characters: start < end fails for lengths 0 and 1.
        v.valid = (start < end);
        char c1;
        while (i <= end) {
            c1 = data[i++];
            if (c1 == '\\' && i <= end) {
                c1 = data[i++];
                // \\uXXXX: up to four hex digits form the character
                if (c1 == 'u') {
                    int accum = 0;
                    for (int j = 0; j < 4 && i <= end; j++) {
                        c1 = data[i++];
                        if (c1 >= '0' && c1 <= '9') {
                            accum = (accum << 4) + c1 - '0';
                        } else if (c1 >= 'a' && c1 <= 'f') {
                            accum = (accum << 4) + 10 + c1 - 'a';
                        } else if (c1 >= 'A' && c1 <= 'F') {
                            accum = (accum << 4) + 10 + c1 - 'A';
                        } else {
                            // A non-hex character ends the escape and is consumed without being
                            // output, so backslash-u4x gives code 4 and drops the x.
                            break;
                        }
                    }
                    c1 = (char) accum;
                }
            }
            // The buffer starts at BUFFER_SIZE and doubles when full, so output length is not
            // limited to 80.
            if (p >= storeCapacity) {
                storeCapacity *= 2;
                char[] store2 = new char[storeCapacity];

                System.arraycopy(store, 0, store2, 0, store.length);
                store = store2;
            }
            store[p++] = c1;
        }

        v.stringValue = new String(store, 0, p);
        v.key = v.stringValue.hashCode();
        v.type = 0;
    }

    public boolean isValid(CellValue v) {
        return true;
    }
}
