/*
 * Starts the Designer GUI. When the shared application setup in initO3App succeeds, init builds
 * the main frame, giving it the first command-line parameter as a model file when there is one. It
 * then sizes, places and shows the frame, and init returns whether setup succeeded.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.app.O3App;
import dorvaza.olap.app.O3AppGUI;
import dorvaza.util.swing.GUIUtilities;

/**
 * Designer GUI application.
 *
 */
public class DesignerApp extends O3AppGUI
{
    /** Initial x window size. */
    protected static final int X_SIZE = 100;

    /** Initial y window size. */
    protected static final int Y_SIZE = 96;

	public DesignerApp()
	{
	}

	public boolean init()
	{
		boolean initialised;
        if(initialised = initO3App())
        {
            DesignerLauncher designerlauncher;
			// Parameter 0 becomes the file that the frame's Designer panel opens during
			// construction; with no parameters the frame starts empty.
			if(Context.getParametersCount() > 0) {
			   designerlauncher = new DesignerLauncher(Context.getParameter(0));
			} else
			   designerlauncher = new DesignerLauncher();			   
            designerlauncher.setIconImage(getImageIcon());
            // Gives the frame a back reference to this application object, returned by its
            // getDesignerApp.
            designerlauncher.setDesignerApp(this);			
            designerlauncher.setSize(800, 576);
            // Places the frame at the top centre of the screen.
            GUIUtilities.setLocation(designerlauncher, GUIUtilities.NORTH);
            designerlauncher.show();
        }
        return initialised;
    }

    public void run()
    {
    }

    public String getName()
    {
        // Module number 1 identifies the Designer, matching getModuleIdentifier.
        return O3App.getAppNameFromModule(1);
    }

    protected int getModuleIdentifier()
    {
        return 1;
    }

        public void showHelp()
        {
                System.out.println();
                System.out.println("Usage: Designer [options] [model]");
                System.out.println("  where");
                System.out.println("\tmodel: .mdl file to edit.");
                // Prints the Designer usage line first, then the inherited help text.
                super.showHelp();
        }

}
