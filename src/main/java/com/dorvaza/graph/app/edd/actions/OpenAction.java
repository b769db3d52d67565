package com.dorvaza.graph.app.edd.actions;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * The graph editor's choice of a graph file to open.
 */
public class OpenAction {

    /** The chosen file's URI (file:...), starting at the given folder; null when the user cancels. */
    public static String getFileLocation(Component parent, String lastLocation) {
        JFileChooser chooser = new JFileChooser(lastLocation);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().toURI().toString();
    }
}
