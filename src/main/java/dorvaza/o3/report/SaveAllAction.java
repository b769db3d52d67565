/*
 * Saves every view of the frame's book in turn, using the same rule as SaveAction: default-named
 * reports prompt for a file, and others are saved under their current name.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Salva formato nativo del reporte.
 */
public class SaveAllAction extends RAction {
    //////////////////////////////////////////// CONSTRUCTORES

  public SaveAllAction(Commander commander) {
    super(commander);
  }


  //////////////////////////////////////////// METODOS PUBLICOS
  
  public void actionPerformed( ActionEvent evento) {
    Vector models;
    RPanelPageStorageModel model;
    ProgramFrame pf1;
    ReportViewModel rvmodel;
    JFrame frame;
    String name;
    
    pf1=getProgramFrame(evento.getSource());
    frame=getFrame(evento.getSource());
    if (pf1!=null) {
      // Each view model is cast to ReportViewModel, so the book must hold only report views; any
      // other view raises ClassCastException.
      models=pf1.getBook().getBookModel().getViewsModels();
      for (int i=0, n=models.size(); i<n; i++) {
        rvmodel=(ReportViewModel)models.elementAt(i);
        model=rvmodel.getStorageModel();
        name=model.getName();
      
        if (name.startsWith(NewO3ReportAction.defaultReportName)) {
          ISFileChooser fc=OpenAction.getFileChooser(frame);
          fc.setSelectedFile(new File(name));
          fc.setDialogType(JFileChooser.SAVE_DIALOG);
          // Only a return of 1 saves. Otherwise that report is skipped and the loop continues with
          // the next view, and the chooser's directory is never stored as current.
          if (fc.showSaveDialog()==1) {
            name=fc.getSelectedFile().getPath();
            if (!name.endsWith(".orp")) name=name.concat(".orp");
            model.setName(name);
            rModel.save(model,name);
          }
        } else {
          rModel.save(model,name);
        }
      }
    }
  }
  

	
  protected ButtonModel createButtonModel() {
    return new AbstractReportButtonModel();
  }
}
