package dorvaza.util.ml;

public abstract class MarkupFilter {
    
    /** Uses filterEscaped(int) and filterEscaped(String) 
     * to escape all character entity refrences. If the given string is null, then
     * the "" string will be returned. 
     *
     * @param string a <code>String</code> value with element references
     * @return a <code>String</code> value with the character references
     */
    public String filter(String string) {
        if (string == null) 
            return "";
        
        return filterEscaped(string);
    }

    
    /** If the character code has a symbolic reference in XML, then the
     * symbolic reference is returned enclosed by '&' and ';'. If the symbolic
     * reference do not exist and the character is a control character (other
     * than tab, line feed and carriage return) or 0xF7, then the hexadecimal
     * reference is returned enclosed by '&#x' and ';'.
     *
     * The precedence in the filtering process is: the symbolic reference has 
     * precedence over the hexadecimal reference when both exists.
     *
     * @param codePoint the character code
     * @return a <code>String</code> value with the entity reference
     */
    protected String filterEscaped(int codePoint) {
        // Lookup order matters: a symbolic entity wins; otherwise, control characters other than
        // tab, LF and CR, plus 0xF7, become hex references.
        StringBuffer escapedS = new StringBuffer();
        
        String entRef = getEntityRef(codePoint);
        if (entRef != null) {
            escapedS.append('&');
            escapedS.append(entRef);
            escapedS.append(';');
        }
        else if ((codePoint < 0x20 || codePoint == 0xf7) &&
                 (codePoint != 0xa && codePoint != 0xd && codePoint != 0x9))
        {
            escapedS.append("&#x");
            escapedS.append(Integer.toHexString(codePoint));
            escapedS.append(';');
        }
        else {
            if (codePoint < 0x10000) {
                escapedS.append((char) codePoint);
            }
            else {
                // A code point above the BMP is written back as a UTF-16 surrogate pair. For
                // example, 0x1F600 gives 0xD83D followed by 0xDE00.
                escapedS.append((char) (0xD800 + ((codePoint - 0x10000) >> 10)));
                escapedS.append((char) (0xDC00 + ((codePoint - 0x10000) & 0x3FF)));
            }
        }
        return escapedS.toString();
    }
    
    
    /** Gets the entity reference string of the character, or null if 
        there is none */
    protected abstract String getEntityRef(int codePoint);

    

    /** Escapes the whole string.
     * @param s a <code>String</code> value
     * @return a <code>String</code> value
     */
    protected String filterEscaped(String s) {
        StringBuffer escS = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            int codePoint = s.charAt(i);
            // A high surrogate followed by a low surrogate is merged into one code point, so
            // getEntityRef sees whole characters. A lone surrogate is passed on as is.
            if ((codePoint & 0xfc00) == 0xd800 && i + 1 < s.length()) {
                char next = s.charAt(i + 1);
                if ((next & 0xfc00) == 0xdc00) {
                    codePoint = 0x10000 + (((codePoint - 0xd800) << 10)) + next - 0xdc00; 
                    i++;
                }
            }
            escS.append(filterEscaped(codePoint));
        }
        return escS.toString();
    }
}
