/*
 * Saves the report of the current view. Names that still start with
 * NewO3ReportAction.defaultReportName go through a save chooser first, and others are written in
 * place.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;

/**
 * Salva formato nativo del reporte.
 */
public class SaveAction extends RAction {
    //////////////////////////////////////////// CONSTRUCTORES

  public SaveAction(Commander commander) {
    super(commander);
  }


  //////////////////////////////////////////// METODOS PUBLICOS
  
  public void actionPerformed( ActionEvent evento) {
    RPanelPageStorageModel model;
    
    // The returned storage is not kept; the branch below reads the actualView field.
    getCurrentStorage(evento);
    if (actualView!=null) {
      model=((ReportViewModel)actualView.getViewModel()).getStorageModel();
      String name=model.getName();
      
      if (name.startsWith(NewO3ReportAction.defaultReportName)) {
        ISFileChooser fc=OpenAction.getFileChooser(GUIUtilities.getFrame((Component)evento.getSource()));
        fc.setSelectedFile(new File(name));
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        // Saving happens only when showDialog returns 1; any other result leaves the model and its
        // name untouched.
        if (fc.showDialog(O3ReportModel.getRI18N().getString("SaveAction.LONG_DESCRIPTION"))==1) {
          String name2=fc.getSelectedFile().getPath();
          // Example: a chosen path report1 becomes report1.orp. The check is case-sensitive, so
          // REPORT.ORP becomes REPORT.ORP.orp.
          if (!name2.endsWith(".orp")) name2=name2.concat(".orp");
          model.setName(name2);
          rModel.save(model,name2);
          rModel.setCurrentDirectory(fc.getCurrentDirectory());
        }
      } else {  // save directly
        rModel.save(model,name);
      }
    }
  }

  
  protected ButtonModel createButtonModel() {
    return new AbstractReportButtonModel();
  }
}
