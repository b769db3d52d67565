/*
 * Action that opens JavaHelp at the designer's start page, loading the help set only on the first
 * invocation. The help set is looked up relative to this class, and any failure is logged.
 * initialized is set even after a failure, so loading is not tried again; helpBroker then stays
 * null and the action does nothing. Creating the broker also binds the help key to the frame's
 * root pane.
 */
package dorvaza.olap.designer;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class HelpAction extends AbstractAction {
    boolean initialized = false;
    HelpBroker helpBroker;
    HelpSet helpSet;
    JFrame frame;

    protected static final String START_PAGE = "designer_intro";
    protected static final String DESIGNER_HELP_SET = "help/DesignerHelp.hs";

    public HelpAction(JFrame frame){
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if(!initialized){
            loadHelpSet(frame);
          }

        if(helpBroker!=null){
            helpBroker.setCurrentID(START_PAGE);
        	helpBroker.setDisplayed(true);
        }
    }

    /**
     * Creates a broker only if the help set was loaded, and sets the frame's help key to open the
     * same start page.
     */
    protected void getHelpBroker(JFrame frame){
        if(helpSet!=null){
            helpBroker = new DefaultHelpBroker(helpSet);
            helpBroker.enableHelpKey(frame.getRootPane(), START_PAGE, null); 
          }
        }
    
    private void loadHelpSet(JFrame frame){
        try{
            URL url = null;

            ClassLoader cl = this.getClass().getClassLoader();

            if(url==null){
               url = this.getClass().getResource(DESIGNER_HELP_SET);
            }

            if( helpSet == null ) {
               helpSet = new HelpSet(cl, url);
             }
         }catch (HelpSetException e){
            Log.trace("Cannot Load Help "+e.getMessage());
            Log.debug(e);
         }catch (Exception e){
            Log.trace("Cannot Load Help "+e.getMessage());
            Log.debug(e);
         }

         // Runs after the try block, so initialized becomes true even if loading failed.
         getHelpBroker(frame);
         initialized = true;
      }
   }
