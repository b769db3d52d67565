package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ExtensionFileFilter;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * <i>PrintToPDFAction</i><br>crea un pdf a partir del reporte activo.
 */
public class PrintToPDFAction extends RAction {

	/**
	 * <i>PrintToPDFAction</i> crea un pdf a partir del reporte activo.
	 * @param commander <i>Commander</i> de la aplicación.
	 */
	public PrintToPDFAction(Commander commander) {
		super(commander);
	}

	/**
	 * <i>actionPerformed</i> pide la ubicación del pdf y lo genera.
	 * @param e evento disparado por el usuario.
	 */
	public void actionPerformed(ActionEvent e) {
		RPanelPageStorage rps = getCurrentStorage(e);
		if (rps == null) {
			return;
		}
		// The page shown before export is saved so the view can return to it, since building the
		// PDF moves through every page.
		String locationOfPdf = getLocationOfPdf(GUIUtilities.getFrame((Component)e.getSource()));
		int actualPageNumber = rps.getActualPageNumber();
		if (locationOfPdf != null) {
			new PrintReportPDF(rps, locationOfPdf);
			rps.goToPage(actualPageNumber);
			rps.revalidate();
		}
	}

	protected String getLocationOfPdf(JFrame frame) {
		String newWay = null;
		ISFileChooser copyTo = new ISFileChooser(frame);
		copyTo.setDialogType(JFileChooser.SAVE_DIALOG);
		copyTo.setDialogTitle("Save");
		copyTo.setApproveButtonText("Accept");
		copyTo.setApproveButtonMnemonic(0);

		ExtensionFileFilter acrobat = new ExtensionFileFilter();
		acrobat.addExtension("pdf");
		acrobat.setDescription("Acrobat (*.pdf)");
		copyTo.addChoosableFileFilter(acrobat);
		copyTo.setFileFilter(acrobat);
		// Pre-fills the name field with a wildcard so the filter pattern is visible to the user.
		copyTo.setSelectedFile(new File("*.pdf"));

		int result = copyTo.showSaveDialog();
		// The result is compared with 1 rather than a JFileChooser constant; any other value
		// yields null and no PDF is written.
		if (result == 1) {
			// The path is rebuilt from the current directory and the selected file's name.
			newWay = copyTo.getCurrentDirectory().getPath() + File.separator + copyTo.getSelectedFile().getName();
		}
		return newWay;
	}

	/**
	 * <i>createButtonModel</i>
	 * @return <i>AbstractReportButtonModel</i>
	 */
	protected ButtonModel createButtonModel() {
		return new AbstractReportButtonModel();
	}

}
