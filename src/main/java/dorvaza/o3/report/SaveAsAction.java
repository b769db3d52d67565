/*
 * Saves the current storage's report under a name the user picks. The chooser always opens
 * pre-filled with the current name, then the model is renamed and the chosen directory is
 * remembered.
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
public class SaveAsAction extends RAction {
    //////////////////////////////////////////// CONSTRUCTORES

  public SaveAsAction(Commander commander) {
    super(commander);
  }


  //////////////////////////////////////////// METODOS PUBLICOS
  
  public void actionPerformed( ActionEvent evento) {
    RAbstractPageStorage view;
    
    view=getCurrentStorage(evento);
    // With no current storage nothing happens.
    if (view!=null) {
      String name=view.getModel().getName();
      ISFileChooser fc=OpenAction.getFileChooser(GUIUtilities.getFrame((Component)evento.getSource()));
      fc.setSelectedFile(new File(name));
      fc.setDialogType(JFileChooser.SAVE_DIALOG);
      if (fc.showDialog(O3ReportModel.getRI18N().getString("SaveAsAction.LONG_DESCRIPTION2"))==1) {
        String name2=fc.getSelectedFile().getPath();
        // The .orp suffix is appended when missing, so a chosen name budget becomes budget.orp,
        // and the model is renamed before it is saved.
        if (!name2.endsWith(".orp")) name2=name2.concat(".orp");
        view.getModel().setName(name2);
        rModel.save(view.getModel(),name2);
        rModel.setCurrentDirectory(fc.getCurrentDirectory());
      }
    }
  }
  
  protected ButtonModel createButtonModel() {
    return new AbstractReportButtonModel();
  }
}
