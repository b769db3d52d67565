/*
 * Main window of the Designer. init puts a status bar at the bottom and a Designer panel in the
 * centre, building the panel with the optional file path from the constructor. Because the default
 * close operation does nothing, closing the window only runs the root DesignerUI's exit through
 * frameListener.
 */
package dorvaza.olap.designer;

import dorvaza.olap.OlapApp;
import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Main Frame of Designer application.
 *
 */
public class DesignerLauncher extends JFrame
{
    protected Designer designerPanel;
    protected dorvaza.util.swing.StatusBar statusBar;
	protected DesignerApp designerApp;
    /**
     * Base window title; Designer also uses it when it sets the title for the selected cube.
     */
    protected final static String DESIGNER_NAME = (new StringBuffer()).append(OlapApp.LONG_NAME).append(" Designer").toString();
    /**
     * Designer's static resources field is copied from this shared message bundle.
     */
    public static I18N resources = new I18N("dorvaza.olap.designer.msg.designer");

    public DesignerLauncher()
    {
        this(null);
    }

    public DesignerLauncher(String s)
    {
        super(DESIGNER_NAME);
        // Closing goes through frameListener and DesignerUI.exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        init(s);
    }

    public dorvaza.util.swing.StatusBar getStatusBar()
    {
        return statusBar;
    }

    protected void init(String s)
    {
        setBackground(Color.lightGray);
        getContentPane().setLayout(new BorderLayout());
        // The status bar is created before the Designer panel because the panel's selection
        // handling calls getStatusBar().reset().
        statusBar = new dorvaza.util.swing.StatusBar();
        getContentPane().add("South", statusBar);
        designerPanel = new Designer(this, s);
        getContentPane().add("Center", designerPanel);
        addWindowListener(new frameListener());
    }

    protected Designer getDesignerPanel()
    {
        return designerPanel;
    }

    protected void setDesignerPanel(Designer designer)
    {
        // Swaps the centre panel; validate and repaint make the new panel show at once.
        getContentPane().remove(designerPanel);
        designerPanel = designer;
        getContentPane().add("Center", designer);
        validate();
        repaint();
    }
		
    protected DesignerApp getDesignerApp()
    {
        return designerApp;
    }		

    protected void setDesignerApp(DesignerApp dapp)
    {
        designerApp = dapp;
    }


    protected final class frameListener extends WindowAdapter
    {

        /**
         * Reads the root from the current panel's tree, so it follows any panel set later by
         * setDesignerPanel.
         */
        public void windowClosing(WindowEvent windowevent)
        {
            ((DesignerUI)getDesignerPanel().getDesignerTree().getModel().getRoot()).exit();
        }

        protected frameListener()
        {
        }
    }
}
