/*
 * Reacts to files dropped on a program frame. Each dropped object is cast to File, and only files
 * whose lowercased absolute path ends with the map extension are acted on; all others are skipped.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.BSConstants;

import dorvaza.o3.browser.dnd.FileDropHandler;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class MapDropHandler implements FileDropHandler {

    public MapDropHandler() {
        super();
    }

    public void handleFileDrop(GProgramFrame inFrame, java.util.List files) {
        File nextFile;

        for (Iterator i = files.iterator(); i.hasNext();) {
            nextFile = (File) i.next();
            if (nextFile.getAbsolutePath().toLowerCase().endsWith(BSConstants.LOWER_CASE_MAP_FILE_EXTENSION)) {
                if (inFrame.getGProgramModel().getProgramInstance("ScorecardMap") != null) {
                    // TODO see how to open the files
                    throw new UnsupportedOperationException("Not implemented yet");
                }
                // Reached when the frame has no "ScorecardMap" program instance, which is the name
                // MapStrategyBuilder gives its graph instance. The user is told, and the loop goes
                // on to the next file.
                JOptionPane.showMessageDialog(inFrame, "Can't open this file. Strategy Map is not installed.",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
            }

        }
    }
}
