package com.dorvaza.app.gclient.jdesktop.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that it knows about.
 *
 * Extensions are of the type ".foo", which is typically found on
 * Windows and Unix boxes, but not on Macinthosh. Case is ignored.
 *
 * Example - create a new filter that filerts out all files
 * but gif and jpg image files:
 *
 *     JFileChooser chooser = new JFileChooser();
 *     BasicFileFilter filter = new BasicFileFilter(
 *                   new String{"gif", "jpg"}, "JPEG & GIF Images")
 *     chooser.addChoosableFileFilter(filter);
 *     chooser.showOpenDialog(this);
 *
 */
public class BasicFileFilter extends FileFilter
{

    /**
     * Extensions are stored as given, with no lower-casing and no check for duplicates; matching
     * in accept ignores case.
     */
    private Vector extensions = new Vector();
    private String description;

    /**
     * Creates a file filter without any file extensions; only
     * directories are accepted until extensions are added.
     */
    public BasicFileFilter()
    {
        // An empty array rather than null, because the main constructor reads extensions.length.
        this(new String[0], null);
    }

    /**
     * Creates a file filter from a list of file extensions. For
     * example:
     *
     *     BasicFileFilter filter = new BasicFileFilter(
     *                   new String{"gif", "jpg"})
     *
     * The filter will filter out all extensions except for those
     * explicitly provided to the constructor.
     *
     * @param extensions a list of file extensions
     */
    public BasicFileFilter(String[] extensions)
    {
        this(extensions, null);
    }

    /**
     * Creates a file filter from a list of file extensions. For
     * example:
     *
     *     BasicFileFilter filter = new BasicFileFilter(
     *                   new String{"gif", "jpg"}, "JPEG & GIF Images")
     *
     * The filter will filter out all extensions except for those
     * explicitly provided to the constructor. Passing in a
     * description allows you to change the default description
     * provided implicitly by listing the extensions.
     *
     * @param extensions a list of file extensions
     * @param description the description of the filter
     */
    public BasicFileFilter(String[] extensions, String description)
    {
        // A null array throws NullPointerException; a null element is stored and then never
        // matches in accept.
        for (int i = 0; i < extensions.length; i++) {
            this.extensions.add(extensions[i]);
        }
        this.description = description;
    }

    /**
     * Adds a file extension to the internal list of known types.
     * For example:
     *
     *      BasicFileFilter filter = new BasicFileFilter();
     *      filter.add("gif");
     *
     * @param extension the extension to add to the filter
     */
    public void add(String extension)
    {
        extensions.add(extension);
    }

    /**
     * Removes a file extension from the filter.
     *
     * @param extension the extension to remove from the filter
     */
    public boolean remove(String extension)
    {
        // Removes only the first element equal to the argument, case-sensitively, and returns
        // false if there was none.
        return(extensions.remove(extension));
    }

    /**
     * Sets a human-readable description of this filter. For
     * example:
     *
     *      BasicFileFilter filter = new BasicFileFilter();
     *      filter.setDescription("flat Gobstopper text files");
     *
     * @param description the description of the filter
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Implements FileFilter interface.
     *
     * @param file the file to accept
     */
    public boolean accept(File file)
    {
        // Always accept direcories, regardless of their extension
        if (file.isDirectory()) {
            return(true);
        }
        String extension;
        // Files with no usable extension (no dot, a leading dot only, or a trailing dot) are
        // rejected even when the list is empty.
        if ((extension = getExtension(file)) == null) {
            return(false);
        }
        for (int i = 0; i < extensions.size(); i++) {
            // getExtension lower-cases, and equalsIgnoreCase makes stored "GIF" and "gif" both
            // match. Example: "photo.JPG" yields "jpg", which matches a stored "jpg".
            if (extension.equalsIgnoreCase((String) extensions.get(i))) {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Returns a human readable description of the extensions this
     * filter allows. Can be used to populate the combo box in a
     * JFileChooser.
     *
     * The description will either be one provided in the
     * constructor (or in setDescription method) or one
     * automatically generated by listing all the extensions.
     * Autogenerated descriptions look like this:
     *
     *    "(.gif, .jpg, .png)"
     */
    public String getDescription()
    {
        if (description != null) {
            return(description);
        }
        // With no extensions, tmp stays null and the result is the string "null)".
        String tmp = null;
        for (int i = 0; i < extensions.size(); i++) {
            if (i == 0) {
                // Example: extensions gif and jpg give "(.gif, .jpg)".
                tmp = "(." + extensions.get(i);
            }
            else {
                tmp = tmp + ", ." + extensions.get(i);
            }
        }
        return(tmp + ")");
    }

    /*
     * Return the lower-case extension portion of the file's name,
     * or null if it has none.
     */
     private String getExtension(File f)
     {
         if (f != null) {
             String filename = f.getName();
             int i = filename.lastIndexOf('.');
             // i > 0 rejects names like ".profile", and the upper bound rejects "file." with
             // nothing after the dot.
             if ((i > 0) && (i < filename.length()-1)) {
                 return(filename.substring(i+1).toLowerCase());
             }
         }
         return null;
     }
}
