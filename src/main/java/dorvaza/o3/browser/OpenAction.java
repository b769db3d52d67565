/*
 * Lets the user pick a cube or view location and hands it to the browser instance's openCube
 * method. actionPerformed disables the action and builds a URLChooser owned by the window holding
 * the program frame, or by the cached JFrame when no program frame is found. It limits the chooser
 * to "cube" and "view" files, shows it, and opens the URL only when the exit status is 0. The
 * recent files, recent servers and starting folder come from the browser model taken in the
 * constructor.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class OpenAction extends BrowserAction
{
   /**
    * Supplies the recent files, recent servers and default folder shown in every chooser.
    */
   private BrowserModel browserModel = null;
   private GProgramFrame programFrame;

   /**
    * Constructor for the OpenAction object
    */
   public OpenAction(GProgramFrame gProgramFrame, Commander commander,
                     BrowserProgramInstance browserInstance)
   {
      super(commander, browserInstance);
      this.programFrame = gProgramFrame;
      readDefaultValues();
      // actionPerformed dereferences this model directly, so the browser instance must return one.
      this.browserModel = browserInstance.getBrowserModel();
   }

/**
 * Returns the Frame or Dialog that contains the component,
 * or the root frame if there is none.
 *
 * @param   cmp   The component
 * @see  Window
*/
   static Window getWindow(Component cmp) {
      // Recursion climbs getParent until a Frame or Dialog is found; a null component or parent
      // yields the shared root frame, so a detached component still gets an owner.
      if (cmp == null) { return JOptionPane.getRootFrame(); }
      else if (cmp instanceof Frame) { return (Window) cmp; }
      else if (cmp instanceof Dialog) { return (Window) cmp; }
      else { return getWindow(cmp.getParent()); }
   }

   /**
    * Executed when this action is performed.
    *
    * @param e
    *          the ActionEvent
    */
   public void actionPerformed(ActionEvent e)
   {
      if (isEnabled())
      {
         // Disabling first keeps a second trigger from opening another chooser; the action is
         // enabled again at the end.
         setEnabled(false);

         // The JFrame is resolved from the first event source and then kept for later calls.
         if (frame == null) frame = GUIUtilities.getFrame((Component) e.getSource());

         URLChooser chooser = null;

         ProgramFrame deskTop = AppUtilities.getProgramFrame(
                (Component) e.getSource());

         if (deskTop != null)
         {
            Window win = getWindow(deskTop);
            Class c = win.getClass();

            do
            {
               c = c.getSuperclass();
            }
            while (c != null);

            if (win instanceof Frame)
            {
               chooser = new URLChooser(
                  (Frame) win,
                  browserModel.lastFiles.elements(),
                  browserModel.lastServers.elements(),
                  null,
                  browserModel.getDefaultFileDialogDir(),
                  browserModel);
            }
            else
            {
               // getWindow only returns a Frame or a Dialog, so this cast holds.
               chooser = new URLChooser(
                  (Dialog) win,
                  browserModel.lastFiles.elements(),
                  browserModel.lastServers.elements(),
                  null,
                  browserModel.getDefaultFileDialogDir(),
                  browserModel);
            }
         }
         else
         {
            chooser = new URLChooser(
               frame,
               browserModel.lastFiles.elements(),
               browserModel.lastServers.elements(),
               null,
               browserModel.getDefaultFileDialogDir(),
               browserModel);
         }

         chooser.setFilterExtensions(new String[] { "cube", "view" });
         chooser.setDefaultExtension("view");
         GUIUtilities.setLocation(frame, chooser);
         chooser.addComponentListener(new ComponentAdapter()
         {
            public void componentHidden(ComponentEvent e)
            {
               if (frame != null)
                  frame.repaint();
            }
         });

         chooser.setVisible(true);

         // The status is read as soon as setVisible returns; any value other than 0 leaves the
         // browser untouched.
         if (chooser.getExitStatus() == 0)
            browserInstance.openCube(chooser.getURL());

         setEnabled(true);
      }
   }

   /**
    * Gets the fact for this program action
    *
    * @return The fact value
    */
   public Fact getFact()
   {
      // No fact is attached to this action.
      return (null);
   }

   /**
    * The value of frame
    */
   private JFrame frame = null;
}
