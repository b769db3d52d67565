/*
 * Main administrator window. On construction it applies the system look and feel, then places an
 * AdmServer panel in the centre and a status bar at the bottom. setDesignerPanel swaps the centre
 * panel and lays the window out again. Closing the window closes ConnectPanel and then ends the
 * JVM. main shows the window by itself, without the application wrapper.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.OlapApp;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AdmServerLauncher extends JFrame {

    protected AdmServer designerPanel;

    protected dorvaza.util.swing.StatusBar statusBar;

    protected static final String DESIGNER_NAME = 
        OlapApp.LONG_NAME + " Server Administrator";

    /**
   * This is the default constructor
   */
    public AdmServerLauncher() {
        super(DESIGNER_NAME);
        // init sets the look and feel before any child component is created, so every component
        // built here picks up the system look.
        init();
    }

    public static void main(String[] arg) {

        AdmServerLauncher olapFrame = new AdmServerLauncher();
        GUIUtilities.setSize(olapFrame);
        olapFrame.show();
    }

    /**
     * Any failure only prints a message, and the current look and feel stays in effect. All four
     * catch blocks behave the same way.
     */
    public static void setLookAndFeel() {
        try {
            UIManager.
                    setLookAndFeel(UIManager.
                                   getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException ex) {
            System.out.println("problemas en O3Manager,setLookAndFeel:" + 
                               ex);
        } catch (InstantiationException ex) {
            System.out.println("problemas en O3Manager,setLookAndFeel:" + 
                               ex);
        } catch (UnsupportedLookAndFeelException ex) {
            System.out.println("problemas en O3Manager,setLookAndFeel:" + 
                               ex);
        } catch (IllegalAccessException ex) {
            System.out.println("problemas en O3Manager,setLookAndFeel:" + 
                               ex);
        }
    }

    public dorvaza.util.swing.StatusBar getStatusBar() {
        return statusBar;
    }

    protected void init() {

        setLookAndFeel();
        setBackground(Color.lightGray);
        getContentPane().setLayout(new BorderLayout());

        // The status bar is created before the AdmServer panel, so it already exists when that
        // panel receives this frame.
        statusBar = new dorvaza.util.swing.StatusBar();

        designerPanel = new AdmServer(this);

        getContentPane().add("Center", designerPanel);
        getContentPane().add("South", statusBar);
        addWindowListener(new frameListener());
    }

    protected AdmServer getDesignerPanel() {
        return designerPanel;
    }

    protected void setDesignerPanel(AdmServer dp) {

        // Expects designerPanel to be set already, which init guarantees. The old panel is removed
        // before the new one takes the centre slot.
        getContentPane().remove(designerPanel);
        designerPanel = dp;
        getContentPane().add("Center", dp);
        // After the content pane changes, validate lays out the new panel and repaint redraws it.
        validate();
        repaint();
    }

    protected final class frameListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            // ConnectPanel is closed before System.exit, because nothing runs after exit.
            ConnectPanel.close();
            System.exit(0);
        }
    }
}
