/*
 * Help broker whose help window frame can be fetched and given an application icon.
 */
package dorvaza.o3.browser;

import dorvaza.util.swing.ModalSupportHelpBroker;

import java.awt.Image;
import java.awt.Window;

import javax.help.HelpSet;
import javax.swing.JFrame;

public class BrowserHelpBroker extends ModalSupportHelpBroker {
    protected Image icon;
    
    public BrowserHelpBroker(HelpSet hs) {
        super(hs);
    }

    public JFrame getFrame() {
        // Presentation is initialised first so that its window can be read below.
        initPresentation();
        Window window = getWindowPresentation().getHelpWindow();
        return (window instanceof JFrame) ? (JFrame) window : null;
    }

    /**
     * The icon is stored and applied at once, and if the help window is not a JFrame only the
     * field changes.
     */
    public void setIcon(Image icon) {
        initPresentation();
        this.icon = icon;
        JFrame frame = getFrame();
        if (frame != null)
            frame.setIconImage(icon);
    }
}
