package dorvaza.util;

import java.io.File;

/**
 * Separators of the platform the program runs on.
 */
public class Constants {
    /**
     * Falls back to a newline when the property is not set.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * Always a slash whatever the platform, unlike FILE_SEPARATOR.
     */
    public static final String UNIX_FILE_SEPARATOR = "/";
    public static final String PATH_SEPARATOR = File.pathSeparator;
}
