package com.dorvaza.app.gclient.jdesktop.util.swing;

import com.dorvaza.app.gclient.jdesktop.util.BasicFileFilter;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser preset to show exe, com and bat files.
 */
public class ExecutableFileChooser extends JFileChooser
{

    public ExecutableFileChooser()
    {
        super();
        // Add a file filter for exe, com and bat files
        BasicFileFilter filter = new BasicFileFilter();
        filter.add("exe");
        filter.add("com");
        filter.add("bat");
        filter.setDescription(UtilI18N.getString("swing.exeComBatDescription"));
        setFileFilter(filter);
    }


    /**
     * Returns the chosen path with forward slashes, or null if the dialog was cancelled. A null
     * currentPath throws NullPointerException in the File constructor.
     */
    public static String chooseExecutable(Component parent, String currentPath)
    {
        String result = null;
        JFileChooser chooser = new ExecutableFileChooser();
        // Use the current path to target the file chooser
        File file = new File(currentPath);
        // A path that does not exist leaves the chooser in its default directory.
        if (file.isFile()) {
            chooser.setSelectedFile(file);
        }
        else if (file.isDirectory()) {
            chooser.setCurrentDirectory(file);
        }
        // Show the open dialog and get file, if one was chosen
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            // Convert file path separators to always be unix type
            result = chooser.getSelectedFile().getPath().replace('\\','/');
        }
        return(result);
    }
}
