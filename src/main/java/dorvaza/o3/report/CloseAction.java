/*
 * Closes the current report view after asking whether unsaved changes should be saved. canClose
 * makes the decision: an unchanged model closes at once, and a changed one prompts with Yes, No
 * and Cancel. Yes saves the report, through a save dialog when its name still starts with the
 * default report name, and closes only if the save cleared the changed flag. No closes without
 * saving. Cancel, or dismissing the prompt, keeps the view.
 */
package dorvaza.o3.report;

import dorvaza.util.StringUtilities;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.View;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class CloseAction extends RAction {

  /**
   * These match the index of the chosen button in YES_NO_CANCEL, which is what showOptionDialog
   * returns.
   */
  public final static int YES_OPTION = 0;
  public final static int NO_OPTION = 1;
  public final static int CANCEL_OPTION = 2;

  public final static String CONFIRM_DIALOG_THEREPORT =  O3ReportModel.getRI18N().getString("ConfirmSaveDialog.theReport");
  public final static String CONFIRM_DIALOG_USRMSG =  O3ReportModel.getRI18N().getString("ConfirmSaveDialog.usrMsg");
  public final static String CONFIRM_DIALOG_YES =  O3ReportModel.getRI18N().getString("ConfirmSaveDialog.yes");
  public final static String CONFIRM_DIALOG_NO =  O3ReportModel.getRI18N().getString("ConfirmSaveDialog.no");
  public final static String CONFIRM_DIALOG_CANCEL =  O3ReportModel.getRI18N().getString("ConfirmSaveDialog.cancel");
  public final static String CONFIRM_DIALOG_CLOSE = O3ReportModel.getRI18N().getString("ConfirmSaveDialog.close");


  public final static String REPORT_CHANGED_QUESTION = O3ReportModel.getRI18N().getString("ExitAction.reportChanged.question");

  /**
   * Button labels in the order that gives the indices above.
   */
  public final static String[] YES_NO_CANCEL = new String[]{
    CONFIRM_DIALOG_YES, CONFIRM_DIALOG_NO, CONFIRM_DIALOG_CANCEL
  };

  private static JOptionPane optionPane;

  public CloseAction(Commander commander) {
    super(commander);
  }

  public void actionPerformed(ActionEvent e) {
    getCurrentStorage(e);
    if (actualView != null && CloseAction.canClose(actualView)) {
      actualView.close();
    }
  }

  protected ButtonModel createButtonModel(){
    return new AbstractReportButtonModel();
  }

  static boolean canClose(View view) {
    O3ReportModel reportModel = null;
    Frame frame = null;
    // The cast assumes the view's model is a ReportViewModel; any other model throws
    // ClassCastException.
    RPanelPageStorageModel model = ((ReportViewModel) view.getViewModel()).getStorageModel();
    if (model != null) {
      int selection = 0;
      String modelName = model.getName();
      // Starts as the changed flag, and for a changed model the user's answer replaces it. An
      // unchanged model therefore reaches the close branch with selection still 0 and closes.
      boolean saveBeforeReplace = model.isChanged();
      if (model.isChanged()) {
        frame = AppUtilities.getFrame((Component) view);
        reportModel = (O3ReportModel)((O3ReportFrame) RAction.getProgramFrame((Component) view)).getProgramModel();
        selection = JOptionPane.showOptionDialog(
          frame,
          new String[]{
            StringUtilities.getStringWithFormat(O3ReportModel.getRI18N().getString("ExitAction.reportChanged.message", new String[]{modelName})),
            StringUtilities.getStringWithFormat(REPORT_CHANGED_QUESTION)
          },
          null,
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE,
          null,
          YES_NO_CANCEL,
          YES_NO_CANCEL[0]
        );

        // Closing the dialog returns -1, which counts as cancel, so the view stays open.
        saveBeforeReplace = (selection == YES_OPTION);
      }

      if (saveBeforeReplace) {   //  save|saveAs
        // A name that still starts with the default report name makes the user choose a file; any
        // other name is saved under that name.
        if (modelName.startsWith(NewO3ReportAction.defaultReportName)) {
          ISFileChooser fileChooser = OpenAction.getFileChooser(frame);
          fileChooser.setSelectedFile(new File(modelName));
          fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

          if (fileChooser.showDialog(CONFIRM_DIALOG_CLOSE) == 1) {
            String fileName = fileChooser.getSelectedFile().getPath();
            // Example: choosing 'sales' saves as 'sales.orp', while 'sales.orp' is kept as it is.
            if (!fileName.endsWith(".orp")) {
              fileName = fileName.concat(".orp");
            }
            // The model is renamed before saving so that it carries the chosen path.
            model.setName(fileName);
            reportModel.save(model, fileName);
          } else {
            return false;
          }
        } else {
          reportModel.save(model, modelName);
        }
        // A failed save leaves the model changed, and the view open.
        if (model.isChanged()) {
          return false;
        }
        // Dismissing the save dialog returns above, so the view stays open.
        model.close();
        return true;
      } else {
        // Reached for No, Cancel, a dismissed prompt, or an unchanged model with selection 0; only
        // No and the unchanged case close.
        boolean close = (selection != CANCEL_OPTION && selection != JOptionPane.CLOSED_OPTION);
        if (close) {
          model.close();
        }
        return close;
      }
    }
    // A view without a storage model is never closed.
    return false;
  }
}
