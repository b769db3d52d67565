/*
 * File chooser filter keeping directories and files whose lower-cased name ends in a dot plus one
 * of its extensions; with no extensions everything passes, and the description lists the
 * extensions unless one is set.
 */
package dorvaza.wt.basic;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that takes directories and files ending in one of its extensions (given with or
 * without the leading dot).
 */
public class ExtensionFileFilter extends FileFilter {
    protected Vector extensions = new Vector();
    protected String description;

    public ExtensionFileFilter() {
    }

    public ExtensionFileFilter(String extension) {
        addExtension(extension);
    }

    public ExtensionFileFilter(String[] extensions) {
        for (int i = 0; i < extensions.length; i++)
            addExtension(extensions[i]);
    }

    public void addExtension(String extension) {
        // Extensions are stored without the dot and lower-cased, so ".TXT" and "txt" match the
        // same files.
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        extensions.addElement(ext.toLowerCase());
    }

    public boolean accept(File f) {
        if (f == null)
            return false;
        // Directories pass so the chooser can still browse into them.
        if (f.isDirectory() || extensions.isEmpty())
            return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.size(); i++)
            if (name.endsWith("." + extensions.elementAt(i)))
                return true;
        return false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        if (description != null)
            return description;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < extensions.size(); i++)
            sb.append(i == 0 ? "" : ", ").append("*.").append(extensions.elementAt(i));
        return sb.toString();
    }
}
