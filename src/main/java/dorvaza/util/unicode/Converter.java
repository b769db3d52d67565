/*
 * Converts between text and Java-style backslash-u escapes. Decoding makes one pass with read
 * index sp and write index tp over a buffer as long as the input: a doubled backslash becomes one,
 * backslash-u plus four hex digits becomes that char, and any other backslash is kept. Encoding
 * doubles backslashes, keeps other ASCII, and writes each char from 0x80 up as backslash-u with
 * four lowercase hex digits, so decoding an encoded string gives back the input.
 */
package dorvaza.util.unicode;

public class Converter {

    public static String decodeFromJavaUnicodeEsc(String s0){
        if (s0==null) return null;

        char[] s = s0.toCharArray();
        // sln is the last valid index, so sp <= sln means sp is in bounds.
        int sln = s.length -1;
        int sp = 0;
        int tp = 0;
        char t[] = new char[s.length];
        while (sp <= sln){
            char c = s[sp++];
            if (c=='\\'){
                // A trailing lone backslash skips the switch and is copied as it stands.
                if (sp <= sln){
                    c = s[sp++];
                    switch (c){
                        // c stays the second backslash, which the write after the switch copies
                        // once.
                        case '\\':
                            break;
                        // Example: u followed by 0, 0, e, a builds code 0xea in four shifts of one
                        // nibble each.
                        case 'u':
                            boolean ok = true;
                            int code = 0;
                            int bp = sp;
                            int hexLen = 0;
                            while (hexLen<4 && sp <= sln){
                                c = s[sp++];
                                if (c>='0' && c <= '9'){
                                    code = (code << 4) + (c - '0');
                                } else if (c>='a' && c <= 'f'){
                                    code = (code << 4) + 10 + (c - 'a');
                                } else if (c>='A' && c <= 'F'){
                                    code = (code << 4) + 10 + (c - 'A');
                                } else {
                                    ok = false;
                                    // Leaves only the digit loop; ok then selects the literal
                                    // fallback.
                                    break;
                                }
                                hexLen++;
                            }
                            if (ok && hexLen==4){
                                c = (char) code;
                                break;
                            } else {
                                // not a valid escape: keep "\\u" literally and rescan what follows
                                t[tp++] = '\\';
                                t[tp++] = 'u';
                                // Rewinds to just after the u, so any digits already read are
                                // copied as plain text: backslash, u, 0, z comes out unchanged.
                                sp = bp;
                                continue;
                            }
                        default:
                            // An unknown escape such as backslash-k keeps its backslash, and the
                            // switch's fallthrough writes k after it.
                            t[tp++] = '\\';
                            break;
                    }
                }
            }
            t[tp++]=c;
        }
        return new String (t, 0, tp);
    }

    public static String encodeToJavaUnicodeEsc(String s0){
        if (s0==null) return null;

        char[] s = s0.toCharArray();
        int sp = 0;
        int sln = s.length;
        int tp = 0;
        // Six output chars per input char covers the longest case, a backslash, u and four hex
        // digits.
        char t[] = new char[s.length*6];
        while (sp < sln){
            char c = s[sp++];
            if (c=='\\'){
                t[tp++] = c;
                t[tp++] = c;
            } else if (c < 0x80) {
                t[tp++] = c;
            } else {
                t[tp++] = '\\';
                t[tp++] = 'u';
                // Splits c into four nibbles, high first: 0xea gives 0, 0, e, a.
                char a0 = (char) ((c & 0xf000)>>12);
                t[tp++] = a0 < 10 ? (char) ('0'+a0) : (char) ('a'+(a0-10));
                char a1 = (char) ((c & 0xf00)>>8);
                t[tp++] = a1 < 10 ? (char) ('0'+a1) : (char) ('a'+(a1-10));
                char a2 = (char) ((c & 0xf0)>>4);
                t[tp++] = a2 < 10 ? (char) ('0'+a2) : (char) ('a'+(a2-10));
                char a3 = (char) (c & 0xf);
                t[tp++] = a3 < 10 ? (char) ('0'+a3) : (char) ('a'+(a3-10));
            }

        }
        return new String (t, 0, tp);
    }

}
