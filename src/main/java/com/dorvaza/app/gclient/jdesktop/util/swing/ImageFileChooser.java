package com.dorvaza.app.gclient.jdesktop.util.swing;

import com.dorvaza.app.gclient.jdesktop.util.BasicFileFilter;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser preset to show jpg and gif files, with an image preview.
 */
public class ImageFileChooser extends JFileChooser
{

    public ImageFileChooser()
    {
        super();
        // Add a file filter for jpg and gif files
        BasicFileFilter filter = new BasicFileFilter();
        filter.add("jpg");
        filter.add("gif");
        filter.setDescription(UtilI18N.getString("swing.jpgGifDescription"));
        setFileFilter(filter);
        // Add preview accessory
        setAccessory(new IconPreviewer(this));
    }


    /**
     * Returns the chosen path with forward slashes, or null if the dialog was cancelled. A null
     * currentIcon throws NullPointerException.
     */
    public static String chooseImage(Component parent, String currentIcon)
    {
        String result = null;
        JFileChooser chooser = new ImageFileChooser();
        // Use the current icon path to target the file chooser
        File file = new File(currentIcon);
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
