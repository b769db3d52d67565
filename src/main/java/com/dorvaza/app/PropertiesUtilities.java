package com.dorvaza.app;

import java.util.Properties;

/**
 * Helpers over properties.
 */
public class PropertiesUtilities {
    /**
     * Replaces each $name$ in the text with the property name (the form the settings use, as in
     * $INSTALL_DIR$); unknown names stay as written.
     */
    public static String replaceProperties(String text, Properties props) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        int start;
        while ((start = text.indexOf('$', pos)) != -1) {
            int end = text.indexOf('$', start + 1);
            if (end == -1) {
                // A lone $ with no closing one is copied as is.
                break;
            }
            String value = props.getProperty(text.substring(start + 1, end));
            if (value == null) {
                // Scanning resumes at the closing $, which may open the next name: "$Y$X$" with
                // only X=1 gives "$Y1".
                sb.append(text.substring(pos, end));
                pos = end;
                continue;
            }
            sb.append(text.substring(pos, start)).append(value);
            pos = end + 1;
        }
        sb.append(text.substring(pos));
        return sb.toString();
    }
}
