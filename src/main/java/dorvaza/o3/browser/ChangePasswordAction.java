/*
 * Action that asks for an old and a new password for the current cube view's host and, when the
 * dialog is confirmed, has that view's client change it. A false result from the client and an
 * exception both show the same error dialog; the exception is also logged.
 */
package dorvaza.o3.browser;

import com.dorvaza.cs.Client;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.env.PasswordChangeDialog;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ChangePasswordAction extends AbstractViewAction {
  
  
  /**
   * Dialog and error texts are read once at class load from the browser resources.
   */
  protected static final I18N resources = BrowserModel.getI18n();
  protected JFrame frame = null;

  private static final String dialogTitle = resources.getString("ChangePasswordAction.dialogTitle");
  private static final String errorTitle = resources.getString("ChangePasswordAction.errorTitle");
  private static final String errorMessage = resources.getString("ChangePasswordAction.errorMessage");
  
  public ChangePasswordAction(Commander commander) {
    super(commander);
    readDefaultValues();
  }

  public void realActionPerformed(ActionEvent ae) {
    // The owner frame is found from the event source on first use and then cached.
    if (frame == null)
      frame = GUIUtilities.getFrame((Component) ae.getSource());
    
		CubeViewModel cubeViewModel = getCubeViewModel();
    PasswordChangeDialog pc =
      new PasswordChangeDialog(frame,dialogTitle,cubeViewModel.getHostName());
    pc.show();
    
    // True only when the user confirmed the dialog; otherwise nothing is sent.
    if (pc.getChangeStatus()) {
			Client client = cubeViewModel.getClient();
			try {
				if (!client.changePassword(pc.getOldPassword(),pc.getNewPassword()))
					JOptionPane.showMessageDialog(frame,errorMessage,errorTitle,JOptionPane.ERROR_MESSAGE);  					
			}
			catch (Exception e) {
				Log.debug(e);
				JOptionPane.showMessageDialog(frame,errorMessage,errorTitle,JOptionPane.ERROR_MESSAGE);
			}        						
    }
  }

}
