package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The <code>Refresh</code> class is a sub class of the <code>AbstractAction</code> class.
 * This class provides a means to refresh the data from the selected node.
 */
public class Refresh extends AbstractAction {
     /**
      * The tree is read on every activation, so the action always follows the current selection.
      */
     protected JTree designer;
     protected static I18N resources = new I18N("dorvaza.olap.admsrv.msg.admserver"); //$NON-NLS-1$
     protected static final String REFRESH = resources.getString("refresh"); //$NON-NLS-1$
     protected static final String REFRESH_IMAGE = "images/refresh.gif"; //$NON-NLS-1$
         
     /** 
      * Constructs a <code>Refresh</code> object.
      * @param designer the tree whose selected node is refreshed
      */ 
     public Refresh(JTree designer) {
         // The same localized label is also used as the long description and the tooltip.
         super(REFRESH);
         
         putValue(LONG_DESCRIPTION, REFRESH);
         this.designer = designer;

         //Add a tool tip
         putValue(ActionUtilities.TOOLTIP_TEXT, REFRESH);

         //Set an icon
         URL url = getClass().getResource(REFRESH_IMAGE);
         // The icon is optional; if the image resource is not found, the action shows text only.
         if (url != null) {  
               ImageIcon icon = new ImageIcon(url);
               putValue(SMALL_ICON, icon);
         }

     }

     /** 
      * Invoked when end-user activates the "refresh" control.
      * This method refreshes the selected node.
      */
     public void actionPerformed(ActionEvent e) {
        // Assumes a node is selected and that the last path component is an AdmServerNode.
        TreePath path = designer.getSelectionPath();
        AdmServerNode node = (AdmServerNode) path.getLastPathComponent();
        
        // Chooses what to do from the selected node's editor type; editors of other types are left
        // untouched.
        if (node.getEditor() instanceof ConfigEditor) {
            ((ConfigEditor)node.getEditor()).refresh();
        } else if (node.getEditor() instanceof ConnectPanel) {
            ((ConnectPanel)node.getEditor()).updateBars();
            
        }
        
    }
}
