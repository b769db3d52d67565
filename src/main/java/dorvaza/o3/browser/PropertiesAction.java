/*
 * Shows the properties dialog for the current cube view's object info, with a listener that
 * repaints the parent frame when the dialog is hidden and guards the dialog's size.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This action shows the properties dialog of the current cube view.
 * 
 */
public class PropertiesAction extends AbstractViewAction {

  public PropertiesAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  /**
   * The real action performed in the action.
   * Opens the properties dialog, which cannot be made smaller than its
   * initial size.
   * @param event ActionEvent
   */
  public void realActionPerformed(ActionEvent event) {
    JFrame frame = GUIUtilities.getFrame((Component)event.getSource());
    BrowserProgramInstance.getBrowserModel((Component)event.getSource());
    CubeViewModel cvm = getCubeViewModel();
    JDialog propertiesDialog = PropertiesDialog.getDialog(frame, cvm.getObjectInfo());
    // The baseline is the size that PropertiesDialog.getDialog sets, 375 by 420, read before the
    // dialog is shown.
    int width = propertiesDialog.getSize().width;
    int height = propertiesDialog.getSize().height;
    propertiesDialog.addComponentListener(new ComponentAdapter(){
			private final JFrame parentFrame;
			private final int initialWidth;
			private final int initialHeight;
			
			{ this.parentFrame = frame; this.initialWidth = width; this.initialHeight = height;}
			
			public void componentHidden(ComponentEvent evt) {
        if (parentFrame != null)
          parentFrame.repaint();
      }
      public void componentResized(ComponentEvent evt){
        JDialog frame = (JDialog) evt.getComponent();
        Dimension d = evt.getComponent().getSize();
        int newWidth = d.width;
        int newHeight = d.height;
        int numConditions = 0;
        // Each dimension is clamped on its own, so dragging the dialog to 300 by 500 restores it
        // to 375 by 500.
        if(d.width < initialWidth){
          newWidth = initialWidth;
          numConditions ++;
        }
        if(d.height < initialHeight){
          newHeight = initialHeight;
          numConditions ++;
        }
        // setSize is called only when a dimension was clamped, so a resize at or above the
        // baseline leaves the dialog as the user set it.
        if(numConditions > 0) frame.setSize(newWidth, newHeight);
      }
    });         
    propertiesDialog.setResizable (true);
    propertiesDialog.setVisible (true);
    // Disposal follows the return of setVisible, so each invocation creates and releases its own
    // dialog.
    propertiesDialog.dispose();
  }


}
