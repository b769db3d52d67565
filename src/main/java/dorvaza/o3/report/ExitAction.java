package dorvaza.o3.report;

import dorvaza.util.StringUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExitAction extends RAction
{
	public ExitAction(Commander commander)
	{
		super(commander);
	}

	public void actionPerformed(ActionEvent e)
	{
		ProgramFrame frame = getProgramFrame(e.getSource());
		Frame f = getFrame(e.getSource());
		
		if(frame != null)
		{
			//Obtenemos todos las vistas
			Vector rvModels = frame.getBook().getBookModel().getViewsModels();
			int cant = rvModels.size();
			
			//Se verifica cada uno de los reportes si esta cambiado y 
			//se pregunta para salvarlo
			ReportViewModel rpsM = null;
			String nombre = "";
			RPanelPageStorageModel model = null;
					
			// The first pass asks about each changed report; Cancel on any of them aborts the
			// whole exit before anything is closed.
			for(int i = 0; i < cant; i++)
			{
				rpsM = (ReportViewModel)rvModels.elementAt(i);
				model = rpsM.getStorageModel();
				
				if(model.isChanged())
				{
					nombre = model.getName();
					
					String message = O3ReportModel.getRI18N().getString("ExitAction.reportChanged.message",
							new String[]{nombre});
					
					String question = CloseAction.REPORT_CHANGED_QUESTION;
					
					//Se quitan las etiquetas html
					message = StringUtilities.getStringWithFormat(message);
					question = StringUtilities.getStringWithFormat(question);
					
					Object[] msgs = new String[]{message, question};
					int res = JOptionPane.showOptionDialog(f, msgs, null, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, CloseAction.YES_NO_CANCEL, CloseAction.YES_NO_CANCEL[0]);
					
					// The dialog offers YES_NO_CANCEL labels, so the three-way answer is checked
					// even though YES_NO_OPTION is passed.
					if(res == JOptionPane.YES_OPTION)
					{
						//Si trata de salvar en un nuevo reporte
						//se pide el nombre del archivo
						String defaultReportName = NewO3ReportAction.defaultReportName;
						
						// A report still carrying the default name has no chosen file yet, so a
						// file chooser is shown first.
						if(nombre.startsWith(defaultReportName))
						{
							ISFileChooser isf = OpenAction.getFileChooser(f);
							File file = new File(nombre);
							
							isf.setSelectedFile(file);
							isf.setDialogType(JFileChooser.SAVE_DIALOG);
							
							String titulo = O3ReportModel.getRI18N().getString("ExitAction.reportChanged.message",
									new String[]{nombre});
					
							int resp = isf.showDialog(titulo+" "+CloseAction.REPORT_CHANGED_QUESTION);
							// 1 means a file was chosen in this dialog
							if(resp == 1)
							{
								//El problema se guarda de acuerdo al nombre seleccionado
								String selectedFile = isf.getSelectedFile().getPath();
								// The .orp extension is appended when missing, so "sales" is saved
								// as "sales.orp".
								if(!selectedFile.endsWith(".orp"))
								{	//Si no tiene la extension de archivos de reporte
									selectedFile =  selectedFile.concat(".orp");
								}
								model.setName(selectedFile);
								rModel.save(model, selectedFile);
							}
							else
								return;
						}
						else
							rModel.save(model, nombre);
						// A report that could not be saved keeps the program open.
						if(model.isChanged()) return;
					}
					
					// Answering No skips saving but continues on to the next report.
					if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) return;
				}
			}
			
			//Se cierran todos los reportes
			for(int i = 0; i < cant; i++)
			{
				// Closing happens only after every prompt has been answered.
				rpsM = (ReportViewModel)rvModels.elementAt(i);
				model = rpsM.getStorageModel();
				model.close();
			}
			
			//Se finaliza el modelo del programa
			((O3ReportModel)frame.getProgramModel()).finish();
		}
		
		// The window is hidden and disposed even when no program frame was found.
		if(f != null) {
			f.setVisible(false);
			f.dispose();
		}
	}

	protected ButtonModel createButtonModel()
	{
		// No button model is used, so this action has no enable or selection state.
		return null;
	}
}
