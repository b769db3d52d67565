package dorvaza.wt.basic;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser bound to a frame. The show methods take no parent and return 1 when a file was
 * chosen, 0 otherwise.
 */
public class ISFileChooser extends JFileChooser {
    protected Frame frame;

    public ISFileChooser(Frame frame) {
        this.frame = frame;
    }

    public ISFileChooser(Frame frame, int selectionMode) {
        this(frame);
        setFileSelectionMode(selectionMode);
    }

    /** Puts name in the file name field; a pattern such as "*.view" only names the filter. */
    public void setFile(String name) {
        // Null and any name containing '*' are ignored. Other names resolve against the current
        // directory.
        if (name != null && name.indexOf('*') < 0)
            setSelectedFile(new File(getCurrentDirectory(), name));
    }

    public int showOpenDialog() {
        return result(showOpenDialog(frame));
    }

    public int showSaveDialog() {
        return result(showSaveDialog(frame));
    }

    public int showDialog(String title) {
        setDialogTitle(title);
        return result(showDialog(frame, null));
    }

    static int result(int option) {
        // Cancel and error both map to 0.
        return option == APPROVE_OPTION ? 1 : 0;
    }
}
